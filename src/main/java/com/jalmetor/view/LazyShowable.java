package com.jalmetor.view;

/** A view that holds its data back until an entry animation ends. */
public interface LazyShowable {
    void openLazyShowing();

    void showOnLazyFinished();
}
