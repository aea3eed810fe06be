/*
 * Binds each TeacherInfo row of a teacher list: avatar, name, online-state text and icon, rating
 * with its count, and an ask button. Tapping the button logs an event and opens the teacher info
 * through FdClassApi. The adapter looks FdClassApi up once from ARouter, and the result may be
 * null. updateState turns the parsed online status into the row's label and status icon.
 */
package com.dravotec.bussiness.ask

import android.support.v4.app.FragmentActivity
import android.widget.ImageView
import android.widget.RatingBar
import android.widget.TextView
import com.alibaba.android.arouter.launcher.ARouter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.quabetra.AppointmentLayouts
import com.quabetra.DrawableIds
import com.quabetra.ResourceIds
import com.quabetra.TeacherStateResources
import com.allalix.fudao.api.fudao.FdClassApi
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.common.check.ThrottleGuard
import com.allalix.fudao.common.weight.StatusIcons
import com.allalix.fudao.glide.showCircle
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherInfo
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherOnlineStatusDef
import io.reactivex.disposables.CompositeDisposable

class TeacherListAdapter(
        val activity: FragmentActivity,
        compositeDisposable: CompositeDisposable
) : BaseQuickAdapter<TeacherInfo, BaseViewHolder>(AppointmentLayouts.teacherListItem) {
    /**
     * This may be null. In that case the ask button still logs its event but opens nothing.
     */
    private val fdClassApi: FdClassApi? = ARouter.getInstance().navigation(FdClassApi::class.java)

    /**
     * The text and the icon are chosen separately. States 0 and 1 and any unlisted value fall back
     * to the default text, while the icon always comes from the raw state. For example, state 1
     * gives the default label with the StatusIcons icon for 1.
     */
    private fun updateState(holder: BaseViewHolder, state: Int) {
        val id = when (state) {
            0 -> TeacherStateResources.stateDefault
            2 -> TeacherStateResources.stateType2
            3 -> TeacherStateResources.stateType3
            else -> TeacherStateResources.stateDefault
        }
        val txt: CharSequence = holder.itemView.context.getText(id)
        holder.getView<TextView>(ResourceIds.stateTv).text = txt
        holder.getView<ImageView>(ResourceIds.stateIv).setImageResource(StatusIcons.iconRes(state))
    }

    override fun convert(helper: BaseViewHolder, item: TeacherInfo) {
        helper.getView<ImageView>(ResourceIds.teacherIconIv).showCircle(item.avatar, DrawableIds.avatarPlaceholder)
        helper.getView<TextView>(ResourceIds.teacherNameTv).text = item.displayName
        // The raw onlineStatus is parsed first, so updateState receives the parsed type value.
        updateState(helper, TeacherOnlineStatusDef.COMPANION.parser2TypeDef(item.onlineStatus))
        helper.getView<RatingBar>(ResourceIds.ratingBar).rating = item.judgementScore
        helper.getView<TextView>(ResourceIds.starCountTv).text = "${item.judgementCount}人评星"
        // A new listener is set on every bind, so a recycled row acts on the item it currently
        // shows.
        helper.getView<TextView>(ResourceIds.askTv).setOnClickListener {
            ThrottleGuard.throttle(
                    action = {
                        BossLogCollector.instance.logEvent("ljdy_lslb_ljdy_click")
                        activity.let {
                            // The cast requires the constructor's activity to be a BaseActivity;
                            // otherwise the click throws ClassCastException.
                            fdClassApi?.showTeacherInfo(item, it as BaseActivity)
                        }
                    }
            )

        }
    }
}
