/*
 * Chooses a preview model for a resource from its file type. A resource with an empty URL gets
 * null. An image format yields an ImageUrlsModel holding that one URL, and a document format
 * yields a PdfUrlModel. Any other type gets null. ResourceBean and ResourceItem follow identical
 * rules, and local image paths are wrapped directly in an ImageFilesModel.
 */
package com.allalix.fudao.resource.model

import com.allalix.fudao.api.resource.ResourceFormat
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceBean
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ResourceItem

object PreviewModelFactory {
    fun createModel(resourceBean: ResourceBean): PreviewModel? {
        return if (resourceBean.url.isEmpty()) {
            null
        } else {
            // The image check runs first, so a type that both format checks accept is previewed as
            // an image.
            if (ResourceFormat.isImageFormat(resourceBean.fileType)) {
                ImageUrlsModel(resourceBean.title, listOf(resourceBean.url))
            } else if (ResourceFormat.isDocumentFormat(resourceBean.fileType)) {
                PdfUrlModel(resourceBean.title, resourceBean.url)
            } else {
                null
            }
        }
    }

    fun createModelFromItem(resourceBean: ResourceItem): PreviewModel? {
        return if (resourceBean.url.isEmpty()) {
            null
        } else {
            if (ResourceFormat.isImageFormat(resourceBean.fileType)) {
                ImageUrlsModel(resourceBean.title, listOf(resourceBean.url))
            } else if (ResourceFormat.isDocumentFormat(resourceBean.fileType)) {
                PdfUrlModel(resourceBean.title, resourceBean.url)
            } else {
                null
            }
        }
    }


    fun createImageFilesModel(title: String, vararg files: String): ImageFilesModel {
        // The spread operator passes the received array on as individual vararg entries.
        return ImageFilesModel(title, *files)
    }
}
