/*
 * Runnable that sends a broadcast aimed at LessonsBroadcastReceiver when the cached user info
 * reports it has expired. On every run it resolves the cache and two Contexts from the data-source
 * dependency container, using one Context to send and the other to address the explicit intent.
 */
package com.allalix.fudao.bussiness.globletools;

import android.content.Context;
import android.content.Intent;

import com.allalix.hfs.fudao.datasource.channel.cache.UserInfoCache;
import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder;

import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypesKt;

final class SendLessonsBroadcastTask
  implements Runnable
{
  public static final SendLessonsBroadcastTask INSTANCE = new SendLessonsBroadcastTask();
  
  @Override
  public final void run()
  {
    // Nothing is sent while the cache has not expired.
    if (KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(TypesKt.TT(new UserInfoCacheTypeToken()), null).isExpired())
    {
      Context context = KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(TypesKt.TT(new ContextTypeToken()), null);
      Context receiverContext = KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein().Instance(TypesKt.TT(new SecondContextTypeToken()), null);
      context.sendBroadcast(new Intent(receiverContext, LessonsBroadcastReceiver.class));
    }
  }
}
