/*
 * Shows a two-column grid of goods chosen by the category, keyword and tag extras of the starting
 * intent, with a horizontal strip of sub-level chips and sort and filter buttons above it. One
 * shared ClassifyGoodReq carries every query: sort buttons, chip taps and filter results change
 * its fields and call refresh, which sets page 1, while reaching the end of the list calls
 * loadMore to step the page. GoodListPresenter sends the request and answers through getListSuc,
 * which replaces or appends grid rows according to the request's page number, or through onError,
 * which takes back a failed page step.
 */
package com.android.sfere.feature.activity.goodlist;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.adapter.GoodListAdapter;
import com.android.sfere.adapter.GoodListHeadAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.bean.GoodListBean;
import com.android.sfere.feature.activity.goodDetail.GoodDetailActivity;
import com.android.sfere.feature.fragment.fliter.FilterPopActivity;
import com.android.sfere.net.req.ClassifyGoodReq;
import com.welmenix.util.DensityUtil;
import com.welmenix.util.GsonUtil;
import com.welmenix.view.MySwipeRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 商品分类列表
 */
public class GoodListActivity extends BaseActivity implements GoodListConstract.View {
    @BindView(R.id.action_bar)
    AppBarLayout actionBar;
    @BindView(R.id.img_setting)
    ImageView imgSetting;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.rbZh)
    RadioButton rbZh;
    @BindView(R.id.rbHot)
    RadioButton rbHot;
    @BindView(R.id.rbNew)
    RadioButton rbNew;
    @BindView(R.id.rbPrice)
    RadioButton rbPrice;
    @BindView(R.id.rb_filtrate)
    RadioButton rbFiltrate;
    @BindView(R.id.ll_filtrate)
    LinearLayout llFiltrate;
    /**
     * Raw intent extras, any of which may be null; they become empty strings only when copied into
     * classifyGoodReq.
     */
    private String title;
    private String categoryId;
    private String keyword;
    private String tagIds;

    private GoodListPresenter presenter;
    @BindView(R.id.radiogroup1)
    RadioGroup radiogroup1;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.refreshLayout)
    MySwipeRefreshLayout refreshLayout;
    @BindView(R.id.ll_view)
    LinearLayout llView;
    @BindView(R.id.ll_view1)
    LinearLayout llView1;
    @BindView(R.id.ll_view2)
    LinearLayout llView2;
    @BindView(R.id.ll_view3)
    LinearLayout llView3;
    @BindView(R.id.ll_view4)
    LinearLayout llView4;
    @BindView(R.id.ll_view5)
    LinearLayout llView5;
    @BindView(R.id.recycler_header)
    RecyclerView recyclerHeader;
    @BindView(R.id.ll_body)
    LinearLayout llBody;
    /**
     * One request reused for every fetch: refresh and loadMore change it in place, and getListSuc
     * and onError read its page number back to tell a first page from a later one.
     */
    private ClassifyGoodReq classifyGoodReq;
    private GoodListAdapter adapter;
    private GoodListHeadAdapter headerAdapter;
    /**
     * Set after the first successful response so the chip strip is filled once; later responses,
     * including those caused by a chip tap, leave the chips and their checked state as they are.
     */
    private boolean isfirst = false;
    private String TopTagId;
    private String FourLevelId;
    /**
     * Last response, kept so the filter button can pass its tag data and current tag ids to
     * FilterPopActivity.
     */
    private GoodListBean bean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_classify_list);
        ButterKnife.bind(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back_left_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Extras are read before initEvent because initEvent copies them into the request and
        // starts the first refresh.
        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        keyword = intent.getStringExtra("keyword");
        categoryId = intent.getStringExtra("categoryId");
        tagIds = intent.getStringExtra("TagIds");
        TopTagId = intent.getStringExtra("TopTagId");

        tvTitle.setText(TextUtils.isEmpty(title) ? "" : title);
        initEvent();
    }

    private void initEvent() {
        classifyGoodReq = new ClassifyGoodReq();
        // Null extras are sent as empty strings rather than null.
        classifyGoodReq.setCategoryId(categoryId == null ? "" : categoryId);
        classifyGoodReq.setKeyWord(keyword == null ? "" : keyword);
        classifyGoodReq.setTagIds(tagIds == null ? "" : tagIds);
        classifyGoodReq.setTopTagId(TopTagId == null ? "" : TopTagId);
        // The presenter must exist before the refresh at the end of this method, and before any
        // click, since every fetch goes through it.
        presenter = new GoodListPresenter(this, this);
        recyclerHeader.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        headerAdapter = new GoodListHeadAdapter(R.layout.item_good_list_head, null);
        recyclerHeader.setAdapter(headerAdapter);
        recyclerview.setHasFixedSize(true);
        recyclerview.setLayoutManager(new GridLayoutManager(this, 2));
        // The grid adapter starts with no rows; the first page arrives through getListSuc.
        adapter = new GoodListAdapter(R.layout.item_hotgood_list, null, 0);
        recyclerview.setAdapter(adapter);
        adapter.setEmptyView(LayoutInflater.from(this).inflate(R.layout.layout_empty_list, (ViewGroup) recyclerview.getParent(), false));
        adapter.isFirstOnly(false);
        adapter.openLoadAnimation();
        // Gives the adapter a page size of 10; reaching the end calls loadMore, and getListSuc
        // then turns load-more on or off by the total count.
        adapter.openLoadMore(10, true);
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        recyclerview.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // With space at 18px, position 4 is column 0 and gets left 0 and right 18 - 9 = 9;
                // position 5 is column 1 and gets left 9 and right 18 - 18 = 0. The two cells
                // share an 18px gap in the middle and have none at the outer edges.
                int space = DensityUtil.dip2px(GoodListActivity.this, 6);
                int colums = (parent.getChildAdapterPosition(view)) % 2;
                //设置左右的偏移量
                outRect.left = colums * space / 2;
                outRect.right = space - (colums + 1) * space / 2;
            }
        });
        adapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The detail screen receives the id of the tapped row as goodId.
                startActivity(new Intent(GoodListActivity.this, GoodDetailActivity.class)
                        .putExtra("goodId", adapter.getData().get(position).getId()));
            }
        });
        headerAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Exactly one chip stays checked: the tapped one is set, all others are cleared,
                // then the whole strip is redrawn.
                for (int i = 0; i < headerAdapter.getData().size(); i++) {
                    if (i == position) {
                        headerAdapter.getData().get(position).setCheck(true);
                    } else {
                        headerAdapter.getData().get(i).setCheck(false);
                    }
                }
                headerAdapter.notifyDataSetChanged();
                // The chip id narrows the query and refresh restarts at page 1; the chip list
                // itself is not reloaded because isfirst is already set.
                classifyGoodReq.setFourLevelId(headerAdapter.getData().get(position).getId());
                refresh();
            }
        });
        // First fetch, at page 1, with only the intent's fields and no sort set yet.
        refresh();
    }

    /**
     * Request code for the filter screen, matched in onActivityResult.
     */
    private static final int CHOOSE_TAG = 1000;

    @OnClick({R.id.rbZh, R.id.rbHot, R.id.rbNew, R.id.rbPrice, R.id.rb_filtrate})
    public void onClick(View view) {
        // Each sort button shows only its own indicator, puts its sort code into the request and
        // reloads from page 1; none of them makes llView5 visible, and the filter button leaves
        // the indicators unchanged.
        switch (view.getId()) {
            case R.id.rbZh:
                llView1.setVisibility(View.VISIBLE);
                llView2.setVisibility(View.INVISIBLE);
                llView3.setVisibility(View.INVISIBLE);
                llView4.setVisibility(View.INVISIBLE);
                llView5.setVisibility(View.INVISIBLE);

                classifyGoodReq.setSort("1");
                refresh();
                break;
            case R.id.rbHot:
                llView1.setVisibility(View.INVISIBLE);
                llView2.setVisibility(View.VISIBLE);
                llView3.setVisibility(View.INVISIBLE);
                llView4.setVisibility(View.INVISIBLE);
                llView5.setVisibility(View.INVISIBLE);
                classifyGoodReq.setSort("2");
                refresh();
                break;
            case R.id.rbNew:
                llView1.setVisibility(View.INVISIBLE);
                llView2.setVisibility(View.INVISIBLE);
                llView3.setVisibility(View.VISIBLE);
                llView4.setVisibility(View.INVISIBLE);
                llView5.setVisibility(View.INVISIBLE);
                classifyGoodReq.setSort("3");
                refresh();
                break;
            case R.id.rbPrice:
                llView1.setVisibility(View.INVISIBLE);
                llView2.setVisibility(View.INVISIBLE);
                llView3.setVisibility(View.INVISIBLE);
                llView4.setVisibility(View.VISIBLE);
                llView5.setVisibility(View.INVISIBLE);
                classifyGoodReq.setSort("4");
                refresh();
                break;
            case R.id.rb_filtrate:
                Intent intent = new Intent(this, FilterPopActivity.class);
                // Tag data goes across as a JSON string together with the current selection; bean
                // is whatever the last getListSuc stored.
                intent.putExtra("list", GsonUtil.toJsonStr(bean.getTagData()));
                intent.putExtra("TopTagId", bean.getTopTagId());
                intent.putExtra("TagIds", bean.getTagIds());
                startActivityForResult(intent, CHOOSE_TAG);
                break;
        }
    }

    private void refresh() {
        // Resetting to page 1 is what makes getListSuc replace the grid instead of appending to
        // it.
        classifyGoodReq.setPageNo(1);
        presenter.getList(classifyGoodReq, refreshLayout);
    }

    private void loadMore() {
        // The page is stepped before the call; if the call fails, onError steps it back, so a
        // failed request for page 3 leaves the request at 2.
        classifyGoodReq.setPageNo(classifyGoodReq.getPageNo() + 1);
        presenter.getList(classifyGoodReq, refreshLayout);
    }

    @Override
    public void getListSuc(final GoodListBean bean) {
        this.bean = bean;
        // Without tag data the filter button and its indicator are hidden; nothing here shows them
        // again when a later response has tags.
        if (bean.getTagData() == null || bean.getTagData().size() == 0) {
            llFiltrate.setVisibility(View.GONE);
            llView5.setVisibility(View.GONE);
        }
        // The list area and the sort bar are shown on every successful response.
        llView.setVisibility(View.VISIBLE);
        radiogroup1.setVisibility(View.VISIBLE);
        if (!isfirst) {
            List<GoodListBean.FourLevelBean> list = bean.getFourLevel();

            headerAdapter.setNewData(list);
            isfirst = true;
        }
        // Page 1 ends a pull-to-refresh spinner and replaces the rows; any later page appends.
        if (classifyGoodReq.getPageNo() == 1) {
            refreshLayout.setRefreshing(false);
            adapter.setNewData(bean.getData());
        } else {
            adapter.addData(bean.getData());
        }
        // Load-more stays on while the server's total is above the number of rows held: with count
        // 25, pages of 10 bring 10 and 20 rows (on), then 25 (off).
        adapter.openLoadMore(bean.getCount() > adapter.getData().size());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CHOOSE_TAG && resultCode == RESULT_OK) {
            // Filter results replace the two tag fields. Category and keyword are written again
            // unchanged, and sort and the chip id keep their values before the page-1 reload.
            tagIds = data.getStringExtra("TagIds");
            TopTagId = data.getStringExtra("TopTagId");
            classifyGoodReq.setCategoryId(categoryId == null ? "" : categoryId);
            classifyGoodReq.setKeyWord(keyword == null ? "" : keyword);
            classifyGoodReq.setTagIds(tagIds == null ? "" : tagIds);
            classifyGoodReq.setTopTagId(TopTagId == null ? "" : TopTagId);
            refresh();
        }
    }

    @Override
    public void onError(String code, String msg) {
        super.onError(code, msg);
        // Stops a pull-to-refresh spinner that the failed call left running.
        if (refreshLayout != null && refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
        // A failed load-more puts its page back, so req names the pages shown.
        if (classifyGoodReq.getPageNo() > 1) {
            classifyGoodReq.setPageNo(classifyGoodReq.getPageNo() - 1);
        }
    }
}
