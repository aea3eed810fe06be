package com.allalix.fudao.resource;

import com.allalix.fudao.R;

/**
 * Ids of the playback cards' views, for the classes that read them by field.
 */
public final class IdRes {
    public static final int itemHeaderTv = R.id.itemHeaderTv;
    public static final int headerDivider = R.id.headerDivider;
    public static final int coverIv = R.id.coverIv;
    public static final int lessonNameTv = R.id.lessonNameTv;
    public static final int teacherNameTv = R.id.teacherNameTv;
    public static final int courseTagTv = R.id.courseTagTv;
    public static final int lessonTypeTv = R.id.lessonTypeTv;
    public static final int timeTv = R.id.timeTv;
    public static final int playbackBtn = R.id.playbackBtn;

    private IdRes() {
    }
}
