/*
 * Shows the payment screen's dialogs for an activity: a notice, a bottom sheet with two coupon
 * tabs, and a name and phone form whose values persist through YxSP. showCouponsDialog stores its
 * dialog in couponDialog so that dismissCouponDialog can close it later, so those two calls must
 * come in that order. The form is prefilled from the saved strings and checked on submit. Only
 * when every check passes does it save the values, invoke the caller's callback and dismiss.
 */
package com.allalix.fudao.bussiness.account.cmbcpayment

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.support.v4.view.ViewPager
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import com.allalix.fudao.res.R
import com.allalix.fudao.tuition.coupon.record.PaymentCouponFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.fudaoview.weight.BottomDialog
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.CouponsEntity
import com.allalix.hfs.fudao.datasource.di.dataSourceKodein
import com.allalix.yxdnaui.TabLayout
import com.allalix.yxdnaui.showCustomDialog
import com.allalix.yxdnaui.showDialogView2b
import com.allalix.yxsp.YxSP
import java.util.regex.Pattern
import org.kodein.di.direct
import org.kodein.di.generic.instance

class PaymentHelper(private val activity: FragmentActivity) {
    lateinit var couponDialog: BottomDialog
    /**
     * Resolved from the Kodein container when the helper is built, and backs both saveString and
     * getSavedString.
     */
    private val yxSP: YxSP = dataSourceKodein().direct.instance()
    fun saveString(key: String, value: String) {
        yxSP.putString(key, value)
    }

    fun getSavedString(key: String): String {
        // An absent key reads as the empty default rather than null.
        return yxSP.getString(key, "")
    }

    fun showNotSupportDialog() {
        activity.showDialogView2b {
            setContent("尊敬的用户您好，度小满分期暂不支持pad端支付，建议您通过手机支付获取更好的体验")
        }.display()
    }

    class CouponsPagerAdapter(fm: FragmentManager, private val coupon: CouponsEntity) :
        FragmentStatePagerAdapter(fm) {
        private val titles = listOf("可用优惠券", "不可用优惠券")
        override fun getItem(position: Int): Fragment {
            // Position 0 matches the first title and gets type 0, and position 1 gets type 2; both
            // pages receive the same coupon.
            return if (titles[position] == "可用优惠券") {
                PaymentCouponFragment.newInstance(0, coupon)
            } else {
                PaymentCouponFragment.newInstance(2, coupon)
            }
        }

        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titles[position]
        }

    }

    fun showCouponsDialog(curCoupon: CouponsEntity) {
        val dialog = BottomDialog(activity).apply {
            // The lambda receives the inflated view and its dialog, and links the TabLayout to the
            // ViewPager so the tabs show the adapter's page titles.
            setContentLayout(R.layout.thirdparty_dialog_bottom_coupon) { view: View, dialog: BottomDialog ->
                view.findViewById<TextView>(R.id.title).text = "优惠券"
                // The pages are managed by the activity's support fragment manager.
                val adapter = CouponsPagerAdapter(activity.supportFragmentManager, curCoupon)
                view.findViewById<ViewPager>(R.id.viewPager).adapter = adapter
                view.findViewById<TabLayout>(R.id.tabLayout)
                    .setupWithViewPager(view.findViewById<ViewPager>(R.id.viewPager))
                view.findViewById<ImageView>(R.id.close).onClick {
                    dialog.close()
                }
            }
        }
        // Each call replaces the previous reference, so dismissCouponDialog only reaches the
        // latest dialog.
        couponDialog = dialog
        couponDialog.apply {
            setCancelable(true)
            setCanceledOnTouchOutside(true)
            show()
        }
    }

    fun dismissCouponDialog() {
        // Throws UninitializedPropertyAccessException if showCouponsDialog has not run yet,
        // because couponDialog is lateinit.
        couponDialog.close()
    }

    fun showInfoCompletionDialog(view: ViewGroup, callback: () -> Unit) {
        val dialogView =
            LayoutInflater.from(activity).inflate(R.layout.thirdparty_dialog_info_completion, view, false) as ViewGroup
        val dialog = activity.showCustomDialog {
            setCancelable(false)
            setContentView(dialogView)
            getChildAt(0).setBackgroundResource(R.color.dialog_background)
        }
        val nameEt = dialogView.findViewById<EditText>(R.id.nameEt).apply {
            addTextChangedListener(object : EmptyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    // Any edit clears the selected state that a failed check sets on this field.
                    this@apply.isSelected = false
                }
            })
        }
        val phoneEt = dialogView.findViewById<EditText>(R.id.phoneEt).apply {
            addTextChangedListener(object : EmptyTextWatcher() {
                override fun afterTextChanged(s: Editable?) {
                    this@apply.isSelected = false
                }
            })
        }
        // On first use both fields start empty, because getSavedString returns an empty string for
        // unknown keys.
        nameEt.setText(getSavedString("key_of_last_name"))
        phoneEt.setText(getSavedString("key_of_last_phone"))
        // Closing keeps the typed values for next time without submitting
        dialogView.findViewById<ImageView>(R.id.closeIv).setOnClickListener {
            saveString("key_of_last_name", nameEt.text.toString())
            saveString("key_of_last_phone", phoneEt.text.toString())
            dialog.dismiss()
        }
        dialogView.findViewById<TextView>(R.id.submitTv).setOnClickListener {
            // Trimmed before checking and saving, so surrounding spaces are never stored.
            val name = nameEt.text.trim().toString()
            val phone = phoneEt.text.trim().toString()
            // Branches run in order, so only the first failing check is reported.
            when {
                TextUtils.isEmpty(name) || TextUtils.isEmpty(phone) -> {
                    Toast.makeText(activity, "您还有未填写信息，请补齐后提交", Toast.LENGTH_SHORT).show()
                }
                // Allows 2 to 20 characters, each a Han character in u4e00–u9fa5 or the middle
                // dot, and the last must be Han; "张三" passes, but "张·" fails.
                !Pattern.matches("^([\\u4e00-\\u9fa5]|·){1,19}[\\u4e00-\\u9fa5]\$", name) -> {
                    Toast.makeText(activity, "姓名输入有误，请重新输入", Toast.LENGTH_SHORT).show();
                    nameEt.isSelected = true
                }
                // Exactly 11 digits: a 10-digit entry or one containing a dash fails.
                !Pattern.matches("^\\d{11}\$", phone) -> {
                    Toast.makeText(activity, "号码输入有误,请重新输入", Toast.LENGTH_SHORT).show();
                    phoneEt.isSelected = true
                }
                else -> {
                    saveString("key_of_last_name", name)
                    saveString("key_of_last_phone", phone)
                    // The values are saved before the callback runs, and the dialog closes after
                    // it returns.
                    callback.invoke()
                    dialog.dismiss()
                }
            }
        }
        dialog.show()
    }

    // TextWatcher that only needs afterTextChanged implemented
    abstract inner class EmptyTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }
    }

}
