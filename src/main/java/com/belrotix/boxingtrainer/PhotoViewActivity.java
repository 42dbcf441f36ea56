/*
 * Shows one full-size exercise photo whose raw resource id arrives in the "resource" extra and is
 * loaded through an android.resource URI built from the app's package name.
 */
package com.belrotix.boxingtrainer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

public class PhotoViewActivity extends Activity {
    private ImageView mImageView;

    /**
     * Called when the activity first opens.
     * @param savedInstanceState The saved instance state.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view);

        // Read under the same key that runLesson writes; a missing extra gives 0.
        Integer photoResource = getIntent().getIntExtra("resource", 0x0);

        mImageView = findViewById(R.id.surface_view);
        mImageView.setImageURI(Uri.parse(
                "android.resource://" +
                        getPackageName() + "/" + photoResource));
    }
}
