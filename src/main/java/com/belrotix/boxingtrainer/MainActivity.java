/*
 * Hosts the app's three tabs, each backed by its own activity. It also creates the shared Billing
 * instance before building them.
 */
package com.belrotix.boxingtrainer;

import android.app.TabActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.widget.TabHost;

public class MainActivity extends TabActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This runs before buildTabs, so Billing.getInstance returns an instance from here on.
        Billing.initSharedInstance(this);
        buildTabs();
    }

    private void buildTabs() {

        TabHost tabHost = getTabHost();
        // Initialize and setup first tab
        Intent intent = new Intent().setClass(this, LessonsActivity.class);

        // The tag strings identify the tabs, and the indicator text is the label the user sees.
        tabHost.addTab(tabHost.newTabSpec( "lessons" )
                .setIndicator( "Lessons" )
                .setContent( intent ));

        intent = new Intent().setClass(this, WorkoutChoiceActivity.class);

        tabHost.addTab(tabHost.newTabSpec( "workout" )
                .setIndicator( "Workout" )
                .setContent( intent ));

        intent = new Intent().setClass(this, HomepageActivity.class);

        tabHost.addTab(tabHost.newTabSpec( "homepage" )
                .setIndicator( "More Info" )
                .setContent( intent ));

        // Opens on the Lessons tab, the first one added.
        tabHost.setCurrentTab(0);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true makes the inflated menu shown.
        return true;
    }
}
