package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A PDF a web page asks the app to open: its title and address.
 */
data class PdfModel(val title: String = "", val pdfUrl: String = "") : Serializable
