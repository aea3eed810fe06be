/*
 * Mutable, serializable height and width pair with value-based equality from the data class.
 */
package com.allalix.fudaoagora.corev4.newui

import java.io.Serializable

data class Size(var height: Int, var width: Int) : Serializable {
}
