/*
 * Shows a three-level category tree loaded by one request. The first-level list is kept in
 * classifyList; tapping the bar opens a popup over it, and choosing an entry marks it checked,
 * puts its title on the bar and hands its children to the left list. Picking in the left list
 * fills the three-column grid through the adapter listener, and a grid item opens the goods list.
 * On resume a logged-in user is reloaded to show or hide the unread dot. A no-network panel
 * appears on error code "2000", or when the tab is shown while offline.
 */
package com.android.sfere.feature.fragment.categories;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.adapter.CategorySecondAdapter;
import com.android.sfere.adapter.CategoryThirdAdapter;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.CategoriesBean;
import com.android.sfere.feature.activity.goodlist.GoodListActivity;
import com.android.sfere.feature.activity.login.LoginActivity;
import com.android.sfere.feature.activity.message.MessageActivity;
import com.android.sfere.view.PopCategory;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.welmenix.user.UserInfoManager;
import com.welmenix.util.AppUtil;
import com.welmenix.util.NetUtil;

import java.util.List;

/**
 * Categories tab: the first level is picked in PopCategory from the bar, the second level is the
 * left list and the third level the grid, whose items open GoodListActivity.
 */
public class ClassifyFragment extends BaseFragment implements ClassifyConstract.View {

    /**
     * Set in onCreateView and released in onDestroyView, so the bound views below are usable only
     * between those two calls.
     */
    Unbinder unbinder;
    @BindView(R.id.ll_bar)
    LinearLayout llBar;
    @BindView(R.id.tv_category)
    TextView tvCategory;
    @BindView(R.id.iv_point)
    ImageView ivPoint;
    @BindView(R.id.recyclerview_second)
    RecyclerView recyclerviewSecond;
    @BindView(R.id.recyclerview_third)
    RecyclerView recyclerviewThird;
    @BindView(R.id.relat_no_network)
    RelativeLayout relatNoNetwork;

    /**
     * Created anew in onViewCreated, so each view of this fragment gets its own presenter.
     */
    private ClassifyPresenter presenter;
    private CategorySecondAdapter secondAdapter;
    private CategoryThirdAdapter thirdAdapter;
    /**
     * The first-level categories from the last successful load: null until the first reply
     * arrives, and replaced whole by every later one.
     */
    private List<CategoriesBean> classifyList;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_classify, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        presenter = new ClassifyPresenter(getContext(), this);
        initView();
        presenter.getClassifyList();
    }

    /**
     * Both adapters start with no data; the left list fills when a first level is selected, and
     * the grid fills when a second level is picked.
     */
    private void initView() {
        recyclerviewSecond.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerviewSecond.setAdapter(secondAdapter = new CategorySecondAdapter(R.layout.item_category_second, null));
        // Three columns, so seven third-level items lay out as rows of 3, 3 and 1.
        recyclerviewThird.setLayoutManager(new GridLayoutManager(getContext(), 3));
        recyclerviewThird.setAdapter(thirdAdapter = new CategoryThirdAdapter(R.layout.item_category_third, null));

        // A chosen second level shows its third level in the grid.
        secondAdapter.setListener(new CategorySecondAdapter.OnSecondAdapterSelectedChanged() {
            @Override
            public void onClickSelect(int position, List<CategoriesBean.ChildBeanX.ChildBean> data) {
                thirdAdapter.setNewData(data);
            }
        });

        thirdAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The item is read from the grid's current data at the tapped position, and its
                // title and id go to the goods list as "title" and "categoryId".
                CategoriesBean.ChildBeanX.ChildBean item = thirdAdapter.getItem(position);
                Intent intent = new Intent(getContext(), GoodListActivity.class);
                intent.putExtra("title", item.getTitle());
                intent.putExtra("categoryId", item.getId());
                startActivity(intent);
            }
        });
    }

    /**
     * Marks the first level at position as chosen and shows its second level.
     */
    private void selectCategory(int position) {
        // Exactly one entry ends up checked. With three categories and position 1, the flags
        // become false, true, false, which is what the popup is given to mark.
        for (int i = 0; i < classifyList.size(); i++) {
            classifyList.get(i).setCheck(i == position);
        }
        tvCategory.setText(classifyList.get(position).getTitle());
        secondAdapter.changeData(classifyList.get(position).getChild());
    }

    @OnClick({R.id.tv_category, R.id.frame_news, R.id.tv_ref})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_category:
                // Quick repeated taps are dropped, so one tap opens at most one popup.
                if (!AppUtil.isFastClick()) {
                    // Built on each tap, so the marked category is the current one.
                    PopCategory popCategory = new PopCategory(getActivity(), new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
                        @Override
                        public void onItemClick(View view, int position) {
                            selectCategory(position);
                        }
                    });
                    popCategory.setData(classifyList);
                    popCategory.showAsDropDown(llBar);
                }
                break;
            case R.id.frame_news:
                if (!AppUtil.isFastClick()) {
                    // An empty token counts as logged out, so the message screen is reached only
                    // after login.
                    if (TextUtils.isEmpty(UserInfoManager.getInstance().getToken())) {  //没有登录
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    } else {
                        startActivity(new Intent(getContext(), MessageActivity.class));
                    }
                }
                break;
            case R.id.tv_ref:
                // A successful reload hides the no-network panel and selects the first category
                // again.
                presenter.getClassifyList();
                break;
        }
    }

    @Override
    public void getClassifyListSuc(List<CategoriesBean> classifyList) {
        // Hidden before the list is used, so an earlier no-network panel goes away once data
        // arrives.
        relatNoNetwork.setVisibility(View.GONE);
        this.classifyList = classifyList;
        // An empty reply selects nothing, so the bar title and both lists keep what they showed
        // before.
        if (!classifyList.isEmpty()) {
            selectCategory(0);
        }
    }

    @Override
    public void getUserInfoSuc() {
        int unReadNumber = UserInfoManager.getInstance().getUserInfo().getUnReadNumber();
        // Any positive count shows the dot, for example 3 unread. Zero hides it with INVISIBLE,
        // which keeps its space in the layout.
        if (unReadNumber > 0) {
            ivPoint.setVisibility(View.VISIBLE);
        } else {
            ivPoint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skipped when logged out, so the dot keeps its last state.
        if (UserInfoManager.getInstance().isLogin()) {
            presenter.getUserInfo();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // This only shows the panel; it is hidden again by the next successful category load, not
        // here.
        if (!NetUtil.isConnected(getActivity())) {
            relatNoNetwork.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        presenter.clear();
        unbinder.unbind();
    }

    @Override
    public void onError(String code, String msg) {
        // Runs the base handling first. The presenter's own error consumer passes an empty code,
        // which never matches "2000" and so never shows the panel.
        super.onError(code, msg);
        // Code "2000" is no network: the panel's tv_ref loads the categories again.
        if (code.equals("2000")) {
            relatNoNetwork.setVisibility(View.VISIBLE);
        }
    }
}
