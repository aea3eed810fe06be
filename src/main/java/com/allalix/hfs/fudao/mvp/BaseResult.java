/*
 * Serializable contract for a response that carries a numeric code, a message and a success flag.
 */
package com.allalix.hfs.fudao.mvp;

import java.io.Serializable;

public interface BaseResult extends Serializable {
    int getCode();

    void setCode(int code);

    String getMsg();

    void setMsg(String msg);

    boolean getSuccess();

    final class BaseResultHelper {
        /**
         * Success is judged by code 0 alone, not by getSuccess; a null result throws
         * NullPointerException.
         */
        public static boolean isSuccess(BaseResult result) {
            return result.getCode() == 0;
        }
    }
}
