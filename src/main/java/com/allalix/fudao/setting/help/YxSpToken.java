/*
 * Type token that captures YxSP as a generic type for Kodein dependency lookups.
 */
package com.allalix.fudao.setting.help;

import com.allalix.yxsp.YxSP;

import org.kodein.di.TypeReference;

public final class YxSpToken extends TypeReference<YxSP> {
}
