/*
 * Subclassing TypeReference keeps the YxSP type available to Kodein at runtime.
 */
package com.allalix.fudaoagora.corev4.fudao

import com.allalix.yxsp.YxSP
import org.kodein.di.TypeReference

class YxSpRef : TypeReference<YxSP>()
