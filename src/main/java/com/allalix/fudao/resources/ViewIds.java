/*
 * Copies eight view ids from com.allalix.fudao.R into int constants with the same names, so
 * ViewIds.x gives the value of R.id.x.
 */
package com.allalix.fudao.resources;

import com.allalix.fudao.R;

/**
 * View ids of the smart-practice entrance page.
 */
public final class ViewIds {
    public static final int cancel = R.id.cancel;
    public static final int chooseAlbum = R.id.chooseAlbum;
    public static final int notifyPractise = R.id.notifyPractise;
    public static final int recordBtn = R.id.recordBtn;
    public static final int startBtn = R.id.startBtn;
    public static final int takePhoto = R.id.takePhoto;
    public static final int titleBar = R.id.titleBar;
    public static final int tv_msg = R.id.tv_msg;
}
