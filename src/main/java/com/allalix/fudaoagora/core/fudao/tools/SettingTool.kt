/*
 * Builds a toolbar button and the settings popup shown beside it. The button stacks a settings
 * icon, a mute badge and an optional report dot. The popup changes the mic (teachers only), page
 * trail and video, and opens the screen-mask color popup, the feedback dialog and the exit tool.
 * The mask color and opacity are saved in infoPrefs and passed out through onValueChange. Whether
 * the report dot shows is saved separately in reportPointPrefs and is cleared the first time the
 * upload entry is clicked.
 */
package com.allalix.fudaoagora.core.fudao.tools

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.support.constraint.ConstraintLayout
import android.support.v4.view.ViewCompat
import android.support.v7.widget.AppCompatCheckBox
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import com.res.DrawableIds
import com.res.LayoutIds
import com.res.ViewIds
import com.github.salomonbrys.kodein.TypeReference
import com.allalix.fudao.v4.classroom.ClassSession
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.palette.view.AnchorPopupWindow
import com.allalix.fudao.util.ActivityEventUtil
import com.allalix.fudaoagora.core.fudao.ClassFeedbackDialog
import com.allalix.fudaoagora.core.fudao.FudaoActivity
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.hfs.fudao.datasource.di.DataSourceInjector
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.yxsp.YxSP
import org.jetbrains.anko.dip

