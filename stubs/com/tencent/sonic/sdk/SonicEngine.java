package com.tencent.sonic.sdk;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: the engine keeps no page
 * cache and preloads nothing, so a session loads its page straight from the network.
 */
public class SonicEngine {

    public static SonicEngine sInstance;

    private final SonicRuntime runtime;

    /**
     * The config is dropped here, where the SDK's engine keeps it.
     */
    public SonicEngine(SonicRuntime runtime, SonicConfig config) {
        this.runtime = runtime;
    }

    public static synchronized SonicEngine getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("no engine yet: set sInstance first");
        }
        return sInstance;
    }

    public SonicRuntime getRuntime() {
        return runtime;
    }

    /**
     * The stand-in's database has one version and never upgrades, so the engine is always usable.
     */
    public boolean isSonicAvailable() {
        return true;
    }

    /**
     * Only preloaded sessions are looked up, and this stand-in preloads none.
     */
    public SonicSession lookupSession(SonicSessionConfig config, String sessionId, boolean pick) {
        return null;
    }

    public SonicSession internalCreateSession(String sessionId, String url, SonicSessionConfig sessionConfig) {
        return new SonicSession(sessionId, url, sessionConfig);
    }
}
