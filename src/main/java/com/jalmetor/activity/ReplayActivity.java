/*
 * Shows a replay or web page in a WebView. For students watching a teacher's replay, it offers
 * buttons to ask that teacher or another teacher about the current moment. Asking runs a page
 * script that alerts the player status. onJsAlert parses that JSON into a question-image URL, and
 * onLoadSuccess passes it to goToAsk, which broadcasts the ask action and closes the activity.
 * Button visibility depends on load completion, the isFinishedError flag, and a teacher-info
 * request whose result decides whether asking this teacher is offered.
 */
package com.jalmetor.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalmetor.Dravotec;
import com.jalmetor.BpConfigObject;
import com.jalmetor.R;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.DravotecTimeUtil;
import com.jalmetor.util.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放直播课的Activity
 *
 */
public class ReplayActivity extends Activity {
	// 提问该老师的actionName
	public static final String ACTION_ASK_THIS_TEACHER = "askThisTeacher";
	// 跳转到提问其他老师的actionName
	public static final String ACTION_ASK_OTHER_TEACHER = "askOtherTeacher";
	
	private WebView webView;
	
	private String webViewUrl; //回放地址的URL
	// 保存直播的老师
	private String teacher;
	private ProgressBar loadingBar;
	private TextView loadingText;
	private Button askOtherTeacher;
	private Button askThisTeacher;
	
	private ProgressDialog progress;
	
	// 用于保存 提问该老师 或者 提问其他老师 操作：
	private int askTo;
	
	// 是否是normalWebPage
	private Boolean isNormalWebPage;

