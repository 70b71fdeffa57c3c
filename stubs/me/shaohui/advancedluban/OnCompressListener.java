package me.shaohui.advancedluban;

import java.io.File;

/**
 * Stand-in for the AdvancedLuban compressor, which no registry here serves: told on the main
 * thread when a compression starts, and of its result file or failure.
 */
public interface OnCompressListener {

    void onStart();

    void onSuccess(File file);

    void onError(Throwable e);
}
