/*
 * Finds the launcher entry points through the package manager, so the list follows the manifest.
 * Each one is built with the same intent a launcher would send. Every printed line waits for the
 * grid's thumbnails through Galleries.thumbnails, so it reflects finished loads. Nothing is
 * asserted, and a screen without a grid fails with a NullPointerException.
 */
package com.talsalia.CardiganIdeas;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Starts the app the way the launcher does, on a 1080x1920 phone: each MAIN/LAUNCHER screen of the
 * manifest, and prints what it shows. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        for (ResolveInfo info : app.getPackageManager().queryIntentActivities(main, 0)) {
            // Copies the action, category and package, and adds the component, as a launcher's own
            // start intent does.
            Intent intent = new Intent(main).setClassName(app, info.activityInfo.name);
            Activity screen = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), intent).setup().get();
            RecyclerView grid = screen.findViewById(R.id.recycler);
            System.out.println(screen.getTitle() + " (" + info.activityInfo.name + "): "
                    + ((GridLayoutManager) grid.getLayoutManager()).getSpanCount() + " columns: " + Galleries.thumbnails(grid));
        }
    }
}
