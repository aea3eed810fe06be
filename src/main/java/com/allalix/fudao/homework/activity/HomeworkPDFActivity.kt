/*
 * Shows a PreviewModel, passed in as a Serializable extra, in a PreviewPagerFragment under a
 * single-line title bar, and logs how long the page stayed open. start writes the model and
 * pdfModel reads it lazily on first use in onCreate. The DurationTimer page timer is started in
 * onCreate and read in onDestroy, where the timed event is logged.
 */
package com.allalix.fudao.homework.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.widget.FrameLayout
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.bosslog.DurationTimer
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.hfs.fudao.widget.preview.previewpager1.PreviewPagerFragment
import com.allalix.fudao.homework.HomeworkColors
import com.allalix.fudao.homework.HomeworkIds
import com.allalix.fudao.homework.HomeworkLayouts
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.yxdnaui.YxTitleBar1b
import org.jetbrains.anko.dip

class HomeworkPDFActivity : BaseActivity() {

    companion object {
        fun start(context: Context, pdfModel: PreviewModel) {
            val intent = Intent(context, HomeworkPDFActivity::class.java)
            intent.putExtra("KEY_PDF_MODEL", pdfModel)
            context.startActivity(intent)
        }
    }

    /**
     * pdfModel is null when the extra is absent or is not a PreviewModel. In that case the title
     * is blank and no fragment is added.
     */
    private val pdfModel by lazy { intent.getSerializableExtra("KEY_PDF_MODEL") as? PreviewModel }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(HomeworkLayouts.activityHomeworkPdf)

        DurationTimer.startPageTimer()

        val titleBar: YxTitleBar1b = findViewById(HomeworkIds.titleBar)
        val title = titleBar.titleView

        title.text = pdfModel?.title ?: ""
        //设置最多显示1行，并且以省略号结尾
        title.ellipsize = TextUtils.TruncateAt.END
        // The horizontal padding is given in dp and converted to pixels by dip, so the ellipsis
        // sits at the same visual inset on every screen density.
        title.setPadding(title.context.dip(50), 0, title.context.dip(44), 0)
        title.setSingleLine()

        val flTop: FrameLayout = findViewById(HomeworkIds.fragmentContainer)
        flTop.setBackgroundColor(ContextCompat.getColor(this, HomeworkColors.previewBackground))

        // The result of this expression is discarded. It runs only so that a new fragment is added
        // when no restored one exists in the container.
        pdfModel?.let { pdfModel2 ->
            savedInstanceState?.let {
                supportFragmentManager.findFragmentById(HomeworkIds.fragmentContainer) as PreviewPagerFragment?
            } ?: PreviewPagerFragment.newInstance(pdfModel2).also {
                addFragment(
                        it,
                        HomeworkIds.fragmentContainer
                )
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // takePageDuration pairs with startPageTimer in onCreate, so the logged duration covers
        // the time from onCreate to here.
        BossLogCollector.logTimedEvent("kcxq_ssbj_bjxq_show", "", "", DurationTimer.takePageDuration())
    }
}
