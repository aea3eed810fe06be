package com.allalix.base;

import io.reactivex.Scheduler;
import io.reactivex.disposables.CompositeDisposable;

/**
 * A screen whose CommonView calls go to its CommonViewImpl: the base activity and fragments
 * (YxBaseActivity, YxBaseFragment) keep the impl and only what differs.
 */
public interface CommonViewHost extends CommonView {

    /** The screen's CommonViewImpl, made on first use. */
    CommonViewImpl commonViewImpl();

    @Override
    default CompositeDisposable compositeDisposable() {
        return commonViewImpl().compositeDisposable();
    }

    @Override
    default void showProgress(String msg) {
        commonViewImpl().showProgress(msg);
    }

    @Override
    default void showProgress(int resId) {
        commonViewImpl().showProgress(resId);
    }

    @Override
    default void showProgress() {
        commonViewImpl().showProgress();
    }

    @Override
    default void dismissProgress() {
        commonViewImpl().dismissProgress();
    }

    @Override
    default void toast(String msg) {
        commonViewImpl().toast(msg);
    }

    @Override
    default Scheduler uiScheduler() {
        return commonViewImpl().uiScheduler();
    }
}
