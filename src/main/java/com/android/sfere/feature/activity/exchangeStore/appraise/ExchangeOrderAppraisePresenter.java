/*
 * Presenter for the appraisal screen. updateFile compresses the picked images with Luban, builds a
 * multipart map from the compressed files, uploads it and gives the view the returned file
 * records. appraiseGood wraps the request in a PatchRequest and sends it. Both show loading first
 * and pass their subscription to add(); failures print the trace and report a generic error to the
 * view.
 */
package com.android.sfere.feature.activity.exchangeStore.appraise;

import android.content.Context;

import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.ExchangeAppraiseReq;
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

public class ExchangeOrderAppraisePresenter  extends PresenterWrapper<ExchangeOrderAppraiseConstract.View> implements ExchangeOrderAppraiseConstract.Presenter{

    public ExchangeOrderAppraisePresenter(Context context, ExchangeOrderAppraiseConstract.View view) {
        super(context, view);
    }

    @Override
    public void updateFile(ArrayList<ImageItem> files) {
        mView.showLoading();
        List<String> fileList = new ArrayList<>();
        for (int i = 0; i < files.size(); i++) {
            // Only the local path of each picked item is needed for compression.
            fileList.add(files.get(i).path);
        }
        // Luban emits one list of compressed files, produced on the io scheduler.
        add(Luban.get(mContext)
                .loadList(fileList)
                .asObservableList() // 返回 listObservable
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<File>, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(List<File> files) throws Exception {
                        HashMap<String, RequestBody> params = new HashMap<>();
                        for (int i = 0; i < files.size(); i++) {
                            RequestBody image = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"), files.get(i));
                            // The key embeds the filename: for file 0 named a.jpg it becomes
                            // file0";filename="a.jpg, so once it is placed inside a form-data name
                            // the quotes close the name and add a filename attribute.
                            params.put("file" + i + "\";filename=\"" + files.get(i).getName(), image);
                        }
                        return params;
                    }
                }).flatMap(new Function<HashMap<String, RequestBody>, Observable<BaseResponse<List<ModifyHeadBean>>>>() {

                    @Override
                    public Observable<BaseResponse<List<ModifyHeadBean>>> apply(HashMap<String, RequestBody> stringRequestBodyHashMap) throws Exception {
                        // The upload runs on io, and its result is delivered on the main thread
                        // for the view callbacks.
                        return mService.uploadFiles(stringRequestBodyHashMap)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                }).subscribe(new SuccessConsumer<BaseResponse<List<ModifyHeadBean>>>(mView, mContext) {
            @Override
            public void onSuccess(BaseResponse<List<ModifyHeadBean>> response) {
                mView.hideLoading();
                // Loading is hidden before the view appends the returned records.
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
    public void appraiseGood(ExchangeAppraiseReq req) {
        mView.showLoading();
        // PatchRequest turns the request object into the body that the evaluate endpoint takes.
        PatchRequest request = new PatchRequest(req);
        add(mService.exchangeGoodEvaluate(request.getRequestBody()).compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView, mContext) {
            @Override
            public void onSuccess(BaseResponse<Object> response) {
                mView.hideLoading();
                // The view thanks the user, posts the event and closes.
                mView.appraiseGoodSuc();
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
