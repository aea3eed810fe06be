/*
 * Shows the recorded playback of one lesson. onCreate asks the presenter for the lesson's playback
 * info, and showPlaybackInfo builds one button per playback item. For the chosen item, the
 * presenter is asked for its page, and showPlaybackPage uses the page status to pick one of three
 * views: a web page in the WebView, a local video in the GSY player, or a message in the error
 * view. playbackType records which of these is live, and it steers the fullscreen resizing, pause
 * and resume, and cleanup in onDestroy. Fullscreen is entered either through the scaleCb toggle or
 * through a WebView custom view; both paths share isFull, and onBackPressed ends whichever is
 * active. Ratings and comments are shown and written for both teacher and student sides, chosen by
 * isVip.
 */
package com.dravotec.bussiness.pad

import android.annotation.SuppressLint
import android.annotation.TargetApi
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.text.TextUtils
import android.view.View
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import com.dravotec.bussiness.view.LocalPlaybackVideo
import com.google.android.flexbox.FlexboxLayout
import com.shuyu.gsyvideoplayer.GSYVideoManager
import com.shuyu.gsyvideoplayer.cache.CacheFactory
import com.shuyu.gsyvideoplayer.player.PlayerFactory
import com.allalix.fudao.bussiness.R
import com.allalix.fudao.bussiness.globletools.DurationTaskManager
import com.allalix.fudao.bussiness.globletools.GlobalCountdownTimer
import com.allalix.fudao.bussiness.globletools.PausableCounterTask
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.bosslog.DurationTimer
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.util.CommonUtils
import com.allalix.fudaoutil.extensions.format.toFormat
import com.allalix.fudaoutil.extensions.keyboard.hideKeyboard
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoutil.util.ShareViewHider
import com.allalix.hfs.fudao.widget.SimpleDefaultView
import com.allalix.fudaoview.weight.page.AfdPage1A
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackItem
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.dialog1a

import java.util.Date

import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance

import tv.danmaku.ijk.media.exo2.Exo2PlayerManager
import tv.danmaku.ijk.media.exo2.ExoPlayerCacheManager

/**
 * Implements the view side of PadPlaybackContract: the presenter answers into showPlaybackInfo,
 * showPlaybackPage and showNewComment, and this activity calls getPlaybackInfo, getPlaybackPage
 * and commitJudgement on it.
 */
class PadPlaybackActivity : BaseActivity(), PadPlaybackContract.View {

    /**
     * Assigned in onCreate to the defaultView layout child, whose retry listener reloads the
     * playback info.
     */
    override lateinit var defaultViewDelegate: SimpleDefaultView

    /**
     * True while either fullscreen path is active; toggleScreen and onBackPressed read it, and
     * both layout switchers and both custom-view callbacks write it.
     */
    private var isFull = false
    /**
     * URL of the selected playback item, set in loadPlaybackUrl. The WebView loads it, and the
     * error callbacks compare failed requests with it, so only a failing main page blanks the view
     * while failing sub-resources are ignored.
     */
    private var currUrl: String? = null
    /**
     * Created in onCreate, then paused, resumed and finally removed with the activity lifecycle
     * through DurationTaskManager.
     */
    private lateinit var durationTask: PausableCounterTask
    /**
     * The playback button that is disabled to mark it as selected; it is enabled again when
     * another button is clicked.
     */
    var selectedButton: View? = null

    /**
     * Custom view shown by the WebView in fullscreen, kept to remove it when leaving fullscreen
     */
    private var fullscreenView: View? = null

    override lateinit var presenter: PadPlaybackContract.Presenter

    /**
     * Notified when the fullscreen custom view is hidden
     */
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

    /**
     * From the "url" intent extra, or empty when the extra is missing; it only decides which
     * playback is selected first.
     */
    private var url: String = ""

    /**
     * 1:webplayback 2:localplayback 3:error
     */
    private var playbackType = 3
    /**
     * Falls back to 4 when the extra is absent; only types 1 and 2 start the global countdown
     * timer in onCreate.
     */
    private var lessonType = 4
    /**
     * Read in onCreate before the first loadPlaybackInfo call, which needs it.
     */
    private lateinit var lessonId: String

