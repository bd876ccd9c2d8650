/*
 * Collects a receiver, phone, region and street address and sends them through
 * EditAddressPresenter, as an edit when an AddressBean arrived in the intent and as a create
 * otherwise. On start a handler message launches one worker thread that parses the region JSON
 * into three parallel lists: provinces, cities per province, and counties per city. It then
 * reports back through mHandler on the main thread. The region picker opens only after
 * MSG_LOAD_SUCCESS has set isLoaded. A pick fills provinceId, cityId and areaId, which save copies
 * into the shared AddressReq with the form fields, and either success callback returns RESULT_OK
 * and closes the screen.
 */
package com.android.sfere.feature.activity.address;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.AddressBean;
import com.android.sfere.bean.JsonBean;
import com.android.sfere.net.req.AddressReq;
import com.android.sfere.utils.GetJsonDataUtil;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.google.gson.Gson;
import com.welmenix.util.AppUtil;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Adds an address, or edits the AddressBean passed as "info". The region comes from city.json
 * through the same picker as UserInfoActivity. A saved address answers RESULT_OK.
 */
public class EditAddressActivity extends BaseActivity implements EditAddressConstract.View {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.tv_area)
    TextView tvArea;
    @BindView(R.id.edit_address)
    EditText editAddress;
    @BindView(R.id.cb_default)
    CheckBox cbDefault;

    /**
     * Created in initEvent with this activity as both context and view; its callbacks land in
     * createAddressSuc or editAddressSuc.
     */
    private EditAddressPresenter presenter;
    /**
     * A single request object is reused for every save attempt, so each save overwrites all its
     * fields before it is sent.
     */
    private AddressReq req;
    /**
     * Set when editing; its Id goes with the request.
     */
    private AddressBean info;
    /**
     * The three region ids start empty, so a new address cannot pass the provinceId check in
     * onClick until the picker has been used.
     */
    private String provinceId = "";
    private String cityId = "";
    private String areaId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_edit_address);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        initEvent();
    }

    private void initEvent() {
        // The message is queued on the main thread's handler, so the worker thread starts only
        // after onCreate has returned.
        mHandler.sendEmptyMessage(MSG_LOAD_DATA);
        presenter = new EditAddressPresenter(this, this);
        req = new AddressReq();
        // A null extra means a new address; a non-null one switches the title, pre-fills the form
        // and later selects editAddress.
        info = (AddressBean) getIntent().getSerializableExtra("info");
        if (info != null) {
            tvTitle.setText("编辑收货地址");
            editName.setText(info.getReceive());
            editPhone.setText(info.getMobile());
            tvArea.setText(info.getAddressRemark());
            editAddress.setText(info.getAddress());
            // Only the string "1" counts as default; any other value, including null, leaves the
            // box unchecked.
            cbDefault.setChecked("1".equals(info.getIsDefault()));
            // Copying the stored ids lets an edit be saved without reopening the picker, and a
            // non-empty provinceId passes validation.
            provinceId = info.getProvince();
            cityId = info.getCity();
            areaId = info.getArea();
        } else {
            tvTitle.setText("新增收货地址");
        }
    }

    /**
     * Both handlers ignore a tap that AppUtil.isFastClick reports as too soon after the last one.
     */
    @OnClick({R.id.tv_area, R.id.btn_save})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_area:
                if (!AppUtil.isFastClick()) {
                    // The keyboard is hidden first so it does not cover the picker that opens
                    // next.
                    hideSoft(tvArea);
                    // The picker opens only once the three option lists are filled.
                    if (isLoaded) {
                        showPickerView();
                    } else {
                        Toast.makeText(EditAddressActivity.this, "Please waiting until the data is parsed", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.btn_save:
                if (!AppUtil.isFastClick()) {
                    String name = editName.getText().toString();
                    String phone = editPhone.getText().toString();
                    String address = editAddress.getText().toString();
                    // The checks run in form order, and only the first empty field shows a toast
                    // before the method stops. Only the province id is checked, so a pick with no
                    // county still saves.
                    if (TextUtils.isEmpty(name)) {
                        showToast("请输入收货人");
                    } else if (TextUtils.isEmpty(phone)) {
                        showToast("请输入手机号码");
                    } else if (TextUtils.isEmpty(provinceId)) {
                        showToast("请选择所在地区");
                    } else if (TextUtils.isEmpty(address)) {
                        showToast("请输入详细地址");
                    } else {
                        req.setReceive(name);
                        req.setMobile(phone);
                        req.setProvince(provinceId);
                        req.setCity(cityId);
                        req.setArea(areaId);
                        req.setAddress(address);
                        // This is the same "1"/"0" encoding that initEvent reads back from
                        // isDefault.
                        req.setIsDefault(cbDefault.isChecked() ? "1" : "0");
                        // The Id is set only on the edit path, so a create request goes out
                        // without one.
                        if (info != null) {
                            req.setId(info.getId());
                            presenter.editAddress(req);
                        } else {
                            presenter.createAddress(req);
                        }
                    }
                }
                break;
        }
    }

    /**
     * Create and edit success behave the same way, so the caller only needs to check for
     * RESULT_OK.
     */
    @Override
    public void createAddressSuc() {
        showToast("地址保存成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void editAddressSuc() {
        showToast("地址保存成功");
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any load message still queued, so a success flag or failure toast is not handled
        // after the screen is gone.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * These three lists are indexed together. options2Items.get(p).get(c) is city c of province p,
     * and options3Items.get(p).get(c).get(k) is county k of that city.
     */
    private ArrayList<JsonBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<JsonBean.CitiesBean>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<JsonBean.CitiesBean.CountiesBean>>> options3Items = new ArrayList<>();
    /**
     * The flag is written only in handleMessage on the main thread, where onClick also reads it.
     */
    private boolean isLoaded = false;
    /**
     * Holds the worker thread so that a repeated MSG_LOAD_DATA starts no second parse.
     */
    private Thread thread;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;

    /**
     * A new picker is built on each open. The three indices it reports map straight into the
     * parallel lists.
     */
    private void showPickerView() {// 弹出选择器
        OptionsPickerView pvOptions = new OptionsPickerBuilder(EditAddressActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // A null third-level item is a city without counties: the area stays empty.
                provinceId = options1Items.get(options1).getAreaId();
                // For example, options1 = 0 and options2 = 1 select the second city of the first
                // province.
                cityId = options2Items.get(options1).get(options2).getAreaId();
                if (options3Items.get(options1).get(options2).get(options3) != null) {
                    areaId = options3Items.get(options1).get(options2).get(options3).getAreaId();
                    tvArea.setText(options1Items.get(options1).getPickerViewText()
                            + " " + options2Items.get(options1).get(options2).getAreaName()
                            + " " + options3Items.get(options1).get(options2).get(options3).getAreaName());
                } else {
                    areaId = "";
                    tvArea.setText(options1Items.get(options1).getPickerViewText()
                            + " " + options2Items.get(options1).get(options2).getAreaName());
                }
            }
        })
                .setTitleText("所在地区")
                .setDividerColor(Color.BLACK)
                .setTitleSize(18)
                .setContentTextSize(15)
                .setSubmitColor(ContextCompat.getColor(EditAddressActivity.this, R.color.green_main))
                .setCancelColor(ContextCompat.getColor(EditAddressActivity.this, R.color.colorHintText))
                .setTextColorCenter(ContextCompat.getColor(EditAddressActivity.this, R.color.green_main))
                .build();
        // Passing all three lists makes the levels linked: the city and county wheels follow the
        // current province and city.
        pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        pvOptions.show();
    }

    /**
     * Runs on the worker thread and fills the three picker levels, as in UserInfoActivity.
     */
    private void initJsonData() {//解析data
        // The whole file is read as one string and handed to parseData.
        String JsonData = new GetJsonDataUtil().getJson(EditAddressActivity.this, "city.json");//获取json文件数据
        ArrayList<JsonBean> jsonBean = parseData(JsonData);//用Gson 转成实体
        // The province list is replaced, but options2Items and options3Items are appended to. This
        // holds because the single-thread guard lets the method run only once.
        options1Items = jsonBean;
        for (int i = 0; i < jsonBean.size(); i++) {//遍历省份
            ArrayList<JsonBean.CitiesBean> CityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<JsonBean.CitiesBean.CountiesBean>> Province_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）
            for (int c = 0; c < jsonBean.get(i).getCities().size(); c++) {//遍历该省份的所有城市
                JsonBean.CitiesBean citiesBean = jsonBean.get(i).getCities().get(c);
                CityList.add(citiesBean);//添加城市
                ArrayList<JsonBean.CitiesBean.CountiesBean> City_AreaList = new ArrayList<>();//该城市的所有地区列表
                //无地区数据时添加 null，保持三级数据长度一致
                if (citiesBean.getAreaName() == null || citiesBean.getCounties().size() == 0) {
                    City_AreaList.add(null);
                } else {
                    City_AreaList.addAll(citiesBean.getCounties());
                }
                Province_AreaList.add(City_AreaList);//添加该城市的地区数据
            }
            options2Items.add(CityList);
            options3Items.add(Province_AreaList);
        }
        // Posted from the worker thread; the main-thread handler then sets isLoaded.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * Converts each element of the JSON array into a JsonBean through Gson. On any exception it
     * posts MSG_LOAD_FAILED and returns whatever was parsed before the failure, so malformed input
     * yields a short or empty list.
     */
    public ArrayList<JsonBean> parseData(String result) {//Gson 解析
        ArrayList<JsonBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // An element that is not an object makes optJSONObject return null, and the
                // toString call then throws inside the try, which ends the loop there.
                JsonBean entity = gson.fromJson(data.optJSONObject(i).toString(), JsonBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {//如果已创建就不再重新创建子线程了
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initJsonData();
                            }
                        });
                        thread.start();
                    }
                    break;
                case MSG_LOAD_SUCCESS:
                    isLoaded = true;
                    break;
                case MSG_LOAD_FAILED:
                    Toast.makeText(EditAddressActivity.this, "Parse Failed", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
}
