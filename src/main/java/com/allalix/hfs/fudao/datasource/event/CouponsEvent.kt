/*
 * Event wrapper holding one CouponsEntity for subscribers to read.
 */
package com.allalix.hfs.fudao.datasource.event

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsEntity

class CouponsEvent(val couponsEntity: CouponsEntity)
