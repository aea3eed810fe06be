package com.allalix.fudao.common.printer

import android.content.Context
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import android.print.PageRange
import android.print.PrintAttributes
import android.print.PrintDocumentAdapter
import android.print.PrintDocumentInfo
import android.webkit.WebView
import java.io.File

/**
 * Prints a web page into a PDF file through the print framework, without the system's print dialog:
 * the page's print adapter lays it out on A4 pages and writes all of them to the file.
 */
object Printer {

    /** Writes the page shown in [webView] to [filePath]; [onPrinted] gets the path once the file is complete. */
    fun printToPdf(context: Context, webView: WebView, filePath: String, onPrinted: (String) -> Unit) {
        val attributes = PrintAttributes.Builder()
                .setMediaSize(PrintAttributes.MediaSize.ISO_A4)
                .setResolution(PrintAttributes.Resolution("pdf", context.packageName, 600, 600))
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)
                .build()
        val file = File(filePath)
        val adapter = webView.createPrintDocumentAdapter(file.nameWithoutExtension)
        adapter.onStart()
        adapter.onLayout(null, attributes, null, object : PrintDocumentAdapter.LayoutResultCallback() {
            override fun onLayoutFinished(info: PrintDocumentInfo, changed: Boolean) {
                val output = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_CREATE
                        or ParcelFileDescriptor.MODE_TRUNCATE or ParcelFileDescriptor.MODE_READ_WRITE)
                adapter.onWrite(arrayOf(PageRange.ALL_PAGES), output, CancellationSignal(), object : PrintDocumentAdapter.WriteResultCallback() {
                    override fun onWriteFinished(pages: Array<PageRange>) {
                        output.close()
                        adapter.onFinish()
                        onPrinted(filePath)
                    }

                    override fun onWriteFailed(error: CharSequence?) {
                        output.close()
                        adapter.onFinish()
                        file.delete()
                    }
                })
            }

            override fun onLayoutFailed(error: CharSequence?) {
                adapter.onFinish()
            }
        }, Bundle())
    }
}
