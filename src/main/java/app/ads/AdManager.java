package app.ads;

import android.os.Handler;
import android.os.RemoteException;

import c.e.b.a.a.h_2;
import c.e.b.a.g.a.bt;
import c.e.b.a.g.a.zs;

/**
 * Two shared ad slots, each with its own flag marking a pending 5000 ms recheck.
 */
public class AdManager {

    public static h_2 firstAd;
    public static h_2 secondAd;

    /**
     * While a flag is true, refresh() schedules no second recheck for that slot.
     */
    public static boolean firstLoading = false;
    public static boolean secondLoading = false;

    /**
     * Does nothing unless both ad size and unit id are set.
     */
    public static void loadIfIdle(c.e.b.a.a.e_2 request) {
        if (request.getAdSize() == null || request.getAdUnitId() == null)
            return;

        zs internalAd = request.b;
        boolean loading;
        try {
            if (internalAd.h != null) {
                loading = internalAd.h.isLoading();
            } else {
                loading = false;
            }
        } catch (RemoteException e) {
            c.e.b.a.d.j.o.c_2.y1("#007 Could not call remote method.", e);
            loading = false;
        }

        if (!loading) {
            request.b(new c.e.b.a.a.c_2.a_2().b());
        }
    }

    /**
     * A null request is ignored. loading stays false if the query throws, so the request is then
     * still sent.
     */
    public static void loadIfNotLoading(h_2 request) {
        if (request == null) {
            return;
        }

        bt internalAd = request.a;
        boolean loading = false;
        try {
            if (internalAd.e != null) {
                loading = internalAd.e.isLoading();
            }
        } catch (RemoteException e) {
            c.e.b.a.d.j.o.c_2.y1("#008 Must be called on the main UI thread.", e);
        }

        // No request is sent while request.a() returns true.
        if (!loading && !request.a()) {
            request.b(new c.e.b.a.a.c_2.a_2().b());
        }

    }

    /**
     * firstAd and secondAd must be assigned before this runs. Each slot is handled independently.
     */
    public static void refresh() {
        if (!firstAd.a() && !firstLoading) {
            firstLoading = true;
            loadIfNotLoading(firstAd);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // The flag is cleared before refresh() so that the re-entry passes its check.
                    // This repeats every 5000 ms until a() returns true.
                    if (!firstAd.a()) {
                        firstLoading = false;
                        refresh();
                    } else {
                        firstLoading = false;
                    }
                }
            }, 5000);
        }

        if (!secondAd.a() && !secondLoading) {
            secondLoading = true;
            loadIfNotLoading(secondAd);

            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!secondAd.a()) {
                        secondLoading = false;
                        refresh();
                    } else {
                        secondLoading = false;
                    }
                }
            }, 5000);
        }
    }
}
