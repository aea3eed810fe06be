package com.allalix.fudao.lesson;

/**
 * 课程模块用到的图片
 */
public final class LessonDrawables {

    public static final int emptyHead = R.drawable.credit_empty_head;
    public static final int iconDownload = R.drawable.fd_lesson_icon_download;
    public static final int iconDownloading = R.drawable.fd_lesson_icon_downloading;
    public static final int iconPaused = R.drawable.fd_lesson_icon_paused;
    public static final int iconPlayback = R.drawable.fd_lesson_icon_playback;
    public static final int knowledgeReviewIcon = R.drawable.fd_lesson_knowledge_review_icon;
    public static final int previewMaterialIcon = R.drawable.fd_lesson_preview_material_icon;
}
