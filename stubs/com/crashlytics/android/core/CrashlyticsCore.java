package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the core kit of Crashlytics, which no registry here serves: nothing is reported, so
 * the disabled setting changes nothing.
 */
public class CrashlyticsCore extends Kit {

    public static class Builder {
        public Builder disabled(boolean isDisabled) {
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore();
        }
    }
}
