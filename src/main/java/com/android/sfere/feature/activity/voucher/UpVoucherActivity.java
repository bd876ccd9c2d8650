/*
 * Screen that lets the user pick one payment-proof image and submit it for an order. initEvent
 * reads the order id and origin ("from") from the launching intent. Picking opens the image picker
 * grid, and onActivityResult keeps the first chosen item and previews it. The submit button passes
 * that path to VoucherPresenter.payByVoucher, and payByVoucherSuc posts PaySucEvent, opens the
 * success screen with the same extras and closes. Back navigation posts PayEvent, closes, and
 * opens the order list in the pending-payment state.
 */
package com.android.sfere.feature.activity.voucher;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.event.PayEvent;
import com.android.sfere.event.PaySucEvent;
import com.android.sfere.feature.activity.PayGoodSucActivity;
import com.android.sfere.feature.activity.order.OrderListActivity;
import com.android.sfere.net.req.VoucherReq;
import com.welmenix.util.AppUtil;
import com.welmenix.util.GlideUtil;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class UpVoucherActivity extends BaseActivity implements VoucherConstract.View {

    @BindView(R.id.iv_choose_image)
    ImageView ivChooseImage;
    @BindView(R.id.tv_up)
    TextView tvUp;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * Request code the picker launch uses; onActivityResult ignores results carrying any other
     * code.
     */
    private static final int IMAGE_PICK = 1000;
    private ImagePicker imagePicker;
    /**
     * Stays null until the picker returns an item; the submit handler refuses to upload while it
     * or its path is missing.
     */
    private ImageItem imageItem;
    private VoucherReq req;
    private VoucherPresenter presenter;
    private String orderId;
    /**
     * Overwritten in initEvent by getStringExtra, which yields null when the intent has no "from"
     * extra.
     */
    private String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_up_voucher);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The order list is opened only when AppUtil.isFastClick() returns false;
                // otherwise back just posts the event and closes.
                EventBus.getDefault().post(new PayEvent());
                finish();
                if(!AppUtil.isFastClick()){
                    Intent intent = new Intent(UpVoucherActivity.this,OrderListActivity.class);
                    // The extra's value names the awaiting-payment state for the order list
                    // screen.
                    intent.putExtra("order_list_state","待付款");
                    startActivity(intent);
                }
            }
        });
        tvTitle.setText("上传凭证");
        initEvent();
    }

    private void initEvent(){
        // The activity serves as both the Context and the view callback for the presenter.
        presenter = new VoucherPresenter(this,this);
        orderId = getIntent().getStringExtra("orderId");
        from = getIntent().getStringExtra("from");
    }

    @OnClick({R.id.iv_choose_image, R.id.tv_up})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_choose_image:
                if(!AppUtil.isFastClick()){
                    imagePick();
                }
                break;
            case R.id.tv_up:
                if(!AppUtil.isFastClick()){
                    // Rejects a missing selection, a null path and an empty path before any upload
                    // starts.
                    if(imageItem == null  || imageItem.path == null || TextUtils.isEmpty(imageItem.path)){
                        showToast("请您上传支付凭证");
                        return;
                    }
                    // The presenter's upload takes a list, so the single chosen path is wrapped in
                    // a one-element list.
                    List<String> path = new ArrayList<>();
                    path.add(imageItem.path);
                    presenter.payByVoucher(path,orderId);
                }
                break;
        }
    }

    private void imagePick(){
        // ImagePicker is a shared instance, so these settings are applied again each time the
        // picker opens.
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(GlideImageLoader.getInstance());   //设置图片加载器
        imagePicker.setShowCamera(true);  //显示拍照按钮
        // Single-select mode, so the picker returns one image; with cropping off the crop and
        // output sizes below do not shape the result.
        imagePicker.setMultiMode(false);
        imagePicker.setCrop(false);           //不裁剪
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);  //裁剪框的形状
        imagePicker.setOutPutX(300);                         //保存文件的宽度
        imagePicker.setOutPutY(300);                         //保存文件的高度
        imagePicker.setFocusWidth(600);                   //裁剪框的宽度
        imagePicker.setFocusHeight(600);                  //裁剪框的高度
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICK);
    }

    @Override
    public void payByVoucherSuc(String fileUrl) {
        EventBus.getDefault().post(new PaySucEvent());
        // Shows the uploaded image from its server URL, then hands orderId and from on to the
        // success screen and closes this one.
        GlideUtil.displayImage(this,fileUrl,ivChooseImage);
        Intent intent = new Intent(this,PayGoodSucActivity.class);
        intent.putExtra("orderId",orderId);
        intent.putExtra("from",from);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker reports a pick with its own RESULT_CODE_ITEMS rather than RESULT_OK; a
        // cancelled pick leaves any earlier imageItem in place.
        if (requestCode == IMAGE_PICK && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                List<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra("extra_result_items");
                // Takes the first item, which assumes the returned list holds at least one image.
                imageItem = images.get(0);
                GlideUtil.displayImage(this,imageItem.path,ivChooseImage);
            } else {
                showToast("没有数据");
            }
        }
    }
}
