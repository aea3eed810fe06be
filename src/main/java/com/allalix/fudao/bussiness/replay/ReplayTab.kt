/*
 * Tab that lazily creates one ReplayFragment and assigns its presenter before the fragment can be
 * shown.
 */
package com.allalix.fudao.bussiness.replay

import android.content.Context
import android.util.AttributeSet
import com.allalix.fudao.bussiness.main.DefaultTab

class ReplayTab @JvmOverloads constructor(context: Context, attrs: AttributeSet?) : DefaultTab(context, attrs) {

    override val fragment: ReplayFragment by lazy {
        ReplayFragment().apply {
            presenter = ReplayPresenter(this)
        }
    }

    override fun reset() {
    }
}
