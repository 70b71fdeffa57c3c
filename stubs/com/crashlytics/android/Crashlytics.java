package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit, which no registry here serves: its builder takes the core,
 * Answers and Beta kits and keeps none of them.
 */
public class Crashlytics extends Kit {

    public static class Builder {
        public Builder core(CrashlyticsCore core) {
            return this;
        }

        public Builder answers(Answers answers) {
            return this;
        }

        public Builder beta(Beta beta) {
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics();
        }
    }
}
