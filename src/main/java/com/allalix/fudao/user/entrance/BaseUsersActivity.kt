/*
 * Hosts the user entry flow in one fragment container. It starts with either a password-reset
 * screen or a user-type picker, and the UsersNavigator calls then push login, register or reset
 * screens onto the back stack. A back-stack listener rewrites the header title after each change.
 * A user info cache from the data-source DI container feeds that title and is adjusted in onPause
 * when the activity finishes.
 */
package com.allalix.fudao.user.entrance

import android.content.Intent
import android.os.Bundle
import android.support.transition.Fade
import android.support.transition.TransitionManager
import android.support.v4.app.Fragment
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.allalix.fudao.hfslogin.LoginSdk
import com.allalix.fudao.user.LayoutIds
import com.allalix.fudao.user.UserTypeFragment
import com.allalix.fudao.user.UsersNavigator
import com.allalix.fudao.user.ViewIdRes
import com.allalix.fudao.user.login.LoginFragment
import com.allalix.fudao.user.password.ResetPasswordFragment
import com.allalix.fudao.user.register.RegisterFragment
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.addFragment
import com.allalix.fudaoutil.extensions.replaceWithBackstack
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.transition.ExcludeFadeTransition
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.TT
import org.kodein.di.TypeReference
import org.kodein.di.direct

abstract class BaseUsersActivity : BaseActivity(), UsersNavigator {

    /**
     * Subclassed so the generic UserInfoCache type survives erasure for the Kodein lookup.
     */
    private class BaseUserInfoCacheType : TypeReference<UserInfoCache>()

    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.dkodein
            .Instance(TT(BaseUserInfoCacheType()), null)

    /**
     * Runs from the back-stack listener, so the title follows whichever fragment sits in the
     * container after a push or pop. Login titles depend on statusCode: 1, 2 and 3 each have their
     * own text, and any other code gives an empty title.
     */
    private fun updateTitle() {
        val fragment = this@BaseUsersActivity.supportFragmentManager.findFragmentById(ViewIdRes.fragmentContainer)
        val title = when {
            fragment is LoginFragment -> when (userInfoCache.statusCode) {
                1 -> "教师登录"
                2 -> "学生登录"
                3 -> "家长登录"
                else -> ""
            }
            fragment is RegisterFragment -> "注册"
            fragment is ResetPasswordFragment -> "找回密码"
            else -> ""
        }
        val tabLayout = findViewById<RelativeLayout>(ViewIdRes.titleLayout)
        val beginDelayedTransition = ExcludeFadeTransition().apply {
            setMode(Fade.IN or Fade.OUT)
        }
        // Must run before the text changes so that the fade animates the title swap inside the
        // title layout.
        TransitionManager.beginDelayedTransition(tabLayout, beginDelayedTransition)
        findViewById<TextView>(ViewIdRes.titleTv).let {
            it.text = title
        }
    }

    private fun showFragment(fragment: Fragment) {
        // Each back-stack entry is tagged with the fragment's simple class name.
        replaceWithBackstack(fragment, ViewIdRes.fragmentContainer, fragment::class.java.simpleName)
    }


    override fun gotoLogin() {
        showFragment(LoginFragment())
    }

    open fun gotoPrivaryPolicy() {
        startActivity(Intent(this@BaseUsersActivity, WebViewActivity::class.java))
    }

    override fun gotoRegister() {
        showFragment(RegisterFragment())
    }

    override fun gotoResetPassword() {
        showFragment(ResetPasswordFragment())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activityUsers)
        LoginSdk.Companion.setEnabled(false)
        findViewById<ImageView>(ViewIdRes.backIv).onClick {
            onBackPressed()
        }
        // Fragments are added only on a fresh start, because after recreation the fragment manager
        // restores them and adding again would stack duplicates. The reset extra skips the
        // user-type picker.
        if (savedInstanceState == null && intent.getBooleanExtra("is_reset_key", false)) {
            addFragment(ResetPasswordFragment(), ViewIdRes.fragmentContainer)
        } else if (savedInstanceState == null) {
            addFragment(UserTypeFragment(), ViewIdRes.fragmentContainer)
        }
        supportFragmentManager.addOnBackStackChangedListener {
            updateTitle()
        }
    }

    override fun onPause() {
        super.onPause()
        // Runs only when the activity is really closing, not when it is merely paused. For
        // example, a true flag with getUserType() returning 2 ends with the flag false.
        if (isFinishing) {
            // On leaving, the flag stays set only for user type 1
            if (userInfoCache.useTeacherUrl) {
                userInfoCache.useTeacherUrl = userInfoCache.getUserType() == 1
            } else {
                userInfoCache.useTeacherUrl = false
            }
        }
    }

}
