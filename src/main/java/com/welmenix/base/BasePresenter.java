/*
 * Base for presenters that holds the context and view they serve and collects the subscriptions
 * they start, so that clear() can dispose of them together. getTransformer moves an Observable's
 * work to the io scheduler and delivers its results on the Android main thread.
 */
package com.welmenix.base;

import android.content.Context;

import io.reactivex.ObservableTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public class BasePresenter<V extends BaseView> implements IClear {
    protected V mView;
    protected Context mContext;
    /**
     * CompositeDisposable.clear disposes of the held subscriptions but leaves the container
     * usable, so add still works after clear.
     */
    private final CompositeDisposable compositeDisposable = new CompositeDisposable();

    public BasePresenter(Context context, V view) {
        mContext = context;
        mView = view;
    }

    /**
     * Only subscriptions passed here are cancelled by clear.
     */
    protected void add(Disposable disposable) {
        compositeDisposable.add(disposable);
    }

    /**
     * Requests run on the io thread and their results arrive on the main thread.
     */
    public <T> ObservableTransformer<T, T> getTransformer() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    @Override
    public void clear() {
        compositeDisposable.clear();
    }
}
