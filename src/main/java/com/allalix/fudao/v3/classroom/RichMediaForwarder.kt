/*
 * Forwards session rich media to the transport: GIFs go as rich media events and questions as
 * board events.
 */
package com.allalix.fudao.v3.classroom

class RichMediaForwarder(private val classTransport: ClassTransport) : ClassSession.RichMedia {
    override fun sendGif(gifInfo: GifInfo) {
        classTransport.sendRichMediaEvent(gifInfo)
    }

    override fun sendQuestion(question: Question) {
        classTransport.sendBoardEvent(question)
    }
}
