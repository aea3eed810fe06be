/*
 * Shows a full-screen dropdown popup that lists string options, puts a check mark on the option
 * the caller reports as current, and passes the tapped option back to the caller. The adapter and
 * the popup are built only on the first showPop call and reused after that. Because of this, the
 * callbacks given on that first call stay in effect, and later calls only replace the list. The
 * adapter asks currType each time it binds a row, so the check mark follows the caller's value
 * whenever rows are rebound.
 */
package com.dravotec.bussiness.phone

import android.app.Activity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.allalix.fudao.R
import com.allalix.yxdnaui.YxPop

class PlayBackPopHelper {

    /**
     * Built once by showPop and kept, so every later showPop reopens the same popup.
     */
    private var popWindow: YxPop? = null

    private var adapter: ClassTypeAdapter? = null

    fun dismiss() {
        popWindow?.dismiss()
    }


    /**
     * The adapter takes onItemClick and currType only when it is first created. The popup takes
     * dismissListener only when it is first built.
     */
    fun showPop(activity: Activity, list: List<String>, anchor: View, onItemClick: (String) -> Unit, currType: () -> String = { "" }, dismissListener: () -> Unit = {}) {

        if (adapter == null) {
            adapter = ClassTypeAdapter(onItemClick, currType)
        }
        if (popWindow == null) {
            popWindow = YxPop.Builder(activity).apply {
                setLayoutId(R.layout.pop_playback_type) { view: View?, pop: YxPop ->
                    if (view != null) {
                        // Tapping the full-screen background dismisses the popup, which also fires
                        // the dismiss listener set below.
                        view.findViewById<View>(R.id.playback_popBgView).setOnClickListener {
                            pop.dismiss()
                        }
                        view.findViewById<RecyclerView>(R.id.playback_typeRv).let {

                            it.layoutManager = LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false)
                            // The RecyclerView shares the helper's adapter, so the setNewData
                            // calls in showPop update this list.
                            it.adapter = this@PlayBackPopHelper.adapter
                        }
                    }
                }
                setHeight(ViewGroup.LayoutParams.MATCH_PARENT)
                setWidth(ViewGroup.LayoutParams.MATCH_PARENT)
                setDismissListener { dismissListener() }
            }.build()
        }
        // The rows are replaced on every call before showing, so the popup always reflects the
        // latest list, including the check-mark state.
        adapter?.setNewData(list)
        adapter?.notifyDataSetChanged()
        popWindow?.showAsDropDown(anchor)
    }

    inner class ClassTypeAdapter(private val onItemClick: (String) -> Unit, private val currType: () -> String = { "" }) : BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_playback_type) {

        override fun convert(helper: BaseViewHolder, item: String) {
            helper.getView<LinearLayout>(R.id.playback_typeLl).setOnClickListener {
                onItemClick(item)
            }
            helper.getView<TextView>(R.id.palyback_typeTv).text = item
            helper.getView<ImageView>(R.id.playback_typeIv).let {
                // The row shows as checked only when its text exactly matches the current value at
                // bind time.
                if (currType() == item)
                    it.setImageResource(R.drawable.playback_type_checked)
                else
                    it.setImageResource(R.drawable.playback_type_unchecked)
            }
        }
    }
}
