/*
 * Builds and drives a settings screen: it reflects the stored eye-protect state, shows or hides
 * entries by VIP status, phone-or-pad device and a settings flag, and sends clicks to cache
 * clearing, version checking or a SettingCallback host. onCreateView inflates the layout,
 * onActivityCreated sets up views, creates the presenter and subscribes to refresh events, and
 * onStart resolves the callback before any click can reach it. Cache size is read and cleared off
 * the main thread, and results are posted back only while a view still exists. The presenter
 * supplies the unsigned-protocol count through showUnSignCount, refreshed on each resume and on
 * every UnSignCountRefreshEvent.
 */
package com.allalix.fudao.setting

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import com.allalix.base.uiSubscribeByWithDefaults
import com.allalix.fudao.api.fudao.FudaoApi
import com.allalix.fudao.api.fudao.FudaoRTLogApi
import com.allalix.fudao.api.getService
import com.allalix.fudao.api.setting.SettingApi
import com.allalix.fudao.api.setting.VersionCheckApi
import com.allalix.fudao.common.bosslog.BossLogCollector
import com.allalix.fudao.exception.NotImplementionException
import com.allalix.fudao.log.EventCollector
import com.allalix.fudao.common.util.EyeProtectManager
import com.allalix.fudao.common.util.requestPermissions
import com.allalix.hfs.fudao.mvp.BaseDialogFragment
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.fudaoutil.extensions.formatFileSize
import com.allalix.fudaoutil.extensions.getVersionName
import com.allalix.fudaoutil.extensions.isFalse
import com.allalix.fudaoutil.extensions.isTrue
import com.allalix.fudaoutil.extensions.view.setClickListeners
import com.allalix.fudaoutil.util.ActivityUtil
import com.allalix.fudaoutil.util.DeviceUtil
import com.allalix.fudaoutil.util.FileCacheUtil
import com.allalix.fudaoutil.util.OverlayPermissionHelper
import com.allalix.fudaoutil.util.bindLifecycle
import com.allalix.hfs.fudao.datasource.DataSource
import com.allalix.hfs.fudao.datasource.EventBus
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.hfs.fudao.datasource.event.UnSignCountRefreshEvent
import com.allalix.yxdnaui.YxTitleBar1a
import com.allalix.yxsp.yxsp
import com.alibaba.android.arouter.launcher.ARouter
import java.lang.ref.WeakReference
import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.dip
import org.jetbrains.anko.doAsync
import org.jetbrains.anko.support.v4.supportFragmentUiThread
import org.jetbrains.anko.uiThread
import org.kodein.di.direct
import org.kodein.di.generic.instance

class SettingFragment : BaseFragment(), SettingContract.View {

    override lateinit var presenter: SettingContract.Presenter

    /**
     * Null until onStart resolves it from the parent fragment or activity. Click handlers use safe
     * calls, so a click before then does nothing.
     */
    private var callback: SettingCallback?=null

    /**
     * Resolved on first use, not at construction. It can be null, so every use goes through a null
     * check or safe call.
     */
    private val versionCheckApi by lazy {
        getService(VersionCheckApi::class.java )
    }
    /**
     * Taken from the Kodein module when the fragment is constructed. isPhone() on it drives most
     * of the layout rules below.
     */
    private val dataSource: DataSource = DataSourceKodeinHolder.module.direct.instance()

