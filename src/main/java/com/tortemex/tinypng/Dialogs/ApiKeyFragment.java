/*
 * A full-screen dialog in which the user reads the TinyPNG developers page in a WebView and enters
 * an API key. onCreateView inflates and binds the layout, creates the process-wide Sonic engine
 * once, may open a Sonic session, and then wires the WebView, its four navigation buttons and the
 * right-to-left icon mirroring. The save button writes the key to preferences, AppUtils and
 * ShrinkApi, resets the request counts and closes the dialog. onDestroy releases the WebView and
 * any session that onCreateView opened.
 */
package com.tortemex.tinypng.Dialogs;

import android.support.v4.app.DialogFragment;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.util.AppUtils;
import app.api.ShrinkApi;
import app.tinypng.core.dialogs.ApiWebViewClient;
import app.tinypng.core.dialogs.WebFunctionsListener;
import app.tinypng.core.web.sonic.SonicJavaScriptInterface;
import app.tinypng.core.web.sonic.SonicRuntimeImpl;
import app.tinypng.core.web.sonic.SonicSessionClientImpl;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tencent.sonic.sdk.SonicConfig;
import com.tencent.sonic.sdk.SonicDBHelper;
import com.tencent.sonic.sdk.SonicDataHelper;
import com.tencent.sonic.sdk.SonicEngine;
import com.tencent.sonic.sdk.SonicSession;
import com.tencent.sonic.sdk.SonicSessionConfig;
import com.tencent.sonic.sdk.SonicUtils;

import com.tortemex.tinypng.Activites.MainActivity;
import com.tortemex.tinypng.AppController;
import com.tortemex.tinypng.R;

public class ApiKeyFragment extends DialogFragment {
    /**
     * The session from onCreateView, or null. ApiWebViewClient receives it, and onDestroy destroys
     * it.
     */
    public SonicSession sonicSession;

    @BindView(R.id.card_tut)
    public CardView card_tut;

