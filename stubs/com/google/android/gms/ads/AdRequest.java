package com.google.android.gms.ads;

/**
 * Stand-in for the Mobile Ads SDK's ad request, which no registry here serves; it carries no
 * targeting.
 */
public class AdRequest {

    private AdRequest(Builder builder) {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
