/*
 * Shows a question's stem image and its analysis image, either as a dialog or as a back-stack
 * page, and lets the user send the question, the analysis, or a cropped part of the content.
 * onViewCreated reads the arguments that create stored, adjusts the layout, wires the click
 * handlers and then calls bindContent to load both images with Glide at a width derived from the
 * screen. Sending posts a PaperResource through EventBus, then dismisses and calls
 * onSendCropBitmap; the crop path draws contentFrameLayout into a bitmap and cuts out the
 * CropOverlayView rectangle. isShownAsDialog, which only show sets, decides whether dismiss closes
 * a dialog or pops the back stack.
 */
package com.allalix.fudao.resource.questiondetail

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.RectF
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.request.target.Target
import com.allalix.fudao.api.resource.PaperResource
import com.allalix.fudao.common.glide.transform.ImageTransformation
import com.allalix.fudao.resource2.ResourceColors
import com.allalix.fudao.resource2.ResourceIds
import com.allalix.fudao.resource2.ResourceLayouts
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.fudaoutil.extensions.getScreenWidth
import com.allalix.fudaoutil.extensions.view.afterLayout
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.extensions.view.setBackgroundCompat
import com.allalix.fudaoutil.util.safeShow
import com.allalix.hfs.fudao.widget.cropper.CropOverlayView
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.Content
import com.bumptech.glide.Glide
import com.allalix.yxdnaui.YxTitleBar1b
import com.allalix.yxdnaui.showDialogView1aFromFragment

import org.jetbrains.anko.dip

import kotlin.math.min

class QuestionDetailFragment : BaseDialogFragment() {

    private lateinit var questionDetail: Content
    /**
     * Receives questionDetail.index when the stem send button is tapped.
     */
    var onSendQuestion: ((Int) -> Unit)? = null
    /**
     * Called after a cropped image is posted and also after the analysis send is confirmed.
     */
    var onSendCropBitmap: (() -> Unit)? = null
    /**
     * Receives true from the close button and false from the minimise button, which the stem send
     * button also triggers.
     */
    var onQuestionDetailClose: ((Boolean) -> Unit)? = null
    private var isShowSendButton: Boolean = true
    private var isUsedForResource: Boolean = false
    /**
     * Set in onViewCreated before bindContent uses it: a 1080 px wide screen gives 1080 * 185 /
     * 256 = 780 px.
     */
    private var targetWidth: Int = 0
    /**
     * Stays false unless show is used, so a fragment added by a transaction leaves through
     * popBackStack.
     */
    private var isShownAsDialog: Boolean = false

    @SuppressLint("SetTextI18n")
    private fun bindContent(content: Content) {
        // The two send buttons and the minimise button are never visible together; which set
        // appears depends on the isShowSendButton argument.
        if (isShowSendButton) {
            requireView().findViewById<TextView>(ResourceIds.answer_sendBtn).visibility = View.VISIBLE
            requireView().findViewById<TextView>(ResourceIds.stem_sendBtn).visibility = View.VISIBLE
            requireView().findViewById<ImageView>(ResourceIds.minimizingIv).visibility = View.GONE

        } else {
            requireView().findViewById<TextView>(ResourceIds.answer_sendBtn).visibility = View.GONE
            requireView().findViewById<TextView>(ResourceIds.stem_sendBtn).visibility = View.GONE
            requireView().findViewById<ImageView>(ResourceIds.minimizingIv).visibility = View.VISIBLE
        }

        // Width is fixed to targetWidth while height stays SIZE_ORIGINAL, so height follows the
        // image's aspect ratio; Glide.with(this) ties both requests to this fragment's lifecycle.
        Glide.with(this)
                .load(content.image)
                .override(targetWidth, Target.SIZE_ORIGINAL)
                .downsample(DownsampleStrategy.AT_LEAST)
                .transform(ImageTransformation())
                .dontAnimate()
                .into(requireView().findViewById<ImageView>(ResourceIds.stemIv))
        Glide.with(this)
                .load(content.analyse)
                .override(targetWidth, Target.SIZE_ORIGINAL)
                .downsample(DownsampleStrategy.AT_LEAST)
                .transform(ImageTransformation())
                .dontAnimate()
                .into(requireView().findViewById<ImageView>(ResourceIds.answerIv))
    }