    @SuppressLint("SetTextI18n")
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // On API 23 and above, eye protect needs overlay permission. Without it the stored flag is
        // forced off, so a saved "on" never shows while the permission is missing.
        if (Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
            if (OverlayPermissionHelper.hasOverlayPermission(requireContext())){
                requireView().findViewById<ImageView>(SettingIds.eyeProtectImg).setImageDrawable(if (EyeProtectManager.isEyeProtectEnabled(requireContext())) loadDrawable(DrawableResources.eyeOpen) else loadDrawable(DrawableResources.eyeClosed))
            }else{
                requireView().findViewById<ImageView>(SettingIds.eyeProtectImg).setImageDrawable(loadDrawable(DrawableResources.eyeClosed))
                EyeProtectManager.setEyeProtectEnabled(requireContext(), false)
            }
        }else{
            // Below API 23 no overlay check is made, and the icon simply mirrors the stored state.
            requireView().findViewById<ImageView>(SettingIds.eyeProtectImg).setImageDrawable(if (EyeProtectManager.isEyeProtectEnabled(requireContext())) loadDrawable(DrawableResources.eyeOpen) else loadDrawable(DrawableResources.eyeClosed))
        }
        setupTitleBar()
        val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()
        // The teacher-phone entry needs a VIP on a phone. Using help needs a VIP on a pad.
        requireView().findViewById<TextView>(SettingIds.changeTeacherPhoneTx).visibility = if (userInfoCache.isVip() && dataSource.isPhone()) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(SettingIds.usinghelpTv).visibility = if (userInfoCache.isVip() && !dataSource.isPhone()) View.VISIBLE else View.GONE
        val settingApi = ARouter.getInstance().navigation(SettingApi::class.java)
        // The lesson protocol entry and its unsigned count share one rule: not VIP, setting
        // enabled and on a pad.
        requireView().findViewById<TextView>(SettingIds.hfsLessonProtocol).visibility = if (!userInfoCache.isVip() && settingApi.isSettingEnabled()&&!dataSource.isPhone() ) View.VISIBLE else View.GONE
        requireView().findViewById<TextView>(SettingIds.unSignCountTv).visibility = if (!userInfoCache.isVip() && settingApi.isSettingEnabled()&&!dataSource.isPhone()) View.VISIBLE else View.GONE

        setClickListeners(::onClick,
                requireView().findViewById(SettingIds.eyeProtectImg),
                requireView().findViewById(SettingIds.clearCacheTv),
                requireView().findViewById(SettingIds.checkVersionKey),
                requireView().findViewById(SettingIds.changePasswordTx),
                requireView().findViewById(SettingIds.changeTeacherPhoneTx),
                requireView().findViewById(SettingIds.usinghelpTv),
                requireView().findViewById(SettingIds.logoutBtn),
                requireView().findViewById(SettingIds.aboutBtn),
                requireView().findViewById(SettingIds.hfsLessonProtocol),
                requireView().findViewById(SettingIds.uploadTitleTv))
        requireView().findViewById<TextView>(SettingIds.versionTv).text = "版本：" + requireContext().getVersionName()
        // The red dot appears only for an available update that is not forced. checkVersion
        // removes it again.
        if (versionCheckApi!=null && versionCheckApi?.isUpdateAvailable().isTrue() && versionCheckApi?.isForceUpdate().isFalse()) {
            val textView = requireView().findViewById<TextView>(SettingIds.versionTv)
            val drawable = ContextCompat.getDrawable(requireContext(),DrawableResources.updateDot)
            drawable?.let {
                // setCompoundDrawables uses the drawable's own bounds, unlike the
                // WithIntrinsicBounds variant. Without setBounds the dot would have zero size and
                // not be drawn.
                it.setBounds(0,0,it.intrinsicWidth, it.intrinsicHeight)
                textView.setCompoundDrawables(null,null,it,null)
            }
            // The padding is in raw pixels, not dp.
            textView.compoundDrawablePadding = 4
        }

        // Runs in the background; the label is filled in later by the UI-thread block inside
        // loadCacheSize.
        loadCacheSize()

        // The presenter is created here, after the views are set up. onResume and the event
        // subscription both call into it, and onActivityCreated runs before onResume.
        presenter = SettingPresenter(this)

