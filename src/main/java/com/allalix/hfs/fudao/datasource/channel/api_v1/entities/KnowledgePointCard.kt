package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * A card that explains a knowledge point, shown as an image.
 */
data class KnowledgePointCard(val id: String = "", val name: String = "", val image: String = "") : Serializable
