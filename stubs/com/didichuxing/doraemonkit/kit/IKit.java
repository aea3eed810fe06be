// Stand-in for DoraemonKit (not served by Maven for the support libraries): a debug tool entry with
// its category, name and icon, what a click on it does, and its set-up when the app starts.
package com.didichuxing.doraemonkit.kit;

import android.content.Context;

public interface IKit {
    int getCategory();

    int getName();

    int getIcon();

    void onClick(Context context);

    void onAppInit(Context context);
}
