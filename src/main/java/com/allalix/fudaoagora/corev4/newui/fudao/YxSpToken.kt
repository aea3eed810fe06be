/*
 * Type token letting Kodein look up a YxSP by its generic type.
 */
package com.allalix.fudaoagora.corev4.newui.fudao

import com.allalix.yxsp.YxSP
import org.kodein.di.TypeReference

internal class YxSpToken : TypeReference<YxSP>()
