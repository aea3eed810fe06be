/*
 * A dialog that pages through a PreviewModel's pictures one at a time. The user can send the shown
 * page by its index, or crop part of it and send the crop as a PNG file; both go through
 * onSelectListener. onViewCreated reads the model from the arguments, wires the buttons, then
 * loads the page count and shows the requested page, clamped to the last one. showPage loads one
 * page and moves currentIndex only when that load succeeds, so previous and next step from the
 * page actually shown.
 */
package com.allalix.fudao.resource.crop

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.resource2.R
import com.allalix.hfs.fudao.datasource.applySchedulers
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.hfs.fudao.widget.cropper.CropOverlayView
import com.bumptech.glide.Glide
import io.reactivex.rxkotlin.addTo
import java.io.File
import kotlin.math.min

/**
 * The pages of a resource (a PDF's pages, pictures) one at a time: the user turns to a page and
 * sends it whole, or crops part of it and sends the crop.
 */
class CropImagesFragment : BaseDialogFragment() {

    interface OnSelectListener {
        /**
         * The page at [index] is chosen whole.
         */
        fun onSelected(index: Int)

        /**
         * A part of the shown page was cut out into [file].
         */
        fun onCropped(file: File)
    }

    companion object {
        fun newInstance(model: PreviewModel, index: Int = 0): CropImagesFragment = CropImagesFragment().apply {
            arguments = Bundle().apply {
                putSerializable("KEY_PREVIEW_MODEL", model)
                putInt("KEY_PAGE_INDEX", index)
            }
        }
    }

    var onSelectListener: OnSelectListener? = null

    /**
     * Read once in onViewCreated, so it must be set before the view is created to take effect.
     */
    var sendBtnText = "发送"

    /**
     * The page shown now, and the picture it was loaded from.
     */
    var currentIndex = 0
        private set

    var currentDisplayUri: Uri? = null
        private set

    /**
     * Stays 0 until the count arrives, so until then the next button's test fails and it does
     * nothing.
     */
    private var pageCount = 0

    private lateinit var model: PreviewModel

    override fun getContentViewId(): Int = R.layout.fragment_crop_images

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The cast throws when the argument is missing, so the fragment must be made with
        // newInstance.
        model = arguments?.getSerializable("KEY_PREVIEW_MODEL") as PreviewModel
        val index = arguments?.getInt("KEY_PAGE_INDEX", 0) ?: 0
        view.findViewById<TextView>(R.id.titleTv).text = model.title
        view.findViewById<TextView>(R.id.selectBtn).apply {
            text = sendBtnText
            onClick { onSelectListener?.onSelected(currentIndex) }
        }
        view.findViewById<View>(R.id.closeIv).onClick { dismiss() }
        // Both buttons stop at the ends: previous does nothing on page 0, and next does nothing on
        // the last page.
        view.findViewById<View>(R.id.prevPageTv).onClick { if (currentIndex > 0) showPage(currentIndex - 1) }
        view.findViewById<View>(R.id.nextPageTv).onClick { if (currentIndex < pageCount - 1) showPage(currentIndex + 1) }
        val overlay = view.findViewById<CropOverlayView>(R.id.cropOverlayView)
        // Inflated with the overlay's parent only to get its layout params; it is not attached
        // here, and setFollowerView takes it.
        val follower = LayoutInflater.from(requireContext()).inflate(R.layout.layout_crop_follower, overlay.parent as FrameLayout, false)
        follower.findViewById<View>(R.id.cropSendBtn).onClick { captureCrop() }
        // Cancel only hides the crop window; no file is written.
        follower.findViewById<View>(R.id.cropCancelBtn).onClick { overlay.visibility = View.INVISIBLE }
        overlay.setFollowerView(follower)
        view.findViewById<View>(R.id.cropIv).onClick {
            // The crop window starts as the middle half of the page.
            val frame = view.findViewById<View>(R.id.contentFrameLayout)
            // Example: a frame 800 by 600 is inset by 200 and 150, giving a window from 200,150 to
            // 600,450.
            overlay.setCropWindowRect(RectF(0f, 0f, frame.width.toFloat(), frame.height.toFloat()).apply {
                inset(frame.width / 4f, frame.height / 4f)
            })
            overlay.visibility = View.VISIBLE
        }
        model.loadImageCount(requireContext())
                .applySchedulers()
                .subscribe({
                    pageCount = it
                    // Example: asking for index 10 of 4 pages shows index 3, and a count of 0
                    // shows only a toast.
                    if (it > 0) showPage(min(index, it - 1)) else toast("没有可以显示的内容")
                }, {
                    toast("加载失败，请重试")
                })
                .addTo(compositeDisposable())
    }

    private fun showPage(index: Int) {
        model.loadImageUriAt(index, requireContext())
                .applySchedulers()
                .subscribe({ uri ->
                    currentIndex = index
                    currentDisplayUri = uri
                    val view = view ?: return@subscribe
                    // Shown one-based: index 0 of 5 pages reads 1/5.
                    view.findViewById<TextView>(R.id.pageIndexTv).text = "${index + 1}/$pageCount"
                    Glide.with(this).load(uri).into(view.findViewById<ImageView>(R.id.cropPageIv))
                }, {
                    toast("第${index + 1}页加载失败")
                })
                .addTo(compositeDisposable())
    }

    /**
     * Draws the shown page and cuts out the crop window, into a PNG in the cache folder.
     */
    private fun captureCrop() {
        val frame = requireView().findViewById<View>(R.id.contentFrameLayout)
        val overlay = requireView().findViewById<CropOverlayView>(R.id.cropOverlayView)
        val rect = overlay.getCropWindowRect()
        val left = rect.left.toInt()
        val top = rect.top.toInt()
        // A zero-sized frame has not been laid out yet. The window's left and top must also fall
        // inside the frame, or the crop could not start there.
        if (frame.width == 0 || frame.height == 0 || rect.isEmpty || left !in 0 until frame.width || top !in 0 until frame.height) {
            toast("截图失败，请重试")
            return
        }
        // The crop window closes once a capture starts, so the next crop begins from the crop
        // button again.
        overlay.visibility = View.INVISIBLE
        // ARGB_8888 takes four bytes per pixel, so an 800 by 600 frame needs 1,920,000 bytes.
        val page = Bitmap.createBitmap(frame.width, frame.height, Bitmap.Config.ARGB_8888)
        frame.draw(Canvas(page))
        // Width and height are clamped to the frame's edge: with a frame 800 wide, a window at
        // left 700 and 200 wide yields a crop 100 wide.
        val crop = Bitmap.createBitmap(page, left, top, min(rect.width().toInt(), frame.width - left), min(rect.height().toInt(), frame.height - top))
        // The time in milliseconds makes each crop a new file in the cache folder; nothing here
        // deletes the older ones.
        val file = File(requireContext().cacheDir, "crop_${System.currentTimeMillis()}.png")
        // PNG is lossless, so the quality value 100 has no effect on the output.
        file.outputStream().use { crop.compress(Bitmap.CompressFormat.PNG, 100, it) }
        onSelectListener?.onCropped(file)
    }
}
