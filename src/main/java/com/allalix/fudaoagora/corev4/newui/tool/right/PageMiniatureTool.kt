/*
 * Opens a dialog anchored beside the tool icon that lists page thumbnails, and jumps the
 * whiteboard to the page the user taps. Pages held in memory are keyed by page number, and
 * thumbnail files from the cache manager are keyed by their file names parsed as integers. Both
 * maps go to PageAdapter along with a thumbnail size of 30% of the page at index 0. The
 * onDialogShow callback is called with true when the dialog is shown and with false when it is
 * dismissed.
 */
package com.allalix.fudaoagora.corev4.newui.tool.right

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.SparseArray
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.ListView
import com.quabetra.DrawableRes
import com.quabetra.StyleRes
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.palette.v4.view.ContentView
import com.allalix.fudao.palette.v4_newui.Page
import com.allalix.fudao.v4.newui.NewUIClassSession
import com.allalix.fudaoagora.corev4.newui.fudao.pages.PageAdapter
import com.allalix.fudaoagora.corev4.newui.tool.BaseTool
import com.allalix.fudaoutil.extensions.screenHeight
import com.allalix.fudaoutil.extensions.view2.dp
import java.io.File

class PageMiniatureTool(private val mActivity: Activity, val classSession: NewUIClassSession) : BaseTool(mActivity) {

    private var view: View?

    init {
        view = createToolView(mActivity, DrawableRes.page_miniature)
    }

    private fun showPageMiniature() {
        System.currentTimeMillis()
        val page = classSession.whiteboard[0]
        // With no content there is no size to scale from, so no dialog opens. For example, a
        // 1000×600 page gives 300×180 thumbnails.
        if (page.content == null) return
        // thumbnails are 30% of the page size
        val contentWidth = (page.content.width * 0.3f).toInt()
        val contentHeight = (page.content.height * 0.3f).toInt()
        val pageCount = classSession.whiteboard.pageCount
        val diskPages = SparseArray<File>()
        val memPages = SparseArray<Page>()
        for (i in 0 until pageCount) {
            val p = classSession.whiteboard[i]
            // SparseArray.put replaces an existing key, so if two pages share a page number, the
            // later index wins.
            memPages.put(p.pageNum, p)

        }
        val cacheManager = classSession.whiteboard.cacheManager
        val pages = cacheManager.listThumbnails()
        if (pages != null) {
            for (page in pages) {
                // toInt throws NumberFormatException on a file name that is not a plain integer,
                // and the dialog then never opens.
                val number = page.name.toInt()
                diskPages.put(number, page)
            }
        }
        val d = Dialog(mActivity, StyleRes.Base_Dialog)
        val parentLayout = LinearLayout(mActivity)

        //content list
        val listView = ListView(mActivity)
        listView.isScrollingCacheEnabled = false
        // The list position is passed straight to gotoPage, which assumes that row n shows page n.
        listView.setOnItemClickListener { parent, view, position, id ->
            classSession.whiteboard.gotoPage(position)
            d.dismiss()
        }
        val pageAdapter = PageAdapter(mActivity, diskPages, memPages, contentWidth, contentHeight, classSession)
        listView.dividerHeight = 0
        listView.adapter = pageAdapter
        // The list is exactly one thumbnail wide, and its height is the screen height minus 120dp.
        parentLayout.addView(listView, contentWidth, getContext().screenHeight - getContext().dp(120).toInt())
        val layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)

        // getView()!! throws if setView has cleared the view before a click.
        val anchor = getView()!!
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        val contentView = ContentView(parentLayout, 24)
        contentView.setAnchor(location[0].toFloat(), location[1].toFloat(), anchor.width, anchor.height)
        d.setContentView(contentView, layoutParams)
        d.setOnShowListener {


        }
        d.setCanceledOnTouchOutside(true)
        // With right gravity, x counts from the right edge, so the dialog sits one icon width plus
        // 12dp in from that edge.
        positionDialog(d, anchor.width + getContext().dp(12).toInt(), 0)
        // When the activity is finishing, the dialog is not shown and onDialogShow(true) is not
        // called either.
        if (!mActivity.isFinishing) {
            d.show()
            onDialogShow(true)
        }
        d.setOnDismissListener { onDialogShow(false) }
        val currPage = classSession.whiteboard[0]
        // The list scrolls so that the page number of the page at index 0 is visible when the
        // dialog opens.
        listView.setSelection(currPage.pageNum)
    }

    private fun positionDialog(dialog: Dialog, x: Int, y: Int) {
        val w = dialog.window!!
        val params = w.attributes
        w.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.onWindowAttributesChanged(params)
        w.setGravity(Gravity.RIGHT)

        params.x = x
        params.y = y
    }

    override fun getView(): View? {
        return view
    }


    /**
     * By default this callback does nothing, so a caller sets it to react when the dialog opens or
     * closes.
     */
    var onDialogShow: (Boolean) -> Unit = {}

    override fun setView(view: View?) {
        this.view = view
    }

    override fun onClick(view: View) {
        EventCollector.instance.track("course_skjm_Bhbyl")
        showPageMiniature()
    }
}
