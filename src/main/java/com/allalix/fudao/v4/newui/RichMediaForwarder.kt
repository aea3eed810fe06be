/*
 * Passes questions and GIF info straight to the transport's receive handlers, with no filtering or
 * change.
 */
package com.allalix.fudao.v4.newui

import com.allalix.fudao.v4.classroom.GifInfo
import com.allalix.fudao.v4.classroom.Question

class RichMediaForwarder(private val classTransport: NewUIClassTransport) :
    NewUIClassSession.RichMedia {
    override fun subscribe(question: Question) {
        classTransport.onClassInfoReceived(question)
    }

    override fun publish(gifInfo: GifInfo) {
        classTransport.onMediaReceived(gifInfo)
    }
}
