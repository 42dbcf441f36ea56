/*
 * Schedules text updates, countdowns, hiding of a view and sound playback as callbacks posted to
 * one shared Handler at millisecond offsets. The public add methods return an offset that callers
 * can pass on as the start time of the next step. stop cancels whatever is still pending on that
 * handler.
 */
package com.belrotix.boxingtrainer;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

@SuppressLint("DefaultLocale")
public class TimedActionSystem {

    /**
     * Built without a Looper argument, so it binds to the constructing thread's looper, and every
     * callback runs on that thread.
     */
    private Handler handler = new Handler();

    public void stop() {
        // A null token removes every pending callback and message posted to this handler.
        handler.removeCallbacksAndMessages(null);
    }

    public void runAfter(final long milliseconds, Runnable r) {
        handler.postDelayed(r, milliseconds);
    }

    public long addHideText(long startTime, final TextView textView) {
        runAfter(startTime, new Runnable() {
            @Override
            public void run() {
                textView.setVisibility(View.INVISIBLE);
            }
        });
        // Hiding takes no time, so the same offset is returned.
        return startTime;
    }

    public long addCountdown (long startTime, final TextView textView, int count) {
        for (int i = 0; i < count; i++) {
            addTimeChange(startTime + i * 1000, textView, count - i - 1);
        }
        // For example, start 2000 and count 3 show 0:02 at 2000, 0:01 at 3000 and 0:00 at 4000,
        // and return 5000.
        return startTime + count * 1000;
    }

    private void addTimeChange(long timeOffset, final TextView textView, final int time) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setText(timeStringForSeconds(time));
            }
        }, timeOffset);
    }

    public long addTextChange(long timeOffset, final TextView textView, final String value) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                textView.setText(value);
            }
        }, timeOffset);
        return timeOffset;
    }

    private String timeStringForSeconds(int timeInSeconds) {
        int minutes = timeInSeconds / 60;
        // For example, 75 seconds becomes 1:15.
        int seconds = timeInSeconds % 60;
        return String.format("%d:%02d", minutes, seconds);
    }

    public long addPlaySound(long startTime, final Context context, final int resource, long expectedDurationInMilliseconds) {
        runAfter(startTime, new Runnable() {
            public void run() {
                // A resource of 0 plays nothing, but the expected duration is still added to the
                // returned offset.
                if(resource != 0) {
                    final MediaPlayer mp = MediaPlayer.create(context, resource);
                    mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        public void onCompletion(MediaPlayer mp) {
                            mp.release();
                        }
                    });
                    mp.start();
                }
            }
        });
        // The next offset comes from the caller's estimate, not from the sound's real length.
        return startTime + expectedDurationInMilliseconds;
    }

}
