/*
 * Contract for a device test session: start and stop a test, release it, build a video canvas for
 * a context, and run network and audio checks that report through YxRTC listeners.
 */
package com.allalix.fudao.v3.devicetest;

import android.content.Context;

import com.allalix.fudao.v3.rtc.YxRTC;

import io.agora.rtc.video.VideoCanvas;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public interface DeviceTest {
    void startTest();

    VideoCanvas createVideoCanvas(Context context);

    void testNetwork(boolean isOnline, YxRTC.OnNetworkTestResultListener onNetworkTestResultListener);

    void testAudio(int deviceType, YxRTC.OnAudioTestListener onAudioTestListener, Function2<? super Integer, ? super String, Unit> testResult);

    void stopTest();

    void release();
}
