/*
 * Hosts the user's orders as six tabs in a ViewPager, each an OrderListFragment given its tab
 * index as the "state" argument, and marks a tab with a dot when the server reports pending orders
 * of that kind. onCreate binds views and registers with EventBus before initEvent creates the
 * presenter, requests the order counts and builds the tabs. The counts come back in
 * getOrderStatisticsSuc. Order action and order list events request the counts again, a shopping
 * event closes the screen, and onDestroy unregisters from EventBus.
 */
package com.android.sfere.feature.activity.order;

import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.sfere.R;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.OrderStatisticsbean;
import com.android.sfere.event.OrderActionEvent;
import com.android.sfere.event.OrderListEvent;
import com.android.sfere.event.ShoppingEvent;
import com.android.sfere.feature.fragment.OrderListFragment;
import com.flyco.tablayout.SlidingTabLayout;

import java.util.ArrayList;
import java.util.Arrays;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderListActivity extends BaseActivity implements OrderListConstract.View {
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.viewpager)
    ViewPager viewpager;
    @BindView(R.id.tab)
    SlidingTabLayout tab;
    private OrderListPresenter presenter;
    /**
     * Intent extra key whose value must equal one of the tab titles exactly for that tab to open
     * first.
     */
    public static final String STATE = "order_list_state";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_order_list);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy, so the three onEvent subscribers receive events
        // only between those two calls.
        EventBus.getDefault().register(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tvTitle.setText("我的订单");
        initEvent();
    }

    private void initEvent() {
        presenter = new OrderListPresenter(this, this);
        presenter.getOrderStatistics();
        // This order fixes the indices used elsewhere: position i is passed to the fragment as
        // "state", and setDot uses 1 to 5 for the titles after the first.
        String[] titles = {"全部", "待付款", "待发货", "待收货", "待评价", "售后"};
        final ArrayList<Fragment> fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            OrderListFragment orderListFragment = new OrderListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("state", i);
            orderListFragment.setArguments(bundle);
            fragments.add(orderListFragment);
        }

        viewpager.setOffscreenPageLimit(0);
        tab.setViewPager(viewpager, titles, this, fragments);
        // indexOf does an exact string match, so an extra of "待发货" selects tab 2.
        if (getIntent().getStringExtra(STATE) != null) {
            String state = getIntent().getStringExtra(STATE);
            int index = Arrays.asList(titles).indexOf(state);
            tab.setCurrentTab(index);
        }
        // 页面切换时通知对应的订单列表重新显示
        viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                Log.e("OnTabSelectListener", "onPageSelected");
                OrderListFragment fragment = (OrderListFragment) fragments.get(position);
                fragment.onReShow(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    public void getOrderStatisticsSuc(OrderStatisticsbean bean) {
        // Tab 0, all orders, never gets a dot, and each other tab follows its own count. For
        // example, a pending payment count of 3 shows a dot on tab 1, and 0 hides it.
        setDot(bean.getPendingPayment(), 1);
        setDot(bean.getPendingSend(), 2);
        setDot(bean.getPendingReceipt(), 3);
        setDot(bean.getPendingEvaluated(), 4);
        setDot(bean.getAfterSales(), 5);
    }

    /**
     * Shows a plain dot, not the number, so any non-zero count, negative included, counts as
     * pending.
     */
    private void setDot(int num, int index) {
        if (num == 0) {
            tab.hideMsg(index);
        } else {
            tab.showDot(index);
        }
    }
    /**
     * Toggle the dot on the pending-payment tab, index 1, directly, without a statistics request.
     */
    public void hideMsg(){
        tab.hideMsg(1);
    }
    public void showMsg(){
        tab.showDot(1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ShoppingEvent event) {
        finish();
    }

    /**
     * Any order action requests the counts again so the tab dots match the new order states.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderActionEvent event) {
        presenter.getOrderStatistics();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderListEvent event) {
        presenter.getOrderStatistics();
    }
}
