package com.allalix.fudao.common.router

/**
 * Route paths and extra keys shared by the app's modules.
 */
object FdCommonAppRouter {
    const val ROUTER_PDF_PREVIEW_ACT = "/fd_setting/PreviewPdfActivity"
    const val KEY_WHICH_PDF_URI_TO_PREVIEW = "previewPdfUri"
    const val KEY_WHICH_PDF_TITLT = "previewPdfTitle"
    const val ROUTER_CLASS_PLAN_TEACHER_DETAIL = "/fd_tfer/classPlanTeacherDetailActivity"
}
