package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.beta.Beta;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics kit, which no registry here serves: it groups the core, Answers and
 * Beta kits it is built with.
 */
public class Crashlytics extends Kit {

    public final CrashlyticsCore core;
    public final Answers answers;
    public final Beta beta;

    Crashlytics(CrashlyticsCore core, Answers answers, Beta beta) {
        this.core = core;
        this.answers = answers;
        this.beta = beta;
    }

    public static class Builder {
        private CrashlyticsCore core;
        private Answers answers;
        private Beta beta;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Builder answers(Answers answers) {
            this.answers = answers;
            return this;
        }

        public Builder beta(Beta beta) {
            this.beta = beta;
            return this;
        }

        public Crashlytics build() {
            return new Crashlytics(core, answers, beta);
        }
    }
}
