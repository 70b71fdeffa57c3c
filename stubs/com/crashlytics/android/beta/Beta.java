package com.crashlytics.android.beta;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Beta kit of Crashlytics, which no registry here serves.
 */
public class Beta extends Kit {
}
