/*
 * Shows a swipeable set of preview images and drives it through the contract's presenter. The
 * presenter is built from the fragment arguments and started once the pager and buttons are wired,
 * and its per-page updates come back through the View methods. Pages are found by a per-position
 * tag, so an update reaches only pages the pager currently keeps alive. The pageCount field feeds
 * both the adapter and the previous/next/index controls.
 */
package com.allalix.hfs.fudao.widget.preview.previewpager1

import android.graphics.RectF
import android.net.Uri
import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.support.v4.widget.ContentLoadingProgressBar
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.Target.SIZE_ORIGINAL
import com.fudao.widget.res.R
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudaoutil.extensions.screenHeight
import com.allalix.fudaoutil.extensions.screenWidth
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.AfdPhotoView
import com.allalix.hfs.fudao.widget.HackyViewPager
import kotlinx.android.synthetic.main.fragment_preview_pager.*
import org.jetbrains.anko.support.v4.onPageChangeListener

class PreviewPagerFragment : BaseFragment(), PreviewContract.View {

    // 该页面支持多张图片查看
    override lateinit var presenter: PreviewContract.Presenter

    private val pagerAdapter = PreviewPagerAdapter()

    // 页面包含的图片总数
    private var pageCount = 0

    /**
     * Null when the current page's view has not been instantiated or has no photo view.
     */
    val currentDisplayRect: RectF?
        get() {
            val itemView = findItemView(currentIndex)
            itemView?.apply {
                val afdPhotoView = findViewById<AfdPhotoView>(R.id.photoView)
                afdPhotoView?.apply {
                    return this.displayRect
                }
            }
            return null
        }

    val currentDisplayUri: Uri?
        get() = presenter.getImageUri(currentIndex)

    /**
     * -1 when the synthetic pager reference is null, for example before the layout exists.
     */
    val currentIndex: Int
        get() {
            hackyViewPager?.apply {
                return this.currentItem
            }
            return -1
        }

    /**
     * The photo view's rotation truncated to Int, or 0 when the current page's view is not found.
     */
    val rotateDegree: Int
        get() {
            val afdPhotoView = findItemView(hackyViewPager.currentItem)
            afdPhotoView?.apply {
                val degree = findViewById<AfdPhotoView>(R.id.photoView)?.rotateDegree
                return degree?.toInt() ?: 0
            }
            return 0
        }

    companion object {
        /**
         * The argument keys written here must match those read in onActivityCreated; a missing
         * model there fails at the !! when the presenter is created.
         */
        fun newInstance(previewMolel: PreviewModel, targetIndex: Int = 0, isForNormal: Boolean = false): PreviewPagerFragment {
            val fragment = PreviewPagerFragment()
            Bundle().apply {
                putSerializable("preview_modle", previewMolel)
                putInt("target_index", targetIndex)
                putBoolean("is_for_normal", isForNormal)
            }.let {
                fragment.arguments = it
            }
            return fragment
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val previewModle = arguments?.get("preview_modle") as? PreviewModel
        val targetIndex = arguments?.getInt("target_index") ?: 0
        // 是否在普通班中使用
        val isForNormal = arguments?.getBoolean("is_for_normal") ?: false

        // The presenter is assigned before the adapter is attached because instantiateItem calls
        // presenter.loadImageAt, and lateinit would throw if it were still unset.
        presenter = PreviewPresenter(this, previewModle!!, targetIndex)

        if (isForNormal) {
            // 普通班中使用时更换背景
            rootLayout.setBackgroundResource(R.color.c13)
        }

        // 设置ViewPager
        hackyViewPager.apply {
            this.adapter = pagerAdapter
            // Controls are recomputed on every page change, so the arrows and index text follow
            // swipes as well as button taps.
            onPageChangeListener {
                onPageSelected {
                    refreshControls()
                }
            }
        }

        previousIv.onClick {
            hackyViewPager.apply {
                // ViewPager clamps the item to the valid range, and refreshControls already hides
                // this arrow on the first page.
                currentItem--
            }
        }
        nextIv.onClick {
            hackyViewPager.apply {
                currentItem++
            }
        }

        // Started last, so the pager, adapter and click handlers already exist when the presenter
        // begins.
        presenter.start()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_preview_pager, container, false)
    }

    /**
     * With pageCount 5, item 0 hides previous and shows "1 / 5", and item 4 hides next and shows
     * "5 / 5"; a single page or disabled paging hides all three controls.
     */
    internal fun refreshControls() {
        // 确定各个Control的可见性
        if (pageCount > 1 && hackyViewPager.pagingEnabled) {
            val currentIndex = hackyViewPager.currentItem
            setPreviousVisible(currentIndex != 0)
            setNextVisible(currentIndex != pageCount - 1)
            setPageIndexVisible(true)
            pageIndexTv.text = "${this.currentIndex + 1} / $pageCount"
        } else {
            setPreviousVisible(false)
            setNextVisible(false)
            setPageIndexVisible(false)
        }
    }

