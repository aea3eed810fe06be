package com.allalix.fudaoview.weight.transition

import android.support.transition.Fade

/**
 * 淡入淡出过渡，fadeMode 取 Fade.IN / Fade.OUT 或两者（3）
 */
class ExcludeFadeTransition : Fade() {

    fun setFadeMode(fadeMode: Int) {
        mode = fadeMode
    }
}
