/*
 * Callback receiving a Tinify outcome category and a message; the enum mixes error kinds with
 * Success.
 */
package com.tortemex.tinypng.Interface.Interface;

public interface TinifyException {
    void onTinifyError(TinyPngExceptions exception, String message);

    enum TinyPngExceptions {
        AccountException,
        ClientException,
        ConnectionException,
        Exception,
        Success
    }
}
