/*
 * A FudaoActivity variant that always reports itself as teacher, and is fed room and class info
 * through its launching intent. start packs the two serializable extras under "roomInfo" and
 * "classInfo". initValues reads them back with safe casts, so a missing or wrongly typed extra
 * leaves the field null instead of throwing. The courseware tool is a
 * SoftwareCheckResourceFileTool. On destroy, the user's online state is reported again through a
 * lazily created UserStateService.
 */
package com.allalix.fudaoagora.corev4.softwarecheck

import android.content.Context
import android.content.Intent
import com.allalix.fudao.api.fudao.ClassBasicInfo
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.api.ApiServiceFactory
import com.allalix.fudao.v4.api.UserStateService
import com.allalix.fudao.v4.api.entity.JoinRoomResp
import com.allalix.fudao.v4.api.entity.OnlineReq
import com.allalix.fudao.v4.api.entity.OnlineRole
import com.allalix.fudaoagora.corev4.fudao.FudaoActivity
import com.allalix.fudaoagora.corev4.fudao.tools.CoursewareBaseTool
import com.allalix.fudaoagora.corev4.softwarecheck.tools.SoftwareCheckResourceFileTool

class SoftwareCheckActivity : FudaoActivity() {

    override fun isTeacher() = true

    /**
     * Created only on first access, which in this file happens in onDestroy.
     */
    private val userStateServiceLazy: Lazy<UserStateService> = lazy {
        ApiServiceFactory.create(UserStateService::class.java)
    }

    private val userStateService by userStateServiceLazy

    // 用户类型为 11 时按顾问上报，其余按规划师上报
    private fun resolveOnlineRole(): OnlineRole {
        return when (userInfoCache.getUserType()) {
            11 -> OnlineRole.CONSULTANT
            else -> OnlineRole.PLANNER
        }
    }


    override fun initValues() {
        classType = 4
        // These keys must match the ones written in start, or the casts yield null.
        joinRoomResp = intent.getSerializableExtra("roomInfo") as? JoinRoomResp
        classBasicInfo = intent.getSerializableExtra("classInfo") as? ClassBasicInfo
    }

    /**
     * 提供一个课件工具类
     */
    override fun getResourceTool(): CoursewareBaseTool {
        return SoftwareCheckResourceFileTool(this, classSession, classAdapter)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy. For example, user type 11 reports CONSULTANT's value, and
        // any other type reports PLANNER's. Both subscribe callbacks are empty, so success and
        // errors are ignored and the returned subscription is dropped.
        userStateService.online(
            OnlineReq(
                token = userInfoCache.token,
                role = resolveOnlineRole().value
            ), YxFudao.config.clientInfo
        ).subscribe({}, {})
    }

    companion object {
        fun start(context: Context, roomInfo: JoinRoomResp, classInfo: ClassBasicInfo) {
            Intent(context, SoftwareCheckActivity::class.java).run {
                putExtra("classInfo", classInfo)
                putExtra("roomInfo", roomInfo)
                context.startActivity(this)
            }
        }
    }
}
