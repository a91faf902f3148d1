// Stand-in for the Google Play Billing library's client (BillingClient), under the obfuscated
// name the project uses: not the real library. No store is reached.
// It connects (setup finished with OK) but answers unpaid: a purchase flow ends with
// USER_CANCELED and no purchase, nothing is owned, so consume and acknowledge answer
// ITEM_NOT_OWNED, and purchase queries return an empty list. Details queries return one entry
// per requested id, so a purchase flow can start.
// paidForTests is for tests only (no main code sets it): when true, a purchase flow succeeds with
// a purchased item that the client then owns (query lists it; consume removes it; acknowledge
// answers OK).
// Listeners are called later on the main Looper, like the real library.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class c_2 {
    /** Test-only switch: only test code sets it. */
    public static boolean paidForTests = false;

    static final int OK = 0;
    static final int USER_CANCELED = 1;
    static final int ITEM_NOT_OWNED = 8;

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Context context;
    private final k purchasesListener;
    private final List<j> owned = new ArrayList<>();
    private int orders = 0;

    c_2(Context context, k purchasesListener) {
        this.context = context;
        this.purchasesListener = purchasesListener;
    }

    /** newBuilder */
    public static a_2 a(Context context) {
        return new a_2(context);
    }

    /** startConnection */
    public void a(e listener) {
        main.post(() -> listener.a(new g(OK, "")));
    }

    /** queryPurchases */
    public j.a_2 a(String skuType) {
        List<j> list = new ArrayList<>();
        for (j purchase : owned) {
            if (purchase.type.equals(skuType)) list.add(purchase);
        }
        return new j.a_2(new g(OK, ""), list);
    }

    /** querySkuDetailsAsync */
    public void a(m params, n listener) {
        List<l> details = new ArrayList<>();
        for (String sku : params.skus) details.add(new l(sku, params.type));
        main.post(() -> listener.a(new g(OK, ""), details));
    }

    /** launchBillingFlow */
    public g a(Activity activity, f params) {
        if (!paidForTests) {
            main.post(() -> purchasesListener.a(new g(USER_CANCELED, "User canceled"), null));
            return new g(OK, "");
        }
        orders++;
        j purchase = new j(context.getPackageName(), params.details.sku, params.details.type,
                "GPA.0000-0000-0000-" + orders, "token-" + params.details.sku + "-" + orders);
        owned.add(purchase);
        List<j> list = new ArrayList<>();
        list.add(purchase);
        main.post(() -> purchasesListener.a(new g(OK, ""), list));
        return new g(OK, "");
    }

    /** consumeAsync */
    public void a(h params, i listener) {
        j purchase = find(params.purchaseToken);
        if (purchase != null) owned.remove(purchase);
        g result = purchase != null ? new g(OK, "") : new g(ITEM_NOT_OWNED, "Item not owned");
        main.post(() -> listener.a(result, params.purchaseToken));
    }

    /** acknowledgePurchase */
    public void a(com.android.billingclient.api.a_2 params, b_2 listener) {
        g result = find(params.purchaseToken) != null ? new g(OK, "") : new g(ITEM_NOT_OWNED, "Item not owned");
        main.post(() -> listener.a(result));
    }

    private j find(String purchaseToken) {
        for (j purchase : owned) {
            if (purchase.token.equals(purchaseToken)) return purchase;
        }
        return null;
    }

    /** BillingClient.Builder */
    public static class a_2 {
        private final Context context;
        private k listener;

        a_2(Context context) {
            this.context = context;
        }

        /** setListener */
        public a_2 a(k listener) {
            this.listener = listener;
            return this;
        }

        /** enablePendingPurchases */
        public a_2 b() {
            return this;
        }

        /** build */
        public c_2 a() {
            return new c_2(context, listener);
        }
    }
}
