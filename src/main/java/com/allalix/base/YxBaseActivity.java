package com.allalix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;
import kotlin.Unit;

/**
 * Base of every activity: the CommonView calls (progress, toast, disposables, UI scheduler) go to a
 * CommonViewImpl bound to this activity, and the disposables die with it.
 */
public class YxBaseActivity extends AppCompatActivity implements CommonView {

    private CommonViewImpl commonView;

    private CommonViewImpl commonView() {
        if (commonView == null) {
            commonView = new CommonViewImpl(this, image -> {
                loadImage(image);
                return Unit.INSTANCE;
            });
        }
        return commonView;
    }

    @Override
    protected void onDestroy() {
        compositeDisposable().dispose();
        super.onDestroy();
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void loadImage(ImageView img) {
    }

    @Override
    public CompositeDisposable compositeDisposable() {
        return commonView().compositeDisposable();
    }

    @Override
    public void showProgress(String msg) {
        commonView().showProgress(msg);
    }

    @Override
    public void showProgress(int resId) {
        commonView().showProgress(resId);
    }

    @Override
    public void showProgress() {
        commonView().showProgress();
    }

    @Override
    public void dismissProgress() {
        commonView().dismissProgress();
    }

    @Override
    public void toast(String msg) {
        commonView().toast(msg);
    }

    @Override
    public Scheduler uiScheduler() {
        return commonView().uiScheduler();
    }

    public void _$_clearFindViewByIdCache() {
    }

    public View _$_findCachedViewById(int id) {
        return findViewById(id);
    }
}
