/*
 * Adds an image tool to a toolbar. Once storage and camera permissions are granted, a popup beside
 * the tool view offers camera, album, or re-showing the last image. The chosen pick type goes to a
 * Picker, and its result arrives in onActivityResult, where ResourceApi shows it as a preview.
 * Images the user confirms are passed to drawHelper with their path and type. A result that
 * arrives while the activity is paused is held back through pendingUpload and shown in onResume.
 * Pick type and photo path go into the Bundle, so a Picker can be rebuilt after the activity is
 * recreated.
 */
package com.allalix.fudaoagora.core.fudao.tools

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.FragmentActivity
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Toast
import com.alibaba.android.arouter.launcher.ARouter
import com.permissions.request.PermissionRequest
import com.res.DrawableIds
import com.res.LayoutIds
import com.res.ViewIds
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.palette.view.AnchorPopupWindow
import com.allalix.fudao.util.Picker
import com.allalix.fudaoagora.video.VideoHelper
import com.allalix.hfs.fudao.extensions.isPaused
import com.allalix.fudaoutil.extensions.screenWidth
import com.allalix.permission.callback.OnGrantedListener

class ImageSelectTool(mActivity: FragmentActivity, private val videoHelper: VideoHelper, private val drawHelper: (String, Int) -> Unit) : BaseTool(mActivity) {

    private val activity = mActivity

    /**
     * The menu sets this to 100 for cameraTv and 101 for albumTv, and onRestoreState reads it
     * back.
     */
    private var pickType = 0
    private var imagePath: String? = null
    /**
     * Comes from Picker.pick or from onRestoreState, and is read only when createPicker rebuilds a
     * Picker.
     */
    private var restoredPath: String? = null

    private var picker: Picker? = null

    private var anchorView: View? = createToolView(activity, DrawableIds.connectclass_icon_photo)

    // Set when an image arrives while the activity is paused; handled in onResume
    private var pendingUpload = false

    private val typeKey = "type_key"
    private val pathKey = "path_key"

    private var resourceApi: ResourceApi = ARouter.getInstance().navigation(ResourceApi::class.java)

    /**
     * Built on the first showPickMenu call, as a popup one third of the screen wide with
     * wrap-content height (-2).
     */
    private val pickImageAPW by lazy {
        AnchorPopupWindow().apply {
            val contentView = LayoutInflater.from(activity).inflate(LayoutIds.layout_pick_image, null)
            val menuClick = object : View.OnClickListener {
                override fun onClick(v: View) {
                    dismiss()
                    when (v.id) {
                        ViewIds.cameraTv -> pickType = 100
                        ViewIds.albumTv -> pickType = 101
                        else -> {
                            uploadPickedImage()
                            return
                        }
                    }
                    // The cameraTv choice is blocked while video is open, so no picker starts.
                    if (pickType == 100 && videoHelper.isVideoOpen()) {
                        Toast.makeText(getHostActivity(), "正在视频中，请先关闭视频", Toast.LENGTH_SHORT).show()
                        return
                    }
                    restoredPath = picker?.pick(pickType)
                }
            }
            contentView.findViewById<View>(ViewIds.cameraTv).setOnClickListener(menuClick)
            contentView.findViewById<View>(ViewIds.albumTv).setOnClickListener(menuClick)
            contentView.findViewById<View>(ViewIds.lastTv).setOnClickListener(menuClick)
            setContentView(contentView)
            width = getHostActivity().screenWidth() / 3
            height = -2
            isOutsideTouchable = true
        }
    }

    private fun uploadPickedImage() {
        if (imagePath == null) {
            Toast.makeText(activity, "您还没插入过图片", Toast.LENGTH_SHORT).show()
        } else {
            resourceApi.showImagePreview(imagePath!!, activity.supportFragmentManager)
        }
    }

    private fun showPickMenu() {
        // Each menu opening makes a fresh Picker and re-registers the confirm callback, so
        // confirmed images reach drawHelper.
        picker = Picker(activity)
        picker?.setEnabled(true)
        resourceApi.setOnImageConfirmed { path, type ->
            drawHelper.invoke(path, type)
        }
        val anchor = this.getAnchorView() ?: throw NullPointerException()

        val location = IntArray(2)
        anchor.getLocationInWindow(location)
        // The popup's top-left corner sits at the anchor's right edge. For example, an anchor at
        // x=20 with width 60 puts the popup at x=80, at the same y.
        pickImageAPW.showAtLocation(anchor, Gravity.NO_GRAVITY, location[0] + anchor.width, location[1])
    }

    private fun createPicker() {
        picker = Picker(activity).apply {
            this.setPhotoPath(restoredPath)
            this.setPickType(pickType)
        }
    }

    override fun getAnchorView(): View? {
        return anchorView
    }

    override fun onResume() {
        super.onResume()
        if (pendingUpload) {
            // The flag is cleared before showing, so a later resume does not show the same preview
            // again.
            pendingUpload = false
            resourceApi.showImagePreview(imagePath ?: throw NullPointerException(), activity.supportFragmentManager)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Unregisters the confirm callback that showPickMenu set.
        resourceApi.setOnImageConfirmed(null)
    }

    override fun onPickClicked(view: View) {
        EventCollector.track("course_skjm_Bxj")
        PermissionRequest.with(getHostActivity()).permissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA").granted(object : OnGrantedListener {
            override fun onGranted() {
                showPickMenu()
            }
        })
    }

    override fun setAnchorView(view: View?) {
        anchorView = view
    }

    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        savedInstanceState?.apply {
            restoredPath = getString(pathKey)
            pickType = getInt(typeKey)
        }
    }

    override fun onSaveState(outState: Bundle?) {
        super.onSaveState(outState)
        outState?.apply {
            // If no Picker exists yet, nothing is saved, so a restore reads a null path and type
            // 0.
            picker?.apply {
                putInt(typeKey, this.getPickType())
                putString(pathKey, this.getPhotoPath())
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK && Picker.isPickRequest(requestCode)) {
            // After recreation picker is null, so it is rebuilt from the restored path and type
            // before it handles the result.
            picker ?: createPicker()
            imagePath = picker?.handleResult(requestCode, data)
            imagePath?.let {
                // While the activity is paused, the preview waits for onResume.
                if (activity.isPaused()) {
                    pendingUpload = true
                } else {
                    resourceApi.showImagePreview(imagePath!!, activity.supportFragmentManager)
                }
            }
        }
    }

}
