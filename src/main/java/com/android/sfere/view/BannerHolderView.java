/*
 * Binds one banner page to a BannerBean: the image view is looked up once when the view is set up,
 * and every update loads the bean's thumb URL into it through Glide.
 */
package com.android.sfere.view;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.android.sfere.R;
import com.android.sfere.bean.BannerBean;
import com.bigkoo.convenientbanner.holder.Holder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class BannerHolderView extends Holder<BannerBean> {

    private final Context context;
    private ImageView ivBaner;

    public BannerHolderView(View itemView, Context context) {
        super(itemView);
        this.context = context;
    }

    @Override
    protected void initView(View itemView) {
        ivBaner = (ImageView) itemView.findViewById(R.id.ivBanner);

    }

    @Override
    public void updateUI(BannerBean data) {
        // A failed load leaves the placeholder drawable in place, no crossfade is played, and the
        // original downloaded data is cached on disk.
        Glide.with(context).load(data.getThumb())
                .dontAnimate()
                .error(R.mipmap.ic_banner_zw)
                .placeholder(R.mipmap.ic_banner_zw)
                .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .into(ivBaner);
    }
}
