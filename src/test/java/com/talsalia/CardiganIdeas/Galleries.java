/*
 * Test helper for the six gallery screens. It finds the grid and its cells, maps a gallery and a
 * photo number to an asset path, and waits for thumbnail loads. The names a grid shows are found
 * by matching each cell's drawable, by identity, against the BitmapCache entries, so a cell counts
 * only once it shows a cached thumbnail.
 */
package com.talsalia.CardiganIdeas;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.widget.ImageView;

import com.android.internal.view.menu.ContextMenuBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The six galleries with their asset folders, and what the tests do with them as a user would. */
final class Galleries {
    static final List<Class<? extends Activity>> ALL = Arrays.asList(Gallery41701.class, Gallery41704.class,
            Gallery41705.class, Gallery41706.class, Gallery41707.class, Gallery41708.class);
    /**
     * Kept in the same order as ALL, because photo() indexes this array by a gallery's position in
     * ALL.
     */
    private static final String[] FOLDERS = {"Gallery41701/gallery_0/", "Gallery41704/gallery_3/",
            "Gallery41705/gallery_4/", "Gallery41706/gallery_5/", "Gallery41707/gallery_6/", "Gallery41708/gallery_7/"};

    static String photo(Class<? extends Activity> gallery, int number) {
        // Photo numbers start at 1: photo(Gallery41704.class, 2) gives
        // "Gallery41704/gallery_3/cardigan_2.jpg"; a class not in ALL gives index -1 and throws.
        return FOLDERS[ALL.indexOf(gallery)] + "cardigan_" + number + ".jpg";
    }

    static RecyclerView grid(Activity gallery) {
        return gallery.findViewById(R.id.recycler);
    }

    static ImageView thumbnail(Activity gallery, int position) {
        return grid(gallery).getChildAt(position).findViewById(R.id.thumbnail);
    }

    /** Waits for the grid's thumbnails to load and returns their asset names, in grid order. */
    static List<String> thumbnails(RecyclerView grid) throws InterruptedException {
        // Done once every visible cell shows a cached drawable; if 5 s pass first, the shorter
        // list is returned and the caller's equality check fails.
        waitFor(() -> shown(grid).size() == grid.getChildCount());
        return shown(grid);
    }

    /** The asset names of the thumbnails the grid shows, in grid order. */
    private static List<String> shown(RecyclerView grid) {
        Map<String, ?> cached = BitmapCache.getInstance(grid.getContext()).cache.snapshot();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            Drawable shown = ((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable();
            for (Map.Entry<String, ?> entry : cached.entrySet()) {
                // Identity, not equality: a drawable counts only if it is the very instance held
                // in the cache.
                if (shown != null && entry.getValue() == shown) {
                    names.add(entry.getKey());
                }
            }
        }
        return names;
    }

    /**
     * Lets the thumbnail loads run and their results reach the main thread until the condition
     * holds, for 5 s at most; tells whether it came to hold.
     */
    static boolean waitFor(BooleanSupplier condition) throws InterruptedException {
        // 500 tries of 10 ms each give the 5 s limit, and one last check follows the final idle.
        for (int tries = 0; tries < 500; tries++) {
            if (condition.getAsBoolean()) {
                return true;
            }
            Thread.sleep(10);
            // Robolectric holds messages posted to the main thread, so onPostExecute runs only
            // when the looper is idled here.
            shadowOf(Looper.getMainLooper()).idle();
        }
        return condition.getAsBoolean();
    }

    /** The item of the given group in the long-press menu of the grid cell at the position. */
    static MenuItem longPressItem(Activity gallery, int position, int group) {
        ContextMenuBuilder menu = new ContextMenuBuilder(gallery);
        // Builds the cell's context menu directly, as a long press would, without any touch event.
        grid(gallery).getChildAt(position).createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getGroupId() == group) {
                return menu.getItem(i);
            }
        }
        throw new AssertionError("no menu item of group " + group);
    }

    /** Asserts that the bitmap shows the asset's photo: the colour of the shape at its centre. */
    static void assertShows(Activity screen, String asset, Bitmap bitmap) throws Exception {
        Bitmap photo = BitmapFactory.decodeStream(screen.getAssets().open(asset));
        // The centre pixel of the full photo is compared with the centre pixel of the shown
        // bitmap, so scaling and sampling do not matter.
        int expected = photo.getPixel(photo.getWidth() / 2, photo.getHeight() / 2);
        int actual = bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
        // Each colour channel may differ by up to 39, allowing for JPEG decoding and sampling.
        assertTrue(asset + " expected " + Integer.toHexString(expected) + ", shown " + Integer.toHexString(actual),
                Math.abs(Color.red(expected) - Color.red(actual)) < 40
                        && Math.abs(Color.green(expected) - Color.green(actual)) < 40
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) < 40);
    }
}
