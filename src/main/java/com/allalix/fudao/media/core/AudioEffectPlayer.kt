package com.allalix.fudao.media.core

/**
 * The classroom's own player of sound effects. In this version effects play through the RTC
 * engine (ClassSession.playEffect), so the player holds nothing for the class's end to release.
 */
object AudioEffectPlayer {
    fun release() {
    }
}
