/*
 * Shows one top-level tag's groups and child tags as an expanded checklist and returns the chosen
 * child tags to the host activity. onViewCreated reads the from, Title and info arguments and
 * hides the bottom bar for home callers. It then builds the group and child lists from info before
 * creating the adapter. The adapter owns the selection: getSelectList and resetSeleteList expose
 * it to callers, and the OK button turns it into a comma-separated id string set as the activity
 * result.
 */
package com.android.sfere.feature.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.android.sfere.R;
import com.android.sfere.adapter.FliterAdapter;
import com.android.sfere.base.BaseFragment;
import com.android.sfere.bean.HomeTagBean;

import java.util.ArrayList;
import java.util.List;

public class FilterFragment extends BaseFragment {
    @BindView(R.id.list_item)
    ExpandableListView listItem;
    @BindView(R.id.tv_reset)
    TextView tvReset;
    @BindView(R.id.tv_ok)
    TextView tvOk;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    /**
     * Null until initEvent runs, which is why both public methods check it; getSelectList returns
     * null before then.
     */
    private FliterAdapter adapter;
    private HomeTagBean info;
    private String title;
    Unbinder unbinder;
    // 组列表
    private List<HomeTagBean.ChildBeanX> group = new ArrayList();

    // 子列表
    private List<List<HomeTagBean.ChildBeanX.ChildBean>> child = new ArrayList();


    public List<HomeTagBean.ChildBeanX.ChildBean> getSelectList() {
        if (adapter != null) {
            return adapter.getSelectList();
        } else return null;
    }

    public void resetSeleteList() {
        if (adapter != null) {
            adapter.setSelectList(new ArrayList<HomeTagBean.ChildBeanX.ChildBean>());
            // Relies on child holding one list per group, which getDate builds index for index.
            for (int i = 0; i < adapter.getGroups().size(); i++) {
                for (int j = 0; j < adapter.getChild().get(i).size(); j++) {
                    adapter.getChild().get(i).get(j).setCheck(false);
                }
            }
            // Redraws every row so the cleared checks show.
            adapter.notifyDataSetChanged();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_filter, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments must be present and must carry info, since getDate reads its children.
        String from = getArguments().getString("from");
        title = getArguments().getString("Title");
        info = (HomeTagBean) getArguments().getSerializable("info");
        // Home callers get no reset/OK bar; any other value, or a missing from, shows it.
        if (from != null && from.contains("home")) {
            llBottom.setVisibility(View.GONE);
        } else {
            llBottom.setVisibility(View.VISIBLE);
        }
        initEvent();
    }

    private void initEvent() {
        getDate();
        listItem.setAdapter(adapter = new FliterAdapter(getContext(), group, child));

        // 设置默认展开分组
        for (int i = 0; i < group.size(); i++) {
            listItem.expandGroup(i);
        }
        listItem.setGroupIndicator(null);
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<HomeTagBean.ChildBeanX.ChildBean> selectList = adapter.getSelectList();
                List<String> tagList = new ArrayList<>();
                for (int i = 0; i < selectList.size(); i++) {
                    tagList.add(i, selectList.get(i).getId());
                }
                // With nothing selected the activity closes without setting a result.
                if (tagList.size() == 0) {
                    getActivity().finish();
                } else {
                    // List toString gives, for ids 3 and 7, "[3, 7]"; dropping the first and last
                    // characters leaves "3, 7", so ids are joined by a comma and a space.
                    String realvalue = tagList.toString().substring(1, tagList.toString().length() - 1);
                    // The extras go on the activity's own launch intent, which is then handed back
                    // as the result.
                    Intent intent = getActivity().getIntent();
                    intent.putExtra("TagIds", realvalue)
                            .putExtra("TopTagId", info.getId())
                            .putExtra("title", title);
                    getActivity().setResult(Activity.RESULT_OK, intent);

                    getActivity().finish();
                }
            }
        });
        tvReset.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the check flags and the adapter's selection, as the pop's reset does.
                resetSeleteList();

            }
        });
    }


    private void getDate() {
        // Cleared in place rather than replaced, so the lists handed to the adapter are the ones
        // filled here.
        group.clear();
        child.clear();
        group.addAll(info.getChild());
        for (int i = 0; i < info.getChild().size(); i++) {
            // Index i always equals the current size, so this appends, and child i belongs to
            // group i.
            child.add(i, info.getChild().get(i).getChild());
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