    //截取裁剪框内的内容并发送
    private fun captureCropBitmap() {
        // Does nothing at all until the frame has been laid out with a nonzero size.
        if (view!!.findViewById<FrameLayout>(ResourceIds.contentFrameLayout).width != 0 && view!!.findViewById<FrameLayout>(ResourceIds.contentFrameLayout).height != 0) {
            val rect = requireView().findViewById<CropOverlayView>(ResourceIds.cropOverlayView).getCropWindowRect()
            if (rect.isEmpty) {
                toast("截图失败，请重试")
                return
            }
            val frameLayout = view!!.findViewById<FrameLayout>(ResourceIds.contentFrameLayout)
            val width = frameLayout.width
            val height = frameLayout.height
            if (width <= 0 || height <= 0) {
                toast("截图失败，请重试")
                return
            }
            // Draws the whole frame, images included, into a full-size ARGB bitmap that the crop
            // is then cut from.
            val mapBitmap = Bitmap.createBitmap(view!!.findViewById<FrameLayout>(ResourceIds.contentFrameLayout).width, view!!.findViewById<FrameLayout>(ResourceIds.contentFrameLayout).height, Bitmap.Config.ARGB_8888)
            view!!.findViewById<FrameLayout>(ResourceIds.contentFrameLayout).draw(Canvas(mapBitmap))
            val l = rect.left.toInt()
            val t = rect.top.toInt()
            // Bitmap.createBitmap throws if the origin lies outside the source, so a bad origin
            // ends in a toast instead.
            if (l < 0 || l >= width || t < 0 || t >= height) {
                toast("截图失败，请重试")
                return
            }
            // Width and height are clamped to what remains of the source: with width 1000, l = 800
            // and a 300 px wide rect, the crop is 200 px wide.
            val bitmap = Bitmap.createBitmap(mapBitmap, l, t,
                    min(rect.width().toInt(), width - l),
                    min(rect.height().toInt(), height - t))
            // The overlay is hidden before the fragment is dismissed.
            view!!.findViewById<CropOverlayView>(ResourceIds.cropOverlayView).visibility = View.INVISIBLE
            EventBus.post(PaperResource("", bitmap, false))
            dismiss()
            onSendCropBitmap?.invoke()

        }
    }

    override fun getContentViewId(): Int = ResourceLayouts.fragment_question_detail

