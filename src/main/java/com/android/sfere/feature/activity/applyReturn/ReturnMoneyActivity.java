/*
 * Lets the user apply for a refund only, or for a return and refund, on one order. onCreate reads
 * the "type", "much" and "orderId" extras and shapes the form. initEvent wires the presenter, the
 * courier picker, the photo grid and the submit button. Picked images go to presenter.updateFile,
 * and the uploaded files come back through updateFileSuc into the adapter. On submit, the
 * adapter's file ids and the form fields are packed into one ReturnReq for presenter.applyReturn.
 * Success posts an order event and closes the screen.
 */
package com.android.sfere.feature.activity.applyReturn;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.AppraisePicAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.bean.WuliuBean;
import com.android.sfere.event.OrderActionEvent;
import com.android.sfere.feature.activity.ShowImgActivity;
import com.android.sfere.feature.activity.order.OrderListConstract;
import com.android.sfere.net.req.ReturnReq;
import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.welmenix.util.AppUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 申请退货退款
 */
public class ReturnMoneyActivity extends BaseActivity implements ReturnMoneyConstract.View {
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_type)
    TextView tvType;
    @BindView(R.id.tv_much)
    TextView tvMuch;
    @BindView(R.id.tv_explain)
    TextView tvExplain;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.recyclerview_photo)
    RecyclerView recyclerviewPhoto;
    @BindView(R.id.tv_wuliu)
    TextView tvWuliu;
    @BindView(R.id.edit_wuliu_num)
    EditText editWuliuNum;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    private ReturnMoneyPresenter presenter;
    private ReturnReq returnReq;
    /**
     * Screen mode from the intent: "1" means refund only, and any other value means return and
     * refund.
     */
    private String type;
    private String orderId;
    /**
     * Ship number of the chosen courier, null until the picker reports a choice; a
     * return-and-refund submit is refused while it is empty.
     */
    private String wuliuId;
    private OptionsPickerView optionsPicker;

    private AppraisePicAdapter adapter;
    /**
     * Backs the photo grid; the click handler treats any position at or past this list's size as
     * the add tile.
     */
    private List<ModifyHeadBean> piclist = new ArrayList<>();
    private ImagePicker imagePicker;//图片选择器
    /**
     * Courier beans from getWuliuSuc, null until then; their indexes line up with wuliuStringList,
     * so one picker index finds both the name and the ship number.
     */
    private List<WuliuBean> list;
    private List<String> wuliuStringList = new ArrayList<>();
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.ll_wuliu)
    LinearLayout llWuliu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_return_money);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        type = getIntent().getStringExtra("type");
        String much = getIntent().getStringExtra("much");
        orderId = getIntent().getStringExtra("orderId");
        // The "type" extra must be present, because equals is called on it; refund-only mode hides
        // the logistics row.
        if (type.equals("1")) {
            tvTitle.setText("申请退款");
            tvType.setText("仅退款");
            llWuliu.setVisibility(View.GONE);
        } else {
            tvTitle.setText("申请退货退款");
            tvType.setText("退货退款");
            llWuliu.setVisibility(View.VISIBLE);
        }
        // The amount is shown exactly as passed, behind a yuan sign, with no formatting.
        tvMuch.setText("¥" + much);
        initEvent();
    }

    private void initEvent() {
        // The presenter must exist before getWuliu and before any listener below can call it.
        presenter = new ReturnMoneyPresenter(this, this);
        returnReq = new ReturnReq();

        //查询物流公司
        presenter.getWuliu();

        optionsPicker = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3, View v) {
                // options1 indexes both parallel lists: the name goes to the screen and the ship
                // number goes to the request.
                tvWuliu.setText(wuliuStringList.get(options1));
                wuliuId = list.get(options1).getShipNumber();
            }
        })
                .setTitleText("选择物流公司")//标题文字
                .setDividerColor(ContextCompat.getColor(this, R.color.green_main))//设置分割线的颜色
                .setTitleSize(18)//标题文字大小
                .setContentTextSize(15)//滚轮文字大小
                .setOutSideCancelable(true)//点击外部dismiss default true
                .setSubmitColor(ContextCompat.getColor(this, R.color.green_main))
                .setCancelColor(ContextCompat.getColor(this, R.color.colorHintText))
                .setTextColorCenter(ContextCompat.getColor(this, R.color.green_main)) //设置选中项文字颜色
                .build();

        // Photo thumbnails in rows of four.
        android.support.v7.widget.GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyclerviewPhoto.setLayoutManager(manager);
        recyclerviewPhoto.setAdapter(adapter = new AppraisePicAdapter(this, piclist));//初始化适配器
        adapter.setOnPicItemClicks(new AppraisePicAdapter.onPicItemClick() {
            @Override
            public void onClick(int position) {
                // The add tile asks for only the remaining slots out of eight, so with 3 photos
                // the picker allows up to 5 more.
                if (position >= piclist.size()) {
                    imagePic(8 - piclist.size());
                } else {
                    // A tapped thumbnail opens the viewer with every photo URL and starts at the
                    // tapped index.
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    ArrayList<String> listString = new ArrayList<>();
                    for (int i = 0; i < piclist.size(); i++) {
                        listString.add(i, piclist.get(i).getFileUrl());
                    }
                    intent.putStringArrayListExtra("imgs", listString);
                    intent.putExtra("index", position);
                    startActivity(intent);
                }
            }

            @Override
            public void onDelete() {

            }
        });

        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = editContent.getText().toString().trim();
                String wuliuNum = editWuliuNum.getText().toString().trim();
                // The reason is checked before the fast-click guard, so a tap with an empty reason
                // always shows the hint.
                if (TextUtils.isEmpty(content)) {
                    showToast("请填写退款说明，退处理更快捷.....");
                    return;
                }
                if (AppUtil.isFastClick()) {
                    return;
                }

                //仅退款
                if (type.equals("1")) {
                    // Screen type "1" is sent as request type "0", and the return-and-refund form
                    // is sent as "1".
                    returnReq.setType("0");
                    returnReq.setOrderId(orderId);
                    returnReq.setReasons(content);
                    //组装fileId
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        ids.add(i, adapter.getList().get(i).getFileId() + "");
                    }
                    // List.toString gives "[12, 34]", and cutting the first and last characters
                    // leaves "12, 34"; with no photos, "[]" becomes an empty string.
                    returnReq.setPhoto(ids.toString().substring(1, ids.toString().length() - 1));
                } else {
                    //退货退款
                    if (TextUtils.isEmpty(wuliuId)) {
                        showToast("请选择物流公司");
                        return;
                    }
                    if (TextUtils.isEmpty(wuliuNum)) {
                        showToast("请填写物流单号");
                        return;
                    }
                    returnReq.setType("1");
                    returnReq.setOrderId(orderId);
                    returnReq.setReasons(content);
                    returnReq.setLogisticsCode(wuliuId);
                    returnReq.setLogisticsNumber(wuliuNum);
                    //组装fileId
                    List<String> ids = new ArrayList<>();
                    for (int i = 0; i < adapter.getList().size(); i++) {
                        ids.add(i, adapter.getList().get(i).getFileId() + "");
                    }
                    returnReq.setPhoto(ids.toString().substring(1, ids.toString().length() - 1));
                }

                // The same ReturnReq is reused on every tap, and its fields are overwritten before
                // each send.
                presenter.applyReturn(returnReq);
            }
        });

        tvWuliu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not cover the picker.
                if (!AppUtil.isFastClick()) {
                    hideSoft(tvWuliu);
                    optionsPicker.show();
                }
            }
        });
    }

    /**
     * 调用相册
     */
    private void imagePic(int limit) {
        // The picker is a shared singleton, so it is set up again on every call with the current
        // limit.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(GlideImageLoader.getInstance());   //设置图片加载器
        imagePicker.setShowCamera(true);                      //显示拍照按钮
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(limit);              //最多选择X张
        imagePicker.setCrop(false);                            //不裁剪（裁剪仅单选有效）
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setOutPutX(300);                         //保存文件的宽度。单位像素
        imagePicker.setOutPutY(300);                         //保存文件的高度。单位像素
        imagePicker.setFocusWidth(600);                       //裁剪框的宽度。单位像素（圆形自动取宽高最小值）
        imagePicker.setFocusHeight(600);                      //裁剪框的高度。单位像素（圆形自动取宽高最小值）
        Intent intent = new Intent(this, ImageGridActivity.class);
        // The chosen images come back in onActivityResult under IMAGE_PICK.
        startActivityForResult(intent, IMAGE_PICK);
    }

    private static final int IMAGE_PICK = 1000;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //1004：图片选择器返回选中的图片
        if (requestCode == IMAGE_PICK && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                // The presenter uploads the selected items and reports the stored files through
                // updateFileSuc.
                ArrayList<ImageItem> tempImages = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                presenter.updateFile(tempImages);
            } else {
                showToast("没有数据");
            }
        }
    }

    @Override
    public void applyReturnSuc() {
        showToast("申请成功");
        //刷新数据
        EventBus.getDefault().post(new OrderActionEvent(OrderListConstract.Action.REFUND));
        finish();
    }

    @Override
    public void updateFileSuc(List<ModifyHeadBean> files) {
        // New uploads are added to the photos already in the grid, not put in their place.
        adapter.addData(files);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void getWuliuSuc(List<WuliuBean> list) {
        // The beans are kept so a picker index can be mapped back to a ship number; each name is
        // added at the same index as its bean.
        this.list = list;
        for (int i = 0; i < list.size(); i++) {
            wuliuStringList.add(i, list.get(i).getShipTitle());
        }
        optionsPicker.setPicker(wuliuStringList);
    }
}
