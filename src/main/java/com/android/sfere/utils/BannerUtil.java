/*
 * Wraps ConvenientBanner.setPages in three static overloads, one per page data type: nested
 * classify lists, banner beans or home flag beans. Each passes the holder creator and list
 * straight through and returns the banner for chaining.
 */
package com.android.sfere.utils;

import com.android.sfere.bean.BannerBean;
import com.android.sfere.bean.ClassifyListBean;
import com.android.sfere.bean.HomeFlagBean;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;

import java.util.List;

public class BannerUtil {
    public static ConvenientBanner setPages(ConvenientBanner bannerLl,CBViewHolderCreator localImageHolderView, List<List<ClassifyListBean>> dataList) {
        return bannerLl.setPages(localImageHolderView, dataList);
    }

    public static ConvenientBanner setBannerPages(ConvenientBanner bannerLl,CBViewHolderCreator localImageHolderView, List<BannerBean> dataList) {
        return bannerLl.setPages(localImageHolderView, dataList);
    }

    /**
     * Despite the get prefix, this sets pages exactly like the other two.
     */
    public static ConvenientBanner getFlagPages(ConvenientBanner bannerLl,CBViewHolderCreator localImageHolderView, List<HomeFlagBean> dataList) {
        return bannerLl.setPages(localImageHolderView, dataList);
    }
}
