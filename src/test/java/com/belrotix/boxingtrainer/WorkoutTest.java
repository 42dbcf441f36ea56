package com.belrotix.boxingtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** A workout run on the looper's clock, started as WorkoutChoiceActivity starts it. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutTest {

    private final List<DataSource> played = new ArrayList<DataSource>();
    private WorkoutActivity workout;

    /** The host's part: Robolectric's MediaPlayer plays a clip only when it knows it. */
    @Before
    public void knowEveryClip() {
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> {
            played.add(dataSource);
            return new ShadowMediaPlayer.MediaInfo(1000, 0);
        });
    }

    private void start(int rounds, int roundLength, int restLength, int intensity) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WorkoutActivity.class)
                .putExtra("roundCount", rounds)
                .putExtra("roundLength", roundLength)
                .putExtra("restLength", restLength)
                .putExtra("intensity", intensity);
        workout = Robolectric.buildActivity(WorkoutActivity.class, intent).setup().get();
    }

    /** Moves the clock on and checks the status and countdown shown then. */
    private void after(int seconds, String status, String countdown) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        assertEquals(status, ((TextView) workout.findViewById(R.id.workoutStatusText)).getText().toString());
        assertEquals(countdown, ((TextView) workout.findViewById(R.id.workoutCountdown)).getText().toString());
    }

    private boolean playedClip(int resource) {
        return played.contains(DataSource.toDataSource("android.resource://com.belrotix.boxingtrainer/" + resource));
    }

    @Test
    public void workoutRunsOnScheduleToItsEnd() {
        start(2, 60, 15, WorkoutChoiceActivity.INTENSITY_MEDIUM);
        after(0, "Get ready for round 1", "0:05");
        after(6, "Round 1", "0:59");
        after(59, "Round 1", "0:00");
        assertTrue(playedClip(R.raw.bell));
        // The rest comes between the rounds, with its own countdown.
        after(1, "Get ready for round 2", "0:14");
        after(15, "Round 2", "0:59");
        after(60, "Round 2", "0:00");
        // No rest after the last round: the bell (2 s) and the closing call (5 s), then the end.
        after(6, "Round 2", "0:00");
        assertFalse(workout.isFinishing());
        after(1, "Round 2", "0:00");
        assertTrue(workout.isFinishing());
    }

    @Test
    public void everyIntensityRunsAndLowHasTheLongestGaps() {
        long previousMaxDelay = Long.MAX_VALUE;
        for (int intensity : new int[] {0, 1, 2}) {
            played.clear();
            start(1, 60, 15, intensity);
            assertTrue(workout.maxDelayBetweenPunches < previousMaxDelay);
            previousMaxDelay = workout.maxDelayBetweenPunches;
            after(72, "Round 1", "0:00");
            assertFalse(workout.isFinishing());
            after(1, "Round 1", "0:00");
            assertTrue(workout.isFinishing());
            // Bell, at least one punch call, closing bell.
            assertTrue(played.size() >= 3);
        }
    }

    @Test
    public void halfwayCallOnlyInRoundsOfTwoMinutesOrMore() {
        start(1, 60, 15, WorkoutChoiceActivity.INTENSITY_HIGH);
        after(66, "Round 1", "0:00");
        assertFalse(playedClip(R.raw.rounds_halfway));

        start(1, 120, 15, WorkoutChoiceActivity.INTENSITY_HIGH);
        // Countdown 6 s, opening bell 2 s, first half 59 s: the call comes 67 s in.
        after(66, "Round 1", "0:59");
        assertFalse(playedClip(R.raw.rounds_halfway));
        after(1, "Round 1", "0:58");
        assertTrue(playedClip(R.raw.rounds_halfway));
    }
}
