/*
 * Starts the whole app and walks its TabHost. It checks the three tab labels, the 15-row lesson
 * list in the first tab, and the Workout tab's purchase screen once billing setup has run. It also
 * checks the More Info page's loaded URL and the one-item options menu. Switching tabs swaps which
 * child activity getCurrentActivity returns, so each check reads the tab just selected.
 */
package com.belrotix.boxingtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/** The app's start: MainActivity and its three tabs. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsThreeWorkingTabsAndTheMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabHost tabHost = main.getTabHost();
        TabWidget tabs = tabHost.getTabWidget();

        assertEquals(3, tabs.getTabCount());
        String[] labels = {"Lessons", "Workout", "More Info"};
        for (int i = 0; i < 3; i++) {
            // Each tab indicator view holds its label in android.R.id.title.
            TextView label = tabs.getChildTabViewAt(i).findViewById(android.R.id.title);
            assertEquals(labels[i], label.getText().toString());
        }

        assertEquals(0, tabHost.getCurrentTab());
        LessonsActivity lessons = (LessonsActivity) main.getCurrentActivity();
        assertEquals(15, lessons.getListAdapter().getCount());

        tabHost.setCurrentTab(1);
        // Billing answers through runnables posted to the main looper. The Workout tab shows its
        // initializing screen until they run, and then switches to the purchase screen.
        shadowOf(Looper.getMainLooper()).idle();
        Activity workout = main.getCurrentActivity();
        assertTrue(workout instanceof WorkoutChoiceActivity);
        assertTrue(workout.findViewById(R.id.workoutScreenPurchase).isShown());

        tabHost.setCurrentTab(2);
        // The More Info activity sets a bare WebView as its whole content, so it is the only child
        // of android.R.id.content. The shadow records the URL instead of fetching it.
        ViewGroup content = main.getCurrentActivity().findViewById(android.R.id.content);
        WebView home = (WebView) content.getChildAt(0);
        assertEquals("http://www.belrotix.com/", shadowOf(home).getLastLoadedUrl());

        // A fake menu lets onCreateOptionsMenu inflate its items without a real window.
        Menu menu = new RoboMenu(main);
        assertTrue(main.onCreateOptionsMenu(menu));
        assertEquals(1, menu.size());
        assertEquals("Settings", menu.findItem(R.id.action_settings).getTitle().toString());
    }
}
