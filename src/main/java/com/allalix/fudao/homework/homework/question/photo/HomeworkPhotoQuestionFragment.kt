/*
 * Runs a homework question answered by uploading photos: the student takes a photo, picks one from
 * the album or draws on a rough book, and each image ends up as a URL added to the answer's
 * tempAnswer list. Picked and captured images go through onActivityResult, presenter.compressFile,
 * showCompressResult, presenter.uploadFileToKsCloud and returnKsUrl, which appends the URL and
 * calls submitAnswer to send the whole answer back through the presenter. The answer itself
 * arrives asynchronously in showUserAnswer, so an upload finishing first is held in pendingUrl
 * until then. For homeworkCate 2 every change posts the answer count on EventBus, and the
 * subscriber in init uses it to relabel the photo button.
 */
package com.allalix.fudao.homework.homework.question.photo

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomSheetDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.base.uiSubscribeBy
import com.allalix.button.YxButton
import com.allalix.fudao.common.util.CustomGranterUtils
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.fudao.common.util.requestPermission
import com.allalix.hfs.fudao.widget.preview.SinglePreviewFragment
import com.allalix.fudao.glide.showFromPath
import com.allalix.fudao.glide.showUrl
import com.allalix.fudao.homework.R
import com.allalix.fudao.homework.homework.NextQuestionNavigator
import com.allalix.fudao.homework.homework.question.HomeworkBaseQuestionFragment
import com.allalix.fudao.homework.homework.roughbook.RoughBookFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.ImageChooser
import com.allalix.fudaoutil.util.bindLifecycle
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkAnswer
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkPdfDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HomeworkQuestionDetail
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TempAnswer
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.hfs.fudao.datasource.event.HomeworkPDFAnswerCount
import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance

class HomeworkPhotoQuestionFragment : HomeworkBaseQuestionFragment(), HomeworkPhotoQuestionContract.View {
    /**
     * Header view holding the title, rough-book and photo buttons; it stays null until
     * initFragment inflates it, which is why every access is null-safe.
     */
    private var photographedView: View? = null
    private lateinit var photoRecycleView: RecyclerView
    private lateinit var adapter: HomeworkPhotoAdapter
    private var imageChooser: ImageChooser? = null
    private var uploadAnswerPop: PopupWindow? = null
    private var uploadAnswerDialog: Dialog? = null
    override lateinit var presenter: HomeworkPhotoQuestionContract.Presenter
    /**
     * Holds an uploaded URL that arrived before homeworkAnswer was set; an empty string means
     * nothing is pending.
     */
    private var pendingUrl: String = ""
    /**
     * Per-answer image limit, set in initFragment from homeworkCate and checked before every
     * camera, album or rough-book entry.
     */
    private var maxImageCount: Int = 0
    /**
     * Assigned only in showUserAnswer; click handlers and next() check isInitialized first, so
     * they do nothing until the answer has loaded.
     */
    private lateinit var homeworkAnswer: HomeworkAnswer


