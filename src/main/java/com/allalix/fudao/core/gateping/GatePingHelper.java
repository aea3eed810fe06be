/*
 * Holds one shared helper instance whose init call currently does nothing with the given
 * application.
 */
package com.allalix.fudao.core.gateping;

import android.app.Application;

public final class GatePingHelper {

    public static final GatePingHelper instance = new GatePingHelper();


    private GatePingHelper() {
    }

    public final void init(Application application) {

    }
}
