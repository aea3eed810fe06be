/*
 * Value holder pairing a GIF URL with its accompanying text and sender id.
 */
package com.allalix.fudao.v4.classroom

data class GifInfo(val url: String, val text: String, val senderId: String)