class SettingTool(private val fudaoActivity: FudaoActivity,
                  val classSession: ClassSession,
                  val exitFudaoTool: ExitFudaoTool,
                  val onValueChange: (progress: Int, color: Int) -> Unit,
                  val onVideoChecked: (Boolean) -> Unit
) : BaseTool(fudaoActivity) {

    private var popupWindow: PopupWindow? = null
    private var seekBar: SeekBar? = null
    private var colorRadioGroup: RadioGroup? = null

    private val reportPointPrefs: YxSP = DataSourceInjector.kodein().typed.instance(ReportPointPrefsToken(), null)
    /**
     * Defaults to true, so the dot shows until the upload entry is clicked once, which saves
     * false.
     */
    private var reportPointEnabled = reportPointPrefs.getBoolean(FD_CLASS_REPORT_POINT_KEY, true)

    private lateinit var muteIcon: ImageView
    /**
     * Stays -1 when no dot was added to the anchor; otherwise it holds the generated id used to
     * find and remove the dot.
     */
    private var reportDotId: Int = -1

    private class InfoPrefsToken : TypeReference<YxSP>()

    private class ReportPointPrefsToken : TypeReference<YxSP>()

    /**
     * The settings icon fills the frame (-1 is MATCH_PARENT) and the mute badge sits bottom-right
     * at its own size (-2 is WRAP_CONTENT). Both muteIcon and reportPointEnabled are declared
     * above this initializer, so they are set before it runs.
     */
    override var anchorView: View? = run {
        FrameLayout(fudaoActivity).apply {
            muteIcon = createImageView(fudaoActivity, DrawableIds.connectclass_icon_jinyin).apply {
                visibility = View.INVISIBLE
            }
            addView(createImageView(fudaoActivity, DrawableIds.connectclass_icon_sz), FrameLayout.LayoutParams(-1, -1))
            val params = FrameLayout.LayoutParams(-2, -2).apply {
                gravity = Gravity.BOTTOM or Gravity.RIGHT
            }
            addView(muteIcon, params)
            if (reportPointEnabled) {
                val reportDotParams = FrameLayout.LayoutParams(fudaoActivity.dip(5), fudaoActivity.dip(5)).apply {
                    topMargin = fudaoActivity.dip(7)
                    rightMargin = fudaoActivity.dip(3)
                    gravity = Gravity.TOP or Gravity.RIGHT
                }
                // The dot gets a generated id because it has no id from a layout, and the upload
                // click handler needs one to locate it.
                val reportDotView = createImageView(this@SettingTool.context, DrawableIds.shape_dot_r01)
                reportDotId = ViewCompat.generateViewId()
                reportDotView.id = reportDotId
                addView(reportDotView, reportDotParams)
            }
        }
    }

    /**
     * Lazy, so the popup layout is inflated on the first show or setVideoChecked call, not when
     * the tool is built.
     */
    private val settingPopupWindow by lazy { SettingPopupWindow() }

    /**
     * Created once; every later upload click shows this same dialog instance again.
     */
    private val feedbackReportHelper by lazy { ClassFeedbackDialog.newInstance(fudaoActivity.classSession.roomInfo.sessionId) }

    private val defaultProgress = 50

    /**
     * colorOptions and colorValues are parallel arrays: radio id i maps to color i. Index 0
     * (0xffffff, white) means no mask.
     */
    private val colorOptions = intArrayOf(ViewIds.white_color, ViewIds.cream_yellow, ViewIds.bean_green)

    /**
     * Starts at -1 so the first mask selection is always tracked.
     */
    private var lastMaskIndex = -1

    private val infoPrefs: YxSP = DataSourceInjector.kodein().typed.instance(InfoPrefsToken(), null)

    private val progressKey = "InfoTool.progress"

    private val colorKey = "InfoTool.color"

    /**
     * Plain RGB values with no alpha; the alpha comes from the saved progress.
     */
    private val colorValues = intArrayOf(0xffffff, 0xd7ba7c, 0x76b47a)

    @SuppressLint("InflateParams")
    inner class SettingPopupWindow : AnchorPopupWindow() {

        private var videoEnableBox: AppCompatCheckBox? = null

        init {
            val contentView = LayoutInflater.from(this@SettingTool.context).inflate(LayoutIds.layout_fd_setting_agora, null)
            // Non-teachers get the mic row set to GONE, so muteIcon is never shown for them.
            if (fudaoActivity.isTeacher()) {
                contentView.findViewById<AppCompatCheckBox>(ViewIds.micEnableBtn).apply {
                    // The mute icon shows once this box is unchecked (the mic off) and hides while
                    // it is checked.
                    isChecked = false
                    // isChecked is set to false before this listener is attached, so setting it up
                    // does not call setMicEnabled. The badge stays invisible until the first
                    // toggle.
                    setOnCheckedChangeListener { _, isChecked ->
                        classSession.audio.setMicEnabled(isChecked)
                        FudaoRTLog.logMicEnable(classSession.roomInfo.sessionId.toString(), isChecked)
                        if (isChecked) {
                            muteIcon.visibility = View.INVISIBLE
                        } else {
                            muteIcon.visibility = View.VISIBLE
                        }
                    }
                }
                contentView.findViewById<ConstraintLayout>(ViewIds.micEnableEnd).apply {
                    visibility = View.VISIBLE
                }
            } else {
                contentView.findViewById<ConstraintLayout>(ViewIds.micEnableEnd).apply {
                    visibility = View.GONE
                }
            }
            // The checkbox is inverted: checked means no page trail. Its state is read before the
            // listener is attached, so restoring it does not write back.
            contentView.findViewById<AppCompatCheckBox>(ViewIds.dividerVisible).apply {
                isChecked = !classSession.whiteboard.drawPageTrail
            }
            contentView.findViewById<AppCompatCheckBox>(ViewIds.dividerVisible).setOnCheckedChangeListener { _, isChecked ->
                classSession.whiteboard.drawPageTrail = !isChecked
            }
            // Opens or closes the mask-color popup and closes the settings popup.
            contentView.findViewById<ConstraintLayout>(ViewIds.screenMaskEnd).apply {
                onClick {
                    EventCollector.track("course_skjm_Bhyms")
                    togglePopup()
                    dismiss()
                }
            }
            // Mirrors the dot on the anchor, so both disappear together in the upload handler.
            contentView.findViewById<ImageView>(ViewIds.reportPointImg).apply {
                visibility = if (!reportPointEnabled) {
                    View.INVISIBLE
                } else {
                    View.VISIBLE
                }
            }

            contentView.findViewById<ConstraintLayout>(ViewIds.uploadCl).apply {
                onClick {
                    // Clearing happens once: the flag is saved as false, the dot is removed from
                    // the anchor and the row image is hidden. The dialog below opens on every
                    // click.
                    if (reportPointEnabled) {
                        reportPointEnabled = false
                        reportPointPrefs.putBoolean(FD_CLASS_REPORT_POINT_KEY, false)
                        if (reportDotId != -1) {
                            (anchorView as? ViewGroup)?.also {
                                val child = it.findViewById<View>(reportDotId)
                                it.removeView(child)
                            }
                        }
                        contentView.findViewById<ImageView>(ViewIds.reportPointImg).visibility = View.INVISIBLE
                    }
                    feedbackReportHelper.show(fudaoActivity.supportFragmentManager)
                    ActivityEventUtil.observe(fudaoActivity, fudaoActivity.compositeDisposable()) {
                        val rootView = fudaoActivity.findViewById<View>(android.R.id.content) as? ViewGroup
                        val fuDaoRoot = rootView?.getChildAt(0)
                        fuDaoRoot?.postDelayed({ }, 300)
                    }
                    dismiss()

                }
            }
            contentView.findViewById<TextView>(ViewIds.exit).apply {
                onClick {
                    exitFudaoTool.show(it)
                    dismiss()
                }
            }
            // Setting isChecked in code fires this listener when the state changes, so
            // setVideoChecked also calls onVideoChecked.
            contentView.findViewById<AppCompatCheckBox>(ViewIds.videoEnableBtn).setOnCheckedChangeListener { _, isChecked ->
                onVideoChecked(isChecked)
            }
            videoEnableBox = contentView.findViewById(ViewIds.videoEnableBtn)
            setContentView(contentView)
            width = ViewGroup.LayoutParams.WRAP_CONTENT
            height = ViewGroup.LayoutParams.WRAP_CONTENT
            isOutsideTouchable = true

        }

        fun setVideoCheckedState(enable: Boolean) {
            videoEnableBox?.isChecked = enable
        }
    }

    /** Mask color with the stored progress as alpha, or transparent when white is selected. */
    val popupColor: Int
        get() {
            // Example: color 0xd7ba7c with progress 50 gives alpha (0.5 × 255) → 127 = 0x7f, so
            // the result is 0x7fd7ba7c. A missing progress counts as 0 here, which makes the mask
            // fully transparent.
            val color = infoPrefs.getInt(colorKey, colorValues[0])
            if (color != 0xffffff) {
                val progress = infoPrefs.getInt(progressKey, 0)
                return color or ((progress / 100f * 255).toInt() shl 24)
            } else {
                return Color.TRANSPARENT
            }
        }

    /**
     * The color popup is built on the first call only. Every call then reloads the radio choice
     * and seekbar from infoPrefs, attaches a new seek listener and toggles the popup's visibility.
     */
    private fun togglePopup() {
        if (popupWindow == null) {
            val colorPopup = LayoutInflater.from(context).inflate(LayoutIds.layout_seek_tool, null).apply {
                val group: RadioGroup = findViewById(ViewIds.mask_color_radio_group)
                group.setOnCheckedChangeListener { _, checkedId ->
                    val idx = colorOptions.indexOf(checkedId)
                    trackMaskSelection(idx)
                    val colorValue = colorValues[idx]
                    // The opacity slider is disabled for white because white means no mask.
                    seekBar?.isEnabled = colorValue != colorValues[0]
                    infoPrefs.putInt(colorKey, colorValue)
                    // Writes the progress back so that defaultProgress (50) is saved the first
                    // time a color is picked.
                    infoPrefs.putInt(progressKey, infoPrefs.getInt(progressKey, defaultProgress))
                    onValueChange(infoPrefs.getInt(progressKey, defaultProgress), colorValue)
                }
                colorRadioGroup = group
                seekBar = this.findViewById(ViewIds.seekbar)
            }
            popupWindow = PopupWindow().apply {
                contentView = colorPopup
                width = ViewGroup.LayoutParams.WRAP_CONTENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
                isOutsideTouchable = true
                setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            }
        }
        // Selects the button for the saved color, for example 0x76b47a gives index 2, which is
        // bean_green. On a new popup this fires the radio listener, which reports the value
        // through onValueChange.
        this.colorRadioGroup?.check(colorOptions[colorValues.indexOf(infoPrefs.getInt(colorKey, colorValues[0]))])
        // The progress is set before the listener below is attached, so restoring it on the first
        // call does not call onValueChange.
        this.seekBar?.progress = infoPrefs.getInt(progressKey, defaultProgress)
        this.seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // The callback gets the new progress with the saved color, and the progress is
                // saved afterwards.
                onValueChange(progress, infoPrefs.getInt(colorKey, colorValues[0]))
                infoPrefs.putInt(progressKey, progress)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {

            }

            override fun onStopTrackingTouch(bar: SeekBar?) {

            }

        })
        popupWindow?.also {
            if (it.isShowing) {
                it.dismiss()
            } else {
                // The popup is centered in the window that holds the anchor view.
                it.showAtLocation(anchorView!!, Gravity.CENTER, 0, 0)
            }
        }
    }

    /**
     * Repeated picks of the same index send no event; only a change of selection is tracked.
     */
    private fun trackMaskSelection(idx: Int) {
        if (lastMaskIndex == idx) {
            return
        }

        lastMaskIndex = idx
        when (idx) {
            0 -> {
                EventCollector.track("course_skjm_Bbshy")
            }
            1 -> {
                EventCollector.track("course_skjm_Blshy")
            }
            2 -> {
                EventCollector.track("course_skjm_Bhshy")
            }

        }

    }

    override val popupWidth: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT

    override val popupHeight: Int get() = ViewGroup.LayoutParams.WRAP_CONTENT

    /**
     * A second call while the popup is showing closes it. Otherwise the popup's top-left corner
     * goes at the anchor's right edge, level with its top. For example, a view at window (0, 300)
     * that is 120 wide puts the popup at (120, 300).
     */
    override fun show(showAt: View) {
        if (settingPopupWindow.isShowing) {
            settingPopupWindow.dismiss()
        } else {
            val location = IntArray(2)
            showAt.getLocationInWindow(location)
            settingPopupWindow.showAtLocation(showAt, Gravity.NO_GRAVITY, location[0] + showAt.width, location[1])
        }
    }

    /**
     * This also forces the lazy popup to be created if it was not created yet.
     */
    fun setVideoChecked(enable: Boolean) {
        settingPopupWindow.setVideoCheckedState(enable)
    }

    /**
     * Sends the saved progress (0 if none is saved) and the saved color once at construction. This
     * block must stay below infoPrefs, the keys and colorValues, because initializers run in
     * declaration order.
     */
    init {
        onValueChange(infoPrefs.getInt(progressKey, 0), infoPrefs.getInt(colorKey, colorValues[0]))
    }

    companion object {
        /**
         * Preference key for whether the report dot still shows.
         */
        private const val FD_CLASS_REPORT_POINT_KEY = "FD_CLASS_REPORT_POINT_KEY"
    }
}
