/*
 * Opens the recorded-video list through the LessonApi provider that ARouter resolves. The call
 * passes three class ids, a number, a subject name, a title and two videos. The test then opens
 * the next started screen and waits for its count text. It checks the class count, the class names
 * joined by 、, the title, and each row's duration.
 */
package com.allalix.fudao.lessonvideo

import android.support.v7.widget.RecyclerView
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.LessonVideoListActivity
import com.allalix.fudao.api.lesson.LessonApi
import com.allalix.fudao.lesson.R
import com.allalix.fudao.practice.PracticeEnv
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.RecordVideo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The recorded-video list, from the lesson provider: it lists the videos it was given and the
 * stand-in's classes of the asked ids that are of the asked subject.
 */
@RunWith(RobolectricTestRunner::class)
class LessonVideoListTest {

    @Test
    fun theListShowsTheVideosAndTheSubjectsClasses() {
        PracticeEnv.start()
        val videos = arrayListOf(RecordVideo("v1", "https://video.example/v1.mp4", "有理数的加减", duration = 605),
                RecordVideo("v2", "https://video.example/v2.mp4", "同类项", duration = 61))
        // Of the three ids passed, only the two math ones come back as classes: the count reads 2
        // and two class names are shown.
        ARouter.getInstance().navigation(LessonApi::class.java).startLibVideoListActivity(RuntimeEnvironment.getApplication(),
                arrayListOf("mc-math-1", "mc-math-2", "mc-english-1"), 2, "初二数学", "录播课", videos)
        val activity = PracticeEnv.open(LessonVideoListActivity::class.java, PracticeEnv.nextStarted())
        val countTv = activity.findViewById<TextView>(R.id.countTv)
        PracticeEnv.waitFor { countTv.text.isNotEmpty() }

        assertEquals("共2个班级", countTv.text.toString())
        assertEquals("初二数学一班、初二数学二班", activity.findViewById<TextView>(R.id.classesTv).text.toString())
        assertEquals("录播课", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // Reads the time text of each laid-out child row, in list order.
        val rows = (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.timeTv).text.toString() }
        // Durations show as minutes:seconds with unpadded minutes: 605 seconds is 10:05 and 61
        // seconds is 1:01.
        assertEquals(listOf("10:05", "1:01"), rows)
    }
}
