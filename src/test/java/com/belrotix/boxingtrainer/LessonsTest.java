/*
 * Tests the Lessons tab with Robolectric. Each test starts MainActivity, takes the lesson list
 * from the tab's current LessonsActivity, and taps rows by building a row view and clicking it. It
 * then reads back the intent the tap started without launching it. That intent is fed into
 * PhotoLessonActivity, PhotoViewActivity or VideoLessonActivity to check each screen it leads to.
 * Row positions count section headers as rows, so position numbers are list positions, not stretch
 * numbers.
 */
package com.belrotix.boxingtrainer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowVideoView;

/** The Lessons tab: the list, the photo lessons, the photo view and the video lessons. */
@RunWith(RobolectricTestRunner.class)
public class LessonsTest {

    /** Taps a row of the Lessons tab of a started app and returns the intent it sent. */
    private static Intent tapLesson(int position) {
        // Each call builds a fresh app, so the returned intent never depends on an earlier tap.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        return tapRow(main, ((LessonsActivity) main.getCurrentActivity()).getListView(), position);
    }

    /**
     * The lesson list lives in a child activity of the tab host. A child's startActivity goes
     * through its parent, so callers pass MainActivity as the starter for the main list.
     */
    private static Intent tapRow(Activity starter, ListView list, int position) {
        // A null convertView makes the adapter inflate a new row. performItemClick then runs the
        // list's item click listener as a real tap would.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        // Takes the oldest recorded start and removes it, so successive taps on the same starter
        // each read their own intent.
        return shadowOf(starter).getNextStartedActivity();
    }

    /**
     * Renders the row with no parent and reads one TextView by id. This fails with a cast or null
     * error if that row has no such view, for example a header row asked for its description.
     */
    private static String text(ListAdapter adapter, int position, int textId) {
        return ((TextView) adapter.getView(position, null, null).findViewById(textId)).getText().toString();
    }

    @Test
    public void lessonListStartsPhotoAndVideoLessons() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ListView list = ((LessonsActivity) main.getCurrentActivity()).getListView();
        assertEquals(15, list.getAdapter().getCount());
        // Rows 0 and 1 open photo lessons and row 3 opens a video lesson, as the taps below rely
        // on.
        assertEquals("Standing Stretches", list.getAdapter().getItem(0));
        assertEquals("Boxing Stance", list.getAdapter().getItem(3));
        assertEquals("Double & Triple Jab", list.getAdapter().getItem(14));

        Intent photo = tapRow(main, list, 1);
        assertEquals(PhotoLessonActivity.class.getName(), photo.getComponent().getClassName());
        assertEquals("sitting_stretches", photo.getStringExtra("lesson"));

        Intent video = tapRow(main, list, 3);
        assertEquals(VideoLessonActivity.class.getName(), video.getComponent().getClassName());
        // Video lessons pass a raw resource id, not a name.
        assertEquals(R.raw.vid_stance, video.getIntExtra("resource", 0));
    }

    @Test
    public void photoLessonsShowSectionsAndOpenTheTappedPhoto() {
        PhotoLessonActivity lesson = Robolectric.buildActivity(PhotoLessonActivity.class, tapLesson(0)).setup().get();
        ListAdapter adapter = lesson.getListAdapter();
        // 31 stretches under 11 headers: Triceps (0), its two rows, then Wrists (3).
        assertEquals(42, adapter.getCount());
        assertEquals("Triceps", text(adapter, 0, R.id.title));
        assertEquals("Wrists", text(adapter, 3, R.id.title));
        assertEquals("Back", text(adapter, 11, R.id.title));
        // Row 4 is the first stretch under the Wrists header at row 3.
        View row = adapter.getView(4, null, lesson.getListView());
        assertEquals("Place palms together and push with one hand to stretch the other wrist.",
                ((TextView) row.findViewById(R.id.description)).getText().toString());
        assertNotNull(((ImageView) row.findViewById(R.id.photo)).getDrawable());

        Intent photo = tapRow(lesson, lesson.getListView(), 4);
        assertEquals(PhotoViewActivity.class.getName(), photo.getComponent().getClassName());
        // The tap passes the photo's raw resource id on to the full-screen view.
        assertEquals(R.raw.stretch_429, photo.getIntExtra("resource", 0));

        // The sitting set is one "Sitting" section.
        lesson = Robolectric.buildActivity(PhotoLessonActivity.class, tapLesson(1)).setup().get();
        adapter = lesson.getListAdapter();
        // One "Sitting" header plus one row per runner, so the expected count follows that list's
        // size rather than a fixed number.
        assertEquals(1 + lesson.generateSittingStretchesLessonRunners().size(), adapter.getCount());
        assertEquals("Sitting", text(adapter, 0, R.id.title));
        assertEquals("Push your knees down toward the mat.", text(adapter, 1, R.id.description));

        // Row 2 is the second stretch, because row 0 is the header.
        photo = tapRow(lesson, lesson.getListView(), 2);
        assertEquals(R.raw.stretch_013, photo.getIntExtra("resource", 0));
    }

    @Test
    public void photoViewShowsTheNamedPhoto() {
        PhotoLessonActivity lesson = Robolectric.buildActivity(PhotoLessonActivity.class, tapLesson(0)).setup().get();
        // Row 1 is the first stretch under the Triceps header.
        Intent intent = tapRow(lesson, lesson.getListView(), 1);
        PhotoViewActivity view = Robolectric.buildActivity(PhotoViewActivity.class, intent).setup().get();
        ImageView image = view.findViewById(R.id.surface_view);
        assertNotNull(image.getDrawable());
        // Checks that the photo really decoded, not just that a placeholder is present.
        assertEquals(320, image.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void videoLessonPlaysItsClip() {
        // Row 2 of the lesson list is the hand-wraps video. The tapped intent goes straight into
        // the new activity, so it reads the same extra.
        VideoLessonActivity lesson = Robolectric.buildActivity(VideoLessonActivity.class, tapLesson(2)).setup().get();
        VideoView video = lesson.findViewById(R.id.surface_view);
        ShadowVideoView shadow = shadowOf(video);
        assertEquals("android.resource://com.belrotix.boxingtrainer/" + R.raw.vid_wraps, shadow.getVideoURIString());
        // START shows that onCreate called start(), not just that it set a URI.
        assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
    }
}
