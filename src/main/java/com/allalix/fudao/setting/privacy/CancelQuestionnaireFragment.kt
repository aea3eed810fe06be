/*
 * Shows an account-cancellation questionnaire where the user picks one reason checkbox and writes
 * 10 to 200 characters of advice, then submits both to the presenter. The five reason boxes act as
 * a single choice: each click stores the box in selectedReasonBox and updateCommitState unchecks
 * the rest and re-evaluates the commit button, while the advice TextWatcher re-evaluates it on
 * every edit. The cached user type decides which boxes are visible and whether the V1 or V2
 * request is sent. On success the presenter calls onCancelSuc, which logs the user out and routes
 * to the main screen.
 */
package com.allalix.fudao.setting.privacy

import android.os.Bundle
import com.alibaba.android.arouter.launcher.ARouter
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.EditText
import com.allalix.button.YxButton
import com.allalix.fudao.bussiness.users.UserSessionManager
import com.allalix.fudao.setting.SettingIds
import com.allalix.fudao.setting.SettingLayouts
import com.allalix.hfs.fudao.mvp.BaseFragment
import com.allalix.hfs.fudao.extensions.view.onClick
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.CancelAccountReq
import com.allalix.hfs.fudao.datasource.channel.api_v2.requ.CancelAccountReqV2
import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import com.allalix.yxdnaui.YxTitleBar1b
import org.kodein.di.direct
import org.kodein.di.generic.instance

class CancelQuestionnaireFragment : BaseFragment(), QuestionnaireContract.View {

    /**
     * Reused across clicks: each submit overwrites suggestion and reason on this same instance.
     */
    private val cancelAccountReq: CancelAccountReq = CancelAccountReq()
    private val cancelAccountReqV2: CancelAccountReqV2 = CancelAccountReqV2()
    /**
     * The reason box clicked last; it stays null until the user taps one, and while it is null the
     * text watcher keeps the commit button disabled.
     */
    private var selectedReasonBox: CompoundButton? = null
    /**
     * Resolved from the Kodein container on first use, which is the updateReasonVisibility call in
     * onActivityCreated.
     */
    private val userInfoCache: UserInfoCache by lazy {
        DataSourceKodeinHolder.module.direct.instance<UserInfoCache>()
    }
    /**
     * Assigned in onActivityCreated; being lateinit, reading it before then throws.
     */
    override lateinit var presenter: QuestionnaireContract.Presenter

    override fun onCancelFailure(msg: String) {
    }

