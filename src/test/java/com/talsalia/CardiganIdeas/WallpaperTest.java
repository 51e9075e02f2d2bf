/*
 * Tests setting a photo as wallpaper from a gallery cell's long-press menu, group 1. With write
 * permission, the photo is copied into Pictures/Cardigan Ideas, registered in MediaStore, and
 * offered through an ACTION_ATTACH_DATA chooser. Without permission, a rationale dialog or a
 * direct request comes first, and the copy waits for the grant. When no activity can take the
 * chooser, the photo goes straight to WallpaperManager, and a single toast follows however many
 * change broadcasts arrive. A destroyed gallery must leave no receiver behind.
 */
package com.talsalia.CardiganIdeas;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theWallpaperItemCopiesThePhotoUnderAFreeNameAndOffersItToSetAs() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Cardigan Ideas");
        int copies = 0;
        for (Class<? extends Activity> gallery : Galleries.ALL) {
            Activity screen = Robolectric.buildActivity(gallery).setup().get();
            // Cell 0 with group 1 is the wallpaper item for photo number 1.
            assertTrue(screen.onContextItemSelected(Galleries.longPressItem(screen, 0, 1)));

            // Names never collide across galleries: the first copy is wallpaper.jpg, then
            // wallpaper1.jpg, then wallpaper2.jpg, so copies counts the files already written.
            File copy = new File(folder, "wallpaper" + (copies == 0 ? "" : copies) + ".jpg");
            copies++;
            try (InputStream asset = screen.getAssets().open(Galleries.photo(gallery, 1))) {
                assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
            }
            // Insert statements pile up over the loop, so entry copies - 1 is the row for this
            // gallery's copy.
            ShadowContentResolver.InsertStatement row = shadowOf(screen.getContentResolver()).getInsertStatements().get(copies - 1);
            assertEquals(copy.getAbsolutePath(), row.getContentValues().getAsString(MediaStore.Images.Media.DATA));

            Intent chooser = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            Intent attach = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("image/*", attach.getType());
            Uri media = attach.getData();
            // Removing the last path segment, the row id, must leave the external images content
            // URI.
            assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Uri.parse(media.toString().substring(0, media.toString().lastIndexOf('/'))));
        }
    }

    @Test
    public void withoutPermissionTheWallpaperWaitsForAGrantAskedForWithOrWithoutTheRationale() {
        for (Class<? extends Activity> gallery : Galleries.ALL) {
            Activity screen = Robolectric.buildActivity(gallery).setup().get();
            // With a rationale due, the first press shows an explanation dialog instead of
            // requesting the permission.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);

            screen.onContextItemSelected(Galleries.longPressItem(screen, 0, 1));
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(screen.getString(R.string.file_save_permission_request), shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Declining the dialog must not request the permission.
            assertNull(shadowOf(screen).getLastRequestedPermission());

            screen.onContextItemSelected(Galleries.longPressItem(screen, 0, 1));
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // Request code 2 ties the permission result below to the pending wallpaper action.
            assertEquals(2, shadowOf(screen).getLastRequestedPermission().requestCode);
            shadowOf(screen).clearNextStartedActivities();

            // A denial starts nothing; only the grant resumes the copy and opens the chooser.
            screen.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_DENIED});
            assertNull(shadowOf(screen).getNextStartedActivity());
            screen.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {PackageManager.PERMISSION_GRANTED});
            assertEquals(Intent.ACTION_CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());

            // With no rationale due, the permission is asked for at once.
            shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
            Activity other = Robolectric.buildActivity(gallery).setup().get();
            AlertDialog last = ShadowAlertDialog.getLatestAlertDialog();
            other.onContextItemSelected(Galleries.longPressItem(other, 0, 1));
            // No new dialog has appeared: the latest one is still the one from earlier in this
            // round.
            assertEquals(last, ShadowAlertDialog.getLatestAlertDialog());
            assertEquals(2, shadowOf(other).getLastRequestedPermission().requestCode);
        }
    }

    @Test
    public void withNoAppToSetItThePhotoBecomesTheWallpaperAndTheSuccessToastShowsOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Makes startActivity throw when no activity matches, as on a device, so the chooser
        // cannot start and the app sets the wallpaper itself.
        shadowOf(app).checkActivities(true);
        for (Class<? extends Activity> gallery : Galleries.ALL) {
            Activity screen = Robolectric.buildActivity(gallery).setup().get();
            int toasts = ShadowToast.shownToastCount();
            // Cell 2 holds photo number 3.
            screen.onContextItemSelected(Galleries.longPressItem(screen, 2, 1));
            Galleries.assertShows(screen, Galleries.photo(gallery, 3),
                    shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM));

            // Two broadcasts must give one toast: the second change must not toast again.
            for (int broadcasts = 0; broadcasts < 2; broadcasts++) {
                app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals(toasts + 1, ShadowToast.shownToastCount());
            }
            assertEquals(screen.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void aClosedGalleryNoLongerListensForWallpaperChanges() {
        Intent changed = new Intent(Intent.ACTION_WALLPAPER_CHANGED);
        for (Class<? extends Activity> gallery : Galleries.ALL) {
            Robolectric.buildActivity(gallery).setup().destroy();
            // Destroying the screen must unregister its wallpaper-change receiver.
            assertEquals(gallery.getSimpleName(), 0, shadowOf(app).getReceiversForIntent(changed).size());
        }
    }
}
