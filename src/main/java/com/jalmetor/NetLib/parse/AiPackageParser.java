package com.jalmetor.NetLib.parse;

import com.jalmetor.NetLib.AiPackage;

/** Turns a received package's content into its typed form. */
public abstract class AiPackageParser {
    protected final AiPackage mAp;

    public AiPackageParser(AiPackage ap) {
        mAp = ap;
    }

    public abstract Object parse();
}
