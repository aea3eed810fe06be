/*
 * Runs the client's main screen: a column of navigation radio buttons swaps fragments into a
 * middle pane, a right pane or a full-width pane through updateContainer, and the layout is
 * trimmed differently for teachers and students. For a teacher, each onStart reconnects the shared
 * FudaoNetlib instance with its receive processors. It also registers two receivers and keeps a
 * status icon in step with local "changeState" broadcasts and with a status menu that reports
 * choices to the server through BpServer. For a student, it listens for re-ask broadcasts that
 * either open the teacher list or start a session directly. Every receiver registered in onStart
 * is dropped in onStop. Logout, a missing session id and some server-closed notices end in
 * startReloginActivity, which clears the global credentials and makes onDestroy skip releasing
 * BpConfigObject.
 */
package com.vellevia.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.vellevia.R;
import com.vellevia.activity.fragment.AppointmentFragment;
import com.vellevia.activity.fragment.ClassFragment;
import com.vellevia.activity.fragment.CommonPhraseFragment;
import com.vellevia.activity.fragment.CourseFragment;
import com.vellevia.activity.fragment.DatumFragment;
import com.vellevia.activity.fragment.MessageFragment;
import com.vellevia.activity.fragment.QuestionFragment;
import com.vellevia.activity.fragment.SetFreeTimeFragment;
import com.vellevia.activity.fragment.TeacherFragment;
import com.vellevia.activity.fragment.VipTeacherFragment;
import com.vellevia.views.BeanInfoShower;
import com.vellevia.widget.SwitchView;
import com.jalmetor.Dravotec;
import com.jalmetor.BpConfigObject;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.NetworkStateListenerForFudao;
import com.jalmetor.NetLib.process.AndroidReconnectAckProcessor;
import com.jalmetor.NetLib.process.AnswerQuestionResProcessor;
import com.jalmetor.NetLib.process.ClosedProcessor;
import com.jalmetor.NetLib.process.LoginResProcessor;
import com.jalmetor.NetLib.process.ReconnectAckProcessor;
import com.jalmetor.NetLib.process.SessionIdProcessor;
import com.jalmetor.NetLib.process.SetDesktopProcessor;
import com.jalmetor.NetLib.process.SetStudentProcessor;
import com.jalmetor.NetLib.process.SyncConnAckProcessor;
import com.jalmetor.NetLib.process.VersionResProcessor;
import com.jalmetor.activity.assist.FudaoLauncher;
import com.jalmetor.activity.fragment.BaseFragment;
import com.jalmetor.broadcast_receiver.NetworkStateFudaoReceiver;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.message.MessageDataProxy;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.resource.ResCacheClearManager;
import com.jalmetor.util.AlertUtils;
import com.jalmetor.util.BellUtils;
import com.jalmetor.util.Log;
import com.jalmetor.util.ToastUtil;
import com.jalmetor.view.QuestionPop;

import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 客户端主界面，左侧为导航按钮，中间和右侧容器用于显示各个fragment.
 */
