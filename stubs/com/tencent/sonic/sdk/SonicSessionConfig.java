package com.tencent.sonic.sdk;

/**
 * Stand-in for the VasSonic web cache SDK, which no registry here serves: per-session settings; the
 * app takes the defaults, and this stand-in has none to offer.
 */
public class SonicSessionConfig {

    private SonicSessionConfig() {
    }

    public static class Builder {

        public SonicSessionConfig build() {
            return new SonicSessionConfig();
        }
    }
}
