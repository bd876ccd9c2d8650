/*
 * Lets the user view and change a meter's communication settings and its voltage and current
 * transformer values. The hosting InteractiveActivity passes the meter's reply to setMessage,
 * which parses it into jsonObject, fills the summary text views and caches address, baud and data
 * as strings. Tapping a summary row opens a bottom dialog that prefills from that cache and
 * range-checks each keystroke. On confirm, the dialog serializes a VoltageInfo, CurrentInfo or
 * TongxinInfo to JSON and hands it to the activity's setParam with type "yt". setSuc then shows
 * the outcome and, on success, calls sendYt again.
 */
package com.android.sfere.feature.fragment.interactive;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSONObject;
import com.android.sfere.R;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.CurrentInfo;
import com.android.sfere.bean.TongxinInfo;
import com.android.sfere.bean.VoltageInfo;
import com.android.sfere.feature.activity.interactive.InteractiveActivity;
import com.welmenix.util.CommonUtils;
import com.welmenix.util.GsonUtil;

/**
 * Must be hosted by InteractiveActivity: the click handlers and setSuc cast getActivity() to it
 * without checking.
 */
public class ProductSetFrag extends BaseFragment {

    Unbinder unbinder;
    @BindView(R.id.tv_tongxin)
    TextView tvTongxin;

