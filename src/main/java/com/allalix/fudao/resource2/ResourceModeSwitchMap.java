/*
 * Builds two ordinal-indexed tables over ResourceMode with opposite numbering. The first maps
 * CHAT_MODE, FUDAO_MODE and TAB_MODE to 1, 2 and 3, and the second maps TAB_MODE, FUDAO_MODE and
 * CHAT_MODE to 1, 2 and 3.
 */
package com.allalix.fudao.resource2;

import com.allalix.fudao.api.resource.ResourceMode;

public final class ResourceModeSwitchMap {
    public static final int[] $SwitchMap$com$allalix$fudao$api$resource$ResourceMode = new int[ResourceMode.values().length];
    /**
     * Declared blank and final, so the static block must assign it exactly once. It is filled
     * after the first table and reuses the same three constants.
     */
    public static final int[] $SwitchMap$com$allalix$fudao$api$resource$ResourceMode$;

    static {
        ResourceMode chatMode = ResourceMode.CHAT_MODE;
        $SwitchMap$com$allalix$fudao$api$resource$ResourceMode[chatMode.ordinal()] = 1;
        ResourceMode fudaoMode = ResourceMode.FUDAO_MODE;
        $SwitchMap$com$allalix$fudao$api$resource$ResourceMode[fudaoMode.ordinal()] = 2;
        ResourceMode tabMode = ResourceMode.TAB_MODE;
        $SwitchMap$com$allalix$fudao$api$resource$ResourceMode[tabMode.ordinal()] = 3;
        $SwitchMap$com$allalix$fudao$api$resource$ResourceMode$ = new int[ResourceMode.values().length];
        $SwitchMap$com$allalix$fudao$api$resource$ResourceMode$[tabMode.ordinal()] = 1;
        $SwitchMap$com$allalix$fudao$api$resource$ResourceMode$[fudaoMode.ordinal()] = 2;
        $SwitchMap$com$allalix$fudao$api$resource$ResourceMode$[chatMode.ordinal()] = 3;
    }
}
