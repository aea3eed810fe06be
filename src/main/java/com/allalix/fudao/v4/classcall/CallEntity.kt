package com.allalix.fudao.v4.classcall

import java.io.Serializable

/**
 * Content of a Q&A call invitation: who calls.
 */
data class CallEntity(val userId: String, val realname: String? = null) : Serializable
