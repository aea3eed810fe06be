/*
 * Kodein type token for YxSP, which AgreeClickListener uses to get its YxSP instance.
 */
package com.allalix.fudao.bussiness.account.lessonperiod.protocol

import com.allalix.yxsp.YxSP
import org.kodein.di.TypeReference

class YxSpTypeToken : TypeReference<YxSP>()
