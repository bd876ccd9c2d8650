/*
 * Declares the backend HTTP endpoints as a Retrofit interface. Each method binds a relative path
 * to GET or POST and returns an RxJava Observable of BaseResponse wrapping the payload type;
 * Retrofit's RxJava adapter sends the request when that Observable is subscribed. GET calls pass
 * values through a @QueryMap or a single @Query named "Id" or "OrderId". JSON POST calls take a
 * RequestBody the caller has already built, and the two upload calls send multipart @PartMap
 * entries. PresenterWrapper gets its implementation through NetClient.getInstance(Api.class), and
 * presenters call it through mService.
 */
package com.android.sfere.net;

import com.android.sfere.bean.AddressBean;
import com.android.sfere.bean.BannerBean;
import com.android.sfere.bean.BuyGoodBean;
import com.android.sfere.bean.CartBean;
import com.android.sfere.bean.CategoriesBean;
import com.android.sfere.bean.ClassifyListBean;
import com.android.sfere.bean.CollectSeeBean;
import com.android.sfere.bean.Confirmbean;
import com.android.sfere.bean.ExchangeBean;
import com.android.sfere.bean.ExchangeConfirmBean;
import com.android.sfere.bean.ExchangeDetailBean;
import com.android.sfere.bean.ExchangeHistoryListBean;
import com.android.sfere.bean.ExchangeOrderDetailBean;
import com.android.sfere.bean.FaqsBean;
import com.android.sfere.bean.GoodDetailBean;
import com.android.sfere.bean.GoodListBean;
import com.android.sfere.bean.HomeEnterBean;
import com.android.sfere.bean.HomeFlagBean;
import com.android.sfere.bean.HomeGoodListBean;
import com.android.sfere.bean.HomeTagBean;
import com.android.sfere.bean.IndustryBean;
import com.android.sfere.bean.InvoiceBean;
import com.android.sfere.bean.JifenBean;
import com.android.sfere.bean.JifenBroadcastBean;
import com.android.sfere.bean.JifenGoodBean;
import com.android.sfere.bean.JifenGoodListBean;
import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.bean.MsgsBean;
import com.android.sfere.bean.NewsListBean;
import com.android.sfere.bean.NewsTitleBean;
import com.android.sfere.bean.OrderBean;
import com.android.sfere.bean.OrderDetailBean;
import com.android.sfere.bean.OrderStatisticsbean;
import com.android.sfere.bean.Paybean;
import com.android.sfere.bean.PromotionListBean;
import com.android.sfere.bean.RefundDetailBean;
import com.android.sfere.bean.Signbean;
import com.android.sfere.bean.VersionBean;
import com.android.sfere.bean.WuliuBean;
import com.android.sfere.bean.YHQListBean;
import com.welmenix.base.BaseResponse;
import com.welmenix.user.UserInfo;

import io.reactivex.Observable;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PartMap;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

/**
 * Methods typed BaseResponse<Object> are those whose response data is not mapped to a bean. One
 * path can appear more than once. order/refund backs getRefundDetail and both refundOrder
 * overloads, which Java tells apart by parameter type: a GET with a query map or a POST with a
 * body. user/my_coupon serves both getMyYHQList and getYhq, and user/invoice is read by GET and
 * changed by POST. The multipart uploads carry no JSON Content-Type header, since their body is
 * made of parts.
 */
public interface Api {

     //获取启动页图片
    @GET("common/start_page")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<BannerBean>>> getStartPage();

    //发送验证码
    @Headers({"Content-Type:application/json"})
    @POST("common/sendsms")
    Observable<BaseResponse<Object>> sendSms(@Body RequestBody body);

    //用户注册
    @Headers({"Content-Type:application/json"})
    @POST("user/register")
    Observable<BaseResponse<UserInfo>> register(@Body RequestBody body);

    //用户登录
    @Headers({"Content-Type:application/json"})
    @POST("user/login")
    Observable<BaseResponse<UserInfo>> login(@Body RequestBody body);

    //快捷登录（第三方登录）
    @Headers({"Content-Type:application/json"})
    @POST("user/fast_login")
    Observable<BaseResponse<UserInfo>> loginOther(@Body RequestBody body);

    //快捷登录（第三方绑定）
    @Headers({"Content-Type:application/json"})
    @POST("user/fast_bind")
    Observable<BaseResponse<UserInfo>> bindPhone(@Body RequestBody body);

