package com.allalix.hfs.fudao.datasource.channel.api_v1.entities

import java.io.Serializable

/**
 * The evaluation homework shown on the home page; no caller reads its fields.
 */
class HomePageHomework : Serializable
