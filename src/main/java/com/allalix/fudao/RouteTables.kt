package com.allalix.fudao

import com.alibaba.android.arouter.core.LogisticsCenter

/**
 * Hands the route tables to ARouter before ARouter.init, through LogisticsCenter.register, the entry point that
 * arouter's build plugin fills in: ARouter can't find the tables by scanning the APK's dex here.
 */
object RouteTables {
    private val tables = listOf(
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$arouterapi",
        "com.alibaba.android.arouter.routes.ARouter\$\$Root\$\$app",
        "com.alibaba.android.arouter.routes.ARouter\$\$Providers\$\$app"
    )

    fun register() {
        val register = LogisticsCenter::class.java.getDeclaredMethod("register", String::class.java)
        register.isAccessible = true
        tables.forEach { register.invoke(null, it) }
    }
}
