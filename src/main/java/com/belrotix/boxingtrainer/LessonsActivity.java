/*
 * Shows the lessons as a list, and tapping a row starts a photo or video lesson activity. onCreate
 * builds the LessonRunner list once and derives the row labels from it in the same order. A row's
 * position therefore indexes directly into lessonRunners.
 */
package com.belrotix.boxingtrainer;

import android.app.ListActivity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class LessonsActivity extends ListActivity {

    /**
     * This runs parallel to the adapter's rows. Any reordering must happen in
     * generateLessonRunners so that the labels and the runners stay aligned.
     */
    private List<LessonRunner> lessonRunners;

    /**
     * Each entry supplies its own row label and knows which activity to open.
     */
    interface LessonRunner {
        public void runLesson();
        public String getDisplayName();
    }

    /**
     * Passes a raw video resource id to VideoLessonActivity under the "resource" extra.
     */
    class VideoLessonRunner implements LessonRunner {
        public String name;
        public Integer resource;

        public VideoLessonRunner(String name, Integer resource) {
            this.name = name;
            this.resource = resource;
        }

        public void runLesson() {
            Intent newIntent = new Intent(LessonsActivity.this, VideoLessonActivity.class);
            newIntent.putExtra("resource", resource);
            startActivity(newIntent);
        }

        public String getDisplayName() {
            return name;
        }
    }

    /**
     * Passes a lesson key string to PhotoLessonActivity under the "lesson" extra.
     */
    class PhotoLessonRunner implements LessonRunner {
        public String name;
        public String lesson;

        public PhotoLessonRunner(String name, String lesson) {
            this.name = name;
            this.lesson = lesson;
        }

        public void runLesson() {
            Intent intent = new Intent(LessonsActivity.this, PhotoLessonActivity.class);
            intent.putExtra("lesson", lesson);
            startActivity(intent);
        }

        public String getDisplayName() {
            return name;
        }
    }


    /**
     * The insertion order here is the on-screen order. These 15 entries give rows 0 to 14, with
     * row 2 being "Hand Wrapping".
     */
    List<LessonRunner> generateLessonRunners() {
        List<LessonRunner> lessons = new ArrayList<LessonRunner>();
        lessons.add(new PhotoLessonRunner("Standing Stretches", "standing_stretches"));
        lessons.add(new PhotoLessonRunner("Sitting Stretches", "sitting_stretches"));
        lessons.add(new VideoLessonRunner("Hand Wrapping", R.raw.vid_wraps));
        lessons.add(new VideoLessonRunner("Boxing Stance", R.raw.vid_stance));
        lessons.add(new VideoLessonRunner("Punch 1 - Left Jab", R.raw.vid_punch_1));
        lessons.add(new VideoLessonRunner("Punch 2 - Straight Right", R.raw.vid_punch_2));
        lessons.add(new VideoLessonRunner("Punch 3 - Left Hook", R.raw.vid_punch_3));
        lessons.add(new VideoLessonRunner("Punch 4 - Right Hook", R.raw.vid_punch_4));
        lessons.add(new VideoLessonRunner("Punch 5 - Left Uppercut", R.raw.vid_punch_5));
        lessons.add(new VideoLessonRunner("Punch 6 - Right Uppercut", R.raw.vid_punch_6));
        lessons.add(new VideoLessonRunner("Punch 1B - Left Jab, Body", R.raw.vid_punch_1b));
        lessons.add(new VideoLessonRunner("Punch 2B - Straight Right, Body", R.raw.vid_punch_2b));
        lessons.add(new VideoLessonRunner("Punch 3B - Left Hook, Body", R.raw.vid_punch_3b));
        lessons.add(new VideoLessonRunner("Punch 4B - Right Hook, Body", R.raw.vid_punch_4b));
        lessons.add(new VideoLessonRunner("Double & Triple Jab", R.raw.vid_punch_1_double));


        return lessons;
    }

    /**
     * Keeps the order of the runner list, so name index i labels runner i.
     */
    List<String> getLessonNames(List<LessonRunner> lessonRunners) {
        List<String> lessonNames = new ArrayList<String>();
        for(LessonRunner lessonRunner : lessonRunners) {
            lessonNames.add(lessonRunner.getDisplayName());
        }
        return lessonNames;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lessonRunners = generateLessonRunners();
        // simple_list_item_1 shows one text line per name.
        setListAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, getLessonNames(lessonRunners)));

    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        super.onListItemClick(l, v, position, id);
        // The click position maps straight to the runner, so position 0 starts the
        // "standing_stretches" photo lesson.
        LessonRunner lesson = lessonRunners.get(position);
        lesson.runLesson();
    }
}
