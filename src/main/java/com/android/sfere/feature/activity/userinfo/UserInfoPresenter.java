/*
 * Runs the network calls behind a user-profile screen and reports each outcome back to the view.
 * Each public method shows the view's loading state, builds an RxJava chain on mService that
 * passes through getTransformer, and registers the subscription with add. An avatar change is two
 * chained requests: upload compresses the chosen images with Luban and sends them as multipart
 * parts, then the returned file name goes out as a profile update of type "5". The returned URL
 * waits in fileUrl until success is reported. Failures pass a fixed retry message to onError.
 */
package com.android.sfere.feature.activity.userinfo;

import android.content.Context;

import com.android.sfere.bean.IndustryBean;
import com.android.sfere.bean.ModifyHeadBean;
import com.android.sfere.net.PresenterWrapper;
import com.android.sfere.net.req.UserReq;
import com.welmenix.base.BaseResponse;
import com.welmenix.base.PatchRequest;
import com.welmenix.luban.Luban;
import com.welmenix.net.SuccessConsumer;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

public class UserInfoPresenter extends PresenterWrapper<UserConstract.View>  implements UserConstract.Presenter{

    public UserInfoPresenter(Context context, UserConstract.View mView) {
        super(context, mView);
    }
    /**
     * Holds the URL from the upload step of changeAvater, because the later success callback only
     * receives the update response and still has to give the view the image URL; one field serves
     * every call.
     */
    private String fileUrl;


    @Override
    public void edituser(UserReq req) {
        mView.showLoading();
        // changeAvater also sends the avatar's file name through this PatchRequest and updateInfo
        // pair, so profile edits and avatar changes reach the same service method.
        PatchRequest patchRequest= new PatchRequest(req);
        add(mService.updateInfo(patchRequest.getRequestBody()).compose(getTransformer())
                .subscribe(new SuccessConsumer<BaseResponse<Object>>(mView,mContext) {
                    @Override
                    public void onSuccess(BaseResponse<Object> data) {
                        mView.hideLoading();
                        mView.editSuc();

                    }
                },new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        throwable.printStackTrace();
                        // The view only gets a fixed message; the throwable's details go no
                        // further than the printed stack trace.
                        mView.onError("", "请求失败，请稍后重试");
                    }
                }));
    }

    @Override
    public void changeAvater(List<String> path) {
        mView.showLoading();
        // The update request starts only after upload emits its response, so a failed compression
        // or upload skips the update and goes straight to the error consumer.
        add(upload(path)
                .flatMap(new Function<BaseResponse<ModifyHeadBean>, Observable<BaseResponse<Object>>>() {
                    @Override
                    public Observable<BaseResponse<Object>> apply(BaseResponse<ModifyHeadBean> modifyHeadBeanBaseResponse) throws Exception {
                        // If getData returns null, the exception thrown inside apply is routed by
                        // RxJava to the error consumer below, not to onSuccess.
                        ModifyHeadBean modifyHeadBean = modifyHeadBeanBaseResponse.getData();
                        fileUrl = modifyHeadBean.getFileUrl();
                        UserReq userReq = new UserReq();
                        userReq.setType("5");
                        // The update sends the server-side file name, while the full fileUrl is
                        // kept only for the view.
                        userReq.setValue(modifyHeadBean.getFileName());
                        PatchRequest patchRequest= new PatchRequest(userReq);
                        return mService.updateInfo(patchRequest.getRequestBody()).compose(getTransformer());
                    }
                })
                .subscribe(new SuccessConsumer<Object>(mView,mContext) {
                    @Override
                    public void onSuccess(Object data) {
                        mView.hideLoading();
                        // fileUrl was set in the flatMap above before this request ran, so it
                        // holds the URL from this chain's upload.
                        mView.changeAvaterSuc(fileUrl);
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
    public void getWorkType() {
        mView.showLoading();
        // Loads the industry list; on success the response's data list is handed to the view
        // unchanged, including when it is null or empty.
        add(mService.getIndustry()
                .compose(getTransformer())
                .subscribe(
                        new SuccessConsumer<BaseResponse<List<IndustryBean>>>(mView, mContext) {
                            @Override
                            public void onSuccess(BaseResponse<List<IndustryBean>> data) {
                                mView.hideLoading();
                                mView.getWorkTypeSuc(data.getData());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                throwable.getMessage();
                                mView.onError("", "请求失败，请稍后重试");
                            }
                        }
                )
        );
    }

    /**
    *@desc 压缩并上传文件
    */
    private Observable<BaseResponse<ModifyHeadBean>> upload(List<String> path){
        // Luban compresses the paths on an io thread and emits the compressed files as one list;
        // the map below then runs on the main thread.
        return Luban.get(mContext).loadList(path).asObservableList().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<List<File>, HashMap<String, RequestBody>>() {
                    @Override
                    public HashMap<String, RequestBody> apply(List<File> files) throws Exception {
                        HashMap<String, RequestBody> hashMap = new HashMap<>();
                        // Builds one multipart body per compressed file, each typed as JPEG no
                        // matter what the source format was.
                        for (int i = 0; i < files.size();i++){
                            RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpeg;charset=utf-8"),files.get(i));
                            // The key closes the quoted part name and appends a filename
                            // attribute, so a part named by it carries the file's own name; two
                            // files with the same name share one key and the later one replaces
                            // the earlier in the map.
                            hashMap.put("file\";filename=\"" + files.get(i).getName(),requestBody);
                        }
                        return hashMap;
                    }
                }).flatMap(new Function<HashMap<String, RequestBody>, Observable<BaseResponse<ModifyHeadBean>>>() {
                    @Override
                    public Observable<BaseResponse<ModifyHeadBean>> apply(HashMap<String, RequestBody> stringRequestBodyHashMap) throws Exception {
                        // The upload is moved back onto an io thread and its response is delivered
                        // on the main thread.
                        return mService.uploadFile(stringRequestBodyHashMap)
                                .subscribeOn(Schedulers.io())
                                .observeOn(AndroidSchedulers.mainThread());
                    }
                });
    }
}
