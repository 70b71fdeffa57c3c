package com.tortemex.tinypng.Tasks;

import android.os.AsyncTask;

import app.api.AuthException;
import app.api.ClientErrorException;
import app.api.ConnectionException;
import app.api.ShrinkApi;
import app.ui.menu.ApiUsageCallback;
import app.util.AppUtils;

import com.tortemex.tinypng.Interface.Interface.TinifyException;

/**
 * Checks the stored API key off the main thread and reports every outcome through the constructor
 * argument, which must also be an ApiUsageCallback or each report throws ClassCastException.
 */
public final class KeyCheckTask extends AsyncTask<Object, Object, Object> {
    public final TinifyException tinifyException;

    public KeyCheckTask(TinifyException tinifyException) {
        this.tinifyException = tinifyException;
    }

    @Override
    public Object doInBackground(Object... objArr) {
        try {
            // The key is set before validation so the check runs against the currently stored key.
            ShrinkApi.setKey(AppUtils.getApiKey());
            // Success is reported only when validation throws nothing, with requestCount passed as
            // text.
            ShrinkApi.validateKey();
            ((ApiUsageCallback) this.tinifyException).onTinifyError(TinifyException.TinyPngExceptions.Success, String.valueOf(ShrinkApi.requestCount));
        } catch (AuthException e) {
            // The key was rejected: forget it together with its stored usage data
            AppUtils.apiKey = "";
            AppUtils.prefs.edit().remove("compressionCount").apply();
            AppUtils.prefs.edit().remove("TinifyApi").apply();
            AppUtils.putBoolean("SP_isApiValid", Boolean.valueOf(false));
            ((ApiUsageCallback) this.tinifyException).onTinifyError(TinifyException.TinyPngExceptions.AccountException, e.getLocalizedMessage());
        } catch (ClientErrorException e2) {
            ((ApiUsageCallback) this.tinifyException).onTinifyError(TinifyException.TinyPngExceptions.ClientException, e2.getLocalizedMessage());
        } catch (ConnectionException e3) {
            ((ApiUsageCallback) this.tinifyException).onTinifyError(TinifyException.TinyPngExceptions.ConnectionException, e3.getLocalizedMessage());
        } catch (Exception e4) {
            ((ApiUsageCallback) this.tinifyException).onTinifyError(TinifyException.TinyPngExceptions.Exception, e4.getLocalizedMessage());
        }
        // Callbacks above run on the background thread, not the main thread.
        return null;
    }
}