	/**
	 * Set on any load error and never cleared here, so the progress and teacher-info callbacks
	 * keep both ask buttons hidden from then on.
	 */
	private volatile boolean isFinishedError = false;
	
	
	//提问到该老师或者到其他老师的标志
	private static final int ASK_TO_OTHER_TEA = 1;
	private static final int ASK_TO_THIS_TEA = 2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.replayer_layout);
		//取得播放地址的Url
		webViewUrl = (String)getIntent().getCharSequenceExtra("url");
		teacher=(String)getIntent().getCharSequenceExtra("teacher");
		
		isNormalWebPage = getIntent().getBooleanExtra("isNormalWebPage", false);
		
		// showToBrowser always returns false, so showToWebView always runs and webView is set
		// before onStart loads the URL.
		if (!showToBrowser()) {
			showToWebView();
		}
	}

	@Override
	protected void onStart() {
		webView.loadUrl(BpServer.localized(webViewUrl));
		super.onStart();
	}

	private boolean showToBrowser() {
		BpConfigObject.getInstance();
		return false;
	}

	
	@SuppressLint("SetJavaScriptEnabled")
	private void showToWebView() {
		askOtherTeacher = (Button)findViewById(R.id.replayer_ask_other_teacher);
		askThisTeacher = (Button)findViewById(R.id.replayer_ask_this_teacher);
		loadingText = (TextView)findViewById(R.id.replayer_progress_text);
		loadingBar = (ProgressBar)findViewById(R.id.replayer_progress_bar);
		loadingBar.setIndeterminate(true);
		webView=(WebView)findViewById(R.id.web_view);
		webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Loads each clicked link in this same WebView.
				view.loadUrl(url);
				return true;
			}
			
			
			// 当链接失败时执行
			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// Hides both ask buttons; the flag stops later callbacks from showing them again.
				isFinishedError = true;
				askOtherTeacher.setVisibility(View.GONE);
				askThisTeacher.setVisibility(View.GONE);
				super.onReceivedError(view, errorCode, description, failingUrl);
			}

			
			
			
		});
		
		webView.setWebChromeClient(new MyWebChromeClient());
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
	}
	
	// 刷新直播页面
	public void onRefreshClick(View v) {
		webView.loadUrl(BpServer.localized(webViewUrl));
	}
	
	// 关闭直播页面
	public void onCloseClick(View v) {
		finish();
	}
	
	// 点击提问到别的老师
	public void onAskOtherTeacher(View v) {
		askTo = ASK_TO_OTHER_TEA;
		loadQuestionImageAndAsk();
	}
	
	// 点击提问这一届老师
	public void onAskThisTeacher(View v) {
		askTo = ASK_TO_THIS_TEA;
		loadQuestionImageAndAsk();
	}
	
	/**
	 * 获得直播最后的参数之后的执行的操作, 添加动画并执行ask操作
	 * @param url 生成问题图片的url
	 */
	private void onLoadSuccess(final String url) {
		
		// Asking another teacher first shows the question pop-up and plays a fade-out animation on
		// the WebView, and goToAsk runs only when that animation ends. Asking this teacher goes
		// straight to goToAsk.
		if (askTo == ASK_TO_OTHER_TEA) {
			
			View question = findViewById(R.id.replayer_question_pop);
			// 添加显示动画
			question.setVisibility(View.VISIBLE);
			question.startAnimation(
					AnimationUtils.loadAnimation(this, R.anim.alpha_in));
			
			Animation ani = AnimationUtils.loadAnimation(this, R.anim.scale_alpha_out);
			// Fill settings keep the WebView in the animation's end state until the activity
			// finishes.
			ani.setFillAfter(true);
			ani.setFillBefore(true);
			ani.setFillEnabled(true);
			
			ani.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
					
				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {

					goToAsk(url);
					
				}

			});
			webView.startAnimation(ani);
			
			
		} else if (askTo == ASK_TO_THIS_TEA) {
			goToAsk(url);
		}
		
	}
	
	/**
	 * 通过页面脚本获取播放状态，用于生成问题图片
	 */
	private void loadQuestionImageAndAsk() {
		
		// Rapid repeat taps are ignored so that only one dialog and one script call start.
		if (DravotecTimeUtil.isFastDoubleClick())
			return;
		
		progress = new ProgressDialog(this);
		progress.setIndeterminate(true);
		progress.setMessage("正在生成问题图片，请稍候");
		progress.setCancelable(false);
		progress.show();
		// The result arrives in MyWebChromeClient.onJsAlert, which also dismisses this dialog. If
		// the page script throws, it alerts empty text instead, which fails JSON parsing and shows
		// the retry toast.
		webView.loadUrl("javascript:try{alert(APLAYER.view.getStatus())}catch(e){alert('')}");
	}

	@Override
	protected void onDestroy() {
		// webView is only assigned in showToWebView, hence the null check before blanking and
		// destroying it.
		if(webView != null){
		webView.loadUrl("about:blank");
		webView.freeMemory();
		webView.clearCache(false);
        webView.clearView();
        webView.destroy();
		}
		super.onDestroy();
	}

	// 跳转到ask界面
	private void goToAsk(String url) {
		Intent askIntent = new Intent();
		askIntent.putExtra("url", url);
		// Only the this-teacher action carries the teacher extra; both actions carry the question
		// image URL.
		if (askTo == ASK_TO_OTHER_TEA) //提问到历史课件老师
			askIntent.setAction(ACTION_ASK_OTHER_TEACHER);
		else if (askTo == ASK_TO_THIS_TEA) { // 提问到该课老师
			askIntent.setAction(ACTION_ASK_THIS_TEACHER);
			askIntent.putExtra("teacher", teacher);
		}
		sendBroadcast(askIntent);
		finish();
	}

	// --------------
	// 监控webView的加载进度
	// --------------
	class MyWebChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			
			super.onProgressChanged(view, newProgress);
			// At 100% the loading indicators are hidden. Ask buttons appear only for a student
			// viewing a teacher replay that is not a normal web page and had no load error. The
			// teacher-info request then decides the this-teacher button.
			if (newProgress == 100) {
				loadingText.setVisibility(View.GONE);
				loadingBar.setVisibility(View.GONE);
				
				if (!isFinishedError) {
					// 如果是直播老师界面
					if (!isNormalWebPage && teacher != null && Dravotec.isStudent()) {
						askOtherTeacher.setVisibility(View.VISIBLE);
						
						BpServer bp=new BpServer(obtainTeacherInfoHandler);
						bp.startTeacherInfo(teacher, "normal");
					}else{
						askOtherTeacher.setVisibility(View.GONE);
						askThisTeacher.setVisibility(View.GONE);
					}
				}
			}
		}

		@Override
		public boolean onJsAlert(WebView view, String url, String message,
				JsResult result) {
			if (progress != null) {
				progress.dismiss();
			}
			// Returning false lets the WebView show its default alert for normal web pages.
			if (isNormalWebPage) {
				return false;
			}
			
			try {
				JSONObject jsonObject=new JSONObject(message);
				int currentTime=jsonObject.getInt("currentTime");
				// The page index is zero-based in the status JSON: {currentTime:120,
				// currentPage:3, courseId:"c1"} yields sid=c1, t=120, start=4.
				int currentPage=jsonObject.getInt("currentPage")+1;
				String courseId=jsonObject.getString("courseId");
				ReplayActivity.this.onLoadSuccess("http://www.lessons.example/kejian?action=contextss&sid="+courseId+"&t="+currentTime+"&start="+currentPage);
			} catch (JSONException e) {
				e.printStackTrace();
				ToastUtil.ShowLong(ReplayActivity.this, "问题图片获取失败，请重试");
			}
			result.confirm();
			return true;
		}

	}
	
	// 获得老师信息的handler
	private AsyncHandler obtainTeacherInfoHandler=new AsyncHandler() {
		// 收到success执行
				@Override
				public void handleSuccessResult(AsyncResult result) {
					if (!isFinishedError) {
						askOtherTeacher.setVisibility(View.VISIBLE);
						JSONObject resultData = result.getResultData();
						try {
							JSONObject t = resultData.getJSONObject("teacher");
							int status = t.getInt("status");
							int vipFlag = t.getInt("vip_flag");
							int teacherSelfStatus = t.getInt("self_status");
							// 根据老师状态决定是否显示"提问该老师"
							if (status == 2 && (vipFlag != 1 || teacherSelfStatus != 7) ) {
								
								askThisTeacher.setVisibility(View.VISIBLE);
								
							} else {
								askThisTeacher.setVisibility(View.GONE);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				// 收到failure执行
				@Override
				public void handleFailureResult(AsyncResult result) {
					// When the request fails, only the ask-other-teacher option is offered.
					if (!isFinishedError) {
						askOtherTeacher.setVisibility(View.VISIBLE);
						askThisTeacher.setVisibility(View.GONE);
					}
					
				}
	};
	
}
