package com.jalmetor.resource;

/** A view that shows a downloaded resource file. */
public interface ResourceViewExtend {
    void loadToViewAndShow(String fileName);

    void releaseResource();
}
