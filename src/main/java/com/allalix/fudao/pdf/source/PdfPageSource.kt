package com.allalix.fudao.pdf.source

/**
 * One page of a PDF file on the device: the file's path and the page's index, from 0. url names
 * the page for the image loaders; description tells it in logs.
 */
class PdfPageSource(val path: String, val index: Int) {

    val url: String
        get() = "$path#page=$index"

    val description: String
        get() = "page $index of $path"
}
