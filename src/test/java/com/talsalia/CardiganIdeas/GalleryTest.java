/*
 * Tests the gallery screens. It covers titles and the first three thumbnails, reuse of cached
 * thumbnails on a second opening, and column count and thumbnail width for two screen sizes. It
 * also checks that a finished load skips a view retagged for another photo. Every test but the
 * recycling one walks all six galleries from Galleries.ALL; that one drives BitmapCache and
 * ThumbnailLoadTask directly.
 */
package com.talsalia.CardiganIdeas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {

    @Test
    public void eachGalleryShowsItsTitleAndItsPhotosInTheGridThenFromTheCache() throws Exception {
        for (Class<? extends Activity> gallery : Galleries.ALL) {
            Activity screen = Robolectric.buildActivity(gallery).setup().get();
            // The title string is found by the class's simple name, for example
            // Gallery41701_activity_title.
            int title = screen.getResources().getIdentifier(gallery.getSimpleName() + "_activity_title", "string", screen.getPackageName());
            assertEquals(screen.getString(title), screen.getActionBar().getTitle().toString());
            assertEquals(Arrays.asList(Galleries.photo(gallery, 1), Galleries.photo(gallery, 2), Galleries.photo(gallery, 3)),
                    Galleries.thumbnails(Galleries.grid(screen)));
            for (int i = 0; i < 3; i++) {
                ImageView view = Galleries.thumbnail(screen, i);
                Galleries.assertShows(screen, Galleries.photo(gallery, i + 1), ((BitmapDrawable) view.getDrawable()).getBitmap());
                // A null tag shows that the load task filled this view and then cleared the tag.
                assertNull(view.getTag());
            }

            // Opened again, the grid takes the cached thumbnails at once.
            Activity again = Robolectric.buildActivity(gallery).setup().get();
            for (int i = 0; i < 3; i++) {
                // Same instance as the cache entry, and no tag: the grid took the drawable
                // straight from the cache, since a hit starts no task.
                assertSame(BitmapCache.getInstance(again).cache.get(Galleries.photo(gallery, i + 1)), Galleries.thumbnail(again, i).getDrawable());
                assertNull(Galleries.thumbnail(again, i).getTag());
            }
        }
    }

    @Test
    public void columnsAreRoundedUpAndTheThumbnailsFillTheWidth() {
        // 1080x1920: a third of the width, 360 px, fits 3 times exactly.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-xxhdpi");
        assertColumns(3, 360);
        // 320x470: 320 / 106 = 3.02 gives 4 columns of 80 px.
        RuntimeEnvironment.setQualifiers("w320dp-h470dp-mdpi");
        assertColumns(4, 80);
    }

    private static void assertColumns(int columns, int thumbnailSize) {
        for (Class<? extends Activity> gallery : Galleries.ALL) {
            Activity screen = Robolectric.buildActivity(gallery).setup().get();
            assertEquals(gallery.getSimpleName(), columns, ((GridLayoutManager) Galleries.grid(screen).getLayoutManager()).getSpanCount());
            // The thumbnail width must be the screen width in pixels divided by the column count:
            // 1080 / 3 = 360 and 320 / 4 = 80.
            assertEquals(gallery.getSimpleName(), thumbnailSize, Galleries.thumbnail(screen, 0).getLayoutParams().width);
        }
    }

    @Test
    public void aLoadedThumbnailSkipsAViewThatWasRecycledForAnotherPhoto() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        String first = Galleries.photo(Gallery41701.class, 1);
        String second = Galleries.photo(Gallery41701.class, 2);
        ImageView view = new ImageView(app);
        view.setLayoutParams(new LinearLayout.LayoutParams(80, 80));
        BitmapCache cache = BitmapCache.getInstance(app);

        // The view is tagged for the second photo before the first photo's load starts, as if it
        // had been recycled mid-load.
        view.setTag(second);
        // The first lookup misses, so getBitmap starts the task and returns null.
        assertNull(cache.getBitmap(first, new ThumbnailLoadTask(view, first)));
        assertTrue(Galleries.waitFor(() -> cache.cache.get(first) != null));
        // The first photo reached the cache but not the view, whose tag still names the second
        // photo.
        assertNull(view.getDrawable());
        assertEquals(second, view.getTag());

        assertNull(cache.getBitmap(second, new ThumbnailLoadTask(view, second)));
        // This time the tag matches, so the drawable is set on the view and the tag is cleared.
        assertTrue(Galleries.waitFor(() -> view.getDrawable() != null));
        assertSame(cache.cache.get(second), view.getDrawable());
        assertNull(view.getTag());
    }
}
