/*
 * Kit entry that labels itself with version_control_title, uses the platform default app icon and
 * opens VersionControlActivity when tapped.
 */
package com.allalix.fudao.kitTools

import android.content.Context
import com.allalix.fudao.api.StringIds
import com.allalix.kit.BaseKit

class VersionControlTool : BaseKit() {
    override fun getName(): Int {
        return StringIds.version_control_title
    }

    override fun onClick(context: Context) {
        VersionControlActivity().start(context)
    }

    override fun getIcon(): Int {
        return android.R.mipmap.sym_def_app_icon
    }

    /**
     * Nothing is set up at app start; the tool acts only on click.
     */
    override fun onAppInit(context: Context) {

    }
}
