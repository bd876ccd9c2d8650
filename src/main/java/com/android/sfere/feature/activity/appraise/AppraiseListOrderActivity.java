/*
 * Shows the goods of one order as a list to review, and marks an item as reviewed when a review of
 * it succeeds. onCreate binds the views, registers with EventBus and calls initEvent. initEvent
 * parses the "goodlist" JSON extra into goodsBeans and gives it, with the "orderId" extra, to the
 * adapter. onEvent gets each AppraiseEvent on the main thread, flags the matching goods and
 * redraws the list. onDestroy unregisters, so no events reach the screen after it is gone.
 */
package com.android.sfere.feature.activity.appraise;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.adapter.AppraiseListAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.GoodsBean;
import com.android.sfere.event.AppraiseEvent;
import com.welmenix.util.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 评价列表
 */
public class AppraiseListOrderActivity extends BaseActivity {
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.recycler)
    RecyclerView recycler;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    private List<GoodsBean> goodsBeans;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_appraise_list);
        ButterKnife.bind(this);
        // Registration must be paired with the unregister in onDestroy, or EventBus keeps
        // delivering to a destroyed activity.
        EventBus.getDefault().register(this);
        tvTitle.setText("评价列表");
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
        String goodlist = getIntent().getStringExtra("goodlist");
        String orderId = getIntent().getStringExtra("orderId");
        // The anonymous TypeToken subclass keeps the generic type List<GoodsBean>, so Gson builds
        // GoodsBean elements rather than untyped maps.
        goodsBeans = GsonUtil.parseJson(goodlist, new TypeToken<List<GoodsBean>>() {
        });
        recycler.setLayoutManager(new LinearLayoutManager(this));
        recycler.setAdapter(new AppraiseListAdapter(R.layout.item_appraise_list,goodsBeans,orderId));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AppraiseEvent appraiseEvent){
        for (GoodsBean item : goodsBeans){
           // Matching is by orderInfoId, so every item that carries the event's id is flagged, not
           // only the first.
           if (item.getOrderInfoId().equals(appraiseEvent.getOrderInfoId())){
               // "1" is the value this screen uses to mark an item as reviewed.
               item.setIsEvaluate("1");
           }
        }
        // Rebinds all rows so the changed flags are shown.
        recycler.getAdapter().notifyDataSetChanged();
    }
}
