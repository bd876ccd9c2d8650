/*
 * Lets the user rate and review one purchased good, with text, a star score and photos. initEvent
 * fills the header from the "info" extra and wires the photo grid, the 200-character text counter,
 * the rating bar and the send button. Picked photos go to presenter.updateFile, and the uploaded
 * files come back through updateFileSuc into the adapter. Send builds an AppraiseReq from the
 * good, both order ids, the text, the file ids and the score, then calls presenter.appraiseGood.
 * On success, appraiseGoodSuc posts an AppraiseEvent, opens the success screen with the points
 * earned and closes this screen.
 */
package com.android.sfere.feature.activity.appraise;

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
import com.android.sfere.bean.GoodsBean;
import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.bean.Signbean;
import com.android.sfere.event.AppraiseEvent;
import com.android.sfere.feature.activity.ShowImgActivity;
import com.android.sfere.net.req.AppraiseReq;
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

/**
 * 评价
 */
public class AppraiseOrderActivity extends BaseActivity implements OrderAppraiseConstract.View {
    @BindView(R.id.iv_goods)
    ImageView ivGoods;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_price)
    TextView tvPrice;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_goods_actual_num)
    TextView tvGoodsActualNum;
    @BindView(R.id.viewDiv)
    View viewDiv;
    @BindView(R.id.ratingbar)
    RatingBar ratingbar;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.edit_appraise)
    EditText editAppraise;
    @BindView(R.id.btn_send)
    Button btnSend;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    /**
     * Read from the "info" extra. initEvent dereferences it at once, so the extra has to be
     * present.
     */
    private GoodsBean info;

    private String orderId;
    private String orderInfoId;
    private AppraisePicAdapter adapter;
    private OrderAppraisePresenter presenter;
    private AppraiseReq req;
    private ImagePicker imagePicker;
    /**
     * Request code matched in onActivityResult to recognise the picker's result.
     */
    private static final int IMAGE_PICK = 100;
    private ArrayList<ImageItem> imageItem;
    /**
     * The list handed to the photo adapter. The click handler uses its size to tell photo tiles
     * from the add tile.
     */
    List<ModifyHeadBean> piclist = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_appraise_order);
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
        req = new AppraiseReq();
        presenter = new OrderAppraisePresenter(this, this);
        info = (GoodsBean) getIntent().getSerializableExtra("info");
        orderId = getIntent().getStringExtra("orderId");
        orderInfoId = getIntent().getStringExtra("orderInfoId");
        GlideUtil.displaySquareImage(this,info.getThumb(),ivGoods);
        tvName.setText(info.getTitle());
        tvPrice.setText("¥" + info.getPrice());
        tvContent.setText(info.getGoodsAttribute());
        // Four photo tiles per row.
        GridLayoutManager manager = new GridLayoutManager(mContext, 4);
        recyclerview.setLayoutManager(manager);
        recyclerview.setAdapter(adapter = new AppraisePicAdapter(this, piclist));
        adapter.setOnPicItemClicks(new AppraisePicAdapter.onPicItemClick() {
            @Override
            public void onClick(int position) {
                // A position at or past the photo count is the add tile. The picker limit is 8
                // minus the photos held, e.g. 3 photos allow 5 more.
                if (position >= piclist.size()) {
                    imagePic(8-piclist.size());
                } else {
                    Intent intent = new Intent(mContext, ShowImgActivity.class);
                    ArrayList<String> listString = new ArrayList<>();
                    // URLs are copied in grid order so ShowImgActivity can open at the tapped
                    // index.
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
        editAppraise.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trims text past 200 characters. The delete runs the watcher again, which then
                // sees length 200 and stops.
                if (s.length() > 200) {
                    s.delete(200, s.length());
                }
                int num = s.length();
                // Shows the count against the cap, e.g. 57 characters gives "57/200".
                tvNum.setText(String.valueOf(num) + "/200");
            }
        });
        //发表评论
        btnSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is ignored when AppUtil.isFastClick returns true.
                if (!AppUtil.isFastClick()) {
                    // TextUtils.isEmpty only checks length, so text made only of spaces still
                    // passes.
                    if (TextUtils.isEmpty(editAppraise.getText().toString())){
                        showToast("留下您的评论吧。。。");
                    }else {
                        req.setGoodsId(info.getId());
                        req.setOrderId(orderId);
                        req.setOrderInfoId(orderInfoId);
                        req.setContent(editAppraise.getText().toString());
                        List<String> ids = new ArrayList<>();
                        // The file ids come from the adapter's list, which updateFileSuc fills
                        // after each upload.
                        for (int i = 0; i < adapter.getList().size(); i++) {
                            ids.add(i, ""+adapter.getList().get(i).getFileId());
                        }
                        // List.toString gives "[12, 34]". Cutting the first and last character
                        // leaves "12, 34", and an empty list gives "".
                        req.setPhoto(ids.toString().substring(1, ids.toString().length() - 1));
                        // count starts at 5, matching setStar(5), so an untouched rating bar sends
                        // "5".
                        req.setScore(""+count);
                        presenter.appraiseGood(req);
                    }
                }
            }
        });
        ratingbar.setStar(5);
        ratingbar.setOnRatingChangeListener(new RatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float RatingCount) {
                // The float rating is truncated, so 3.5 becomes 3.
                count = (int) RatingCount;
            }
        });
    }
    /**
     * Field initialisers run before onCreate, so 5 is already set when initEvent reads it, even
     * though it is declared later.
     */
    private int count = 5;

    /**
     * Sets up the shared ImagePicker instance each time, so the selection limit always matches the
     * current photo count.
     */
    private void imagePic(int limit) {
        imagePicker = ImagePicker.getInstance();
        imagePicker.setImageLoader(GlideImageLoader.getInstance());//设置图片加载器
        imagePicker.setShowCamera(true);
        imagePicker.setMultiMode(true);//设置为多选
        imagePicker.setSelectLimit(limit);//设置多选数量上限
        imagePicker.setCrop(false); //不裁切
        imagePicker.setStyle(CropImageView.Style.RECTANGLE);//设置矩形裁剪框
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
        // Only a result carrying the picker's item code is handled. Any other result code is
        // ignored.
        if (requestCode == IMAGE_PICK && resultCode == ImagePicker.RESULT_CODE_ITEMS) {
            if (data != null) {
                ArrayList<ImageItem> tempImages = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
                // Images are handed over for upload. The grid only changes once updateFileSuc
                // delivers the uploaded files.
                presenter.updateFile(tempImages);
            } else {
                showToast("没有数据");
            }
        }
    }

    @Override
    public void updateFileSuc(List<ModifyHeadBean> files) {
        // Appends the uploaded files after the existing ones, then redraws the grid.
        adapter.addData(files);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void appraiseGoodSuc(Signbean signbean) {
        // Posted before finish so the list screen can mark this goods line as reviewed.
        EventBus.getDefault().post(new AppraiseEvent(orderInfoId));
        showToast("感谢您的评价！");
        // Passes both ids and the points from the response on to the success screen.
        startActivity(new Intent(this,AppraiseSucActivity.class).putExtra("orderInfoId",orderInfoId).putExtra("orderId",orderId).putExtra("jifen",signbean.getJifen()));
        finish();
    }
}
