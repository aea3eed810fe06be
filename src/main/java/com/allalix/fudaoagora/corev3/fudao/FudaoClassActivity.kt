package com.allalix.fudaoagora.corev3.fudao

import android.content.Context
import android.content.Intent
import com.allalix.fudao.v4.api.entity.JoinRoomResp

/**
 * The classroom of an accepted dial (DialRequestActivity): a Q&A class in the room that the call
 * joined.
 */
class FudaoClassActivity : FudaoActivity() {

    override fun initValues() {
        type = 3
        setRoomInfo(intent.getSerializableExtra("roomInfo") as? JoinRoomResp)
    }

    companion object {
        fun start(context: Context, roomInfo: JoinRoomResp) {
            val intent = Intent(context, FudaoClassActivity::class.java)
            intent.putExtra("roomInfo", roomInfo)
            context.startActivity(intent)
        }
    }
}
