/*
 * Opens the classroom screen from intent extras written by the two companion starters, choosing
 * between a regular lesson and a QA room by the type extra. initValues reads the lesson type, room
 * info and either class info or teacher info, and on the teacher side onCreate also fetches the
 * room's student and stores that student's id.
 */
package com.allalix.fudaoagora.core.fudao

import android.content.Context
import android.content.Intent
import android.os.Bundle

import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudaoagora.StudentIdStore
import com.allalix.fudaoagora.corev4.fudao.tools.CoursewareBaseTool
import com.allalix.fudaoagora.corev4.fudao.tools.ResourceFileTool
import com.allalix.hfs.fudao.datasource.subscribeWithCallbacks
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.repositories.StudentDataSource
import org.kodein.di.direct
import org.kodein.di.generic.instance

class FudaoClassActivity : FudaoActivity() {

    /**
     * Read once when the object is constructed, before onCreate, so userInfoCache must already
     * work then.
     */
    private val teacher = userInfoCache.isTeacher()

    override fun isTeacher(): Boolean = teacher

    /**
     * A new ResourceFileTool is built on each call, over the current classSession and
     * classAdapter.
     */
    override fun getResourceTool(): CoursewareBaseTool {
        return ResourceFileTool(this, classSession, classAdapter)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // 老师端加载学生信息
        if (isTeacher()) {
            // Only the teacher side fetches the student; the fetched id is what StudentIdStore
            // stores.
            getStudentInfo(classSession.roomInfo.studentAccount)
        }
    }

    private fun getStudentInfo(studentId: String) {
        DataSourceKodeinHolder.module.direct
                .instance<StudentDataSource>()
                .getStudentInfo(studentId)
                .subscribeWithCallbacks {
                    // Stores the id returned by the data source, not the studentId passed in.
                    StudentIdStore.saveStudentId(it.id)
                }
    }


    override fun initValues() {
        // -1 is the default for a missing extra; in that case lessonType keeps whatever value it
        // already had.
        intent.getIntExtra("type", -1).let {
            if (it != -1) {
                lessonType = LessonType.Companion.fromInt(it)
            }
        }

        roomInfo = intent.getSerializableExtra("roomInfo") as? JoinRoomResp
        // Non-QA lessons expect classInfo; in a QA room only the student side reads teacherInfo,
        // which is null when startQaRoom got no info or the cast fails.
        if (lessonType != LessonType.QA) {
            betaInfo = intent.getSerializableExtra("classInfo") as? ClassBasicInfo
        } else if (!isTeacher()) {
            teacherInfo = intent.getSerializableExtra("teacherInfo") as? TeacherInfo
        }
    }

    companion object {

        fun startClassRoom(context: Context, roomInfo: JoinRoomResp, classInfo: ClassBasicInfo) {
            val intent = Intent(context, FudaoClassActivity::class.java).apply {
                putExtra("classInfo", classInfo)
                putExtra("roomInfo", roomInfo)
                // initValues reads type with getIntExtra, so this value reaches lessonType only
                // when it is stored as an Int.
                putExtra("type", classInfo.lessonType)
            }
            context.startActivity(intent)
        }

        fun startQaRoom(context: Context, roomInfo: JoinRoomResp, info: TeacherInfo? = null) {
            val intent = Intent(context, FudaoClassActivity::class.java).apply {
                putExtra("type", LessonType.QA.value)
                putExtra("roomInfo", roomInfo)
                // Left out when null, so the student side's teacherInfo ends up null.
                if (info != null) {
                    putExtra("teacherInfo", info)
                }
            }
            context.startActivity(intent)
        }
    }
}
