/*
 * Holds a paper image source: a single url or bitmap, or a url list, with crop and quality flags.
 */
package com.allalix.fudao.api.resource

import android.graphics.Bitmap

class PaperResource(val url: String = "", val bitmap: Bitmap? = null, val cropped: Boolean = true,
                    val urls: List<String> = emptyList(), val highQuality: Boolean = true,
                    examId: String = "", paperId: String = "")
