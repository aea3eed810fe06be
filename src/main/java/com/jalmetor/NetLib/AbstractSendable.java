package com.jalmetor.NetLib;

import java.io.UnsupportedEncodingException;

/** A package this side sends: one protocol line, "type|content". */
public abstract class AbstractSendable {
    public abstract String getPackageType();

    public abstract String getPackageContent();

    public byte[] getToByteArray() throws UnsupportedEncodingException {
        return new AiPackage(getPackageType(), getPackageContent()).toLine().getBytes("UTF-8");
    }
}
