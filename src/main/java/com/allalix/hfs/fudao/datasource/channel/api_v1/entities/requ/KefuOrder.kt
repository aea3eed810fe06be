package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ

import java.io.Serializable

/**
 * A ticket for the customer-service system: its type code, the form [fields], a title and label,
 * its priority and the form token of the service number it goes to.
 */
data class KefuOrder(
        val customerName: String = "",
        val customerPhone: String = "",
        val customerId: String = "",
        val typeCode: String = "",
        val assignee: String = "",
        val fields: List<Field> = emptyList(),
        val title: String = "",
        val content: String = "",
        val priority: String = "1",
        val label: String = "",
        val formToken: String = ""
) : Serializable
