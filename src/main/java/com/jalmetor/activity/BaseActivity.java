package com.jalmetor.activity;

import android.app.Activity;

import com.jalmetor.message.MessageDataProxy;
import com.jalmetor.message.MessagePackage;

/** The old app's screen base: a message that reaches a screen counts as unread from its sender. */
public class BaseActivity extends Activity {

    protected void needAddMyDatum(MessagePackage message) {
        new MessageDataProxy(this).addContactUnread(message.getFrom());
    }
}
