package com.allalix.fudao.setting.help;

import com.allalix.yxsp.YxSP;

import org.kodein.di.w;

public final class YxSpToken extends w<YxSP> {
}
