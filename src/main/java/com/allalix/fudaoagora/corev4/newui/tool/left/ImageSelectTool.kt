/*
 * Lets a classroom user insert an image. Tapping the tool asks for storage and camera permissions,
 * then opens a popup beside the tool icon offering camera, album or reopening the last image. The
 * chosen source goes through ImageChooser, and its result comes back in onActivityResult and is
 * shown in ImageOperateFragment inside a container frame, with an optional step on to
 * ImageSaveFragment. Every send callback, and the ResourceApi select listener registered when the
 * popup opens, hands a path and show index to drawHelper. In portrait, showing the chosen image is
 * deferred to onResume through pendingShow.
 */
package com.allalix.fudaoagora.corev4.newui.tool.left

import android.Manifest.permission.CAMERA
import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.FrameLayout
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.quabetra.AppointmentLayouts
import com.quabetra.DrawableRes
import com.quabetra.ResourceIds
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.fudao.utils2.ToastUtils
import com.allalix.fudaoagora.corev4.newui.fudao.ClassSessionHolder
import com.allalix.fudaoagora.corev4.newui.fudao.NewUIFudaoActivity
import com.allalix.fudaoagora.corev4.newui.tool.BaseTool
import com.allalix.fudaoagora.corev4.newui.tool.left.imageoperate.ImageOperateFragment
import com.allalix.fudaoagora.corev4.newui.tool.left.imageoperate.ImageSaveFragment
import com.allalix.fudaoagora.corev4.newui.tool.left.shap.NewAnchorPopupWindow
import com.allalix.fudaoagora.corev4.newui.video.RemoteVideoController
import com.allalix.fudaoutil.extensions.isPortrait
import com.allalix.fudaoutil.extensions.replaceFragment
import com.allalix.fudaoutil.util.ImageChooser
import java.io.File

/**
 * drawHelper receives the final image path and show index; each route that calls it also sets
 * imageSelected, which decides whether the popup offers the last-image entry.
 */
class ImageSelectTool(private val mActivity: NewUIFudaoActivity, private val videoHelper: RemoteVideoController, private val drawHelper: (path: String, showIndex: Int) -> Unit) : BaseTool(mActivity) {
    var imageOperateFragment: ImageOperateFragment? = null
        private set
    private var imageSelected = false
    /**
     * Must be set before an image is shown, because both fragments are placed into this id by
     * replaceFragment.
     */
    var containerId = 0
    private var container: FrameLayout? = null
    /**
     * Built once, on first use; the same popup and listener are reused for every later tap.
     */
    private val pickImageAPW: NewAnchorPopupWindow by lazy {
        val popupWindow = NewAnchorPopupWindow(0, false)
        val actionView = LayoutInflater.from(mActivity).inflate(AppointmentLayouts.popupPickImage, null)
        // The popup is dismissed first; camera and album only record pickType and fall through,
        // while the remaining button reopens the previous image and returns early, so no chooser
        // path is requested.
        val listener = View.OnClickListener { v ->
            popupWindow.dismiss()
            when (v.id) {
                ResourceIds.albumBtn -> {
                    BossLogCollector.logModuleEvent("gj_skjm_xc_click",
                        "gj", ClassSessionHolder.classSession!!.roomInfo.sessionId.toString())
                    pickType = 101
                }
                ResourceIds.cameraBtn -> {
                    BossLogCollector.logModuleEvent("gj_skjm_pz_click",
                        "gj", ClassSessionHolder.classSession!!.roomInfo.sessionId.toString())
                    pickType = 100
                }
                else -> {
                    BossLogCollector.logModuleEvent("gj_skjm_crsc_click",
                        "gj", ClassSessionHolder.classSession!!.roomInfo.sessionId.toString())
                    chooseImageOrWarn()
                    return@OnClickListener
                }
            }
            // With local video running the camera is refused and pickImagePath is left as it was,
            // although pickType is already 100.
            if (pickType == 100 && videoHelper.isLocalVideoActive) {
                ToastUtils.showShortToast(activity, "正在视频中，请先关闭视频")
            } else {
                // Kept so initPickHelper can rebuild a chooser with the same path and type if
                // pickHelper is null when the result arrives.
                pickImagePath = pickHelper?.getPathFor(pickType)
            }
        }
        actionView.findViewById<View>(ResourceIds.cameraBtn).setOnClickListener(listener)
        actionView.findViewById<View>(ResourceIds.albumBtn).setOnClickListener(listener)
        actionView.findViewById<View>(ResourceIds.lastTv).setOnClickListener(listener)
        popupWindow.contentView = actionView
        popupWindow.width = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.height = WindowManager.LayoutParams.WRAP_CONTENT
        popupWindow.isOutsideTouchable = true
        // Any dismissal, including a touch outside, unselects the tool icon.
        popupWindow.setOnDismissListener { ToolSelectionHelper.setToolSelected(this@ImageSelectTool, false) }
        popupWindow
    }

    // 100 takes a photo, 101 picks one from the album
    private var pickType = 0
    private var pickImagePath: String? = null
    private var pickHelper: ImageChooser? = null
    /**
     * Set only in portrait, when a valid path arrived; consumed once by onResume.
     */
    private var pendingShow = false
    override var rootView: View? = null
    private val typeKey = "type_key"
    private val pathKey = "path_key"

    private var selectedPath: String? = null
    private val resourceApi: ResourceApi = ARouter.getInstance().navigation(ResourceApi::class.java)

    fun setContainer(container: FrameLayout?) {
        this.container = container
    }

    init {
        // The view returned here becomes rootView, which later anchors the popup.
        val imageView = l(mActivity, DrawableRes.imageTool, true)
        imageView.isSelected = false
        rootView = imageView
    }

