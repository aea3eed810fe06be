package com.allalix.base;

/**
 * 刷新相关接口
 */

public interface RefreshAble {
    RefreshDelegate getRefreshDelegate();
    void enableRefresh(boolean refresh);
    void showRefresh();
    void finishRefresh();

    /**
     * Each helper dereferences getRefreshDelegate(), so a null delegate throws
     * NullPointerException.
     */
    final class RefreshAbleHelper{
        public static void enableRefresh(RefreshAble refreshAble, boolean refresh){
            refreshAble.getRefreshDelegate().enableRefresh(refresh);
        }

        public static void showRefresh(RefreshAble refreshAble){
            refreshAble.getRefreshDelegate().showRefresh();
        }

        public static void finishRefresh(RefreshAble refreshAble){
            refreshAble.getRefreshDelegate().finishRefresh();
        }
    }
}
