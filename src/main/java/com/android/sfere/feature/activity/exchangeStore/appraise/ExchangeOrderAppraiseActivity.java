/*
 * Screen for rating and commenting on an exchanged order's goods. It reads the order from the
 * "info" intent extra and shows its image, title and points price. The user can pick up to 8
 * photos, which the presenter compresses and uploads, and the returned file records are added to
 * the picture grid's adapter. On send it fills an ExchangeAppraiseReq with goods id, order id,
 * text, comma-separated file ids and star score, and the presenter submits it. On success it posts
 * ExchangeAppraiseEvent and closes; initEvent relies on ButterKnife having bound the views first.
 */
package com.android.sfere.feature.activity.exchangeStore.appraise;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.AppraisePicAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.ExchangeOrderDetailBean;
import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.event.ExchangeAppraiseEvent;
import com.android.sfere.feature.activity.ShowImgActivity;
import com.android.sfere.net.req.ExchangeAppraiseReq;
import com.welmenix.util.AppUtil;
import com.welmenix.util.GlideUtil;
import com.welmenix.view.RatingBar;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.loader.GlideImageLoader;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.lzy.imagepicker.view.CropImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class ExchangeOrderAppraiseActivity extends BaseActivity implements ExchangeOrderAppraiseConstract.View {
    @BindView(R.id.img_setting)
    ImageView           imgSetting;
    @BindView(R.id.tv_title)
    TextView            tvTitle;
    @BindView(R.id.toolbar)
    Toolbar             toolbar;
    @BindView(R.id.action_bar)
    AppBarLayout        actionBar;
    @BindView(R.id.iv_goods)
    ImageView           ivGoods;
    @BindView(R.id.tv_name)
    TextView            tvName;
    @BindView(R.id.tv_content)
    TextView            tvContent;
    @BindView(R.id.tv_price)
    TextView            tvPrice;
    @BindView(R.id.tv_goods_actual_num)
    TextView            tvGoodsActualNum;
    @BindView(R.id.recyclerview)
    RecyclerView        recyclerview;
    @BindView(R.id.edit_appraise)
    EditText            editAppraise;
    @BindView(R.id.tv_num)
    TextView            tvNum;
    @BindView(R.id.btn_send)
    Button              btnSend;
    @BindView(R.id.ratingbar)
    RatingBar           ratingbar;
    @BindView(R.id.viewDiv)
    View                viewDiv;

    /**
     * Backing list handed to the grid adapter; its size decides whether a tapped cell opens the
     * picker or the image viewer.
     */
    List<ModifyHeadBean> piclist = new ArrayList<>();
    private AppraisePicAdapter                  adapter;
    private ExchangeOrderAppraisePresenter      presenter;
    private ExchangeOrderDetailBean             info;
    private ExchangeAppraiseReq                 req;
    private ImagePicker                         imagePicker;
    private ArrayList<ImageItem> imageItem;
    private static final int IMAGE_PICK = 100;
    /**
     * Star score sent with the appraisal; starts at 5 to match the initial setStar(5).
     */
    private int count = 5;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_exchange_order_appraise);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("评价");
        initEvent();
    }

    private void initEvent() {
        req = new ExchangeAppraiseReq();
        presenter = new ExchangeOrderAppraisePresenter(this, this);
        // The order detail must be in the intent, since its fields are read straight away below.
        info = (ExchangeOrderDetailBean) getIntent().getSerializableExtra("info");
        GlideUtil.displaySquareImage(this, info.getGoodsImage(), ivGoods);
        tvName.setText(info.getGoodsTitle());
        tvPrice.setText(info.getJifenAmount() + "积分");
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter = new AppraisePicAdapter(this, piclist));
        adapter.setOnPicItemClicks(new AppraisePicAdapter.onPicItemClick() {
            @Override
            public void onClick(int position) {
                // Positions at or past the picture count are treated as the add cell; the picker
                // limit is what is left of 8, so with 3 pictures the user may pick 5 more.
                if (position >= piclist.size()) {
                    imagePic(8 - piclist.size());
                }else {
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    ArrayList<String> listString = new ArrayList<>();
                    for (int i = 0; i < piclist.size(); i++) {
                        // Collects every picture URL so the viewer can page through all of them,
                        // starting at the tapped index.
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
        editAppraise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable s) {
                // Caps the comment at 200 characters; the delete fires this callback again with
                // length 200, which only refreshes the counter, so pasting 250 characters ends at
                // "200/200".
                if (s.length() > 200) {
                    s.delete(200, s.length());
                }
                int num = s.length();
                tvNum.setText(String.valueOf(num) + "/200");
            }
        });
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click is ignored when AppUtil.isFastClick() reports true, which keeps quick
                // repeated taps from sending more than one request.
                if (!AppUtil.isFastClick()) {
                    if (TextUtils.isEmpty(editAppraise.getText().toString())) {
                        showToast("留下您的评论吧。。。");
                    }else {
                        req.setGoodsId(info.getGoodsId());
                        req.setOrderId(info.getId());
                        req.setContent(editAppraise.getText().toString());
                        List<String> ids = new ArrayList<>();
                        // File ids come from the adapter's list, i.e. the records returned by
                        // earlier uploads.
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            ids.add(i, "" + adapter.getList().get(i).getFileId());
                        }
                        // List.toString gives "[12, 15]", and cutting the first and last
                        // characters leaves "12, 15"; with no pictures "[]" becomes an empty
                        // string.
                        req.setPhoto(ids.toString().substring(1, ids.toString().length() - 1));
                        req.setScore(count + "");
                        presenter.appraiseGood(req);
                    }

                }
            }
        });
        ratingbar.setStar(5);
        ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The cast drops any fraction, so a rating of 3.5 is sent as 3.
                count = (int) RatingCount;
            }
        });

    }
    /**
     * Configures the shared ImagePicker instance for multi-select up to the given limit with the
     * camera option, then opens the picker grid; the result comes back to onActivityResult under
     * IMAGE_PICK.
     */
    private void imagePic(int limit) {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(GlideImageLoader.getInstance());
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(true);
        imagePicker.setSelectLimit(limit);
        imagePicker.setCrop(false);
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);
        imagePicker.setOutPutX(300);
        imagePicker.setOutPutY(300);
        imagePicker.setFocusWidth(600);
        imagePicker.setFocusHeight(600);
        Intent intent = new Intent(this, ImageGridActivity.class);
        startActivityForResult(intent, IMAGE_PICK);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's items result code is handled, so a cancelled pick changes nothing.
        if (requestCode == IMAGE_PICK && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            //添加图片返回
            if (data != null) {
                ArrayList<ImageItem> tempImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Hands the picked items to the presenter for compression and upload; the records
                // arrive later through updateFileSuc.
                presenter.updateFile(tempImages);
            } else {
                showToast("没有数据");
            }
        }
    }

    @Override
    public void updateFileSuc(List<ModifyHeadBean> files) {
        // Appends the uploaded file records, then redraws the whole grid so the add cell moves
        // behind them.
        adapter.addData(files);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appraiseGoodSuc() {
        showToast("感谢您的评价！");
        // Posted before finish so subscribers can react to the new appraisal.
        EventBus.getDefault().post(new ExchangeAppraiseEvent());
        finish();
    }
}
