package com.allalix.fudao.homework.homework.roughbook

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentManager
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import com.allalix.fudao.homework.R
import com.allalix.hfs.fudao.extensions.view.onClick
import java.io.File
import java.io.FileOutputStream

/**
 * The rough book: a sheet to write an answer on by hand. "保存" writes the sheet as a picture and
 * hands its path to the caller (the photo question uploads it as an answer picture); "清空" wipes
 * it; "关闭" leaves without saving.
 */
class RoughBookFragment : DialogFragment() {
    private var onSaveListener: (String) -> Unit = {}
    private lateinit var board: BoardView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, android.R.style.Theme_Light_NoTitleBar_Fullscreen)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_rough_book, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        board = BoardView(requireContext())
        view.findViewById<FrameLayout>(R.id.boardContainer).addView(board)
        view.findViewById<TextView>(R.id.clearTv).onClick { board.clear() }
        view.findViewById<TextView>(R.id.closeTv).onClick { dismiss() }
        view.findViewById<TextView>(R.id.saveTv).onClick {
            if (board.isEmpty()) {
                dismiss()
                return@onClick
            }
            val file = File(requireContext().cacheDir, "rough_book_${arguments?.getInt("id")}_${System.currentTimeMillis()}.png")
            FileOutputStream(file).use { board.toBitmap().compress(Bitmap.CompressFormat.PNG, 100, it) }
            dismiss()
            onSaveListener(file.absolutePath)
        }
    }

    /** A white sheet that keeps the strokes drawn on it. */
    class BoardView(context: Context) : View(context) {
        private val strokes = mutableListOf<Path>()
        private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            color = Color.BLACK
            style = Paint.Style.STROKE
            strokeWidth = 4 * resources.displayMetrics.density
            strokeCap = Paint.Cap.ROUND
        }

        fun isEmpty(): Boolean = strokes.isEmpty()

        fun clear() {
            strokes.clear()
            invalidate()
        }

        fun addStroke(points: List<Pair<Float, Float>>) {
            if (points.isEmpty()) return
            strokes.add(Path().apply {
                moveTo(points[0].first, points[0].second)
                points.drop(1).forEach { lineTo(it.first, it.second) }
            })
            invalidate()
        }

        override fun onTouchEvent(event: MotionEvent): Boolean {
            when (event.action) {
                MotionEvent.ACTION_DOWN -> strokes.add(Path().apply { moveTo(event.x, event.y) })
                MotionEvent.ACTION_MOVE -> strokes.lastOrNull()?.lineTo(event.x, event.y)
            }
            invalidate()
            return true
        }

        override fun onDraw(canvas: Canvas) {
            canvas.drawColor(Color.WHITE)
            strokes.forEach { canvas.drawPath(it, paint) }
        }

        fun toBitmap(): Bitmap {
            val bitmap = Bitmap.createBitmap(maxOf(width, 1), maxOf(height, 1), Bitmap.Config.ARGB_8888)
            draw(Canvas(bitmap))
            return bitmap
        }
    }

    companion object {
        /**
         * Opens the rough book over the whole page ([add2Top]: the callers always ask for it on
         * top); [id] names the question it is for, [onSaveListener] gets the saved picture's path.
         */
        fun show(fragmentManager: FragmentManager, add2Top: Boolean, id: Int, onSaveListener: (String) -> Unit = {}) {
            val fragment = RoughBookFragment()
            fragment.arguments = Bundle().apply { putInt("id", id) }
            fragment.onSaveListener = onSaveListener
            fragment.show(fragmentManager, "RoughBookFragment")
        }
    }
}
