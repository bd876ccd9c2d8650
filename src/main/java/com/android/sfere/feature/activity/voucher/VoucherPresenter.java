/*
 * Submits a payment voucher in two steps. upload compresses the given image paths with Luban on an
 * io thread and sends them in one multipart upload. The flatMap in payByVoucher then sends the
 * returned file name with the order id to payByvoucher. The upload's URL waits in fileUrl so the
 * success callback can give it to the view after the second request returns. An error in either
 * step ends in the one error consumer, which reports a fixed retry message.
 */
package com.android.sfere.feature.activity.voucher;

import android.content.Context;

import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.VoucherReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.luban.Luban;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class VoucherPresenter extends PresenterWrapper<VoucherConstract.View> implements VoucherConstract.Presenter {

    public VoucherPresenter(Context context, VoucherConstract.View mView) {
        super(context, mView);
    }
    /**
     * Set in the flatMap before the payment request is made and read in onSuccess, which only
     * receives the payment response.
     */
    private String fileUrl;

    @Override
    public void payByVoucher(List<String> path, final String orderId) {
        mView.showLoading();
        add(upload(path)
                .flatMap(new Function<BaseResponse<ModifyHeadBean>, ObservableSource<BaseResponse<Object>>>() {
                    @Override
                    public ObservableSource<BaseResponse<Object>> apply(BaseResponse<ModifyHeadBean> modifyHeadBeanBaseResponse) throws Exception {
                        // A null data field makes the next line throw inside apply, which RxJava
                        // routes to the error consumer.
                        ModifyHeadBean modifyHeadBean = modifyHeadBeanBaseResponse.getData();
                        fileUrl = modifyHeadBean.getFileUrl();
                        VoucherReq req = new VoucherReq();
                        req.setOrderId(orderId);
                        // The payment request references the uploaded image by its server file
                        // name, not its URL.
                        req.setImage(modifyHeadBean.getFileName());
                        PatchRequest patchRequest= new PatchRequest(req);
                        return mService.payByvoucher(patchRequest.getRequestBody()).compose(getTransformer());
                    }
                })
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView,mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        mView.hideLoading();
                        mView.payByVoucherSuc(fileUrl);

                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    /**
     *@desc 压缩并上传文件
     */
    private Observable<BaseResponse<ModifyHeadBean>> upload(List<String> path){
        return Luban.get(mContext).loadList(path).asObservableList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<File>, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(List<File> files) throws Exception {
                        HashMap<String, RequestBody> hashMap = new HashMap<>();
                        // One JPEG-typed part per compressed file, keyed so the part name also
                        // carries the file's name.
                        for (int i = 0; i < files.size();i++){
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"),files.get(i));
                            // Files with the same name share one key, so only the last of them is
                            // uploaded.
                            hashMap.put("file\";filename=\"" + files.get(i).getName(),requestBody);
                        }
                        return hashMap;
                    }
                }).flatMap(new Function<HashMap<String, RequestBody>, Observable<BaseResponse<ModifyHeadBean>>>() {
                    @Override
                    public Observable<BaseResponse<ModifyHeadBean>> apply(HashMap<String, RequestBody> stringRequestBodyHashMap) throws Exception {
                        // The upload runs on an io thread and its response comes back on the main
                        // thread.
                        return mService.uploadFile(stringRequestBodyHashMap)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }

}
