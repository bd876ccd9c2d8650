/*
 * Runs the refund screen's three network calls: loading the shipping companies, uploading photos
 * and submitting the refund. Each one first shows the view's loading state and reports success
 * through a matching view callback. Every subscription is registered through add() from
 * PresenterWrapper. Each error handler prints the stack and calls onError with a generic retry
 * message. The photo upload chains Luban compression, a multipart map and the upload call in one
 * RxJava stream.
 */
package com.android.sfere.feature.activity.applyReturn;

import android.content.Context;

import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.bean.WuliuBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ReturnReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.luban.Luban;
import com.welmenix.net.SuccessConsumer;
import com.lzy.imagepicker.bean.ImageItem;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Loads the shipping companies, uploads the refund photos and submits the refund request.
 */
public class ReturnMoneyPresenter extends PresenterWrapper<ReturnMoneyConstract.View> implements ReturnMoneyConstract.Presenter {

    /**
     * The context and view are passed on to PresenterWrapper, which exposes them as mContext and
     * mView along with mService.
     */
    public ReturnMoneyPresenter(Context context, ReturnMoneyConstract.View view) {
        super(context, view);
    }

    @Override
    public void applyReturn(ReturnReq req) {
        mView.showLoading();
        // The POST form of order/refund; the GET form reads a refund's detail.
        PatchRequest request = new PatchRequest(req);
        add(mService.refundOrder(request.getRequestBody())
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> response) {
                        mView.hideLoading();
                        mView.applyReturnSuc();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void updateFile(ArrayList<ImageItem> images) {
        mView.showLoading();
        List<String> fileList = new ArrayList<>();
        for (int i = 0; i < images.size(); i++) {
            fileList.add(images.get(i).path);
        }
        // Luban compresses the picked photos on the io thread; all go up in one request.
        add(Luban.get(mContext)
                .loadList(fileList)
                .asObservableList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<File>, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(List<File> files) throws Exception {
                        HashMap<String, RequestBody> params = new HashMap<>();
                        for (int i = 0; i < files.size(); i++) {
                            RequestBody image = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), files.get(i));
                            // The part name carries the file name after a closing quote. For
                            // example, file 0 named a.jpg gives the key file0";filename="a.jpg, so
                            // the part gets both a name and a filename. The index keeps keys
                            // unique when two files share a name.
                            params.put("file" + i + "\";filename=\"" + files.get(i).getName(), image);
                        }
                        return params;
                    }
                }).flatMap(new Function<HashMap<String, RequestBody>, Observable<BaseResponse<List<ModifyHeadBean>>>>() {
                    @Override
                    public Observable<BaseResponse<List<ModifyHeadBean>>> apply(HashMap<String, RequestBody> params) throws Exception {
                        // The upload starts only after compression and mapping have finished, runs
                        // on the io scheduler and delivers its response on the main thread.
                        return mService.uploadFiles(params)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }).subscribe(new SuccessConsumer<BaseResponse<List<ModifyHeadBean>>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<ModifyHeadBean>> response) {
                        mView.hideLoading();
                        // The list of ModifyHeadBean from the upload response goes to the view
                        // unchanged.
                        mView.updateFileSuc(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void getWuliu() {
        mView.showLoading();
        add(mService.getWuliuList()
                .compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<List<WuliuBean>>>(mView, mContext) {
                    @Override
                    public void onSuccess(BaseResponse<List<WuliuBean>> response) {
                        mView.hideLoading();
                        mView.getWuliuSuc(response.getData());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }
}
