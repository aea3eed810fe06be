/*
 * Shows a courseware in a dialog sized from the screen and hosts a CoursewareFragment in its
 * container. newInstance stores the courseware info and question index as arguments, and
 * onActivityCreated reads them back, wires the buttons and starts EventBus subscriptions that last
 * as long as the fragment. A crop overlay lets the user pick part of the container. captureCrop
 * draws the container to a bitmap, cuts out that region, posts it as a PaperResource, then
 * dismisses the dialog. Callers set the two callback properties to receive send and close
 * notifications.
 */
package com.allalix.fudao.resource.courseware

import android.annotation.SuppressLint
import android.graphics.Canvas
import android.graphics.RectF
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.view.View
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.resource.PaperResource
import com.allalix.fudao.common.event.CoursewareDetailEvent
import com.allalix.fudao.resource2.R
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.fudaoutil.extensions.addChildFragmentWithBacktask
import com.allalix.fudaoutil.extensions.getScreenHeight
import com.allalix.fudaoutil.extensions.getScreenWidth
import com.allalix.fudaoutil.extensions.view.afterMeasured
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.bindLifecycle
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CoursewareInfoV3
import com.allalix.hfs.fudao.datasource.event.CoursewareDialogCloseEvent
import com.allalix.hfs.fudao.datasource.event.CoursewareSendEvent
import kotlinx.android.synthetic.main.fragment_courseware_dialog.*
import kotlinx.android.synthetic.main.layout_courseware_crop_follower.view.*
import kotlin.math.min

class CoursewareDialogFragment : BaseDialogFragment() {
    companion object {
        private const val KEY_COURSEWARE_INFO = "key_courseware_info"
        private const val KEY_CURRENT_QUESTION_INDEX = "key_current_question_index"

        fun newInstance(coursewareContainer: CoursewareInfoV3, questionIndex: Int): CoursewareDialogFragment =
                CoursewareDialogFragment().also {
                    it.arguments = Bundle().apply {
                        putSerializable(KEY_COURSEWARE_INFO, coursewareContainer)
                        putInt(KEY_CURRENT_QUESTION_INDEX, questionIndex)
                    }
                }
    }

    /**
     * Called for each CoursewareSendEvent with the event's index and the info read from the
     * arguments; while null, these events do nothing.
     */
    var onSendCoursewareInfo: ((index: Int, coursewareInfo: CoursewareInfoV3) -> Unit)? = null
    /**
     * Runs only after a CoursewareDialogCloseEvent or a successful crop; the return and close
     * buttons dismiss without calling it.
     */
    var onCloseListener: (() -> Unit)? = null

    override fun getContentViewId(): Int = R.layout.fragment_courseware_dialog

    /**
     * Integer arithmetic: a screen 1280 wide gives 1280 * 185 / 256 = 925, and one 800 high gives
     * 720 from the height rule.
     */
    override fun getDialogWidth(): Int = requireContext().getScreenWidth() * 185 / 256

