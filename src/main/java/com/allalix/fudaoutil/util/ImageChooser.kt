package com.allalix.fudaoutil.util

import android.app.Activity
import android.content.Intent
import android.provider.MediaStore
import android.support.v4.app.Fragment
import java.io.File

/**
 * Takes a picture with the camera (request 100) or picks one from the album (request 101) for a
 * fragment, and gives back the picture's path from the result.
 */
class ImageChooser(private val fragment: Fragment) {
    private var path: String = ""
    private var type: Int = 0

    /** Starts the camera (100) or the album (101). */
    fun start(requestCode: Int) {
        type = requestCode
        val context = fragment.context ?: return
        val intent = if (requestCode == CAMERA) {
            val file = File(context.externalCacheDir ?: context.cacheDir, "answer_${System.currentTimeMillis()}.jpg")
            path = file.absolutePath
            Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, FileUriHelper.getFileUri(context, file))
                    .addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
        } else {
            path = ""
            Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)
        }
        fragment.startActivityForResult(intent, requestCode)
    }

    /** The taken picture's file, or the picked picture's path (its file path, else its uri). */
    fun resultPath(requestCode: Int, data: Intent?): String? =
            if (requestCode == CAMERA) path.ifEmpty { null }
            else data?.data?.let { uri -> if (uri.scheme == "file") uri.path else uri.toString() }

    fun currentPath(): String = path

    fun currentType(): Int = type

    fun restorePath(path: String?) {
        this.path = path ?: ""
    }

    fun restoreType(type: Int) {
        this.type = type
    }

    companion object {
        const val CAMERA = 100
        const val ALBUM = 101

        fun isPickRequest(requestCode: Int) = requestCode == CAMERA || requestCode == ALBUM
    }
}
