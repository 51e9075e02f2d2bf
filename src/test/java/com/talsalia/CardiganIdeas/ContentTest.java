/*
 * Checks, for each gallery, that tapping a grid cell starts the gallery's _Content screen with
 * that cell's position. It also checks that the started screen shows the matching photo and the
 * same title, and offers Up back to the gallery.
 */
package com.talsalia.CardiganIdeas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    @Test
    public void tappingAThumbnailOpensThatPhotoFullSizeAndUpGoesBackToTheGallery() throws Exception {
        for (Class<? extends Activity> gallery : Galleries.ALL) {
            Activity screen = Robolectric.buildActivity(gallery).setup().get();
            // Child 1 is the second cell, so the intent must carry position 1 and the screen must
            // show photo number 2.
            Galleries.grid(screen).getChildAt(1).performClick();

            Intent started = shadowOf(screen).getNextStartedActivity();
            assertEquals(gallery.getName() + "_Content", started.getComponent().getClassName());
            assertEquals(1, started.getIntExtra("index_position", -1));
            assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);

            Activity content = Robolectric.buildActivity(Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class), started).setup().get();
            assertEquals(screen.getTitle(), content.getTitle());
            BitmapDrawable shown = (BitmapDrawable) ((PhotoContentActivity) content).photoView.getDrawable();
            // The full-size decode keeps the asset's own width, which must be 240 px here.
            assertEquals(240, shown.getBitmap().getWidth());
            Galleries.assertShows(content, Galleries.photo(gallery, 2), shown.getBitmap());

            assertTrue((content.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
            // The parent intent, resolved from the manifest, must name the gallery class the tap
            // came from.
            assertEquals(gallery.getName(), content.getParentActivityIntent().getComponent().getClassName());
        }
    }
}
