/*
 * A palette button that inserts pictures. A tap requests storage and camera permissions, then
 * opens a popup beside the button offering to take a photo, pick an image or preview the last
 * image. ImageChooser launches the pick, and onActivityResult stores the resulting path and shows
 * it in the resource dialog. In portrait, showing that dialog waits until onDetach. Selections
 * from the dialog go to drawHelper, and the chooser's type and path survive activity recreation
 * through the state bundle.
 */
package com.allalix.fudaoagora.corev3.supervise.tools

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.quabetra.R
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.fudao.palette.v3.view.AnchorPopupWindow
import com.allalix.fudao.utils2.ToastUtils
import com.allalix.fudaoagora.corev3.fudao.tools.BaseTool
import com.allalix.fudaoagora.corev3.supervise.SuperviseActivity
import com.allalix.fudaoagora.corev3.supervise.SuperviseVideoHelper
import com.allalix.fudaoutil.extensions.getScreenWidth
import com.allalix.fudaoutil.extensions.isPortrait
import com.allalix.fudaoutil.util.ImageChooser

@SuppressLint("InflateParams")
class SuperviseImageSelectTool(mActivity: SuperviseActivity, private val videoHelper: SuperviseVideoHelper,
                               private val drawHelper: (path: String, type: Int) -> Unit) : BaseTool(mActivity) {

    private var toolView: View? = createImageView(mActivity, R.drawable.selector_palette_image_select_bg)

    /**
     * Bundle keys for the pick type and the path saved in onSaveState.
     */
    private val typeKey = "type_key"
    private val pathKey = "path_key"
    /**
     * Set when a result arrives in portrait, and consumed once in onDetach.
     */
    private var pendingOpen: Boolean = false
    /**
     * Holds the value returned by pick, or the value restored from the bundle, and seeds a
     * recreated chooser.
     */
    private var restoredPath: String? = null
    private var imagePath: String? = null
    private var imagePicker: ImageChooser? = null
    /**
     * Is 100 after takePhotoTv is tapped and 101 after pickImageTv is tapped.
     */
    private var pickType = 0
    private val activity3: SuperviseActivity = mActivity
    private val resourceApi: ResourceApi = ARouter.getInstance().navigation(ResourceApi::class.java)

    /**
     * Built once, on the first chooseImage call, and reused afterwards.
     */
    private val pickImageAPW: AnchorPopupWindow by lazy {
        val p = AnchorPopupWindow()
        val view = LayoutInflater.from(activity3).inflate(R.layout.fudao_popup_window_image_select, null)
        val listener = View.OnClickListener { v ->
            p.dismiss()
            // contentExtendTv opens the preview and returns before the pick logic, leaving
            // pickType unchanged.
            when (v.id) {
                R.id.takePhotoTv -> {
                    pickType = 100
                }
                R.id.pickImageTv -> {
                    pickType = 101
                }
                else -> {
                    openImagePreview()
                    return@OnClickListener
                }
            }
            // Taking a photo is refused while videoHelper reports video started; picking from the
            // gallery is still allowed.
            if (pickType == 100 && videoHelper.isStarted()) {
                ToastUtils.showShortToast(activity, "正在视频中，请先关闭视频")
                return@OnClickListener
            }
            restoredPath = imagePicker?.pick(pickType)
        }
        view.findViewById<View>(R.id.takePhotoTv).setOnClickListener(listener)
        view.findViewById<View>(R.id.pickImageTv).setOnClickListener(listener)
        view.findViewById<View>(R.id.contentExtendTv).setOnClickListener(listener)
        p.contentView = view
        // Example: a 1920 px wide screen gives a 640 px popup.
        p.width = activity.getScreenWidth() / 3
        p.height = ViewGroup.LayoutParams.WRAP_CONTENT
        p.isOutsideTouchable = true
        p
    }


    private fun openImagePreview() {
        if (imagePath == null) {
            ToastUtils.showShortToast(activity3, "您还没插入过图片")
        } else {
            resourceApi.showResourceDialog(imagePath!!, activity3.supportFragmentManager)
        }
    }

    /**
     * Creates a fresh cropping chooser on every tap and routes resource selections to drawHelper.
     * It then places the popup at the button's right edge and top: a button at window position (0,
     * 200) that is 80 px wide puts the popup at (80, 200). The !! requires toolView to be
     * non-null.
     */
    private fun chooseImage() {
        imagePicker = ImageChooser(activity3)
        imagePicker?.setCropEnabled(true)
        resourceApi.setOnSelectListener { path, type ->
            drawHelper(path, type)
        }
        val view = createView()!!
        val pos = IntArray(2)
        view.getLocationInWindow(pos)
        pickImageAPW.showAtLocation(view, Gravity.NO_GRAVITY, pos[0] + view.width, pos[1])
    }

    /**
     * Used when a result arrives with no chooser, such as after recreation. It relies on
     * onRestoreState having filled restoredPath and pickType.
     */
    private fun createImagePicker() {
        imagePicker = ImageChooser(activity3)
        imagePicker?.setImagePath(restoredPath)
        imagePicker?.setPickType(pickType)
    }

    override fun createView(): View? = toolView

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Ignores canceled results and request codes that ImageChooser does not recognise.
        if (resultCode == Activity.RESULT_OK && ImageChooser.isChooserRequest(requestCode)) {
            if (imagePicker == null) {
                createImagePicker()
            }
            // A null result overwrites any earlier imagePath before returning, so the preview then
            // reports that no image was inserted.
            imagePath = imagePicker?.handleResult(requestCode, data)
            if (imagePath == null) {
                return
            }
            if (activity3.isPortrait()) {
                pendingOpen = true
            } else {
                resourceApi.showResourceDialog(imagePath!!, activity3.supportFragmentManager)
            }
        }
    }

    override fun onClick(view: View) {
        EventCollector.track("course_skjm_Bxj")
        BossLogCollector.instance.logModuleEvent("ywzs_jkkt_sczp_click", "course",
                activity3.classAdapter.getSessionId())
        // chooseImage runs only from the granter's request callback.
        val granter = GranterUtils.of(activity)
        granter.permissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
        granter.request {
            chooseImage()
        }
    }

    /**
     * Clears the select listener so drawHelper stops receiving selections.
     */
    override fun resetGuide() {
        super.resetGuide()
        resourceApi.setOnSelectListener(null)
    }

    override fun onDetach() {
        super.onDetach()
        if (pendingOpen) {
            // The flag is cleared before the dialog is shown, so it opens once per result.
            pendingOpen = false
            resourceApi.showResourceDialog(imagePath!!, activity3.supportFragmentManager)
        }
    }

    override fun onRestoreState(bundle: Bundle?) {
        super.onRestoreState(bundle)
        if (bundle != null) {
            restoredPath = bundle.getString(pathKey)
            pickType = bundle.getInt(typeKey)
        }
    }

    override fun onSaveState(bundle: Bundle?) {
        super.onSaveState(bundle)
        // Saves only when a chooser exists, taking its current type and path; onRestoreState reads
        // them back into pickType and restoredPath.
        if (bundle != null && imagePicker != null) {
            bundle.putInt(typeKey, imagePicker!!.currentType())
            bundle.putString(pathKey, imagePicker!!.currentPath())
        }
    }

    /**
     * Replaces the view used by createView and for anchoring the popup.
     */
    override fun showGuide(view: View?) {
        toolView = view
    }
}
