/*
 * Shows a full-screen dialog that pages through a list of image URLs. newInstance stores the title
 * and URLs in the arguments, and onActivityCreated reads them back. It then wraps them in a
 * PreviewModel whose images Glide downloads to cached files and adds a PreviewPagerFragment
 * starting at the first image.
 */
package com.allalix.hfs.fudao.widget.preview

import android.content.Context
import android.net.Uri
import android.os.Bundle
import com.bumptech.glide.Glide
import com.fudao.widget.res.R
import com.allalix.hfs.fudao.extensions.fragment.addFragment
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.common.weight.preview.PreviewModelType
import com.allalix.hfs.fudao.widget.preview.previewpager1.PreviewPagerFragment
import app.log.AppLogger
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers

/**
 * 多图预览
 */
class MultiplePreviewFragment : BaseDialogFragment() {

    companion object {

        fun newInstance(title: String, urls: ArrayList<String>): MultiplePreviewFragment {
            val fragment = MultiplePreviewFragment()
            val bundle = Bundle()
            // These two keys must match the ones read in onActivityCreated.
            bundle.putString("mutiple_preview_title", title)
            bundle.putStringArrayList("mutiple_preview_urls", urls)
            fragment.arguments = bundle
            return fragment
        }

    }

    override fun getContentViewId(): Int {
        return R.layout.fragment_multiple_preview
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setNeedFullScreen(true)
        val titleName = arguments?.getString("mutiple_preview_title") ?: ""
        // Missing arguments give an empty title and an empty list, so the model reports a count of
        // zero.
        val imageUrls = arguments?.getStringArrayList("mutiple_preview_urls") ?: listOf()
        val previewEntity = object : PreviewModel {

            override var useOriginPicture = false

            override val title = titleName

            override val modelType = PreviewModelType.IMAGE_URL

            // Emits a single value, the number of URLs.
            override fun loadImageCount(context: Context) = Flowable.fromArray(imageUrls.size)

            override fun loadImageUriAt(index: Int, context: Context): Flowable<Uri> {
                // submit() starts the download as soon as this method runs, and indexing throws
                // here if index is outside the list.
                val target = Glide.with(context)
                        .asFile()
                        .load(imageUrls[index])
                        .submit()
                // get() blocks until the file is ready, so the wait runs inside the callable on
                // the io scheduler instead of on the caller's thread.
                return Flowable.fromCallable {
                    val file = target.get()
                    AppLogger.d("Cache image to file: ${file.absolutePath}")
                    Uri.fromFile(file)
                }.subscribeOn(Schedulers.io())
            }
        }
        val previewContainer = R.id.previewContainer
        // After recreation the child manager restores the pager itself, so a new one is added only
        // on a first start or when none is found.
        val previewFragment = if (null == savedInstanceState) null else childFragmentManager.findFragmentById(previewContainer) as PreviewPagerFragment?
        if (previewFragment == null) {
            addChildFragment(PreviewPagerFragment.newInstance(previewEntity, 0, true), previewContainer)
        }
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }


}
