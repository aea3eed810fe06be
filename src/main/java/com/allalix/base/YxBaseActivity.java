package com.allalix.base;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import kotlin.Unit;

/**
 * Base of every activity: the CommonView calls (progress, toast, disposables, UI scheduler) go to a
 * CommonViewImpl bound to this activity, and the disposables die with it.
 */
public class YxBaseActivity extends AppCompatActivity implements CommonViewHost {

    private CommonViewImpl commonView;

    @Override
    public CommonViewImpl commonViewImpl() {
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

    public void _$_clearFindViewByIdCache() {
    }

    public View _$_findCachedViewById(int id) {
        return findViewById(id);
    }
}