    private fun setPageIndexVisible(visible: Boolean) {
        pageIndexTv?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun setPreviousVisible(visible: Boolean) {
        previousIv?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    private fun setNextVisible(visible: Boolean) {
        nextIv?.apply {
            visibility = if (visible) View.VISIBLE else View.GONE
        }
    }

    /**
     * Turns the current page's photo view by -90 degrees per call, and does nothing if that page
     * view is not found.
     */
    fun rotate() {
        val afdPhotoView = findItemView(hackyViewPager.currentItem)
        afdPhotoView?.apply {
            findViewById<AfdPhotoView>(R.id.photoView)?.setRotationBy(-90f)
        }
    }

    override fun setImageCount(count: Int, targetIndex: Int) {
        // pageCount is set before notifyDataSetChanged because the adapter's getCount reads it
        // during that call.
        pageCount = count
        pagerAdapter.notifyDataSetChanged()
        hackyViewPager.apply {
            // Jumps without animation; onPageSelected may not fire if the target is already
            // current, hence the direct refreshControls call below.
            setCurrentItem(targetIndex, false)
        }
        refreshControls()
    }

    fun setPagingEnable(enable: Boolean) {
        // The refresh follows because refreshControls hides the arrows and index whenever paging
        // is disabled.
        hackyViewPager?.apply {
            pagingEnabled = enable
        }
        refreshControls()
    }

    override fun showImageAt(index: Int, imageUri: Uri, resize: Boolean, original: Boolean) {

        // There are three sizing cases: resize with original asks Glide for the source size
        // through SIZE_ORIGINAL, resize alone bounds the load to the screen size, and no resize
        // leaves sizing to the target. Without resize, original is ignored, and a page without an
        // instantiated view is skipped.
        if (resize) {
            if (original) {
                val view = findItemView(index)
                view?.apply {
                    val imageView = findViewById<AfdPhotoView>(R.id.photoView)
                    imageView?.apply {
                        Glide.with(context).load(imageUri).override(SIZE_ORIGINAL, SIZE_ORIGINAL).into(imageView)
                    }
                }
            } else {
                val view = findItemView(index)
                view?.apply {
                    val imageView = findViewById<AfdPhotoView>(R.id.photoView)
                    imageView?.apply {
                        Glide.with(context).load(imageUri)
                                .override(context.screenWidth, context.screenHeight)
                                .into(imageView)
                    }
                }
            }
        } else {

            val view = findItemView(index)
            view?.apply {
                val imageView = findViewById<AfdPhotoView>(R.id.photoView)
                imageView?.apply {
                    Glide.with(context).load(imageUri).into(imageView)
                }
            }
        }
    }

    /**
     * Toggles only the progress bar inside the given page; ContentLoadingProgressBar may delay its
     * show and hide to avoid flicker.
     */
    override fun showLoadingAt(index: Int, loading: Boolean) {

        if (loading) {

            val view = findItemView(index)
            view?.apply {
                val progressBar = findViewById<ContentLoadingProgressBar>(R.id.itemProgressBar)
                progressBar?.apply { show() }
            }

        } else {

            val view = findItemView(index)
            view?.apply {
                val progressBar = findViewById<ContentLoadingProgressBar>(R.id.itemProgressBar)
                progressBar?.apply { hide() }
            }
        }
    }


    override fun showMainLoading(loading: Boolean) {
        if (loading) mainProgressBar.show() else mainProgressBar.hide()
    }

    /**
     * Searches the pager's descendants for that position's tag, so pages the pager has destroyed
     * or not yet created give null.
     */
    private fun findItemView(index: Int): View? {

        val hackyViewPager = hackyViewPager as ViewGroup?
        if (hackyViewPager != null) {
            return hackyViewPager.findViewWithTag(getItemTag(index))
        } else {
            return null
        }
    }

    private fun getItemTag(position: Int): String {
        // Position 3 gives "PreviewPager_item_tag_3"; instantiateItem sets this tag and
        // findItemView looks it up.
        return "PreviewPager_item_tag_$position"
    }

    private inner class PreviewPagerAdapter : PagerAdapter() {

        override fun getCount(): Int {
            return pageCount
        }

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            return view == obj
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = container.inflate(R.layout.item_preview, false)
            view.tag = getItemTag(position)
            container.addView(view)
            // Each time a page is created, the presenter is asked to load its image, so recreated
            // pages are loaded again.
            presenter.loadImageAt(position)
            return view
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            container.removeView(obj as View)
        }

        override fun getItemPosition(`object`: Any): Int {
            // POSITION_NONE makes notifyDataSetChanged destroy and recreate every live page, which
            // triggers a fresh loadImageAt for each.
            return POSITION_NONE
        }
    }
}
