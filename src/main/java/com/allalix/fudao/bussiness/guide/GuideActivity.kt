/*
 * Shows a swipeable onboarding sequence of three pages in a pager, where the skip or start buttons
 * close the activity. Every page is inflated up front and the array goes to a nested adapter,
 * which attaches and detaches those same view instances as the pager asks.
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

class GuideActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        translucentStatusBar(true)
        setContentView(R.layout.activity_guide)
        // All three pages exist before the pager needs them. The last page also wires its start
        // button, so either button there finishes the activity.
        val pages = arrayOf(
                View.inflate(this, R.layout.layout_guide_icebreaking, null).also { it.findViewById<View>(R.id.guide_skip).setOnClickListener { finish() } },
                View.inflate(this, R.layout.layout_guide_tab, null).also { it.findViewById<View>(R.id.guide_skip).setOnClickListener { finish() } },
                View.inflate(this, R.layout.layout_guide_reward, null).also { it.findViewById<View>(R.id.start).setOnClickListener { finish() }; it.findViewById<View>(R.id.guide_skip).setOnClickListener { finish() } }
        )
        val adapter = GuidePagesAdapter(pages)
        findViewById<HackyViewPager>(R.id.guideView).adapter = adapter
    }

    class GuidePagesAdapter(private val pages: Array<View>) : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun getCount(): Int {
            return pages.size
        }

        /**
         * The view is only detached and stays in the array, so a later instantiateItem can add it
         * again.
         */
        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        /**
         * Returning the view itself is what lets isViewFromObject match by equality.
         */
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = pages[position]
            container.addView(view)
            return view
        }
    }
}
