/*
 * Converts between image files, file paths and Uris using the MediaStore images table and
 * FileProvider. getPathFromUri reads a path back from a content or file Uri. getImageUri finds or
 * creates the MediaStore row for a file. getFileUri builds a Uri for a file, content-based from
 * Android N on.
 */
package com.allalix.fudaoutil.util

import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import android.support.v4.content.FileProvider
import java.io.File

object FileUriHelper {

    fun getPathFromUri(context: Context, uri: Uri?): String? {
        if (uri == null) {
            return null
        }
        // The scheme match ignores case. A content Uri is resolved through its DATA column, and
        // any query failure is printed and ends in null.
        if ("content".equals(uri.scheme, true)) {
            try {
                val cursor = context.contentResolver.query(uri, arrayOf(MediaStore.Images.ImageColumns.DATA), null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    val idx = cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DATA)
                    val pathStr = cursor.getString(idx)
                    cursor.close()
                    return pathStr
                }
                // Reached when the cursor is null or empty; it is closed before falling through to
                // null.
                cursor?.close()
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if ("file".equals(uri.scheme, true)) {
            // A file Uri already carries the path; any other scheme returns null.
            return uri.path
        }
        return null
    }

    fun getImageUri(context: Context, file: File?): Uri? {
        if (file == null) {
            return null
        }
        val filePath = file.absolutePath
        val cursor = context.contentResolver.query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=? ",
                arrayOf(filePath), null)
        var uri: Uri? = null
        if (cursor != null && cursor.moveToFirst()) {
            val id = cursor.getInt(cursor
                    .getColumnIndex(MediaStore.MediaColumns._ID))
            cursor.close()
            val baseUri = Uri.parse("content://media/external/images/media")
            uri = Uri.withAppendedPath(baseUri, "" + id)
        } else {
            // With no matching row, an existing file is inserted into MediaStore and the insert's
            // Uri is returned; a missing file gives null.
            cursor?.close()
            if (file.exists()) {
                val values = ContentValues()
                values.put(MediaStore.Images.Media.DATA, filePath)
                uri = context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values)
            }
        }
        return uri
    }

    /**
     * 获取文件uri
     */
    fun getFileUri(context: Context, file: File): Uri {
        // From Android N, file Uris may not be exposed to other apps, so a content Uri comes from
        // FileProvider; the authority "<packageName>.fileprovider" must match the provider
        // declared in the manifest.
        val imageUri: Uri = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            FileProvider.getUriForFile(context, context.applicationInfo.packageName + ".fileprovider", file)
        } else {
            Uri.fromFile(file)
        }
        return imageUri
    }
}
