/*
 * Declares the home screen contract. The presenter starts one request per home section, and the
 * view has a matching callback that receives that section's data. The sections are categories,
 * banner, sign-in, promotion slots, hot goods, new goods, flags and user info. refresh has no view
 * callback of its own.
 */
package com.android.sfere.feature.fragment.home;

import com.android.sfere.bean.BannerBean;
import com.android.sfere.bean.ClassifyListBean;
import com.android.sfere.bean.HomeEnterBean;
import com.android.sfere.bean.HomeFlagBean;
import com.android.sfere.bean.HomeGoodListBean;
import com.android.sfere.bean.Signbean;
import com.welmenix.base.BaseView;
import com.welmenix.base.IClear;

import java.util.List;

public interface HomeConstact {
    interface Presenter extends IClear {
        //商品分类
        void getIndexClassify();
        //首页轮播
        void getbanner();

        /**
         * Sign-in result arrives in signSuc as a Signbean.
         */
        void sign();
        //推广位
        void getEnterActivity();
        //热销商品
        void getHotGoods();
        //新品推荐
        void getNewGoods();

        /**
         * Results arrive in the view's method of the same name, which takes the flag list.
         */
        void gethomeFlagList();

        void refresh();

        void getUserInfo();
    }

    interface View extends BaseView {
        void getIndexClassify(List<ClassifyListBean> classifyList);

        void getBannerSuc(List<BannerBean> bannerList);

        void signSuc(Signbean signBean);

        void getEnterActivitySuc(List<HomeEnterBean> enterList);

        /**
         * Hot and new goods share the HomeGoodListBean type but have separate callbacks.
         */
        void getHotGoodsSuc(HomeGoodListBean hotList);

        void getNewGoodsSuc(HomeGoodListBean newList);

        void gethomeFlagList(List<HomeFlagBean> homeFlagList);

        /**
         * Takes no data, like the categories contract's callback of the same name.
         */
        void getUserInfoSuc();
    }
}
