/*
 * Pairs a presenter and view for a paged image preview: the presenter supplies image URIs and
 * loads pages by index, and the view shows the page count, per-page images and loading indicators.
 */
package com.allalix.hfs.fudao.widget.preview.previewpager1

import android.net.Uri
import com.allalix.base.BasePresenter
import com.allalix.base.BaseView

interface PreviewContract {

    interface Presenter : BasePresenter<View> {

        fun start()

        fun getImageUri(index: Int): Uri?

        fun loadImageAt(index: Int)
    }

    interface View : BaseView<Presenter> {

        fun setImageCount(count: Int, targetIndex: Int)

        fun showImageAt(index: Int, imageUri: Uri, resize: Boolean, original: Boolean)

        fun showLoadingAt(index: Int, loading: Boolean)

        fun showMainLoading(loading: Boolean)
    }
}