    override fun getDialogHeight(): Int = requireContext().getScreenHeight() * 9 / 10

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing or wrong-type argument falls back to an empty CoursewareInfoV3, so the dialog
        // still opens.
        val coursewareInfo: CoursewareInfoV3 = (arguments?.let {
            it.getSerializable(KEY_COURSEWARE_INFO)
        } as? CoursewareInfoV3) ?: CoursewareInfoV3()
        val currentQuestionIndex = arguments?.getInt(KEY_CURRENT_QUESTION_INDEX, 0) ?: 0
        returnBtn.onClick {
            dismiss()
        }
        closeIv.onClick {
            dismiss()
        }
        val cropOverlay = cropOverlayView.also {
            // The follower view carries the overlay's confirm and cancel buttons. Cancel only
            // hides the overlay, so the crop window keeps its last rectangle for the next time it
            // opens.
            val followView = it.inflate(R.layout.layout_courseware_crop_follower, false)
            followView.okBtn.onClick {
                captureCrop()
            }
            followView.cancelBtn.onClick {
                cropOverlayView.visibility = View.INVISIBLE
            }
            it.setFollowerView(followView)
        }
        cropIv.onClick {
            cropOverlayView.apply {
                visibility = View.VISIBLE
            }
        }
        // Default crop window: centred, half the container's width and height
        cropOverlay.afterMeasured {
            val viewWidth = coursewareContainer.width
            val viewHeight = coursewareContainer.height
            // The size comes from coursewareContainer, not the overlay. For example, 800x600
            // insets by 200 and 150, giving the window (200, 150, 600, 450).
            RectF(0F, 0F, viewWidth.toFloat(), viewHeight.toFloat()).apply {
                inset(viewWidth / 4f, viewHeight / 4f)
                cropOverlayView.setCropWindowRect(this)
            }
        }
        titleTv.apply {
            text = coursewareInfo.name
        }
        // bindLifecycle ties each subscription to this fragment, so events stop arriving once it
        // is gone.
        EventBus.observe(CoursewareSendEvent::class.java).uiSubscribeBy {
            onSendCoursewareInfo?.invoke(it.index, coursewareInfo)
        }.bindLifecycle(this)
        EventBus.observe(CoursewareDialogCloseEvent::class.java).uiSubscribeBy {
            dismissWithCallback()
        }.bindLifecycle(this)
        // Only events flagged asDialog are handled; their fragment goes onto the back stack in the
        // detail container.
        EventBus.observe(CoursewareDetailEvent::class.java).uiSubscribeBy {
            if (it.asDialog) {
                addChildFragmentWithBacktask(it.fragment, R.id.coursewareDetailContainer, it.tag)
            }
        }.bindLifecycle(this)
        // The content fragment is added last, after the buttons and subscriptions are set up.
        addChildFragment(CoursewareFragment.newInstance(coursewareInfo, dialogWidth, true, currentQuestionIndex), R.id.coursewareContainer, "NewCoursewareFragment")
    }

    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, "CoursewareDialogFragment")
    }

    private fun dismissWithCallback() {
        // The dialog is dismissed before the listener runs.
        dismiss()
        onCloseListener?.invoke()
    }

    private fun captureCrop() {
        val containerView = coursewareContainer
        // Does nothing, with no toast, while the container has not been laid out.
        if (containerView.width == 0 || containerView.height == 0) return

        val cropRect = cropOverlayView.getCropWindowRect()

        if (cropRect.isEmpty) {
            toast("截图失败，请重试")
            return
        }

        val viewWidth = coursewareContainer.width
        val viewHeight = coursewareContainer.height

        if (viewWidth > 0 && viewHeight > 0) {
            // Draw the whole container, then cut out the crop window
            val bitmap = android.graphics.Bitmap.createBitmap(
                    coursewareContainer.width,
                    coursewareContainer.height,
                    android.graphics.Bitmap.Config.ARGB_8888)
            coursewareContainer.draw(Canvas(bitmap))

            // The float edges are truncated. The origin must lie inside the view, and width and
            // height are clamped to what remains: with a view 800 wide, left 700 and crop width
            // 200, cropWidth becomes 100.
            val cropLeft = cropRect.left.toInt()
            val cropTop = cropRect.top.toInt()
            if (cropLeft in 0 until viewWidth &&
                    cropTop in 0 until viewHeight) {
                val cropWidth = min(cropRect.width().toInt(), viewWidth - cropLeft)
                val cropHeight = min(cropRect.height().toInt(), viewHeight - cropTop)

                val paperBitmap = android.graphics.Bitmap.createBitmap(bitmap, cropLeft, cropTop, cropWidth, cropHeight)
                // Success hides the overlay, posts the crop, dismisses the dialog and notifies
                // onCloseListener, the same order as dismissWithCallback.
                cropOverlayView.visibility = View.INVISIBLE
                EventBus.post(PaperResource("", paperBitmap, false))
                dismiss()
                onCloseListener?.invoke()
            } else {
                // A crop origin left of or above the view, or past its right or bottom edge, ends
                // here with the failure toast.
                toast("截图失败，请重试")
            }
        } else {
            toast("截图失败，请重试")
        }
    }

}
