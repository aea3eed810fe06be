/*
 * Shows a titled PDF preview built from a PreviewModel, with a child PreviewPagerFragment for the
 * pages and back and share actions in the title bar. The arguments set by newInstance are read in
 * onActivityCreated, which must run before anything reads pdfModel. Sharing first asks for storage
 * write permission. It then fetches the resource through the ResourceApi service and copies it
 * into the cache directory under the model's title. Finally it offers the file to other apps
 * through a send chooser, with a progress indicator shown while this runs.
 */
package com.allalix.fudao.setting.pdf

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.base.uiSubscribeBy
import com.allalix.fudao.api.resource.ResourceApi
import com.allalix.fudao.common.util.GranterUtils
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.hfs.fudao.widget.preview.previewpager1.PreviewPagerFragment
import com.allalix.fudao.setting.ColorIds
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.fudaoutil.extensions.view.onceClick
import com.allalix.fudaoutil.util.FileCacheUtil
import com.allalix.fudaoutil.util.FileUriHelper
import com.allalix.yxdnaui.YxTitleBar1a
import java.io.File
import java.io.IOException
import kotlin.io.NoSuchFileException
import org.jetbrains.anko.dip

class PreviewPdfFragment : BaseFragment() {
    /**
     * Set only from the arguments; a fragment created without them throws when the title is first
     * read below.
     */
    private lateinit var pdfModel: PreviewModel
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(SettingLayouts.fragmentPreviewPdf, container, false)
    }

    companion object {
        /**
         * The keys match the intent extras that PreviewPdfActivity reads, so both screens use the
         * same names.
         */
        fun newInstance(pdfModel: PreviewModel, filePath: String): PreviewPdfFragment {
            return PreviewPdfFragment().apply {
                arguments = Bundle().apply {
                    putSerializable("previewPdfModel", pdfModel)
                    putString("previewPdfPath", filePath)
                }
            }
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        var filePath = ""
        if (arguments != null) {
            pdfModel = arguments?.getSerializable("previewPdfModel") as PreviewModel
            filePath = arguments?.getString("previewPdfPath", "") ?: ""
        }
        requireView().findViewById<YxTitleBar1a>(SettingIds.titleBar).apply {
            titleView.apply {
                text = pdfModel.title
                ellipsize = TextUtils.TruncateAt.END
                // A single ellipsized line with 60dp left and 54dp right padding keeps long titles
                // inside the bar.
                setPadding(context.dip(60), 0, context.dip(54), 0)
                setSingleLine()
            }
            leftIconView.onceClick {
                // popBackStack returns Unit, which is never null, so the activity's back press
                // runs only when there is no parent fragment.
                this@PreviewPdfFragment.getParentFragment()?.childFragmentManager?.popBackStack()
                        ?: requireActivity().onBackPressed()
            }
            rightIconView.onceClick {
                // sharePDF is passed to the permission request as its callback.
                GranterUtils.create(requireActivity()).apply {
                    addPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                }.request({
                    sharePDF(pdfModel)
                })
            }
        }

        requireView().findViewById<FrameLayout>(SettingIds.fragmentContainer)
            .setBackgroundColor(ContextCompat.getColor(requireContext(), ColorIds.previewBackground))
        // Uses the same guard as the activity: a restored child pager is reused and not added
        // again.
        if (savedInstanceState == null
            || (childFragmentManager.findFragmentById(SettingIds.fragmentContainer) as PreviewPagerFragment?) == null) {
            val instance = PreviewPagerFragment.newInstance(pdfModel)
            addChildFragment(instance, SettingIds.fragmentContainer)
        }
    }

    private fun sharePDF(pdfModel: PreviewModel) {
        var shareFile: File? = null
        showProgress("正在下载")
        // The service is looked up through ARouter, and each emitted value is treated as a local
        // file path.
        ARouter.getInstance().navigation(ResourceApi::class.java).previewResource(requireContext(), pdfModel)
            .map {
                val target = File(it)
                try {
                    // The copy overwrites any earlier file with the same title, using a 1024-byte
                    // buffer; a caught failure shows a toast and leaves shareFile null.
                    val tmpFile = File(FileCacheUtil.getCachePath() + "/" + pdfModel.title + ".pdf")
                    target.copyTo(tmpFile, true, 1024)
                    shareFile = tmpFile
                } catch (e: NoSuchFileException) {
                    toast("目标文件未找到")
                } catch (e: IOException) {
                    toast("分享失败")
                } catch (e: FileCacheUtil.ExternalStorageNotAbleException) {
                    toast("找不到目录")
                }
            }
            .uiSubscribeBy({
                // Error handler: reports that the download failed.
                toast("下载失败，请稍后重试")
            }, {
                // Any exception while building or starting the share intent ends in a toast and
                // not a crash, including when no copied file was recorded.
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_SEND
                    // Uses a wildcard MIME type and puts the URI from FileUriHelper in
                    // EXTRA_STREAM; the chooser is titled with the PDF title.
                    intent.type = "*/*"
                    intent.putExtra(Intent.EXTRA_STREAM, FileUriHelper.getFileUri(requireContext(), shareFile!!))
                    startActivity(Intent.createChooser(intent, pdfModel.title))
                } catch (e: Exception) {
                    toast("您的手机暂不支持，请咨询学管师下载")
                }
            }, {
                // Hides the indicator shown at the start of sharePDF.
                dismissProgress()
            })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
