/*
 * Lets the user supply a homework answer image by taking a photo, picking from the album or
 * drawing in a rough book, with the photo menu blocked once a count limit is reached. On narrow
 * screens the choices appear in a bottom sheet dialog, otherwise in a popup placed above an anchor
 * view; each is built on first use and reused afterwards. A choice requests runtime permissions
 * and, once granted, starts PhotoPickHelper with a request code. The host must forward
 * onActivityResult so the returned path reaches presenter.handlePicture, and forward saveState and
 * restoreState so the helper's pick type and photo path survive recreation.
 */
package com.allalix.fudao.homework.homework.question.photo.tmp

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.PopupWindow
import android.widget.TextView
import com.cydedor.picturehandle.contracts.PictureHandleContract
import com.lib.permission.PermissionRequester
import com.allalix.fudao.homework.HomeworkId
import com.allalix.fudao.homework.HomeworkLayout
import com.allalix.fudao.homework.homework.roughbook.RoughBookFragment
import com.allalix.hfs.fudao.extensions.isNarrowScreen
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.PhotoPickHelper
import com.allalix.permission.callback.OnGrantedListener
import org.jetbrains.anko.dip

/**
 * The primary constructor is private, so instances come only from the Fragment constructor, which
 * also sets helper and activity; without a helper, picks, state saving and result parsing do
 * nothing.
 */
class PicturePicker private constructor(private var context: Context?, private val maxCount: Int, private val msgBlock: (text: String) -> Unit, private var presenter: PictureHandleContract.IPictureHandle) {
    private var helper: PhotoPickHelper? = null
    private var activity: Activity? = null
    private var dialog: Dialog? = null
    private var popupWindow: PopupWindow? = null
    private var currentCount = 0

    constructor(fragment: Fragment, maxCount: Int, msgBlock: (text: String) -> Unit, presenter: PictureHandleContract.IPictureHandle) : this(fragment.context, maxCount, msgBlock, presenter) {
        helper = PhotoPickHelper(fragment)
        activity = fragment.activity
    }

    fun getContext() = context

    fun getPresenter() = presenter

    private fun chooseFromAlbum() {
        PermissionRequester.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(object : OnGrantedListener {
                    override fun onGranted() {
                        // Album picks use request code 101 and camera picks use 100;
                        // PhotoPickHelper.isPickRequest decides whether onActivityResult handles a
                        // result.
                        helper?.pick(101)
                    }
                })
    }

    private fun takePhoto() {
        // The camera needs storage and camera permission, while the album needs only storage; the
        // pick starts only inside onGranted, so a denial starts nothing and shows no message.
        PermissionRequester.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                .request(object : OnGrantedListener {
                    override fun onGranted() {
                        helper?.pick(100)
                    }
                })
    }

    /**
     * After release, helper and activity are null, so later picks, state saving and result parsing
     * become no-ops through the safe calls.
     */
    fun release() {
        dialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        helper = null
        activity = null
    }

    fun saveState(outState: Bundle) {
        helper?.let {
            // These keys must match the ones restoreState checks.
            outState.putInt("type_key", it.getPickType())
            outState.putString("path_key", it.getPhotoPath())
        }
    }

    fun restoreState(bundle: Bundle?) {
        bundle?.let {
            // Both keys are required; a bundle holding only one of them is ignored.
            if (it.containsKey("path_key") && it.containsKey("type_key")) {
                helper?.setPhotoPath(it.getString("path_key"))
                helper?.setPickType(it.getInt("type_key"))
            }
        }
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results for other request codes, and cancelled results, are dropped without a message.
        if (PhotoPickHelper.isPickRequest(requestCode) && resultCode == Activity.RESULT_OK) {
            val path = helper?.parseResult(requestCode, data)
            // TextUtils.isEmpty is true for null as well, so a released helper also leads to the
            // error message, and the !! only runs on a non-empty path.
            if (!TextUtils.isEmpty(path)) {
                presenter.handlePicture(path!!)
            } else {
                msgBlock("无法获取选中图片")
            }

        }
    }

    /**
     * popWidth is in dp and is converted to pixels with dip only when the popup is first created,
     * so later calls with another width keep the old size.
     */
    fun showPop(refView: View?, popWidth: Int = 256) {
        checkBound(currentCount) {
            context?.let {
                if (it.isNarrowScreen()) {
                    // The sheet and its click handlers are built once; each tap on an option runs
                    // its action and then dismisses the sheet.
                    if (dialog == null) {
                        dialog = BottomSheetDialog(it)
                        dialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                        val layout = View.inflate(context, HomeworkLayout.pop_homework_upload_photo, null)
                        dialog?.setContentView(layout)
                        layout.findViewById<TextView>(HomeworkId.cancelTv).setOnClickListener {
                            dialog?.dismiss()
                        }
                        layout.findViewById<View>(HomeworkId.photo_takeTv).onClick {
                            takePhoto()
                            dialog?.dismiss()
                        }
                        layout.findViewById<View>(HomeworkId.photo_chooseTv).onClick {
                            chooseFromAlbum()
                            dialog?.dismiss()
                        }
                    }
                    dialog?.show()


                } else {
                    if (popupWindow == null) {
                        val layout = View.inflate(context, HomeworkLayout.pop_homework_choose_photo, null)
                        layout.findViewById<View>(HomeworkId.photo_takeTv).onClick {
                            takePhoto()
                            popupWindow?.dismiss()
                        }
                        layout.findViewById<View>(HomeworkId.photo_chooseTv).onClick {
                            chooseFromAlbum()
                            popupWindow?.dismiss()
                        }
                        val width = it.dip(popWidth)
                        val window = PopupWindow(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                        window.isOutsideTouchable = true
                        window.isFocusable = true
                        window.contentView = layout
                        popupWindow = window

                    }

                    // With a null refView the popup is still built but not shown.
                    if (refView != null) {
                        // Measure first so the popup can be placed right above the anchor view.
                        popupWindow?.let {
                            // measure(0, 0) uses unspecified specs, so measuredHeight is the
                            // content's natural height. For example, a popup of 300 px over an
                            // anchor of 100 px gives an offset of 400. A drop-down starts at the
                            // anchor's bottom, so moving it up by 400 puts the popup's bottom at
                            // the anchor's top.
                            it.contentView.measure(0, 0)
                            it.height = it.contentView.measuredHeight
                            val offset = it.height + refView.measuredHeight
                            it.showAsDropDown(refView, 0, -offset)
                        }
                    }
                }
            }


        }
    }

    /**
     * requestCode is passed through to RoughBookFragment.show; an empty returned url is dropped
     * silently.
     */
    fun showRoughBook(requestCode: Int, fragmentManager: FragmentManager) {
        PermissionRequester.with(activity)
                .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .request(object : OnGrantedListener {
                    override fun onGranted() {
                        RoughBookFragment.show(fragmentManager, true, requestCode, { url ->
                            if (!TextUtils.isEmpty(url)) {
                                getPresenter().handleRoughBook(url)
                            }
                        })

                    }
                })
    }

    private fun checkBound(count: Int, action: () -> Unit) {
        // With maxCount 3, counts 0 to 2 run the action and count 3 or more shows the limit
        // message instead.
        if (count >= maxCount) {
            msgBlock("上传答案不能超过${maxCount}张")
        } else {
            action()

        }
    }


}