    /**
     *   以对话框显示时直接关闭，否则从回退栈中弹出
     */
    override fun dismiss() {
        if (isShownAsDialog) {
            super.dismiss()
        } else {
            requireFragmentManager().popBackStack()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Computed here so that bindContent, called at the end of this method, has a width to load
        // at.
        targetWidth = getScreenWidth(requireActivity()) * 185 / 256

        super.onViewCreated(view, savedInstanceState)

        // Requires arguments as create writes them; a fragment built another way fails here on the
        // null assertion or the cast.
        questionDetail = arguments!!.getSerializable("questionDetail") as Content
        isShowSendButton = arguments!!.getBoolean("isShowSendButton")
        isUsedForResource = arguments!!.getBoolean("isUsedForResource")
        // Resource mode swaps in the other title bar, gives both sections the detail background,
        // hides the stemView and answerView views and indents both labels.
        if (isUsedForResource) {
            requireView().findViewById<View>(ResourceIds.title_bar).visibility = View.GONE
            requireView().findViewById<YxTitleBar1b>(ResourceIds.afdTitleBar).visibility = View.VISIBLE
            requireView().findViewById<RelativeLayout>(ResourceIds.stemRl)
                    .setBackgroundCompat(ColorDrawable(ContextCompat.getColor(requireActivity(), ResourceColors.question_detail_bg)))
            requireView().findViewById<RelativeLayout>(ResourceIds.answerRl)
                    .setBackgroundCompat(ColorDrawable(ContextCompat.getColor(requireActivity(), ResourceColors.question_detail_bg)))
            requireView().findViewById<View>(ResourceIds.stemView).visibility = View.GONE
            requireView().findViewById<View>(ResourceIds.answerView).visibility = View.GONE
            requireView().findViewById<TextView>(ResourceIds.stemTv).apply {
                (layoutParams as RelativeLayout.LayoutParams).apply {
                    // Sets a 15 dp left margin, converted to pixels, and zero for the other sides.
                    setMargins(context.dip(15), context.dip(0), context.dip(0), context.dip(0))
                }.let {
                    // Assigning layoutParams again makes the view apply the changed margin.
                    layoutParams = it
                }
            }

            requireView().findViewById<TextView>(ResourceIds.answerTv).apply {
                (layoutParams as RelativeLayout.LayoutParams).apply {
                    setMargins(context.dip(15), context.dip(0), context.dip(0), context.dip(0))
                }.let {
                    layoutParams = it
                }
            }
        }

        // Unlike the close and minimise buttons, this one dismisses without calling
        // onQuestionDetailClose.
        requireView().findViewById<TextView>(ResourceIds.returnBtn).onClick {
            dismiss()
        }

        requireView().findViewById<ImageView>(ResourceIds.closeIv).onClick {
            onQuestionDetailClose?.invoke(true)
            dismiss()
        }

        //点击关闭题目详情
        requireView().findViewById<ImageView>(ResourceIds.minimizingIv).onClick {
            onQuestionDetailClose?.invoke(false)
            dismiss()
        }

        // The follower layout is inflated against the overlay without being attached;
        // setFollowerView attaches it, and its buttons either capture the crop or hide the
        // overlay.
        val followerView = requireView().findViewById<CropOverlayView>(ResourceIds.cropOverlayView).inflate(ResourceLayouts.layout_crop_follower, false)
        followerView.findViewById<View>(ResourceIds.cropSendBtn).onClick { captureCropBitmap() }
        followerView.findViewById<View>(ResourceIds.cropCancelBtn).onClick {
            requireView().findViewById<CropOverlayView>(ResourceIds.cropOverlayView).visibility = View.INVISIBLE

        }

        requireView().findViewById<CropOverlayView>(ResourceIds.cropOverlayView).setFollowerView(followerView)

        // The crop icon only reveals the overlay; the rectangle already set after layout is used
        // as it is.
        requireView().findViewById<ImageView>(ResourceIds.cropIv).onClick {
            requireView().findViewById<CropOverlayView>(ResourceIds.cropOverlayView).visibility = View.VISIBLE
        }

        // After layout the default crop window is the middle half of the frame: an 800 x 600
        // frame, inset by 200 and 150, gives (200, 150, 600, 450).
        requireView().findViewById<CropOverlayView>(ResourceIds.cropOverlayView).afterLayout {
            val width = requireView().findViewById<FrameLayout>(ResourceIds.contentFrameLayout).width
            val height = requireView().findViewById<FrameLayout>(ResourceIds.contentFrameLayout).height
            val defaultRect = RectF(0f, 0f, width.toFloat(), height.toFloat())
            defaultRect.inset(width.toFloat() / 4f, height.toFloat() / 4f)
            requireView().findViewById<CropOverlayView>(ResourceIds.cropOverlayView).setCropWindowRect(defaultRect)
        }

        //点击发送解答
        requireView().findViewById<TextView>(ResourceIds.answer_sendBtn).onClick {
            // Type 3 gets its own title and wording; every other type shares a generic prompt.
            showDialogView1aFromFragment(this) {
                setCancelable(false)
                setDialogTitle(if (questionDetail.type == 3) "发送解答" else "提示")
                setContent(if (questionDetail.type == 3) "请确认是否将优秀解答发送到课堂" else "请确定是否将题目解析发送给同学")

                positiveButton("确定") {

                    // All three branches build the same PaperResource from the analysis with a
                    // null bitmap and true.
                    val paperResource = when(questionDetail.type) {
                        1 -> {
                            PaperResource(questionDetail.analyse,
                                    null, true)
                        }
                        3 -> {
                            PaperResource(questionDetail.analyse,
                                    null, true)
                        }
                        else -> {
                            PaperResource(questionDetail.analyse,
                                    null, true)

                        }
                    }
                    EventBus.post(paperResource)
                    // The qualified this makes sure the fragment's own dismiss runs, with its
                    // dialog or back-stack handling, and not a dismiss on the dialog builder.
                    this@QuestionDetailFragment.dismiss()
                    onSendCropBitmap?.invoke()
                }

                // Cancelling only closes the prompt and sends nothing.
                negativeButton("取消") {
                }
            }.show()
        }

        // Reports the index first, then runs the minimise handler, which calls
        // onQuestionDetailClose(false) and dismisses even when that button is hidden.
        requireView().findViewById<TextView>(ResourceIds.stem_sendBtn).onClick {
            onSendQuestion?.invoke(questionDetail.index)
            requireView().findViewById<ImageView>(ResourceIds.minimizingIv).performClick()
        }

        // Called last, once questionDetail and targetWidth are both set.
        bindContent(questionDetail)
    }

    companion object {
        /**
         * Keeps the values in arguments so that a recreated fragment can read them again in
         * onViewCreated; Content has to be Serializable for putSerializable.
         */
        fun create(questionDetail: Content, isShowSendButton: Boolean, isUsedForResource: Boolean = false): QuestionDetailFragment {
            val questionDetailFragment = QuestionDetailFragment()
            questionDetailFragment.arguments = Bundle().apply {
                putSerializable("questionDetail", questionDetail)
                putBoolean("isShowSendButton", isShowSendButton)
                putBoolean("isUsedForResource", isUsedForResource)
            }

            return questionDetailFragment
        }
    }

    /**
     * Marks dialog mode before showing so that a later dismiss closes the dialog instead of
     * popping the back stack.
     */
    override fun show(fragmentManager: FragmentManager?, tag: String?) {
        isShownAsDialog = true
        safeShow(fragmentManager, tag)
    }

    /**
     * Shows as a dialog under a fixed tag.
     */
    fun show(fragmentManager: FragmentManager) {
        show(fragmentManager, "QuestionDetailFragment")
    }

    override fun onDestroyView() {
        super.onDestroyView()

    }
}
