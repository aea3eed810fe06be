package com.allalix.fudao.resource.detail.pdf

import android.net.Uri
import java.io.Serializable

/**
 * Pairs a page index with its image uri, which stays null until set.
 */
data class PdfInfo(
    val index:Int,
    var uri: Uri? = null
) :Serializable
