package com.tencent.sonic.sdk;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: the engine settings
 * the app uses.
 */
public class SonicConfig {

    public boolean AUTO_INIT_DB_WHEN_CREATE = true;

    private SonicConfig() {
    }

    public static class Builder {

        public SonicConfig build() {
            return new SonicConfig();
        }
    }
}
