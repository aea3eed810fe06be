/*
 * Builds its layout in code: a 280 dp frame holding the background and the piece, then a tip line,
 * a seek bar and a refresh link. setOriginalImage must come before setJigsawImage, since the
 * piece's width is scaled by the background's width. Dragging moves the piece along the frame
 * through translationX. Releasing disables the bar and hands the piece's position, converted back
 * to original-image pixels, to onSlide. The caller answers with success, refresh or reset. Example
 * at density 2: frame 560 px, original 310 px wide, piece 50 px wide gives a piece 90 px wide, 470
 * px of travel, and progress 500 puts the piece at 235 px, reported as 235 * 310 / 560 ≈ 130.1.
 */
package com.allalix.fudao.common.weight.slider

import android.app.Dialog
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.Base64
import android.view.Gravity
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

/**
 * 滑块验证：把拼图块拖到背景图的缺口处，松手时把拼图块在原图上的横坐标（原图像素）交给 onSlide。
 * 图片是服务端给的 Base64 PNG；点"换一张"由 onRefresh 重新获取一组图片。
 */
class BlockPuzzleDialog(
        context: Context,
        private val onRefresh: () -> Unit,
        private val onSlide: (Float) -> Unit
) : Dialog(context) {

    private var original: Bitmap? = null
    private var jigsaw: Bitmap? = null

    private val backgroundView = ImageView(context).apply {
        scaleType = ImageView.ScaleType.FIT_XY
        adjustViewBounds = true
    }
    private val pieceView = ImageView(context).apply { scaleType = ImageView.ScaleType.FIT_XY }
    private val tipView = TextView(context).apply {
        text = "拖动下方滑块完成拼图"
        gravity = Gravity.CENTER
    }
    private val slider = SeekBar(context).apply { max = SLIDER_MAX }

    init {
        val puzzle = FrameLayout(context).apply {
            // With adjustViewBounds and a wrapped height, the background keeps the image's aspect
            // ratio at the fixed width.
            addView(backgroundView, FrameLayout.LayoutParams(PUZZLE_WIDTH_DP.dp(), ViewGroup.LayoutParams.WRAP_CONTENT))
            // MATCH_PARENT takes the frame's height, which is the background's, and both views
            // start at the frame's top-left corner. setJigsawImage later replaces this width.
            addView(pieceView, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
        val refresh = TextView(context).apply {
            text = "换一张"
            setTextColor(Color.parseColor("#3185FC"))
            setPadding(0, 8.dp(), 0, 8.dp())
            setOnClickListener { onRefresh() }
        }
        setContentView(LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setBackgroundColor(Color.WHITE)
            setPadding(12.dp(), 12.dp(), 12.dp(), 12.dp())
            addView(puzzle)
            addView(tipView)
            addView(slider)
            addView(refresh)
        })
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        slider.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Progress 0 to SLIDER_MAX maps linearly onto the travel, so the piece's right
                // edge meets the frame's edge at the end.
                pieceView.translationX = progress.toFloat() / SLIDER_MAX * travel()
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                // Disabled so one release gives one onSlide. Only refresh or showSlick enables the
                // bar again.
                seekBar.isEnabled = false
                tipView.text = "验证中…"
                onSlide(imageX())
            }
        })
    }

    fun setOriginalImage(image: String) {
        original = decode(image)
        backgroundView.setImageBitmap(original)
    }

    fun setJigsawImage(image: String) {
        jigsaw = decode(image)
        pieceView.setImageBitmap(jigsaw)
        // The piece is as high as the background, so it keeps the background's scale.
        val scale = PUZZLE_WIDTH_DP.dp().toFloat() / (original?.width ?: 1)
        pieceView.layoutParams = pieceView.layoutParams.apply { width = ((jigsaw?.width ?: 0) * scale).toInt() }
    }

    /** Shows the slider, ready to be dragged. */
    fun showSlick() {
        slider.isEnabled = true
    }

    /** Puts the piece back at the left edge for a new try on the same images. */
    fun refresh() {
        slider.progress = 0
        pieceView.translationX = 0f
        slider.isEnabled = true
        tipView.text = "拖动下方滑块完成拼图"
    }

    /** The slide was refused: the captcha is used up, so a new one is fetched. */
    fun reset() {
        tipView.text = "验证失败，请重试"
        // The bar stays disabled here until refresh or showSlick.
        onRefresh()
    }

    fun success(dismiss: Boolean) {
        tipView.text = "验证通过"
        if (dismiss) {
            // With false, the dialog stays open showing the passed tip.
            dismiss()
        }
    }

    /** The piece's left edge on the original image, in the image's own pixels. */
    private fun imageX(): Float {
        val width = original?.width ?: return 0f
        // Reverses the screen scale: translationX times the original's pixel width, divided by the
        // frame's width in pixels.
        return pieceView.translationX * width / PUZZLE_WIDTH_DP.dp()
    }

    /**
     * The free width of the frame once the piece's own width is taken off.
     */
    private fun travel(): Float = (PUZZLE_WIDTH_DP.dp() - pieceView.layoutParams.width).toFloat()

    private fun decode(image: String): Bitmap? {
        // A string that is not valid Base64 makes this throw, and bytes that are not an image make
        // decodeByteArray return null.
        val bytes = Base64.decode(image, Base64.DEFAULT)
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size)
    }

    /**
     * Truncates, so 280 dp at density 2.75 gives 770 px.
     */
    private fun Int.dp(): Int = (this * context.resources.displayMetrics.density).toInt()

    companion object {
        private const val PUZZLE_WIDTH_DP = 280
        private const val SLIDER_MAX = 1000
    }
}