    @BindView(R.id.tv_pt1)
    TextView tvPt1;
    @BindView(R.id.tv_pt2)
    TextView tvPt2;
    @BindView(R.id.tv_ct1)
    TextView tvCt1;
    @BindView(R.id.tv_ct2)
    TextView tvCt2;
    /**
     * Array index is the value sent and stored. It must follow the order in getBaud (0 = 1200 … 4
     * = 19200). dataBoxes follows getData (0 = N,8,1 … 3 = N,8,2).
     */
    private CheckBox[] baudBoxes = new CheckBox[5];
    private CheckBox[] dataBoxes = new CheckBox[4];
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.ll_pt)
    LinearLayout llPt;
    @BindView(R.id.ll_ct)
    LinearLayout llCt;
    /**
     * Last parsed reply. It stays null until setMessage gets non-empty text, and until then the
     * PT/CT dialogs open with empty fields.
     */
    private JSONObject jsonObject;
    /**
     * Index strings such as "0", written by setMessage or by getValue when the user confirms.
     * Empty means unknown, and the communication dialog then leaves every box unchecked.
     */
    private String baud = "";
    private String data = "";
    private String address = "";
    /**
     * The dialog watchers write these on each accepted keystroke, but the set buttons parse the
     * EditText contents rather than these fields.
     */
    private String pt1 = "";
    private String pt2 = "";
    private String ct1 = "";
    private String ct2 = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.frag_product_set, container, false);
        // The binding is kept so that onDestroyView can release the view fields assigned here.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are attached only once the view exists, because they use the bound fields.
        initEvent();
    }

    private void initEvent() {
        initClick();
    }


    private void initClick() {
        tvTongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showTongxinDialog();
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractiveActivity activity = (InteractiveActivity) getActivity();
                // Asks the activity to request the meter's current values again.
                activity.sendYt();
            }
        });
        llPt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Type 1 selects the voltage transformer dialog and type 2 the current transformer
                // dialog. showPtOrCtDialog uses the type to choose hints, prefill keys, ranges and
                // payload class.
                showPtOrCtDialog(1);
            }
        });
        llCt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPtOrCtDialog(2);
            }
        });
    }

    /**
     * A new dialog is built on each call. Type 1 edits keys 813 (primary) and 811 (secondary);
     * type 2 edits 814 (primary) and 812 (secondary).
     */
    private void showPtOrCtDialog(int type) {
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View view = View.inflate(getContext(), R.layout.dialog_pt_ct_layout, null);
        ImageView ivDissmiss = (ImageView) view.findViewById(R.id.iv_dismiss);
        EditText editOne = (EditText) view.findViewById(R.id.edit_one);
        EditText editTwo = (EditText) view.findViewById(R.id.edit_two);
        if (type == 1) {
            editOne.setHint("请输入电压互感器一次侧值(1～999999V)");
            editTwo.setHint("请输入电压互感器二次侧值(1～660V)");
            // Prefill runs before the watchers are attached. A stored value outside the typed
            // ranges is therefore shown without being rejected or copied into pt1/pt2/ct1/ct2.
            if (jsonObject != null) {
                // An empty or missing key leaves the field blank; otherwise the stored value
                // passes through CommonUtils.getDecimal3 for display.
                editOne.setText(TextUtils.isEmpty(jsonObject.getString("813")) ? ""
                        : CommonUtils.getDecimal3(jsonObject.getString("813")));
                editTwo.setText(TextUtils.isEmpty(jsonObject.getString("811")) ? ""
                        : CommonUtils.getDecimal3(jsonObject.getString("811")));

            }

        } else if (type == 2) {

            editOne.setHint("请输入电流互感器一次侧值(1～999999A)");
            editTwo.setHint("请输入电流互感器二次侧值(1～6A)");
            if (jsonObject != null) {
                editOne.setText(TextUtils.isEmpty(jsonObject.getString("814")) ? ""
                        : CommonUtils.getDecimal3(jsonObject.getString("814")));
                editTwo.setText(TextUtils.isEmpty(jsonObject.getString("812")) ? ""
                        : CommonUtils.getDecimal3(jsonObject.getString("812")));

            }

        }

        Button btnSet = (Button) view.findViewById(R.id.btn_set);

        ivDissmiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing discards the typed values without sending anything.
                dialog.dismiss();
            }
        });

        editOne.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every keystroke, so each prefix of the input must already be in range.
                // For example "0.5" is rejected at "0", while "1.5" passes through "1" and "1."
                // (parses to 1.0); a lone "." is rejected like "0". Clearing the field re-enters
                // this watcher with empty text, which falls into the else branch and stores "".
                if (type == 1) {
                    if (!TextUtils.isEmpty(s.toString())
                            && (s.toString().equals(".") || Double.parseDouble(s.toString()) < 1 || Double.parseDouble(s.toString()) > 999999)) {
                        showToast("请正确输入电压互感器一次侧值（1-999999V之间）");
                        editOne.setText("");
                    } else {
                        pt1 = s.toString();
                    }
                } else {
                    if (!TextUtils.isEmpty(s.toString())
                            && (s.toString().equals(".") || Double.parseDouble(s.toString()) < 1 || Double.parseDouble(s.toString()) > 999999)) {
                        showToast("请正确输入电流互感器一次侧值（1-999999A之间）");
                        editOne.setText("");
                    } else {
                        ct1 = s.toString();
                    }
                }

            }
        });

        // Uses the same prefix rule as editOne but with the secondary bounds: 1 to 660 for type 1,
        // 1 to 6 otherwise. For the current dialog "5.5" passes through "5" and "5.", while "6.5"
        // is cleared at the last keystroke.
        editTwo.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any type other than 1 falls into the current-transformer branch.
                if (type == 1) {
                    if (!TextUtils.isEmpty(s.toString())
                            && (s.toString().equals(".") || Double.parseDouble(s.toString()) < 1 || Double.parseDouble(s.toString()) > 660)) {
                        showToast("请正确输入电压互感器二次侧值（1-660V之间）");
                        // Clearing re-enters this watcher with empty text, which takes the else
                        // branch and stores "" in pt2.
                        editTwo.setText("");
                    } else {
                        pt2 = s.toString();
                    }
                } else {
                    if (!TextUtils.isEmpty(s.toString())
                            && (s.toString().equals(".") || Double.parseDouble(s.toString()) < 1 || Double.parseDouble(s.toString()) > 6)) {
                        showToast("请正确输入电流互感器二次侧值（1-6A之间）");
                        editTwo.setText("");
                    } else {
                        ct2 = s.toString();
                    }

                }

            }
        });

        // Reads the EditTexts at click time. Text typed after the dialog opened has already passed
        // the keystroke range check, but prefilled text was never checked.
        btnSet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InteractiveActivity activity = (InteractiveActivity) getActivity();
                String json = "";
                if (type == 1) {
                    if (TextUtils.isEmpty(editOne.getText().toString())) {
                        showToast("请输入电压互感器一次侧值（1-999999V之间）");
                        return;
                    }
                    if (TextUtils.isEmpty(editTwo.getText().toString())) {
                        showToast("请输入电压互感器二次侧值（1-660V之间）");
                        return;
                    }
                    VoltageInfo info = new VoltageInfo();
                    info.setSet("true");
                    info.setType("yt");
                    VoltageInfo.ParamsBean paramsBean = new VoltageInfo.ParamsBean();
                    // Parsed as double, so "1." is sent as 1.0. param813 carries the primary field
                    // and param811 the secondary, matching the keys used for prefill.
                    paramsBean.setParam813(Double.parseDouble(editOne.getText().toString()));
                    paramsBean.setParam811(Double.parseDouble(editTwo.getText().toString()));
                    info.setParams(paramsBean);
                    json = GsonUtil.toJsonStr(info);
                } else if (type == 2) {
                    if (TextUtils.isEmpty(editOne.getText().toString())) {
                        showToast("请输入电流互感器一次侧值（1-999999A之间）");
                        return;
                    }
                    if (TextUtils.isEmpty(editTwo.getText().toString())) {
                        showToast("请输入电流互感器二次侧值（1-6A之间）");
                        return;
                    }
                    CurrentInfo info = new CurrentInfo();
                    info.setSet("true");
                    info.setType("yt");
                    CurrentInfo.ParamsBean paramsBean = new CurrentInfo.ParamsBean();
                    // Current values use param814 for the primary field and param812 for the
                    // secondary, the same keys setMessage shows in tvCt1 and tvCt2.
                    paramsBean.setParam814(Double.parseDouble(editOne.getText().toString()));
                    paramsBean.setParam812(Double.parseDouble(editTwo.getText().toString()));
                    info.setParams(paramsBean);
                    json = GsonUtil.toJsonStr(info);
                }

                // The dialog closes right after handing over the JSON, without waiting for a
                // result.
                activity.setParam(json, "yt");
                dialog.dismiss();
            }
        });

        // The window is anchored to the bottom at full width with the menu animation, all set
        // before show.
        dialog.setContentView(view);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

    }

    /**
     * Opens the communication dialog: meter address (1 to 247), one of five baud boxes and one of
     * four data format boxes. baudBoxes and dataBoxes are reassigned to this dialog's views on
     * every call, so getValue and the check listeners act on the most recently opened dialog.
     */
    private void showTongxinDialog() {
        Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        View view = View.inflate(getContext(), R.layout.dialog_tongxin_layout, null);
        dialog.setContentView(view);
        ImageView iv_dismiss = (ImageView) view.findViewById(R.id.iv_dismiss);
        EditText edit_address = (EditText) view.findViewById(R.id.edit_address);
        baudBoxes[0] = (CheckBox) view.findViewById(R.id.rb_bps1);
        baudBoxes[1] = (CheckBox) view.findViewById(R.id.rb_bps2);
        baudBoxes[2] = (CheckBox) view.findViewById(R.id.rb_bps3);
        baudBoxes[3] = (CheckBox) view.findViewById(R.id.rb_bps4);
        baudBoxes[4] = (CheckBox) view.findViewById(R.id.rb_bps5);
        // One listener serves all five boxes and finds the tapped box by comparing label text, so
        // the labels need to differ.
        baudBoxes[0].setOnCheckedChangeListener(baudListener);
        baudBoxes[1].setOnCheckedChangeListener(baudListener);
        baudBoxes[2].setOnCheckedChangeListener(baudListener);
        baudBoxes[3].setOnCheckedChangeListener(baudListener);
        baudBoxes[4].setOnCheckedChangeListener(baudListener);
        dataBoxes[0] = (CheckBox) view.findViewById(R.id.rb_data1);
        dataBoxes[1] = (CheckBox) view.findViewById(R.id.rb_data2);
        dataBoxes[2] = (CheckBox) view.findViewById(R.id.rb_data3);
        dataBoxes[3] = (CheckBox) view.findViewById(R.id.rb_data4);
        Button btn_set = (Button) view.findViewById(R.id.btn_set);
        dataBoxes[0].setOnCheckedChangeListener(dataListener);
        dataBoxes[1].setOnCheckedChangeListener(dataListener);
        dataBoxes[2].setOnCheckedChangeListener(dataListener);
        dataBoxes[3].setOnCheckedChangeListener(dataListener);


        // Rejects any prefix below 1 or above 247. Typing "300" passes "3" and "30" and is cleared
        // at "300"; "0" is cleared at once.
        edit_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!TextUtils.isEmpty(s.toString())
                        && (Double.parseDouble(s.toString()) < 1 || Double.parseDouble(s.toString()) > 247)) {
                    showToast("请正确输入仪表地址（1-247之间）");
                    edit_address.setText("");
                } else {
                    // address changes with every accepted keystroke, so closing the dialog without
                    // sending still keeps the partial text for the next opening.
                    address = s.toString();
                }

            }
        });

        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.main_menu_animStyle);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();

        // Prefill runs after listeners are attached. setText passes through the range watcher, and
        // setChecked(true) triggers baudListener/dataListener, which disable the chosen box and uncheck
        // the others.
        if (!TextUtils.isEmpty(address)) {
            edit_address.setText(address);
        }
        if (!TextUtils.isEmpty(baud)) {
            // Only "0" to "4" select a box; any other stored value leaves all baud boxes
            // unchecked.
            if (baud.equals("0")) {
                baudBoxes[0].setChecked(true);
            } else if (baud.equals("1")) {
                baudBoxes[1].setChecked(true);
            } else if (baud.equals("2")) {
                baudBoxes[2].setChecked(true);
            } else if (baud.equals("3")) {
                baudBoxes[3].setChecked(true);
            } else if (baud.equals("4")) {
                baudBoxes[4].setChecked(true);
            }

        }

        if (!TextUtils.isEmpty(data)) {
            // Only "0" to "3" select a data box, following the getData order.
            if (data.equals("0")) {
                dataBoxes[0].setChecked(true);
            } else if (data.equals("1")) {
                dataBoxes[1].setChecked(true);
            } else if (data.equals("2")) {
                dataBoxes[2].setChecked(true);
            } else if (data.equals("3")) {
                dataBoxes[3].setChecked(true);
            }

        }

        iv_dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        btn_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only emptiness is checked here, because the watcher has already cleared
                // out-of-range text.
                if (TextUtils.isEmpty(edit_address.getText().toString())) {
                    showToast("请输入仪表地址（1-247之间）");
                } else {
                    // Storing the choices before sending lets a reopened dialog show them even if
                    // no new reply arrives. The next setMessage call overwrites them.
                    baud = getValue(baudBoxes);
                    data = getValue(dataBoxes);
                    // Neither is known before the meter's first reply, nor from a reply without it.
                    if (TextUtils.isEmpty(baud) || TextUtils.isEmpty(data)) {
                        showToast("请选择波特率和数据格式");
                        return;
                    }

                    TongxinInfo info = new TongxinInfo();
                    info.setSet("true");
                    info.setType("yt");
                    TongxinInfo.ParamsBean paramsBean = new TongxinInfo.ParamsBean();
                    // Address, baud index and data index are sent as integers in param805,
                    // param806 and param807, the same keys setMessage reads back.
                    paramsBean.setParam805(Integer.parseInt(edit_address.getText().toString()));
                    paramsBean.setParam806(Integer.parseInt(baud));
                    paramsBean.setParam807(Integer.parseInt(data));
                    info.setParams(paramsBean);


                    InteractiveActivity activity = (InteractiveActivity) getActivity();
                    activity.setParam(GsonUtil.toJsonStr(info), "yt");
                    dialog.dismiss();
                }


            }
        });
    }

    /**
     * Returns the index of the first checked box as a string; for example, the third box gives
     * "2". With none checked it returns the stored value of that group: baud, or data for
     * dataBoxes.
     */
    private String getValue(CheckBox[] checkBoxes) {
        String s = "";
        for (int i = 0; i < checkBoxes.length; i++) {
            if (checkBoxes[i].isChecked()) {
                s += "" + i;
                return s;
            }
        }
        return checkBoxes == dataBoxes ? data : baud;
    }


    /**
     * Makes the baud boxes act as a radio group. The chosen box is checked and disabled so that
     * tapping it cannot uncheck it, and the others are unchecked and re-enabled. Unchecking the
     * others calls back into this listener with isChecked false, which is ignored, so the loop
     * does not recurse.
     */
    private CompoundButton.OnCheckedChangeListener baudListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                for (int i = 0; i < baudBoxes.length; i++) {
                    if (baudBoxes[i].getText().toString().equals(buttonView.getText().toString())) {
                        baudBoxes[i].setChecked(true);
                        baudBoxes[i].setEnabled(false);
                    } else {
                        baudBoxes[i].setChecked(false);
                        baudBoxes[i].setEnabled(true);
                    }
                }
            }
        }
    };

    /**
     * Applies the same radio-group behaviour to the four data format boxes, again matching boxes
     * by label text.
     */
    private CompoundButton.OnCheckedChangeListener dataListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                for (int i = 0; i < dataBoxes.length; i++) {
                    if (dataBoxes[i].getText().toString().equals(buttonView.getText().toString())) {
                        dataBoxes[i].setChecked(true);
                        dataBoxes[i].setEnabled(false);
                    } else {
                        dataBoxes[i].setChecked(false);
                        dataBoxes[i].setEnabled(true);
                    }
                }
            }
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views. setMessage uses tvPt1 and the other summaries, so it relies on
        // being called while the view exists.
        unbinder.unbind();
    }

    /**
     * Empty input is ignored and keeps the previous state. Otherwise the reply is parsed as an
     * object keyed by parameter numbers, and the cached address, baud and data are replaced. A
     * missing key stores null, which the dialogs treat like empty. For example
     * {"805":"5","806":"3","807":"0"} shows the address line, a blank line, 9600bps, another blank
     * line and N,8,1.
     */
    public void setMessage(String val) {
        if (!TextUtils.isEmpty(val)) {
            jsonObject = JSONObject.parseObject(val);
            tvPt1.setText(TextUtils.isEmpty(jsonObject.getString("813"))?"":CommonUtils.getDecimal3(jsonObject.getString("813")));
            tvPt2.setText(TextUtils.isEmpty(jsonObject.getString("811"))?"":CommonUtils.getDecimal3(jsonObject.getString("811")));
            tvCt1.setText(TextUtils.isEmpty(jsonObject.getString("814"))?"":CommonUtils.getDecimal3(jsonObject.getString("814")));
            tvCt2.setText(TextUtils.isEmpty(jsonObject.getString("812"))?"":CommonUtils.getDecimal3(jsonObject.getString("812")));
            address = jsonObject.getString("805");
            baud = jsonObject.getString("806");
            data = jsonObject.getString("807");

            // When the address is empty, its label is dropped but the following blank line is
            // still added before the baud and data parts.
            tvTongxin.setText((TextUtils.isEmpty(jsonObject.getString("805"))?"":"仪表地址："+jsonObject.getString("805"))+"\n\n"+
                    getBaud(jsonObject.getString("806"))+getData(jsonObject.getString("807")));
        }


    }

    /**
     * Success shows a toast and requests the values again through sendYt; failure only shows a
     * toast.
     */
    public void setSuc(Boolean set) {
        if (set) {
            showToast("设置成功");
            InteractiveActivity activity = (InteractiveActivity) getActivity();
            activity.sendYt();
        } else {
            showToast("设置失败");
        }

    }


    /**
     * Maps a data format index to its label in the dataBoxes order. Empty, null or unknown values
     * give "", which drops the format part from the summary.
     */
    private String getData(String data) {
        if (!TextUtils.isEmpty(data)) {
            if (data.equals("0")) {
                return "数据格式：N,8,1";
            } else if (data.equals("1")) {
                return "数据格式：E,8,1";
            } else if (data.equals("2")) {
                return "数据格式：O,8,1";
            } else if (data.equals("3")) {
                return "数据格式：N,8,2";
            }
        }
        return "";
    }

    /**
     * Each baud label ends with a blank line so that the data format follows on its own line.
     * Unknown indices return "" and remove the baud line completely.
     */
    private String getBaud(String baud) {
        if (!TextUtils.isEmpty(baud)) {
            if (baud.equals("0")) {
                return "波特率：1200bps\n\n";
            } else if (baud.equals("1")) {
                return "波特率：2400bps\n\n";
            } else if (baud.equals("2")) {
                return "波特率：4800bps\n\n";
            } else if (baud.equals("3")) {
                return "波特率：9600bps\n\n";
            } else if (baud.equals("4")) {
                return "波特率：19200bps\n\n";
            }
        }
        return "";
    }
}
