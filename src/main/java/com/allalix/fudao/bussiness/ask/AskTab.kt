/*
 * Supplies the ask tab's fragment, which is created the first time it is read.
 */
package com.allalix.fudao.bussiness.ask

import android.content.Context
import android.util.AttributeSet
import com.allalix.fudao.bussiness.main.DefaultTab

class AskTab(
        context: Context,
        attributeSet: AttributeSet?
) : DefaultTab(context, attributeSet) {

    /**
     * lazy keeps a single fragment. Its presenter uses the default data source and skips Huixue
     * configs.
     */
    private val fragmentLazy = lazy {
        AskFragment().also {
            it.presenter = AskPresenter(it)
        }
    }

    override fun onTabSelected() {}

    override val fragment: AskFragment
        get() = fragmentLazy.value

}
