package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Answers kit of Crashlytics, which no registry here serves.
 */
public class Answers extends Kit {
}