    //快捷登录，第三方注册
    @Headers({"Content-Type:application/json"})
    @POST("user/fast_register")
    Observable<BaseResponse<UserInfo>> registerOther(@Body RequestBody body);

    //快捷登录（第三方登录），取消绑定
    @Headers({"Content-Type:application/json"})
    @POST("user/fast_remove")
    Observable<BaseResponse<Object>> removePhone(@Body RequestBody body);

    //首页标签
    @GET("goods/tags")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<HomeTagBean>>> getTagBean();

    //首页标签对应商品列表
    @GET("goods/index_hot")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<HomeGoodListBean>> getHotGoods(@QueryMap Map<String, Object> parameters);

    //首页新品列表
    @GET("goods/index_new")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<HomeGoodListBean>> getNewGoods(@QueryMap Map<String, Object> parameters);

    //商品列表
    @GET("goods/list")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<GoodListBean>> getListBean(@QueryMap Map<String, Object> parameters);

    //首页标签根据平台参数
    @GET("common/app_flag_coupon")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<HomeFlagBean>>> getHomeFlag();

    //用户信息
    @GET("user/info")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<UserInfo>> getUserInfo();

    //更改用户的基本信息
    @Headers({"Content-Type:application/json"})
    @POST("user/update_info")
    Observable<BaseResponse<Object>> updateInfo(@Body RequestBody body);

    //首页活动轮播图
    @GET("common/banner_list")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<BannerBean>>> getBanner();

    //商品分类
    @GET("goods/categories")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<CategoriesBean>>> getCategoriesList();

    //首页入口
    @GET("common/flag_photo")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<HomeEnterBean>>> getEnter();

    //商品分类页面展示顶部多个分类及该分类顶部展示的热销商品
    @GET("goods/index_classify")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<ClassifyListBean>>> getIndexClassify();

    //积分列表
    @GET("user/jifen_list")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<JifenBean>> getJifenBean(@QueryMap Map<String, Object> parameters);

    //我的优惠券列表
    @GET("user/my_coupon")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<YHQListBean>> getMyYHQList(@QueryMap Map<String, Object> parameters);

    //更改用户的手机号
    @Headers({"Content-Type:application/json"})
    @POST("user/update_mobile")
    Observable<BaseResponse<Object>> changePhone(@Body RequestBody body);

    //修改用户的密码
    @Headers({"Content-Type:application/json"})
    @POST("user/update_password")
    Observable<BaseResponse<Object>> changePwd(@Body RequestBody body);

    //忘记密码
    @Headers({"Content-Type:application/json"})
    @POST("user/forgot")
    Observable<BaseResponse<String>> forget(@Body RequestBody body);

    //模糊查询搜索列表
    @GET("common/hotkeyword")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<String>>> getHotKeyword();
    
    //消息列表
    @GET("user/msgs_list")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<MsgsBean>> getMsgList(@QueryMap Map<String, Object> parameters);
    
    //消息独读状态接口
    @GET("user/msgs_read")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> msgsRead(@QueryMap Map<String, Object> parameters);
    
    //优惠券列表
    @GET("coupon/coupon_list")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<YHQListBean>> getYHQList(@QueryMap Map<String, Object> parameters);
    
    //领取优惠券接口
    @Headers({"Content-Type:application/json"})
    @POST("coupon/receive")
    Observable<BaseResponse<Object>> receiveYHQ(@Body RequestBody body);
    
    //购物车列表(综合传参和结果集)
    @GET("shoppingCart/my_shopping_cart")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<CartBean>> getMyShoppingCart();
    
    //加入到购物车接口
    @Headers({"Content-Type:application/json"})
    @POST("shoppingCart/add_goods_to_cart")
    Observable<BaseResponse<Object>> addGoodtoCar(@Body RequestBody body);
    
    //编辑购物车接口
    @Headers({"Content-Type:application/json"})
    @POST("shoppingCart/edit_cart")
    Observable<BaseResponse<Object>> editCart(@Body RequestBody body);
    
    //删除购物车中的商品接口
    @Headers({"Content-Type:application/json"})
    @POST("shoppingCart/delete_goods_from_cart")
    Observable<BaseResponse<Object>> deleteCartGood(@Body RequestBody body);
    
