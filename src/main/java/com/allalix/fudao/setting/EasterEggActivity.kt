/*
 * Shows a device-information screen: one text view gets the string from DeviceInfoHelper, another
 * gets a JSON-shaped object built from the first two entries of UMConfigure.getTestDeviceInfo, and
 * a button copies that second text to the clipboard and confirms with a toast.
 */
package com.allalix.fudao.setting

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.widget.TextView
import com.umeng.commonsdk.UMConfigure
import com.allalix.button.YxButtonA
import com.allalix.fudao.device.DeviceInfoHelper
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.mvp.BaseActivity

class EasterEggActivity : BaseActivity() {
    /**
     * Replaces the system's primary clip with a plain-text clip; the label is only the clip's
     * description, not copied content.
     */
    private fun copyToClipboard(context: Context, string: String) {
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("复制", string)
        clipboard.primaryClip = clip
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_easter_egg)
        val info = DeviceInfoHelper.getDeviceInfo(applicationContext)
        findViewById<TextView>(R.id.youCaughtMe).text = info
        val deviceInfo = UMConfigure.getTestDeviceInfo(this)
        // Index 0 fills device_id and index 1 fills mac, so the returned array must hold at least
        // two entries or this line throws.
        findViewById<TextView>(R.id.umDeviceIdTv).text =
                "{\"device_id\": \"${deviceInfo[0]}\", \"mac\": \"${deviceInfo[1]}\"}"
        findViewById<YxButtonA>(R.id.copyIdBtn).onClick {
            // Reads the text view at click time, so whatever it currently shows is what gets
            // copied.
            copyToClipboard(this, findViewById<TextView>(R.id.umDeviceIdTv).text.toString())
            toast("已复制到剪切板")
        }
    }
}
