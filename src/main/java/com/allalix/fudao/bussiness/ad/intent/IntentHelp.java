package com.allalix.fudao.bussiness.ad.intent;

import android.content.Context;

import com.allalix.hfs.fudao.datasource.channel.api_v1.entities.AdData;

public abstract interface IntentHelp
{
  public abstract void goToTargeIntent(Context context, AdData adData, String extra);
  
  public final class DefaultImpls
  {
    /**
     * Calls {@link IntentHelp#goToTargeIntent} with "" in place of the third argument when bit 4 of the mask is set.
     */
    public static void goToTargeIntent$default(IntentHelp help, Context context, AdData adData, String extra, int mask, Object marker)
    {
      // A non-null marker signals a super call, which is rejected before anything runs.
      if (marker != null) {
        throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: goToTargeIntent");
      }
      // Mask value 4 is bit 1<<2, which marks the third parameter, extra.
      help.goToTargeIntent(context, adData, (mask & 4) != 0 ? "" : extra);
    }
  }
}
