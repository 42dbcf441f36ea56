/*
 * Lets the user pick round count, round length, rest length and intensity from four spinners, then
 * starts WorkoutActivity with those choices as int extras. The workout panel only shows once the
 * Billing singleton reports the workout purchased. updateUI picks one of three panels (waiting,
 * purchase, workout) from Billing's workoutPurchased flag and state. It runs after onCreate and
 * again from each billing callback. The purchase button shows the waiting panel and starts the
 * purchase, and activity results are handed to Billing first.
 */
package com.belrotix.boxingtrainer;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import java.util.HashMap;
import java.util.Map;

public class WorkoutChoiceActivity extends Activity {
    public static Integer INTENSITY_LOW = 0;
    public static Integer INTENSITY_MEDIUM = 1;
    public static Integer INTENSITY_HIGH = 2;

    /**
     * Maps spinner labels to the ints sent to the workout: counts map to themselves, durations to
     * seconds ("2 min" gives 120), and intensity names to 0–2. A selected label must match a key
     * exactly, because the lookup result is unboxed to int.
     */
    static Map<String,Integer> namesToValues = new HashMap<String,Integer>();

    /**
     * Set by the purchase button and cleared when the thank-you is shown, so only purchases
     * started from this screen get that message.
     */
    private boolean purchaseClicked = false;

    static {
        namesToValues.put("1", 1);
        namesToValues.put("2", 2);
        namesToValues.put("3", 3);
        namesToValues.put("4", 4);
        namesToValues.put("5", 5);
        namesToValues.put("6", 6);
        namesToValues.put("7", 7);
        namesToValues.put("8", 8);
        namesToValues.put("9", 9);
        namesToValues.put("10", 10);
        namesToValues.put("11", 11);
        namesToValues.put("12", 12);

        namesToValues.put("1 min", 60);
        namesToValues.put("2 min", 120);
        namesToValues.put("3 min", 180);

        namesToValues.put("15 sec", 15);
        namesToValues.put("30 sec", 30);

        namesToValues.put("Low", INTENSITY_LOW);
        namesToValues.put("Medium", INTENSITY_MEDIUM);
        namesToValues.put("High", INTENSITY_HIGH);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.workout_choice_view);
        // default spinner selections
        setSpinnerPosition(R.id.spinner_round_count, 2);
        // Arguments are list indexes into each spinner's entries, not the mapped values.
        setSpinnerPosition(R.id.spinner_round_length, 0);
        setSpinnerPosition(R.id.spinner_rest_length, 1);
        // The intensity constant 1 is used here as an index, so this selects the spinner's second
        // entry.
        setSpinnerPosition(R.id.spinner_intensity, INTENSITY_MEDIUM);

        updateUI(); // initial UI

        // Registered after the first updateUI, so the screen shows current billing state at once
        // and is refreshed when initialization or a purchase completes.
        Billing.getInstance().setCallback(new Billing.Callback() {
            @Override
            public void onInitializeComplete(Billing billing) {
                updateUI();
            }

            @Override
            public void onPurchaseComplete(Billing billing) {
                updateUI();
                // Only a paid purchase started from this screen's button gets the thank-you, and
                // clearing the flag shows it once.
                if (purchaseClicked && billing.workoutPurchased) {
                    purchaseClicked = false;
                    alert("Thanks so much for your support!");
                }
            }
        });
    }

    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        bld.create().show();
    }

    private void updateUI() {
        Billing b = Billing.getInstance();
        // A completed purchase wins over any billing state. Only states 1 and 2 show the waiting
        // panel, and every other state shows the purchase offer.
        if (b.workoutPurchased) {
            activateWorkoutView();
        } else if (b.state == 1 || b.state == 2) {
            // billing still busy: show the waiting screen
            activateInitializingView();
        } else {
            activatePurchaseView();
        }
    }

    private void activateInitializingView() {
        View initializingView = findViewById(R.id.workoutScreenInitializing);
        View purchasingView = findViewById(R.id.workoutScreenPurchase);
        View workoutView = findViewById(R.id.workoutScreen);

        initializingView.setVisibility(View.VISIBLE);
        purchasingView.setVisibility(View.GONE);
        workoutView.setVisibility(View.GONE);
    }

    private void activatePurchaseView() {
        View initializingView = findViewById(R.id.workoutScreenInitializing);
        View purchasingView = findViewById(R.id.workoutScreenPurchase);
        View workoutView = findViewById(R.id.workoutScreen);

        initializingView.setVisibility(View.GONE);
        purchasingView.setVisibility(View.VISIBLE);
        workoutView.setVisibility(View.GONE);
    }

    private void activateWorkoutView() {
        View initializingView = findViewById(R.id.workoutScreenInitializing);
        View purchasingView = findViewById(R.id.workoutScreenPurchase);
        View workoutView = findViewById(R.id.workoutScreen);

        initializingView.setVisibility(View.GONE);
        purchasingView.setVisibility(View.GONE);
        workoutView.setVisibility(View.VISIBLE);
    }

    public void onPurchaseButtonClicked(View arg0) {
        // Set before purchaseWorkout so the flag is already true if onPurchaseComplete fires.
        purchaseClicked = true;
        // Shows the waiting panel until a billing callback reruns updateUI.
        activateInitializingView();
        Billing b = Billing.getInstance();
        b.purchaseWorkout(this);
    }

    public void onStartWorkout(View v) {
        int roundCount = getSpinnerValue(R.id.spinner_round_count);
        int roundLength = getSpinnerValue(R.id.spinner_round_length);
        int restLength = getSpinnerValue(R.id.spinner_rest_length);
        int intensity = getSpinnerValue(R.id.spinner_intensity);

        // Lengths travel as seconds and intensity as 0–2. For example, choosing "3 min" rounds and
        // "30 sec" rest sends 180 and 30.
        Intent intent = new Intent(this, WorkoutActivity.class);
        intent.putExtra("roundCount", roundCount);
        intent.putExtra("roundLength", roundLength);
        intent.putExtra("restLength", restLength);
        intent.putExtra("intensity", intensity);
        startActivity(intent);
    }

    /**
     * Looks up the selected item in namesToValues, so it must be a String equal to a key. For
     * example, "15 sec" returns 15.
     */
    int getSpinnerValue(int id) {
        Spinner spinner = findViewById(id);
        Object obj = spinner.getSelectedItem();
        return namesToValues.get(obj);
    }

    void setSpinnerPosition(int id, int pos) {
        Spinner spinner = findViewById(id);
        spinner.setSelection(pos);
    }

    // billing results

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Billing gets the result first. The default handling runs only when handleActivityResult
        // returns false, meaning the result was not consumed.
        if (!Billing.getInstance().handleActivityResult(requestCode, resultCode, data))
            super.onActivityResult(requestCode, resultCode, data);
    }
}
