/*
 * Runs a live tutoring session on a shared drawing plate, linking the on-screen plate, a tools
 * controller and the FudaoNetlib singleton. Local strokes, images, rotations, dock-view regions
 * and resources are sent out through onNeedSendToRemote, and some are also fed back as local
 * packages. Incoming packages reach receive processors registered when the window first gains
 * focus; each processor wraps one of the Runnable inner classes that applies the data to the plate
 * or the dock view. Coordinates are divided by mXScale on the way out and multiplied by it on the
 * way in, so mXScale must be computed before any sync happens. isNoActive gates writing, and most
 * resources taken in onCreate are released in onDestroy.
 */
package com.jalmetor.fudao;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.jalmetor.Dravotec;
import com.jalmetor.DravotecConfiguration;
import com.jalmetor.NetLib.AbstractSendable;
import com.jalmetor.NetLib.DataWrap;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.NetLib.NetworkStateListenerForFudao;
import com.jalmetor.NetLib.SyncBitmapFactory;
import com.jalmetor.NetLib.SyncCoData;
import com.jalmetor.NetLib.SyncResourceData;
import com.jalmetor.NetLib.SyncRotatePkg;
import com.jalmetor.NetLib.process.ClosedProcessor;
import com.jalmetor.NetLib.process.SetActiveProcessor;
import com.jalmetor.NetLib.process.StartAudioResProcessor;
import com.jalmetor.NetLib.process.StopAudioResProcessor;
import com.jalmetor.NetLib.process.SyncConnAckProcessor;
import com.jalmetor.NetLib.process.SyncDataProcessor;
import com.jalmetor.NetLib.process.SyncDockViewProcessor;
import com.jalmetor.NetLib.process.SyncDrawProcessor;
import com.jalmetor.NetLib.process.SyncImageProcessor;
import com.jalmetor.NetLib.process.SyncResourceProcessor;
import com.jalmetor.NetLib.process.SyncRotateProcessor;
import com.jalmetor.NetLib.process.TeacherUpProcessor;
import com.jalmetor.R;
import com.jalmetor.activity.BaseActivity;
import com.jalmetor.broadcast_receiver.FudaoPhoneStateListener;
import com.jalmetor.broadcast_receiver.MessageBroadcastReceiver;
import com.jalmetor.broadcast_receiver.NetworkStateFudaoReceiver;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.core.OnNeedSyncCoDataListener;
import com.jalmetor.draw_plate_core.DrawLines;
import com.jalmetor.draw_plate_core.DrawPlate;
import com.jalmetor.draw_plate_core.LongPressRunnable;
import com.jalmetor.fudao.audio.AudioFrameCheckTask;
import com.jalmetor.message.MessagePackage;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.resource.ResCacheLoadManager;
import com.jalmetor.resource.ResDetailDialog;
import com.jalmetor.resource.ResListDialog;
import com.jalmetor.resource.ResourceFormat;
import com.jalmetor.resource.ResourcePkg;
import com.jalmetor.util.AlertUtils;
import com.jalmetor.util.FileCacheUtil;
import com.jalmetor.util.ImageUtils;
import com.jalmetor.util.Log;
import com.jalmetor.util.ToastUtil;
import com.jalmetor.view.EvaluateView;
import com.jalmetor.widget.AutoFoldingImagesView;
import com.jalmetor.widget.CommonStatementListDialog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 核心辅导界面。
 * 实现数据的上传、同步、渲染。
 */