    /**
     * Height is 70% of the screen and width keeps 4:3. For example, a screen 1200 px high gives
     * 840 px high and 1120 px wide. One LayoutParams instance is shared by every view set to
     * small.
     */
    private val small by lazy {
        val height = CommonUtils.getScreenHeight(this)
        val smallHeight = (height * 0.7).toInt()
        val smallWidth = smallHeight * 4 / 3
        ConstraintLayout.LayoutParams(smallWidth, smallHeight)
    }

    /**
     * One shared match-parent LayoutParams for whichever view fills the screen.
     */
    private val full by lazy {
        ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, ConstraintLayout.LayoutParams.MATCH_PARENT)
    }
    /**
     * Resolved lazily from the Kodein module; isVip decides which side of a judgement the user
     * reads and writes.
     */
    private val userInfoCache: UserInfoCache by lazy {
        DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
    }

    /**
     * Writes the rating and comment into the teacher fields for VIP users and into the student
     * fields otherwise. It then hands the same changed item to the presenter, so the item object
     * already holds the new values when showNewComment renders it.
     */
    private fun submitJudgement(playbackItem: PlaybackItem, ratingX2: Float, comment: String) {
        if (userInfoCache.isVip()) {
            playbackItem.teacherJudgementScore = ratingX2
            playbackItem.teacherJudgementComment = comment
        } else {
            playbackItem.studentJudgementScore = ratingX2
            playbackItem.studentJudgementComment = comment
        }
        presenter.commitJudgement(playbackItem)
    }

    private fun toggleScreen() {
        if (isFull) {
            exitFullscreenLayout()
        } else {
            enterFullscreenLayout()
        }
    }

    /**
     * The list must not be empty; showPlaybackInfo calls this only in its non-empty branch. For
     * example, with url matching the third item's url, the third item is returned; with an empty
     * url, the first item is returned.
     */
    private fun pickPlayback(playbacks: List<PlaybackItem>): PlaybackItem {
        return if (url.isEmpty()) {
            playbacks[0]
        } else {
            // The item of the url from the intent; if none matches, the first, as the buttons
            // select it.
            playbacks.firstOrNull { it.url == url } ?: playbacks[0]
        }
    }

    /**
     * Used by onCreate and by the defaultView's retry listener.
     */
    private fun loadPlaybackInfo() {
        presenter.getPlaybackInfo(lessonType, lessonId)
    }

    /**
     * Sets all four views to small, whatever playbackType is, because in onCreate no playback type
     * is known yet.
     */
    private fun resetVideoLayout() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<View>(R.id.videoArea).layoutParams = small
        findViewById<LocalPlaybackVideo>(R.id.localVideo).layoutParams = small
        findViewById<WebView>(R.id.webView).layoutParams = small
        findViewById<FrameLayout>(R.id.errorView).layoutParams = small
        isFull = false
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView(webView: WebView) {
        webView.webViewClient = object : WebViewClient() {

            // Hides the spinner that loadPlaybackUrl or the retry listener made visible.
            override fun onPageFinished(view: WebView?, url: String?) {
                findViewById<ProgressBar>(R.id.loadingPb).visibility = View.GONE
            }

            // Only a failure of currUrl itself blanks the page; failing images or scripts leave it
            // as it is.
            override fun onReceivedError(view: WebView, request: WebResourceRequest, error: WebResourceError?) {
                if (Build.VERSION.SDK_INT >= 21) {
                    if (request.url.toString() == currUrl) {
                        view.loadUrl("about:blank")
                    }
                }
            }

            // A missing response counts as status 0, which is below 400 and is ignored. For
            // example, a 404 for currUrl blanks the page and shows the fail state, while a 404 for
            // an image does nothing.
            @TargetApi(Build.VERSION_CODES.M)
            override fun onReceivedHttpError(view: WebView, request: WebResourceRequest, errorResponse: WebResourceResponse?) {
                val statusCode = if (errorResponse != null) errorResponse!!.getStatusCode() else 0
                if (request.url.toString() == currUrl && statusCode >= 400) {
                    view.loadUrl("about:blank")
                    findViewById<SimpleDefaultView>(R.id.errorView).showFail()
                }
            }

            // Links the page follows are loaded into this same WebView.
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                view?.loadUrl(url)
                return false
            }
        }

        webView.webChromeClient = object : WebChromeClient() {
            // Reverses onShowCustomView: it clears the fullscreen flag and isFull, informs the
            // page through the stored callback, then drops the callback so onBackPressed falls
            // back to exitFullscreenLayout.
            override fun onHideCustomView() {
                super.onHideCustomView()
                window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                isFull = false
                customViewCallback?.onCustomViewHidden()
                customViewCallback = null
                // The fullscreen view is swapped back out for the WebView, which gets the shared
                // small size again. A view out of the layout can't be found by its id, so the
                // WebView is the one set up here and the back button is found before its removal.
                findViewById<ConstraintLayout>(R.id.clPadPlayback_divider).removeView(fullscreenView)
                findViewById<ConstraintLayout>(R.id.clPadPlayback_divider).addView(webView, small)
                val back = findViewById<ImageView>(R.id.back_pad_playback)
                // Removing and adding the back button again makes it the last child, so it draws
                // above the WebView that was just added.
                findViewById<ConstraintLayout>(R.id.clPadPlayback_divider).removeView(back)
                findViewById<ConstraintLayout>(R.id.clPadPlayback_divider).addView(back)
            }

            // onReceivedHttpError is only called from API 23, so on older versions error pages are
            // recognised by words in their title, and the WebView is blanked and the fail state
            // shown.
            override fun onReceivedTitle(view: WebView, title: String) {
                if (Build.VERSION.SDK_INT < 23) {
                    if (title.contains("404") || title.contains("500") || title.contains("Error") || title.contains("无法")) {
                        view.loadUrl("about:blank")
                        findViewById<SimpleDefaultView>(R.id.errorView).showFail()
                    }
                }
            }

            @SuppressLint("ResourceType")
            override fun onShowCustomView(view: View?, callback: WebChromeClient.CustomViewCallback?) {
                super.onShowCustomView(view, callback)
                window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
                isFull = true
                findViewById<ConstraintLayout>(R.id.clPadPlayback_divider).removeView(findViewById<WebView>(R.id.webView))
                fullscreenView = view
                findViewById<ConstraintLayout>(R.id.clPadPlayback_divider).addView(fullscreenView, full)
                customViewCallback = callback
            }
        }

        // JavaScript and DOM storage are turned on for the replay page; text and layout use the
        // defaults, and the cache follows normal HTTP rules.
        val settings = webView.settings
        settings.textSize = WebSettings.TextSize.NORMAL
        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.defaultTextEncodingName = "UTF-8"
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NORMAL
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // http resources still load inside https replay pages.
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
        }
    }

    /**
     * Called from showWebPlayback after playbackType is set to 1, so exitFullscreenLayout resizes
     * the WebView. It sets up the clients and the retry, then loads currUrl when it is not null.
     */
    private fun initWebView() {
        exitFullscreenLayout()

        // Runs on every global layout pass, so replay views that appear later are hidden again.
        window.decorView.viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {

            override fun onGlobalLayout() {
                ShareViewHider.hideReplayViews(window.decorView)
            }
        })

        val webView = findViewById<WebView>(R.id.webView)
        setupWebView(webView)
        // Retry hides the error view, shows the spinner and reloads the current URL.
        findViewById<SimpleDefaultView>(R.id.errorView).setOnRetryListener {
            findViewById<SimpleDefaultView>(R.id.errorView).hide()
            findViewById<ProgressBar>(R.id.loadingPb).visibility = View.VISIBLE
            if (currUrl != null) {
                findViewById<WebView>(R.id.webView).loadUrl(currUrl!!)
            }
        }
        if (currUrl != null) {
            findViewById<WebView>(R.id.webView).loadUrl(currUrl!!)
        }
    }

    /**
     * Switches the process-wide GSY player and cache factories to the Exo classes before setUp, so
     * the player built next uses them.
     */
    private fun playLocalVideo(playbackUrl: String) {
        exitFullscreenLayout()
        PlayerFactory.setPlayManager(Exo2PlayerManager::class.java)
        CacheFactory.setCacheManager(ExoPlayerCacheManager::class.java)
        val player = findViewById<LocalPlaybackVideo>(R.id.localVideo)
        // Plays without caching and with an empty title; the player's own back button is hidden
        // because the activity has one.
        player.setUp(playbackUrl, false, "")
        player.backButton.visibility = View.GONE
        player.setIsTouchWiget(true)
        player.startPlayLogic()
    }

    /**
     * Returns the video area to small and, of the playback views, resizes only the one matching
     * playbackType. It shows scaleCb again so fullscreen can be re-entered.
     */
    private fun exitFullscreenLayout() {
        window.clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<View>(R.id.videoArea).layoutParams = small
        when (playbackType) {
            1 -> {
                findViewById<WebView>(R.id.webView).layoutParams = small
            }
            2 -> {
                findViewById<LocalPlaybackVideo>(R.id.localVideo).layoutParams = small
                findViewById<LocalPlaybackVideo>(R.id.localVideo).setIfCurrentIsFullscreen(false)
            }
            3 -> {
                findViewById<FrameLayout>(R.id.errorView).layoutParams = small
            }
        }
        isFull = false
        findViewById<ImageView>(R.id.scaleCb).visibility = View.VISIBLE
    }

    /**
     * Hides any error, records the URL and shows the spinner. The presenter's answer arrives
     * through showPlaybackPage, which picks the view to use.
     */
    private fun loadPlaybackUrl(playbackItem: PlaybackItem) {
        findViewById<SimpleDefaultView>(R.id.errorView).hide()
        currUrl = playbackItem.url
        findViewById<ProgressBar>(R.id.loadingPb).visibility = View.VISIBLE
        presenter.getPlaybackPage(playbackItem)
    }

    /**
     * Fills the screen with the video area and the view matching playbackType. scaleCb is hidden,
     * so leaving goes through onBackPressed.
     */
    private fun enterFullscreenLayout() {
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN)
        findViewById<View>(R.id.videoArea).layoutParams = full
        when (playbackType) {
            1 -> {
                findViewById<WebView>(R.id.webView).layoutParams = full
            }
            2 -> {
                findViewById<LocalPlaybackVideo>(R.id.localVideo).layoutParams = full
                findViewById<LocalPlaybackVideo>(R.id.localVideo).setIfCurrentIsFullscreen(true)
            }
            3 -> {
                findViewById<FrameLayout>(R.id.errorView).layoutParams = full
            }
        }
        isFull = true
        findViewById<ImageView>(R.id.scaleCb).visibility = View.GONE
    }

    /**
     * exitFullscreenLayout runs while playbackType still holds the previous type, so the view that
     * was playing returns to small. Then the WebView is emptied and hidden, the local video is
     * hidden, and the message goes into the error view's empty page.
     */
    private fun showErrorView(msg: String) {
        exitFullscreenLayout()
        findViewById<FrameLayout>(R.id.errorView).visibility = View.VISIBLE
        findViewById<WebView>(R.id.webView).apply {
            loadUrl("about:blank")
            freeMemory()
            clearCache(false)
            clearView()
            visibility = View.GONE
        }
        findViewById<FrameLayout>(R.id.localVideo).visibility = View.GONE
        findViewById<ProgressBar>(R.id.loadingPb).visibility = View.GONE
        playbackType = 3
        findViewById<SimpleDefaultView>(R.id.errorView).also { delegate ->
            val emptyView = delegate.emptyView as AfdPage1A
            emptyView.setContent(msg)
            delegate.showEmpty()
        }
    }

    @SuppressLint("InflateParams")
    private fun showJudgementDialog(playbackItem: PlaybackItem) {
        //弹窗布局
        val view = layoutInflater.inflate(R.layout.pop_view_pad_rate_comment, null)
        val ratingBar = view.findViewById<RatingBar>(R.id.rtbPadRateComment_rate)
        val evaluateContentEt = view.findViewById<EditText>(R.id.etPadRateComment_comment)
        val lableGroup = view.findViewById<View>(R.id.tvPadRateComment_teacher1Title)

        if (userInfoCache.isVip()) {
            // 不是老师评价时
            dialog1a {
                setDialogTitle("评价学生")
                lableGroup.visibility = View.GONE
                setContentView(view)
                positiveButton(autoDismiss = false) {
                    val rating = ratingBar.rating
                    when {
                        // The rating is truncated, so any value below one star counts as no
                        // rating.
                        rating.toInt() == 0 -> toast("请选择评星")
                        else -> {
                            val comment = evaluateContentEt.text.toString().trim()
                            when (comment.isEmpty()) {
                                true -> toast("请对本次辅导评价")
                                else -> {
                                    submitJudgement(playbackItem, rating, comment)
                                    it.dismiss()
                                    this@PadPlaybackActivity.hideKeyboard()
                                }
                            }
                        }
                    }
                }
                negativeButton {
                }
            }.show()
        } else {
            // 老师评价
            dialog1a {
                // These are the eight selectable labels; each click flips its selected state.
                val array = listOf<TextView>(view.findViewById(R.id.lable1), view.findViewById(R.id.lable2),
                        view.findViewById(R.id.lable3), view.findViewById(R.id.lable4),
                        view.findViewById(R.id.lable5), view.findViewById(R.id.lable6),
                        view.findViewById(R.id.lable7), view.findViewById(R.id.lable8))

                array.forEach { lable ->
                    lable.onClick {
                        it.isSelected = !it.isSelected
                    }
                }

                setDialogTitle("评价老师")
                lableGroup.visibility = View.VISIBLE
                setContentView(view)
                positiveButton(autoDismiss = false) {
                    val rating = ratingBar.rating
                    when {
                        rating.toInt() == 0 -> toast("请选择评星")
                        else -> {
                            // Selected label texts are joined with the separator, and the trailing
                            // one is dropped. For example, labels A and C with comment "good" give
                            // "A、C；good"; with no comment, "A、C"; with no label, just the comment.
                            val sb = StringBuilder()
                            array.forEach { lable ->
                                if (lable.isSelected) {
                                    sb.append(lable.text).append("、")
                                }
                            }
                            if (sb.isNotEmpty()) {
                                sb.deleteCharAt(sb.length - 1)
                            }
                            var comment = evaluateContentEt.text.toString().trim()
                            when (sb.isEmpty() && comment.isEmpty()) {
                                true -> toast("请对本次辅导评价")
                                else -> {
                                    if (sb.isNotEmpty()) {
                                        comment = if (comment.isEmpty()) {
                                            sb.toString()
                                        } else {
                                            sb.append("；").append(comment).toString()
                                        }
                                    }

                                    submitJudgement(playbackItem, rating, comment)
                                    it.dismiss()
                                    this@PadPlaybackActivity.hideKeyboard()
                                }
                            }
                        }
                    }
                }
                negativeButton {
                }
            }.show().dialog.window?.setLayout(dip(480), WindowManager.LayoutParams.WRAP_CONTENT)

        }
    }

    /**
     * Empties and hides the WebView, shows the local player and sets playbackType to 2 before
     * playback starts, so later fullscreen, pause and destroy calls act on the player.
     */
    private fun showLocalPlayback(playbackItem: PlaybackItem) {
        findViewById<FrameLayout>(R.id.errorView).visibility = View.GONE
        findViewById<WebView>(R.id.webView).apply {
            loadUrl("about:blank")
            freeMemory()
            clearCache(false)
            clearView()
            visibility = View.GONE
        }
        findViewById<LocalPlaybackVideo>(R.id.localVideo).visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.loadingPb).visibility = View.GONE
        playbackType = 2
        playLocalVideo(playbackItem.playbackUrl)
    }

    @SuppressLint("SetTextI18n")
    private fun showPlaybackDetail(playbackItem: PlaybackItem) {
        //上课时间
        val startDate = Date(playbackItem.startTime)
        val endDate = Date(playbackItem.endTime)
        // Shown as start date and time, a tilde, then only the end's hours and minutes.
        findViewById<TextView>(R.id.timeTv).text = startDate.toFormat("yyyy/MM/dd HH:mm") + "~" + endDate.toFormat("HH:mm")

        if (userInfoCache.isVip()) {
            //老师评语
            if (playbackItem.teacherJudgementComment.isEmpty() && !(playbackItem.teacherJudgementScore > 0f)) {
                findViewById<TextView>(R.id.myCommentTv).visibility = View.GONE
                findViewById<RatingBar>(R.id.myRtb).rating = 0f
                findViewById<TextView>(R.id.myAddCommentTv).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.myAddCommentTv).visibility = View.GONE
                findViewById<TextView>(R.id.myCommentTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.myCommentTv).text = playbackItem.teacherJudgementComment
                findViewById<RatingBar>(R.id.myRtb).rating = playbackItem.teacherJudgementScore
            }

            //学生评语
            findViewById<TextView>(R.id.otherTitleTv).text = "学生评语"
            findViewById<TextView>(R.id.otherCommentTv).text = when (playbackItem.studentJudgementComment.isEmpty()) {
                true -> "学生还未评论"
                else -> playbackItem.studentJudgementComment
            }
            findViewById<RatingBar>(R.id.otherRtb).rating = playbackItem.studentJudgementScore
        } else {
            if (playbackItem.studentJudgementComment.isEmpty() && !(playbackItem.studentJudgementScore > 0f)) {
                findViewById<TextView>(R.id.myCommentTv).visibility = View.GONE
                findViewById<RatingBar>(R.id.myRtb).rating = 0f
                findViewById<TextView>(R.id.myAddCommentTv).visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.myAddCommentTv).visibility = View.GONE
                findViewById<TextView>(R.id.myCommentTv).visibility = View.VISIBLE
                findViewById<TextView>(R.id.myCommentTv).text = playbackItem.studentJudgementComment
                findViewById<RatingBar>(R.id.myRtb).rating = playbackItem.studentJudgementScore
            }

            //老师评论
            findViewById<TextView>(R.id.otherTitleTv).text = "老师评语"
            findViewById<TextView>(R.id.otherCommentTv).text = when (playbackItem.teacherJudgementComment.isEmpty()) {
                true -> "老师还未评论"
                else -> playbackItem.teacherJudgementComment
            }
            findViewById<RatingBar>(R.id.otherRtb).rating = playbackItem.teacherJudgementScore
        }
        //评价按钮
        findViewById<TextView>(R.id.myAddCommentTv).setOnClickListener {
            showJudgementDialog(playbackItem)
        }
    }

    /**
     * playbackType must be 1 before initWebView, whose exitFullscreenLayout call resizes by type.
     */
    private fun showWebPlayback() {
        findViewById<FrameLayout>(R.id.errorView).visibility = View.GONE
        findViewById<WebView>(R.id.webView).visibility = View.VISIBLE
        findViewById<LocalPlaybackVideo>(R.id.localVideo).visibility = View.GONE
        playbackType = 1

        initWebView()
    }

    /**
     * onCustomViewHidden returns Unit, so the elvis branch runs only when no callback is stored,
     * that is, for the scaleCb fullscreen.
     */
    override fun onBackPressed() {
        // In fullscreen the first back press only leaves fullscreen; the next one closes the
        // activity. A page's fullscreen video is asked to end, and the WebView then calls
        // onHideCustomView.
        if (isFull) {
            customViewCallback?.onCustomViewHidden() ?: exitFullscreenLayout()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The order matters: the layout is set before any findViewById, the presenter is created and
     * lessonType and lessonId are read before loadPlaybackInfo, and resetVideoLayout runs while
     * playbackType still holds its initial 3.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        DurationTimer.startPageTimer()
        setContentView(R.layout.activity_pad_playback)
        url = intent.getStringExtra("url") ?: ""

        findViewById<SimpleDefaultView>(R.id.defaultView).also {
            it.setOnRetryListener {
                loadPlaybackInfo()
            }
            defaultViewDelegate = it
        }
        findViewById<ImageView>(R.id.back_pad_playback).setOnClickListener {
            onBackPressed()
        }

        findViewById<ImageView>(R.id.scaleCb).setOnClickListener {
            toggleScreen()
        }

        resetVideoLayout()

        presenter = PadPlaybackPresenter(this, userInfoCache.isVip())
        lessonType = intent.getIntExtra("key_lesson_type", 4)
        lessonId = intent.getStringExtra("key_lesson_id")
        loadPlaybackInfo()

        // The task is registered once here; the lifecycle methods below pause, resume and remove
        // it.
        durationTask = PausableCounterTask(5, System.currentTimeMillis())
        DurationTaskManager.addTask(durationTask)
        // Only lesson types 1 and 2 start the countdown, but pause, resume and cancel are called
        // for every type.
        if (lessonType == 2 || lessonType == 1) {
            GlobalCountdownTimer.INSTANCE.start()
        }
        DurationTimer.startEventTimer()
    }

    /**
     * Frees only what the current playbackType uses: type 1 destroys the WebView, type 2 releases
     * all GSY videos, and type 3 holds nothing. Then the task is removed, the countdown is
     * cancelled, and the event and page durations are logged.
     */
    override fun onDestroy() {
        // 清除内存和缓存
        when (playbackType) {
            1 -> {
                findViewById<WebView>(R.id.webView).apply {
                    loadUrl("about:blank")
                    freeMemory()
                    clearCache(false)
                    clearView()
                    destroy()
                }
            }
            2 -> {
                GSYVideoManager.releaseAllVideos()
            }
        }

        DurationTaskManager.removeTask(durationTask)
        GlobalCountdownTimer.INSTANCE.cancel()
        BossLogCollector.apply {
            logTimedEvent("sphf_kchf_bfy_show", "", "", DurationTimer.takeEventDuration())
            logTimedEvent("sphf_kchf_ymbs_show", "", "", DurationTimer.takePageDuration())
        }
        super.onDestroy()
    }

    /**
     * Logs the event time of this visible period; onResume starts the event timer again, so each
     * period is logged on its own. The local player pauses only when it is the live view.
     */
    override fun onPause() {
        super.onPause()
        DurationTaskManager.pauseTask(durationTask)
        GlobalCountdownTimer.INSTANCE.pause()
        BossLogCollector.logTimedEvent("sphf_kchf_bfy_show", "", "", DurationTimer.takeEventDuration())
        if (playbackType == 2) {
            findViewById<LocalPlaybackVideo>(R.id.localVideo).onVideoPause()
        }
    }

    /**
     * Resumes the task, the countdown and the event timer, and restarts the local player only when
     * playbackType is 2.
     */
    override fun onResume() {
        super.onResume()
        DurationTaskManager.resumeTask(durationTask)
        GlobalCountdownTimer.INSTANCE.resume()
        DurationTimer.startEventTimer()
        if (playbackType == 2) {
            findViewById<LocalPlaybackVideo>(R.id.localVideo).onVideoResume()
        }
    }

    /**
     * Renders the details again from the item that submitJudgement changed, so the new rating
     * replaces the add button.
     */
    override fun showNewComment(playbackItem: PlaybackItem) {
        toast("评论成功")
        showPlaybackDetail(playbackItem)
    }

    @SuppressLint("SetTextI18n")
    override fun showPlaybackInfo(playbackInfo: PlaybackInfo) {
        findViewById<TextView>(R.id.studentNameTv).text = "学生:" + playbackInfo.studentName
        findViewById<TextView>(R.id.teacherNameTv).text = "老师:" + playbackInfo.teacherFamilyName + "老师"
        val playbacks = playbackInfo.playbacks
        if (playbacks.isEmpty()) {
            findViewById<ProgressBar>(R.id.loadingPb).visibility = View.GONE
            findViewById<SimpleDefaultView>(R.id.errorView).setCanRetry(false)
            findViewById<SimpleDefaultView>(R.id.errorView).showEmpty()
        } else {
            var currentNo = 0
            if (!TextUtils.isEmpty(url)) {
                playbacks.forEachIndexed { i, playbackItem ->
                    if (playbackItem.url == url) {
                        currentNo = i
                    }
                }
            }

            playbacks.forEachIndexed { index, playbackItem ->
                val button = layoutInflater.inflate(R.layout.button_pad_playback_number, findViewById<FlexboxLayout>(R.id.flPadPlayback_numberContainer), false) as TextView
                if (index == currentNo) {
                    button.isEnabled = false
                    selectedButton = button
                }
                button.text = "回放(${index + 1})"
                findViewById<FlexboxLayout>(R.id.flPadPlayback_numberContainer).addView(button)
                // Enables the previously selected button, disables this one, then shows the item's
                // details and loads its page.
                button.setOnClickListener {
                    selectedButton?.apply { isEnabled = true }
                    it.isEnabled = false
                    selectedButton = it
                    showPlaybackDetail(playbackItem)
                    loadPlaybackUrl(playbackItem)
                }
            }

            val lastPlayback = pickPlayback(playbacks)
            showPlaybackDetail(lastPlayback)
            loadPlaybackUrl(lastPlayback)
        }

    }

    /**
     * Maps the page status to a view. Two statuses lead to playback (web or local), four lead to
     * an error message, and any other status changes nothing.
     */
    override fun showPlaybackPage(playbackItem: PlaybackItem) {
        when (playbackItem.status) {
            "lessonNotExist" -> showErrorView("课程不存在")
            "playbackSuccessGenerated" -> showLocalPlayback(playbackItem)
            "lessonNotFinish" -> showErrorView("课程未结束")
            "playbackFailedGenerated" -> showErrorView("回放生成失败")
            "playbackNotVideo" -> showWebPlayback()
            "playbackNotGenerated" -> showErrorView("回放还未生成")
        }
    }

    companion object {

        /**
         * Writes the three extras that onCreate reads back: lesson type, lesson id and url.
         */
        fun start(context: Context, lessonType: Int, lessonId: String, url: String) {
            val intent = Intent(context, PadPlaybackActivity::class.java)
            intent.putExtra("key_lesson_type", lessonType)
            intent.putExtra("key_lesson_id", lessonId)
            intent.putExtra("url", url)
            context.startActivity(intent)
        }
    }

}
