package com.jalmetor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.jalmetor.NetLib.FudaoNetlib;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Base of the old client's home screen: it runs the subclass's refresh task every minute while the
 * screen is in front, keeps the unread message count current, and remembers whether the screen
 * was restarted or is saving its state.
 */
public abstract class DravotecHomeActivity extends FragmentActivity {
    public static final String MESSAGE_BROADCAST = "com.dravotec.messageservice.broadcast";
    private static final long REFRESH_PERIOD_MS = 60 * 1000;

    protected boolean isRestart = false;
    protected boolean isSaveInstance = false;
    private Timer refreshTimer;

    /** A fragment of the home screen whose list reloads on the refresh timer. */
    public interface AutoRefresh {
        void refresh();
    }

    private final BroadcastReceiver messageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUnreadMessageNum();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isRestart = savedInstanceState != null;
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isSaveInstance = false;
        registerReceiver(messageReceiver, new IntentFilter(MESSAGE_BROADCAST));
        showUnreadMessageNum();
        refreshTimer = new Timer();
        refreshTimer.schedule(getRefreshTimerTask(), REFRESH_PERIOD_MS, REFRESH_PERIOD_MS);
    }

    @Override
    protected void onPause() {
        super.onPause();
        unregisterReceiver(messageReceiver);
        refreshTimer.cancel();
        refreshTimer = null;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        isSaveInstance = true;
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        onExit();
        super.onBackPressed();
    }

    /** Leaves the client: the tutoring connection ends with it. */
    protected void onQuitClick() {
        if (FudaoNetlib.hasInstance()) {
            FudaoNetlib.getInstance().destroyNetlib();
        }
        finish();
    }

    protected abstract TimerTask getRefreshTimerTask();

    public abstract void startReloginActivity();

    protected abstract void showUnreadMessageNum();

    public abstract void onExit();
}
