/*
 * Keeps two version-check flags in a YxSP store that is fetched once from the data-source Kodein
 * container when the class loads. Callers go through the single INSTANCE. markVersionChecked sets
 * the checked flag, and hasCheckedVersion and isNeedUpdate read the flags, falling back to false
 * when nothing is stored. reset writes false to both flags.
 */
package com.allalix.fudao.version;

import com.allalix.yxsp.YxSP;

import com.allalix.hfs.fudao.datasource.di.DataSourceKodeinHolder;

import org.kodein.di.KodeinAwareKt;
import org.kodein.di.TypeReference;
import org.kodein.di.TypesKt;

public final class AppVersionChecker {

    public static final AppVersionChecker INSTANCE = new AppVersionChecker();

    private static final YxSP preferences;

    private AppVersionChecker() {}

    static {
        preferences = KodeinAwareKt.getDirect(DataSourceKodeinHolder.getModule()).getDkodein()
                .Instance(TypesKt.TT(new TypeReference<YxSP>() {}), null);
    }

    public final void reset() {
        preferences.putBoolean("has_checked_version", false);
        preferences.putBoolean("is_need_update", false);
    }

    public final boolean hasCheckedVersion() {
        return preferences.getBoolean("has_checked_version", false);
    }

    public final void markVersionChecked() {
        preferences.putBoolean("has_checked_version", true);
    }

   public final boolean isNeedUpdate() {
        return preferences.getBoolean("is_need_update", false);
    }
}
