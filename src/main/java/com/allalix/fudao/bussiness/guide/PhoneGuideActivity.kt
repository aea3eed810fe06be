/*
 * Presents a three-page phone onboarding pager whose buttons close the activity. Pages are
 * inflated once in onCreate and passed to a nested adapter, which adds and removes those same view
 * objects as the pager requests them.
 */
package com.allalix.fudao.bussiness.guide

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import com.module.res.app.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.translucentStatusBar
import com.allalix.hfs.fudao.widget.HackyViewPager

class PhoneGuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translucentStatusBar(true)
        setContentView(R.layout.activity_guide)
        // Only the first two pages wire a skip button. The third wires its start button alone, and
        // each handler just finishes the activity.
        val pages = arrayOf(
                View.inflate(this, R.layout.layout_phone_guide_page1, null).also { it.findViewById<View>(R.id.guide_skip).setOnClickListener { finish() } },
                View.inflate(this, R.layout.layout_phone_guide_page2, null).also { it.findViewById<View>(R.id.guide_skip).setOnClickListener { finish() } },
                View.inflate(this, R.layout.layout_phone_guide_page3, null).also { it.findViewById<View>(R.id.start).setOnClickListener { finish() } }
        )
        val adapter = PhoneGuidePagesAdapter(pages)
        findViewById<HackyViewPager>(R.id.guideView).adapter = adapter
    }

    class PhoneGuidePagesAdapter(private val pages: Array<View>) : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        /**
         * The count is fixed at the array length, so positions run from 0 to 2.
         */
        override fun getCount(): Int {
            return pages.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // Removing the view without discarding it keeps it reusable when that page is
            // instantiated again.
            container.removeView(obj as View)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = pages[position]
            container.addView(view)
            return view
        }
    }
}
