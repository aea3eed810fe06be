/*
 * Lets a fragment's user add answer pictures from the camera, the album or a draft book, and sends
 * each resulting file path to pictureHandler.uploadPicture. showPop checks count against maxCount
 * first. It then builds, once, either a bottom sheet on phones or a popup otherwise, and reuses it
 * after that. Each choice asks for permissions through GranterUtils before it starts imageChooser
 * with request code 100 or 101. The host must pass on onActivityResult, saveState and restoreState
 * so the chooser's pending type and path survive recreation, and it calls release when done.
 */
package com.allalix.fudao.utils

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.allalix.fudao.api.homework.HomeworkApi
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.fudao.dopractice.tmp.PictureHandleContract
import com.allalix.fudao.resources.LayoutIds
import com.allalix.fudao.resources.ViewIds
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.ImageChooser
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.alibaba.android.arouter.launcher.ARouter
import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance

/**
 * Offers camera or album picking through a bottom sheet or a popup, refused once maxCount is
 * reached. Only the Fragment constructor sets imageChooser and activity, so without them every pick
 * request does nothing.
 */
class PicturePicker private constructor(
    val context: Context?,
    private val maxCount: Int,
    private val messageCallback: (String) -> Unit,
    val pictureHandler: PictureHandleContract.IPictureHandle
) {
    /**
     * Context is read from the fragment once, at construction, so a fragment that is not yet
     * attached leaves context null and showPop then returns without showing anything.
     */
    constructor(
        fragment: Fragment,
        count: Int,
        msgBlock: (String) -> Unit = EmptyMessageCallback,
        presenter: PictureHandleContract.IPictureHandle
    ) : this(fragment.context, count, msgBlock, presenter) {
        imageChooser = ImageChooser(fragment)
        activity = fragment.activity
    }

    private var imageChooser: ImageChooser? = null
    private var bottomSheet: Dialog? = null
    private var activity: FragmentActivity? = null
    private var dialog: PopupWindow? = null
    // The pictures the answer already holds; its page sets it before showPop.
    var count: Int = 0

    // Reports the limit message instead of running the block once the maximum is reached.
    private fun checkBound(count: Int, runnable: () -> Unit) {
        // The check counts pictures already held: with maxCount 3, a count of 3 sends the message,
        // and a count of 2 runs the block.
        if (count >= maxCount) {
            messageCallback("上传答案不能超过${maxCount}张")
        } else {
            runnable()
        }
    }

    private fun openAlbum() {
        this.activity?.let {
            // The chooser starts only from the granted callback, with request code 101 for the
            // album; openCamera uses 100.
            GranterUtils.create(it).addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request({ imageChooser?.start(101) })
        }
    }

    private fun openCamera() {
        activity?.let {
            // The storage request is nested inside the camera's granted callback, so the two
            // prompts come one after the other and the camera never starts without camera
            // permission.
            GranterUtils.create(it).addPermissions(Manifest.permission.CAMERA).request({
                // Storage is not mandatory here, so the camera starts whether or not it is granted.
                GranterUtils.create(it).addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request({
                    imageChooser?.start(100)
                }, {
                    imageChooser?.start(100)
                })
            })
        }
    }

    fun restoreState(bundle: Bundle?) {
        // Both keys are needed, and saveState writes them together only while imageChooser is set.
        if (bundle != null && bundle.containsKey("path_key") &&
            bundle.containsKey("type_key")
        ) {
            imageChooser?.restorePath(bundle.getString("path_key"))
            imageChooser?.restoreType(bundle.getInt("type_key"))
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Other request codes and cancelled results fall through silently, so the host can forward
        // every result here.
        if (ImageChooser.isPickRequest(requestCode) && resultCode == Activity.RESULT_OK) {
            val path = imageChooser?.resultPath(requestCode, data)
            // After release imageChooser is null, so path is null, TextUtils.isEmpty treats it as
            // empty, and the failure message is sent instead of an upload.
            if (!TextUtils.isEmpty(path)) {
                pictureHandler.uploadPicture(path!!)
            } else {
                messageCallback("无法获取选中图片")
            }
        }
    }

    /**
     * Afterwards picking and the draft book do nothing, because imageChooser and activity are null.
     */
    fun release() {
        bottomSheet?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        imageChooser = null
        activity = null
    }

    fun saveState(outState: Bundle) {
        // The keys here must match the ones restoreState reads; nothing is written once
        // imageChooser is cleared.
        imageChooser?.let {
            outState.putInt("type_key", it.currentType())
            outState.putString("path_key", it.currentPath())
        }
    }

    fun showPop(refView: View?, popWidth: Int = 256) {
        checkBound(count, {
            // Returning here ends only the checkBound lambda, so a missing context shows nothing.
            val context = this.context ?: return@checkBound
            // The device type is looked up on every call, but each widget below is built only on
            // first use and then kept.
            val dataSource = DataSourceKodeinHolder.module.direct.instance<DataSource>()
            if (dataSource.isPhone()) {
                // Its listeners open the camera or the album and then close the sheet.
                if (bottomSheet == null) {
                    bottomSheet = BottomSheetDialog(context).apply {
                        window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                        val view = View.inflate(context, LayoutIds.pictureSheet, null)
                        setContentView(view)
                        view.findViewById<TextView>(ViewIds.cancel).setOnClickListener {
                            dismiss()
                        }
                        view.findViewById<View>(ViewIds.takePhoto).onClick {
                            openCamera()
                            dismiss()
                        }
                        view.findViewById<View>(ViewIds.chooseAlbum).onClick {
                            openAlbum()
                            dismiss()
                        }
                    }
                }
                bottomSheet?.show()
            } else {
                if (dialog == null) {
                    // The click handlers dismiss through the dialog field, which this assignment
                    // has set before any click can arrive.
                    dialog = View.inflate(context, LayoutIds.picturePop, null).let {
                        it.findViewById<View>(ViewIds.takePhoto).onClick {
                            openCamera()
                            dialog?.dismiss()
                        }
                        it.findViewById<View>(ViewIds.chooseAlbum).onClick {
                            openAlbum()
                            dialog?.dismiss()
                        }

                        // Width is popWidth in dp turned into pixels: 256 dp at density 2 gives
                        // 512 px. The height is fixed after measuring.
                        PopupWindow(context.dip(popWidth), ViewGroup.LayoutParams.WRAP_CONTENT).apply {
                            this.isOutsideTouchable = true
                            // Focusable together with outside-touchable lets a tap outside the
                            // popup close it.
                            this.isFocusable = true
                            this.contentView = it
                        }
                    }
                }
                // Without an anchor view the popup is built but not shown.
                refView?.let {
                    dialog?.let {
                        // Measuring with UNSPECIFIED gives the content's natural height. The
                        // offset below needs that height before the popup has ever been laid out.
                        it.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                        it.height = it.contentView.measuredHeight
                        // showAsDropDown places the popup below refView, so shifting it up by its
                        // own height plus the anchor's puts its bottom at the anchor's top. For
                        // example, a 300 px popup over a 100 px anchor gives -400.
                        it.showAsDropDown(refView, 0, -(it.height + refView.measuredHeight))
                    }
                }
            }
        })
    }

    /**
     * The draft book is not limited by checkBound. A drawing's path, when not empty, goes to the
     * same upload as a picked picture, and position is handed straight to showRoughBookFragment.
     */
    fun showRoughBook(position: Int, fragmentManager: FragmentManager) {
        activity?.let {
            GranterUtils.create(it).addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE).request({
                    // The router lookup may yield null, so the draft book is opened through a safe
                    // call.
                    val router = ARouter.getInstance().navigation(HomeworkApi::class.java)
                    router?.showRoughBookFragment(fragmentManager, true, position) { path ->
                        if (!TextUtils.isEmpty(path)) {
                            pictureHandler.uploadPicture(path)
                        }
                    }
            })
        }
    }
}
