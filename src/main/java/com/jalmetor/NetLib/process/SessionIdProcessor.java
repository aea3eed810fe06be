/*
 * Handles a session-id package. It stores the verified session id, teacher id, student id and
 * audio id on the shared FudaoNetlib singleton, then starts the audio connection. On success it
 * sends a local control command and records the session start time. On failure it posts an alert.
 * For non-students that alert first disconnects and broadcasts an offline teacher state. When the
 * dialog is confirmed, teachers reconnect and students tear the netlib down.
 */
package com.jalmetor.NetLib.process;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.content.LocalBroadcastManager;

import com.jalmetor.Dravotec;
import com.jalmetor.NetLib.AiPackage;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.util.DravotecTimeUtil;
import com.jalmetor.util.AlertUtils;

public class SessionIdProcessor implements Processable {

	private Runnable alertForStartAudioFailure = new Runnable() {

		@Override
		public void run() {
			disconnectAndChangeTeacherState();
			String title = "音频设备故障";
			String message = "无法获得音频播放或者麦克设备的资源访问权限，请检查并重新启动平板电脑后再试 ......";

			alert.alertOnceForNotice(title, message, false,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// 点击确定的时候自动尝试重新连接
							FudaoNetlib netlib = FudaoNetlib.getInstance();
							if (Dravotec.isTeacher())
								netlib.reconnect();
							else if (Dravotec.isStudent())
								netlib.destroyNetlib();

						}
					});
		}

	};

	private Handler handler = new Handler();
	private AlertUtils alert;
	private Context context;

	public SessionIdProcessor(Context context) {
		alert = new AlertUtils(context);
		this.context = context;
	}

	@Override
	public boolean startProcessing(AiPackage pack) {
		FudaoNetlib netlib = FudaoNetlib.getInstance();

		// Content is four "#"-separated fields: "s1#t9#u4#7" gives session "s1", teacher "t9",
		// student "u4" and audio id 7. Fewer fields, or a non-numeric fourth field, throws.
		String[] sParams = pack.getPackageContent().split("#");
		netlib.fudaoVerifiedSessionId = sParams[0];

		FudaoNetlib.NetlibParams params = netlib.getUserParams();

		params.teacherId = sParams[1];
		params.studentid = sParams[2];
		netlib.fudaoAudioSid = Integer.parseInt(sParams[3]);

		if (!netlib.startAudioConnect()) {
			// Posted through the Handler so the dialog runs on the thread whose Looper the
			// processor was built on.
			handler.post(alertForStartAudioFailure);
		} else {
			netlib.sendControllCommand("Local",
					netlib.fudaoVerifiedSessionId,
					params.localWidth + "", params.localHeight + "",
					"4",
					"5.0");
			netlib.mSessionStartTime = SystemClock.elapsedRealtime();
			params.readableSessionStartTime = DravotecTimeUtil
					.getReadableNowTime();
		}
		return true;
	}

	@Override
	public String getProcessorType() {
		return "SessionId";
	}

	/**
	 * The student side skips the disconnect and the broadcast and only sees the dialog.
	 */
	private void disconnectAndChangeTeacherState() {
		if (!Dravotec.isStudent()) {
			FudaoNetlib.getInstance().disconnect();

			Intent intent = new Intent("changeState");
			intent.putExtra("teacherState", Dravotec.LoginState.OFFLINE.ordinal());
			LocalBroadcastManager localBroadcast = LocalBroadcastManager
					.getInstance(context);
			localBroadcast.sendBroadcast(intent);
		}
	}
}
