/*
 * Shows the second contract step: the signature picture, if the host holds one, and a next button
 * that moves on only once a signature exists. The host is the parent fragment or the activity,
 * whichever implements ContractNavigator. Tapping the picture opens the hand-writing pad, and
 * signatureUrlOf reads the signature back from that same host, so the pad must store it there.
 */
package com.allalix.fudao.setting.contract

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.allalix.button.YxButton
import com.allalix.fudao.setting.R
import com.allalix.fudaoutil.extensions.view.clickWithTrigger
import com.allalix.hfs.fudao.mvp.BaseFragment

/**
 * Step two of the contract confirmation: the signer's hand-written signature, shown once made.
 */
class ConfirmTwoFragment : BaseFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.setting_fragment_confirm_two, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // A parent fragment, when present, is taken over the activity, and the one chosen must
        // implement ContractNavigator or the cast throws.
        val navigator = (parentFragment ?: activity) as ContractNavigator
        val signatureUrl = signatureUrlOf(this)
        if (signatureUrl.isNotEmpty()) {
            // The stored value is a file URI string, and only its path part is passed to the
            // decoder, which reads the picture from disk.
            requireView().findViewById<ImageView>(R.id.signatureIv)
                    .setImageBitmap(BitmapFactory.decodeFile(Uri.parse(signatureUrl).path))
        }
        requireView().findViewById<View>(R.id.signatureIv).clickWithTrigger { navigator.addHandWriteFragment() }
        requireView().findViewById<YxButton>(R.id.nextBtn).clickWithTrigger {
            // The signature is read again at click time, so one made on the pad after this view
            // was built still counts.
            if (signatureUrlOf(this).isEmpty()) toast("请先签名") else navigator.addStepThreeFragment()
        }
    }
}

/** The signature the contract host keeps, or "" before one is made. */
internal fun signatureUrlOf(step: BaseFragment): String =
        (step.parentFragment as? ContractConfirmFragment)?.signatureUrl
                ?: (step.activity as? ContractConfirmActivity)?.signatureUrl ?: ""
