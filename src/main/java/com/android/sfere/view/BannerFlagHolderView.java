/*
 * Binds one banner page of the carousel to a HomeFlagBean: the holder finds the page's image view
 * once, then each update loads the bean's thumb URL into that view with Glide.
 */
package com.android.sfere.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.sfere.R;
import com.android.sfere.bean.HomeFlagBean;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BannerFlagHolderView  extends Holder<HomeFlagBean> {

    private final Context context;
    private ImageView ivBaner;

    public BannerFlagHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        ivBaner = (ImageView) itemView.findViewById(R.id.ivBanner);
    }

    @Override
    public void updateUI(HomeFlagBean data) {
        // The same drawable is shown while loading and on failure, the fade animation is off, and
        // the fetched source image is kept in the disk cache.
        Glide.with(context).load(data.getThumb())
                .dontAnimate()
                .error(R.mipmap.ic_banner_zw)
                .placeholder(R.mipmap.ic_banner_zw)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivBaner);
    }
}