    /**
     * Pad devices get a bottom sheet dialog, others a popup above the photo button; either one is
     * built on first use and then reused, so its click handlers are attached only once.
     */
    private fun showUploadMenu() {

        if (dataSourceKodein().direct.instance<DataSource>().isPadDevice) {
            if (uploadAnswerDialog == null) {
                uploadAnswerDialog = BottomSheetDialog(requireContext())
                uploadAnswerDialog?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
                val contentView = View.inflate(context, R.layout.hw_upload_photo_menu, null)
                uploadAnswerDialog?.setContentView(contentView)

                contentView.findViewById<TextView>(R.id.hw_tv_cancel).setOnClickListener {
                    uploadAnswerDialog?.dismiss()
                }
                contentView.findViewById<View>(R.id.hw_v_take_photo).onClick {
                    // With maxImageCount 5 and five images already in tempAnswer, this shows the
                    // limit toast instead of opening the camera; the menu is dismissed in both
                    // cases.
                    if (homeworkAnswer.tempAnswer.size >= maxImageCount) {
                        toast("上传答案不能超过${maxImageCount}张")
                    } else {
                        openCamera()
                    }
                    uploadAnswerDialog?.dismiss()
                }
                contentView.findViewById<View>(R.id.hw_v_choose_photo).onClick {
                    if (homeworkAnswer.tempAnswer.size >= maxImageCount) {
                        toast("上传答案不能超过${maxImageCount}张")
                    } else {
                        openAlbum()
                    }
                    uploadAnswerDialog?.dismiss()
                }
            }
            uploadAnswerDialog?.show()
        } else {
            if (uploadAnswerPop == null) {
                val contentView = View.inflate(activity, R.layout.hw_upload_photo_menu, null)
                val takePhoto = contentView.findViewById<View>(R.id.hw_v_take_photo)
                takePhoto.onClick {
                    if (homeworkAnswer.tempAnswer.size >= maxImageCount) {
                        toast("上传答案不能超过${maxImageCount}张")
                    } else {
                        openCamera()
                    }
                    uploadAnswerPop?.dismiss()
                }
                val choosePhoto = contentView.findViewById<View>(R.id.hw_v_choose_photo)
                choosePhoto.onClick {
                    if (homeworkAnswer.tempAnswer.size >= maxImageCount) {
                        toast("上传答案不能超过${maxImageCount}张")
                    } else {
                        openAlbum()
                    }
                    uploadAnswerPop?.dismiss()
                }

                // Makes the popup as wide as the photo button, or 256 px when the button cannot be
                // found.
                val width = photographedView?.findViewById<YxButton>(R.id.takephotoTv)?.width ?: 256
                uploadAnswerPop = PopupWindow(width, ViewGroup.LayoutParams.WRAP_CONTENT)
                uploadAnswerPop?.isOutsideTouchable = true
                uploadAnswerPop?.isFocusable = true
                uploadAnswerPop?.contentView = contentView
            }

            if (photographedView != null && uploadAnswerPop != null) {
                // The content is measured with no constraints on every show so the popup height is
                // known before it is placed.
                uploadAnswerPop?.contentView?.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
                uploadAnswerPop?.height = uploadAnswerPop?.contentView?.measuredHeight!!
                // showAsDropDown positions the popup below the anchor, so a negative offset of
                // popup height plus button height lifts it above the button; for example, a 300 px
                // popup over a 100 px button gets offY -400, which puts its bottom edge at the
                // button's top.
                val offY =
                    -(uploadAnswerPop?.height!! +
                            photographedView!!.findViewById<YxButton>(R.id.takephotoTv)!!.measuredHeight)
                uploadAnswerPop?.showAsDropDown(
                    photographedView?.findViewById<YxButton>(
                        R.id.takephotoTv
                    ),
                    0,
                    offY
                )
            }
        }
    }

    /**
     * Asks for storage permission through the custom granter and opens the chooser only when the
     * permission request callback runs.
     */
    private fun openAlbum() {
        val granterUtils = CustomGranterUtils.create(requireActivity())
        granterUtils.setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        granterUtils.setTag("take_photo_to_upload")
        granterUtils.request {
            imageChooser?.start(101)
        }
    }

    /**
     * Camera permission is required first; the storage request then passes the same start call as
     * both callbacks, so the camera opens whether or not storage is granted.
     */
    private fun openCamera() {
        requestPermission(Manifest.permission.CAMERA) {
            val granterUtils = GranterUtils.create(requireActivity())
            granterUtils.addPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            granterUtils.setShowDialog(false)
            granterUtils.request(
                {
                    imageChooser?.start(100)
                },
                {
                    imageChooser?.start(100)
                },
                "\"示例应用\"将使用您的存储权限，对照片进行裁剪、保存，如果不提供该权限，我们将使用缩略图，不会影响您的正常使用"
            )
        }
    }

