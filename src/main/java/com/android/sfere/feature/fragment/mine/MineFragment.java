/*
 * Drives the account tab: it shows the signed-in user's name, points, avatar, unread-message dot
 * and per-status order counts, and routes taps to other screens. MinePresenter is created once the
 * view exists. It loads user info and order statistics, then calls back getUserInfoSuc and
 * getOrderStatisticsSuc, which read the shared UserInfoManager singleton and fill the bound views.
 * Order counts are reloaded on each resume and on pay, cart and order-action events, but only
 * while logged in. EventBus registration lasts from onCreateView to onDestroyView, so subscribers
 * act while ButterKnife bindings exist. A no-network panel is shown on error code 2000, or when
 * visibility changes while offline, and is hidden by a successful user info load.
 */
package com.android.sfere.feature.fragment.mine;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.OrderStatisticsbean;
import com.android.sfere.bean.YSFUser;
import com.android.sfere.event.AvaterEvent;
import com.android.sfere.event.CartEvent;
import com.android.sfere.event.ExchangeSucEvent;
import com.android.sfere.event.OrderActionEvent;
import com.android.sfere.event.PayEvent;
import com.android.sfere.event.UnReadNewEvent;
import com.android.sfere.event.UserEvent;
import com.android.sfere.feature.activity.H5Activity;
import com.android.sfere.feature.activity.SetActivity;
import com.android.sfere.feature.activity.address.AddressActivity;
import com.android.sfere.feature.activity.exchangeStore.ExchangeStoreActivity;
import com.android.sfere.feature.activity.goodDetail.GoodDetailActivity;
import com.android.sfere.feature.activity.helpCenter.HelpCenterActivity;
import com.android.sfere.feature.activity.intenger.IntengerActivity;
import com.android.sfere.feature.activity.interactive.ScanActivity;
import com.android.sfere.feature.activity.message.MessageActivity;
import com.android.sfere.feature.activity.news.NewsActivity;
import com.android.sfere.feature.activity.order.OrderListActivity;
import com.android.sfere.feature.activity.see_collect.CollectActivity;
import com.android.sfere.feature.activity.see_collect.HistoryActivity;
import com.android.sfere.feature.activity.userinfo.UserInfoActivity;
import com.android.sfere.feature.activity.yhq.YHQActivity;
import com.android.sfere.widget.roundimageview.RoundedImageView;
import com.welmenix.user.UserInfo;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;
import com.welmenix.util.GlideUtil;
import com.welmenix.util.NetUtil;
import com.google.gson.Gson;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.OnMessageItemClickListener;
import com.qiyukf.unicorn.api.UICustomization;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFOptions;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineFragment extends BaseFragment implements MineConstract.View {

    @BindView(R.id.iv_headshot)
    RoundedImageView ivHeadshot;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.iv_message)
    ImageView ivMessage;
    @BindView(R.id.ibtn_set)
    ImageButton ibtnSet;
    /**
     * Released in onDestroyView so the bound view fields stop pointing into the destroyed layout.
     */
    Unbinder unbinder;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.tv_order_all)
    TextView tvOrderAll;
    @BindView(R.id.ll_wait_pay)
    LinearLayout llWaitPay;
    @BindView(R.id.tv_wait_pay)
    TextView tvWaitPay;
    @BindView(R.id.ll_wait_send)
    LinearLayout llWaitSend;
    @BindView(R.id.tv_wait_send)
    TextView tvWaitSend;
    @BindView(R.id.ll_wait_get)
    LinearLayout llWaitGet;
    @BindView(R.id.tv_wait_get)
    TextView tvWaitGet;
    @BindView(R.id.ll_wait_appraise)
    LinearLayout llWaitAppraise;
    @BindView(R.id.tv_wait_appraise)
    TextView tvWaitAppraise;
    @BindView(R.id.ll_after_sale)
    LinearLayout llAfterSale;
    @BindView(R.id.tv_after_sale)
    TextView tvAfterSale;
    @BindView(R.id.ll_address)
    LinearLayout llAddress;
    @BindView(R.id.ll_integer)
    LinearLayout llInteger;
    @BindView(R.id.ll_collect)
    LinearLayout llCollect;
    @BindView(R.id.ll_history)
    LinearLayout llHistory;
    @BindView(R.id.ll_yhq)
    LinearLayout llYhq;
    @BindView(R.id.tv_call_us)
    TextView tvCallUs;
    @BindView(R.id.tv_about_us)
    TextView tvAboutUs;
    @BindView(R.id.tv_help)
    TextView tvHelp;
    @BindView(R.id.tv_num)
    TextView tvNum;
    @BindView(R.id.iv_point)
    ImageView ivPoint;
    @BindView(R.id.frame_news)
    FrameLayout frameNews;
    @BindView(R.id.relat_no_network)
    RelativeLayout relatNoNetwork;
    /**
     * Shared by most click branches. Each branch overwrites it before starting an activity, so it
     * carries nothing from one tap to the next.
     */
    private Intent intent;
    /**
     * Created in onViewCreated. onResume and the order event handlers call it without a null
     * check, so they rely on onViewCreated having run first.
     */
    private MinePresenter presenter;
    /**
     * Cached by getUserInfoSuc. The UserEvent and AvaterEvent handlers act only once it is
     * non-null, which means after the first successful user info load, but they read current data
     * from UserInfoManager.
     */
    private UserInfo userInfo;
    @BindView(R.id.ll_kefu)
    LinearLayout llKefu;
    @BindView(R.id.ll_store)
    LinearLayout llStore;
    @BindView(R.id.tv_ref)
    TextView tvRef;


    /**
     * Inflates the layout, binds the views and registers for EventBus events. This registration is
     * paired with the unregister in onDestroyView, so a recreated view registers again without
     * being registered twice.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mine, container, false);
        unbinder = ButterKnife.bind(this, view);
        EventBus.getDefault().register(this);

        return view;
    }


    /**
     * Builds the presenter only after the view exists, then starts the first user info request.
     * Its result arrives through getUserInfoSuc on success or onError on failure.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new MinePresenter(getContext(), this);
        initEvent();
    }

    /**
     * Refreshes the order badges each time the screen comes back to the foreground. When the user
     * is logged out the request is skipped, so the badges keep whatever they last showed.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(UserInfoManager.getInstance().isLogin()) {
            presenter.getOrderStatistics();
        }
    }

    /**
     * Runs the initial data load. The tv_ref tap repeats the same request as a manual retry.
     */
    private void initEvent() {
        presenter.getUserInfo();

    }


    /**
     * Single handler for every bound tap target. Most branches do nothing when AppUtil.isFastClick
     * reports a fast click; the points entry and the refresh text have no such check. frame_news
     * and iv_message fall through to one branch, so both open the message list.
     */
    @OnClick({R.id.frame_news, R.id.tv_news, R.id.iv_message, R.id.ibtn_set, R.id.iv_headshot, R.id.tv_order_all, R.id.ll_wait_pay, R.id.ll_wait_send, R.id.ll_wait_get, R.id.ll_wait_appraise, R.id.ll_after_sale, R.id.ll_address, R.id.ll_integer, R.id.ll_collect, R.id.ll_history, R.id.ll_yhq, R.id.tv_call_us, R.id.tv_about_us, R.id.tv_help, R.id.ll_interactive, R.id.ll_kefu, R.id.ll_store,R.id.tv_ref})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.frame_news:
            case R.id.iv_message:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), MessageActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.ibtn_set:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), SetActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.iv_headshot:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), UserInfoActivity.class);
                    startActivity(intent);
                }
                break;
            // The all-orders link and the five status tiles all open OrderListActivity. They
            // differ only in the label string passed under the order_list_state extra.
            case R.id.tv_order_all:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("order_list_state", "全部");
                    startActivity(intent);
                }
                break;
            case R.id.ll_wait_pay:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("order_list_state", "待付款");
                    startActivity(intent);
                }
                break;
            case R.id.ll_wait_send:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("order_list_state", "待发货");
                    startActivity(intent);
                }
                break;
            case R.id.ll_wait_get:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("order_list_state", "待收货");
                    startActivity(intent);
                }
                break;
            case R.id.ll_wait_appraise:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("order_list_state", "待评价");
                    startActivity(intent);
                }
                break;
            case R.id.ll_after_sale:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), OrderListActivity.class);
                    intent.putExtra("order_list_state", "售后");
                    startActivity(intent);
                }
                break;
            case R.id.ll_address:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), AddressActivity.class);
                    startActivity(intent);
                }
                break;
            // Passes the current points from UserInfoManager's user info as the integer extra.
            // This branch has no fast-click check, unlike its neighbours.
            case R.id.ll_integer:
                intent = new Intent(getContext(), IntengerActivity.class);
                intent.putExtra("integer", UserInfoManager.getInstance().getUserInfo().getJifen());
                startActivity(intent);
                break;
            case R.id.ll_collect:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), CollectActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_history:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), HistoryActivity.class);
                    startActivity(intent);
                }
                break;
            case R.id.ll_yhq:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), YHQActivity.class);
                    startActivity(intent);
                }
                break;
            // The contact and about pages both open in the generic H5Activity, which receives the
            // page title and address as the title and url extras.
            case R.id.tv_call_us:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), H5Activity.class);
                    intent.putExtra("title", "联系我们");
                    intent.putExtra("url", "https://api.shop.example/html/contact.html");
                    startActivity(intent);
                }
                break;
            case R.id.tv_news:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), NewsActivity.class);
                    startActivity(intent);
                }
                break;

            case R.id.tv_about_us:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), H5Activity.class);
                    intent.putExtra("title", "关于我们");
                    intent.putExtra("url", "https://api.shop.example/html/about.html?Id=31");
                    startActivity(intent);
                }
                break;
            case R.id.tv_help:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), HelpCenterActivity.class);
                    startActivity(intent);
                }
                break;

            // Scanning needs a network connection and three runtime permissions. When offline, a
            // toast is shown and onClick returns at once. Otherwise RxPermissions requests camera,
            // phone-state and storage access, and the consumer receives true only if all three are
            // granted, which starts ScanActivity. Any denial shows a toast instead.
            case R.id.ll_interactive:
                if (!AppUtil.isFastClick()) {
                    if (!NetUtil.isConnected(getContext())) {
                        showToast("网络断开，请重新连接！");
                        return;
                    }

                    RxPermissions rxPermission = new RxPermissions(getActivity());
                    rxPermission
                            .request(Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE)
                            .subscribe(new Consumer<Boolean>() {
                                @Override
                                public void accept(Boolean granted) throws Exception {
                                    if (granted) {
                                        // 已经获取权限
                                        startActivity(new Intent(getContext(), ScanActivity.class));

                                    } else {
                                        // 未获取权限
                                        showToast("App未能获取全部需要的相关权限，部分功能可能不能正常使用.");
                                    }
                                }
                            });

                }

                break;

            // Opens the Unicorn customer-service screen with a fixed greeting prompt. It then
            // installs a link-click handler, the avatars and the user's details. The service
            // activity is started first, and the options and user info are applied afterwards
            // within the same tap.
            case R.id.ll_kefu:
                if (!AppUtil.isFastClick()) {
                    ConsultSource source = new ConsultSource(null, null, null);
                    source.prompt = ("很高兴，小助手为您服务！");
                    Unicorn.openServiceActivity(getContext(), "示例商城客服", source);

                    YSFOptions options = new YSFOptions();
                    OnMessageItemClickListener msgClick = new OnMessageItemClickListener() {
                        @Override
                        public void onURLClicked(Context context, String url) {
                            // Splits the tapped link on id= and opens the goods detail only when
                            // the split yields exactly two parts and the second is non-empty. For
                            // goods?id=42 the parts are goods? and 42, so goodId is 42. A link
                            // without id= gives one part and is ignored. So is a link ending in
                            // id=, because split drops the trailing empty string.
                            String[] merchandiseId = url.split("id=");
                            if (merchandiseId.length == 2) {
                                String goodId = merchandiseId[1];
                                if (!TextUtils.isEmpty(goodId)) {
                                    startActivity(new Intent(getContext(), GoodDetailActivity.class).putExtra("goodId", goodId));
                                }
                            }
                        }
                    };

                    // The customization object is attached to options before its avatar fields are
                    // filled. Because options holds the same object, the later assignments are
                    // still present when updateOptions runs.
                    UICustomization uiCustomization = new UICustomization();
                    options.onMessageItemClickListener = (msgClick);
                    options.uiCustomization = (uiCustomization);

                    uiCustomization.leftAvatar = ("");//此处为客服头像url
                    // A null user photo is sent as an empty string rather than null.
                    uiCustomization.rightAvatar = (UserInfoManager.getInstance().getUserInfo().getPhoto() == null ? "" : UserInfoManager.getInstance().getUserInfo().getPhoto());//此处为用户头像url
                    Unicorn.updateOptions(options);

                    // Builds three key/value entries, real_name, mobile_phone and avatar, and
                    // hands them to Unicorn as one JSON array produced by Gson.
                    YSFUserInfo userInfo = new YSFUserInfo();
                    List<YSFUser> mListUser = new ArrayList<>();
                    // real_name falls back to the mobile number when the nickname is empty. In the
                    // next two entries, a null mobile or photo becomes an empty string.
                    YSFUser rName = new YSFUser("real_name",
                            UserInfoManager.getInstance().getUserInfo().getNickName().isEmpty() ? UserInfoManager.getInstance().getUserInfo().getMobile() : UserInfoManager.getInstance().getUserInfo().getNickName());

                    YSFUser rMoblie = new YSFUser("mobile_phone",
                            UserInfoManager.getInstance().getUserInfo().getMobile() == null ? "" : UserInfoManager.getInstance().getUserInfo().getMobile());

                    YSFUser rAvatar = new YSFUser("avatar",
                            UserInfoManager.getInstance().getUserInfo().getPhoto() == null ? "" : UserInfoManager.getInstance().getUserInfo().getPhoto());

                    mListUser.add(rName);
                    mListUser.add(rMoblie);
                    mListUser.add(rAvatar);
                    userInfo.data = new Gson().toJson(mListUser);
                    Unicorn.setUserInfo(userInfo);

                }
                break;

            // Opens the points store and passes the current points, read the same way as in the
            // points entry branch.
            case R.id.ll_store:
                if (!AppUtil.isFastClick()) {
                    intent = new Intent(getContext(), ExchangeStoreActivity.class);
                    intent.putExtra("integer", UserInfoManager.getInstance().getUserInfo().getJifen());
                    startActivity(intent);
                }
                break;
            // Retries the user info load; on success, getUserInfoSuc hides relatNoNetwork. The
            // null check covers a tap that arrives before onViewCreated has created the presenter.
            case R.id.tv_ref:
                if(presenter!=null) {
                    presenter.getUserInfo();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Unregisters from EventBus before unbinding, so no subscriber runs against view fields that
     * have been released.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        unbinder.unbind();
    }

    /**
     * Updates the displayed name after a profile change: the nickname, or the mobile number when
     * the nickname is empty. It runs on the main thread because it touches views, and it does
     * nothing until getUserInfoSuc has cached userInfo.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent userBean) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (this.userInfo != null) {
            tvName.setText(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getMobile() : userInfo.getNickName());
        }
    }

    /**
     * Reloads the circular avatar from the photo stored in UserInfoManager, under the same
     * cached-userInfo condition as the name handler.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvaterEvent avaterEvent) {
        UserInfo userInfo = UserInfoManager.getInstance().getUserInfo();
        if (this.userInfo != null) {
            GlideUtil.loadCircleImg(getContext(), userInfo.getPhoto(), ivHeadshot);
        }
    }

    /**
     * Shows the points balance carried by the exchange event itself instead of reading it from
     * UserInfoManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ExchangeSucEvent exchangeSucEvent) {
        tvNum.setText("我的积分：" + exchangeSucEvent.getJifen());
    }

    /**
     * Payment, cart and order-action events each request fresh order statistics while the user is
     * logged in, so the order badges follow those actions without waiting for a resume.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(PayEvent payEvent) {
        if(UserInfoManager.getInstance().isLogin()) {
            presenter.getOrderStatistics();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CartEvent cartEvent) {
        if(UserInfoManager.getInstance().isLogin()) {
            presenter.getOrderStatistics();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(OrderActionEvent orderActionEvent) {
        if(UserInfoManager.getInstance().isLogin()) {
            presenter.getOrderStatistics();
        }
    }


    /**
     * Refreshes the points text and the unread dot from UserInfoManager. A count above zero shows
     * the dot. Otherwise it becomes INVISIBLE rather than GONE, which keeps its space in the
     * layout.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UnReadNewEvent unReadNewEvent) {
        tvNum.setText("我的积分：" + UserInfoManager.getInstance().getUserInfo().getJifen());
        int unReadNumber = UserInfoManager.getInstance().getUserInfo().getUnReadNumber();
        if (unReadNumber > 0) {
            ivPoint.setVisibility(View.VISIBLE);
        } else {
            ivPoint.setVisibility(View.INVISIBLE);
        }
    }


    /**
     * Called after the presenter's user info load succeeds. It hides the no-network panel first,
     * even when no user info is stored, then fills the name, points, avatar and unread dot.
     * Example: with an empty nickname and a set mobile, the mobile is shown; an unread count of 2
     * shows the dot and 0 hides it.
     */
    @Override
    public void getUserInfoSuc() {
        userInfo = UserInfoManager.getInstance().getUserInfo();
        relatNoNetwork.setVisibility(View.GONE);

        if (userInfo != null) {
            tvName.setText(TextUtils.isEmpty(userInfo.getNickName()) ? userInfo.getMobile() : userInfo.getNickName());
            tvNum.setText("我的积分：" + userInfo.getJifen());
            GlideUtil.loadCircleImg(getContext(), userInfo.getPhoto(), ivHeadshot);

            int unReadNumber = UserInfoManager.getInstance().getUserInfo().getUnReadNumber();
            if (unReadNumber > 0) {
                ivPoint.setVisibility(View.VISIBLE);
            } else {
                ivPoint.setVisibility(View.INVISIBLE);
            }

        }

    }

    /**
     * Maps each status count to its badge. A positive count shows the badge with the number as
     * text; zero or below hides it with GONE. For pendingPayment 3 and afterSales 0, the wait-pay
     * badge reads 3 and the after-sale badge disappears.
     */
    @Override
    public void getOrderStatisticsSuc(OrderStatisticsbean orderStatisticsbean) {

        if (orderStatisticsbean.getPendingPayment() > 0) {
            tvWaitPay.setVisibility(View.VISIBLE);
            tvWaitPay.setText(orderStatisticsbean.getPendingPayment() + "");
        }else{
            tvWaitPay.setVisibility(View.GONE);
        }

        if (orderStatisticsbean.getPendingSend() > 0) {
            tvWaitSend.setVisibility(View.VISIBLE);
            tvWaitSend.setText(orderStatisticsbean.getPendingSend() + "");
        }else{
            tvWaitSend.setVisibility(View.GONE);
        }

        if (orderStatisticsbean.getPendingReceipt() > 0) {
            tvWaitGet.setVisibility(View.VISIBLE);
            tvWaitGet.setText(orderStatisticsbean.getPendingReceipt() + "");
        }else {
            tvWaitGet.setVisibility(View.GONE);
        }
        if (orderStatisticsbean.getPendingEvaluated() > 0) {
            tvWaitAppraise.setVisibility(View.VISIBLE);
            tvWaitAppraise.setText(orderStatisticsbean.getPendingEvaluated() + "");
        }else {
            tvWaitAppraise.setVisibility(View.GONE);
        }
        if (orderStatisticsbean.getAfterSales() > 0) {
            tvAfterSale.setVisibility(View.VISIBLE);
            tvAfterSale.setText(orderStatisticsbean.getAfterSales() + "");
        }else{
            tvAfterSale.setVisibility(View.GONE);
        }


    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Shows the no-network layout when visibility changes while offline. A user info load that
        // succeeds hides it again.
        if(!NetUtil.isConnected(getActivity())){
            // The hidden flag is not checked, so this runs both when the fragment is hidden and
            // when it is shown again.
            relatNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // Only error code 2000 shows the no-network panel; other codes get just the base class
        // handling.
        if(code.equals("2000")){
            relatNoNetwork.setVisibility(View.VISIBLE);
        }
    }
}
