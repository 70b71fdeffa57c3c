/*
 * Runs when showToast's delay ends. It slides the card 110 dp down with an accelerating animation,
 * and when that animation ends, a ToastRemover removes toastView from container. The fields only
 * carry showToast's views through to these two steps.
 */
package com.tortemex.tinypng.Activites;

import android.app.Activity;
import android.support.v7.widget.CardView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;

import app.util.AppUtils;

public final class ToastDismisser implements Runnable {
    public final CardView card;
    public final Activity activity;
    public final ViewGroup container;
    public final View toastView;

    public ToastDismisser(CardView card, Activity activity, ViewGroup container, View toastView) {
        this.card = card;
        this.activity = activity;
        this.container = container;
        this.toastView = toastView;
    }
    @Override
    public void run() {
        this.card.animate().translationY(AppUtils.dpToPx(110.0F, this.activity)).setInterpolator(new AccelerateInterpolator()).withEndAction(new ToastRemover(this)).start();
    }
}
