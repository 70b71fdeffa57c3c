/*
 * Sets the key held in AppUtils on ShrinkApi, validates it, and maps the result to one
 * TinifyException.TinyPngExceptions value passed to the callback. On success the callback gets
 * ShrinkApi.requestCount as text; on each failure kind it gets that exception's localized message.
 * A rejected key is also cleared from memory and preferences, along with its stored count and
 * validity flag. The callback is invoked from doInBackground, so it runs on the background thread.
 */
package com.tortemex.tinypng.Tasks;

import android.os.AsyncTask;

import app.api.AuthException;
import app.api.ClientErrorException;
import app.api.ConnectionException;
import app.api.ShrinkApi;
import app.util.AppUtils;

import com.tortemex.tinypng.Interface.Interface.TinifyException;

/**
 * Checks the stored API key off the main thread and reports every outcome through the callback.
 */
public final class KeyCheckTask extends AsyncTask<Object, Object, Object> {
    public final TinifyException callback;

    public KeyCheckTask(TinifyException callback) {
        this.callback = callback;
    }

    @Override
    public Object doInBackground(Object... objArr) {
        try {
            // The key must be set before validateKey so validation checks the currently stored
            // key.
            ShrinkApi.setKey(AppUtils.getApiKey());
            ShrinkApi.validateKey();
            // requestCount is read after validation so the reported count reflects that call.
            this.callback.onTinifyError(TinifyException.TinyPngExceptions.Success, String.valueOf(ShrinkApi.requestCount));
        } catch (AuthException e) {
            // The key was rejected: forget it together with its stored usage data
            AppUtils.apiKey = "";
            AppUtils.prefs.edit().remove("compressionCount").apply();
            AppUtils.prefs.edit().remove("TinifyApi").apply();
            // Marks the key invalid in preferences so the saved state matches the cleared key.
            AppUtils.putBoolean("SP_isApiValid", false);
            this.callback.onTinifyError(TinifyException.TinyPngExceptions.AccountException, e.getLocalizedMessage());
        } catch (ClientErrorException e) {
            this.callback.onTinifyError(TinifyException.TinyPngExceptions.ClientException, e.getLocalizedMessage());
        } catch (ConnectionException e) {
            this.callback.onTinifyError(TinifyException.TinyPngExceptions.ConnectionException, e.getLocalizedMessage());
        } catch (Exception e) {
            // The general catch comes last so the three specific failures keep their own codes;
            // anything else is reported as Exception.
            this.callback.onTinifyError(TinifyException.TinyPngExceptions.Exception, e.getLocalizedMessage());
        }
        return null;
    }
}
