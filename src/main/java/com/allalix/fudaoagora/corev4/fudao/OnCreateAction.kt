/*
 * Builds the classroom screen when the activity is created. It sets the layout and logs classroom
 * entry, then, only when a join-room response exists, creates the presenter, the class session,
 * the whiteboard cover, the video helpers, the controller and the view, and wires callbacks, a
 * service and a receiver. Each step stores its result on an activity field that later steps read,
 * so the order matters. The session must be started before its room info is read, and the helpers
 * and adapter must exist before FudaoView is built.
 */
package com.allalix.fudaoagora.corev4.fudao

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.quabetra.LayoutIds
import com.quabetra.ResourceIds
import com.allalix.fudao.common.rtlog.RtLogSession
import com.allalix.fudao.palette.v4.DrawPlate
import com.allalix.fudao.v4.YxFudao
import com.allalix.fudao.v4.classcall.ClientRole
import com.allalix.fudaoagora.FudaoStatLogger
import com.allalix.fudaoagora.corev4.RtcRtmLogger
import com.allalix.fudaoagora.core.fudao.view.FudaoRootView
import com.allalix.fudaoagora.corev4.video.AgoraVideoHelper
import com.allalix.fudaoagora.corev4.video.AgoraVideoHelperMicOn
import com.allalix.fudaolog.FudaoRTLog
import com.allalix.hfs.fudao.datasource.AppConfig
import com.allalix.hfs.fudao.lifecycle.AppLifecycleCallback
import app.log.AppLogger

internal class OnCreateAction(private val activity: FudaoActivity, private val savedInstanceState: Bundle?) :
    () -> Unit {
    override fun invoke() {
        activity.setContentView(LayoutIds.activity_fudao)
        FudaoRTLog.instance.logEnterClassroom(activity.sessionId)

        // Without a join-room response the method stops after the layout and entry log, so the
        // presenter, session, views and receivers stay unassigned.
        if (activity.joinRoomResp == null) return
        activity.presenter = FudaoPresenter(
            activity,
            activity.isTeacher(), activity.classType
        )
        // The draw plate comes from the layout inflated at the top, so setContentView has to run
        // before this lookup. The session joins as broadcaster.
        activity.classSession = YxFudao.createClassSession(
            activity.findViewById<DrawPlate>(ResourceIds.drawPlate),
            activity.joinRoomResp!!, ClientRole.BROADCASTER, activity.isTeacher()
            , activity.sessionListener
        )
        // Publishing the session here is what lets SwitchVersionDialogBuilder fetch it later with
        // getSession()!!.
        ClassSessionHolder.instance.setSession(activity.classSession)
        // For classType 3 the cover uses Subject.QA with empty texts. Any other type gets a cover
        // only when classBasicInfo is non-null, and its last flag is true only for type 4. For
        // example, type 4 with info gets a cover with the flag true, while type 2 without info
        // sets no cover provider.
        when (activity.classType) {
            3 -> {
                activity.classSession.whiteboard.setFrontCoverProvider(
                        FrontCoverProviderImpl(
                    activity,
                    activity.classSession,
                    Subject.QA, "", "", false
                ))
            }

            else -> {
                if (activity.classBasicInfo != null)
                    activity.classSession.whiteboard.setFrontCoverProvider(
                        FrontCoverProviderImpl(
                            activity,
                            activity.classSession,
                            activity.toSubject(activity.classBasicInfo!!.subject),
                            activity.classBasicInfo!!.lessonName,
                            "星辰${activity.classBasicInfo!!.teacherFamilyName}老师",
                            activity.classType == 4
                        ))
            }
        }
        // The session is started after the cover provider is attached and before roomInfo is read
        // below.
        activity.classSession.start()
        RtcRtmLogger.instance.logClassSchemeVersion("v4")
        RtcRtmLogger.instance.logUiVersion("old")
        FudaoStatLogger.instance.init()
        activity.classAdapter = activity.createClassAdapter()
        // This overwrites sessionId with the room's id and hands it to the log session. The
        // helpers created below receive this new value.
        activity.sessionId = activity.classSession.roomInfo.sessionId.toString()
        RtLogSession.instance.setSessionId(activity.sessionId)
        FudaoStatLogger.instance.setRoomNo(activity.classSession.roomInfo.roomId)
        activity.setupViews()
        activity.guideHelper = GuideHelper(activity.findViewById<FudaoRootView>(ResourceIds.rootView))

        activity.videoHelper = AgoraVideoHelper(activity, activity.sessionId)
        activity.micOnVideoHelper =
            AgoraVideoHelperMicOn(
                activity,
                activity.sessionId,
                VideoOpenedCallback(activity)
            )
        activity.classroomController = ClassroomController(
            activity.classType,
            activity.classBasicInfo,
            activity,
            activity.classSession.roomInfo.lessonKey
        )
        // FudaoView takes the adapter from above and both video helpers, so it must be built after
        // them. The heartbeat tool is then taken from it.
        activity.fudaoView = FudaoView(
            activity, activity.classSession,
            activity.videoHelper,
            activity.micOnVideoHelper,
            activity.compositeDisposable(), activity.classAdapter, activity.getResourceTool()
        )
        activity.heartBeatTool = activity.fudaoView.heartBeatTool()
        // The heartbeat start is the current time for classType 3 and the room start time
        // otherwise. If heartBeatTool is null, the safe call leaves both unset.
        if (activity.classType == 3) {
            activity.heartBeatTool?.heartBeatTime = System.currentTimeMillis()
        } else {
            activity.heartBeatTool?.heartBeatTime = activity.classSession.roomInfo.startTime
            AppLogger.i("roomInfo startTime == " + activity.classSession.roomInfo.startTime)
        }
        // The confirm tool reports through the activity's cancel and confirm callbacks and uses
        // the classroom controller as its presenter.
        activity.fudaoView.confirmTool().onCancel = CancelCallback(activity)
        activity.fudaoView.confirmTool().onConfirm = ConfirmCallback(activity)
        activity.fudaoView.confirmTool().presenter = activity.classroomController
        // Saved state is restored only when the activity is being recreated, and only after
        // fudaoView exists to receive it.
        if (savedInstanceState != null)
            activity.fudaoView.stateHolder().restoreState(savedInstanceState)
        AppLifecycleCallback.AppLifecycleCallbackHelper.register(activity.lifecycleObserver)
        // BIND_AUTO_CREATE creates the keep-alive service if it is not already running and keeps
        // it alive while bound.
        activity.bindService(
            Intent(activity, KeepAliveService::class.java),
            activity.serviceConnection, Context.BIND_AUTO_CREATE
        )
        val filter = IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION)
        activity.registerReceiver(activity.connectivityReceiver, filter)

        // The version label shows "v4" only in debug mode and is removed from layout otherwise.
        if (AppConfig.isDebugMode()) {
            activity.findViewById<TextView>(ResourceIds.versionTv).visibility = View.VISIBLE
            activity.findViewById<TextView>(ResourceIds.versionTv).text = "v4"
        } else {
            activity.findViewById<TextView>(ResourceIds.versionTv).visibility = View.GONE
        }

        // The presenter starts last, once every view and tool it may touch is in place.
        activity.presenter.start()
        // The safe casts mean no touch listener is set if the content view is not a ViewGroup or
        // has no first child.
        activity.findViewById<View>(android.R.id.content)?.let {
            (it as? ViewGroup)?.getChildAt(0)?.setOnTouchListener(ContentTouchListener(activity))
        }
    }
}
