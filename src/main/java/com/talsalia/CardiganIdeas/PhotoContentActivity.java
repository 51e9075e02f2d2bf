/*
 * Full-size photo screen shared by the gallery content screens, each of which passes its photo
 * file array, asset folder and title. On creation, the base class first builds the ImageView
 * through setContentView. This class then titles the screen, reads the tapped position from the
 * intent, and decodes that asset into the view on the main thread.
 */
package com.talsalia.CardiganIdeas;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows the full-size photo at the "index_position" extra of a gallery's photo files; the
 * GalleryNNNNN_Content screens name the gallery.
 */
public abstract class PhotoContentActivity extends AndromoActivity {
    private static AndromoActivity.MaterialChecker materialChecker = new AndromoActivity.MaterialChecker();

    private final int photoFilesArrayId;
    private final String assetFolder;
    private final int titleId;

    /**
     * Created in setContentView during super.onCreate, so it is set before onCreate below uses it.
     */
    ImageView photoView;

    protected PhotoContentActivity(int photoFilesArrayId, String assetFolder, int titleId) {
        this.photoFilesArrayId = photoFilesArrayId;
        this.assetFolder = assetFolder;
        this.titleId = titleId;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(titleId);

        // Without the extra, the first photo is shown; a position past the end of the array throws
        // ArrayIndexOutOfBoundsException.
        int position = getIntent().getIntExtra("index_position", 0);
        // Folder and file name join directly: position 1 in Gallery41701 gives
        // "Gallery41701/gallery_0/" followed by the array's second name.
        String assetPath = assetFolder + getResources().getStringArray(photoFilesArrayId)[position];
        try {
            InputStream in = getAssets().open(assetPath);
            try {
                // Decoded at full size, not sampled like the thumbnails; an unreadable asset is
                // only logged and leaves the view empty.
                photoView.setImageBitmap(BitmapFactory.decodeStream(in));
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void setContentView() {
        photoView = new ImageView(this);
        setContentView(photoView);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(titleId);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        // True only when the manifest declares a parent activity, which is also what turns on Up
        // in the action bar.
        return materialChecker.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }
}
