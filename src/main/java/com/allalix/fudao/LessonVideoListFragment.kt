/*
 * Lists a teacher's recorded videos taken from the fragment arguments and plays a tapped one in
 * the page's player. The presenter then loads the classes those videos belong to and calls back
 * showVideo and showVideoSize to fill in the class names and count. The player is released when
 * the view is torn down.
 */
package com.allalix.fudao

import android.annotation.SuppressLint
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.allalix.fudao.lesson.R
import com.allalix.fudao.lessonvideo.SimpleControlVideo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.ClassInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecordVideo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.MiniClassParam
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder

/**
 * The recorded videos of a teacher's courses: the classes they were recorded for, and the videos,
 * each played in the page's player when tapped.
 */
class LessonVideoListFragment : BaseFragment(), LessonVideoContract.View {

    override lateinit var presenter: LessonVideoContract.Presenter
    private val videoAdapter = VideoAdapter()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fd_lesson_fragment_lesson_video_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter is created here, so presenter must not be read before onViewCreated.
        presenter = LessonVideoPresenter(this)
        // Without arguments every read below falls to its default: empty titles, no videos,
        // subject 1 and an empty id list.
        val args = arguments ?: Bundle()
        view.findViewById<TextView>(R.id.tvTitle).text = args.getString("lesson_page_title").orEmpty()
        view.findViewById<TextView>(R.id.subjectTv).text = args.getString("lesson_video_title").orEmpty()
        view.findViewById<RecyclerView>(R.id.recyclerView).apply {
            layoutManager = LinearLayoutManager(requireContext())
            videoAdapter.bindToRecyclerView(this)
        }
        videoAdapter.setNewData(args.getParcelableArrayList<RecordVideo>("lesson_video_videos").orEmpty())
        // A position with no item makes getItem return null, and the tap is ignored.
        videoAdapter.setOnItemClickListener { _, _, position ->
            val video = videoAdapter.getItem(position) ?: return@setOnItemClickListener
            view.findViewById<SimpleControlVideo>(R.id.videoPlayer).apply {
                setUp(video.url, false, video.name)
                startPlayLogic()
            }
        }
        presenter.loadVideos(MiniClassParam(args.getInt("lesson_video_subject", 1), args.getStringArrayList("lesson_video_ids").orEmpty()))
    }

    override fun showVideo(classInfos: MutableList<ClassInfo>) {
        // Class names are joined with "、", so classes A and B show as "A、B".
        view?.findViewById<TextView>(R.id.classesTv)?.text = classInfos.joinToString("、") { it.name }
    }

    @SuppressLint("SetTextI18n")
    override fun showVideoSize(size: Int) {
        // For size 3 this reads "共3个班级", three classes in all.
        view?.findViewById<TextView>(R.id.countTv)?.text = "共${size}个班级"
    }

    override fun onDestroyView() {
        // Released before super, while the view and its player can still be found.
        view?.findViewById<SimpleControlVideo>(R.id.videoPlayer)?.release()
        super.onDestroyView()
    }

    private class VideoAdapter : BaseQuickAdapter<RecordVideo, BaseViewHolder>(R.layout.fd_lesson_item_record_video) {
        override fun convert(helper: BaseViewHolder, item: RecordVideo) {
            helper.setText(R.id.tvTitle, item.name)
            // Treats duration as seconds in m:ss form: 125 gives "2:05", and minutes are not
            // wrapped into hours, so 3725 gives "62:05".
            helper.setText(R.id.timeTv, "%d:%02d".format(item.duration / 60, item.duration % 60))
        }
    }
}
