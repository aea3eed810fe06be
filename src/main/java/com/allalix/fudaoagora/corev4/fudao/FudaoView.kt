/*
 * Builds the tool bars once, in init. It hands the layout's containers to a ToolsManager and then
 * adds each tool to its bar; the containers are set before any tool is added. The activity's
 * resume, result, state-saving and destroy calls all pass through to the manager. The shape tool
 * can lay a full-size overlay over the root view and, for a selected rectangle, copy that part of
 * the overlay onto the whiteboard as an image.
 */
package com.allalix.fudaoagora.corev4.fudao

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.quabetra.ResourceIds
import com.allalix.fudao.palette.v4.DrawImage
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView
import com.allalix.fudaoagora.corev4.fudao.tools.ConfirmTool
import com.allalix.fudaoagora.corev4.fudao.tools.CoursewareBaseTool
import com.allalix.fudaoagora.corev4.fudao.tools.HideShowTool
import com.allalix.fudaoagora.corev4.fudao.tools.InfoTool
import com.allalix.fudaoagora.corev4.fudao.tools.RoomHeartBeatTool
import com.allalix.fudaoagora.corev4.fudao.tools.SettingTool
import com.allalix.fudaoagora.corev4.fudao.tools.ShapeTool
import com.allalix.fudaoagora.corev4.fudao.widget.ActivitySampler
import com.allalix.fudaoagora.corev4.video.AgoraVideoHelper
import com.allalix.fudaoagora.corev4.video.AgoraVideoHelperMicOn
import io.reactivex.disposables.CompositeDisposable

/**
 * The classroom's tools around the whiteboard: the exit, the pen and eraser, the shapes, the
 * courseware, the camera, hiding the tool bars and the class's time, laid into the bars of the
 * layout by a [ToolsManager].
 */
class FudaoView(private val activity: FudaoActivity,
                private val classSession: ClassSession,
                private val videoHelper: AgoraVideoHelper,
                private val micOnVideoHelper: AgoraVideoHelperMicOn,
                private val compositeDisposable: CompositeDisposable,
                private val classAdapter: ClassAdapter,
                private val resourceTool: CoursewareBaseTool) {

    private val toolsManager = ToolsManager(activity)
    private val confirmTool = ConfirmTool(activity)
    /**
     * Q&A calls (type 3) get no info tool, so heartBeatTool() returns null for them.
     */
    private val heartBeatTool: RoomHeartBeatTool? = if (activity.classType == 3) null else InfoTool(activity, classAdapter)
    private val rootView = activity.findViewById<FudaoRootView>(ResourceIds.rootView)
    private val stateHolder = StateHolder()

    /**
     * Samples the user's touches through the class.
     */
    val activitySampler = ActivitySampler()

    init {
        toolsManager.setTitleContainer(activity.findViewById(ResourceIds.titleContainer))
        toolsManager.setLeftTopTools(activity.findViewById(ResourceIds.leftTopTools))
        toolsManager.setLeftBottomTools(activity.findViewById(ResourceIds.leftBottomTools))
        toolsManager.setRightContainer(activity.findViewById(ResourceIds.rightContainer))
        toolsManager.setRightBottomTools(activity.findViewById(ResourceIds.rightBottomTools))
        toolsManager.setExitContainer(activity.findViewById(ResourceIds.exitContainer))

        // Tools are added in this order: the exit first, then the left top bar's settings, shapes
        // and courseware.
        toolsManager.addExitTool(confirmTool)
        toolsManager.addLeftTopTool(SettingTool(activity, classSession))
        toolsManager.addLeftTopTool(ShapeTool(activity).also { shapeTool ->
            shapeTool.onAttachViewUpt = ::attachOverlay
            shapeTool.onRectSelected = { rect -> sendOverlay(rect) }
        })
        toolsManager.addLeftTopTool(resourceTool)
        toolsManager.addLeftBottomTool(HideShowTool(activity))
        // The camera tool is added only when the class adapter enables video.
        if (classAdapter.isVideoEnabled()) toolsManager.addRightBottomTool(videoHelper.videoTool())
        heartBeatTool?.let { toolsManager.addRightBottomTool(it) }
        // Sampling starts with the view and stops in destroy.
        activitySampler.start()
    }

    /**
     * At most one overlay is held at a time; sendOverlay copies from it.
     */
    private var overlay: View? = null

    /**
     * Lays a tool's view over the board, or takes the last one away.
     */
    private fun attachOverlay(view: View?) {
        // The previous overlay is removed first, so a new one replaces it instead of stacking on
        // it.
        overlay?.let { rootView.removeView(it) }
        overlay = view
        view?.let {
            rootView.addView(it, RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /**
     * What the overlay shows in [rect] goes onto the board, for both sides.
     */
    private fun sendOverlay(rect: Rect) {
        // Without an overlay, a selection draws nothing.
        val view = overlay ?: return
        val bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        // Shifting the canvas by the rectangle's corner copies just that part. For
        // (100,200)-(400,500) the bitmap is 300 by 300, and the view's point (100,200) lands at
        // its origin.
        canvas.translate(-rect.left.toFloat(), -rect.top.toFloat())
        view.draw(canvas)
        // A copy of the rectangle is passed, so later changes to the caller's Rect do not affect
        // the image sent; DrawType.BOTH is passed with it.
        classSession.whiteboard.drawImage(DrawImage(bitmap, Rect(rect), DrawImage.DrawType.BOTH, false, Bitmap.CompressFormat.PNG))
    }

    fun heartBeatTool(): RoomHeartBeatTool? = heartBeatTool

    fun confirmTool(): ConfirmTool = confirmTool

    fun resourceTool(): CoursewareBaseTool = resourceTool

    fun stateHolder(): StateHolder = stateHolder

    fun onResume() = toolsManager.onResume()

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) = toolsManager.onActivityResult(requestCode, resultCode, data)

    fun destroy() {
        // The sampler stops and the exit dialog closes before the manager tears down the tools.
        activitySampler.stop()
        confirmTool.dismissDialog()
        toolsManager.destroy()
    }

    /**
     * Keeps the tools' state across a recreation of the classroom.
     */
    inner class StateHolder {
        /**
         * Saving and restoring both go through the manager's own instance-state calls.
         */
        fun saveState(outState: Bundle) = toolsManager.onSaveInstanceState(outState)

        fun restoreState(savedInstanceState: Bundle) = toolsManager.onRestoreInstanceState(savedInstanceState)
    }

}