    override fun onCancelSuc() {
        UserSessionManager.instance.logout()
        // Logout has already run; the navigation is posted 300 ms later on the commit button and
        // is skipped if the fragment's view is already gone, because the lookup goes through
        // view?.
        view?.findViewById<YxButton>(SettingIds.commitBtn)?.postDelayed(Runnable {
            ARouter.getInstance().build("/fd_main/mainActivity").navigation()
            activity?.finish()
        }, 300)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Created once the view exists, so the presenter is set before any listener below can
        // fire.
        presenter = QuestionnairePresenter(this)

        updateReasonVisibility()
        requireView().findViewById<YxTitleBar1b>(SettingIds.titleBar).leftIconView.onClick {
            // popBackStack returns Unit, so the elvis branch runs only when there is no parent
            // fragment, and then the activity handles back.
            parentFragment?.childFragmentManager?.popBackStack() ?: kotlin.run {
                requireActivity().onBackPressed()
            }

        }
        requireView().findViewById<YxButton>(SettingIds.commitBtn).apply {
            // Starts disabled; only updateCommitState and the advice watcher can turn it on.
            isEnabled = false
            setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // User type 1 sends the V2 request, matching the shorter reason list from
                    // updateReasonVisibility; every other type sends V1.
                    requireView().findViewById<EditText>(SettingIds.etAdvice).text?.let { text ->
                        if (userInfoCache.getUserType() != 1) {
                            cancelAccountReq.suggestion = text.toString()
                            cancelAccountReq.reason = (selectedReasonBox as? CheckBox)?.text.toString() ?: "现有的功能做得不够好"
                            presenter.submitCancel(cancelAccountReq)
                        } else {
                            cancelAccountReqV2.suggestion = text.toString()
                            cancelAccountReqV2.reason = (selectedReasonBox as? CheckBox)?.text.toString() ?: "现有的功能做得不够好"
                            presenter.submitCancelV2(cancelAccountReqV2)
                        }

                    }
                }

            })
        }

        requireView().findViewById<EditText>(SettingIds.etAdvice).apply {
            addTextChangedListener(object : TextWatcher {
                override fun afterTextChanged(s: Editable?) {
                    // Needs a selected box whose isEnabled is true and a trimmed advice length of
                    // 10 to 200, e.g. 9 characters keeps the button off and 10 turns it on.
                    requireView().findViewById<YxButton>(SettingIds.commitBtn).isEnabled =
                        selectedReasonBox?.isEnabled ?: false && s?.toString()?.trim()?.length in 10..200
                    // Over-long text is cut to its first 200 trimmed characters, e.g. 205 becomes
                    // 200; setText fires this watcher again, but the new length is at most 200, so
                    // it does not loop.
                    if (s.toString().length > 200) {
                        requireView().findViewById<EditText>(SettingIds.etAdvice)
                            .apply {
                                setText(
                                    s.toString().trim().take(200)
                                )
                                // Puts the cursor after the kept text so typing continues at the
                                // end.
                                setSelection(requireView().findViewById<EditText>(SettingIds.etAdvice).text.length)
                            }
                    }
                }

                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

                }
            })
            // Emoji arrive as surrogate pairs; reject any input containing them
            filters = arrayOf(InputFilter { source, start, end, dest, dstart, dend ->
                for (i in start until end) {
                    // Each half of a surrogate pair reports type SURROGATE, so one hit drops the
                    // whole inserted chunk by returning an empty replacement; returning null keeps
                    // the input as typed.
                    if (Character.getType(source[i]) == Character.SURROGATE.toInt()) {
                        toast("不支持输入表情符号")
                        return@InputFilter ""
                    }
                }
                null
            })
        }

        // Every box follows the same pattern: remember it, then let updateCommitState make it the
        // only checked box.
        requireView().findViewById<CheckBox>(SettingIds.checkBoxFirst).onClick {
            selectedReasonBox = requireView().findViewById<CheckBox>(SettingIds.checkBoxFirst)
            updateCommitState()
        }
        requireView().findViewById<CheckBox>(SettingIds.checkBoxSecond).onClick {
            selectedReasonBox = requireView().findViewById<CheckBox>(SettingIds.checkBoxSecond)
            updateCommitState()
        }
        requireView().findViewById<CheckBox>(SettingIds.checkBoxThird).onClick {
            selectedReasonBox = requireView().findViewById<CheckBox>(SettingIds.checkBoxThird)
            updateCommitState()
        }
        requireView().findViewById<CheckBox>(SettingIds.checkBoxForth).onClick {
            selectedReasonBox = requireView().findViewById<CheckBox>(SettingIds.checkBoxForth)
            updateCommitState()
        }
        requireView().findViewById<CheckBox>(SettingIds.checkBoxFive).onClick {
            selectedReasonBox = requireView().findViewById<CheckBox>(SettingIds.checkBoxFive)
            updateCommitState()
        }

    }

    override fun onDestroyView() {

        super.onDestroyView()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(SettingLayouts.fragmentCancelQuestionnaire, container, false)
    }

    /**
     * User type 1 sees only the first, fourth and fifth boxes, with the fifth relabelled; other
     * types see all five with another fifth label. Needs the view to exist because it calls
     * requireView.
     */
    private fun updateReasonVisibility() {
        when (userInfoCache.getUserType()) {
            1 -> {
                requireView().findViewById<CheckBox>(SettingIds.checkBoxSecond).visibility = View.GONE
                requireView().findViewById<CheckBox>(SettingIds.checkBoxThird).visibility = View.GONE
                requireView().findViewById<CheckBox>(SettingIds.checkBoxFive).text = "其他原因"
            }

            else -> {
                requireView().findViewById<CheckBox>(SettingIds.checkBoxSecond).visibility = View.VISIBLE
                requireView().findViewById<CheckBox>(SettingIds.checkBoxThird).visibility = View.VISIBLE
                requireView().findViewById<CheckBox>(SettingIds.checkBoxFive).text = "课时完结不想再购买"
            }

        }
    }

    /**
     * Clears all five boxes and then checks only the selected one, so clicking an already checked
     * box leaves it checked. The button depends here only on advice length, since a box has just
     * been chosen.
     */
    private fun updateCommitState() {
        requireView().findViewById<CheckBox>(SettingIds.checkBoxFirst).isChecked = false
        requireView().findViewById<CheckBox>(SettingIds.checkBoxSecond).isChecked = false
        requireView().findViewById<CheckBox>(SettingIds.checkBoxThird).isChecked = false
        requireView().findViewById<CheckBox>(SettingIds.checkBoxForth).isChecked = false
        requireView().findViewById<CheckBox>(SettingIds.checkBoxFive).isChecked = false

        selectedReasonBox?.isChecked = true
        requireView().findViewById<YxButton>(SettingIds.commitBtn).isEnabled =
            requireView().findViewById<EditText>(SettingIds.etAdvice)
                .text?.toString()?.trim()?.length in 10..200
    }
}