    /**
     * Writes the chooser's current type and path so initFragment can give them back to the chooser
     * when the fragment is recreated.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        imageChooser?.let {
            outState.putInt("type_key", it.currentType())
            outState.putString("path_key", it.currentPath())
        }
        super.onSaveInstanceState(outState)
    }


    inner class HomeworkPhotoAdapter :
        BaseQuickAdapter<TempAnswer, BaseViewHolder>(R.layout.hw_item_continues_photo) {
        /**
         * Uploaded entries are loaded from their URL and local ones from a file path, depending on
         * isUpload.
         */
        override fun convert(helper: BaseViewHolder, item: TempAnswer) {
            if (item.isUpload) {
                helper.getView<ImageView>(R.id.homework_photoIv).showUrl(item.answer)
            } else {
                helper.getView<ImageView>(R.id.homework_photoIv).showFromPath(item.answer)
            }
            helper.getView<ImageView>(R.id.delete_photoIV).onClick {
                (homeworkAnswer.tempAnswer as ArrayList<TempAnswer>).remove(item)
                submitAnswer()
            }
            helper.getView<ImageView>(R.id.homework_photoIv).onClick {
                // Guards childFragmentManager, which is only usable while the fragment is
                // attached.
                if (isAdded) {
                    SinglePreviewFragment.show(childFragmentManager, item.answer)
                }
            }
        }
    }

    /**
     * <b>描述</b>: 选择图片结果和拍照结果
     */

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only successful pick or capture results are handled; a cancelled result is ignored
        // without a message, and a result without a usable path shows a toast.
        super.onActivityResult(requestCode, resultCode, data)
        if (ImageChooser.isPickRequest(requestCode) && resultCode == Activity.RESULT_OK) {
            val chosenPath = imageChooser?.resultPath(requestCode, data)
            if (!TextUtils.isEmpty(chosenPath)) {
                presenter.compressFile(chosenPath!!)
            } else {
                toast("无法获取选中图片")
            }
        }
    }

    fun submitAnswer() {
        // For homeworkCate 2 the new count is broadcast before saving, which drives the button
        // label set up in init.
        if (homeworkCate == 2) {
            EventBus.post(HomeworkPDFAnswerCount(homeworkAnswer.tempAnswer.size))
        }
        presenter.updateUserAnswer(
            homeworkId, position, homeworkAnswer.questionId,
            homeworkAnswer
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The presenter must exist before initFragment runs, since initFragment immediately asks
        // it to load the answer.
        this.presenter = HomeworkPhotoQuestionPresenter(this)
    }

    /**
     * <b>描述</b>: 草稿本相关
     */
    private fun showRoughBook() {
        val granterUtils = CustomGranterUtils.create(requireActivity())
        granterUtils.setPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
        granterUtils.setTag("draft_paper")
        // Once permission is granted the rough book opens, and a non-empty path it returns is
        // uploaded directly, without compression, and joins the same returnKsUrl path.
        granterUtils.request {
            RoughBookFragment
                .show(childFragmentManager, true, position) {
                    if (!TextUtils.isEmpty(it)) {
                        presenter.uploadFileToKsCloud(it)
                    }
                }
        }
    }

    /**
     * The order matters: the chooser and limit are set and saved state restored before the header
     * and list are added to the container, and the answer is requested last, once photoRecycleView
     * and the adapter exist for showUserAnswer.
     */
    override fun initFragment(savedInstanceState: Bundle?) {
        imageChooser =
            ImageChooser(this)

        // homeworkCate 2 allows 15 images; 1 and any other value allow 5.
        maxImageCount = when (homeworkCate) {
            1 -> {
                5
            }
            2 -> {
                15
            }
            else -> {
                5
            }
        }

        // State is restored only when both keys are present, matching the pair written in
        // onSaveInstanceState.
        if (savedInstanceState != null && savedInstanceState.containsKey("path_key")
            && savedInstanceState.containsKey("type_key")
        ) {
            imageChooser?.restorePath(savedInstanceState.getString("path_key"))
            imageChooser?.restoreType(savedInstanceState.getInt("type_key"))
        }
        photographedView = View.inflate(activity, R.layout.hw_item_ll_photographed, null)
        photographedView?.findViewById<YxButton>(R.id.hw_tv_rough)?.onClick {
            if (this::homeworkAnswer.isInitialized) {
                if (homeworkAnswer.tempAnswer.size >= maxImageCount) {
                    toast("上传答案不能超过${maxImageCount}张")
                } else {
                    showRoughBook()
                }
            }
        }
        photographedView?.findViewById<YxButton>(R.id.takephotoTv)?.onClick {
            if (this::homeworkAnswer.isInitialized) {
                showUploadMenu()
            }
        }
        // view!! requires initFragment to run after the fragment's view has been created.
        view!!.findViewById<LinearLayout>(R.id.hw_ll_container)!!.addView(photographedView)

        photoRecycleView = RecyclerView(requireActivity()).apply {
            layoutManager = LinearLayoutManager(activity)
            layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                setMargins(
                    requireActivity().dip(14), requireActivity().dip(10), requireActivity().dip(14), 0
                )
            }
        }
        adapter = HomeworkPhotoAdapter()
        photoRecycleView.adapter = adapter
        // 阻止子视图抢占焦点
        val realLayout = RelativeLayout(activity)
        realLayout.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
        realLayout.setPadding(requireActivity().dip(14), 0, requireActivity().dip(14), 0)
        realLayout.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )
        // With nested scrolling off, the wrap-content list does not take scroll gestures itself.
        photoRecycleView.isNestedScrollingEnabled = false
        realLayout.addView(photoRecycleView)
        view!!.findViewById<LinearLayout>(R.id.hw_ll_container)!!.addView(realLayout)

        // Category 1 loads the per-question answer; category 2 changes the title, hides the
        // rough-book button and loads the PDF answer; any other category requests nothing, so
        // homeworkAnswer stays unset.
        when (homeworkCate) {
            1 -> {
                presenter.getUserAnswer(homeworkId, position, homeworkQuestionDetail)
            }
            2 -> {
                photographedView?.findViewById<TextView>(R.id.hw_tv_title)?.text = "作答方式：线下书写作答拍照上传"
                photographedView?.findViewById<YxButton>(R.id.hw_tv_rough)?.visibility = View.GONE
                presenter.getUserPDFAnswer(homeworkId, homeworkPdfDetail)
            }
        }

    }

    override fun showUserAnswer(homeworkAnswer: HomeworkAnswer) {
        this.homeworkAnswer = homeworkAnswer
        if (homeworkCate == 2) {
            EventBus.post(HomeworkPDFAnswerCount(homeworkAnswer.tempAnswer.size))
        }
        // Flushes an upload that finished before the answer arrived: the buffered URL is appended
        // as an uploaded item, saved, and pendingUrl is cleared so it is not added twice.
        if (!TextUtils.isEmpty(pendingUrl)) {
            (homeworkAnswer.tempAnswer as ArrayList<TempAnswer>).add(TempAnswer(pendingUrl, true))
            submitAnswer()
            pendingUrl = ""
        }
        // An empty answer hides the list; otherwise the adapter is given the answer's own list,
        // which the delete handler then edits in place.
        if (homeworkAnswer.tempAnswer.isEmpty()) {
            photoRecycleView.visibility = View.GONE
        } else {
            photoRecycleView.visibility = View.VISIBLE
            adapter.setNewData(this.homeworkAnswer.tempAnswer)
        }
    }

    /**
     * An empty path from compression means the image could not be prepared, so nothing is
     * uploaded.
     */
    override fun showCompressResult(path: String) {
        if (TextUtils.isEmpty(path)) {
            toast("选择图片有问题，请重新选择")
        } else {
            presenter.uploadFileToKsCloud(path)
        }
    }

    /**
     * If the answer has not loaded yet, the URL waits in pendingUrl; only the most recent such URL
     * is kept.
     */
    override fun returnKsUrl(url: String) {
        if (this::homeworkAnswer.isInitialized) {
            (homeworkAnswer.tempAnswer as ArrayList<TempAnswer>).add(TempAnswer(url, true))
            submitAnswer()
        } else {
            pendingUrl = url
        }
    }

    /**
     * Dismisses the popup and the dialog so neither stays showing after the fragment is destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        uploadAnswerPop?.dismiss()
        uploadAnswerDialog?.dismiss()
    }

    init {
        // Subscribes at construction time and is bound to the fragment's lifecycle; any count
        // above zero selects the "continue uploading" label, and zero restores the initial one.
        uiSubscribeBy(EventBus.observe(HomeworkPDFAnswerCount::class.java)) {
            photographedView?.findViewById<YxButton>(R.id.takephotoTv)?.apply {
                text = if (it.answerCount > 0) "继续拍照上传答案" else "拍照上传答案"
            }
        }.bindLifecycle(this)
    }

    companion object {

        /**
         * PDF homework is one page: position 0, total 1, and category 2 are fixed, and the PDF
         * detail goes in place of a question detail.
         */
        fun newPdfInstance(homeworkId: String, homeworkPdfDetail: HomeworkPdfDetail): HomeworkPhotoQuestionFragment {
            val fragment = HomeworkPhotoQuestionFragment()
            val bundle = Bundle()
            bundle.putInt("ARGUMENT_KEY_POSITION", 0)
            bundle.putInt("ARGUMENT_KEY_TOTAL", 1)
            bundle.putString("ARGUMENT_KEY_HOMEWORK_ID", homeworkId)
            bundle.putInt("ARGUMENT_KEY_HOMEWORK_CATE", 2)
            bundle.putSerializable("ARGUMENT_KEY_PDF_DETAIL", homeworkPdfDetail)
            fragment.arguments = bundle
            return fragment
        }

        /**
         * Puts no category key in the arguments, unlike newPdfInstance.
         */
        fun newInstance(
            homeworkId: String,
            position: Int,
            total: Int,
            homeworkQuestionDetail: HomeworkQuestionDetail
        ): HomeworkPhotoQuestionFragment {
            val fragment = HomeworkPhotoQuestionFragment()
            val bundle = Bundle()
            bundle.putInt("ARGUMENT_KEY_POSITION", position)
            bundle.putInt("ARGUMENT_KEY_TOTAL", total)
            bundle.putSerializable("ARGUMENT_KEY_QUESTION_DETAIL", homeworkQuestionDetail)
            bundle.putString("ARGUMENT_KEY_HOMEWORK_ID", homeworkId)
            fragment.arguments = bundle
            return fragment
        }
    }


    /**
     * Clears checkResult and saves before moving on, then moves on only if the parent implements
     * NextQuestionNavigator; before the answer loads, nothing happens.
     */
    override fun next() {
        if (this::homeworkAnswer.isInitialized) {
            homeworkAnswer.checkResult = null
            submitAnswer()
            (parentFragment as? NextQuestionNavigator)?.next()
        }
    }
}
