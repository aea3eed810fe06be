/*
 * Runs the shared class screen from FudaoActivity as a software-check session in the teacher role.
 * Room and class data travel as Intent extras, set by start and read back in initValues. Course
 * resources come from SoftwareCheckResourceFileTool. On destroy, the user's online state is
 * reported with a role taken from the cached user role.
 */
package com.allalix.fudaoagora.corev3.softwarecheck

import android.content.Context
import android.content.Intent
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v3.api.UserStateService
import com.allalix.fudao.v3.api.createApiService
import com.allalix.fudao.v3.api.entity.JoinRoomResp
import com.allalix.fudao.v3.api.entity.OnlineReq
import com.allalix.fudao.v3.api.entity.OnlineRole
import com.allalix.fudaoagora.corev3.fudao.FudaoActivity
import com.allalix.fudaoagora.corev3.fudao.tools.CoursewareTool
import com.allalix.fudaoagora.corev3.softwarecheck.tools.SoftwareCheckResourceFileTool

class SoftwareCheckActivity : FudaoActivity() {

    override val isTeacher = true
    /**
     * Created lazily, so the API service is only built when onDestroy first needs it.
     */
    private val userStateService by lazy {
        createApiService(serviceClass = UserStateService::class.java)
    }

    companion object {
        /**
         * The extra keys must match the ones read in initValues.
         */
        fun start(context: Context, roomInfo: JoinRoomResp, classInfo: ClassBasicInfo) {
            val intent = Intent(context, SoftwareCheckActivity::class.java)
            intent.putExtra("classInfo", classInfo)
            intent.putExtra("roomInfo", roomInfo)
            context.startActivity(intent)
        }
    }


    override fun getResourceTool(): CoursewareTool {
        // Passes the activity's classSession and classAdapter, so they must be ready when the base
        // class asks for the tool.
        return SoftwareCheckResourceFileTool(this, classSession, classAdapter)
    }

    override fun initValues() {
        type = 4
        // The safe casts turn a missing or mismatched extra into null instead of throwing.
        setRoomInfo(intent.getSerializableExtra("roomInfo") as? JoinRoomResp)
        setClassInfo(intent.getSerializableExtra("classInfo") as? ClassBasicInfo)
    }

    override fun onDestroy() {
        super.onDestroy()
        // This runs after super.onDestroy(), so the cached token is read once base teardown has
        // finished.
        userStateService.goOnline(
            OnlineReq(
                userInfoCache.token,
                resolveOnlineRole().value
            )
        ).logE()
    }

    private fun resolveOnlineRole(): OnlineRole {
        // A cached role of 11 maps to CONSULTANT; any other value, including unknown roles, falls
        // back to PLANNER.
        return if (userInfoCache.getUserRole() == 11) {
            OnlineRole.CONSULTANT
        } else {
            OnlineRole.PLANNER
        }
    }
}
