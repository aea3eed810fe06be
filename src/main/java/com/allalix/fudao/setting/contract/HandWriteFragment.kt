/*
 * Lets the signer draw a signature on a view that records touch strokes into a path. Done saves
 * the drawing as a PNG in the cache directory, hands its file URI to the contract host and pops
 * back to the step that opened the pad. Clear resets the path, and done refuses an empty pad. The
 * drawing view is built in code and added to the layout's container each time the fragment's view
 * is set up.
 */
package com.allalix.fudao.setting.contract

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.allalix.fudao.setting.R
import com.allalix.fudaoutil.extensions.view.clickWithTrigger
import com.allalix.hfs.fudao.mvp.BaseFragment
import java.io.File

/**
 * The hand-writing pad of the contract confirmation: the signer writes the signature with a
 * finger; done keeps it as a picture with the host and returns to step two.
 */
class HandWriteFragment : BaseFragment() {
    /**
     * A new pad is built each time the view is set up, so strokes are not kept when the view is
     * recreated.
     */
    private lateinit var pad: SignaturePad

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.setting_fragment_hand_write, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        pad = SignaturePad(requireContext())
        requireView().findViewById<FrameLayout>(R.id.handWriteContainer).addView(pad)
        requireView().findViewById<View>(R.id.clearBtn).clickWithTrigger { pad.clear() }
        requireView().findViewById<View>(R.id.doneBtn).clickWithTrigger {
            if (pad.isEmpty()) {
                toast("请先签名")
                return@clickWithTrigger
            }
            // The file name is fixed, so each signing overwrites the previous picture, and the URI
            // stored on the host is the same every time.
            val file = File(requireContext().cacheDir, "contract_signature.png")
            // For PNG the quality value is ignored, since the format is lossless; use closes the
            // stream even if compress throws.
            file.outputStream().use { pad.bitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            val url = Uri.fromFile(file).toString()
            (parentFragment as? ContractConfirmFragment)?.signatureUrl = url
            (activity as? ContractConfirmActivity)?.signatureUrl = url
            // Pops the manager that holds this fragment, which brings back the step that opened
            // the pad.
            requireFragmentManager().popBackStack()
        }
    }

    /** Draws the strokes that the finger makes. */
    class SignaturePad(context: Context) : View(context) {
        private val path = Path()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = 6f
        }

        /**
         * Counts as empty when no stroke has been recorded since the pad was created or last
         * cleared.
         */
        fun isEmpty() = path.isEmpty

        fun clear() {
            path.reset()
            invalidate()
        }

        /**
         * Each side is at least 1 pixel because createBitmap throws for a zero size, which a view
         * not yet laid out has. The white fill gives the PNG an opaque background, because onDraw
         * draws only the strokes.
         */
        fun bitmap(): Bitmap = Bitmap.createBitmap(width.coerceAtLeast(1), height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
                .also { Canvas(it).run { drawColor(Color.WHITE); drawPath(path, paint) } }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                // Each ACTION_DOWN starts a new sub-path, so separate strokes are not joined by a
                // line.
                MotionEvent.ACTION_DOWN -> path.moveTo(event.x, event.y)
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP -> path.lineTo(event.x, event.y)
            }
            invalidate()
            // Returning true claims the gesture, so the move and up events that follow are
            // delivered to this view.
            return true
        }

        override fun onDraw(canvas: Canvas) = canvas.drawPath(path, paint)
    }
}
