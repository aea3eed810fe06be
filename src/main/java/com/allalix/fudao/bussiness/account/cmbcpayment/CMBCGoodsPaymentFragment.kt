package com.allalix.fudao.bussiness.account.cmbcpayment

import android.content.DialogInterface
import com.github.salomonbrys.kodein.instance
import com.allalix.hfs.fudao.AppInfo2
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.fudaoKodein
import com.allalix.hfs.fudao.datasource.repositories.AccountDataSource

class CMBCGoodsPaymentFragment {

    /**
     * Each dependency is resolved from fudaoKodein on first access, not when the fragment is
     * constructed.
     */
    private val accountDataSource by lazy { fudaoKodein.instance<AccountDataSource>() }

    private val userInfoCache by lazy { fudaoKodein.instance<UserInfoCache>() }

    private val service by lazy { fudaoKodein.instance<AppInfo2>() }

    /**
     * Holds no state, so one object serves every dialog. It dismisses the dialog whichever button
     * i is pressed.
     */
    private object DismissListener : DialogInterface.OnClickListener {

        override fun onClick(di: DialogInterface, i: Int) {
            di.dismiss()
        }
    }
}
