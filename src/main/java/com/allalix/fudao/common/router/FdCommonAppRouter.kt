package com.allalix.fudao.common.router

/**
 * Routes and extras shared by the app's modules that the web bridge opens.
 */
object FdCommonAppRouter {
    /** The PDF preview screen. */
    const val ROUTER_PDF_PREVIEW_ACT = "/fd_setting/PreviewPdfActivity"
    const val KEY_WHICH_PDF_URI_TO_PREVIEW = "previewPdfUri"
    const val KEY_WHICH_PDF_TITLT = "previewPdfTitle"
    /** A teacher's page in a class plan. */
    const val ROUTER_CLASS_PLAN_TEACHER_DETAIL = "/fd_class_plan/teacherDetail"
}
