/*
 * Converts a DeliveryInfo request into a DeliveryInfoEntity by copying its six address and contact
 * fields one to one.
 */
package com.allalix.hfs.fudao.datasource.channel.api_v1.entities.mapper

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.DeliveryInfoEntity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.DeliveryInfo

/**
 * No field is changed, checked or defaulted on the way.
 */
fun DeliveryInfo.toDeliveryInfoEntivity(): DeliveryInfoEntity =
        DeliveryInfoEntity(phone = phone,
                recipient = recipient,
                province = province,
                city = city,
                district = district,
                detail = detail)
