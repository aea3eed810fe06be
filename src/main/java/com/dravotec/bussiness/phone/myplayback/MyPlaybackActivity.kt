/*
 * Shows a playback list whose type is picked from a popup under the title bar. Tapping the right
 * title marks it selected and opens PlayBackPopHelper with the type list. Picking a type dismisses
 * the popup and calls switchType. switchType stores the type, shows it as the title and replaces
 * the fragment in fragmentContainer with one from getFragment, tagged with the type. The popup
 * reads the current type through one callback and clears the selected state through another.
 * onCreate first clears any fragments left in the manager and then shows the initial type.
 */
package com.dravotec.bussiness.phone.myplayback

import android.os.Bundle
import android.support.v4.app.Fragment
import com.dravotec.bussiness.phone.PlayBackPopHelper
import com.allalix.fudao.resource2.R
import com.allalix.hfs.fudao.mvp.BaseActivity
import com.allalix.fudaoutil.extensions.replaceFragment
import com.allalix.hfs.fudao.widget.YxtitleBar3CH
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.TeacherPlaybackTypeDef

class MyPlaybackActivity : BaseActivity() {
    private lateinit var typeArray: List<String>
    private val popHelper: PlayBackPopHelper = PlayBackPopHelper()
    /**
     * Read by getFragment and by the popup's current-type callback, so switchType assigns it
     * before replacing the fragment.
     */
    private var currPlayType=""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_playback)
        findViewById<YxtitleBar3CH>(R.id.afdTitleBar).let {
            it.titleView.text = ""
        }
        typeArray = TeacherPlaybackTypeDef.COMPANION.values()
        findViewById<YxtitleBar3CH>(R.id.afdTitleBar).let { yxtitleBar3CH ->
            yxtitleBar3CH.rightTitleView.setOnClickListener {
                it.isSelected=true
                popHelper.showPop(this, typeArray, findViewById(R.id.afdTitleBar), {
                    popHelper.dismiss()
                    switchType(it)
                }, {
                    currPlayType
                }, {
                    findViewById<YxtitleBar3CH>(R.id.afdTitleBar).rightTitleView.isSelected=false
                })
            }
            yxtitleBar3CH.setRightTitleDrawableRight(R.drawable.ic_title_arrow)

        }
        val manager = supportFragmentManager
        // Restored fragments are removed with commitNow, which runs synchronously, so the manager
        // is empty before switchType replaces the content.
        manager.fragments.forEach {
            manager.beginTransaction().remove(it).commitNow()
        }
        switchType(currPlayType)

    }

    internal fun switchType(type: String) {
        currPlayType = type
        findViewById<YxtitleBar3CH>(R.id.afdTitleBar).let {
            it.titleView.text = type
        }
        // The type is also used as the fragment tag.
        replaceFragment(getFragment(), R.id.fragmentContainer, currPlayType)
    }

    private fun getFragment(): Fragment {
        return when (currPlayType) {
            ""-> PlaybackListFragment.newInstance(intArrayOf())
            ""->PlaybackListFragment.newInstance(intArrayOf())
            ""-> PlaybackListFragment.newInstance(intArrayOf())
            else -> PlaybackListFragment.newInstance(intArrayOf())
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the popup when the activity leaves the foreground, so it does not stay shown over
        // a paused window.
        popHelper.dismiss()
    }
}
