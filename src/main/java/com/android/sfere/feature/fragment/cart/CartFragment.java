/*
 * Shows the user's cart list with pull-to-refresh, a select-all box, a running total and one
 * bottom button that either removes the checked rows or starts checkout, depending on edit mode.
 * It creates a CartPresenter and sends requests through it, and the presenter answers through the
 * CartConstract.View callbacks, most of which replace or update list and then call
 * resetTotalNumAndTotalPrice. That method rebuilds ids and statuses from the checked rows, and
 * deleteGood and clearGood read those lists, so it has to run after any change to checks or data.
 * A single CartReq is reused for quantity edits and deletions, and a CartEvent posted on the
 * EventBus reloads the cart.
 */
package com.android.sfere.feature.fragment.cart;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.adapter.CarAdapter;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.CarGoodBean;
import com.android.sfere.bean.CartBean;
import com.android.sfere.bean.Confirmbean;
import com.android.sfere.event.CartEvent;
import com.android.sfere.event.ShoppingEvent;
import com.android.sfere.feature.activity.confirm.ConfirmOrderActivity;
import com.android.sfere.feature.activity.main.MainActivity;
import com.android.sfere.net.req.ConfirmOrderReq;
import com.android.sfere.widget.listener.OnCheckBoxListener;
import com.welmenix.util.AppUtil;
import com.welmenix.util.DialogUtil;
import com.welmenix.util.GsonUtil;
import com.welmenix.util.MoneyUtil;
import com.welmenix.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CartFragment extends BaseFragment implements CartConstract.View {

    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.ic_empty)
    ImageView icEmpty;
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.tv_setting)
    TextView tvSetting;
    @BindView(R.id.cbox_all)
    CheckBox cboxAll;
    @BindView(R.id.tv_much)
    TextView tvMuch;
    @BindView(R.id.tv_clearing)
    TextView tvClearing;
    @BindView(R.id.tv_ref)
    TextView tvRef;
    @BindView(R.id.ll_all)
    LinearLayout llAll;
    @BindView(R.id.rl)
    RelativeLayout rl;
    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_cart)
    LinearLayout llCart;

    @BindView(R.id.relat_no_network)
    RelativeLayout relatNoNetwork;
    @BindView(R.id.tv_login)
    Button tvLogin;
    @BindView(R.id.rl_login)
    RelativeLayout rlLogin;
    private CartPresenter presenter;
    private CarAdapter adapter;
    /**
     * Toggled by tvSetting. In edit mode the llAll row is hidden and the bottom button label
     * switches to the removal text, which changes what a tv_clearing click does.
     */
    private boolean isEdit = false;

    private boolean isCheck = false;

    /**
     * Counts checked rows, not the sum of their quantities. For example, one checked row with
     * Number "3" adds 1.
     */
    private int mTotalNum = 0;// 商品数量
    /**
     * Replaced as a whole by each getCartListSuc, and the check and edit flags live on its items,
     * so a reload drops every selection.
     */
    private List<CarGoodBean> list = new ArrayList<>();
    /**
     * Created once in initEvent and shared by quantity edits and deletions. Each use overwrites
     * only the fields it sets.
     */
    private CartReq req;

    /**
     * Stays null until the first resetTotalNumAndTotalPrice, which is why deleteGood and clearGood
     * null-check it.
     */
    private List<String> ids;
    private List<Integer> statuses;
    /**
     * Kept as a field so that confirmOrderSuc can pass the same request on to
     * ConfirmOrderActivity.
     */
    private ConfirmOrderReq confirmOrderReq;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_store, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Registered here and unregistered in onDestroyView, so CartEvent reloads arrive only
        // while this view exists.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs on every view creation, so each new view gets a new presenter and a fresh cart
        // request.
        initEvent();
    }

    private void initEvent() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            String from = bundle.getString("from");
            // The back arrow appears only when the fragment was opened with "goodDetail", as
            // CartActivity does. Otherwise the toolbar keeps no navigation icon.
            if (from != null && !TextUtils.isEmpty(from)&&from.equals("goodDetail")){
                toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
                toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });
            }
        }
        presenter = new CartPresenter(getContext(), this);
        req = new CartReq();

        presenter.getCartList(refreshLayout);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter starts with null data, and the empty_cart view set below shows until
        // getCartListSuc supplies rows.
        recyclerView.setAdapter(adapter = new CarAdapter(R.layout.item_car, null));
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_cart, (ViewGroup) recyclerView.getParent(), false);
        adapter.setEmptyView(view);

        TextView tvSee = view.findViewById(R.id.tv_see_good);
        tvSee.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MainActivity.class));
                // Starts MainActivity, then posts a ShoppingEvent for any subscriber that reacts
                // to it.
                EventBus.getDefault().post(new ShoppingEvent());
            }
        });

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                presenter.getCartList(refreshLayout);
            }
        });

        tvSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap flips between edit and normal mode. Every row is told the new mode, and
                // the labels are recomputed.
                isEdit = !isEdit;
                isCheck = !isCheck;
                if (isEdit) {
                    tvSetting.setText("完成");
                    llAll.setVisibility(View.GONE);
                } else {
                    tvSetting.setText("编辑");
                    llAll.setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < adapter.getData().size(); i++) {
                    list.get(i).setEdit(isEdit);
                }
                adapter.notifyDataSetChanged();
                resetTotalNumAndTotalPrice();

            }
        });

        adapter.setOnCheckBoxListener(new OnCheckBoxListener() {
            @Override
            public void allCheckd() {
                // flag ends true only if every row is checked. With an empty list the loop never
                // runs and the box keeps its current state.
                boolean flag = cboxAll.isChecked();
                for (int i = 0; i < list.size(); i++) {
                    if (!list.get(i).isCheck()) {
                        flag = false;
                        break;
                    } else {
                        flag = true;
                    }
                }
                // The totals are recomputed before the box is updated, so a single row toggle also
                // refreshes the price and the button count.
                resetTotalNumAndTotalPrice();
                cboxAll.setChecked(flag);
            }
        });

        adapter.setExitChangeListener(new CarAdapter.ExitChangeListener() {
            @Override
            public void exitChange(int position, int goodNum) {
                // position is the row index and goodNum the new quantity; req is shared, so Id and
                // Number are overwritten on each edit.
                req.setId(adapter.getData().get(position).getId());
                req.setNumber("" + goodNum);
                presenter.editCartList(position, req);
            }
        });
    }

    /**
     * 重置购买商品数量和总价
     */
    private void resetTotalNumAndTotalPrice() {
        // Everything is recounted from list on each call rather than adjusted step by step, so the
        // totals cannot drift from the checks.
        mTotalNum = 0;
        double mTotalPrice = 0;
        // ids and statuses are rebuilt together, so statuses.get(i) is the status of ids.get(i).
        ids = new ArrayList<>();
        statuses = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isCheck()) {
                mTotalNum++;
                // The price and the quantity are parsed from strings. For example, checked rows
                // priced "2.5" with Number "3" and "10" with Number "1" give 7.5 + 10 = 17.5, and
                // mTotalNum is 2.
                mTotalPrice += Double.valueOf(list.get(i).getPrice()) * Double.valueOf(list.get(i).getNumber());
                ids.add(list.get(i).getId());
                statuses.add(list.get(i).getStatus());
            }
        }
        tvMuch.setText("¥" + MoneyUtil.formatMoney(mTotalPrice));


        // The edit-mode UI is reapplied here because getCartListSuc and editCartListSuc rely on
        // this call to restore it after new data.
        if (isEdit) {
            tvSetting.setText("完成");
            llAll.setVisibility(View.GONE);
        } else {
            tvSetting.setText("编辑");
            llAll.setVisibility(View.VISIBLE);
        }

        if (ids.size() > 0) {
            // The text comes from tvSetting's label. For example, with two rows checked it is
            // "结算(2)" in normal mode and "移除购物车(2)" in edit mode. tv_clearing clicks later test
            // for this text.
            tvClearing.setText(tvSetting.getText().equals("编辑") ? "结算(" + ids.size() + ")" : "移除购物车(" + ids.size() + ")");
        } else {
            tvClearing.setText(tvSetting.getText().equals("编辑") ? "结算" : "移除购物车");
        }


    }


    @OnClick({R.id.cbox_all, R.id.tv_clearing, R.id.tv_ref})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cbox_all:
                // Select-all only changes rows whose status is 1. Rows with any other status keep
                // their current check.
                boolean ischeck = cboxAll.isChecked();
                for (int i = 0; i < list.size(); i++) {
                    if (list.get(i).getStatus() == 1) {
                        list.get(i).setCheck(ischeck);
                    }
                }
                //设置全选商品价钱
                adapter.notifyDataSetChanged();
                resetTotalNumAndTotalPrice();
                break;
            case R.id.tv_clearing:
                if (!AppUtil.isFastClick()) {
                    // The action follows the button text, not isEdit directly. The text was set
                    // from isEdit by resetTotalNumAndTotalPrice.
                    String label = tvClearing.getText().toString();
                    if (label.contains("移除购物车")) {
                        deleteGood();
                    } else {
                        clearGood();
                    }
                }
                break;
            case R.id.tv_ref:
                presenter.getCartList(refreshLayout);
                break;
        }
    }

    private void deleteGood() {
        if (ids != null && ids.size() != 0) {
            showAlertDialog("", "确定要删除这些宝贝吗?", "确定", "取消", false, new DialogUtil.DialogButtonClickListener() {
                @Override
                public void onPositiveButtonClick(DialogInterface dialog) {
                    // The list's toString is stripped of its brackets. For example, [12, 15]
                    // becomes "12, 15", which is sent as Ids.
                    req.setIds(ids.toString().substring(1, ids.toString().length() - 1));
                    // Numbers is blanked because the shared req may hold values from an earlier
                    // use.
                    req.setNumbers("");
                    presenter.deleteCartGood(req);
                    dialog.dismiss();
                }

                @Override
                public void onNegativeButtonClick(DialogInterface dialog) {
                    dialog.dismiss();
                }
            });
        } else {
            showToast("请选择您要清除的宝贝!");
        }
    }

    private void clearGood() {
        if (ids != null && ids.size() != 0) {
            // Any checked row with status 2 stops checkout with a toast, before a request is
            // built.
            for (int i = 0; i < statuses.size(); i++) {
                if (statuses.get(i) == 2) {
                    showToast("请勿勾选失效商品!");
                    return;
                }
            }
            confirmOrderReq = new ConfirmOrderReq();
            confirmOrderReq.setType("1");
            // Unlike deleteGood, which sends the bracket-stripped list, checkout passes ids
            // through GsonUtil.toJsonStr.
            confirmOrderReq.setShopcartIds(GsonUtil.toJsonStr(ids));
            // On success confirmOrderSuc opens ConfirmOrderActivity with this same
            // confirmOrderReq.
            presenter.confirmOrder(confirmOrderReq);
        } else {
            showToast("请选择您要购买的宝贝!");
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The views are unbound and events stopped, so the callbacks no longer touch a destroyed
        // layout through the event path.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CartEvent event) {
        presenter.getCartList(refreshLayout);
    }

    @Override
    public void getCartListSuc(CartBean bean) {
        // list now points at the server's goods, so later index-based edits use this new list.
        list = bean.getGoods();
        if (refreshLayout != null) refreshLayout.setRefreshing(false);
        relatNoNetwork.setVisibility(View.GONE);
        // An empty cart hides the rl row and the edit toggle, and shows a plain title. Otherwise
        // the title carries the row count, for example "购物车(4)".
        if (list.isEmpty()) {
            rl.setVisibility(View.GONE);
            tvTitle.setText("购物车");
            tvSetting.setVisibility(View.GONE);
        } else {
            rl.setVisibility(View.VISIBLE);
            tvTitle.setText("购物车(" + list.size() + ")");
            tvSetting.setVisibility(View.VISIBLE);
        }

        adapter.setNewData(list);

        // Every fresh load starts with nothing checked and the select-all box cleared, while the
        // current edit mode is kept.
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setCheck(false);
        }
        cboxAll.setChecked(false);
        for (int i = 0; i < list.size(); i++) {
            list.get(i).setEdit(isEdit);
        }

        resetTotalNumAndTotalPrice();
    }

    @Override
    public void deleteCartGoodSuc() {
        // A successful delete reloads the whole cart instead of removing rows locally, which also
        // clears the checks.
        presenter.getCartList(refreshLayout);
    }

    @Override
    public void clearCartSuc() {
    }

    @Override
    public void editCartListSuc(int num, int position) {
        // position indexes list, which must still be the list the edit was made on.
        list.get(position).setNumber("" + num);
        // The adapter is handed list again so that the new quantity shows, and then the total is
        // recomputed with it.
        adapter.setNewData(list);
        resetTotalNumAndTotalPrice();
    }

    @Override
    public void confirmOrderSuc(Confirmbean confirmbean) {
        Intent intent = new Intent(getContext(), ConfirmOrderActivity.class);
        intent.putExtra("info", confirmbean);
        // These fixed extras go along with the server's Confirmbean and the original request.
        intent.putExtra("type", "1");
        intent.putExtra("category", "1");
        intent.putExtra("req", confirmOrderReq);
        startActivity(intent);
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // The spinner is stopped here as well, since a failed pull-to-refresh would otherwise keep
        // spinning.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }

        // Code "2000" shows the no-network panel; the next cart that loads hides it.
        if (code.equals("2000")) {
            relatNoNetwork.setVisibility(View.VISIBLE);
        }
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Each time the fragment is shown or hidden, the no-network panel is shown if there is no
        // connection. It is never hidden here.
        if(!NetUtil.isConnected(getActivity())){
            relatNoNetwork.setVisibility(View.VISIBLE);
        }
    }
}