public class DravotecHomeActivity extends com.jalmetor.activity.DravotecHomeActivity
                                        implements BaseFragment.OnDialogFragmentDismissListener<Boolean> {
    
    /**
     * The middle and right panes show side by side after updateContainer uses position 0 or 1.
     * mAllRightContainer replaces both for position 2, so after any swap either the pair or the
     * full-width pane is visible, never both.
     */
    FrameLayout mMiddelContainer,mRightContainer;
    FrameLayout mAllRightContainer;//占满屏幕所有位置
    /**
     * Set in onCreate. It registers and unregisters ChangeTeacherReceiver, which hears only
     * in-process "changeState" broadcasts, such as the offline notice from
     * disconnectAndChangeTeacherState.
     */
    private LocalBroadcastManager localBroadcast = null;
    /**
     * The receiver fields are non-null only between registration in onStart and onStop. onStop
     * uses the null checks to tell whether anything needs unregistering.
     */
    private ChangeTeacherReceiver changeTeacherReceiver = null;
    private StudentReAskReceiver studentReAskReceiver = null;
    /**
     * Fetched lazily by updateContainer and removeFragment. onMessageClick uses it as it stands,
     * and by then it is normally set by the first navigation click in initUI.
     */
    FragmentManager mFragmentManager;
    private ImageView mFace;
    private TextView mUnreadNum=null;
    /**
     * teacherState and backgroundLayout are assigned only in the teacher branch of initUI, so they
     * stay null for students.
     */
    private ImageView teacherState;
    private LinearLayout backgroundLayout;
    /**
     * Set by startReloginActivity so that onDestroy skips BpConfigObject.release. onDestroy resets
     * it afterwards.
     */
    private boolean isRelogin = false;
    /**
     * Created and registered only for teachers, in onStart.
     */
    private NetworkStateFudaoReceiver networkStateReceiver = null;
    private OnClickListener listener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // One listener is shared by all five navigation radio buttons. Each matching branch
            // puts a new fragment in the middle pane at position 0, which also clears the right
            // pane. home_nav_homework matches no branch, so its clicks change nothing here.
            int checkedId = v.getId();
            if (R.id.home_nav_teacher == checkedId) {//教师
                updateContainer(new TeacherFragment(), 0);
            } else if (R.id.home_nav_vip_class == checkedId) {//我的课程
                updateContainer(ClassFragment.newInstance(null), 0);
            } else if (R.id.home_nav_question == checkedId) {//问题
                updateContainer(new QuestionFragment(), 0);
            } else if (R.id.home_nav_vip_QA == checkedId){//FU(VIP答疑老师)
            	updateContainer(new VipTeacherFragment(), 0);
            }
        }
    };
    
    /**
     * Last status code sent, or applied locally, by the status menu. It starts at 2, the code the
     * state_normal_layout option sends, so choosing that option first sends nothing. Every option
     * compares against this value to avoid resending the current status.
     */
    private int teacherCurrentStatus = 2;
    
    /**点击左上角头像弹出选择状态*/
    private OnClickListener faceClickListener = new OnClickListener() {
        
        @Override
        public void onClick(View v) {
            // Attached only for teachers in initUI. A fresh dialog is built on every tap and
            // placed relative to teacherState before it shows, and each option dismisses it first.
            Dialog menuStateDialog = new Dialog(DravotecHomeActivity.this, R.style.white_dialog_style);
            menuStateDialog.setContentView(R.layout.menu_state_layout);
            menuStateDialog.setCanceledOnTouchOutside(true);
            moveStateMenuDialog(menuStateDialog);
            setMenuStateDialogClickListener(menuStateDialog);
            menuStateDialog.show();
        }
    };
    
    /**
     * Result handler shared by every status change. It only reports the server's answer as a toast
     * and restores neither teacherCurrentStatus nor the icon, which the callers set before the
     * reply comes back.
     */
    private AsyncHandler changeStatusHandler = new AsyncHandler() {
        
        @Override
        public void handleSuccessResult(AsyncResult result) {
            ToastUtil.ShowShort(DravotecHomeActivity.this, "更改成功");
        }
        
        @Override
        public void handleFailureResult(AsyncResult result) {
            ToastUtil.ShowShort(DravotecHomeActivity.this, result.getResultMessage());
        }
    };
    
    private AsyncHandler getMyInfoHandler = new AsyncHandler() {
        
        @Override
        public void handleSuccessResult(AsyncResult result) {
            // Answers the teacher-info request made by the VIP status option. If reading vip_flag
            // from the "teacher" object throws, vipFlag stays 0 and the not-VIP alert shows. A
            // flag of 1 switches locally to status 7 with the vip_state icon and then sends 7
            // through changeStatusHandler. Any other value does nothing.
            JSONObject json = result.getResultData();
            int vipFlag = 0;
            try {
                vipFlag = json.getJSONObject("teacher").getInt("vip_flag");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (vipFlag == 0) {
                new AlertUtils(DravotecHomeActivity.this).alert("您不是VIP答疑老师，无法执行此项操作。" +
                        "请使用学生帐号在线联系“FU（体验和咨询老师）”，或者拨打4000-000-000以了解如何" +
                        "成为VIP答疑老师。");
            } else if (vipFlag == 1) {
                teacherCurrentStatus = 7;
                teacherState.setImageResource(R.drawable.vip_state);
                BpServer bp = new BpServer(changeStatusHandler);
                bp.startSetTeacherStatus(7);
            }
        }
        
        @Override
        public void handleFailureResult(AsyncResult result) {
            ToastUtil.ShowShort(DravotecHomeActivity.this, result.getResultMessage());
        }
    };
    
    /**
     * Starts true so that the programmatic click made during onCreate, before the first onStart,
     * still swaps in a fragment. After that, onStart sets it true and onStop sets it false.
     */
    private boolean isHomeShowing = true;
    
    protected void onCreate(Bundle savedInstanceState) {
        // initUI runs before the session check, so its info requests are already issued when an
        // empty globalBpSid sends the user to LoginActivity, which finishes this activity.
        super.onCreate(savedInstanceState);
        localBroadcast = LocalBroadcastManager.getInstance(this);
        initUI();
        if (TextUtils.isEmpty(Dravotec.globalBpSid)) {//没有sid时需要重新登录
            startReloginActivity();
        }
    }
    
    protected void onStart() {
        super.onStart();
        isHomeShowing = true;
        //如果是老师，那么就连接服务器，并动态注册网络状态变化监听器
        if (Dravotec.isTeacher()) {
            FudaoNetlib netLib = FudaoNetlib.getInstance();
            registerProcessForTeacher(netLib);
            netLib.setNetworkStateListener(new NetworkStateListenerForFudao(this, false));
            netLib.reconnect();
            registerTeacherStateChangeReceiver();
            registerTeacherNetworkReceiver();
        } else if (Dravotec.isStudent()) {
            registerStudentReAskReceiver();
        }
    }
    
    private void registerTeacherStateChangeReceiver() {
        // Local only: this receiver hears broadcasts sent through LocalBroadcastManager, not
        // system-wide ones.
        IntentFilter localFilter = new IntentFilter("changeState");
        changeTeacherReceiver = new ChangeTeacherReceiver();
        localBroadcast.registerReceiver(changeTeacherReceiver, localFilter);
    }
    
    private void registerTeacherNetworkReceiver() {
        // A new NetworkStateFudaoReceiver listens for the system connectivity-change action on
        // each start. onStop unregisters it and clears the field.
        networkStateReceiver = new NetworkStateFudaoReceiver();
        IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(networkStateReceiver, filter);
    }
    
    private void registerStudentReAskReceiver() {
    	// The null check stops a second registration of the same receiver. Because onStop clears
    	// the field, each start after a stop registers a new one. From API 33 (TIRAMISU),
    	// RECEIVER_NOT_EXPORTED keeps these actions from being delivered by other apps.
    	if (studentReAskReceiver == null) {
    		studentReAskReceiver = new StudentReAskReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction("askOtherTeacher");
            filter.addAction("askThisTeacher");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
                registerReceiver(studentReAskReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            else
                registerReceiver(studentReAskReceiver, filter);
    	}
    }
    
    protected void onStop() {
        // Mirrors onStart. Each receiver is unregistered only if its field is set, then nulled so
        // the next onStart creates it again. Setting isHomeShowing to false makes updateContainer
        // drop requests until the next start.
        super.onStop();
        isHomeShowing = false;
        //注销动态注册的网络监听器
        if (networkStateReceiver != null) {
            unregisterReceiver(networkStateReceiver);
            networkStateReceiver = null;
        }
        //注销动态注册的状态改变监听器
        if (changeTeacherReceiver != null) {
            localBroadcast.unregisterReceiver(changeTeacherReceiver);
            changeTeacherReceiver = null;
        }
        //注销动态注册的学生转向广播监听器
        if (studentReAskReceiver != null) {
        	unregisterReceiver(studentReAskReceiver);
        	studentReAskReceiver = null;
        }
    }
    
    protected void onDestroy() {
        super.onDestroy();
        //重新登录或保存实例状态时不释放配置
        if (isRelogin || isSaveInstance) {
            isRelogin = false;            
        } else {
            BpConfigObject.getInstance().release();
        }
    }        
    
    /**生成UI，对于教师和学生界面不同需要界面稍微处理*/    
    private void initUI() {           
        // Inflates the home layout and wires the navigation buttons to listener before splitting
        // by role. Both roles request their own info record, read its "face" field and load that
        // URL as a bitmap into mFace with a second BpServer call, ignoring failures at both steps.
        // Each branch ends by clicking the question button so that a QuestionFragment fills the
        // middle pane at once.
        setContentView(R.layout.dravotec_home);        
        mMiddelContainer =(FrameLayout)findViewById(R.id.container_middle);
        mRightContainer = (FrameLayout)findViewById(R.id.container_right);
        mAllRightContainer = (FrameLayout)findViewById(R.id.container_allright);
        mFace = (ImageView)findViewById(R.id.headicon);
        RadioButton buttonTeacher = (RadioButton) findViewById(R.id.home_nav_teacher);
        buttonTeacher.setOnClickListener(listener);
        RadioButton buttonhomework = (RadioButton) findViewById(R.id.home_nav_homework);
        buttonhomework.setOnClickListener(listener);
        RadioButton buttonQuestion = (RadioButton) findViewById(R.id.home_nav_question);
        buttonQuestion.setOnClickListener(listener);
        RadioButton buttonclass = (RadioButton) findViewById(R.id.home_nav_vip_class);
        buttonclass.setOnClickListener(listener);
        RadioButton buttonVipQA = (RadioButton) findViewById(R.id.home_nav_vip_QA);
        buttonVipQA.setOnClickListener(listener);
        mUnreadNum = (TextView)findViewById(R.id.home_unreadnum);
        if (Dravotec.isTeacher()) {
            //隐藏掉不需要显示的
            buttonclass.setVisibility(View.GONE);
            buttonTeacher.setVisibility(View.GONE);
            buttonVipQA.setVisibility(View.GONE);
            mFace.setOnClickListener(faceClickListener);
            teacherState = (ImageView)findViewById(R.id.state_icon);
            backgroundLayout = (LinearLayout)findViewById(R.id.background_layout);
            // isRestart is not declared here. When it is set, the icon and background start with
            // the online look; otherwise they start offline until a "changeState" broadcast says
            // otherwise.
            if (isRestart) {
                teacherState.setImageResource(R.drawable.online);
                backgroundLayout.setBackgroundResource(R.drawable.home_bg);
            } else {
                teacherState.setImageResource(R.drawable.offline);
                backgroundLayout.setBackgroundResource(R.drawable.home_bg_disable);
            }
            // The same button gets a different label for each role.
            buttonQuestion.setText(R.string.nav_tea_question);
            BpServer bpServer = new BpServer(new AsyncHandler() {
                @Override
                public void handleSuccessResult(AsyncResult result) {
                    String faceUrlString = null;
                    try {
                        faceUrlString = result.getResultData().getJSONObject("teacher").getString("face");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BpServer bpServer = new BpServer(new AsyncHandler() {
                        public void handleSuccessResult(AsyncResult result) {
                            mFace.setImageBitmap(result.getBitmap());
                        }
                        public void handleFailureResult(AsyncResult result) {
                          //暂时先不处理
                        }
                    });
                    bpServer.loadBitmap(faceUrlString);
                }
                @Override
                public void handleFailureResult(AsyncResult result) {
                  //暂时先不处理
                }
            });
            bpServer.startTeacherInfo(Dravotec.globalUsername, "normal");
                        
            // This goes through listener, which calls updateContainer with a new QuestionFragment
            // at position 0. It takes effect because isHomeShowing is already true at this point.
            buttonQuestion.performClick();
        } else if (Dravotec.isStudent()) {
            //隐藏掉不需要显示的
            ImageView setTime = (ImageView)findViewById(R.id.btn_set_idle_time);
            // Students never see the teacher-only tools: idle-time setting, common phrases,
            // documents and appointments.
            setTime.setVisibility(View.GONE);
            ImageView commonPhrase = (ImageView)findViewById(R.id.common_phrase_btn);
            commonPhrase.setVisibility(View.GONE);
            ImageView document = (ImageView)findViewById(R.id.document_btn);
            document.setVisibility(View.GONE);
            ImageView appointment = (ImageView) findViewById(R.id.appointment_btn);
            appointment.setVisibility(View.GONE);
            buttonQuestion.setText(R.string.nav_stu_question);
            BpServer bpServer = new BpServer(new AsyncHandler() {
                @Override
                public void handleSuccessResult(AsyncResult result) {
                    String faceUrlString = null;
                    try {
                        faceUrlString = result.getResultData().getJSONObject("student").getString("face");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    BpServer bpServer = new BpServer(new AsyncHandler() {
                        public void handleSuccessResult(AsyncResult result) {
                            mFace.setImageBitmap(result.getBitmap());
                        }
                        public void handleFailureResult(AsyncResult result) {
                            // 暂时先不处理
                        }
                    });
                    bpServer.loadBitmap(faceUrlString);
                }
                
                @Override
                public void handleFailureResult(AsyncResult result) {
                    // 暂时先不处理
                }
            });
            bpServer.startStudentInfo(Dravotec.globalUsername);
            buttonQuestion.performClick();
        }
    }
    
    /**显示引导页面*/
    private void showGuide() {
        // The close button only hides the inflated guide view; the view stays in the hierarchy.
        final View guideView = ((ViewStub)findViewById(R.id.guide_stub)).inflate();
        Button close = (Button)guideView.findViewById(R.id.close_guide);
        close.setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                guideView.setVisibility(View.GONE);                
            }
        });
    }
    
    /**点击老师状态按钮事件*/
    private void setMenuStateDialogClickListener(final Dialog dialog) {
        // Each option dismisses the dialog, then acts only when its code differs from
        // teacherCurrentStatus. state_normal_layout sends 2 with the online icon,
        // state_my_student_layout sends 6 with the busy icon, state_try_layout sends 5 with the
        // shiting icon, and state_hide_layout sends 0 with the offline icon. Each of these updates
        // the icon and the field immediately and leaves the server's answer to
        // changeStatusHandler.
        dialog.findViewById(R.id.state_normal_layout).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (teacherCurrentStatus != 2) {
                    teacherState.setImageResource(R.drawable.online);
                    BpServer bp = new BpServer(changeStatusHandler);
                    bp.startSetTeacherStatus(2);
                    teacherCurrentStatus = 2;
                }
            }
        });
        dialog.findViewById(R.id.state_vip_layout).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (teacherCurrentStatus != 7 && Dravotec.isTeacher()) {
                    ToastUtil.ShowShort(DravotecHomeActivity.this, "正在设置，请稍等...");
                    // Nothing changes yet. The teacher record is fetched first, and
                    // getMyInfoHandler decides from vip_flag whether status 7 is applied.
                    BpServer bp = new BpServer(getMyInfoHandler);
                    bp.startTeacherInfo(Dravotec.globalUsername, "normal");
                }
            }
        });
        dialog.findViewById(R.id.state_my_student_layout).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (teacherCurrentStatus != 6) {
                    teacherState.setImageResource(R.drawable.busy);
                    BpServer bp = new BpServer(changeStatusHandler);
                    bp.startSetTeacherStatus(6);
                    teacherCurrentStatus = 6;
                }
            }
        });
        dialog.findViewById(R.id.state_try_layout).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (teacherCurrentStatus != 5) {
                    teacherState.setImageResource(R.drawable.shiting);
                    BpServer bp = new BpServer(changeStatusHandler);
                    bp.startSetTeacherStatus(5);
                    teacherCurrentStatus = 5;
                }
            }
        });
        dialog.findViewById(R.id.state_hide_layout).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (teacherCurrentStatus != 0) {
                    teacherState.setImageResource(R.drawable.offline);
                    BpServer bp = new BpServer(changeStatusHandler);
                    bp.startSetTeacherStatus(0);
                    teacherCurrentStatus = 0;
                }
            }
        });
    }
    
    /**调整设置老师状态对话框的显示*/
    private void moveStateMenuDialog(Dialog dialog) {
        // Offsets are computed from the status icon's screen position minus half the display size,
        // plus fixed amounts. Example: an icon at (90, 40) on a 1280x800 display gives x = 90 -
        // 640 + 125 = -425 and y = 40 - 400 + 130 = -230.
        int[] location = new int[2];
        teacherState.getLocationOnScreen(location);
        Display display = getWindowManager().getDefaultDisplay();
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        dialog.onWindowAttributesChanged(lp);
        lp.x = location[0] - display.getWidth() / 2 + 125;
        lp.y = location[1] - display.getHeight() / 2 + 130;
    }    
    
    //====底部初始化====//
    public void onCommonPhraseClick(View v) {        
        // Each bottom-bar handler puts its fragment in the middle pane, which also clears the
        // right pane. It then clears the navigation group, so no left button stays checked for a
        // screen it did not open.
        updateContainer(new CommonPhraseFragment(), 0);
        clearRadioGroup();
    }
    
    public void onHistoryClick(View v) {
        updateContainer(new CourseFragment(), 0);
        clearRadioGroup();
    }
    public void onAppointmentClick(View v) {
        updateContainer(new AppointmentFragment(), 0);
        clearRadioGroup();
    }
    public void onDocumentClick(View v) {
        updateContainer(new DatumFragment(), 0);
        clearRadioGroup();
    }
    
    /**为老师设置空闲时间*/
    public void onSetTimeClick(View v) {
        // Unlike the other bottom-bar handlers, this one leaves the radio group's check as it is.
        updateContainer(new SetFreeTimeFragment(), 0);
    }
    //=================//
    
    /**
     * 打开信息界面
    */
    public void onMessageClick(View v){
        // This activity is registered as the dismiss listener, so onDismiss refreshes the unread
        // badge when the message view closes.
        MessageFragment msgf = MessageFragment.newInstance();
        msgf.setOnDismissListener(this);
        msgf.openMessage(mFragmentManager);
    }
    
    private void clearRadioGroup() {
        RadioGroup group = (RadioGroup) findViewById(R.id.home_button_group);
        // clearCheck unchecks every button without firing their click listeners, so listener is
        // not called here.
        group.clearCheck();
    }
    
    public void onMenuClick(View v) {
        // Builds a new menu dialog on each call, places it beside the menu button, wires its items
        // and then shows it.
        Dialog menuDialog = new Dialog(this, R.style.white_dialog_style);
        menuDialog.setContentView(R.layout.menu_layout);
        menuDialog.setCanceledOnTouchOutside(true);
        moveMenuDialog(menuDialog);
        setMenuDialogClickListener(menuDialog);
        menuDialog.show();
    }
    
    private void setMenuDialogClickListener(final Dialog dialog) {
        // Every item dismisses the dialog before acting. menu_account and menu_jifen open a web
        // page through ACTION_VIEW with the current globalBpSid appended as the sid query
        // parameter. If no activity can handle that intent, ActivityNotFoundException is caught
        // and a toast asks the user to install a browser.
        dialog.findViewById(R.id.menu_quit).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onQuitClick();
            }
        });
        dialog.findViewById(R.id.menu_logout).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onLogoutClick();
            }
        });
        dialog.findViewById(R.id.menu_clear_cache).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                onClearCacheClick();
            }
        });
        dialog.findViewById(R.id.menu_help).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showHelpDialog();
            }
        });
        dialog.findViewById(R.id.menu_about).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                showAboutDialog();
            }
        });
        dialog.findViewById(R.id.menu_account).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = Uri.parse("http://www.tutor-site.example/student/profile?from=client&tn=personal&sid=" + Dravotec.globalBpSid);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.ShowLong(null, "您的设备没安装浏览器，请从市场上找一款您喜欢的浏览器并安装。");
                }
            }
        });
        dialog.findViewById(R.id.menu_doudou).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // menu_doudou shows a BeanInfoShower over this activity instead of opening a page.
                new BeanInfoShower().show(DravotecHomeActivity.this);
            }
        });
        dialog.findViewById(R.id.menu_jifen).setOnClickListener(new OnClickListener() {
            
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Uri uri = Uri.parse("http://www.tutor-site.example/jifen?from=client&tn=personal&sid=" + Dravotec.globalBpSid);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    ToastUtil.ShowLong(DravotecHomeActivity.this, "您的设备没安装浏览器，请从市场上找一款您喜欢的浏览器并安装。");
                }
            }
        });
    }
    
    private void moveMenuDialog(Dialog dialog) {
        ImageView menuButton = (ImageView)findViewById(R.id.but_menu);
        int[] location = new int[2];
        menuButton.getLocationOnScreen(location);        
        Display display = getWindowManager().getDefaultDisplay();
        Window w = dialog.getWindow();
        WindowManager.LayoutParams lp = w.getAttributes();
        dialog.onWindowAttributesChanged(lp);        
        // Offsets are taken from the menu button's screen position relative to the display centre.
        // Example: a 48-pixel-wide button at (1200, 20) on a 1280x800 display gives x = 1200 - 640
        // + 48 + 82 = 690 and y = 20 - 400 = -380.
        lp.x = location[0] - display.getWidth() / 2 + menuButton.getWidth() + 82;
        lp.y = location[1] - display.getHeight() / 2;
    }
    
    /**清除缓存*/
    private void onClearCacheClick() {
        // clearAllResCache runs on the calling UI thread, so the completion toast is queued only
        // after it returns.
        ToastUtil.ShowShort(this, "正在清理，请稍候");
        ResCacheClearManager manager = ResCacheClearManager.getInstance();
        manager.clearAllResCache();
        ToastUtil.ShowShort(this, "清理完成");
    }
    
    private void onLogoutClick() {
        // The notice dialog stays up until the UI-thread step below dismisses it. The close
        // command and netlib teardown run on a new thread, sending close type "1" for teachers and
        // "2" for everyone else. A null netlib skips straight to the UI step.
        final AlertDialog info = new AlertDialog.Builder(this).setMessage("正在退出...请稍候").show();
        new Thread() {
            public void run() {
                FudaoNetlib netlib = FudaoNetlib.getInstance();
                if (netlib != null) {
                    String closetype;
                    if (Dravotec.isTeacher()) {
                        closetype = "1";
                    } else {
                        closetype = "2";
                    }
                    netlib.sendControllCommand("ToClose", netlib.fudaoVerifiedSessionId, closetype);
                    netlib.destroyNetlib();
                }
                // Dialogs and navigation must be touched on the UI thread. finish runs first, then
                // startReloginActivity clears the globals, sets isRelogin and calls finish again.
                runOnUiThread(new Runnable() {
                    public void run() {
                        info.dismiss();
                        finish();
                        startReloginActivity();
                    }
                });
            }
        }.start();
    }
    
    /**显示帮助文档*/
    private void showHelpDialog() {
        Dialog helpDialog = new Dialog(this, R.style.white_dialog_style);
        // SwitchView is given fixed layout params of 960 by 600 pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(960, 600);
        helpDialog.setContentView(new SwitchView(this), lp);
        helpDialog.setCanceledOnTouchOutside(true);
        helpDialog.show();
    }
    
    private void showAboutDialog() {
        AlertDialog.Builder about = new AlertDialog.Builder(this);
        about.setIcon(R.drawable.logo);
        String versionName = "";
        try {
            // The title is the app's versionName. If the package lookup throws, the title stays as
            // the initial value. The message appends the device manufacturer and model to the
            // about text.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        about.setTitle(versionName);
        CharSequence msg = getText(R.string.about_content);
        about.setMessage(msg + "\n\n 运行平台：" + Build.MANUFACTURER + "," + Build.MODEL);                
        // The listener body is empty because AlertDialog closes itself when the negative button is
        // pressed.
        about.setNegativeButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        about.show();
    }
    
    public void updateContainer(Fragment fragment, int position) {        
        // Acts only while isHomeShowing is true; other requests are dropped. Positions 0 and 1
        // reveal the middle and right panes and hide the full-width one, while position 2 does the
        // reverse. Any other position shows the two panes and commits an empty transaction.
        if(isHomeShowing){//当前界面在主界面时
            if (mMiddelContainer.getVisibility() == View.GONE && position != 2) {
                mMiddelContainer.setVisibility(View.VISIBLE);
            }
            if(mRightContainer.getVisibility() == View.GONE && position != 2) {
                mRightContainer.setVisibility(View.VISIBLE);
            }
            if(position != 2){
                mAllRightContainer.setVisibility(View.GONE);
            }
            if(mFragmentManager == null) {
                mFragmentManager = getSupportFragmentManager();
            }
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (position == 0) {
                // Only position 0 records the fragment. After a position-2 swap, mMiddleFragment
                // still names the last middle fragment, and RefreshTask keeps refreshing it.
                setMiddleFragment(fragment);
                transaction.replace(mMiddelContainer.getId(), fragment);            
                // removeRightFragment commits its own transaction, which is queued ahead of the
                // replace committed below.
                removeRightFragment();
            }else if (position == 1){
                setRightFragment(fragment);
                // Position 1 slides the new fragment into the right pane using the same animation
                // pair that removeFragment uses for removal.
                transaction.setCustomAnimations(R.anim.right_fragment_in, R.anim.right_fragment_out);
                transaction.replace(mRightContainer.getId(), fragment);
            }else if(position == 2) {
                mMiddelContainer.setVisibility(View.GONE);
                mRightContainer.setVisibility(View.GONE);
                mAllRightContainer.setVisibility(View.VISIBLE);
                transaction.replace(mAllRightContainer.getId(), fragment);
            }
            transaction.commit();
        }
    }
    
    public void removeRightFragment() {
        if(mRightFragment != null) {
            removeFragment(mRightFragment);
        }
    }

    private void removeFragment(Fragment fragment) {
        // Fragment.getId is the container view id once the fragment is added. The removal runs
        // only if a fragment is attached to that container. The mRightFragment field itself is
        // left set afterwards.
        if(mFragmentManager == null)
        {
            mFragmentManager = getSupportFragmentManager();
        }
        if (mFragmentManager.findFragmentById(fragment.getId()) != null) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            transaction.setCustomAnimations(R.anim.right_fragment_in, R.anim.right_fragment_out);
            transaction.remove(fragment);
            transaction.commit();
        }
    }
    /**
     * Written only by setMiddleFragment, which updateContainer calls for position 0. RefreshTask
     * reads it on each run.
     */
    private Fragment mMiddleFragment;
    private Fragment mRightFragment;
    public Fragment getMiddleFragment() {
        return mMiddleFragment;
    }

    public void setMiddleFragment(Fragment mMiddleFragment) {
        this.mMiddleFragment = mMiddleFragment;
    }

    public Fragment getRightFragment() {
        return mRightFragment;
    }

    public void setRightFragment(Fragment mRightFragment) {
        this.mRightFragment = mRightFragment;
    }
    
    private class RefreshTask extends TimerTask{

        @Override
        public void run()
        {
            // Each run checks the current mMiddleFragment, so a position-0 swap changes what the
            // next run refreshes. Fragments that do not implement AutoRefresh are skipped.
            if(mMiddleFragment instanceof com.jalmetor.activity.DravotecHomeActivity.AutoRefresh)
            {
                Log.i("刷新一次！");
                com.jalmetor.activity.DravotecHomeActivity.AutoRefresh auto = (com.jalmetor.activity.DravotecHomeActivity.AutoRefresh)mMiddleFragment;
                auto.refresh();
            }
        }
        
    }
    @Override
    protected TimerTask getRefreshTimerTask()
    {
        // A new task object is returned on every call to this hook.
        return new RefreshTask();
    }

    @Override
    public void startReloginActivity() {
        // Globals are cleared before LoginActivity starts. Setting isRelogin makes the onDestroy
        // that follows finish skip BpConfigObject.release.
        Dravotec.globalBpSid = null;
        Dravotec.globalPassword = null;
        Dravotec.globalUsername = null;
        isRelogin = true;
        Intent intent = new Intent(this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
    
    @Override
    protected void showUnreadMessageNum() {
        MessageDataProxy messageProxy = new MessageDataProxy(
                DravotecHomeActivity.this);
        // The count is read from local storage on each call. Example: 3 unread messages show "3".
        // A count of 0 or less hides the badge with INVISIBLE, which keeps its layout space.
        int unread = messageProxy.getUnreadMessageCountFromLocal();
        if (unread > 0) {
            mUnreadNum.setVisibility(View.VISIBLE);
            mUnreadNum.setText(unread + "");
        } else {
            mUnreadNum.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onDismiss(Boolean dismissmessage) {
        // Called when MessageFragment is dismissed; the Boolean argument is not used.
        showUnreadMessageNum();
    }
    
    /**改变老师状态操作*/
    private class ChangeTeacherReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("changeState")) {
                // When the extra is missing, OFFLINE's ordinal is the default, so a bare
                // "changeState" broadcast shows the offline look.
                int state = intent.getIntExtra("teacherState", Dravotec.LoginState.OFFLINE.ordinal());
                changeTeacherState(state);                
            }
        }
    }
    
    private void changeTeacherState(int state) {
        // Returns early for students, whose views are null. States are compared by LoginState
        // ordinal. ONLINE shows the online icon, the normal background and a short toast. OFFLINE
        // shows the offline look, a long toast and plays the "teacher_offline" bell with argument
        // 1. GO_FUDAO shows the offline look with no notice. Other values are ignored. Only
        // visuals change here; teacherCurrentStatus is not touched.
        if (null == teacherState || null == backgroundLayout) {
            return;
        }
        if (state == Dravotec.LoginState.ONLINE.ordinal()) {
            teacherState.setImageResource(R.drawable.online);
            backgroundLayout.setBackgroundResource(R.drawable.home_bg);
            ToastUtil.ShowShort(this, "您已经成功登录到远程辅导服务器，可以正常接受学生的辅导邀请");
        } else if (state == Dravotec.LoginState.OFFLINE.ordinal()) {  
            teacherState.setImageResource(R.drawable.offline);
            backgroundLayout.setBackgroundResource(R.drawable.home_bg_disable);
            ToastUtil.ShowLong(this, "您已掉线，请注意");
            BellUtils bellLare = new BellUtils(this, "teacher_offline");
            bellLare.play(1);
        } else if (state == Dravotec.LoginState.GO_FUDAO.ordinal()) {
            teacherState.setImageResource(R.drawable.offline);
            backgroundLayout.setBackgroundResource(R.drawable.home_bg_disable);
        }
    }
    
    private void registerProcessForTeacher(FudaoNetlib netlib) {
        // Most processors get this activity as their context. ClosedProcessor is given a new
        // ClosedRunnableForHome on each registration.
        netlib.registerReceiveProcessor(new VersionResProcessor(this));
        netlib.registerReceiveProcessor(new SetStudentProcessor(this));
        netlib.registerReceiveProcessor(new AnswerQuestionResProcessor(this));
        netlib.registerReceiveProcessor(new LoginResProcessor(this));
        netlib.registerReceiveProcessor(new SessionIdProcessor(this));
        netlib.registerReceiveProcessor(new SetDesktopProcessor(this));
        netlib.registerReceiveProcessor(new ClosedProcessor(new ClosedRunnableForHome()));
        netlib.registerReceiveProcessor(new ReconnectAckProcessor(this));
        netlib.registerReceiveProcessor(new AndroidReconnectAckProcessor());
        netlib.registerReceiveProcessor(new SyncConnAckProcessor());
    }
    
    /**断开与辅导服务器的链接，并且在本界面修改状态*/
    private void disconnectAndChangeTeacherState() {
        // The connection is dropped first, then OFFLINE is broadcast locally.
        // ChangeTeacherReceiver only gets this broadcast while it is registered, between onStart
        // and onStop.
        FudaoNetlib.getInstance().disconnect();
        Intent intent = new Intent("changeState");
        intent.putExtra("teacherState", Dravotec.LoginState.OFFLINE.ordinal());
        LocalBroadcastManager localBroadcast = LocalBroadcastManager.getInstance(this);
        localBroadcast.sendBroadcast(intent);
    }

    /**当已经与网络断开时，处理由于某种原因服务器关闭本次链接的情况*/
    public class ClosedRunnableForHome implements ClosedProcessor.ClosedRunnable {

        /**
         * Set through setClosedType. If that was never called, Java's default of 0 applies, and
         * handleStudentRequest treats 0 as a cancelled request.
         */
        private int type;

        private void handleDefault() {
            // Fallback for codes neither handler recognises. OK destroys the netlib and sends the
            // user to login.
            AlertUtils alert = new AlertUtils(DravotecHomeActivity.this);
            alert.alertOnceForNotice("登录失败", "登录辅导服务器出错，请重试", false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        FudaoNetlib.getInstance().destroyNetlib();
                        startReloginActivity();
                    }
                });
        }

        private boolean handleStudentRequest() {
            boolean handled = false;
            String title = "请求取消";
            String message = "";
            // 101 or any negative code gives the software-problem notice. 104, 110 or 32 gives the
            // network notice, and 0 gives the cancellation notice. Other codes leave message empty
            // and return false. Here OK calls reconnect, so the teacher stays logged in.
            if (101 == type || type < 0) {
                message = "学生由于[软件]问题被迫退出，您可以发送消息询问情况";
            } else if (104 == type || 110 == type || 32 == type) {
                // 学生由于[网络]问题退出，老师可以发送消息询问情况
                message = "学生由于[网络]问题被迫退出，您可以发送消息询问情况";
            } else if (0 == type) {
                message = "学生取消了对您的请求";
            }
            if (!TextUtils.isEmpty(message)) {
                handled = true;
                AlertUtils alert = new AlertUtils(DravotecHomeActivity.this);
                alert.alertOnceForNotice(title, message, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FudaoNetlib.getInstance().reconnect();
                        }
                    });
            }
            return handled;
        }

        private boolean handleOnlineState() {
            boolean handled = false;
            String title = "与服务器断开链接";
            String message = "";
            // Code 10 gives the logged-in-elsewhere notice and 11 gives the disconnected notice;
            // other codes return false. OK here destroys the netlib and sends the user to login.
            if (10 == type) {
                message = "您已在其他地方登录，请联系客服了解详情：4000-000-000";
            } else if (11 == type) {
                message = "您与服务器断开链接，请重新登录";
            }
            if (!TextUtils.isEmpty(message)) {
                handled = true;
                AlertUtils alert = new AlertUtils(DravotecHomeActivity.this);
                alert.alertOnceForNotice(title, message, false,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            FudaoNetlib.getInstance().destroyNetlib();
                            startReloginActivity();
                        }
                    });
            }
            return handled;
        }

        @Override
        public void run() {
            // Every code first disconnects and broadcasts OFFLINE; then the handlers are tried in
            // order. Example: 104 is handled by handleStudentRequest. 10 fails that check and is
            // handled by handleOnlineState. 3 fails both and reaches handleDefault.
            disconnectAndChangeTeacherState();
            if (!handleStudentRequest() && !handleOnlineState()) {
                handleDefault();
            }
        }

        @Override
        public void setClosedType(int type) {
            this.type = type;
        }
    }
    /**监听学生转向提问*/
    private class StudentReAskReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, final Intent intent) {
        	final String action = intent.getAction();
            // askOtherTeacher waits 900 ms, posted on the teacher navigation button. It then
            // clicks that button, which puts TeacherFragment in the middle pane, and shows a
            // QuestionPop for the "url" extra centred on the window's decor view.
            if ("askOtherTeacher".equals(action)) {
            	final RadioButton buttonTeacher = (RadioButton)findViewById(R.id.home_nav_teacher);
            	buttonTeacher.postDelayed(new Runnable() {
            		public void run() {
                    	String url = intent.getStringExtra("url");
                    	buttonTeacher.performClick();
                		final DravotecHomeActivity home = DravotecHomeActivity.this;
                		final View decorView = home.getWindow().getDecorView();
        		        QuestionPop questionPop = new QuestionPop(home, decorView);
        		        questionPop.setQuestionUrl(url);
        		        questionPop.show(decorView.getWidth() / 2, decorView.getHeight() / 2);
                    }
            	}, 900);
            } else if ("askThisTeacher".equals(action)) {
            	// askThisTeacher skips the navigation and starts a FudaoLauncher directly with the
            	// "teacher" and "url" extras.
            	String teacher = intent.getStringExtra("teacher");
            	String url = intent.getStringExtra("url");
            	final FudaoLauncher launcher = new FudaoLauncher(context, teacher, true, 0, 0);
            	launcher.setQuestionPicURL(url);
            	launcher.execute();
            }
        }
    }

    @Override
    public void onExit() {
        
    }
}
