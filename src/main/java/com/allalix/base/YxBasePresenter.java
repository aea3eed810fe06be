/*
 * A presenter typed by its view V, which must be a YxBaseView; getView hands back that view.
 */
package com.allalix.base;

public interface YxBasePresenter <V extends YxBaseView<?>>{
    V getView();
}
