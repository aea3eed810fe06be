/*
 * Check item that hands the chain to the LoginState resolved from DI once, when the object is
 * first initialized.
 */
package com.allalix.fudao.common.check

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

object LoginCheckItem : CheckItem {

    private val loginState =
            DataSourceKodeinHolder.module.direct.instance<LoginState>()

    override fun run(checkReply: CheckChain) {
        loginState.run(checkReply)
    }
}
