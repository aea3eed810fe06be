/*
 * Implements the session's rich-media calls by handing each GIF or question straight to the class
 * transport, unchanged.
 */
package com.allalix.fudao.v4.classroom

class RichMediaForwarder(private val classTransport: ClassTransport) : ClassSession.RichMedia{
    override fun sendGif(gifInfo: GifInfo) {
        classTransport.sendGifInfo(gifInfo)
    }

    override fun sendQuestion(question: Question) {
        classTransport.sendQuestion(question)
    }
}
