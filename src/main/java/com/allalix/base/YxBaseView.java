/*
 * A CommonView that is given its presenter through setPresenter; its type parameter pairs it with
 * YxBasePresenter.
 */
package com.allalix.base;

public interface YxBaseView<Presenter> extends CommonView{
    void setPresenter(Presenter presenter);
}
