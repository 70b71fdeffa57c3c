package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the core kit of Crashlytics, which no registry here serves: it only holds whether
 * reporting was disabled.
 */
public class CrashlyticsCore extends Kit {

    public final boolean disabled;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            this.disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
