package com.allalix.fudao.api.fudao;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.allalix.hfs.fudao.datasource.channel.api.entities.Subject;

/**
 * ARouter provider for the tutoring SDK; the set of valid names and types comes from the
 * implementation.
 */
public interface FudaoApi extends IProvider {

    /**
     * 初始化
     */
    void initialize();

    /**
     * 获取版本
     */
    String getVersion();

    /**
     * 设置是否打印调试日志
     */
    void setDebugMode(boolean enableDebug);

    /**
     * 设置是否打印日志
     */
    void setLogEnabled(boolean enable);

    void initSdk(Context context);

    /**
     * Frees what initSdk set up; the home screen calls it when it is destroyed.
     */
    void release();

    /**
     * 创建辅导科目页
     */
    Fragment createSubjectFragment(int userType, Subject subject, int serviceType);

    /**
     * Looks the fragment up by a plain name string; no name is checked here.
     */
    Fragment createFragment(String name);

    boolean isReady();

    String getSessionId();

    String getUserName();

    void setToken(String token);
}
