package com.allalix.yxsp

import android.content.Context

/** The YxSP named [name] of this context. */
fun Context.yxsp(name: String, mode: Int): YxSP = YxSP.getSharedPreferences(this, name, mode)
