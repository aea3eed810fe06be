package com.allalix.base;

/**
 * 默认视图接口，包含显示空视图、显示全局错误视图，隐藏
 */

public interface DefaultView {
    DefaultViewDelegate getDefaultViewDelegate();
    void showEmptyView();
    void showFailView();
    void hideDefaultView();

    /**
     * Every helper dereferences getDefaultViewDelegate(), so that delegate must be non-null before
     * any call.
     */
    final class DefaultViewHelper{
        public static void showEmpty(DefaultView defaultView){
            defaultView.getDefaultViewDelegate().showEmpty();
        }

        public static void showFail(DefaultView defaultView){
            defaultView.getDefaultViewDelegate().showFail();
        }

        public static void hide(DefaultView defaultView){
            defaultView.getDefaultViewDelegate().hide();
        }
    }
}
