/*
 * Shows a scrolling list of stretch exercises, one thumbnail and instruction per row, grouped
 * under section headers, and opens the full photo when a row is tapped. onCreate reads the
 * "lesson" intent extra, builds every lesson set into a map keyed by set name, and picks one list
 * from it. That list is wrapped first in PhotoLessonAdapter, which draws each row, and then in a
 * SimpleSectionAdapter whose headers come from PhotoLessonSectionizer. A tap fetches the
 * PhotoViewRunner behind the row and calls runLesson, which starts PhotoViewActivity with the
 * full-size photo's resource id. The map, the chosen list and both adapters share the same runner
 * objects.
 */
package com.belrotix.boxingtrainer;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mobsandgeeks.adapters.Sectionizer;
import com.mobsandgeeks.adapters.SimpleSectionAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PhotoLessonActivity extends ListActivity {

    /**
     * Every lesson set, keyed by the name expected in the "lesson" extra; it is rebuilt from
     * scratch each time onCreate runs.
     */
    private Map<String, List<PhotoViewRunner>> allLessonRunners;
    /**
     * The set shown on screen, taken from allLessonRunners; this same list object is handed to
     * PhotoLessonAdapter, so its order is the order of the rows.
     */
    private List<PhotoViewRunner> lessonRunners;

    /**
     * One exercise: the header it belongs under, its instruction text, and raw resource ids for
     * the full photo and the thumbnail. As an inner class it keeps a reference to the enclosing
     * activity, which runLesson uses as the context that starts the photo screen.
     */
    class PhotoViewRunner {
        public String section;
        public String name;
        /**
         * Raw resource id of the full-size photo, passed on to PhotoViewActivity when the row is
         * tapped.
         */
        public Integer resource;
        /**
         * Raw resource id of the smaller image drawn in the list row.
         */
        public Integer resourceThumb;

        /**
         * Arguments come in the order section, full photo, thumbnail, name, which differs from the
         * field order. Swapping the two ids still compiles, since both are Integer, but shows the
         * big photo in the row and the thumbnail on tap.
         */
        public PhotoViewRunner (
                String section,
                Integer resource,
                Integer resourceThumb,
                String name) {
            this.section = section;
            this.name = name;
            this.resource = resource;
            this.resourceThumb = resourceThumb;
        }

        /**
         * Only the full-size id travels with the intent, under the key "resource", which must
         * match the key PhotoViewActivity reads; the name and section are not passed on.
         */
        public void runLesson() {
            Intent intent = new Intent(PhotoLessonActivity.this,
                    PhotoViewActivity.class);
            intent.putExtra("resource", resource);

            PhotoLessonActivity.this.startActivity(intent);
        }

        /**
         * The instruction text doubles as the display name.
         */
        public String getDisplayName() {
            return name;
        }
    }

    /**
     * Each set is registered under the string the launching intent carries in "lesson"; a new set
     * needs its own generator method and a put here with its key. Only "standing_stretches" and
     * "sitting_stretches" exist, so any other value of the extra finds nothing in the map.
     */
    Map<String, List<PhotoViewRunner>> generateAllLessonRunners() {
        Map<String, List<PhotoViewRunner>> runners =
                new HashMap<String, List<PhotoViewRunner>>();
        runners.put("standing_stretches",
                generateStandingStretchesLessonRunners());
        runners.put("sitting_stretches",
                generateSittingStretchesLessonRunners());
        return runners;
    }

    /**
     * Builds the standing set in display order. Entries that share a section title sit next to
     * each other, as with the six "Wrists" entries, so each title forms one run of rows; a new
     * entry belongs beside the others with its title.
     */
    List<PhotoViewRunner> generateStandingStretchesLessonRunners() {
        List<PhotoViewRunner> runners =
                new ArrayList<PhotoViewRunner>();

        runners.add(new PhotoViewRunner(
                "Triceps",
                R.raw.stretch_425,
                R.raw.stretch_425_thumb,
                "Push your elbow on each side."));
        runners.add(new PhotoViewRunner(
                "Triceps",
                R.raw.stretch_427,
                R.raw.stretch_427_thumb,
                "Pull your elbow back.'"));
        runners.add(new PhotoViewRunner(
                "Wrists",
                R.raw.stretch_429,
                R.raw.stretch_429_thumb,
                "Place palms together and push with one hand to " +
                        "stretch the other wrist."));
        runners.add(new PhotoViewRunner(
                "Wrists",
                R.raw.stretch_430,
                R.raw.stretch_430_thumb,
                "Pull each hand down to stretch the wrist."));
        runners.add(new PhotoViewRunner(
                "Wrists",
                R.raw.stretch_431,
                R.raw.stretch_431_thumb,
                "Stretch arms in front with hands interlocked."));
        runners.add(new PhotoViewRunner(
                "Wrists",
                R.raw.stretch_432,
                R.raw.stretch_432_thumb,
                "Flip hands over and stretch again."));
        runners.add(new PhotoViewRunner(
                "Wrists",
                R.raw.stretch_434,
                R.raw.stretch_434_thumb,
                "Stretch arms straight above you with hands interlocked."));
        runners.add(new PhotoViewRunner(
                "Wrists",
                R.raw.stretch_435,
                R.raw.stretch_435_thumb,
                "Flip hands over and stretch again."));
        runners.add(new PhotoViewRunner(
                "Wrists",
                R.raw.stretch_438,
                R.raw.stretch_438_thumb,
                "Stand with arms outstretched and palms up."));
        runners.add(new PhotoViewRunner(
                "Back",
                R.raw.stretch_439,
                R.raw.stretch_439_thumb,
                "Carefully arch your back using your hands for support."));
        runners.add(new PhotoViewRunner(
                "Sides",
                R.raw.stretch_442,
                R.raw.stretch_442_thumb,
                "Keep arms together and bend side to side."));
        runners.add(new PhotoViewRunner(
                "Calves",
                R.raw.stretch_443,
                R.raw.stretch_443_thumb,
                "Hold a calf raise for 10 seconds, then go up and " +
                "down several times."));
        runners.add(new PhotoViewRunner(
                "Quadriceps",
                R.raw.stretch_445,
                R.raw.stretch_445_thumb,
                "Hold one foot behind you and pull into your body."));
        runners.add(new PhotoViewRunner(
                "Neck",
                R.raw.stretch_447,
                R.raw.stretch_447_thumb,
                "Slowly move neck forward and in and out like a pigeon."));
        runners.add(new PhotoViewRunner(
                "Neck",
                R.raw.stretch_448,
                R.raw.stretch_448_thumb,
                "Push chin into your chest and hold for 10 seconds."));
        runners.add(new PhotoViewRunner(
                "Neck",
                R.raw.stretch_449,
                R.raw.stretch_449_thumb,
                "Tilt neck back gently and hold for 10 seconds."));
        runners.add(new PhotoViewRunner(
                "Neck",
                R.raw.stretch_451,
                R.raw.stretch_451_thumb,
                "Move neck side to side while always looking forward."));
        runners.add(new PhotoViewRunner(
                "Neck",
                R.raw.stretch_452,
                R.raw.stretch_452_thumb,
                "Roll your neck side to side while looking down and " +
                "tucking your chin into your chest."));
        runners.add(new PhotoViewRunner(
                "Neck",
                R.raw.stretch_454,
                R.raw.stretch_454_thumb,
                "Move neck side to side and look to your sides."));
        runners.add(new PhotoViewRunner(
                "Hips",
                R.raw.stretch_456,
                R.raw.stretch_456_thumb,
                "Squat and put hands on the floor."));
        runners.add(new PhotoViewRunner(
                "Shoulders",
                R.raw.stretch_453,
                R.raw.stretch_453_thumb,
                "Hold each shoulder forward in front of you while " +
                        "keeping your other shoulder square."));
        runners.add(new PhotoViewRunner(
                "Shoulders",
                R.raw.stretch_459,
                R.raw.stretch_459_thumb,
                "Hold arms to sides and make 10 small circles " +
                "forward and backward."));
        runners.add(new PhotoViewRunner(
                "Shoulders",
                R.raw.stretch_461,
                R.raw.stretch_461_thumb,
                "Hold arms to sides and make 10 large circles " +
                "forward and backward."));
        runners.add(new PhotoViewRunner(
                "Shoulders",
                R.raw.stretch_463,
                R.raw.stretch_463_thumb,
                "Hold one arm in front of you and make large circles " +
                "forward and backward with the other arm."));
        runners.add(new PhotoViewRunner(
                "Shoulders",
                R.raw.stretch_466,
                R.raw.stretch_466_thumb,
                "Raise and lower both shoulders 10 times."));
        runners.add(new PhotoViewRunner(
                "Shoulders",
                R.raw.stretch_469,
                R.raw.stretch_469_thumb,
                "Roll each shoulder in circles forward and backward " +
                "keeping arm straight down."));
        runners.add(new PhotoViewRunner(
                "Hamstring",
                R.raw.stretch_474,
                R.raw.stretch_474_thumb,
                "Bend over and grab your feet."));
        runners.add(new PhotoViewRunner(
                "Hamstring",
                R.raw.stretch_475,
                R.raw.stretch_475_thumb,
                "Cross your legs and bend to touch the floor."));
        runners.add(new PhotoViewRunner(
                "Hamstring",
                R.raw.stretch_477,
                R.raw.stretch_477_thumb,
                "Bend over and touch palms to the floor."));
        // Row order follows the order of these add calls, not the numbering in the resource names:
        // stretch_044 and stretch_004 come after the 47x photos.
        runners.add(new PhotoViewRunner(
                "Hamstring",
                R.raw.stretch_044,
                R.raw.stretch_044_thumb,
                "Using a partner, stretch your hamstring touching " +
                "your nose to your knee."));
        // Titled "Calf", not "Calves" as the calf raise above is, so this row gets its own header
        // at the end of the list instead of joining that one.
        runners.add(new PhotoViewRunner(
                "Calf",
                R.raw.stretch_004,
                R.raw.stretch_004_thumb,
                "Get against a wall and lunge forward keeping your " +
                        "back foot flat on the floor."));

        return runners;
    }

    /**
     * Builds the sitting set. Every entry uses the single title "Sitting", so the whole screen
     * falls under one header. Rows follow the order added here rather than the resource numbering,
     * so stretch_046 and stretch_047 come between 017 and 022.
     */
    List<PhotoViewRunner> generateSittingStretchesLessonRunners() {
        List<PhotoViewRunner> runners =
                new ArrayList<PhotoViewRunner>();
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_012,
                R.raw.stretch_012_thumb,
                "Push your knees down toward the mat."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_013,
                R.raw.stretch_013_thumb,
                "Move each foot up and down to stretch your ankles."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_014,
                R.raw.stretch_014_thumb,
                "Roll each foot in circles using your hand to help."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_017,
                R.raw.stretch_017_thumb,
                "Bend forward as far as you can."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_046,
                R.raw.stretch_046_thumb,
                "With one leg tucked in, reach forward with one hand " +
                "on the floor."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_047,
                R.raw.stretch_047_thumb,
                "With one leg tucked in, reach forward with both hands."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_022,
                R.raw.stretch_022_thumb,
                "Cross your legs and use your hand to twist you back " +
                "and look behind you."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_023,
                R.raw.stretch_023_thumb,
                "With each leg bent, lean straight back."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_025,
                R.raw.stretch_025_thumb,
                "With each leg bent, lean forward with both hands."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_026,
                R.raw.stretch_026_thumb,
                "Curl up in a sit-up position and hold."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_027,
                R.raw.stretch_027_thumb,
                "Lying on your back, pull your knee into your chest."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_028,
                R.raw.stretch_028_thumb,
                "Stretch your body with arms straight above your head."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_029,
                R.raw.stretch_029_thumb,
                "Use your leg to pull your knee down to the side and to " +
                "the mat."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_045,
                R.raw.stretch_045_thumb,
                "Carefully touch your feet to the mat behind your head."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_031,
                R.raw.stretch_031_thumb,
                "Move each leg up and down touching your feet to the " +
                "mat."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_032,
                R.raw.stretch_032_thumb,
                "Hyperextend your body and hold for 10 seconds."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_035,
                R.raw.stretch_035_thumb,
                "On all fours, turn your hands in towards your body."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_036,
                R.raw.stretch_036_thumb,
                "Bend over and touch your forehead to the mat."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_037,
                R.raw.stretch_037_thumb,
                "Stretch your arms in front of you and walk your hands"
                + " forward."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_038,
                R.raw.stretch_038_thumb,
                "Bend backwards carefully and hold."));
        runners.add(new PhotoViewRunner(
                "Sitting",
                R.raw.stretch_040,
                R.raw.stretch_040_thumb,
                "Lunge forward with each leg and stretch arms straight down" +
                        " toward the mat."));
        return runners;
    }

    /**
     * Keeps the input order, so entry i of the result names runner i; an empty input gives an
     * empty list.
     */
    List<String> getLessonNames(List<PhotoViewRunner> lessonRunners) {
        List<String> names = new ArrayList<String>();
        for(PhotoViewRunner lesson : lessonRunners) {
            names.add(lesson.getDisplayName());
        }
        return names;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra names which set to show and is used as a key into the map built on the next
        // line.
        String lessonSet = getIntent().getStringExtra("lesson");
        allLessonRunners = generateAllLessonRunners();
        // If the extra is absent or matches neither key, get returns null, and that null is the
        // list the adapters are given.
        lessonRunners = allLessonRunners.get(lessonSet);

        Sectionizer<PhotoViewRunner> sectionizer =
                new PhotoLessonSectionizer();
        // Draws the exercise rows; its positions index the runner list directly, with no header
        // rows counted.
        final PhotoLessonAdapter photoLessonAdapter =
                new PhotoLessonAdapter(
                PhotoLessonActivity.this,
                lessonRunners);
        // Wraps the row adapter and adds header rows inflated from section_header, writing each
        // title into the R.id.title view, so this adapter's positions count headers as well as
        // exercises.
        SimpleSectionAdapter<PhotoViewRunner> sectionedAdapter =
                new SimpleSectionAdapter<PhotoViewRunner>(
                this,
                photoLessonAdapter,
                R.layout.section_header,
                R.id.title,
                sectionizer);
        // The list is bound to the sectioned adapter, so click positions arrive in its numbering
        // rather than in the row adapter's.
        setListAdapter(sectionedAdapter);
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position,
                                   long id) {
        super.onListItemClick(l, v, position, id);
        // The position counts header rows too, which is why the item is looked up through
        // getListAdapter(), the sectioned adapter, and not through photoLessonAdapter; the result
        // is cast back to the runner type before runLesson starts the photo screen.
        PhotoViewRunner lesson =
                (PhotoViewRunner) getListAdapter().getItem(position);
        lesson.runLesson();
    }

    /**
     * Returns each runner's section string unchanged as its header text.
     */
    class PhotoLessonSectionizer implements Sectionizer<PhotoViewRunner> {
        @Override
        public String getSectionTitleForItem(PhotoViewRunner instance) {
            return instance.section;
        }
    }

    /**
     * Caches the two child views of one inflated photo_cell row and is stored as that row's tag,
     * so recycled rows skip the findViewById lookups.
     */
    static class ViewHolder {
        TextView   itemName;
        ImageView itemImage;
    }

    /**
     * Row adapter built on ArrayAdapter for its list handling, but getView below inflates its own
     * photo_cell rows, so the layout passed to super is not what draws them.
     */
    class PhotoLessonAdapter extends ArrayAdapter<PhotoViewRunner> {

        private LayoutInflater mInflater;
        /**
         * The same list passed to super; getView reads runners from it by position.
         */
        private List<PhotoViewRunner> photoViewRunners;
        public PhotoLessonAdapter(
                Context context, List<PhotoViewRunner> objects) {
            super(context, android.R.layout.simple_list_item_1, objects);
            this.photoViewRunners = objects;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position,
                            View convertView,
                            ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                // Runs only when there is no recycled row to reuse. The two children are looked up
                // once here and kept in a holder set as the row's tag.
                convertView = mInflater.inflate(R.layout.photo_cell, null);
                holder = new ViewHolder();
                holder.itemName = convertView.findViewById(
                        R.id.description);
                holder.itemImage = convertView.findViewById(
                        R.id.photo);
                convertView.setTag(holder);
            } else {
                // A recycled row still carries the holder set when it was first inflated, so its
                // views are reused as they are and only their contents change below.
                holder = (ViewHolder) convertView.getTag();
            }
            // Both branches reach this point, so every returned row, new or recycled, gets this
            // position's text and thumbnail, overwriting whatever a recycled row showed before.
            PhotoViewRunner runner = photoViewRunners.get(position);
            holder.itemName.setText(runner.name);
            holder.itemImage.setImageResource(runner.resourceThumb);
            return convertView;
        }
    }
}
