/*
 * Lets the supervisor insert an image into the drawing, either from a file or from the camera. A
 * click records tracking events and requests storage and camera permission. Once permission is
 * granted, it creates the chooser, sends resource-dialog picks to drawHelper and opens a popup
 * beside the icon. The chosen image returns through onActivityResult and opens in the resource
 * dialog, which is postponed to onResume in portrait. The pick path and source survive activity
 * recreation through the state bundle.
 */
package com.allalix.fudaoagora.corev4.supervise.tools

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.quabetra.AppointmentLayouts
import com.quabetra.DrawableRes
import com.quabetra.ResourceIds
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.fudao.palette.v4.view.AnchorPopupWindow
import com.allalix.fudao.utils2.ToastUtils
import com.allalix.fudaoagora.corev4.fudao.tools.BaseTool
import com.allalix.fudaoagora.corev4.supervise.SuperviseActivity
import com.allalix.fudaoagora.corev4.supervise.SuperviseVideoHelper
import com.allalix.fudaoutil.extensions.getScreenWidth
import com.allalix.fudaoutil.extensions.isPortrait
import com.allalix.fudaoutil.util.ImageChooser

class SuperviseImageSelectTool(private val mActivity: SuperviseActivity, private val videoHelper: SuperviseVideoHelper, private val drawHelper: (path: String, type: Int) -> Unit) : BaseTool(mActivity) {

    /**
     * Created after permission is granted. It is rebuilt in onActivityResult when a result arrives
     * and the chooser is gone.
     */
    private var imagePicker: ImageChooser? = null
    /**
     * The path returned by choose(). After recreation it is restored from the bundle so
     * initImagePicker can hand it to a new chooser.
     */
    private var savedPath: String? = null
    /**
     * The last handled result. While it is null, showSelectedImage shows a toast instead of a
     * dialog.
     */
    private var imagePath: String? = null
    /**
     * 100 for camera and 101 for file, as set by the popup. It is 0 before any choice.
     */
    private var pickSource: Int = 0
    /**
     * Set when a result arrives in portrait; onResume shows the dialog once and clears the flag.
     */
    private var isPendingConfig: Boolean = false
    override var toolView: View? = createToolView(mActivity, DrawableRes.ic_tool_image_select)

    private val typeKey = "type_key"
    private val pathKey = "path_key"
    private var resourceApi: ResourceApi = ARouter.getInstance().navigation(ResourceApi::class.java)

    /**
     * Built lazily on the first click that passes the permission request. Every option dismisses
     * the popup first, and any view other than the two choosers shows the last image.
     */
    private val pickImageAPW: AnchorPopupWindow by lazy {
        AnchorPopupWindow().apply {
            val contentView = LayoutInflater.from(mActivity).inflate(AppointmentLayouts.fudao_agora_view_choose_image, null)
            val l = View.OnClickListener { v ->
                dismiss()
                when (v.id) {
                    ResourceIds.fud_iv_choose_file -> {
                        pickSource = 101
                    }
                    ResourceIds.fud_iv_choose_camera -> {
                        pickSource = 100
                    }
                    else -> {
                        showSelectedImage()
                        return@OnClickListener
                    }
                }
                // Camera use is refused while video runs, but pickSource already holds 100 by this
                // point.
                if (pickSource == 100 && videoHelper.isStarted()) {
                    ToastUtils.showShortToast(getContext(), "正在视频中，请先关闭视频")
                    return@OnClickListener
                }
                // Stays null when no chooser exists.
                savedPath = imagePicker?.choose(pickSource)
            }
            contentView.findViewById<View>(ResourceIds.fud_iv_choose_camera).setOnClickListener(l)
            contentView.findViewById<View>(ResourceIds.fud_iv_choose_file).setOnClickListener(l)
            contentView.findViewById<View>(ResourceIds.fud_iv_resource).setOnClickListener(l)
            setContentView(contentView)
            // The popup is one third of the screen wide.
            width = getScreenWidth(getContext()) / 3
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true
        }
    }

    private fun showSelectedImage() {
        imagePath?.let {
            resourceApi.showResourceDialog(it, mActivity.supportFragmentManager)
        } ?: run {
            ToastUtils.showShortToast(mActivity, "您还没插入过图片")
        }
    }

    override fun onClick(v: View) {
        EventCollector.track("course_skjm_Bxj")
        BossLogCollector.logModuleEvent("ywzs_jkkt_sczp_click", "course", mActivity.classAdapter.getSessionId())
        val granter = GranterUtils.of(getContext())
        granter.addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        // Everything in this callback runs only through the granter's request.
        granter.request {
            imagePicker = ImageChooser(mActivity)
            imagePicker?.setCompress(true)

            // Sends each pick from the resource dialog to drawHelper with its path and type.
            resourceApi.setOnSelectListener { path, type ->
                drawHelper(path, type)
            }

            // toolView is assigned at construction, which is what the !! relies on.
            val tv = toolView!!
            val location = IntArray(2)
            tv.getLocationInWindow(location)
            // Using x = icon left + icon width and the icon's top edge puts the popup to the right
            // of the icon.
            pickImageAPW.showAtLocation(tv, Gravity.NO_GRAVITY,
                    location[0] + tv.width, location[1])
        }
    }


    /**
     * Gives the new chooser the restored path and source so it can handle a pending result.
     */
    private fun initImagePicker() {
        imagePicker = ImageChooser(mActivity)
        imagePicker?.setImagePath(savedPath)
        imagePicker?.setChooseType(pickSource)
    }

    /**
     * Only RESULT_OK with a chooser request code is handled. A null result from handleResult
     * clears imagePath.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == Activity.RESULT_OK &&
                ImageChooser.isChooseRequest(requestCode)) {
            if (imagePicker == null) {
                initImagePicker()
            }
            imagePath = imagePicker?.handleResult(requestCode, data)
            imagePath?.let {
                // In portrait, opening the dialog is left to onResume.
                if (mActivity.isPortrait()) {
                    isPendingConfig = true
                } else {
                    resourceApi.showResourceDialog(it, mActivity.supportFragmentManager)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // The listener is registered only once a chooser exists, that is, after the first granted
        // click or a handled result.
        if (imagePicker != null) {
            resourceApi.setOnSelectListener { path, type ->
                drawHelper(path, type)
            }
        }
        if (isPendingConfig) {
            isPendingConfig = false
            // Safe to assume non-null here because the flag is set only inside imagePath?.let.
            resourceApi.showResourceDialog(imagePath!!, mActivity.supportFragmentManager)
        }
    }

    override fun onPause() {
        super.onPause()
        // Removes the listener while paused; onResume sets it again.
        resourceApi.setOnSelectListener(null)
    }

    /**
     * Only the path and source are restored. The chooser itself is rebuilt in onActivityResult.
     */
    override fun onRestoreState(savedInstanceState: Bundle?) {
        super.onRestoreState(savedInstanceState)
        savedInstanceState?.let {
            savedPath = it.getString(pathKey)
            pickSource = it.getInt(typeKey)
        }
    }

    /**
     * Nothing is written while no chooser exists.
     */
    override fun onSaveState(outState: Bundle?) {
        super.onSaveState(outState)
        outState?.let {
            imagePicker?.apply {
                outState.putInt(typeKey, getChooseType())
                outState.putString(pathKey, getImagePath())
            }
        }
    }
}
