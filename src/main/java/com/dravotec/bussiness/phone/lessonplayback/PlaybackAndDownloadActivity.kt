/*
 * Hosts two pages in a pager, the playback review list at position 0 and a fragment loaded through
 * ARouter at position 1. A two-sided title switch is kept in step with the pager from both
 * directions. The right side of the title bar depends on the page: page 0 shows a checkbox that
 * opens the type popup, and page 1 shows a text view that toggles edit mode and broadcasts it as
 * EditEvent key 1. An incoming EditEvent with key 2 can hide that text view. A chosen type is
 * stored, shown on the checkbox and forwarded to the review fragment through the tag that
 * instantiateItem captured.
 */
package com.dravotec.bussiness.phone.lessonplayback

import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import android.support.v4.view.ViewPager
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import com.dravotec.bussiness.phone.PlayBackPopHelper
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.view.clickWithTrigger
import com.allalix.hfs.fudao.widget.HackyViewPager
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PlaybackTypeDef
import com.allalix.hfs.fudao.datasource.event.EditEvent
import com.allalix.yxdnaui.YxSwitchButton
import io.reactivex.rxkotlin.addTo

class PlaybackAndDownloadActivity : BaseActivity() {

    private lateinit var pagerAdapter: LessonPagerAdapter
    // 是否处于编辑状态
    private var editMode = false
    private lateinit var typeArray: List<String>
    /**
     * Stays null until the pager instantiates the review fragment. While it is null,
     * updateLessonType only updates the checkbox.
     */
    private var playbackFragTags: String? = null
    /**
     * Holds the last value of EditEvent key 2, so updateRightTitle(false) keeps the text view
     * hidden when the user returns to page 1.
     */
    private var noDownloadTag = false
    lateinit var titleSwitchButton: YxSwitchButton
    /**
     * Read lazily by the popup through a lambda, so the check mark follows later changes.
     */
    private var currPlayType = ""
    private val popHelper = PlayBackPopHelper()

    inner class LessonPagerAdapter : FragmentPagerAdapter(supportFragmentManager) {
        override fun getItem(position: Int): Fragment {
            return when (position) {
                0 -> ReviewPlaybackFragment.newInstance(intArrayOf())
                1 -> ARouter.getInstance().build("/fd_lesson/OfflineLessonFragment").navigation() as Fragment
                else -> ReviewPlaybackFragment.newInstance(intArrayOf())

            }
        }

        override fun getCount(): Int {
            return 2
        }

        // super.instantiateItem may return a fragment that already exists in the fragment manager
        // instead of calling getItem. Recording the tag here covers both new and re-attached
        // review fragments.
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val result = super.instantiateItem(container, position) as Fragment
            if (result is ReviewPlaybackFragment)
                playbackFragTags = result.tag
            return result
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_playback_and_download)
        findViewById<ImageView>(R.id.leftTitleView).clickWithTrigger {
            finish()
        }

        // Flips the edit flag on each tap and broadcasts the new state.
        findViewById<TextView>(R.id.rightTitleTv).clickWithTrigger {
            editMode = !editMode
            setEditMode(editMode)
        }
        titleSwitchButton = findViewById<YxSwitchButton>(R.id.titleSwitchButton)
        titleSwitchButton.invalidate()

        // A left selection maps to page 0 and a right selection to page 1, with a smooth scroll.
        // The page listener below mirrors swipes back onto the switch.
        titleSwitchButton.setButtonClickListener { isLeft ->
            findViewById<HackyViewPager>(R.id.plan_pager).setCurrentItem(if (isLeft) 0 else 1, true)
            if (isLeft) {
                updateRightTitle(true)
            } else {
                updateRightTitle(false)
            }
        }

        pagerAdapter = LessonPagerAdapter()
        findViewById<HackyViewPager>(R.id.plan_pager).apply {
            adapter = pagerAdapter
            addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                override fun onPageSelected(position: Int) {
                    // switch button
                    titleSwitchButton.setLeftSelected(position == 0)
                    when (position) {
                        0 -> {
                            // 选择回看
                            updateRightTitle(true)
                        }
                        1 -> {
                            // 选择离线
                            updateRightTitle(false)
                        }
                    }
                }
            })
        }

        typeArray = PlaybackTypeDef.COMPANION.values()

        findViewById<CheckBox>(R.id.rightTitleCb).setOnClickListener {
            val list: List<String> = typeArray
            val anchor = findViewById<ConstraintLayout>(R.id.titleCl)
            // The item callback closes the popup before applying the type. The currType lambda
            // reads currPlayType at call time. On dismiss, the checkbox is unchecked again.
            popHelper.showPop(this, list, anchor, {
                popHelper.dismiss()
                updateLessonType(it)
            }, { currPlayType }, {
                findViewById<CheckBox>(R.id.rightTitleCb).isChecked = false
            })

        }

        // Shows the starting type on the checkbox. If the review fragment's tag is not known yet,
        // nothing is forwarded.
        updateLessonType(currPlayType)
        // The subscription is tied to compositeDisposable(), so its lifetime follows whatever
        // disposes that container.
        EventBus.observe(EditEvent::class.java)
                .subscribe {
                    when {
                        // A true value hides the edit text view right away and is remembered for
                        // later page switches.
                        it.eventKey == 2 -> {
                            noDownloadTag = it.eventValue
                            if (it.eventValue)
                                findViewById<TextView>(R.id.rightTitleTv).visibility = View.GONE
                            else
                                findViewById<TextView>(R.id.rightTitleTv).visibility = View.VISIBLE
                        }
                    }
                }.addTo(compositeDisposable())
    }

    private fun setEditMode(mode: Boolean) {
        if (mode) {
            findViewById<TextView>(R.id.rightTitleTv).text = ""
        } else {
            findViewById<TextView>(R.id.rightTitleTv).text = ""
        }
        // Listeners receive key 1 together with the new edit state.
        EventBus.post(EditEvent(1, mode))
    }

    /**
     * true is passed for the review page: it shows the type checkbox and hides the edit text.
     * false shows the edit text unless noDownloadTag is set.
     */
    private fun updateRightTitle(edit: Boolean) {
        if (edit) {
            findViewById<CheckBox>(R.id.rightTitleCb).visibility = View.VISIBLE
            findViewById<TextView>(R.id.rightTitleTv).visibility = View.GONE
        } else {
            findViewById<CheckBox>(R.id.rightTitleCb).visibility = View.GONE
            if (noDownloadTag)
                findViewById<TextView>(R.id.rightTitleTv).visibility = View.GONE
            else
                findViewById<TextView>(R.id.rightTitleTv).visibility = View.VISIBLE
        }
    }

    /**
     * Stores the type before forwarding it, so the popup's check mark and the fragment see the
     * same value.
     */
    private fun updateLessonType(type: String) {
        currPlayType = type
        findViewById<CheckBox>(R.id.rightTitleCb).text = type
        playbackFragTags?.let {
            (supportFragmentManager.findFragmentByTag(it) as ReviewPlaybackFragment).changeLessonType(currPlayType)
        }
    }
}
