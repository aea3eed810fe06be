/*
 * Type token that lets Kodein resolve the YxSP instance by its generic type.
 */
package com.allalix.fudao.appointment.appointmentformal

import com.allalix.yxsp.YxSP

import org.kodein.di.TypeReference

class YxSpTypeToken : TypeReference<YxSP>()