        //课程协议入口
        EventBus.observe(UnSignCountRefreshEvent::class.java).uiSubscribeByWithDefaults {
                    // Each refresh event asks the presenter for a fresh count, which comes back
                    // through showUnSignCount. bindLifecycle ties the subscription to this
                    // fragment's lifecycle.
                    presenter.getUnSignCount()
                }.bindLifecycle(this)
    }

    private fun setupTitleBar() {

        // A missing argument or missing bundle counts as the full-screen (non-dialog) mode.
        val isDialog = arguments?.getBoolean("asDialog") ?: false

        val titleBar: YxTitleBar1a = requireView().findViewById(SettingIds.titleBar)
        titleBar.titleView.text = "设置"
        if (isDialog) {
            titleBar.setBackgroundResource(DrawableResources.titleBarBackground)
            titleBar.leftIconView.visibility = View.GONE
            titleBar.rightIconView.setImageResource(DrawableResources.rightIcon)
            titleBar.leftIconView.setOnClickListener { }
            // In dialog mode the right icon closes the enclosing dialog fragment. If the parent is
            // not a BaseDialogFragment, the click does nothing.
            titleBar.rightIconView.setOnClickListener {
                (parentFragment as? BaseDialogFragment)?.dismiss()
            }
        } else {
            // Outside dialog mode, the left icon is hidden only on a pad.
            if (!dataSource.isPhone()){
                titleBar.leftIconView.visibility = View.GONE
                titleBar.leftIconView.setOnClickListener { }
            }

        }
        // On a pad and not in a dialog, the body gets 20dp side margins and its own
        // background. Layout params that carry no margins are wrapped so the margins can be set.
        if (!dataSource.isPhone()&&!isDialog){
            // Reusing existing MarginLayoutParams keeps their other fields. Any other type is
            // copied into a new MarginLayoutParams, which is then assigned back to the body below.
            val marginLayoutParams = when (val layoutParams = requireView().findViewById<FrameLayout>(SettingIds.body).layoutParams) {
                is ViewGroup.MarginLayoutParams -> {
                    layoutParams
                }
                else -> ViewGroup.MarginLayoutParams(layoutParams)
            }
            // dip converts dp to pixels for the current density. For example, 20dp at density 2.0
            // gives 40px on each side.
            marginLayoutParams.setMargins(requireContext().dip(20),0,requireContext().dip(20),0)
            requireView().findViewById<FrameLayout>(SettingIds.body).setPadding(requireContext().dip(10),0,requireContext().dip(2),0)
            requireView().findViewById<FrameLayout>(SettingIds.body).layoutParams = marginLayoutParams
            requireView().findViewById<FrameLayout>(SettingIds.body).setBackgroundResource(DrawableResources.bodyBackground)
            requireView().findViewById<LinearLayout>(SettingIds.settingsList).setBackgroundResource(ColorIds.settingsBackground)
        }
    }

    /**
     * 加载缓存大小
     */
    @SuppressLint("SetTextI18n")
    private fun loadCacheSize() {
        doAsync {
            // getCacheSize runs on the background thread. A zero or negative result is shown as
            // "0.00B"; any larger value goes through formatFileSize.
            val size = FileCacheUtil.getCacheSize(context)
            uiThread {
                if (size <= 0)
                    // view may already be null if the fragment's view was destroyed while the size
                    // was computed, so the update is skipped.
                    view?.findViewById<TextView>(SettingIds.cacheSizeTv)?.text = "0.00B"
                else
                    view?.findViewById<TextView>(SettingIds.cacheSizeTv)?.text = size.formatFileSize()
            }
        }
    }

    /**
     * 清理缓存
     */
    @SuppressLint("SetTextI18n")
    private fun clearCache() {
        showProgress("正在清理，请稍等...")
        // The first lambda handles any exception thrown while clearing. It prints the trace, then
        // posts to the UI thread through a weak reference to the fragment to close the progress
        // dialog and reset the label.
        doAsync({
            it.printStackTrace()
            AnkoAsyncContext(WeakReference(this)).supportFragmentUiThread {
                dismissProgress()
                view?.findViewById<TextView>(SettingIds.cacheSizeTv)?.text = "0.00B"
            }
        }) {
            val context = activity
            // With no activity, nothing is cleared; only the progress dialog opened above is
            // closed.
            if (context == null){
                uiThread {
                    dismissProgress()
                }
            }else {
                val startMil = System.currentTimeMillis()
                FileCacheUtil.clearCache(context)
                // Both file cache and the current user's preferences are cleared in the same
                // background pass.
                clearPreferences()
                val distance = System.currentTimeMillis() - startMil
                val ratio = 2000L
                // The progress dialog stays up for at least 2000 ms. If clearing took 500 ms, the
                // thread sleeps a further 1500 ms before the UI update.
                if (distance < ratio) {
                    Thread.sleep(ratio - distance)
                }
                uiThread {
                    dismissProgress()
                    view?.findViewById<TextView>(SettingIds.cacheSizeTv)?.text = "0.00B"
                }
            }
        }
    }

    /**
     * context!! throws if the fragment is detached. When called from clearCache, that exception
     * lands in clearCache's error handler.
     */
    internal fun clearPreferences(){
        val fudaoApi  = ARouter.getInstance().navigation(FudaoApi::class.java)
        // The preferences file is keyed by the user name, so only the current user's entries are
        // cleared.
        context!!.yxsp(fudaoApi.getUserName(), Context.MODE_PRIVATE).clear()
    }



    private fun loadDrawable(resId: Int): Drawable {
        // The !! makes a missing drawable throw right away instead of yielding a null icon.
        return ContextCompat.getDrawable(requireContext(), resId)!!
    }

    private fun onClick(view: View) {
        when (view.id) {
            SettingIds.eyeProtectImg -> {
                BossLogCollector.instance.logEvent("wd_szym_hyms_click")
                EventCollector.instance.track("other_szym_Bhyms")
                // On API 23 and above without overlay permission, the user gets a toast and the
                // permission request. The icon stays unchanged until they tap again.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (OverlayPermissionHelper.hasOverlayPermission(requireContext())) {
                        // toggleEyeProtect returns the new state, and the icon is chosen from that
                        // returned value.
                        requireView().findViewById<ImageView>(SettingIds.eyeProtectImg).setImageDrawable(if (EyeProtectManager.toggleEyeProtect(requireContext())) loadDrawable(DrawableResources.eyeOpen) else loadDrawable(DrawableResources.eyeClosed))
                    } else {
                        toast(getString(SettingResIds.resId))
                        OverlayPermissionHelper.requestOverlayPermission(requireContext())
                    }
                }else{
                    // Below API 23 the toggle goes through updateEyeProtectIcon, where the device
                    // type decides whether overlay permission is checked.
                    updateEyeProtectIcon()
                }
            }
            SettingIds.clearCacheTv -> {
                BossLogCollector.instance.logEvent("wd_szym_qchc_click")
                clearCache()
            }
            SettingIds.checkVersionKey -> {
                BossLogCollector.instance.logEvent("wd_szym_gwpf_click")
                // checkVersion runs only after WRITE_EXTERNAL_STORAGE is granted.
                requestPermissions(arrayOf(Manifest.permission.WRITE_EXTERNAL_STORAGE), onPermissionGrantedAction = ::checkVersion)
            }
            SettingIds.changeTeacherPhoneTx -> {
                callback?.gotoChangePhone()
            }
            SettingIds.changePasswordTx -> {
                BossLogCollector.instance.logEvent("wd_szym_xgmm_click")
                callback?.gotoChangePassword()
            }
            SettingIds.logoutBtn -> {
                BossLogCollector.instance.logEvent("wd_szym_tcdl_click")
                // Logging out and other navigation are left to the host that implements
                // SettingCallback.
                callback?.onLogout()
            }
            SettingIds.usinghelpTv -> {
                callback?.gotoUsingHelp()
            }
            SettingIds.aboutBtn -> {
                BossLogCollector.instance.logEvent("wd_szym_gyhfsfd_click")
                callback?.gotoAbout()
            }
            SettingIds.hfsLessonProtocol->{
                BossLogCollector.instance.logEvent("wd_szym_gkxy_click")
                EventCollector.instance.track("other_szym_Bgkxx")
                callback?.gotoLessonProtocolListPage()
            }
            SettingIds.unSignCountTv->{
                BossLogCollector.instance.logEvent("wd_szym_gkxy_click")
                EventCollector.instance.track("other_szym_Bgkxx")
                callback?.gotoLessonProtocolListPage()
            }
            SettingIds.uploadTitleTv->{
                BossLogCollector.instance.logEvent("wd_szym_sbyc_click")
                // The log API may be absent, and the safe call then skips it. The toast is still
                // shown whenever the activity is valid.
                ARouter.getInstance().navigation(FudaoRTLogApi::class.java)?.setPrintEnabled(false)
                if (ActivityUtil.isActivityValid(activity)){
                    Toast.makeText(activity,"上传成功，谢谢您的上报，我们会尽快解决该问题。",Toast.LENGTH_LONG).show()
                }

            }

        }
    }

    private fun updateEyeProtectIcon(){
        // Tablets and foldables need overlay permission to toggle and only get a toast without it.
        // Any other device toggles with no permission check.
        if (DeviceUtil.isTablet()){
            if (OverlayPermissionHelper.hasOverlayPermission(requireContext())) {
                requireView().findViewById<ImageView>(SettingIds.eyeProtectImg).setImageDrawable(if (EyeProtectManager.toggleEyeProtect(requireContext())) loadDrawable(DrawableResources.eyeOpen) else loadDrawable(DrawableResources.eyeClosed))
            }else{
                toast(getString(SettingResIds.resId))
                return
            }
        }else if (DeviceUtil.isFoldable()){
            if (OverlayPermissionHelper.hasOverlayPermission(requireContext())) {
                requireView().findViewById<ImageView>(SettingIds.eyeProtectImg).setImageDrawable(if (EyeProtectManager.toggleEyeProtect(requireContext())) loadDrawable(DrawableResources.eyeOpen) else loadDrawable(DrawableResources.eyeClosed))
            }else{
                toast(getString(SettingResIds.resId))
                return
            }
        }else{
            requireView().findViewById<ImageView>(SettingIds.eyeProtectImg).setImageDrawable(if (EyeProtectManager.toggleEyeProtect(requireContext())) loadDrawable(DrawableResources.eyeOpen) else loadDrawable(DrawableResources.eyeClosed))
        }
    }

    private fun checkVersion() {
        // Removes the update dot set in onActivityCreated before the check starts.
        requireView().findViewById<TextView>(SettingIds.versionTv).setCompoundDrawables(null,null,null,null)
        // Any update dialog already open is closed before a new check begins.
        versionCheckApi?.dismissUpdateDialog()
        // The fragment's composite disposable is passed along, so the check's subscriptions belong
        // to this fragment.
        versionCheckApi?.checkUpdate(requireContext(),this.compositeDisposable(),true, false, null)
    }


    override fun onResume() {
        super.onResume()
        // The count is fetched only while the protocol entry is visible, that is, when the
        // non-VIP, setting-enabled, pad rule held. Doing it on each resume refreshes the count
        // after returning from the protocol list.
        if (view?.findViewById<TextView>(SettingIds.hfsLessonProtocol) != null && view?.findViewById<TextView>(SettingIds.hfsLessonProtocol)?.visibility == View.VISIBLE)
            presenter.getUnSignCount()
    }

    override fun onStart() {
        super.onStart()
        // A parent fragment that implements SettingCallback wins over the activity. The lookup is
        // repeated on every start.
        callback = (parentFragment as? SettingCallback)?: (activity as? SettingCallback)
        // Fails fast when neither container implements the callback, rather than silently ignoring
        // clicks.
        if (callback == null) throw NotImplementionException("parent container of settingfragment must implement SettingCallback !")
    }

    @SuppressLint("SetTextI18n")
    override fun showUnSignCount(unSignCount: Int) {
        // Zero or negative counts hide the badge. A count of 3 shows the badge with the text
        // "待确认3".
        if (unSignCount <= 0) {
            requireView().findViewById<TextView>(SettingIds.unSignCountTv).visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(SettingIds.unSignCountTv).visibility = View.VISIBLE
            requireView().findViewById<TextView>(SettingIds.unSignCountTv).text = "待确认$unSignCount"
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(SettingLayouts.fragmentSetting, container, false)
    }

}
