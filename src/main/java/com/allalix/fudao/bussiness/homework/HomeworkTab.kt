/*
 * Provides a tab bar entry whose page fragment comes from a router-supplied homework service, and
 * which can hold up leaving the tab. Before switching away from an open rough-book fragment, it
 * asks for confirmation, and only the confirm button performs the switch.
 */
package com.allalix.fudao.bussiness.homework

import android.content.Context
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.widget.Toast
import com.vellevia.R
import com.alibaba.android.arouter.launcher.ARouter
import com.allalix.fudao.api.fragmentOrEmpty
import com.allalix.fudao.api.homework.HomeworkApi
import com.allalix.fudao.bussiness.main.DefaultTab
import com.allalix.fudao.bussiness.main.Tab
import com.allalix.fudao.bussiness.main.TabBar
import com.allalix.yxdnaui.showDialogView1aFromView

class HomeworkTab(context: Context, attributeSet: AttributeSet?) : DefaultTab(context, attributeSet) {
    override fun reset() {

    }

    /**
     * This may be null when the router finds no provider, so every use goes through a safe call.
     */
    private val homeworkApi:HomeworkApi? = ARouter.getInstance().navigation(HomeworkApi::class.java)

    /**
     * The fragment is looked up once, on first access, and onPreCheck also triggers that access.
     */
    private val fragmentLazy = lazy {
        homeworkApi?.findFragmentById(R.id.pageContainer).fragmentOrEmpty()
    }

    override val fragment: Fragment by fragmentLazy

    override fun onPreCheck(targetTab: Tab, tabBar: TabBar): Boolean {
        if (this == targetTab) {
            return true
        }
        // show() does not wait for the user, so true is returned before they answer. The continue
        // button does nothing.
        if (homeworkApi?.isRoughBookFragment(fragment) == true) {
            showDialogView1aFromView(this) {
                setDialogTitle("退出作业？")
                setContent("再坚持一下就可以完成作业啦~")
                positiveButton("退出") {
                    Toast.makeText(context, "本次作答记录已保存", Toast.LENGTH_SHORT).show()
                    tabBar.selectTab(targetTab)
                }
                negativeButton("继续作答") {
                }
            }.show()
            return true
        }
        return false
    }
}
