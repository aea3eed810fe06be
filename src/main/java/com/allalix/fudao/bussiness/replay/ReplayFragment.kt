/*
 * Shows a replay list in a child container with a total count, and lets the user switch the type
 * code through a dropdown popup. When the view is created, it embeds the list for code 2 and asks
 * the presenter for code 2's total. Each popup option then relabels the selector, swaps the child
 * list and reloads the total for its own code. The presenter must be assigned before the view is
 * created, because onViewCreated calls it, and results come back through showTotal.
 */
package com.allalix.fudao.bussiness.replay

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.alibaba.android.arouter.launcher.ARouter
import com.vellevia.R
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.fudaoutil.extensions.replaceChildFragment
import com.allalix.fudaoutil.extensions.view.Direction
import com.allalix.fudaoutil.extensions.view.setCompoundDrawable
import org.jetbrains.anko.dip
import kotlinx.android.synthetic.main.fragment_replay.*
import kotlinx.android.synthetic.main.pop_class.view.*

class ReplayFragment : com.allalix.hfs.fudao.mvp.BaseFragment(), ReplayContract.View {

    override lateinit var presenter: ReplayContract.Presenter

    // Built on the first selector tap and reused afterwards, so the popup and its listeners are
    // created once per fragment instance.
    private var selectPop: com.allalix.yxdnaui.YxPop? = null
    // Looked up through ARouter when the fragment is constructed; the type is nullable, so every
    // use goes through a safe call.
    private val replayApi: com.allalix.fudao.api.replay.ReplayApi? =
            ARouter.getInstance().navigation(com.allalix.fudao.api.replay.ReplayApi::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_replay, container, false)
    }


    override fun onViewCreated(view: android.view.View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Code 2 matches the code passed to loadTotal below, so the first list and the first count
        // describe the same type.
        addChildFragment(
                replayApi?.createReplayFragment(2).fragmentOrEmpty(),
                R.id.container)
        selectClassTv.setOnClickListener {
            showSelectPop()
            selectClassTv.setCompoundDrawable(R.drawable.screen_shouqi, Direction.RIGHT)
        }
        presenter.loadTotal(2)
    }

    override fun showTotal(total: Int) {
        totalTv.text = "共有视频回放：${total}"
    }

    @SuppressLint("InflateParams")
    private fun showSelectPop() {
        if (selectPop == null) {
            selectPop = com.allalix.yxdnaui.YxPop.Builder(requireActivity())
                    .setLayoutId(R.layout.pop_class) { popView, popAwareWindow ->
                        if (popView != null) {

                            popView.formalClassTv.setOnClickListener {
                                // The synthetic lookup can yield null once the fragment's view is
                                // gone; then the popup is only closed and nothing is reloaded.
                                val selectClassTv = this@ReplayFragment.selectClassTv
                                            ?: run {
                                                popAwareWindow.dismiss()
                                                return@setOnClickListener
                                            }
                                selectClassTv.text = "正式课"
                                // The four options send codes 2, 1, 3 and 4 in listener order, and
                                // the label set just before becomes the selector's text.
                                loadReplayList(2)
                            }
                            popView.trialClassTv.setOnClickListener {
                                val selectClassTv = this@ReplayFragment.selectClassTv
                                            ?: run {
                                                popAwareWindow.dismiss()
                                                return@setOnClickListener
                                            }
                                selectClassTv.text = "试听课"
                                loadReplayList(1)
                            }
                            popView.answerClassTv.setOnClickListener {
                                val selectClassTv = this@ReplayFragment.selectClassTv
                                            ?: run {
                                                popAwareWindow.dismiss()
                                                return@setOnClickListener
                                            }
                                selectClassTv.text = "答疑课"
                                loadReplayList(3)
                            }
                            popView.softTestClassTv.setOnClickListener {
                                val selectClassTv = this@ReplayFragment.selectClassTv
                                            ?: run {
                                                popAwareWindow.dismiss()
                                                return@setOnClickListener
                                            }
                                selectClassTv.text = "软测课"
                                loadReplayList(4)
                            }
                        }


                    }.setDismissListener {
                        // Restores the expand icon when the popup closes, undoing the collapse
                        // icon set when it was opened.
                        selectClassTv.setCompoundDrawable(
                                R.drawable.screen_zhankai,
                                Direction.RIGHT)
                    }.build()
        }
        // Anchors the popup below the selector, shifted left by 20 dp converted to pixels for the
        // current screen density.
        selectPop?.showAsDropDown(selectClassTv, requireActivity().dip(-20), 0)
    }

    // Shared by every popup option: closes the popup, resets the arrow icon, puts a list for the
    // new code in the container, then reloads the count for that same code.
    private fun loadReplayList(type: Int) {
        selectPop?.dismiss()
        selectClassTv.setCompoundDrawable(
                R.drawable.screen_zhankai,
                Direction.RIGHT)
        replaceChildFragment(
                replayApi?.createReplayFragment(type).fragmentOrEmpty(),
                R.id.container)
        presenter.loadTotal(type)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
