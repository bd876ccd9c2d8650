package com.android.sfere.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.android.sfere.R;
import com.android.sfere.bean.ModifyHeadBean;
import com.welmenix.util.GlideUtil;

import java.util.List;

/**
 * Photo grid of a review or refund form: one cell per uploaded photo with a delete icon, then an
 * add cell while fewer than 8 photos are shown. The list given is kept and changed in place, so
 * the host's own list always matches the grid.
 */
public class AppraisePicAdapter extends RecyclerView.Adapter<AppraisePicAdapter.PicHolder> {

    private static final int MAX = 8;
    private final Context context;
    private final List<ModifyHeadBean> list;
    private onPicItemClick onPicItemClick;

    public AppraisePicAdapter(Context context, List<ModifyHeadBean> list) {
        this.context = context;
        this.list = list;
    }

    public void setOnPicItemClicks(onPicItemClick onPicItemClick) {
        this.onPicItemClick = onPicItemClick;
    }

    public List<ModifyHeadBean> getList() {
        return list;
    }

    /** Appends to the kept list; the host notifies. */
    public void addData(List<ModifyHeadBean> data) {
        list.addAll(data);
    }

    @Override
    public int getItemCount() {
        // The add cell follows the photos until there are 8.
        return list.size() < MAX ? list.size() + 1 : list.size();
    }

    @Override
    public PicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new PicHolder(LayoutInflater.from(context).inflate(R.layout.item_appraise_pic, parent, false));
    }

    @Override
    public void onBindViewHolder(final PicHolder holder, int position) {
        if (position < list.size()) {
            GlideUtil.displaySquareImage(context, list.get(position).getFileUrl(), holder.iv);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    list.remove(holder.getAdapterPosition());
                    // All cells move up and the add cell may come back.
                    notifyDataSetChanged();
                    if (onPicItemClick != null) {
                        onPicItemClick.onDelete();
                    }
                }
            });
        } else {
            GlideUtil.displaySquareImage(context, R.mipmap.ic_add_image, holder.iv);
            holder.ivDelete.setVisibility(View.GONE);
        }
        // The host tells the add cell by position >= list size.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onPicItemClick != null) {
                    onPicItemClick.onClick(holder.getAdapterPosition());
                }
            }
        });
    }

    public interface onPicItemClick {
        void onClick(int position);

        void onDelete();
    }

    static class PicHolder extends RecyclerView.ViewHolder {
        ImageView iv;
        ImageView ivDelete;

        PicHolder(View view) {
            super(view);
            iv = (ImageView) view.findViewById(R.id.iv);
            ivDelete = (ImageView) view.findViewById(R.id.iv_delete);
        }
    }
}
