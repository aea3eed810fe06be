/*
 * Presents a paged preview backed by the model. start asks the model for the page count and shows
 * the main spinner until that request finishes. Each page then goes through loadImageAt, which
 * shows a cached URI at once or starts one model load for that index. A successful load is cached
 * and sent to the view.
 */
package com.allalix.hfs.fudao.widget.preview.previewpager1

import android.net.Uri
import android.util.SparseArray
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.common.weight.preview.PreviewModelType
import java.util.ArrayList

class PreviewPresenter(override val view: PreviewContract.View,
                       private val previewEntity: PreviewModel, private val imageCount: Int) : PreviewContract.Presenter {

    /**
     * URIs keyed by page index; filled only by a successful load.
     */
    private val loadedUris = SparseArray<Uri>()

    // indexes whose image is currently being loaded
    private val loadingIndexes = ArrayList<Int>()

    override fun start() {
        view.showMainLoading(true)
        previewEntity.loadImageCount(view.context()).normalUiSubscribeBy(
                onNext = {
                    view.setImageCount(it, imageCount)
                },
                onError = {

                },
                onFinally = {
                    view.showMainLoading(false)
                }
        )
    }

    private fun loadImageFromEntity(index: Int) {
        // Marked before the request, so a repeated loadImageAt for this index while it is in
        // flight starts no second load; the value, not the position, is removed when the request
        // ends.
        loadingIndexes.add(index)
        previewEntity.loadImageUriAt(index, view.context()).normalUiSubscribeBy(
                onNext = {
                    loadedUris.put(index, it)
                    view.showImageAt(index, it, previewEntity.modelType == PreviewModelType.PDF, previewEntity.useOriginPicture)
                },
            onError = {

            },
            onFinally = {
                loadingIndexes.remove(index)
                view.showLoadingAt(index, false)
            }
        )
    }

    override fun loadImageAt(index: Int) {
        val currentImageUri = loadedUris[index]
        if (currentImageUri != null) {
            view.showLoadingAt(index, false)
            view.showImageAt(index, currentImageUri, previewEntity.modelType == PreviewModelType.PDF, previewEntity.useOriginPicture)
        } else {
            view.showLoadingAt(index, true)
            // Every miss shows the page spinner, but a request starts only if none is pending; a
            // second call for index 3 during its load only shows loading.
            if (!loadingIndexes.contains(index)) {
                loadImageFromEntity(index)
            }
        }
    }

    /**
     * Null until that page has loaded once.
     */
    override fun getImageUri(index: Int): Uri?{
        return loadedUris[index]
    }
}
