/*
 * Drives account cancellation for a questionnaire view. Each submit call shows progress, sends the
 * request through one of two user services and reports the outcome back to the view. The v1 and v2
 * paths differ only in the service and the request type. Both toast the server message, then call
 * onCancelSuc when success is true and onCancelFailure otherwise. Both services are pulled from
 * the data-source Kodein container when the presenter is built, so that container must already be
 * set up by then.
 */
package com.allalix.fudao.setting.privacy

import com.allalix.hfs.fudao.datasource.channel.api_v1.UsersService
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.requ.CancelAccountReq
import com.allalix.hfs.fudao.datasource.channel.api_v2.UsersServiceV2
import com.allalix.hfs.fudao.datasource.channel.api_v2.requ.CancelAccountReqV2
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder
import org.kodein.di.direct
import org.kodein.di.generic.instance

class QuestionnairePresenter(override val view: QuestionnaireContract.View) : QuestionnaireContract.Presenter {
    private val usersService: UsersService = DataSourceKodeinHolder.module.direct.instance<UsersService>()

    /**
     * Only submitCancelV2 uses this service; submitCancel never touches it.
     */
    private val usersServiceV2: UsersServiceV2 = DataSourceKodeinHolder.module.direct.instance<UsersServiceV2>()

    /**
     * Progress is shown before the request, and onFinally hides it after either an error or a
     * response. onError toasts and passes an empty string when the exception has no message.
     */
    override fun submitCancel(req : CancelAccountReq){
        view.showProgress()
        usersService.initCancelAccount(req)
                    .normalUiSubscribeBy(
                            onError = {
                                view.toast(it.message ?: "")
                                view.onCancelFailure(it.message ?: "")
                            },
                            onFinally = {
                                view.dismissProgress()
                            },
                            onNext ={
                                view.toast(it.msg)
                                if(it.success){
                                    // A refusal from the server still arrives through onNext with
                                    // success false, so it reaches onCancelFailure with the
                                    // server's msg rather than going through onError.
                                    view.onCancelSuc()
                                }else{
                                    view.onCancelFailure(it.msg)
                                }
                            }
                    )
    }

    /**
     * Mirrors submitCancel step for step but posts a CancelAccountReqV2 through
     * initAccountDestroy, so any change to the view feedback has to be made in both methods.
     */
    override fun submitCancelV2(req : CancelAccountReqV2){
        view.showProgress()
        usersServiceV2.initAccountDestroy(req)
                .normalUiSubscribeBy(
                        onError = {
                            view.toast(it.message ?: "")
                            view.onCancelFailure(it.message ?: "")
                        },
                        onFinally = {
                            view.dismissProgress()
                        },
                        onNext ={
                            view.toast(it.msg)
                            if(it.success){
                                // Same branch as in submitCancel: the toast has already shown msg
                                // before either callback runs.
                                view.onCancelSuc()
                            }else{
                                view.onCancelFailure(it.msg)
                            }
                        }
                )
    }
}
