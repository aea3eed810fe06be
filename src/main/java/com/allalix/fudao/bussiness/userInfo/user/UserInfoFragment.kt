/*
 * Fragment that shows the user's profile screen as the View half of the contract.
 * onActivityCreated creates the presenter and an ImagePicker, and each file the picker returns
 * goes to presenter.uploadAvatar. Tapping the top background opens a popup offering camera or
 * gallery as the image source. onResume calls presenter.start only when the cached user is not
 * online. Both lateinit fields are set in onActivityCreated, so they must be assigned before
 * onResume or a popup tap reads them.
 */
package com.allalix.fudao.bussiness.userInfo.user

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.vellevia.R
import com.allalix.fudao.common.util.CustomGranterUtils
import com.allalix.fudao.common.util.ImagePicker
import com.allalix.fudao.glide.showCircle
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.YxPop
import kotlinx.android.synthetic.main.fragment_user_info.*
import org.jetbrains.anko.dip
import org.kodein.di.direct
import org.kodein.di.generic.instance

class UserInfoFragment : BaseFragment(), UserInfoContract.View {
    /**
     * Resolved from the data-source Kodein module once, when the fragment is constructed.
     */
    private val userInfoCache: UserInfoCache = DataSourceKodeinHolder.module.direct.instance()


    override lateinit var presenter: UserInfoContract.Presenter
    private lateinit var imagePicker: ImagePicker


    override fun onResume() {
        super.onResume()

        // The true branch is empty, so only an offline cached user triggers presenter.start here.
        when (userInfoCache.isOnline) {
            true -> {
            }

            false -> {
                presenter.start()
            }
        }

    }

    private var popup: YxPop? = null

    private fun showImagePickPop() {
        // The popup is built on the first tap and reused afterwards, because the elvis operator
        // keeps an existing instance.
        popup = popup ?: YxPop.Builder(requireActivity()).apply {
            setLayoutId(R.layout.popup_take_picture) { v, popWindow ->
                v?.let {
                    it.findViewById<TextView>(R.id.fromCamera)?.let { iv ->
                        iv.onClick {
                            imagePicker.pickFromCamera()
                            popWindow.dismiss()
                        }
                    }
                    it.findViewById<TextView>(R.id.fromPhoto).onClick {
                        // Gallery access first requests the storage permission, and
                        // pickFromGallery runs only inside the request callback, while the popup
                        // is dismissed right away in either case.
                        CustomGranterUtils.create(requireActivity()).apply {
                            setFlag(false)
                            setTag("change_the_avatar")
                            setPermission(WRITE_EXTERNAL_STORAGE)
                            request {
                                imagePicker.pickFromGallery()
                            }
                        }
                        popWindow.dismiss()
                    }
                }
            }
            setWidth(requireActivity().dip(195))
            setFocusable(true)
        }.build()

        // Anchored below the avatar, shifted 80dp left and 15dp down.
        popup?.showAsDropDown(avatar, -requireActivity().dip(80), requireActivity().dip(15))

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        presenter = UserInfoPresenter(this)
        titleBar.run {
            titleView.text = "我的资料"
            leftIconView.visibility = View.GONE
        }
        // Results from both the camera and the gallery arrive here and go straight to the
        // presenter for upload.
        imagePicker = ImagePicker.create(requireActivity(), false).apply {
            setOnImagePicked {
                presenter.uploadAvatar(it)
            }
        }
        topBg.onClick {
            showImagePickPop()
        }
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_user_info, container, false)
    }


    override fun showAvatar(avatarUrl: String?) {
        // A null URL falls back to the bundled default avatar drawable instead of loading an
        // image.
        avatarUrl?.let {
            avatar.showCircle(it, R.drawable.default_avatar)
        } ?: run {
            avatar.setImageResource(R.drawable.default_avatar)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun showUserName(name: String?) {

    }
}
