package com.allalix.hfs.fudao.extensions

import android.content.Context

/**
 * A pad: the screen's smaller side is at least 600dp.
 */
fun Context.isPad(): Boolean = resources.configuration.smallestScreenWidthDp >= 600

/**
 * A phone-sized screen, where titles and lists get less room.
 */
fun Context.isNarrowScreen(): Boolean = !isPad()
