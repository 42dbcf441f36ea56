/*
 * Plays one bundled raw video, chosen by the caller's integer "resource" extra, with on-screen
 * media controls, and starts playback as soon as the activity is created.
 */
package com.belrotix.boxingtrainer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

/**
 * Plays one lesson clip named by the "resource" extra.
 */
public class VideoLessonActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_lesson);

        Integer videoResource = getIntent().getIntExtra("resource", 0x0);

        VideoView videoView = findViewById(R.id.surface_view);
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(
                "android.resource://" +
                        getPackageName() + "/" + videoResource));
        videoView.start();
    }
}
