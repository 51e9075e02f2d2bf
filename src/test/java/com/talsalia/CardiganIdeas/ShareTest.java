/*
 * Checks sharing from each gallery's long-press menu. The share item must start a chooser around
 * an ACTION_SEND of image/jpeg whose stream URI points into FileAssetProvider. Reading that URI
 * through the content resolver must give the asset's exact bytes, and a URI for a missing asset
 * must fail.
 */
package com.talsalia.CardiganIdeas;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * The authority is the provider's class name; appending an asset path forms the shared URI.
     */
    private static final String PROVIDER = "content://com.talsalia.CardiganIdeas.provider.FileAssetProvider/";

    @Test
    public void shareOffersThePhotoWhoseStreamGivesTheAssetBytes() throws Exception {
        for (Class<? extends Activity> gallery : Galleries.ALL) {
            Activity screen = Robolectric.buildActivity(gallery).setup().get();
            // Menu group 3 is the share item, and cell 1 holds photo number 2.
            assertTrue(screen.onContextItemSelected(Galleries.longPressItem(screen, 1, 3)));

            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, send.getAction());
            assertEquals("image/jpeg", send.getType());
            Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
            String asset = Galleries.photo(gallery, 2);
            assertEquals(PROVIDER + asset, stream.toString());

            ContentResolver resolver = screen.getContentResolver();
            assertEquals("image/jpeg", resolver.getType(stream));
            try (InputStream shared = resolver.openInputStream(stream); InputStream original = screen.getAssets().open(asset)) {
                // Byte-for-byte equality shows that the provider serves the asset as stored, with
                // no re-encoding.
                assertArrayEquals(original.readAllBytes(), shared.readAllBytes());
            }
        }
    }

    @Test(expected = FileNotFoundException.class)
    public void aUriThatNamesNoAssetIsNotFound() throws Exception {
        // openFd finds no such asset, and the provider passes the FileNotFoundException on to the
        // caller.
        RuntimeEnvironment.getApplication().getContentResolver().openInputStream(Uri.parse(PROVIDER + "Gallery41701/gallery_0/missing.jpg"));
    }
}
