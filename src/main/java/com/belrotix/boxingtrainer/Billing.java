/*
 * Wraps in-app billing for one item, the "workout" SKU, behind a single shared instance that the
 * app creates once. Construction starts the helper's asynchronous setup, and a successful setup
 * goes on to query the inventory. That query sets workoutPurchased and state, then reports to the
 * registered Callback. purchaseWorkout launches a purchase flow whose result comes back through
 * handleActivityResult, which the hosting activity must forward. The purchase listener then
 * updates the same fields and calls onPurchaseComplete.
 */
package com.belrotix.boxingtrainer;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.belrotix.boxingtrainer.util.IabHelper;
import com.belrotix.boxingtrainer.util.IabResult;
import com.belrotix.boxingtrainer.util.Inventory;
import com.belrotix.boxingtrainer.util.Purchase;

public class Billing {

    /**
     * STATE_UNINITIALIZED holds only until the constructor runs. IN_PROGRESS covers setup and
     * purchase, and ERROR or VALID is set by whichever listener finishes.
     */
    public static final int STATE_UNINITIALIZED = 1;
    public static final int STATE_IN_PROGRESS = 2;
    public static final int STATE_ERROR = 3;
    public static final int STATE_VALID = 4;

    private static final String SKU_WORKOUT = "workout";
    /**
     * launchPurchaseFlow is given this request code, so handleActivityResult only recognises a
     * result that carries the same code.
     */
    static final int RC_REQUEST = 10001;

    private IabHelper mHelper;
    /**
     * initSharedInstance is the only place this is assigned, so getInstance returns null until
     * that has been called.
     */
    private static Billing sharedInstance;

    public int state = STATE_UNINITIALIZED;
    public boolean workoutPurchased = false;


    /**
     * Each call builds a new instance and starts a new setup, replacing the previous one.
     */
    public static void initSharedInstance(Context context) {
        sharedInstance = new Billing(context);
    }

    public static Billing getInstance() {
        return sharedInstance;
    }

    protected Billing(Context context) {
        initBilling(context);
    }

    public interface Callback {
        public void onInitializeComplete(Billing billing);
        public void onPurchaseComplete(Billing billing);
    }

    private Callback mCallback;

    /**
     * The current outcome is replayed so a callback registered after setup still hears it. A
     * purchased workout reports purchase-complete instead of init-complete, and an ERROR or
     * IN_PROGRESS state replays nothing. For example, state VALID with workoutPurchased false
     * gives only onInitializeComplete.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
        if(workoutPurchased) {
            callPurchaseComplete();
        } else if(state == STATE_VALID) {
            callInitComplete();
        }
    }

    private void callInitComplete() {
        if(mCallback != null) {
            mCallback.onInitializeComplete(this);
        }
    }

    private void callPurchaseComplete() {
        if(mCallback != null) {
            mCallback.onPurchaseComplete(this);
        }
    }

    /**
     * Runs after a successful setup. A missing purchase for the SKU leaves workoutPurchased false,
     * but the state is still VALID.
     */
    private IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (result.isFailure()) {
                Log.e("Billing", "Failed to query inventory: " + result);
                state = STATE_ERROR;
                callInitComplete();
            } else {
                Purchase workoutPurchase = inventory.getPurchase(SKU_WORKOUT);
                workoutPurchased = workoutPurchase != null;
                state = STATE_VALID;
                callInitComplete();
            }
        }
    };

    public void purchaseWorkout(Activity activity) {
        // This is set before the flow launches, so state reads IN_PROGRESS until the purchase
        // listener fires.
        state = STATE_IN_PROGRESS;

        String payload = "er09j3n4kmglknhw277sdhlyl2k356ynvs";
        mHelper.launchPurchaseFlow(activity, SKU_WORKOUT, RC_REQUEST, mPurchaseFinishedListener, payload);
    }

    /**
     * On success, workoutPurchased is set only if the returned SKU is the workout. The state
     * becomes VALID either way, and every path ends in onPurchaseComplete.
     */
    private IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            if (result.isFailure()) {
                Log.e("Billing", "Error purchasing: " + result);
                state = STATE_ERROR;
                callPurchaseComplete();
            } else {
                if (purchase.getSku().equals(SKU_WORKOUT)) {
                    workoutPurchased = true;
                }
                state = STATE_VALID;
                callPurchaseComplete();
            }

        }
    };

    private void initBilling(Context context) {
        // This stays IN_PROGRESS across both asynchronous steps, setup and then the inventory
        // query.
        state = STATE_IN_PROGRESS;

        String base64EncodedPublicKey = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAgEPgcc9nErCvXNz0kpidsCavCTnIfUHCF4wDaxTlayrYmK4qLpB3IoU7uJkEMQUIsE+xDlUHmRLe6xrL+gPVCg2O7Fu+FNiejm09Wx2y1jk00dWEpae19Zj1pQk+kt+vrMgtesuRMYEHT5tRbbUCf5j+rO/wuvbBk2zriKwPBhp50m2v9VpyV4dkXp+9Lw12xpPHsvRjGla8HyGlAIx385lZzdb1w+ko6cOd2einHbb91vIpldtnYeowq+U38pZQvOCP8lLJS5XbAhnv+Oi8MQ6hYeg5UVRs/hbOFrx4GrYKZX0r3+KOXIaF5RdjgDBp569SyxNP6X548zinQ5KmUQIDAQAB";
        mHelper = new IabHelper(context, base64EncodedPublicKey);
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                // If setup fails, no inventory query is made, so workoutPurchased keeps its
                // default of false.
                if (!result.isSuccess()) {
                    Log.e("Billing", "Problem setting up in-app billing: " + result);
                    state = STATE_ERROR;
                    callInitComplete();
                } else {
                    // Get the user's current in-app purchase status
                    mHelper.queryInventoryAsync(mGotInventoryListener);
                }
            }
        });
    }

    /**
     * Consumes the static test purchase so it can be bought again. The null listener means the
     * outcome is not reported.
     */
    void clearTestIAP(Inventory inventory) {
        if (inventory.hasPurchase("android.test.purchased")) {
            mHelper.consumeAsync(inventory.getPurchase("android.test.purchased"), null);
        }
    }

    /**
     * Returns the helper's verdict on whether this activity result belonged to its purchase flow.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }
}
