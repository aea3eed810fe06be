/*
 * Shows a swipeable gallery of image URLs inside a fragment. newInstance packs the URL list and
 * start index into arguments. onActivityCreated reads them back, attaches an adapter that builds
 * one PhotoView page per URL, jumps to the start index and binds the circle indicator to the
 * pager. Tapping a page closes the preview through the parent's back stack or the activity's back
 * action.
 */
package com.allalix.hfs.fudao.widget.preview.previewpager2

import android.os.Bundle
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.github.chrisbanes.photoview.PhotoView
import com.allalix.fudao.glide.showWithPlaceholder
import com.allalix.fudaoutil.extensions.view.inflate
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.widget.R
import kotlinx.android.synthetic.main.fragment_images_previews.*

class ImagesPreviewFragment : BaseFragment() {

    private lateinit var urls: List<String>
    private var currentIndex = 0

    companion object {
        fun newInstance(urls: List<String>, index: Int): ImagesPreviewFragment {
            val fragment = ImagesPreviewFragment()
            val args = Bundle()
            // Copied into an ArrayList because the Bundle stores ArrayList<String>; both keys must
            // match those read in onActivityCreated.
            args.putStringArrayList("images_preview_urls", ArrayList<String>(urls))
            args.putInt("images_preview_index", index)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_images_previews, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // With no arguments the list is empty and the index is 0, so the pager gets zero pages.
        urls = arguments?.getStringArrayList("images_preview_urls") ?: emptyList<String>()
        currentIndex = arguments?.getInt("images_preview_index", 0) ?: 0
        viewPager.adapter = PreViewAdapter()
        // Set after the adapter is attached, so the index refers to existing pages.
        viewPager.currentItem = currentIndex
        circleIndicator.setViewPager(viewPager)
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

    inner class PreViewAdapter : PagerAdapter() {

        override fun isViewFromObject(view: View, obj: Any): Boolean {
            // Each page is keyed by its own root view, which is what instantiateItem returns.
            return view == obj
        }

        override fun getCount(): Int {
            return urls.size
        }

        override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
            // The cast holds because instantiateItem returns the inflated view.
            val view = obj as View
            container.removeView(view)
        }

        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = container.inflate(R.layout.item_images_preview, false)
            val photoView = view.findViewById<PhotoView>(R.id.imageView)
            photoView.showWithPlaceholder(urls[position], R.drawable.c01)
            view.onClick {
                // popBackStack returns Unit, so onBackPressed runs only when there is no parent
                // fragment or it has no child fragment manager.
                parentFragment?.childFragmentManager?.popBackStack() ?: requireActivity().onBackPressed()
            }
            // The same close action is also bound to the image view itself.
            view.findViewById<PhotoView>(R.id.imageView).setOnClickListener(object : View.OnClickListener{
                override fun onClick(v: View?) {
                    parentFragment?.childFragmentManager?.popBackStack() ?: requireActivity().onBackPressed()
                }

            })


            // The page must be added to the container before it is returned, as PagerAdapter
            // expects.
            container.addView(view)
            return view
        }
    }
}
