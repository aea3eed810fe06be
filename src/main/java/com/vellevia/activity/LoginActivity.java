/*
 * Extends the library login screen with a cooperation logo, a save-password checkbox and loading
 * of the shared BpConfigObject singleton. On create, the configuration is applied at once if
 * present; otherwise it is loaded first behind a blocking progress dialog, and a failure brings up
 * a retry-or-quit prompt. The checkbox state, the user name and the Base64-encoded password go to
 * preferences, and onResume reads them back to prefill the password field. After login, teachers
 * start a teacher configuration load, students go to the home screen, and any other role gets an
 * alert.
 */
package com.vellevia.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;

import com.vellevia.R;
import com.jalmetor.Dravotec;
import com.jalmetor.BpConfigObject;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.AlertUtils;
import com.jalmetor.util.PreferencesUtil;
import com.jalmetor.util.ToastUtil;

public class LoginActivity extends
		com.jalmetor.activity.LoginActivity {
	private ImageView coopLogo;
	private CheckBox checkBox;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		coopLogo = (ImageView) findViewById(R.id.coop_logo);
		BpConfigObject bpconf = BpConfigObject.getInstance();
		// Loading happens only when the singleton holds no configuration yet; applyConfig runs
		// either right away or after a successful load.
		if(bpconf.isHasConfig()){
			applyConfig();
		}else
			loadBpConfig();
		
		checkBox = (CheckBox)findViewById(R.id.save_password);
		// Each toggle is written to preferences at once, whether or not a login follows.
		checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				new PreferencesUtil(LoginActivity.this).saveData("com.dravotec.expr.SavePassword", isChecked);				
			}});
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		PreferencesUtil util = new PreferencesUtil(this);
		String username = util.getStringData("com.dravotec.expr.UserName");
		String password = util.getStringData("com.dravotec.expr.Password");
		boolean isSavePw = util.getBooleanData("com.dravotec.expr.SavePassword");
		// Runs on every resume; if the saved flag differs from the current state, setChecked fires
		// the listener, which writes the same value back.
		checkBox.setChecked(isSavePw);
		// The password is prefilled only when both a user name and a password are stored.
		if(!TextUtils.isEmpty(username)&&!TextUtils.isEmpty(password)){
			// Reverses the Base64 encoding done in onLoginSuccess and builds the text with the
			// platform default charset.
			byte [] base64Password = Base64.decode(password,Base64.DEFAULT); 
			String password1 = new String(base64Password); 
			EditText passwordEdit = (EditText) findViewById(R.id.password);
			passwordEdit.setText(password1);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			BpConfigObject.getInstance().release();
		}
		// The key still goes to the superclass, so releasing the singleton does not consume the
		// back press.
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * load server configuration
	 */
	private void loadBpConfig() {
		final ProgressDialog progress = new ProgressDialog(this);
		// Not cancellable, so the user waits until the listener reports a result.
		progress.setCancelable(false);
		progress.setIndeterminate(true);
		progress.setMessage("正在检测网络，请稍候...");
		progress.show();
		BpConfigObject config = BpConfigObject.getInstance();
		config.loadBpConfig(this, new BpConfigObject.OnLoadFinishedListener() {

			@Override
			public void onLoadFinished(boolean isSuccess) {
				// A result that arrives after the activity began finishing is ignored entirely.
				if (!isFinishing()) {
					// Any exception from dismiss is only printed, so the result is still handled.
					try{
						progress.dismiss();
					}catch(Exception e){
						e.printStackTrace();
					}
					if (isSuccess) {
						applyConfig();
					} else {
						new AlertDialog.Builder(LoginActivity.this)
								.setMessage("您的网络环境不好，无法连接服务器，请重试，谢谢！")
								.setPositiveButton("重试一次",
										new DialogInterface.OnClickListener() {
											
											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												// Retry calls this method again, which shows a fresh
												// progress dialog; retries are not limited.
												loadBpConfig();
												
											}
										})
								.setNegativeButton("退出软件",
										new DialogInterface.OnClickListener() {

											@Override
											public void onClick(DialogInterface dialog, int which) {
												dialog.dismiss();
												// The failure dialog is not cancellable, so the user
												// must choose either retry or quit.
												finish();
											}
										}).setCancelable(false).show();
					}
				}
			}
		});
	}
	
	/**
	 *  apply server configuration
	 */
	private void applyConfig(){
		setCoopLogoImage();
		ToastUtil.ShowShort(this, "请登录");
	}

	@Override
	public void onLoginSuccess() {
		PreferencesUtil preUtil = new PreferencesUtil(this);
		preUtil.saveData("com.dravotec.expr.UserName", Dravotec.globalUsername);
		// The password is stored only while the box is ticked, and removed otherwise.
		// Base64.DEFAULT appends a line break to the encoded text, and the Base64.decode call in
		// onResume accepts it.
		if(checkBox.isChecked()){
			String password = Base64.encodeToString(Dravotec.globalPassword.getBytes(), Base64.DEFAULT);
			preUtil.saveData("com.dravotec.expr.Password", password);
		}else
			preUtil.remove("com.dravotec.expr.Password");
		
		// Teachers need one more server load before leaving, with the result going to the
		// inherited loadTeacherServerConfigHandler. The other two branches dismiss the progress
		// dialog here.
		if (Dravotec.isTeacher()) {  // check if user is teacher
			BpServer bpServer = new BpServer(loadTeacherServerConfigHandler);
			bpServer.startLoadTeacherServerConfiguration(Dravotec.globalUsername);
		} else if(Dravotec.isStudent()){
			dismissProgress();
			Intent intent = new Intent(this, DravotecHomeActivity.class);
			startActivity(intent);
			finish();
		} else {
			dismissProgress();
			new AlertUtils(this).alert("你的权限出错，如果是管理员，请在网页上登录");
		}
	}

	@Override
	public void onStartHomeActivity() {
		Intent intent = new Intent(this, DravotecHomeActivity.class);
		// Finishing after startActivity removes login from the back stack, as the student path in
		// onLoginSuccess also does.
		startActivity(intent);
		finish();
	}

	/**
	 * Load logo image of cooperation
	 */
	private void setCoopLogoImage() {
		BpConfigObject config = BpConfigObject.getInstance();
		int resId = config.getCooperationLogoId();
		// -1 from the singleton means there is no cooperation logo, so the view is removed from
		// the layout instead of left blank.
		if (resId == -1) {
			coopLogo.setVisibility(View.GONE);
		} else {
			coopLogo.setVisibility(View.VISIBLE);
			coopLogo.setImageResource(resId);
		}
	}

}
