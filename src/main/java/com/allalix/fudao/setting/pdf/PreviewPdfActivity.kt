/*
 * Hosts a PDF preview screen: it reads a PreviewModel and a file path from the launching intent
 * and places a PreviewPdfFragment built from them in a container tinted with the preview
 * background colour.
 */
package com.allalix.fudao.setting.pdf

import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.widget.FrameLayout
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.fudao.setting.ColorIds
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment

class PreviewPdfActivity : BaseActivity() {

    companion object {
    }

    /**
     * Lazy, so the extra is read on first use; it is null when the extra is missing or is not a
     * PreviewModel.
     */
    private val pdfModel: PreviewModel? by lazy {
        intent.getSerializableExtra("previewPdfModel") as? PreviewModel
    }
    private val filePath: String by lazy {
        intent.getStringExtra("previewPdfPath") ?: ""
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(SettingLayouts.activityPreviewPdf)
        findViewById<FrameLayout>(SettingIds.fragmentContainer).setBackgroundColor(ContextCompat.getColor(this, ColorIds.previewBackground))

        // Without a model nothing is added. After recreation the fragment manager restores the
        // fragment itself, so a new one is added only when the container is empty, which keeps two
        // previews from stacking.
        if (pdfModel != null && (savedInstanceState == null
            || (supportFragmentManager.findFragmentById(SettingIds.fragmentContainer) as PreviewPdfFragment?) == null)) {
            val instance = PreviewPdfFragment.newInstance(pdfModel!!, filePath)
            addFragment(instance, SettingIds.fragmentContainer)
        }

    }

}
