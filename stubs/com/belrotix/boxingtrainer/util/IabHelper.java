// Stand-in for Google Play in-app billing, which cannot be had here. It keeps Billing's calls
// working: setup always succeeds, and the inventory holds only what was bought in this process.
// A purchase answers unpaid unless a test has called setPurchasesApprovedForTest(true).
package com.belrotix.boxingtrainer.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class IabHelper {
    static final int RESPONSE_OK = 0;
    static final int RESPONSE_UNPAID = 1;

    private static final Map<String, Purchase> ownedPurchases = new HashMap<String, Purchase>();
    private static boolean purchasesApproved = false;

    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mRequestCode;
    private String mPurchasingSku;
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        public void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        public void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        public void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        public void onConsumeFinished(Purchase purchase, IabResult result);
    }

    /**
     * Ignores both arguments, whereas the Play billing helper keeps the key to verify purchase
     * signatures.
     */
    public IabHelper(Context context, String base64PublicKey) {
    }

    /** For tests only: whether later purchases are paid. */
    public static void setPurchasesApprovedForTest(boolean approved) {
        purchasesApproved = approved;
    }

    /**
     * Always reports success; the Play helper can report that billing is unavailable.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        mHandler.post(new Runnable() {
            public void run() {
                listener.onIabSetupFinished(new IabResult(RESPONSE_OK, "Setup successful."));
            }
        });
    }

    /**
     * There is no check that setup finished; the Play helper throws IllegalStateException then.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener listener) {
        mHandler.post(new Runnable() {
            public void run() {
                Inventory inventory = new Inventory(new HashMap<String, Purchase>(ownedPurchases));
                listener.onQueryInventoryFinished(new IabResult(RESPONSE_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /** There is no store screen: the flow comes back as an activity result once the looper runs. */
    public void launchPurchaseFlow(Activity act, String sku, final int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        mRequestCode = requestCode;
        mPurchasingSku = sku;
        mPurchaseListener = listener;
        mHandler.post(new Runnable() {
            public void run() {
                handleActivityResult(requestCode, Activity.RESULT_OK, null);
            }
        });
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != mRequestCode || mPurchaseListener == null) {
            return false;
        }
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        mPurchaseListener = null;
        if (resultCode == Activity.RESULT_OK && purchasesApproved) {
            Purchase purchase = new Purchase(mPurchasingSku);
            ownedPurchases.put(mPurchasingSku, purchase);
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_OK, "Success"), purchase);
        } else {
            listener.onIabPurchaseFinished(new IabResult(RESPONSE_UNPAID, "Purchase not paid"), null);
        }
        return true;
    }

    /**
     * Consumes at once on the caller's thread, unlike the Play helper, which consumes on a
     * background thread and reports later.
     */
    public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
        ownedPurchases.remove(purchase.getSku());
        if (listener != null) {
            listener.onConsumeFinished(purchase, new IabResult(RESPONSE_OK, "Consumed " + purchase.getSku()));
        }
    }
}