    //清空购物车接口
    @GET("shoppingCart/clear_cart")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> clearCart();

    //加入购物车直接购买接口
    @Headers({"Content-Type:application/json"})
    @POST("order/buy")
    Observable<BaseResponse<BuyGoodBean>> buyGood(@Body RequestBody body);
    
    //确认订单接口
    @Headers({"Content-Type:application/json"})
    @POST("order/confirm")
    Observable<BaseResponse<Confirmbean>> confirmOrder(@Body RequestBody body);
    
    //添加地址接口
    @Headers({"Content-Type:application/json"})
    @POST("user/address_add")
    Observable<BaseResponse<Object>> addAddress(@Body RequestBody body);
    
    //地址列表接口
    @GET("user/address_list")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<AddressBean>>> getAddressList();
    
    //编辑地址接口
    @Headers({"Content-Type:application/json"})
    @POST("user/address_update")
    Observable<BaseResponse<Object>> editAddress(@Body RequestBody body);
    
    //删除地址接口
    @GET("user/address_delete")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> deleteAddress(@Query("Id") String Id);
    
    //订单列表接口
    @GET("order/index")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<OrderBean>> getOrderList(@QueryMap Map<String, Object> parameters);
    
    //取消订单接口
    @GET("order/cancel")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> cancelOrder(@QueryMap Map<String, Object> parameters);
    
    //订单详情
    @GET("order/info")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<OrderDetailBean>> getOrderDetail(@QueryMap Map<String, Object> parameters);
    
    //支付接口 
    @Headers({"Content-Type:application/json"})
    @POST("order/pay")
    Observable<BaseResponse<Paybean>> pay(@Body RequestBody body);
    
    //凭证上传后修改支付方式
    @Headers({"Content-Type:application/json"})
    @POST("order/payment_voucher")
    Observable<BaseResponse<Object>> payByvoucher(@Body RequestBody body);
    
    //删除订单接口
    @GET("order/delete")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> deleteOrder(@QueryMap Map<String, Object> parameters);
    
    //我的订单数据接口
    @GET("user/order_statistics")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<OrderStatisticsbean>> getOrderStatistics();
    
    //退款详情
    @GET("order/refund")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<RefundDetailBean>> getRefundDetail(@QueryMap Map<String, Object> parameters);
    
    //取消退款接口
    @GET("order/refund_cancel")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> cancleRefund(@QueryMap Map<String, Object> parameters);
    
    //提交退款 
    @GET("order/refund")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> refundOrder(@QueryMap Map<String, Object> parameters);
    
    //接口提交退款
    @Headers({"Content-Type:application/json"})
    @POST("order/refund")
    Observable<BaseResponse<Object>> refundOrder(@Body RequestBody body);
    
    //提醒发货
    @Headers({"Content-Type:application/json"})
    @POST("order/remind")
    Observable<BaseResponse<Object>> remindOrder(@Body RequestBody body);
    
    //商品物流列表
    @GET("common/shipcompany")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<WuliuBean>>> getWuliuList();
    
    //确认签收
    @Headers({"Content-Type:application/json"})
    @POST("order/receiving")
    Observable<BaseResponse<Object>> receivingOrder(@Body RequestBody body);
    
    //获取版本信息
    @GET("common/version")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<VersionBean>> getVersionInfo();
    
    //提交评价
    @Headers({"Content-Type:application/json"})
    @POST("order/evaluate")
    Observable<BaseResponse<Signbean>> evaluateOrder(@Body RequestBody body);
    
    //商品收藏
    @Headers({"Content-Type:application/json"})
    @POST("goods/collect")
    Observable<BaseResponse<Object>> collectGood(@Body RequestBody body);
    
    //商品详情
    @GET("goods/detail")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<GoodDetailBean>> getGoodDetail(@Query("Id") String Id);
    
    //上传单个文件
    @Multipart
    @POST("upload/files")
    Observable<BaseResponse<ModifyHeadBean>> uploadFile(@PartMap Map<String, RequestBody> parts);
    
    //上传多张图片
    @Multipart
    @POST("upload/batch")
    Observable<BaseResponse<List<ModifyHeadBean>>> uploadFiles(@PartMap Map<String, RequestBody> parts);
    
    //修改发票抬头
    @Headers({"Content-Type:application/json"})
    @POST("user/invoice")
    Observable<BaseResponse<Object>> changeInvoice(@Body RequestBody body);
    
