package com.allalix.fudao.v3.classroom

/**
 * Holds a GIF's url, text and sender id; equality compares all three.
 */
data class GifInfo(val url: String, val text: String, val senderId: String)
