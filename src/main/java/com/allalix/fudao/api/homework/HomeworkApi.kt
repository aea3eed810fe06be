/*
 * Declares an ARouter provider contract for homework screens: opening a homework page or a URL,
 * previewing images, and hosting a rough-book fragment. Callers can show that fragment in a
 * container, later look it up by container id, check it with isRoughBookFragment, and clear a
 * rough book by its id.
 */
package com.allalix.fudao.api.homework

import android.content.Context
import android.support.annotation.IdRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import com.alibaba.android.arouter.facade.template.IProvider
import com.allalix.fudao.common.weight.preview.PreviewModel
import com.allalix.hfs.fudao.mvp.BaseFragment

interface HomeworkApi : IProvider {
    fun openHomeworkPage(context: Context, homeworkId: String, title: String)
    fun previewImage(context: Context, previewModel: PreviewModel)
    /**
     * The roughId callback defaults to a no-op, so callers may leave it out.
     */
    fun showRoughBookFragment(fragmentManager: FragmentManager, add2Top: Boolean,
                              @IdRes containerId: Int, roughId: (String) -> Unit = {})

    fun findFragmentById(@IdRes resource: Int): Fragment?

    fun isRoughBookFragment(fragment: Fragment): Boolean
    fun clearRoughBook(roughBookId: String)
    fun createPreviewFragment(context: Context, preview: PreviewModel): BaseFragment
    fun openUrl(url: String, title: String, context: Context)
}
