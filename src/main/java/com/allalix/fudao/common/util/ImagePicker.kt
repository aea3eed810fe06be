package com.allalix.fudao.common.util

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.provider.MediaStore
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import java.io.File

/**
 * Picks a picture from the camera or the gallery for an activity and hands it on as a file in the
 * app's cache. The pick runs through a fragment without a view that the activity hosts until the
 * answer comes; [crop] asks the gallery for a cropped picture where it offers one.
 */
class ImagePicker private constructor(private val activity: FragmentActivity, private val crop: Boolean) {

    private var onImagePicked: (File) -> Unit = {}

    fun setOnImagePicked(listener: (File) -> Unit) {
        onImagePicked = listener
    }

    fun pickFromCamera() {
        start(Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA)
    }

    fun pickFromGallery() {
        start(Intent(Intent.ACTION_PICK).setType("image/*").putExtra("crop", crop.toString()), REQUEST_GALLERY)
    }

    private fun start(intent: Intent, requestCode: Int) {
        // Nothing on the device answers: there is nothing to pick.
        if (intent.resolveActivity(activity.packageManager) == null) return
        val fragment = PickFragment()
        fragment.intent = intent
        fragment.requestCode = requestCode
        fragment.onResult = { data -> toFile(requestCode, data)?.let(onImagePicked) }
        activity.supportFragmentManager.beginTransaction()
                .add(fragment, PickFragment.TAG)
                .commitNowAllowingStateLoss()
    }

    /**
     * The camera gives its picture as a bitmap extra, the gallery as a content uri; both are
     * copied to a file of their own.
     */
    private fun toFile(requestCode: Int, data: Intent?): File? {
        val file = File(activity.cacheDir, "picked_${System.currentTimeMillis()}.jpg")
        if (requestCode == REQUEST_CAMERA) {
            val bitmap = data?.extras?.get("data") as? Bitmap ?: return null
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
        } else {
            val uri = data?.data ?: return null
            val input = activity.contentResolver.openInputStream(uri) ?: return null
            input.use { source -> file.outputStream().use { source.copyTo(it) } }
        }
        return file
    }

    class PickFragment : Fragment() {
        var intent: Intent? = null
        var requestCode = 0
        var onResult: (Intent?) -> Unit = {}

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            val pick = intent
            if (pick == null) {
                // Recreated by the system without its request: nothing is waiting for it.
                fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
                return
            }
            startActivityForResult(pick, requestCode)
        }

        override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
            if (requestCode != this.requestCode) return
            fragmentManager?.beginTransaction()?.remove(this)?.commitAllowingStateLoss()
            if (resultCode == Activity.RESULT_OK) onResult(data)
        }

        companion object {
            const val TAG = "ImagePicker"
        }
    }

    companion object {
        private const val REQUEST_CAMERA = 0x4950
        private const val REQUEST_GALLERY = 0x4951

        @JvmStatic
        fun create(activity: FragmentActivity, crop: Boolean) = ImagePicker(activity, crop)
    }
}
