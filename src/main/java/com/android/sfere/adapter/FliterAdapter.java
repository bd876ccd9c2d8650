/*
 * Builds an expandable filter list. Each group is a tag category whose header shows its title and
 * an up or down arrow. Each group has exactly one child row, a two-column grid of that group's
 * tags. groups and child are parallel lists: child.get(i) holds the tags of groups.get(i). Tapping
 * a tag flips its check flag, redraws that cell and adds the tag to or removes it from selectList,
 * which callers read with getSelectList or replace with setSelectList.
 */
package com.android.sfere.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.sfere.R;
import com.android.sfere.bean.HomeTagBean;
import com.android.sfere.widget.listener.OnItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class FliterAdapter extends BaseExpandableListAdapter {

    private final List<HomeTagBean.ChildBeanX> groups;
    private final Context context;
    private final List<List<HomeTagBean.ChildBeanX.ChildBean>> child;
    /**
     * holder, adapter and childHolder only serve the bind in progress; each getGroupView or
     * getChildView call overwrites them, so they say nothing about any particular row afterward.
     */
    private GroupHolder holder;
    private FilterChildAdapter adapter;
    private ChildHolder childHolder;
    /**
     * Collects checked tags from all groups together, both from binding and from clicks in every
     * grid.
     */
    private List<HomeTagBean.ChildBeanX.ChildBean> selectList = new ArrayList<>();

    public FliterAdapter(Context context, List<HomeTagBean.ChildBeanX> group, List<List<HomeTagBean.ChildBeanX.ChildBean>> child) {
        this.groups = group;
        this.context = context;
        this.child = child;
    }

    public List<HomeTagBean.ChildBeanX.ChildBean> getSelectList() {
        return selectList;
    }

    public void setSelectList(List<HomeTagBean.ChildBeanX.ChildBean> selectList) {
        this.selectList = selectList;
    }

    public List<List<HomeTagBean.ChildBeanX.ChildBean>> getChild() {
        return child;
    }

    public List<HomeTagBean.ChildBeanX> getGroups() {
        return groups;
    }


    @Override
    public int getGroupCount() {
        // A null group list gives zero groups, so nothing is drawn.
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Always one child per group, whatever the tag count, because the grid shows every tag;
        // childPosition here is therefore always 0.
        return 1;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return child.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        // Ids are just positions. hasStableIds returns false, so the list does not treat an id as
        // following an item when the data changes.
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }


    @Override
    public View getGroupView(int groupPosition,
                             boolean isExpanded, View convertView,
                             ViewGroup parent) {
        // 组视图

        if (convertView == null) {
            // Inflated against parent without attaching, so the parent's layout params apply; the
            // holder kept in the tag spares findViewById when the view is reused.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fliter_group, parent, false);
            holder = new GroupHolder(convertView);
            convertView.setTag(holder);

        } else {
            holder = (GroupHolder) convertView.getTag();

        }

        HomeTagBean.ChildBeanX bean = (HomeTagBean.ChildBeanX) getGroup(groupPosition);
        holder.tv_group.setText(bean.getTitle());
        // The arrow follows the expanded state on every bind, so a recycled header never keeps the
        // old arrow.
        if (isExpanded) {
            holder.iv.setBackgroundResource(R.mipmap.ic_up);
        } else {
            holder.iv.setBackgroundResource(R.mipmap.ic_down);
        }

        return convertView;
    }

    @Override
    public View getChildView(final int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        // 孩子视图

        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fliter_childs, parent, false);

            childHolder = new ChildHolder(convertView);
            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildHolder) convertView.getTag();
        }

        // A new layout manager and grid adapter are made on every bind, reused view or not,
        // because the row may now belong to a different group.
        childHolder.recyclerView.setLayoutManager(new GridLayoutManager(context, 2));
        childHolder.recyclerView.setAdapter(adapter = new FilterChildAdapter(R.layout.item_filter_child, child.get(groupPosition)));
        // With nested scrolling off, the grid scrolls with the outer list instead of on its own.
        childHolder.recyclerView.setNestedScrollingEnabled(false);
        // the listener must refresh this group's adapter, not the last one created
        final FilterChildAdapter childAdapter = adapter;


        // Copies tags that are already checked, and not yet in selectList, into it when the grid
        // is bound.
        for (int i = 0; i < child.get(groupPosition).size(); i++) {
            // For example, tags A (checked), B and C (checked) add A and C. A later rebind finds
            // both already present and adds nothing.
            if (child.get(groupPosition).get(i).isCheck() && !selectList.contains(child.get(groupPosition).get(i))) {
                selectList.add(child.get(groupPosition).get(i));
            }
        }

        // groupPosition is final and captured, so taps in this grid always change the tags of the
        // group bound here.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onClick(View v, int pos) {
                // The flag is toggled before notifyItemChanged so the redrawn cell shows the new
                // state.
                child.get(groupPosition).get(pos).setCheck(!child.get(groupPosition).get(pos).isCheck());
                childAdapter.notifyItemChanged(pos);
                if (child.get(groupPosition).get(pos).isCheck()) {
                    selectList.add(child.get(groupPosition).get(pos));
                } else {
                    // Removal matches by id, not by reference, and removes every entry with that
                    // id. The i-- offsets the shift after a removal: with ids [5,5,7], removing 5
                    // at index 0 leaves [5,7], i goes back to 0 and the second 5 is removed too.
                    for (int i = 0; i < selectList.size(); i++) {
                        if (selectList.get(i).getId().equals(child.get(groupPosition).get(pos).getId())) {
                            selectList.remove(i);
                            i--;
                        }
                    }
                }
            }
        });


        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returns true so child rows take touches; taps on single tags are handled by the grid's
        // listener.
        return true;
    }

    /**
     * Caches the header's title and arrow views, so lookups run once per inflated view.
     */
    class GroupHolder {
        TextView tv_group;
        ImageView iv;

        public GroupHolder(View view) {
            tv_group = (TextView) view.findViewById(R.id.tv_group);
            iv = (ImageView) view.findViewById(R.id.iv);
        }
    }

    class ChildHolder {
        RecyclerView recyclerView;

        public ChildHolder(View view) {
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);
        }
    }


}
