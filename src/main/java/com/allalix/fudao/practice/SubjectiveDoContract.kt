package com.allalix.fudao.practice

import com.allalix.fudao.dopractice.tmp.PictureHandleContract
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView

/**
 * 主观题操作(图片处理)
 */
interface SubjectiveDoContract {

    /**
     * 图片处理 View
     */
    interface PicDealView : BaseView<PicDealPresenter>, PictureHandleContract.IPictureHandleView

    /**
     * 图片处理 Presenter
     */
    interface PicDealPresenter : BasePresenter<PicDealView>, PictureHandleContract.IPictureHandle
}
