/*
 * Lists a lesson's review videos and then its review cards in one list, read from the two
 * parcelable lists that newInstance stores. Each row gets its name and picture. Tapping a video
 * row makes the player above the list visible and starts that video. The player is released when
 * the view is destroyed.
 */
package com.allalix.fudao.lesson.review

import android.os.Bundle
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.allalix.fudao.image.ImageLoader
import com.allalix.fudao.lesson.LessonIds
import com.allalix.fudao.lesson.LessonLayouts
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewCard
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.PrepareAndReviewVideo
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.yxdnaui.YxTitleBar1b
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer

/**
 * A held lesson's review material: its review videos (a tapped one plays above the list) and its
 * review cards, each with its name and picture.
 */
class ReviewMaterialFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            inflater.inflate(LessonLayouts.fragmentReviewMaterial, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A missing list is read as empty, so the page can show only cards, only videos or
        // nothing.
        val videos = arguments?.getParcelableArrayList<PrepareAndReviewVideo>(KEY_VIDEOS).orEmpty()
        val cards = arguments?.getParcelableArrayList<PrepareAndReviewCard>(KEY_CARDS).orEmpty()
        requireView().findViewById<YxTitleBar1b>(LessonIds.titleBar).titleView.text = "复习资料"
        val player = requireView().findViewById<StandardGSYVideoPlayer>(LessonIds.reviewVideoPlayer)
        // videos + cards makes one new list with the videos first. Two videos and three cards fill
        // positions 0–1 with videos and 2–4 with cards.
        requireView().findViewById<RecyclerView>(LessonIds.recyclerView).adapter =
                object : BaseQuickAdapter<Any, BaseViewHolder>(LessonLayouts.itemReviewMaterial, videos + cards) {
                    // convert picks the binding by the item's runtime type, since the adapter
                    // holds both kinds as Any.
                    override fun convert(helper: BaseViewHolder, item: Any) {
                        val name = helper.getView<TextView>(LessonIds.materialNameTv)
                        val picture = helper.getView<ImageView>(LessonIds.pictureIv)
                        when (item) {
                            is PrepareAndReviewVideo -> {
                                name.text = item.name
                                ImageLoader.load(picture, item.image)
                                // The listener captures this row's video, so each tap plays the
                                // video of the row that was tapped.
                                helper.itemView.setOnClickListener {
                                    player.visibility = View.VISIBLE
                                    // A later tap on another video sets the new url and starts it
                                    // again in the same player. The true flag asks GSYVideoPlayer
                                    // to cache the video while it plays.
                                    player.setUp(item.url, true, item.name)
                                    player.startPlayLogic()
                                }
                            }
                            is PrepareAndReviewCard -> {
                                name.text = item.name
                                ImageLoader.load(picture, item.image)
                            }
                        }
                    }
                }
    }

    override fun onDestroyView() {
        // The player is released before super.onDestroyView, while the view can still be found.
        view?.findViewById<StandardGSYVideoPlayer>(LessonIds.reviewVideoPlayer)?.release()
        super.onDestroyView()
    }

    companion object {
        private const val KEY_VIDEOS = "review_video"
        private const val KEY_CARDS = "review_card"

        fun newInstance(videos: ArrayList<PrepareAndReviewVideo>, cards: ArrayList<PrepareAndReviewCard>): ReviewMaterialFragment =
                ReviewMaterialFragment().apply {
                    arguments = Bundle().apply {
                        // The keys must match the ones read in onActivityCreated.
                        putParcelableArrayList(KEY_VIDEOS, videos)
                        putParcelableArrayList(KEY_CARDS, cards)
                    }
                }
    }
}
