package com.jalmetor.view;

/** A view that frees what it holds when its dialog closes. */
public interface ReleasableView {
    void release();
}
