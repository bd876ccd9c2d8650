/*
 * Shows a search screen with a grid of hot keywords from the server, a grid of locally stored
 * search history and a text field, and opens GoodListActivity for the chosen term. onCreate binds
 * the views and sets up both grids, the hot one empty and the history one from Searchhistory. Each
 * onResume builds a new SearchPresenter, whose getHotKeywordSuc callback fills the hot grid and
 * reloads the history. Tapping a keyword and pressing send or Enter all start the same intent: the
 * term goes in as both title and keyword, with categoryId "0". Typed terms are saved to
 * Searchhistory before navigating, so the reload on return shows them.
 */
package com.android.sfere.feature.activity.search;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.sfere.R;
import com.android.sfere.adapter.SearchAdapter;
import com.android.sfere.base.BaseActivity;
import com.android.sfere.feature.activity.goodlist.GoodListActivity;
import com.android.sfere.view.MGridLayoutManager;
import com.android.sfere.widget.Searchhistory;
import com.welmenix.util.AppUtil;
import com.welmenix.util.DensityUtil;
import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 热门搜索界面
 */
public class SearchActivity extends BaseActivity implements SearchConstract.View {

    @BindView(R.id.rv_hot_search)
    RecyclerView rvHotSearch;
    @BindView(R.id.rv_history_search)
    RecyclerView rvHistorySearch;
    @BindView(R.id.ibtn_back)
    ImageButton ibtnBack;
    @BindView(R.id.edit_search)
    EditText editSearch;
    @BindView(R.id.ibtn_delete)
    ImageButton ibtnDelete;
    @BindView(R.id.rl_history)
    RelativeLayout rlHistory;
    /**
     * hotAdapter starts with no data and is filled by getHotKeywordSuc; historyAdapter starts from
     * Searchhistory and is reset on clear and on each hot keyword result.
     */
    private SearchAdapter hotAdapter;
    private SearchAdapter historyAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_search);
        ButterKnife.bind(this);
        initEvent();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new presenter is made on every resume, so the hot list and the history are fetched
        // again each time the screen comes back, for example after returning from
        // GoodListActivity.
        SearchPresenter presenter = new SearchPresenter(this,this);
        presenter.getHotKeyword();

    }


    private void initEvent() {
        rvHotSearch.setLayoutManager(new GridLayoutManager(this,3));
        // Passing null data leaves the grid empty until the hot keyword request succeeds.
        rvHotSearch.setAdapter(hotAdapter = new SearchAdapter(R.layout.item_search,null));
        rvHotSearch.setNestedScrollingEnabled(false);
        //处理item间的距离
        rvHotSearch.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Spreads the gap over three columns so the outer edges get none. With space at 30
                // px, column 0 gets left 0 and right 20, column 1 gets left 10 and right 10, and
                // column 2 gets left 20 and right 0. Neighbours are then 30 px apart and every
                // item loses the same 20 px of width. Every item also gets space above it, the
                // first row included.
                int space = DensityUtil.dip2px(SearchActivity.this,10);
                int columns = parent.getChildAdapterPosition(view)%3;
                outRect.left = columns*space/3;
                outRect.top=space;
                outRect.right = space-(columns+1)*space/3;
            }
        });
        hotAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                // The tapped string is sent as both title and keyword, and the start is skipped
                // whenever AppUtil.isFastClick() returns true.
                if (!AppUtil.isFastClick())
                    startActivity(new Intent(SearchActivity.this, GoodListActivity.class)
                            .putExtra("title", hotAdapter.getData().get(position))
                            .putExtra("keyword", hotAdapter.getData().get(position))
                            .putExtra("categoryId","0"));
            }
        });

        List<String> list = Searchhistory.getSearchHistory(this);
        // The history header is only made visible here, when stored entries exist; otherwise it
        // keeps the visibility set in the layout.
        if (list.size()>0) {
            rlHistory.setVisibility(View.VISIBLE);
        }
        // Both grids use three columns, which matches the %3 in their spacing decorations.
        rvHistorySearch.setLayoutManager(new MGridLayoutManager(this,3));
        rvHistorySearch.setAdapter(historyAdapter = new SearchAdapter(R.layout.item_search,list));

        historyAdapter.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (!AppUtil.isFastClick())
                    startActivity(new Intent(SearchActivity.this, GoodListActivity.class)
                            .putExtra("title", historyAdapter.getData().get(position))
                            .putExtra("keyword", historyAdapter.getData().get(position))
                            .putExtra("categoryId","0"));
            }
        });
        rvHistorySearch.setNestedScrollingEnabled(false);
        //处理item间的距离
        rvHistorySearch.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                int space = DensityUtil.dip2px(SearchActivity.this,10);
                int columns = parent.getChildAdapterPosition(view)%3;
                outRect.left = columns*space/3;
                outRect.top=space;
                outRect.right = space-(columns+1)*space/3;
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts to the keyboard send action or a hardware Enter key; any other action
                // returns false, so the default handling goes on.
                if (actionId == EditorInfo.IME_ACTION_SEND ||
                        (event != null && event.getKeyCode() ==KeyEvent.KEYCODE_ENTER)) {

                    //软键盘动作不带按键事件
                    if (event == null) {
                        search();
                        return true;
                    }
                    // Both the down and up Enter events are consumed, but only ACTION_UP runs
                    // search, so one key press searches once.
                    switch(event.getAction()) {
                        case KeyEvent.ACTION_UP:
                            search();
                            break;
                        default:
                            break;
                    }
                    return true;
                }
                return false;
            }
        });


    }

    private void search () {
        // An empty field shows a prompt and neither saves the term nor navigates.
        if (TextUtils.isEmpty(editSearch.getText().toString())) {
            showToast("请输入搜索内容");
        } else {
            //存储搜索记录
            Searchhistory.saveSearchHistory(this,editSearch.getText().toString());
            // The term has already been saved at this point, so it reaches the history even when
            // isFastClick stops the navigation.
            if (!AppUtil.isFastClick())
                startActivity(new Intent(SearchActivity.this, GoodListActivity.class)
                        .putExtra("title", editSearch.getText().toString())
                        .putExtra("keyword", editSearch.getText().toString())
                        .putExtra("categoryId","0"));
        }
    }


    @OnClick({R.id.ibtn_back, R.id.ibtn_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ibtn_back:
                onBackPressed();
                break;

            case R.id.ibtn_delete:
                // After clearing, the adapter is reloaded from storage rather than emptied
                // directly, so it shows whatever Searchhistory now returns.
                Searchhistory.clear(this);
                //清空list中的数据
                historyAdapter.setNewData(Searchhistory.getSearchHistory(this));
                break;
        }
    }

    @Override
    public void getHotKeywordSuc(List<String> list) {
        // History is read again alongside the hot keywords, so terms saved by search() before
        // leaving the screen appear on return.
        hotAdapter.setNewData(list);
        if (Searchhistory.getSearchHistory(this).size() > 0) {
            rlHistory.setVisibility(View.VISIBLE);
        }
        historyAdapter.setNewData(Searchhistory.getSearchHistory(this));
    }
}
