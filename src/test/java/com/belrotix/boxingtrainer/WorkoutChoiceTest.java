/*
 * Tests the Workout tab against the billing stub. Which of three screens is visible follows
 * Billing's state. Purchases go through IabHelper, and a static flag decides whether they are
 * paid. Setup, inventory and purchase answers are posted to the main looper, so each step is
 * driven by idle(). Owned purchases sit in a static map that lasts across tests in the same
 * process, so consumeWorkout removes the workout after every test.
 */
package com.belrotix.boxingtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.belrotix.boxingtrainer.util.IabHelper;
import com.belrotix.boxingtrainer.util.IabResult;
import com.belrotix.boxingtrainer.util.Inventory;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The Workout tab: its three billing screens, the purchase and the start of a workout. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutChoiceTest {

    /**
     * Set by each test's first step. Started intents are read from it, because the tab activities
     * are children of it.
     */
    private MainActivity main;

    private static void idle() {
        // Runs every runnable queued on the main looper, which is when billing callbacks arrive.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WorkoutChoiceActivity openWorkoutTab() {
        // Builds a new app each time and replaces main, so tests must read intents only after
        // their last call.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.getTabHost().setCurrentTab(1);
        return (WorkoutChoiceActivity) main.getCurrentActivity();
    }

    /**
     * Returns the one visible screen's name, or null if none is visible. It fails at once if two
     * are visible. isShown also needs every ancestor to be visible.
     */
    private static String shownScreen(Activity workout) {
        int[] screens = {R.id.workoutScreenInitializing, R.id.workoutScreenPurchase, R.id.workoutScreen};
        String[] names = {"initializing", "purchase", "workout"};
        String shown = null;
        for (int i = 0; i < screens.length; i++) {
            if (workout.findViewById(screens[i]).isShown()) {
                assertNull("two screens shown", shown);
                shown = names[i];
            }
        }
        return shown;
    }

    private WorkoutChoiceActivity buyWorkout() {
        // The flag must be set before the click. The stub reads it only when the posted result
        // runs, which happens during idle().
        IabHelper.setPurchasesApprovedForTest(true);
        WorkoutChoiceActivity workout = openWorkoutTab();
        workout.findViewById(R.id.buttonPurchase).performClick();
        idle();
        return workout;
    }

    /** Purchases outlive a Billing, as in the store: consume the workout so each test starts unpaid. */
    @After
    public void consumeWorkout() {
        IabHelper.setPurchasesApprovedForTest(false);
        // The stub ignores the key and needs no setup, so the helper can query at once.
        final IabHelper helper = new IabHelper(RuntimeEnvironment.getApplication(), "");
        helper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {
            public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
                // The inventory is a copy of the owned purchases taken when the posted query runs.
                // Consuming then removes the workout from the shared map.
                if (inventory.hasPurchase("workout")) {
                    helper.consumeAsync(inventory.getPurchase("workout"), null);
                }
            }
        });
        // The query is only posted, so nothing is consumed until the looper runs.
        idle();
    }

    @Test
    public void screensFollowBillingState() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Billing's shared instance is made again before the tab opens. Its setup answer is then
        // still queued, so the tab starts on the initializing screen.
        Billing.initSharedInstance(main);
        main.getTabHost().setCurrentTab(1);
        Activity workout = main.getCurrentActivity();
        assertEquals("initializing", shownScreen(workout));

        idle();
        assertEquals(Billing.STATE_VALID, Billing.getInstance().state);
        assertEquals("purchase", shownScreen(workout));

        // buyWorkout opens a new app and tab, so workout now refers to that new tab's activity.
        workout = buyWorkout();
        assertEquals("workout", shownScreen(workout));
        // The default choices, in the same order as the spinners below.
        String[] defaults = {"3", "1 min", "30 sec", "Medium"};
        int[] spinners = {R.id.spinner_round_count, R.id.spinner_round_length, R.id.spinner_rest_length, R.id.spinner_intensity};
        for (int i = 0; i < spinners.length; i++) {
            assertEquals(defaults[i], ((Spinner) workout.findViewById(spinners[i])).getSelectedItem());
        }
    }

    @Test
    public void unpaidPurchaseReturnsToThePurchaseScreen() {
        WorkoutChoiceActivity workout = openWorkoutTab();
        workout.findViewById(R.id.buttonPurchase).performClick();
        // Before the looper runs, the purchase is in progress and the initializing screen shows.
        // The posted result then comes back unpaid, giving ERROR, the purchase screen and no
        // thanks dialog.
        assertEquals("initializing", shownScreen(workout));
        assertEquals(Billing.STATE_IN_PROGRESS, Billing.getInstance().state);
        idle();
        assertEquals(Billing.STATE_ERROR, Billing.getInstance().state);
        assertFalse(Billing.getInstance().workoutPurchased);
        assertEquals("purchase", shownScreen(workout));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        // A result coming back to the activity goes to Billing first.
        workout.findViewById(R.id.buttonPurchase).performClick();
        // The second click queues another RESULT_OK answer. This direct cancel arrives first with
        // the matching request code, so the helper answers unpaid at once and clears its listener.
        // The queued answer later returns false and does nothing, which is why idle() still shows
        // no dialog.
        workout.onActivityResult(Billing.RC_REQUEST, Activity.RESULT_CANCELED, null);
        assertEquals(Billing.STATE_ERROR, Billing.getInstance().state);
        assertEquals("purchase", shownScreen(workout));
        idle();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void approvedPurchaseThanksOnceAndLasts() {
        WorkoutChoiceActivity workout = buyWorkout();
        assertTrue(Billing.getInstance().workoutPurchased);
        assertEquals(Billing.STATE_VALID, Billing.getInstance().state);
        assertEquals("workout", shownScreen(workout));
        // Exactly one dialog, the thanks.
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
        AlertDialog thanks = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Thanks so much for your support!",
                ((TextView) thanks.findViewById(android.R.id.message)).getText().toString());

        // A new Billing knows nothing until its inventory query runs. The purchase is still in the
        // stub's static map, so it is found again after idle(). The dialog count stays at 1, so a
        // restored purchase gives no second thanks.
        Billing.initSharedInstance(main);
        assertFalse(Billing.getInstance().workoutPurchased);
        idle();
        assertTrue(Billing.getInstance().workoutPurchased);
        assertEquals(1, ShadowAlertDialog.getShownDialogs().size());
    }

    @Test
    public void startButtonStartsTheChosenWorkout() {
        WorkoutChoiceActivity workout = buyWorkout();
        ((Spinner) workout.findViewById(R.id.spinner_round_count)).setSelection(4);
        ((Spinner) workout.findViewById(R.id.spinner_round_length)).setSelection(1);
        ((Spinner) workout.findViewById(R.id.spinner_rest_length)).setSelection(0);
        ((Spinner) workout.findViewById(R.id.spinner_intensity)).setSelection(2);
        workout.findViewById(R.id.buttonStartWorkout).performClick();

        // Read from main, since the tab's child activity starts the workout through its parent.
        Intent started = shadowOf((Activity) main).getNextStartedActivity();
        assertEquals(WorkoutActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5, started.getIntExtra("roundCount", -1));
        assertEquals(120, started.getIntExtra("roundLength", -1));
        assertEquals(15, started.getIntExtra("restLength", -1));
        assertEquals(WorkoutChoiceActivity.INTENSITY_HIGH.intValue(), started.getIntExtra("intensity", -1));
    }
}
