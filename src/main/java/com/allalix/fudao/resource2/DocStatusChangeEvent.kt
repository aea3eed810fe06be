/*
 * Event that holds only an integer type for a document status change.
 */
package com.allalix.fudao.resource2

import java.io.Serializable

data class DocStatusChangeEvent(val type: Int) : Serializable