public class FudaoActivity extends BaseActivity implements OnNeedSyncCoDataListener,
        FloatSelectView.FloatSelectListener {

    /**
     * Taken from the singleton in onCreate and fetched again in initStarContainer; onDestroy sets
     * it to null, so callbacks that run after that would find it null.
     */
    private FudaoNetlib fudaoNetlib = null;
    /**
     * True only when onCreate received a bundle marked by onSaveInstanceState. It keeps the draw
     * cache and skips the teacher face, question loading and headset toast in
     * onWindowFocusChanged.
     */
    private boolean isRestart = false;
    public boolean isClosing = false;

    private RelativeLayout fudaoViewGroup;
    private LinearLayout fudaoToolsBarLayout;
    private DrawPlate fudaoDrawer;
    private FudaoToolsController fudaoController;
    private ResListDialog resListDialog;
    /**
     * Non-null only while one dock region exists. onDockViewClick refuses to open a second one,
     * and the close callback, a remote close code and onDestroy each set it back to null.
     */
    private DockView mDockView; // 跟屏区域的View

    /**
     * Bundle key written as true in onSaveInstanceState and read in onCreate to tell a recreation
     * from a fresh start.
     */
    private static final String IS_RESTART = "isRestart";

    /**
     * Shared by both branches of loadQuestionContent. Each result handler dismisses it only when
     * non-null, because the dialog is non-cancellable and would otherwise stay on screen.
     */
    private ProgressDialog progress;

    /**
     * Holds the most recently started PDF task, whether it was started locally or by a remote
     * resource package. onDestroy and the remote-close handler cancel it, and waitForDrawPdfFinish
     * blocks on it.
     */
    private LoadAndDrawPdfTask pdfLoader; // PDF加载和解析指针

    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private NetworkStateFudaoReceiver fudaoReceiver;

    /**
     * Its tag holds a Boolean recording flag that onSwitchMic reads. initToolsButton sets it to
     * false in teach-question mode, and the start and stop audio runnables flip it.
     */
    private ImageButton micSwitchButton;
    private Chronometer recordChronometer;

    /**
     * Ratio from shared coordinates to local pixels; 0 means not yet computed. Incoming values are
     * multiplied by it and outgoing ones divided. For example, with 1.5 a remote x of 200 becomes
     * 300 locally, and a local 300 is sent as 200.
     */
    private float mXScale = 0;

    /**
     * Intent extra keys read by setExtraData; a missing extra reads as -1.
     */
    public static final String KEY_LOCAL_WIDTH = "lw";
    public static final String KEY_MAX_WIDTH = "mw";
    public static final String KEY_MAX_HEIGHT = "mh";

    /**
     * Kept from the intent only so that onWindowFocusChanged can pass them to
     * calculationScaleAndLayoutPlate.
     */
    private int mMaxWidth;
    private int mMaxHeight;

    // 无名异步处理类，处理json数据
    AsyncHandler questionInfoHandler = new AsyncHandler() {
        // Reads data.url from the question JSON and downloads it through ResCacheLoadManager. If
        // the key is absent, the exception is printed and load is still called, with a null URL.
        @Override
        public void handleSuccessResult(AsyncResult result) {
            String contentUrl = null;
            JSONObject json = result.getResultData(); // 返回值为json数据

            try {
                // 解析json数据
                contentUrl = json.getJSONObject("data").getString("url");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            ResCacheLoadManager cache = new ResCacheLoadManager();
            // The progress dialog is dismissed before any outcome is handled. A file name means
            // success and the question is drawn and sent through the controller. A null name with
            // downloadOp 1 shows the storage-space message, and any other null case shows the
            // generic failure.
            cache.load(contentUrl, new ResCacheLoadManager.OnResLoaderFinishedListener() {
                @Override
                public void onResLoadFinished(String fileName, int downloadOp) {
                    if (progress != null) {
                        progress.dismiss();
                    }

                    // 获得文件名称
                    if (fileName != null) {
                        fudaoController.sendAndDrawBitmap(fileName);
                    } else if (downloadOp == 1) {
                        ToastUtil.ShowLong(FudaoActivity.this, "学生的提问加载失败，可能因为您的储存空间不足");
                    } else {
                        ToastUtil.ShowLong(FudaoActivity.this, "学生的提问加载失败");
                    }
                }
            });
        }

        // A failed question request ends the same way as a failed download: the spinner is
        // dismissed and the generic message is shown.
        @Override
        public void handleFailureResult(AsyncResult result) {
            if (progress != null) {
                progress.dismiss();
            }
            ToastUtil.ShowLong(FudaoActivity.this, "学生的提问加载失败");
        }
    };

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(IS_RESTART, true);
        fudaoDrawer.saveCurrentPages();
    }

    /**
     * 初始化画板、工具栏、广播接收器和网络同步。
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // finish() only asks for the activity to close; the rest of onCreate still runs after it.
        if (!FudaoNetlib.hasInstance()) {
            finish();
        }

        // Only a bundle carrying the IS_RESTART flag counts as a restart. A fresh start clears the
        // draw cache so pages from an earlier session are not reused.
        if (savedInstanceState != null && savedInstanceState.getBoolean(IS_RESTART)) {
            isRestart = true;
        } else {
            isRestart = false;
            // 清理缓存
            FileCacheUtil.clearDrawCache();
        }

        // 获得额外数据
        setExtraData();
        // 保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // 显示画板，创建画笔，绑定事件
        setContentView(R.layout.fudao_layout);
        // 核心辅导页面
        fudaoViewGroup = (RelativeLayout) findViewById(R.id.fudao);
        // 核心辅导页面工具布局
        fudaoToolsBarLayout = (LinearLayout) findViewById(R.id.fudaoToolsBarLayout);
        // Registering this activity as the plate's sync listener is what makes local drawing reach
        // onNeedSendToRemote and onNeedSendToLocal.
        fudaoDrawer = (DrawPlate) findViewById(R.id.aifudaodrawer);
        // 注册同步监听器
        fudaoDrawer.setOnNeedSyncCoData(FudaoActivity.this);

        // The message receiver calls abortBroadcast, which only has an effect on ordered
        // broadcasts. Priority 15 decides where it runs in that order compared with other
        // receivers of this action.
        IntentFilter filter = new IntentFilter("com.dravotec.messageservice.broadcast");
        filter.setPriority(15);
        registerReceiver(mMessageReceiver, filter);

        // The connectivity receiver gets priority 50 in its own filter. It is unregistered in
        // onDestroy.
        IntentFilter dravotecFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        dravotecFilter.setPriority(50);
        fudaoReceiver = new NetworkStateFudaoReceiver();
        registerReceiver(fudaoReceiver, dravotecFilter);

        // 创建工具控制器
        fudaoController = new FudaoToolsController(this, fudaoDrawer);
        // 获取FudaoNetlib实例
        fudaoNetlib = FudaoNetlib.getInstance();
        // The second argument is true; the listener gets this activity as its context.
        fudaoNetlib.setNetworkStateListener(new NetworkStateListenerForFudao(this, true));
        // The controller needs the netlib before any tool action that sends data.
        fudaoController.setNetLib(fudaoNetlib);
        // 缩短同步间隔
        fudaoNetlib.setAsyncIntervalToSmall();

        // After recreation the controller restores its chooser state from the same bundle that
        // carries IS_RESTART.
        if (savedInstanceState != null) {
            fudaoController.onReinitializeChooser(savedInstanceState);
        }

        // 暂停AudioFrameCheckTask
        AudioFrameCheckTask.getInstance().pauseTask();
        // These calls run after fudaoController and fudaoNetlib are set, because initToolsButton
        // reads both. initWantActiveButton creates mActiveState, which showActiveState adds to the
        // layout later. takeWifiLock must be matched by releaseWifiLock in onDestroy.
        initToolsButton();
        initWantActiveButton();
        initStarContainer();
        takeWifiLock();

        // 长按监听
        setLongPressHandler();

        // Registers this activity with the telephony listener helper.
        FudaoPhoneStateListener.registerTelephonyListener(this);
    }

    /**
     * 设置长按Handler，老师版本才提供长按Handler。
     */
    private void setLongPressHandler() {
        // Long press is wired only when the user is a teacher and the configuration reports the
        // pad version. In every other case the plate has no long-press handler.
        DravotecConfiguration config = new DravotecConfiguration(this);
        if (Dravotec.isTeacher() && config.isPadVersion())
            fudaoDrawer.setLongPressHandler(new ShowCommonPhrase());
    }

    /**
     * setPressLocation stores the press point, truncated to ints, before run opens the phrase
     * list. On a pick, the stored strokes are placed with their top-left at that point.
     */
    private class ShowCommonPhrase implements LongPressRunnable {
        private int x, y;

        @Override
        public void setPressLocation(float x, float y) {
            this.x = (int) x;
            this.y = (int) y;
        }

        @Override
        public void run() {

            final CommonStatementListDialog dialog = new CommonStatementListDialog(FudaoActivity.this);
            dialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    dialog.dismiss();

                    String fileName = (String) parent.getAdapter().getItem(position);

                    // The list item carries a name with a cover suffix; everything before the
                    // first "_cover" is used as the file path. For example, "/a/p1_cover.png"
                    // becomes "/a/p1".
                    fileName = fileName.split("_cover")[0];

                    FileReader reader = null;
                    try {
                        reader = new FileReader(fileName);
                    } catch (FileNotFoundException e1) {
                        e1.printStackTrace();
                    }
                    BufferedReader bufferReader = new BufferedReader(reader);

                    String line = null;
                    try {
                        line = bufferReader.readLine();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    // The first line holds the bounds as left#top#right#bottom. Each later line
                    // holds one stroke record that DrawLinesPkg.parseLinesContent parses.
                    String[] parts = line.split("#");

                    int left = Integer.valueOf(parts[0]);
                    int top = Integer.valueOf(parts[1]);
                    int right = Integer.valueOf(parts[2]);
                    int bottom = Integer.valueOf(parts[3]);

                    Rect rect = new Rect(left, top, right, bottom);

                    while (true) {
                        line = null;
                        try {
                            line = bufferReader.readLine();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        if (line == null) break;

                        DrawLines lines = DrawLinesPkg.parseLinesContent(line);

                        // Strokes wider than the space to the right of the press point are shrunk
                        // to fit. For example, a plate width of 1000, x = 600 and a rect width of
                        // 800 give 400/800 = 0.5.
                        if (rect.width() > (fudaoDrawer.getWidth() - x)) {
                            float scale = (float) (fudaoDrawer.getWidth() - x) / rect.width();
                            lines.scaleLines(scale);
                        }
                        // The y offset includes the page scroll, so the stroke lands in
                        // page-content coordinates at the point where the user pressed.
                        if (fudaoDrawer != null) {
                            lines.offsetPoints(x, y + fudaoDrawer.getPageScrollY());
                        }

                        // The strokes are converted to shared coordinates once. Then two packages
                        // are built from them: one goes to the remote side, and a serialized copy
                        // is passed to receiveLocalPackage so the local side gets the same
                        // content.
                        lines.scaleLinesForOutput(mXScale);
                        DrawLinesPkg linesPack = new DrawLinesPkg(lines);
                        onNeedSendToRemote(linesPack);
                        DrawLinesPkg copyPkg = new DrawLinesPkg(lines);
                        String content = null;
                        try {
                            byte[] b = copyPkg.getToByteArray();
                            content = new String(b);
                        } catch (UnsupportedEncodingException e2) {
                            e2.printStackTrace();
                        }
                        onNeedSendToLocal(content);
                    }
                    // Both readers are closed only after the loop has read every line.
                    try {
                        reader.close();
                        bufferReader.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            });
            dialog.show();
        }
    }

    /**
     * 服务通知信息类
     */
    private BroadcastReceiver mMessageReceiver = new MessageBroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            // The package from the DravotecMessage extra is passed on, and the toast names its
            // sender.
            MessagePackage message = (MessagePackage) intent.getSerializableExtra("DravotecMessage");
            // The message is used without a null check, so the broadcast must carry
            // "DravotecMessage".
            needAddMyDatum(message);

            ToastUtil.ShowShort(context, "收到来自 " + message.getFrom() + " 的消息.");
            // 终止广播,以免其他Activity接收并处理
            abortBroadcast();
        }
    };

    /**
     * 初始化工具栏按钮，并设置各按钮的监听器。
     */
    private void initToolsButton() {
        // Looks up every toolbar control and wires its listener. The scroll buttons get both a
        // click listener and the controller's touch listener.
        ImageButton scrollup = (ImageButton) findViewById(R.id.scrollupimageButton);
        ImageButton scrolldown = (ImageButton) findViewById(R.id.scrolldownimageButton);
        ImageButton insertimage = (ImageButton) findViewById(R.id.insertimageButton);
        ImageButton black = (ImageButton) findViewById(R.id.blackpaintButton);
        ImageButton red = (ImageButton) findViewById(R.id.redpaintButton);
        ImageButton green = (ImageButton) findViewById(R.id.greenpaintButton);
        ImageButton blue = (ImageButton) findViewById(R.id.bluepaintButton);
        ImageButton select = (ImageButton) findViewById(R.id.selectButton);
        ImageButton info = (ImageButton) findViewById(R.id.infoButton);
        ImageButton close = (ImageButton) findViewById(R.id.closeforcelyButton);
        micSwitchButton = (ImageButton) findViewById(R.id.micSwitchButton);
        recordChronometer = (Chronometer) findViewById(R.id.recordingTime);

        // The reset, mic and chronometer controls are used only when a teacher is answering a
        // question. The mic tag starts as false so that the first tap sends StartAudio.
        if (isTeachQuestion()) {
            micSwitchButton.setTag(false);
        } else {
            Button resetAllPage = (Button) findViewById(R.id.resetAllPageButton);
            resetAllPage.setVisibility(View.GONE);
            micSwitchButton.setVisibility(View.GONE);
            recordChronometer.setVisibility(View.GONE);
        }

        // Students never see the rotate button, so only the other side can start a rotation for
        // them.
        if (Dravotec.isStudent()) {
            findViewById(R.id.rotateImageButton).setVisibility(View.GONE);
        }

        // The four colour buttons share penToolsListener, which also switches back to draw mode.
        // The other buttons share toolsListener.
        insertimage.setOnClickListener(toolsListener);
        black.setOnClickListener(penToolsListener);
        red.setOnClickListener(penToolsListener);
        green.setOnClickListener(penToolsListener);
        blue.setOnClickListener(penToolsListener);

        scrollup.setOnClickListener(toolsListener);
        scrolldown.setOnClickListener(toolsListener);
        select.setOnClickListener(toolsListener);
        info.setOnClickListener(toolsListener);
        close.setOnClickListener(toolsListener);

        scrollup.setOnTouchListener(fudaoController.getScollTouchListener());
        scrolldown.setOnTouchListener(fudaoController.getScollTouchListener());
    }

    /**
     * Creates the speaking-state indicator through setWantActiveListener. Tapping it shows the
     * waiting icon and sends ToBeActive, with the verified session id once one exists.
     */
    private void initWantActiveButton() {

        setWantActiveListener(new View.OnClickListener() {
            public void onClick(View v) {
                showActiveState(ACTIVE_STATE_WANT);

                String sid = fudaoNetlib.fudaoVerifiedSessionId;
                if (sid == null) {
                    fudaoNetlib.sendControllCommand("ToBeActive");
                } else {
                    fudaoNetlib.sendControllCommand("ToBeActive", sid);
                }
            }
        });
    }

    /**
     * True only for fudaoType 2 on a teacher device. It selects the question-loading path, the
     * recording controls and the close flow.
     */
    private boolean isTeachQuestion() {
        FudaoNetlib.NetlibParams params = fudaoNetlib.getUserParams();
        return params.fudaoType == 2 && Dravotec.isTeacher();
    }

    /**
     * A student session of type 0 that carries a picture URL in appendParams counts as a re-asked
     * question.
     */
    private boolean isStudentReAsk() {
        FudaoNetlib.NetlibParams params = fudaoNetlib.getUserParams();
        // 学生端、类型为0且附带图片地址时，表示重新提问
        int type = params.fudaoType;
        String picUrl = params.appendParams;

        return type == 0 && Dravotec.isStudent()
                && !TextUtils.isEmpty(picUrl);
    }

    /**
     * 加载题目内容：老师答题时加载学生的问题，学生重新提问时加载问题图片。
     */
    private void loadQuestionContent() {
        // The teacher branch asks the server for the question by id, and questionInfoHandler then
        // downloads and draws it. The re-ask branch loads the picture URL directly. When neither
        // applies, nothing is loaded and no dialog appears. onResetAllPage also calls this to
        // redraw the question.
        if (isTeachQuestion()) {
            progress = new ProgressDialog(this);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setMessage("正在加载学生问题，请稍候...");
            progress.show();
            FudaoNetlib.NetlibParams params = fudaoNetlib.getUserParams();
            BpServer bp = new BpServer(questionInfoHandler);
            bp.startGetOneQuestion(params.appendParams);
        } else if (isStudentReAsk()) {
            progress = new ProgressDialog(this);
            progress.setIndeterminate(true);
            progress.setCancelable(false);
            progress.setMessage("正在加载问题，请稍候...");
            progress.show();
            FudaoNetlib.NetlibParams params = fudaoNetlib.getUserParams();

            BpServer bp = new BpServer(new AsyncHandler() {
                @Override
                public void handleSuccessResult(AsyncResult result) {
                    if (progress != null) {
                        progress.dismiss();
                    }

                    // A null bitmap leaves the plate unchanged; the dialog has already been
                    // dismissed either way.
                    Bitmap bitmap = result.getBitmap();
                    if (bitmap != null) {
                        fudaoController.sendAndDrawBitmap(bitmap);
                    }
                }

                @Override
                public void handleFailureResult(AsyncResult result) {
                    if (progress != null) {
                        progress.dismiss();
                    }
                }
            });

            bp.loadBitmap(params.appendParams);
        }
    }

    /**
     * 设置本页面上常用的数据。
     */
    private void setExtraData() {
        // Missing extras read as -1. Only the width values trigger the warning toast, and the
        // values are stored whatever they are.
        int localWidth = getIntent().getIntExtra(KEY_LOCAL_WIDTH, -1);
        int maxWidth = getIntent().getIntExtra(KEY_MAX_WIDTH, -1);
        int maxHeight = getIntent().getIntExtra(KEY_MAX_HEIGHT, -1);
        if (localWidth == -1 || maxWidth == -1) {
            ToastUtil.ShowShort(this, "无法取得屏幕参数.");
        }

        mMaxWidth = maxWidth;
        mMaxHeight = maxHeight;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        // Scale and layout are computed on the first focus gain, when the plate has real
        // dimensions. The mXScale == 0 guard makes this a one-time step, unless the calculation
        // itself returns 0.
        super.onWindowFocusChanged(hasFocus);

        // 仅在缩放比例尚未计算时初始化一次
        if (mXScale == 0 && hasFocus) {
            // The processors are registered here and not in onCreate because some of them take
            // mXScale in their constructor and keep that value.
            mXScale = fudaoDrawer.calculationScaleAndLayoutPlate(mMaxWidth, mMaxHeight);
            registerReceiveProcessor();

            if (!isRestart) {
                showTeacherFace();
                loadQuestionContent();

                ToastUtil.showIconToast(FudaoActivity.this, R.drawable.headset_48,
                        "戴上耳机，辅导效果会更好！", Toast.LENGTH_LONG);
            }
        }
    }

    private ImageView teacherFace;

    /**
     * Students only. A teacher-info request gives the face URL, a second request loads that
     * bitmap, and showTeacherFaceHandler shows it. The chain stops quietly when there are no user
     * params, when a request fails, or when the URL is empty.
     */
    private void showTeacherFace() {
        if (Dravotec.isStudent()) {
            FudaoNetlib.NetlibParams userParams = fudaoNetlib.getUserParams();
            if (userParams != null) {
                String teacherId = userParams.teacherId;

                AsyncHandler h = new AsyncHandler() {
                    @Override
                    public void handleSuccessResult(AsyncResult result) {
                        JSONObject resultData;
                        String teacherFaceUrl = null;
                        try {
                            resultData = result.getResultData();
                            if (resultData != null) {
                                teacherFaceUrl = resultData.getJSONObject("teacher").getString("face");
                            } else {
                                // A null result is turned into an empty URL, which the isEmpty
                                // check below filters out just like a parse failure.
                                teacherFaceUrl = "";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        if (!TextUtils.isEmpty(teacherFaceUrl)) {
                            BpServer bp = new BpServer(showTeacherFaceHandler);
                            bp.loadBitmap(teacherFaceUrl);
                        }
                    }

                    @Override
                    public void handleFailureResult(AsyncResult result) {
                    }
                };

                BpServer bp = new BpServer(h);
                bp.startTeacherInfo(teacherId, "normal");
            }

        }
    }

    /**
     * The shadowed face is shown through fudaoViewGroup.post so that showFaceBitmap runs on the UI
     * thread. Nothing is shown for a null bitmap or after the view group is gone.
     */
    private AsyncHandler showTeacherFaceHandler = new AsyncHandler() {
        @Override
        public void handleSuccessResult(AsyncResult result) {
            Bitmap bitmap = result.getBitmap();
            if (bitmap != null) {
                final Bitmap face = ImageUtils.shadowBitmap(bitmap);
                if (fudaoViewGroup != null) {
                    fudaoViewGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            showFaceBitmap(face);
                        }
                    });
                }
            }
        }

        @Override
        public void handleFailureResult(AsyncResult result) {
        }
    };

    /**
     * Pins the face to the top-right corner with 60-pixel margins and slides it in over 450 ms. It
     * is hidden again 25 seconds later.
     */
    public void showFaceBitmap(Bitmap face) {
        teacherFace = new ImageView(this);
        teacherFace.setImageBitmap(face);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        lp.rightMargin = 60;
        lp.topMargin = 60;

        Animation animationIn = AnimationUtils.loadAnimation(this, R.anim.face_in);

        fudaoViewGroup.addView(teacherFace, lp);
        animationIn.setDuration(450);
        teacherFace.startAnimation(animationIn);

        fudaoViewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (fudaoViewGroup != null) hideTeacherFace();
            }
        }, 25 * 1000);
    }

    /**
     * Starts the 200 ms face_out animation on teacherFace and then removes it from the view group.
     */
    private void hideTeacherFace() {
        Animation animationOut = AnimationUtils.loadAnimation(this, R.anim.face_out);
        animationOut.setDuration(200);
        teacherFace.startAnimation(animationOut);
        fudaoViewGroup.removeView(teacherFace);
    }

    public void onMiniatureClick(View v) {
        fudaoController.onMiniatureClick(v);
    }

    /**
     * Non-null only while the rotate overlay is shown. During that time dispatchTouchEvent sends
     * every touch to it.
     */
    private ImageSelectView imageSelect;

    /**
     * 旋转图片的回调。type为0表示本地旋转，需要同步给对方；为1表示对方同步过来的旋转。
     */
    private ImageSelectView.ImageRotateListener rotateListener = new ImageSelectView.ImageRotateListener() {
        // Cancelling only removes the overlay; nothing is drawn or sent.
        @Override
        public void onSelectCancel() {
            fudaoDrawer.removeView(imageSelect);
            imageSelect = null;
        }

        @Override
        public void onRotate(Rect selectArea, SyncRotatePkg.RotateDegree degree, int pivotX, int pivotY, int type) {
            if (selectArea != null) {
                // 本地旋转时，将屏幕坐标换算为页面内容坐标
                if (type == 0) {
                    // Adding the page scroll turns the screen rect and pivot into page-content
                    // coordinates. This undoes the subtraction made in onRotateImageClick.
                    selectArea.offset(0, fudaoDrawer.getPageScrollY());
                    pivotY += fudaoDrawer.getPageScrollY();
                }
                if (imageSelect != null) {
                    fudaoDrawer.removeView(imageSelect);
                    imageSelect = null;
                }
                // The selected pixels become an RGB_565 bitmap, which is rotated with filtering.
                // The pixels of the rotated bitmap are copied out before recycle, because after
                // recycle they can no longer be read.
                int[] pixels = fudaoDrawer.getPixels(selectArea, true);
                Matrix matrix = new Matrix();
                matrix.setRotate(degree.getDegree());
                Bitmap temp = Bitmap.createBitmap(pixels, selectArea.width(), selectArea.height(),
                        Bitmap.Config.RGB_565);
                Bitmap rotated = Bitmap.createBitmap(temp, 0, 0, selectArea.width(), selectArea.height(), matrix, true);
                temp.recycle();
                pixels = new int[rotated.getWidth() * rotated.getHeight()];
                rotated.getPixels(pixels, 0, rotated.getWidth(), 0, 0, rotated.getWidth(), rotated.getHeight());
                DataWrap data = new DataWrap(pixels);
                rotated.recycle();
                RectF rectF = new RectF();
                RectF srcRectF = new RectF(selectArea);
                matrix.mapRect(rectF, srcRectF);
                new Rect((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom);
                // The rotated image keeps the original top-left corner and takes the rotated size.
                // For example, (50,300)-(250,400) turned 90° becomes (50,300)-(150,500).
                Rect r = new Rect(0, 0, rotated.getWidth(), rotated.getHeight());
                r.offset(selectArea.left, selectArea.top);
                // The type is passed on, so the plate can tell a local rotation from a remote one.
                fudaoDrawer.insertImageForScroll(r, data, r.top, type);

                // 本地旋转按全局缩放比例换算后发送给对方
                if (type == 0) {
                    selectArea.left = (int) (selectArea.left / mXScale);
                    selectArea.right = (int) (selectArea.right / mXScale);
                    selectArea.top = (int) (selectArea.top / mXScale);
                    selectArea.bottom = (int) (selectArea.bottom / mXScale);
                    pivotX = (int) (pivotX / mXScale);
                    pivotY = (int) (pivotY / mXScale);
                    SyncRotatePkg rotatePkg = new SyncRotatePkg();
                    rotatePkg.setImageRect(selectArea);
                    rotatePkg.setRotateType(degree.ordinal());
                    rotatePkg.setCenter(pivotX, pivotY);
                    fudaoNetlib.send(rotatePkg);
                }
            }
        }
    };

    /**
     * The last image's content rect has the scroll subtracted so the overlay works in screen
     * coordinates. The rect may be null and is passed on unchanged. The overlay spans the plate's
     * horizontal extent and full height.
     */
    public void onRotateImageClick(View v) {
        Rect select = fudaoDrawer.getLastImageRect();
        if (select != null) {
            select.offset(0, -fudaoDrawer.getPageScrollY());
        }
        imageSelect = new ImageSelectView(this, select);
        imageSelect.layout(fudaoDrawer.getLeft(), 0, fudaoDrawer.getWidth() + fudaoDrawer.getLeft(),
                fudaoDrawer.getHeight());
        imageSelect.setRotateListener(rotateListener);
        fudaoDrawer.addView(imageSelect);
    }

    /**
     * 保存一份切换模式按钮的引用，选择画笔颜色后用它切换回画图模式。
     */
    private View changeModeButton;
    /**
     * Sets the chosen colour and then always returns to draw mode, so picking a colour while in
     * another mode starts drawing.
     */
    View.OnClickListener penToolsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            if (R.id.blackpaintButton == viewid) {
                fudaoController.onBlackPaintClick(v);
            } else if (R.id.redpaintButton == viewid) {
                fudaoController.onRedPaintClick(v);
            } else if (R.id.greenpaintButton == viewid) {
                fudaoController.onGreenPaintClick(v);
            } else if (R.id.bluepaintButton == viewid) {
                fudaoController.onBluePaintClick(v);
            }

            fudaoController.changeToDrawMode(changeModeButton);
        }
    };

    /**
     * Inserting an image and opening a dock region both check isNoActive, so a silent participant
     * can only scroll, view info and close.
     */
    View.OnClickListener toolsListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewid = v.getId();
            if (R.id.scrolldownimageButton == viewid) {
                fudaoController.onScrollDownClick(v);
            } else if (R.id.scrollupimageButton == viewid) {
                fudaoController.onScrollUpClick(v);
            } else if (R.id.infoButton == viewid) {
                fudaoController.onInfoClick(v);
            } else if (R.id.selectButton == viewid) {
                onDockViewClick();
            } else if (R.id.closeforcelyButton == viewid) {
                normallyClosed();
            } else if (R.id.insertimageButton == viewid) {
                if (isNoActive) {
                    ToastUtil.ShowLong(FudaoActivity.this, "您不能发言，如果想发言请点击小麦克风向老师申请.");
                } else {
                    fudaoController.onImageSelectClick(v);
                }
            }
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        boolean res;
        if (imageSelect != null) {
            ev.offsetLocation(-fudaoDrawer.getLeft(), 0);
            res = imageSelect.dispatchTouchEvent(ev);
        } else {
            res = super.dispatchTouchEvent(ev);
        }
        return res;
    }

    /**
     * Milliseconds recorded so far, kept across stop and start so the chronometer resumes instead
     * of restarting. onResetAllPage sets it back to 0.
     */
    private long recordingTime = 0;

    /**
     * Run by StartAudioResProcessor when the start response arrives, so the UI changes only after
     * the other side confirms. The base is moved back by the time already recorded: after a stop
     * at 90 s, the display resumes from 1:30.
     */
    private Runnable startAudioSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            findViewById(R.id.recordingPrompt).setVisibility(View.VISIBLE);
            micSwitchButton.setTag(true);
            // 从上次停止时的录音时长继续计时
            recordChronometer.setBase(SystemClock.elapsedRealtime() - recordingTime);
            recordChronometer.start();
            micSwitchButton.setImageResource(R.drawable.fudao_record_stop);
        }
    };

    /**
     * Run by StopAudioResProcessor. It stores the elapsed time (now minus base) so that the next
     * start can continue from it.
     */
    private Runnable stopAudioSuccessRunnable = new Runnable() {
        @Override
        public void run() {
            findViewById(R.id.recordingPrompt).setVisibility(View.GONE);
            micSwitchButton.setTag(false);
            recordChronometer.stop();
            recordingTime = SystemClock.elapsedRealtime() - recordChronometer.getBase();
            micSwitchButton.setImageResource(R.drawable.fudao_record);
        }
    };

    /**
     * After confirmation, tells the peer to reset the answer, clears the plate, reloads the
     * question, resets the recording time to zero and sends StopAudio. Cancelling does nothing.
     */
    public void onResetAllPage(View view) {
        new AlertDialog.Builder(this).setMessage("确定清空全部，重新制作吗？")
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        fudaoNetlib.sendControllCommand("ResetAnswer");
                        fudaoDrawer.onResetAllPage();
                        loadQuestionContent();
                        recordingTime = 0;
                        recordChronometer.setBase(SystemClock.elapsedRealtime());
                        fudaoNetlib.sendControllCommand("StopAudio", fudaoNetlib.fudaoVerifiedSessionId);
                    }
                }).setNegativeButton("取消", null).show();
    }

    /**
     * Only sends the command chosen by the current tag. The icon, tag and chronometer change
     * later, in the start and stop runnables, when the responses arrive.
     */
    public void onSwitchMic(View v) {
        boolean isRecording = (Boolean) micSwitchButton.getTag();
        if (isRecording) {
            fudaoNetlib.sendControllCommand("StopAudio", fudaoNetlib.fudaoVerifiedSessionId);
        } else {
            fudaoNetlib.sendControllCommand("StartAudio", fudaoNetlib.fudaoVerifiedSessionId);
        }
    }

    /**
     * Remembers the button so that penToolsListener can give it to changeToDrawMode later.
     */
    public void onChangeModeClick(View v) {
        changeModeButton = v;
        fudaoController.onChangeModeClick(v);
    }

    /**
     * 显示资源列表对话框，选择资源后显示资源详情对话框。
     *
     * @param view View
     */
    public void onDatumClick(View view) {
        if (resListDialog == null) {
            resListDialog = new ResListDialog(this);
            resListDialog.setListItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    JSONObject json = (JSONObject) parent.getAdapter().getItem(position);
                    showResDialog(parseJsonToResourcePkg(json));

                    resListDialog.dismiss();
                }
            });
            resListDialog.setJustLoadOnce(true);
        }
        resListDialog.show();
    }

    /**
     * Image resources offer only region selection. Any other format also offers inserting the
     * whole resource.
     */
    private void showResDialog(final ResourcePkg pkg) {
        final ResDetailDialog resDialog = new ResDetailDialog(this, pkg);

        ImageView selectButton = makeSelectButton(resDialog);
        ResourceFormat.ResExt ext = pkg.getExt();
        if (ResourceFormat.isImageRes(ext)) {
            resDialog.addFunctionButton(selectButton);
        } else {
            ImageView insertAllButton = makeInsertAllButton(resDialog, pkg.getUrl());
            resDialog.addFunctionButton(selectButton, insertAllButton);
        }
        resDialog.show();
    }

    /**
     * 创建“选择内容”按钮
     */
    private ImageView makeSelectButton(final ResDetailDialog dialog) {
        ImageView selectButton = new ImageView(this);
        selectButton.setImageResource(R.drawable.button_selectcontent);
        selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.addViewToContent(makeSelectView(dialog));
            }
        });
        return selectButton;
    }

    /**
     * 创建“插入此资源”按钮
     */
    private ImageView makeInsertAllButton(final ResDetailDialog dialog, final String url) {
        // The resource is loaded and drawn locally at the current scale. Only its URL is sent, and
        // the other side loads it the same way through SyncResourceRunnable.
        ImageView insertButton = new ImageView(this);
        insertButton.setImageResource(R.drawable.button_insertallpdf);
        insertButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pdfLoader = new LoadAndDrawPdfTask(FudaoActivity.this, url, fudaoDrawer, mXScale);
                pdfLoader.go();
                SyncResourceData res = new SyncResourceData(url);
                fudaoNetlib.send(res);
                dialog.dismiss();
            }
        });
        return insertButton;
    }

    /**
     * 创建“选择内容”的View
     *
     * @param dialog ResDetailDialog
     * @return View
     */
    private View makeSelectView(final ResDetailDialog dialog) {
        // The selection overlay covers the whole detail dialog. On completion the region is
        // trimmed by the dialog. An empty result inserts nothing, but the dialog is still
        // dismissed.
        final FloatSelectView selectView = new FloatSelectView(this);
        selectView.layout(0, 0, dialog.getWidth(), dialog.getHeight());
        selectView.setSelectListener(new FloatSelectView.FloatSelectListener() {
            @Override
            public void onSelectComplete(Rect selectArea, int[] pixels, boolean isNeedSync) {
                // The insert position is converted to shared coordinates before the rect is moved,
                // so the remote side places the image at the same page height.
                int offsetY = (int) (fudaoDrawer.getInsertImageYPosition() / mXScale);
                pixels = dialog.selectBound(selectArea, pixels);
                if (pixels.length != 0) {
                    // The grayscale pixels are inserted at origin 0,0 and tagged with the current
                    // uptime as their id. tempRect keeps the size used to build the bitmap that
                    // SyncBitmapFactory packs for the remote side.
                    ImageUtils.changeToGrayscalePixel(pixels, selectArea.width(), selectArea.height());
                    selectArea.offsetTo(0, 0);
                    DataWrap data = new DataWrap(pixels);
                    data.setDataId(SystemClock.elapsedRealtime());
                    Rect tempRect = new Rect(selectArea);
                    fudaoDrawer.insertImage(selectArea, data, false);

                    Bitmap bitmap = Bitmap.createBitmap(pixels,
                            tempRect.width(),
                            tempRect.height(),
                            Bitmap.Config.RGB_565);

                    SyncBitmapFactory factory = new SyncBitmapFactory(bitmap, mXScale, offsetY);
                    SyncCoData bitmapData = factory.makeSyncData();
                    bitmap.recycle();
                    onNeedSendToRemote(bitmapData);
                }
                dialog.dismiss();
            }

            @Override
            public void onSelectCancel() {
                dialog.removeViewFromContent(selectView);
            }
        });
        return selectView;
    }

    // 解析
    private ResourcePkg parseJsonToResourcePkg(JSONObject json) {
        ResourcePkg pkg = new ResourcePkg();
        try {
            pkg.setUrl(json.getString("url"));
            pkg.setTitle(json.getString("title"));
            String ext = json.getString("file_ext");
            ResourceFormat.ResExt resExt = ResourceFormat.getResExt(ext);
            pkg.setExt(resExt);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return pkg;
    }

    /**
     * A silent user or an existing dock region blocks selection. A second click while selection is
     * open closes it, so the button works as a toggle. Otherwise region selection starts, with
     * this activity as the listener.
     */
    public void onDockViewClick() {
        if (isNoActive) {
            ToastUtil.ShowLong(FudaoActivity.this, "您不能发言，如果想发言请点击小麦克风向老师申请.");
            return;
        }

        if (mDockView != null) {
            ToastUtil.ShowShort(FudaoActivity.this, "当前已存在一个跟屏区域.");
            return;
        }

        if (fudaoDrawer.isDockViewSelectOpened()) {
            fudaoDrawer.closeSelectView();
            return;
        }

        ToastUtil.ShowShort(FudaoActivity.this, "请选择跟屏区域");
        fudaoDrawer.startDockViewSelecting();
        fudaoDrawer.setFloatSelectListener(this);
    }

    @Override
    public void onSelectComplete(Rect selectArea, int[] pixels, boolean isneedsync) {
        if (pixels != null) {
            mDockView = new DockView(this,
                    getWindow().getDecorView(),
                    fudaoToolsBarLayout.getWidth() + fudaoToolsBarLayout.getLeft());
            mDockView.setLocalPaint(fudaoDrawer.getLocalPaint());
            mDockView.setNeedSyncCoDataListener(this);
            mDockView.setDrawerWidthAndHeight(fudaoDrawer.getWidth(), fudaoDrawer.getHeight());
            mDockView.setDrawerSyncListener(fudaoDrawer.getPageContainer());
            mDockView.setContent(pixels, selectArea);
            mDockView.setGlobalScale(mXScale);
            mDockView.setOnDockViewOperateListener(new DockView.OnDockViewOperate() {
                @Override
                public void onCloseClick() {
                    mDockView = null;
                }
            });

            fudaoDrawer.setDockViewSyncListener(mDockView);
            // Only a locally chosen region is announced to the peer, scaled to shared coordinates.
            // With a scale of 2, (200,100,600,500) is sent as (100,50,300,250).
            if (isneedsync) {
                Rect outRect = new Rect(selectArea);
                outRect.left = (int) (outRect.left / mXScale);
                outRect.right = (int) (outRect.right / mXScale);
                outRect.top = (int) (outRect.top / mXScale);
                outRect.bottom = (int) (outRect.bottom / mXScale);
                mDockView.syncOpen(outRect);
            }

            // The new dock view takes the current speaking state, so a silent user gets a
            // read-only region.
            mDockView.convertMode(isNoActive);
        }
    }

    public boolean isDockViewOpen() {
        return mDockView != null;
    }

    public float getXScale() {
        return mXScale;
    }

    /**
     * Blocks until the current PDF task has finished drawing; it returns at once when no task
     * exists.
     */
    public void waitForDrawPdfFinish() {
        if (pdfLoader != null) {
            pdfLoader.waitForDrawFinish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        fudaoController.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 注册各类同步数据包的处理器。
     */
    private void registerReceiveProcessor() {
        // The netlib's processors are cleared first, then one processor is registered for each
        // package kind this screen handles. The data and image processors keep mXScale as it is at
        // this moment.
        fudaoNetlib.clearReceiveProcessor();
        fudaoNetlib.registerReceiveProcessor(new SyncConnAckProcessor());
        fudaoNetlib.registerReceiveProcessor(new ClosedProcessor(new ClosedRunnableForFudao()));
        fudaoNetlib.registerReceiveProcessor(new SetActiveProcessor(setToActiveRunnable,
                setToSilentRunnable));
        fudaoNetlib.registerReceiveProcessor(new SyncImageProcessor(new SyncDataRunnable(), mXScale));
        fudaoNetlib.registerReceiveProcessor(new SyncDataProcessor(new SyncDataRunnable(), mXScale));
        fudaoNetlib.registerReceiveProcessor(new SyncDockViewProcessor(new SyncDockViewRunnable()));
        fudaoNetlib.registerReceiveProcessor(new SyncDrawProcessor(new SyncDrawlineRunnable(), this));
        fudaoNetlib.registerReceiveProcessor(new SyncResourceProcessor(new SyncResourceRunnable(), this));
        fudaoNetlib.registerReceiveProcessor(new SyncRotateProcessor(new SyncRotateRunnable()));
        fudaoNetlib.registerReceiveProcessor(new StartAudioResProcessor(this, startAudioSuccessRunnable));
        fudaoNetlib.registerReceiveProcessor(new StopAudioResProcessor(this, stopAudioSuccessRunnable));
        fudaoNetlib.registerReceiveProcessor(new TeacherUpProcessor(this, new TeacherUpRunnable()));
    }

    /**
     * 同步数据包对流程的处理。
     */
    public class SyncDataRunnable implements Runnable {
        DataWrap data;
        Rect dstRect;
        Rect srcRect;

        public void setParams(DataWrap data, Rect dstRect, Rect srcRect) {
            this.data = data;
            this.dstRect = dstRect;
            this.srcRect = srcRect;
        }

        @Override
        public void run() {
            if (fudaoDrawer != null) {
                if (isDockViewOpen()) {
                    mDockView.syncCoData(data, srcRect, dstRect);
                }
                fudaoDrawer.syncCoData(data, srcRect, dstRect);
            }
        }
    }

    /**
     * 同步跟屏区域的打开、关闭、最大化和最小化
     */
    public class SyncDockViewRunnable implements Runnable {
        int[] mPixels;
        Rect mDstRect;

        public void setParams(Rect dstRect, int[] pixels) {
            mDstRect = dstRect;
            mPixels = pixels;
        }

        @Override
        public void run() {
            if (mDockView != null || !isClose(mDstRect) && !isMaxSize(mDstRect) && !isMinSize(mDstRect)) {
                if (fudaoDrawer != null) {
                    if (mDockView == null) {
                        Log.i("!!!!!!!dock view == null");
                        // The rect is scaled to local pixels, and then the thread running this
                        // waits in 100 ms steps until the plate content is ready. The plate's own
                        // onSelectComplete gets null pixels and false, so the region is not sent
                        // back to the peer.
                        fixSelectRect(mDstRect);
                        while (!fudaoDrawer.isContentReady()) {
                            try {
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }
                        fudaoDrawer.setFloatSelectListener(FudaoActivity.this);
                        fudaoDrawer.onSelectComplete(mDstRect, null, false);
                    } else {
                        if (isClose(mDstRect)) {
                            // The integer passed to onOperate matches the command: 0 for close, 3
                            // for maximize, 2 for minimize. After a close the view is released and
                            // the field cleared, so a new region can be opened.
                            mDockView.onOperate(mDockView, 0);
                            mDockView.release();
                            mDockView = null;
                        } else if (isMaxSize(mDstRect)) {
                            mDockView.onOperate(mDockView, 3);
                        } else if (isMinSize(mDstRect)) {
                            mDockView.onOperate(mDockView, 2);
                        }
                    }
                }
            }
        }
    }

    /**
     * Scales a shared rect into local pixels. Compound assignment truncates left, right and top,
     * while bottom is rounded. left and top are raised to at least 1, and right is capped at the
     * plate width. With 1.5 and width 1000, (10,0,700,33) becomes (15,1,1000,50).
     */
    private void fixSelectRect(Rect rect) {
        rect.left *= mXScale;
        rect.right *= mXScale;
        rect.top *= mXScale;
        rect.bottom = Math.round(rect.bottom * mXScale);

        rect.left = rect.left > 0 ? rect.left : 1;
        rect.top = rect.top > 0 ? rect.top : 1;
        if (fudaoDrawer != null) {
            rect.right = rect.right > fudaoDrawer.getWidth() ? fudaoDrawer.getWidth() : rect.right;
        }
    }

    /**
     * 画线数据同步处理器
     */
    public class SyncDrawlineRunnable implements Runnable {
        private DrawLines lines;

        public void setParams(DrawLines lines) {
            this.lines = lines;
        }

        @Override
        public void run() {
            if (fudaoDrawer != null) {
                if (isDockViewOpen()) {
                    mDockView.syncCoDrawLines(lines);
                    Rect dstRect = lines.computeBounds();
                    boolean isInDockView = mDockView.isInDockViewArea(dstRect);
                    fudaoDrawer.shouldScrollPage(!isInDockView);
                } else {
                    fudaoDrawer.shouldScrollPage(true);
                }
                fudaoDrawer.syncCoDrawLines(lines);
                lines = null;
            }
        }
    }

    /**
     * 同步资源的处理器
     */
    public class SyncResourceRunnable implements Runnable {
        private String resourceUrl;

        public void setParams(String url) {
            resourceUrl = url;
        }

        @Override
        public void run() {
            if (resourceUrl != null && fudaoDrawer != null) {
                pdfLoader = new LoadAndDrawPdfTask(
                        FudaoActivity.this, resourceUrl, fudaoDrawer, mXScale);
                pdfLoader.go();
            }
        }
    }

    /**
     * 同步旋转。
     * 先滚动到选中区域，再进行旋转。
     */
    public class SyncRotateRunnable implements Runnable {
        private SyncRotatePkg rotatePkg;

        public void setParams(SyncRotatePkg rotatePkg) {
            this.rotatePkg = rotatePkg;
        }

        @Override
        public void run() {
            scaleRotatePkg(rotatePkg);

            int scrollY = rotatePkg.getImageRect().top;
            fudaoDrawer.scrollContentTo(scrollY, true);

            if (rotateListener != null) {
                rotateListener.onRotate(
                        rotatePkg.getImageRect(),
                        rotatePkg.getRotateType(),
                        rotatePkg.getPivotX(), rotatePkg.getPivotY(), 1);
            }
        }
    }

    /**
     * 老师点赞的数据处理
     */
    public class TeacherUpRunnable implements Runnable {
        String student;
        String starLevel;

        public void setParams(String student, String starLevel) {
            this.student = student;
            this.starLevel = starLevel;
        }

        @Override
        public void run() {
            if (fudaoDrawer != null) {
                incTeacherUp();
            }
        }
    }

    /**
     * Only a student has a star container, so on a teacher device only the toast appears.
     */
    private void incTeacherUp() {
        if (mStarContainer != null) {
            mStarContainer.incImageCount();
        }
        ToastUtil.ShowLong(this, "老师点赞了，奖励积分！");
    }

    /**
     * 按本地缩放比例换算旋转包的区域和中心点
     */
    private void scaleRotatePkg(SyncRotatePkg pkg) {
        Rect rect = pkg.getImageRect();
        fixSelectRect(rect);
        int pivotX = (int) (pkg.getPivotX() * mXScale);
        int pivotY = (int) (pkg.getPivotY() * mXScale);
        pkg.setCenter(pivotX, pivotY);
    }

    /**
     * All three command rects share left 0, top 0 and bottom 1, and differ only in right;
     * isMaxSize and isMinSize below follow the same pattern.
     */
    private boolean isClose(Rect dstRect) {
        return dstRect.left == 0
                && dstRect.top == 0
                && dstRect.bottom == 1
                && dstRect.right == 1;
    }

    private boolean isMaxSize(Rect dstRect) {
        return dstRect.left == 0
                && dstRect.top == 0
                && dstRect.bottom == 1
                && dstRect.right == 3;
    }

    private boolean isMinSize(Rect dstRect) {
        return dstRect.left == 0
                && dstRect.top == 0
                && dstRect.bottom == 1
                && dstRect.right == 2;
    }

    // 评价提交结果的处理
    private AsyncHandler evaluateHandler = new AsyncHandler() {
        // Success shows the submitted-comment string; failure shows the server's result message.
        public void handleSuccessResult(AsyncResult result) {
            ToastUtil.ShowLong(FudaoActivity.this, R.string.course_submit_comment_ok);
        }

        public void handleFailureResult(AsyncResult result) {
            ToastUtil.ShowLong(FudaoActivity.this, result.getResultMessage());
        }
    };

    /**
     * The session screen closes when the evaluation dialog reports completion.
     */
    private EvaluateView.OnEvaluateDoneListener evaluateFinishListener = new EvaluateView.OnEvaluateDoneListener() {
        @Override
        public void onDone() {
            finish();
        }
    };

    /**
     * Types 1, 2, 3, 5, 6 and 7, or a support teacher, always give ForceEvaluate. Type 0 gives
     * ForceEvaluate only when relationType is non-zero. Every other case keeps the paying variant,
     * so type 4, or type 0 with relation 0, gets ForceEvaluateWithDoudouPaying.
     */
    public void popEvaluateWindow() {
        int fudaoType = fudaoNetlib.getUserParams().fudaoType;
        int relationType = fudaoNetlib.getUserParams().relationType;
        String teacher = fudaoNetlib.getUserParams().teacherId;
        EvaluateView.EvaluateType evaluateType = EvaluateView.EvaluateType.ForceEvaluateWithDoudouPaying;

        if (fudaoType == 2
                || fudaoType == 5
                || fudaoType == 7
                || fudaoType == 6
                || fudaoType == 3
                || fudaoType == 1
                || Dravotec.isSupportTeacher(teacher)) {
            evaluateType = EvaluateView.EvaluateType.ForceEvaluate;
        } else {
            // 其他情况下，仅当类型为0且relationType不为0时强制评价
            if (fudaoType == 0) {
                if (relationType != 0) {
                    evaluateType = EvaluateView.EvaluateType.ForceEvaluate;
                }
            }
        }

        EvaluateView evaluate = new EvaluateView(this, evaluateHandler, evaluateType);
        evaluate.setOnDialogCancelListener(evaluateFinishListener);
        evaluate.show(fudaoController.getCourseId());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res = false;
        // 拦截后退键，走结束辅导流程
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            normallyClosed();
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }

    @Override
    public void onUserLeaveHint() {
        // 按HOME返回
        super.onUserLeaveHint();
    }

    /**
     * 不经过交互直接结束辅导
     */
    @SuppressWarnings("unused")
    private void normallyClosedWithoutInteraction() {
        if (isTeachQuestion()) {
            // 老师模式
            fudaoController.closeForcelyWithNoAnswer();
        } else {
            fudaoController.closeForcely();
        }
    }

    /**
     * A teacher answering a question finishes the answer. Every other session goes through the
     * controller's forced-close click.
     */
    private void normallyClosed() {
        if (isTeachQuestion()) {
            // 老师模式
            fudaoController.onFinishedAnswerQuestion();
        } else {
            fudaoController.onCloseForcelyClick();
        }
    }

    /**
     * Public entry point that goes straight to the controller's forced close.
     */
    public void closeForcely() {
        fudaoController.closeForcely();
    }

    /**
     * 退出核心辅导页面，需要进行的清理工作，包括各种Activity引用和图片的处理。
     */
    @Override
    protected void onDestroy() {
        // Teardown mirrors onCreate: the audio check resumes, the netlib interval goes back to
        // large, the wifi lock is released and both receivers are unregistered. The dock view and
        // any PDF task are released before super.onDestroy.
        if (mDockView != null) {
            mDockView.release();
            mDockView = null;
        }

        // 恢复AudioFrameCheckTask
        AudioFrameCheckTask.getInstance().resumeTask();

        fudaoController.onDestroy();
        fudaoController = null;

        if (pdfLoader != null) {
            pdfLoader.cancel();
            pdfLoader = null;
        }

        releaseWifiLock();

        fudaoNetlib.setAsyncIntervalToLarge();
        fudaoNetlib = null;

        unregisterReceiver(mMessageReceiver);
        mMessageReceiver = null;

        unregisterReceiver(fudaoReceiver);
        fudaoReceiver = null;

        AlertUtils.dismissOnceAlert();

        super.onDestroy();
    }

    /**
     * FudaoDrawUtil is tried first. The package is sent directly only when that call returns
     * false.
     */
    @Override
    public void onNeedSendToRemote(AbstractSendable data) {
        FudaoDrawUtil util = FudaoDrawUtil.getInstance();
        if (!util.handleBitmapAndSend(data, fudaoNetlib)) {
            fudaoNetlib.send(data);
        }
    }

    /**
     * Serialized packages are handed to the netlib as received-from-local input.
     */
    @Override
    public void onNeedSendToLocal(String packContent) {
        fudaoNetlib.receiveLocalPackage(packContent);
    }

    /**
     * 发言状态：不能发言、申请发言、可以发言。
     */
    private static final int ACTIVE_STATE_NO = 1;
    private static final int ACTIVE_STATE_WANT = 2;
    private static final int ACTIVE_STATE_YES = 3;
    /**
     * Created lazily in setWantActiveListener. It is added to and removed from fudaoViewGroup by
     * showActiveState, tracked by isRemovedView.
     */
    private ImageView mActiveState;

    /**
     * Set only by the two convert methods. It blocks image insertion and dock regions and makes
     * the dock view read-only.
     */
    private boolean isNoActive = false;

    /**
     * Passed to SetActiveProcessor. The netlib calls these when the peer grants or removes
     * permission to speak.
     */
    private Runnable setToActiveRunnable = new Runnable() {
        @Override
        public void run() {
            convertToActiveMode();
        }
    };

    private Runnable setToSilentRunnable = new Runnable() {
        @Override
        public void run() {
            convertToSilentMode();
        }
    };

    /**
     * Does nothing if the plate is gone. Otherwise it turns off writing on the plate and the dock
     * view and shows the icon the user can tap to ask for permission.
     */
    private void convertToSilentMode() {
        if (fudaoDrawer != null) {
            isNoActive = true;

            if (mDockView != null) {
                mDockView.convertMode(isNoActive);
            }

            fudaoDrawer.setCanWrite(false);
            showActiveState(ACTIVE_STATE_NO);
        }
    }

    /**
     * Mirror of convertToSilentMode: writing is turned back on and the active icon is shown.
     */
    private void convertToActiveMode() {
        if (fudaoDrawer != null) {
            isNoActive = false;

            if (mDockView != null) {
                mDockView.convertMode(isNoActive);
            }

            fudaoDrawer.setCanWrite(true);
            showActiveState(ACTIVE_STATE_YES);
        }
    }

    /**
     * Starts as true so that the first showActiveState call adds the indicator to the layout.
     */
    private boolean isRemovedView = true; // 是否被从面板上移除
    private Timer mActiveStateTimer = null;

    /**
     * Cancelling the previous timer stops an older pending reset or hide from overriding the new
     * state. TimerTask runs on a timer thread, so each change is posted back to a view.
     */
    private void showActiveState(int state) {

        // 注销上次的计时器
        if (mActiveStateTimer != null) mActiveStateTimer.cancel();

        // 创建全新的计时器
        mActiveStateTimer = new Timer();

        if (isRemovedView) {
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    60,
                    60);
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            lp.leftMargin = 70;
            lp.topMargin = 20;
            fudaoViewGroup.addView(mActiveState, lp);
            isRemovedView = false;
        }

        if (state == ACTIVE_STATE_NO) {
            // 不能发言，可点击申请发言
            mActiveState.setImageResource(R.drawable.not_active);
            mActiveState.setClickable(true);
        } else if (state == ACTIVE_STATE_WANT) {
            mActiveState.setImageResource(R.drawable.to_be_active);
            mActiveState.setClickable(false);
            // 60秒后仍未获准发言，则恢复为可申请状态
            mActiveStateTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    mActiveState.post(new Runnable() {

                        @Override
                        public void run() {
                            if (mActiveState != null && isNoActive) {
                                mActiveState.setImageResource(R.drawable.not_active);
                                mActiveState.setClickable(true);
                            }
                        }
                    });
                }
            }, 60 * 1000);
        } else if (state == ACTIVE_STATE_YES) {
            mActiveState.setImageResource(R.drawable.is_active);
            mActiveState.setClickable(false);
            // 30秒后临时消失
            mActiveStateTimer.schedule(new TimerTask() {

                @Override
                public void run() {
                    fudaoViewGroup.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fudaoViewGroup != null && mActiveState != null && !isNoActive) {
                                fudaoViewGroup.removeView(mActiveState);
                                isRemovedView = true;
                            }
                        }
                    });
                }
            }, 30 * 1000);
        }
    }

    /**
     * Creates the indicator the first time it is needed; later calls only replace its click
     * listener.
     */
    private void setWantActiveListener(View.OnClickListener listener) {
        if (mActiveState == null) {
            mActiveState = new ImageView(this);
        }

        if (mActiveState != null) {
            mActiveState.setOnClickListener(listener);
        }
    }

    /**
     * mTeacherUpCount counts stars given in this session, while mTeacherUpedCount and
     * mCourseExtendTimesToday come from the course-extend-info response.
     */
    private AutoFoldingImagesView mStarContainer = null;
    private Button mTeacherUpButton = null;
    private int mTeacherUpCount = 0;
    private int mCourseExtendTimesToday = 0;
    private int mTeacherUpedCount = 0;

    /**
     * Stars left for this teacher. With extensions today, each extension allows 5, minus stars
     * already recorded and stars given now: 2 extensions, 3 recorded and 1 given leave 10 - 3 - 1
     * = 6. Without extensions the allowance is 2 minus stars given now.
     */
    private int teacherUpLimit() {
        return mCourseExtendTimesToday > 0 ? mCourseExtendTimesToday * 5 - mTeacherUpedCount - mTeacherUpCount
                : 2 - mTeacherUpCount;
    }

    /**
     * A teacher gets a 38×38 star button near the top-right corner; a student gets a full-size
     * star container. Both fetch the course extend info that sets the star counts.
     */
    private void initStarContainer() {
        if (Dravotec.isTeacher()) {
            if (mTeacherUpButton == null) {
                mTeacherUpButton = new Button(this);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(38, 38);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.rightMargin = 64;
                lp.topMargin = 14;
                mTeacherUpButton.setBackgroundResource(R.drawable.teacher_up);
                mTeacherUpButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (teacherUpLimit() < 1) {
                            ToastUtil.ShowLong(FudaoActivity.this, "点赞额度已经用完");
                        } else {
                            BpServer bp = new BpServer();
                            fudaoNetlib = FudaoNetlib.getInstance();
                            // Each allowed tap records the star on the server, tells the student
                            // through a control command and counts it locally, so the limit drops
                            // by one.
                            bp.startCourseTeacherUp(fudaoNetlib.fudaoVerifiedSessionId, fudaoNetlib.getUserParams().studentid, "1");
                            fudaoNetlib.sendControllCommand("SendStarToStudent", fudaoNetlib.getUserParams().studentid, "1");
                            mTeacherUpCount += 1;
                            ToastUtil.ShowLong(FudaoActivity.this, "给学生点赞了！");
                        }
                    }
                });

                fudaoViewGroup.addView(mTeacherUpButton, lp);

                BpServer bp = new BpServer(courseExtendInfoHandler);
                fudaoNetlib = FudaoNetlib.getInstance();
                bp.startCourseExtendInfo(fudaoNetlib.fudaoVerifiedSessionId);
            }
        } else {
            if (mStarContainer == null) {
                mStarContainer = new AutoFoldingImagesView(this, R.drawable.teacher_up, 38, 0);

                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, 0);
                lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                lp.width = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp.height = RelativeLayout.LayoutParams.MATCH_PARENT;
                lp.rightMargin = 64;
                lp.topMargin = 14;

                fudaoViewGroup.addView(mStarContainer, lp);

                BpServer bp = new BpServer(courseExtendInfoHandler);
                fudaoNetlib = FudaoNetlib.getInstance();
                bp.startCourseExtendInfo(fudaoNetlib.fudaoVerifiedSessionId);
            }
        }
    }

    AsyncHandler courseExtendInfoHandler = new AsyncHandler() {

        @Override
        public void handleSuccessResult(AsyncResult result) {
            // star_total fills the student's container only while it is still empty, so stars
            // already shown are not overwritten. getJSONObject throws when pay_info is missing,
            // which leaves mCourseExtendTimesToday unchanged. A missing star_total skips pay_info
            // as well.
            JSONObject json = result.getResultData();
            try {
                mTeacherUpedCount = json.getInt("star_total");
                if (mTeacherUpedCount > 0 && mStarContainer != null && mStarContainer.getImageCount() == 0 && Dravotec.isStudent())
                    mStarContainer.setImageCount(mTeacherUpedCount);

                JSONObject payInfoObject = json.getJSONObject("pay_info");
                if (payInfoObject != null && payInfoObject.has("times_today")) {
                    mCourseExtendTimesToday = payInfoObject.getInt("times_today");
                } else {
                    mCourseExtendTimesToday = 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void handleFailureResult(AsyncResult result) {
        }

    };

    @Override
    public void onSelectCancel() {
    }

    WifiManager.WifiLock wifiLock;

    /**
     * The lock is reference-counted. The single acquire in onCreate is matched by the single
     * release in onDestroy, which then clears the field.
     */
    private void takeWifiLock() {
        if (wifiLock == null) {
            WifiManager wifiManager = (WifiManager) getSystemService(Context.WIFI_SERVICE);
            wifiLock = wifiManager.createWifiLock("dravotec wifi lock");
            wifiLock.setReferenceCounted(true);
        }

        wifiLock.acquire();
    }

    private void releaseWifiLock() {
        if (wifiLock != null) {
            wifiLock.release();
            wifiLock = null;
        }
    }

    /**
     * ClosedProcessor sets the close type before run. The PDF task is cancelled first. Type 101
     * gives the software message and 104, 110 or 32 give the network message; any other type keeps
     * the generic notice. Confirming the one-time alert force-closes through the controller.
     */
    private class ClosedRunnableForFudao implements ClosedProcessor.ClosedRunnable {
        private int type;

        @Override
        public void setClosedType(int type) {
            this.type = type;
        }

        @Override
        public void run() {
            if (pdfLoader != null) {
                pdfLoader.cancel();
                pdfLoader = null;
            }

            String title = "结束辅导";

            String message = "对方或者辅导服务器主动关闭了本次辅导，请点击“知道了”结束辅导。";
            if (101 == type) {
                message = "对方由于[软件]问题被迫退出，请点击“知道了”结束本次辅导。";
            } else {
                if (104 == type
                        || 110 == type
                        || 32 == type) {
                    message = "对方由于[网络]问题被迫退出，请点击“知道了”结束本次辅导。";
                }
            }

            AlertUtils alert = new AlertUtils(FudaoActivity.this);
            alert.alertOnceForNotice(title, message, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    fudaoController.closeForcely();
                }
            });
        }
    }

}