    @BindView(R.id.tinpngWeb)
    public WebView webView;
    public View rootView;
    @BindView(R.id.api_text)
    public EditText api_Text;
    @BindView(R.id.done_api)
    public ImageView done_api;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.api_fragment, container);
        ButterKnife.bind(this, rootView);

        // The WebView and Sonic setup below needs a dialog window and an attached activity;
        // without them the WebView is left without a client or URL.
        if ((getDialog() != null) && (getDialog().getWindow() != null)) {
            if (getActivity() != null && getActivity().getApplication() != null) {
                getDialog().getWindow().setWindowAnimations(R.style.anim);
                // Double-checked creation of the shared engine: a cheap check under the class
                // lock, and the engine is built only if it is missing.
                boolean engineCreated;
                synchronized (SonicEngine.class) {
                    engineCreated = SonicEngine.sInstance != null;
                }
                if (!engineCreated) {
                    Application application = getActivity().getApplication();
                    SonicRuntimeImpl sonicRuntime = new SonicRuntimeImpl(application);
                    SonicConfig sonicConfig = new SonicConfig.Builder().build();
                    // check again under the lock, the engine may have been created meanwhile
                    synchronized (SonicEngine.class) {
                        if (SonicEngine.sInstance == null) {
                            // Stores the new engine in the static singleton so later dialogs and
                            // getInstance() reuse it.
                            SonicEngine engine = SonicEngine.sInstance = new SonicEngine(sonicRuntime, sonicConfig);
                            // When the config asks for it, the Sonic database is opened for
                            // writing right away rather than on first use.
                            if (sonicConfig.AUTO_INIT_DB_WHEN_CREATE) {
                                SonicDBHelper.createInstance(engine.getRuntime().getContext()).getWritableDatabase();
                            }
                        }
                    }
                }
                // Safe to fetch here because the block above has made sure an engine exists.
                SonicEngine manager = SonicEngine.getInstance();
                String url = "https://tinypng.com/developers";
                SonicSession session = null;
                SonicSessionConfig sessionConfig = new SonicSessionConfig.Builder().build();

                // Session lookup and creation run under the engine's lock so two callers can't
                // build competing sessions at once.
                synchronized (manager) {
                    if (manager.isSonicAvailable()) {
                        if (!TextUtils.isEmpty(null)) {
                            session = manager.lookupSession(sessionConfig, null, true);
                            if (session != null) {
                                session.setIsPreload(url);
                            } else if (System.currentTimeMillis() > SonicDataHelper.getSessionData(null).unAvailableTime) {
                                session = manager.internalCreateSession(null, url, sessionConfig);
                            }
                        }
                    }
                }
                // Kept in a field for the WebViewClient and for cleanup in onDestroy.
                sonicSession = session;
                SonicSessionClientImpl sonicContext = null;
                if (sonicSession != null) {
                    sonicContext = new SonicSessionClientImpl();
                    // If the session already has a client, the new one stays unlinked. Its session
                    // then stays null, so the session is not started below.
                    if (sonicSession.sessionClient == null) {
                        sonicSession.sessionClient = sonicContext;
                        sonicContext.session = sonicSession;
                        SonicUtils.log("SonicSdk_SonicSession", Log.INFO, "session(" + sonicSession.sId + ") bind client.");
                    }
                }
                // Built with the session that may be null; the client gets this fragment for its
                // callbacks.
                WebViewClient client = new ApiWebViewClient(this, sonicSession);
                webView.setWebViewClient(client);


                WebSettings webSettings = webView.getSettings();
                webSettings.setJavaScriptEnabled(true);
                // add java script interface
                webView.removeJavascriptInterface("searchBoxJavaBridge_");
                // The bridge is added even when sonicContext is null, so the page always sees an
                // object named sonic.
                webView.addJavascriptInterface(new SonicJavaScriptInterface(sonicContext), "sonic");

                // init webview settings
                webSettings.setAllowContentAccess(true);
                webSettings.setDatabaseEnabled(true);
                webSettings.setDomStorageEnabled(true);
                webSettings.setAppCacheEnabled(true);
                webSettings.setSavePassword(false);
                webSettings.setSaveFormData(false);
                webSettings.setUseWideViewPort(true);
                webSettings.setLoadWithOverviewMode(true);


                // webview is ready now, just tell session client to bind
                if (sonicContext != null) {
                    // The client needs the WebView before onClientReady below, because the session
                    // loads its content through that client.
                    sonicContext.webView = webView;
                } else { // default mode
                    // Without a Sonic client the page is loaded straight from the network.
                    webView.loadUrl(url);
                }
                if (sonicContext != null) {
                    // Read from the client, not the field: it is null when linking was skipped
                    // because the session already had a client.
                    SonicSession sonicSession = sonicContext.session;
                    if (sonicSession != null) {
                        sonicSession.onClientReady();
                    }
                }
            }
        }


        // The four navigation icons are children of this bar, so they are looked up inside it.
        LinearLayout layout = rootView.findViewById(R.id.minEmailControlls);

        ImageView backward, forward, refresh, home;

        backward = layout.findViewById(R.id.backward);
        forward = layout.findViewById(R.id.forward);
        refresh = layout.findViewById(R.id.refresh);
        home = layout.findViewById(R.id.home);

        // For Arabic the back icon is mirrored (scaleX -1) and the forward icon is reset to 1, so
        // the arrows point the right way in a right-to-left layout.
        if (AppController.getInstance().isArabic()) {
            forward.setScaleX(1.0f);
            backward.setScaleX(-1.0f);
        }

        // A single listener serves all four buttons; it tells them apart itself and gets this
        // fragment for access to the WebView.
        WebFunctionsListener functionsListener = new WebFunctionsListener(this);
        backward.setOnClickListener(functionsListener);
        forward.setOnClickListener(functionsListener);
        refresh.setOnClickListener(functionsListener);
        home.setOnClickListener(functionsListener);

        if (AppController.getInstance().isArabic()) done_api.setScaleX(1.0f);

        // Below Lollipop the card gets square corners.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.LOLLIPOP) {
            card_tut.setRadius(0);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Fields are set to null after release, so a second pass through onDestroy does nothing
        // more.
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        if (sonicSession != null) {
            sonicSession.destroy(false);
            sonicSession = null;
        }
        super.onDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme makes the dialog fill the screen with no title bar.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * Handles both bound views: the tutorial card opens a tutorial dialog, and the done icon
     * checks and saves the key.
     */
    @OnClick({R.id.card_tut, R.id.done_api})
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.card_tut: {
                AppUtils.showDialog(getActivity(), TutorialDialog.create(false, false));
                break;
            }

            case R.id.done_api: {
                // An empty field shows a toast on the dialog's own decor view for 2000 ms and
                // leaves the dialog open.
                if (TextUtils.isEmpty(api_Text.getText())) {
                    MainActivity.showToast(getActivity(), getString(R.string.please_enter_api), (ViewGroup) getDialog().getWindow().getDecorView(), 2000, true);
                } else {
                    String apiKey = api_Text.getText().toString();
                    // The key is copied into the static AppUtils field, saved under TinifyApi, and
                    // set on ShrinkApi. The saved compression count and ShrinkApi.requestCount
                    // both start again at 0 for the new key.
                    AppUtils.apiKey = apiKey;
                    AppUtils.putInt("compressionCount", 0);
                    AppUtils.putString("TinifyApi", AppUtils.apiKey);
                    // The key is marked valid at once; nothing on this path contacts the service.
                    AppUtils.putBoolean("SP_isApiValid", true);
                    ShrinkApi.setKey(apiKey);
                    ShrinkApi.requestCount = 0;
                    MainActivity.showToast(getActivity(), getString(R.string.api_save), null, 2000, true);
                    // Dismissing with state loss allowed avoids an exception if the activity has
                    // already saved its state.
                    dismissAllowingStateLoss();
                }
                break;
            }

        }

    }
}