    //获取发票信息
    @GET("user/invoice")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<InvoiceBean>> getInvoice();
    
    //行业领域
    @GET("common/industry")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<IndustryBean>>> getIndustry();
    
    //取消收藏
    @Headers({"Content-Type:application/json"})
    @POST("goods/collect_delete")
    Observable<BaseResponse<Object>> deleteCollect(@Body RequestBody body);
    
    //sfere关于我们中的问答
    @GET("common/faqs")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<FaqsBean>> getFagsList(@QueryMap Map<String, Object> parameters);

    //sfere新闻类型栏
    @GET("common/news_class")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<NewsTitleBean>>> getNewsTitle();
    
    //SFERE新闻列表
    @GET("common/information_news")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<NewsListBean>> getNewsList(@QueryMap Map<String, Object> parameters);
    
    //签到
    @GET("user/sign")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Signbean>> sign();
    
    //最近浏览商品列表接口
    @GET("goods/favorites_view")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<CollectSeeBean>> collectSeeGoodlist(@QueryMap Map<String, Object> parameters);
    
    //清除最近浏览商品接口
    @Headers({"Content-Type:application/json"})
    @POST("goods/clear_favorites_view")
    Observable<BaseResponse<Object>> deleteCollectSeeGood(@Body RequestBody body);
    
    //清除失效商品
    @Headers({"Content-Type:application/json"})
    @POST("goods/clear_invalid")
    Observable<BaseResponse<Object>> clearCollectSeeGood(@Body RequestBody body);
    
    //sfere积分兑换--兑换播报
    @GET("jifen/exchange_broadcast")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<JifenBroadcastBean>>> getJifenBroadcast();
    
    //sfere积分兑换--商品列表 借口（当前热销）
    @GET("jifen/hot_goods")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<List<JifenGoodBean>>> getJifenHotList();
    
    //sfere积分兑换--商品列表 借口（全部商品）
    @GET("jifen/other_goods")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<JifenGoodListBean>> getJifenOtherList(@QueryMap Map<String, Object> parameters);
    
    //积分兑换 商品详情 接口
    @GET("jifen/goods_detail")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<ExchangeDetailBean>> getExchangeDetail(@Query("Id") String Id);
    
    //积分兑换 兑换确认 接口
    @Headers({"Content-Type:application/json"})
    @POST("jifen/confirm")
    Observable<BaseResponse<ExchangeConfirmBean>> getExchangeConfirm(@Body RequestBody body);
    
    //积分兑换 提交订单 接口
    @Headers({"Content-Type:application/json"})
    @POST("jifen/exchange")
    Observable<BaseResponse<ExchangeBean>> exchangeGood(@Body RequestBody body);
    
    //积分兑换 接口（兑换记录）
    @GET("jifen/exchange_records")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<ExchangeHistoryListBean>> getExchangeHistoryList(@QueryMap Map<String, Object> parameters);
    
    //兑换订单详情 接口
    @GET("jifen/exchange_info")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<ExchangeOrderDetailBean>> exchangeGoodInfo(@Query("OrderId") String OrderId);
    
    //兑换提醒发货 接口
    @Headers({"Content-Type:application/json"})
    @POST("jifen/remind")
    Observable<BaseResponse<Object>> exchangeGoodRemind(@Body RequestBody body);
    
    //兑换商品评论 接口
    @Headers({"Content-Type:application/json"})
    @POST("jifen/evaluate")
    Observable<BaseResponse<Object>> exchangeGoodEvaluate(@Body RequestBody body);
    
    //兑换删除订单 接口
    @GET("jifen/exchange_delete")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<Object>> exchangeGoodDelete(@Query("OrderId") String orderId);
    
    //兑换确认签收 接口
    @Headers({"Content-Type:application/json"})
    @POST("jifen/receiving")
    Observable<BaseResponse<Object>> exchangeGoodReceiving(@Body RequestBody body);
    
    //可用优惠券列表
    @GET("user/my_coupon")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<YHQListBean>> getYhq(@QueryMap Map<String, Object> parameters);
    
    //商品专区列表
    @GET("goods/promotion")
    @Headers({"Content-Type:application/json"})
    Observable<BaseResponse<PromotionListBean>> getPromotionList(@QueryMap Map<String, Object> parameters);
}