    private fun showPickPopup() {
        ToolSelectionHelper.setToolSelected(this@ImageSelectTool, true)
        // A fresh chooser with cropping enabled replaces any earlier one each time the popup
        // opens.
        pickHelper = ImageChooser(mActivity)
        pickHelper?.isCropEnabled = true
        // Images picked through ResourceApi skip the edit fragments and go straight to drawHelper;
        // the listener is cleared again in onPause.
        resourceApi.setOnSelectListener { path, showIndex ->
            drawHelper.invoke(path, showIndex)
            imageSelected = true
        }
        val anchorView = rootView!!
        val location = IntArray(2)
        // The last-image entry is shown only once some image has been sent to drawHelper.
        if (imageSelected) {
            pickImageAPW.contentView.findViewById<TextView>(ResourceIds.lastTv).visibility = View.VISIBLE
        } else {
            pickImageAPW.contentView.findViewById<TextView>(ResourceIds.lastTv).visibility = View.GONE
        }
        anchorView.getLocationInWindow(location)
        // Adding the anchor width to its x position places the popup just to the right of the
        // icon, aligned with its top.
        pickImageAPW.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.width, location[1])
    }

    /**
     * If no container was set, only the tool selection is cleared.
     */
    private fun hideImageContainer() {
        if (container != null) {
            container!!.removeAllViews()
            container!!.visibility = View.GONE
        }
        ToolSelectionHelper.setToolSelected(this@ImageSelectTool, false)
    }

    private fun initPickHelper() {
        pickHelper = ImageChooser(mActivity)
        pickHelper?.initialPath = pickImagePath
        pickHelper?.setInitialType(pickType)
    }

    /**
     * Needs selectedPath to be non-null; every caller here checks it first or, for onResume,
     * relies on pendingShow being set only after such a check.
     */
    private fun showImageSelectView() {
        val fragment = ImageOperateFragment()
        fragment.setFilePath(selectedPath!!)
        fragment.setOnback {
            hideImageContainer()
        }
        fragment.setOnSendBtnClick { path, showIndex ->
            hideImageContainer()
            drawHelper.invoke(path, showIndex)
            imageSelected = true
        }
        fragment.setOnSelectListener(object : ImageOperateFragment.OnSelectListener {
            override fun onSelected(file: File) {
                val saveFragment = ImageSaveFragment()
                saveFragment.setFilePath(file.absolutePath)
                saveFragment.setDegree(0)
                saveFragment.setOnSendClick { path, showIndex ->
                    hideImageContainer()
                    drawHelper.invoke(path, showIndex)
                    imageSelected = true
                }
                // Back from the save step puts the same ImageOperateFragment instance back into
                // the container.
                saveFragment.setOnBack {
                    ((saveFragment.activity) as NewUIFudaoActivity).replaceFragment(imageOperateFragment!!, containerId, imageOperateFragment!!.javaClass.simpleName)
                }
                ((fragment.activity) as NewUIFudaoActivity).replaceFragment(saveFragment, containerId, ImageSaveFragment::class.java.simpleName)
            }
        })
        imageOperateFragment = fragment
        // The container is raised and made visible before the fragment goes in, so the editor is
        // drawn above sibling views.
        if (container != null) {
            container!!.bringToFront()
            if (container!!.visibility != View.VISIBLE) {
                container!!.visibility = View.VISIBLE
            }
        }
        ((activity) as NewUIFudaoActivity).replaceFragment(imageOperateFragment!!, containerId, imageOperateFragment!!.javaClass.simpleName)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result that is not OK, or not an image request, just unselects the tool.
        if (resultCode == Activity.RESULT_OK && ImageChooser.isImageRequest(requestCode)) {
            if (pickHelper == null) {
                initPickHelper()
            }
            selectedPath = pickHelper?.getChosenPath(requestCode, data)
            if (selectedPath != null) {
                // In portrait the fragment is not shown here; onResume shows it later.
                if (mActivity.isPortrait)
                    pendingShow = true
                else
                    showImageSelectView()
            }
        } else {
            ToolSelectionHelper.setToolSelected(this@ImageSelectTool, false)
        }
    }

    override fun onClick(view: View) {
        BossLogCollector.logModuleEvent("gj_skjm_sctp_click",
            "gj", ClassSessionHolder.classSession!!.roomInfo.sessionId.toString())
        // The popup opens only from the granted callback, so both permissions must be granted
        // first.
        val granter = GranterUtils.newInstance(activity)
        granter.requestPermissions(
            WRITE_EXTERNAL_STORAGE,
            CAMERA
        )
        granter.onGranted {
            showPickPopup()
        }
    }

    override fun onResume() {
        super.onResume()
        if (pendingShow) {
            pendingShow = false
            showImageSelectView()
        }
    }

    override fun onPause() {
        super.onPause()
        resourceApi.setOnSelectListener(null)
    }

    override fun onSaveInstanceState(outState: Bundle?) {
        super.onSaveInstanceState(outState)
        // The chooser's saved type and path are stored under typeKey and pathKey, only when a
        // chooser exists.
        if (outState != null) {
            pickHelper?.let {
                outState.putInt(typeKey, it.savedType)
                outState.putString(pathKey, it.savedPath)
            }
        }
    }

    private fun chooseImageOrWarn() {
        // selectedPath holds the last chosen file even if it was never sent, so "last image"
        // reopens that file.
        if (selectedPath == null) {
            ToastUtils.showShortToast(mActivity, "您还没插入过图片")
        } else {
            showImageSelectView()
        }
    }
}
