/*
 * Shows one image in a dialog, loaded by Glide into a photo view, and closes the dialog when the
 * image is clicked or tapped. show sets the URL and the full-screen flag before showing, so
 * onViewCreated finds them ready.
 */
package com.allalix.hfs.fudao.widget.preview

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.github.chrisbanes.photoview.OnPhotoTapListener
import com.fudao.widget.res.R
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import kotlinx.android.synthetic.main.fragment_single_preview.*

/**
 * 需要Glide支持
 */
class SinglePreviewFragment : BaseDialogFragment() {

    // Set only by show, and kept in this field instead of the arguments.
    private var url: String? = null

    override fun getContentViewId() = R.layout.fragment_single_preview

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        Glide.with(requireContext()).load(url).into(photoView)
        photoView.onClick { dismiss() }
        // Both a plain click and a photo tap dismiss the dialog.
        photoView.setOnPhotoTapListener(object : OnPhotoTapListener {
            override fun onPhotoTap(view: ImageView?, x: Float, y: Float) {
                dismiss()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }


    companion object {
        /**
         * 显示一张图片预览
         * url 图片的Url
         * needFullScreen 是否需要全屏展示
         */
        fun show(fragmentManager: FragmentManager, url: String, needFullScreen: Boolean = true) {
            val fragment = SinglePreviewFragment()
            fragment.url = url
            fragment.setNeedFullScreen(needFullScreen)
            // Shown under the tag filePreview in the given manager.
            fragment.show(fragmentManager, "filePreview")
        }
    }

}
