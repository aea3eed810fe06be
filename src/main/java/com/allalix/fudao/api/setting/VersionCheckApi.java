/*
 * Service-provider contract for version checks: fetching upgrade info as a Flowable, reporting
 * forced or available updates, showing and dismissing the update dialog, and clearing cached
 * update data. The nested defaults helper forwards to checkUpdate after replacing each argument
 * whose bit is set in index, so callers can leave out the optional emitter.
 */
package com.allalix.fudao.api.setting;

import android.app.Activity;
import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.allalix.base.YxBaseActivity;
import com.allalix.hfs.fudao.datasource.channel.api.entities.UpgradeInfo;
import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.HfsResult;

import io.reactivex.FlowableEmitter;
import io.reactivex.Flowable;
import io.reactivex.disposables.CompositeDisposable;

import kotlin.jvm.functions.Function2;
import kotlin.Unit;

public interface VersionCheckApi extends IProvider {

  final class VersionCheckApiDefaults {

    public static void checkUpdate(VersionCheckApi versionCheckApi,
        Context context, CompositeDisposable disposables, boolean openApp, boolean isManual,
        FlowableEmitter<Boolean> flowableEmitter, int index, Object param) {
      // A non-null trailing param is rejected with an exception, so only null may be passed.
      if (param != null) {
        throw new UnsupportedOperationException(
            "Super calls with default arguments not supported in this target, function: checkUpdate");
      }
      // Bit 16 marks the emitter as left out: index 16 forwards null, while index 0 keeps the
      // caller's emitter.
      if ((index & 16) != 0) {
        flowableEmitter = null;
      }
      versionCheckApi
          .checkUpdate(context, disposables, openApp, isManual, flowableEmitter);
    }
  }

  void checkUpdate(Context context, CompositeDisposable disposables, boolean openApp,
      boolean isManual, FlowableEmitter<Boolean> flowableEmitter);

  Flowable<HfsResult<UpgradeInfo>> getUpgradeInfo();

  boolean isForceUpdate();

  boolean isUpdateAvailable();

  Flowable<Boolean> checkUpdateFlowable(Activity activity, CompositeDisposable disposables);

  void showUpdateResult(YxBaseActivity yxBaseActivity, Function2<? super Integer, ? super Integer, Unit> listener);

  void showUpdateDialog(Context context, String version, String url);

  void dismissUpdateDialog();

  void clearUpdateCache();
}
