/*
 * Hosts a single protocol fragment built from the launching intent's extras. onCreate first looks
 * for a GeneralProtocolFragment that is already attached and, when restoring state, for one in the
 * fragment container. Only if neither exists does it copy the title, URL, path, source and
 * PROTOCOL_INFO into a new fragment's arguments and add it. This keeps a recreated activity from
 * stacking a second fragment over the restored one.
 */
package com.allalix.fudao.setting.protocol

import android.os.Bundle
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class GeneralProtocolActivity : BaseActivity(){

    /**
     * These are extra keys shared with callers; of them, only PROTOCOL_INFO is read in this class.
     */
    companion object {
        const val LESSON_PROTOCOL_ID = "LESSON_PROTOCOL_ID"
        const val PRIVACY_PROTOCOL_TAG = "PRIVACY_PROTOCOL_TAG"
        const val PROTOCOL_INFO = "PROTOCOL_INFO"
        const val PROTOCOL_NEED_SIGN = "PROTOCOL_NEED_SIGN"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SettingLayouts.activityGeneralProtocol)
        val fragmentManager = supportFragmentManager
        // firstOrNull yields null when no fragment of this type is attached, as on a first launch.
        val result = fragmentManager.fragments.filterIsInstance<GeneralProtocolFragment>().firstOrNull()
        if (result == null) {
            val id = SettingIds.fragmentContainer
            // The container lookup runs only when restoring state. On a first launch
            // savedInstanceState is null, so restored is null.
            val restored = savedInstanceState?.let {
                fragmentManager.findFragmentById(id)
            } as GeneralProtocolFragment?

            if (restored == null) {
                val fragment = GeneralProtocolFragment()
                val bundle = Bundle()
                // A missing extra comes back as null from getStringExtra and is stored as null
                // under the same key, so the fragment can see null values.
                bundle.putSerializable("EXTRA_KEY_TITLE", intent.getStringExtra("EXTRA_KEY_TITLE"))
                bundle.putSerializable("EXTRA_KEY_URL", intent.getStringExtra("EXTRA_KEY_URL"))
                bundle.putSerializable("EXTRA_KEY_PATH", intent.getStringExtra("EXTRA_KEY_PATH"))
                bundle.putSerializable("EXTRA_KEY_FROM", intent.getStringExtra("EXTRA_KEY_FROM"))
                bundle.putSerializable(PROTOCOL_INFO, intent.getSerializableExtra(PROTOCOL_INFO))
                fragment.arguments = bundle
                // This line is reached only when both lookups found nothing, so each onCreate adds
                // at most one fragment.
                addFragment(fragment, id)
            }
        }
    }
}
