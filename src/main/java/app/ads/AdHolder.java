package app.ads;

/**
 * closeCallback may be null; every caller checks it before use.
 */
public class AdHolder {
    public AdCloseCallback closeCallback;

    /**
     * Called when the ad is gone or its loading has failed.
     */
    public static class AdCloseCallback {
        /**
         * Does nothing by default; subclasses supply the action.
         */
        public void onClosed() {
        }
    }
}
