/*
 * Reads the username and password and shows a progress dialog while BpServer signs in. On success
 * it stores the credentials and the answer's sid, user type and group id before calling
 * onLoginSuccess. A subclass can then ask for a teacher's server config with
 * loadTeacherServerConfigHandler, which points FudaoNetlib at the returned ip and port and calls
 * onStartHomeActivity. Every failure closes the dialog and shows the server's message.
 */
package com.jalmetor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jalmetor.Dravotec;
import com.jalmetor.NetLib.FudaoNetlib;
import com.jalmetor.R;
import com.jalmetor.core.AsyncHandler;
import com.jalmetor.network.AsyncResult;
import com.jalmetor.network.BpServer;
import com.jalmetor.util.AlertUtils;
import com.jalmetor.util.PreferencesUtil;

import org.json.JSONObject;

/**
 * Base of the old client's login screen: it signs the user in at the site, keeps who logged in
 * (Dravotec), and leaves what follows to the subclass (onLoginSuccess). A teacher's tutoring
 * server is loaded with loadTeacherServerConfigHandler before the home screen opens.
 */
public abstract class LoginActivity extends Activity {
    private ProgressDialog progress;
    private EditText usernameEdit;
    private EditText passwordEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_layout);
        usernameEdit = (EditText) findViewById(R.id.username);
        passwordEdit = (EditText) findViewById(R.id.password);
        // Prefills the username saved under this preference key when there is one, so a returning
        // user only types the password.
        String lastUser = new PreferencesUtil(this).getStringData("com.dravotec.expr.UserName");
        if (lastUser != null) {
            usernameEdit.setText(lastUser);
        }
        findViewById(R.id.login_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                login();
            }
        });
    }

    private void login() {
        final String username = usernameEdit.getText().toString().trim();
        final String password = passwordEdit.getText().toString();
        // The username is trimmed but the password is not, so a password made only of spaces
        // passes this check and is sent as typed.
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            new AlertUtils(this).alert("请输入用户名和密码");
            return;
        }
        // The dialog is indeterminate and not cancelable. On login success it stays up, because
        // only dismissProgress closes it, which the failure paths and
        // loadTeacherServerConfigHandler call.
        progress = ProgressDialog.show(this, null, "正在登录，请稍候...", true, false);
        BpServer bp = new BpServer(new AsyncHandler() {
            @Override
            public void handleSuccessResult(AsyncResult result) {
                JSONObject data = result.getResultData();
                Dravotec.globalUsername = username;
                Dravotec.globalPassword = password;
                // A missing sid or gid is stored as null rather than an empty string, and a
                // missing usertype as 0.
                Dravotec.globalBpSid = data.optString("sid", null);
                Dravotec.globalUserType = data.optInt("usertype");
                Dravotec.globalGroupId = data.optString("gid", null);
                onLoginSuccess();
            }

            @Override
            public void handleFailureResult(AsyncResult result) {
                dismissProgress();
                new AlertUtils(LoginActivity.this).alert(result.getResultMessage());
            }
        });
        bp.startLogin(username, password);
    }

    protected AsyncHandler loadTeacherServerConfigHandler = new AsyncHandler() {
        @Override
        public void handleSuccessResult(AsyncResult result) {
            dismissProgress();
            JSONObject data = result.getResultData();
            // A missing ip reads as an empty string and a missing port as 0, and both are passed
            // to setServer as they are.
            FudaoNetlib.getInstance().setServer(data.optString("ip"), data.optInt("port"));
            onStartHomeActivity();
        }

        @Override
        public void handleFailureResult(AsyncResult result) {
            dismissProgress();
            new AlertUtils(LoginActivity.this).alert(result.getResultMessage());
        }
    };

    /**
     * Does nothing when no dialog was ever shown or it is already closed.
     */
    protected void dismissProgress() {
        if (progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    public abstract void onLoginSuccess();

    public abstract void onStartHomeActivity();
}
