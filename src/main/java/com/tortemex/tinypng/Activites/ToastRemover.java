/*
 * End action of the slide-out: removes the dismisser's toast view from the container it was added
 * to.
 */
package com.tortemex.tinypng.Activites;

public class ToastRemover implements Runnable {
    public final ToastDismisser dismisser;
    
    public ToastRemover(ToastDismisser toastDismisser) {
        this.dismisser = toastDismisser;
    }
    @Override
    public void run() {
        this.dismisser.container.removeView(this.dismisser.toastView);
    }
}
