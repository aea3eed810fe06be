/*
 * Hosts a PlaybackListFragment as a child in this fragment's fragmentContainer, and runs the
 * layout's MsgView only while the fragment is resumed. On first activity creation it either takes
 * the child that the child fragment manager restored or creates a new one with the type array {1,
 * 3} and false, then adds it. If the field already holds a child, that same instance is put back
 * into the container.
 */
package com.dravotec.bussiness.phone.myask

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dravotec.bussiness.phone.myplayback.PlaybackListFragment
import com.allalix.fudao.common.weight.MsgView
import com.allalix.fudao.resource2.R
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.addChildFragment
import com.allalix.fudaoutil.extensions.replaceChildFragment

class TeacherAskListFragment : BaseFragment() {

    /**
     * Outlives the view, so a reattached fragment reuses this child instead of building another.
     */
    private var playbackFragment: PlaybackListFragment? = null
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        if (playbackFragment == null) {
            val id = R.id.fragmentContainer
            // Reuse the restored child fragment if there is one, otherwise create and add a new one
            playbackFragment = (if (savedInstanceState != null) {
                // After recreation the child manager has already restored the child, so adding a
                // new one would stack a second fragment in the container.
                childFragmentManager.findFragmentById(id) as PlaybackListFragment?
            } else null) ?: PlaybackListFragment.newInstance(intArrayOf(1, 3), false).apply {
                this@TeacherAskListFragment.addChildFragment(this, id)
            }
        } else replaceChildFragment(playbackFragment!!, R.id.fragmentContainer, null)

    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_teacher_ask_list, container, false)
    }

    override fun onPause() {
        super.onPause()
        // Paired with start in onResume, so the MsgView runs only while the fragment is resumed.
        view!!.findViewById<MsgView>(R.id.msgView)!!.dispose()
    }

    override fun onResume() {
        super.onResume()
        view!!.findViewById<MsgView>(R.id.msgView)!!.start()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

}
