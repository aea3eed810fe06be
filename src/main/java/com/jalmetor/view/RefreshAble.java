package com.jalmetor.view;

/** A view whose data can be loaded again. */
public interface RefreshAble {
    void onRefresh();
}
