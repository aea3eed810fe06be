/*
 * Opens a teacher-role classroom screen in test-lesson mode on top of FudaoActivity. start packs
 * the room and class data into the launching Intent, initValues reads them back under the same
 * keys, and getResourceTool supplies the resource-file tool.
 */
package com.allalix.fudaoagora.core.softwarecheck

import android.content.Context
import android.content.Intent
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudaoagora.core.fudao.FudaoActivity
import com.allalix.fudaoagora.core.fudao.tools.BaseTool
import com.allalix.fudaoagora.core.softwarecheck.tools.SoftwareCheckResourceFileTool
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.LessonType

class SoftwareCheckActivity : FudaoActivity() {

    companion object {
        fun start(context: Context, roomInfo: JoinRoomResp, classInfo: ClassBasicInfo) {
            val intent = Intent(context, SoftwareCheckActivity::class.java)
            // These keys must match the ones read in initValues, or the fields end up null.
            intent.putExtra("classInfo", classInfo)
            intent.putExtra("roomInfo", roomInfo)
            context.startActivity(intent)
        }
    }

    /**
     * Fixed to true, so this screen always runs in the teacher role.
     */
    override val isTeacher: Boolean = true

    override fun getResourceTool(): BaseTool {
        return SoftwareCheckResourceFileTool(this, classSession, classAdapter)
    }

    override fun initValues() {
        lessonType = LessonType.TEST
        // The as? cast yields null instead of throwing when the extra is missing or of another
        // type.
        joinRoomResp = intent.getSerializableExtra("roomInfo") as? JoinRoomResp
        classBasicInfo = intent.getSerializableExtra("classInfo") as? ClassBasicInfo
    }
}
