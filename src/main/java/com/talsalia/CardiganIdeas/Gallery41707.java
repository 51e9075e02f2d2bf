/*
 * Shows a grid of photo thumbnails bundled as app assets, opens a detail screen when one is
 * tapped, and offers a long-press menu to set a photo as wallpaper or share it. onCreate works out
 * the column count and thumbnail size from the display and hands them to PhotoAdapter. Its view
 * holders send taps back through openContentActivity and build menu items whose group id picks the
 * action and whose item id is the adapter position. A wallpaper request first checks the storage
 * write permission, keeping the position in pendingItemId so onRequestPermissionsResult can resume
 * with applyWallpaper. applyWallpaper either copies the asset into the public Pictures folder and
 * offers an attach-data chooser, or streams the asset straight to WallpaperManager. A receiver
 * registered in onCreate and unregistered in onDestroy shows a toast on the next wallpaper change
 * while wallpaperPending is set.
 */
package com.talsalia.CardiganIdeas;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.BaseColumns;
import android.provider.MediaStore.Images.Media;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery41707 extends AndromoActivity implements ItemClickListener {

    // True if wallpaper UI and behavior should be enabled, false otherwise.
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();

    // True if "share photo" UI and behavior should be enabled, false otherwise.
    private static boolean shareEnabled = true;

    /**
     * Used only by isParentReachable, which passes it this activity and the key "material".
     */
    private static MaterialChecker navigationHelper = new MaterialChecker();

    // These variables are used to dynamically set column width/columns based on screen size.
    private int columnWidth = 0;
    /**
     * Set in onCreate from the display size; columnWidth also becomes the square thumbnail size
     * passed to PhotoAdapter.
     */
    private int columnCount = 0;
    /**
     * Set to 2 just before a permission request, so that the dialog's request and
     * onRequestPermissionsResult both use the same code.
     */
    int permissionRequestCode;
    // Item whose wallpaper request waits for the storage permission.
    private int pendingItemId;

    // View mode for this activity
    int viewMode = -1;
    /**
     * 1 selects a grid with spacing decoration in onCreate; any other value gives a plain vertical
     * list with no decoration.
     */
    private int layoutType = 1;

    private int pendingIndex = -1;

    /**
     * Set just before a wallpaper stream is written and cleared on failure or after the toast, so
     * the receiver toasts only after a change that this activity attempted.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

    /**
     * Registered for the wallpaper-changed broadcast in onCreate; it reports success instead of
     * the synchronous setStream call doing so.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                // Cleared so that later wallpaper changes made elsewhere produce no toast.
                wallpaperPending = false;
            }
        }
    }

    /**
     * Finds the media-store row whose DATA column equals the file's absolute path and builds its
     * content URI from the _ID; for example, id 42 yields the images content URI with "/42"
     * appended. If no row matches but the file exists, it inserts a row holding only the path and
     * returns the new URI. It returns null when there is no row and no file, or when the query and
     * insert give nothing.
     */
    private static Uri findOrInsertMediaUri(Context ctx, File file) {
        // Look the file up in the media store, adding it if it is not there yet
        String absolutePath = file.getAbsolutePath();

        Uri returnValue = null;

        ContentResolver cr = ctx.getContentResolver();
        Cursor cursor = cr.query(Media.EXTERNAL_CONTENT_URI,
                new String[]{BaseColumns._ID},
                Media.DATA + "=? ",
                new String[]{absolutePath}, null);

        // The query may return null; in that case the insert branch runs, just as it does for an
        // empty cursor.
        if (cursor  != null && cursor.moveToFirst()) {
            int columnIndex = cursor.getColumnIndex(BaseColumns._ID);
            int imageId = cursor.getInt(columnIndex);

            returnValue = Uri.withAppendedPath(Media.EXTERNAL_CONTENT_URI, String.valueOf(imageId));
        }
        else {
            if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(Media.DATA, absolutePath);

                // insert into the media store
                returnValue = cr.insert(Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        // Closed after both branches, so the cursor is released whether or not a row was found.
        if (cursor != null) cursor.close();

        return returnValue;
    }

    private static String buildUniqueFileUri(String directory, String baseName, String extension) {
        String filename = baseName + extension;
        File destinationFile = new File(directory, filename);
        String fileUri = null;
        int counter = 0;

        while (destinationFile.exists()) {
            counter++;
            filename = baseName + counter + extension;
            destinationFile = new File(directory, filename);
        }

        fileUri = "file://" + directory + File.separator + filename;
        return fileUri;
    }

    /**
     * Streams the asset into the destination in 8 KB chunks; FileOutputStream creates the file or
     * truncates an existing one. IOExceptions are printed and then rethrown, so the caller decides
     * what a failed copy means.
     */
    private static void copyAsset(AssetFileDescriptor assetDescriptor, File destinationFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            int count = 0;

            inputStream = new BufferedInputStream(assetDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(destinationFile));

            // read returns -1 at end of stream; only count bytes are written because the last read
            // may fill the buffer only in part.
            while ((count = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, count);
            }

        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
            catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Copies one gallery asset into the app's folder under the public Pictures directory and
     * returns its file URI, or null when the path is empty or the copy fails. Wallpaper copies are
     * renamed to "wallpaper" plus the original extension, while other copies keep the asset's own
     * file name. For example, asset "a.png" copied for wallpaper becomes wallpaper.png, or
     * wallpaper1.png if that already exists.
     */
    private Uri copyPhotoToPictures(int itemIndex, boolean copyForWallpaper ) {

        String photoFile = getPhotoPath(itemIndex);
        // getPhotoPath returns an empty string for a blank array entry, meaning there is no photo
        // to copy.
        if ("" != photoFile) {
            Uri asset = Uri.parse(photoFile);
            if (asset != null) {
                String baseName;
                String extension = "";

                baseName = asset.getLastPathSegment();
                // The extension keeps its leading dot, so "a.jpg" gives ".jpg", ready to be
                // appended to a new base name.
                extension = baseName.substring(baseName.lastIndexOf("."));

                if (copyForWallpaper) {
                    if (baseName == null || "".equals(baseName)) {
                        baseName = "wallpaper";
                        extension = ".jpg";
                    }
                    else {
                        extension = baseName.substring(baseName.lastIndexOf("."));
                        baseName = "wallpaper";
                    }
                }
                else {
                    if (baseName == null || "".equals(baseName)) {
                        baseName = "image";
                        extension = ".jpg";
                    }
                }

                String fileUri = null;
                File destinationFile = null;
                Uri imageUri = null;

                // Pick the app's folder under the public Pictures directory
                File parent;

                // FROYO (API 8) introduced getExternalStoragePublicDirectory; older devices build
                // the same Pictures subfolder by hand under the storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    parent = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Cardigan Ideas");
                }
                else {
                    parent = new File(Environment.getExternalStorageDirectory() + File.separator +
                            "Pictures" + File.separator + "Cardigan Ideas");
                }

                // Create the parent dir if it doesn't exist.
                if (!parent.exists()) {
                    // The result is not checked; if the folder cannot be made, FileOutputStream in
                    // copyAsset throws, and the catch below turns that into a null result.
                    parent.mkdirs();
                }

                // Get the destination dir
                String destinationDir = parent.getAbsolutePath();

                // If we've got a destination dir, fiddle around to find a suitable filename.
                if (destinationDir != null) {
                    fileUri = buildUniqueFileUri(destinationDir, baseName, extension);
                }

                // If we've got a valid filename, get the Uri for it.
                if (fileUri != null) {
                    imageUri = Uri.parse(fileUri);

                    // Create the new file.
                    if (imageUri != null) {
                        // Turning the file URI back into a path gives the absolute destination
                        // path that buildUniqueFileUri chose.
                        destinationFile = new File(imageUri.getPath());
                    }
                }

                // Now try copying our image asset to the new file.
                if (destinationFile != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the APK; otherwise
                        // it throws an IOException that lands in the catch below.
                        AssetFileDescriptor assetDescriptor = getResources().getAssets().openFd(photoFile);
                        copyAsset(assetDescriptor, destinationFile);

                        // Tell the media store that there's a new image on the block.
                        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, imageUri);
                        // The scan runs asynchronously, which is why openSetAsChooser still calls
                        // findOrInsertMediaUri and inserts the row itself if the scan has not
                        // finished.
                        sendBroadcast(scanIntent);
                    } catch (IOException ioe) {
                        ioe.printStackTrace();
                        imageUri = null;
                    }
                }

                // Returns the destination URI, or null when the copy failed.
                return imageUri;
            }
        }

        return null;
    }

    /**
     * Prefixes the array entry with the gallery's asset folder, so "a.jpg" becomes
     * "Gallery41707/gallery_6/a.jpg". The adapter position is used directly as the index, so
     * entries must line up by position and the index must be within the array.
     */
    private String getPhotoPath(int itemIndex) {
        String filesInGallery[] = getResources().getStringArray(R.array.Gallery41707_photo_files);
        // Reads entries from the photo_files array, which is separate from the index_files array
        // the adapter shows. An empty entry gives "".
        String result = !"".equals(filesInGallery[itemIndex]) ?
                "Gallery41707/gallery_6/" + filesInGallery[itemIndex] : "";
        return result;
    }

    /**
     * Called from the context menu once the permission is held, and from
     * onRequestPermissionsResult. On API 9 and up, or when WallpaperSupport asks for the attach
     * intent, it delegates to openSetAsChooser; otherwise it writes the asset stream straight to
     * WallpaperManager.
     */
    private void applyWallpaper(int itemIndex) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= 9 || WallpaperSupport.useAttachIntent()) {
                openSetAsChooser(itemIndex);
            } else {
                String asset = getPhotoPath(itemIndex);
                if (asset != "") {
                    try {
                        // Set before setStream so that the wallpaper-changed broadcast caused by
                        // this call finds it true.
                        wallpaperPending = true;
                        // try-with-resources closes the asset stream whether or not setStream
                        // succeeds.
                        try (InputStream fis = getResources().getAssets().open(asset)) {
                            WallpaperManager.getInstance(this).setStream(fis);
                        }

                        final String activityTitle = getActivityTitleForAnalytics();
                    } catch (IOException e) {
                        // Cleared so that a later change made elsewhere does not show a success
                        // toast.
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Copies the photo to shared storage, gets a media-store content URI for the copy, and offers
     * the system chooser for ACTION_ATTACH_DATA. Read and write URI grants let the chosen app open
     * the image. If no app can handle the intent, it uses WallpaperSupport's fallback or streams
     * the asset directly.
     */
    private void openSetAsChooser(int itemIndex) {
        if (wallpaperEnabled) {
            String asset = getPhotoPath(itemIndex);
            if (asset != "") {
                // Passing wallpaperEnabled, which is true on this path, makes the copy use the
                // "wallpaper" base name.
                Uri uri = copyPhotoToPictures(itemIndex, wallpaperEnabled);
                if (uri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // Maps the copied file to a content URI, inserting a media-store row if the scan
                // broadcast has not yet added one.
                Uri mediaUri = findOrInsertMediaUri(this, new File(uri.getPath()));

                boolean chooserLaunched = false;
                if (mediaUri != null) {
                    Intent launchIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                    launchIntent.setDataAndType(mediaUri, "image/*");
                    launchIntent.putExtra("mimeType", "image/*");
                    launchIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

                    Intent destIntent = Intent.createChooser(launchIntent, getString(R.string.set_as_chooser_title));
                    // NEW_TASK starts the chooser in its own task.
                    destIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    try {
                        final String activityTitle = getActivityTitleForAnalytics();

                        startActivity(destIntent);
                        chooserLaunched = true;
                    } catch (ActivityNotFoundException e) {
                        // No app can take the image; fall back below.
                    }
                }

                // The fallback runs only when a content URI existed but no activity could be
                // started; when mediaUri is null, neither the chooser nor the fallback runs.
                if (mediaUri != null && !chooserLaunched) {
                    // If WallpaperSupport reports a fallback it takes over; otherwise the asset is
                    // streamed to WallpaperManager in the same way as applyWallpaper.
                    if (WallpaperSupport.hasFallback()) {
                        WallpaperSupport.showFallback(this);
                    } else {
                        try {
                            if (asset != "") {
                                try {
                                    wallpaperPending = true;
                                    try (InputStream fis = getResources().getAssets().open(asset)) {
                                        WallpaperManager.getInstance(this).setStream(fis);
                                    }

                                    final String activityTitle = getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies one grid cell per entry of the index_files array and loads each cell's thumbnail
     * through the shared BitmapCache. Each holder gets the square thumbnail size and the click
     * listener given to the constructor.
     */
    public final static class PhotoAdapter extends RecyclerView.Adapter {
        private BitmapCache imageCache = null;

        private final LayoutInflater inflater;
        int indexFilesArrayId = R.array.Gallery41707_photo_index_files;
        String photoFiles[];
        Resources resources;
        private int thumbnailSize;
        private ItemClickListener clickListener;

        public PhotoAdapter(Context context, int thumbnailSize, ItemClickListener listener) {

            inflater = LayoutInflater.from(context);

            imageCache = BitmapCache.getInstance(context);

            resources = context.getResources();
            // The length of this array sets getItemCount, so the grid size comes from resources
            // and not from the folder's contents.
            photoFiles = resources.getStringArray(indexFilesArrayId);
            this.thumbnailSize = thumbnailSize;
            clickListener = listener;
        }


        @Override
        public int getItemCount() {
            return photoFiles.length;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup vg, int viewType) {
            View v = LayoutInflater.from(vg.getContext()).inflate(R.layout.index_grid_entry, vg, false);
            RecyclerView.ViewHolder rc = new PhotoViewHolder(v, thumbnailSize, clickListener);
            return rc;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder vh, int position) {
            // This method is called to bind data to the ViewHolder instance.

            final PhotoViewHolder viewHolder = (PhotoViewHolder) vh;

            if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
                String fileName;

                // Uses the same asset folder prefix as getPhotoPath, but with index_files names.
                fileName = "Gallery41707/gallery_6/" + photoFiles[position];

                // Use the cached drawable if there is one, otherwise the task loads it
                ThumbnailLoadTask task = new ThumbnailLoadTask(viewHolder.thumbnail, fileName);
                // The tag records which file this view is waiting for; it is cleared at once when
                // a cached drawable is applied directly.
                viewHolder.thumbnail.setTag(fileName);

                BitmapDrawable preloaded = imageCache.getBitmap(fileName, task);
                if (preloaded != null) {
                    viewHolder.thumbnail.setImageDrawable(preloaded);
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        /**
         * Turns taps into openContentActivity calls and long-presses into a context menu. The menu
         * item id carries the adapter position back to the activity.
         */
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener clickListener;

            public PhotoViewHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);

                clickListener = listener;
                itemView.setOnClickListener(this);
                // When both features are off, no listener is set and a long-press shows no menu.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Each thumbnail is a thumbnailSize square, which onCreate sets to the
                    // computed column width.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
                    thumbnail.setLayoutParams(layoutParams);
                }
            }

            @Override
            public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and group 1 or 3 chooses the action;
                // onContextItemSelected reads both back.
                int adapterPosition = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled)
                {
                    menu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled)
                {
                    menu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }

            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    int position = getAdapterPosition();
                    // -1 is RecyclerView.NO_POSITION, which is returned when the holder is not
                    // bound to an item, so the tap is ignored.
                    if (position != -1) clickListener.openContentActivity(position);
                }
            }
        }
    }

    PhotoAdapter photoAdapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;

    /**
     * Loads the detail activity class by name and passes the tapped position as "index_position".
     * CLEAR_TOP brings back an instance already in the task instead of stacking another. If the
     * class cannot be found, the tap does nothing.
     */
    @Override
    public final void openContentActivity(int position) {
        {
            try {
                Class c = Class.forName("com.talsalia.CardiganIdeas.Gallery41707_Content");

                Intent i = new Intent(this, c);
                i.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP );
                i.putExtra( "index_position", position);
                ActivityLauncher.launch(this, i);
            }
            catch(ClassNotFoundException exception) {}
        }
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery41707_activity_title);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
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
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // Asks the shared MaterialChecker whether the parent screen can be reached, passing the
        // "material" key.
        return navigationHelper.isReachable(this, "material");
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Dispatches on the group id set in PhotoViewHolder: 1 sets a wallpaper and 3 shares. The item
     * id is the photo position, and -1 or an unknown group is passed to the superclass.
     */
    @Override
    public boolean onContextItemSelected(MenuItem menuItem) {
        // Get the adapter position for this menu item
        int itemIndex = menuItem.getItemId();
        if (itemIndex != -1) {

            boolean eventHandled = true;

            switch (menuItem.getGroupId()) {
                case 1:

                    if (wallpaperEnabled) {
                        // If we need permissions to set wallpaper, then do that.  Otherwise, set it
                        // now.
                        permissionRequestCode = 2;
                        // Kept in a field because the permission result arrives later in a
                        // separate callback.
                        pendingItemId = itemIndex;

                        int permissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            //then we don't have permission
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);

                                DialogInterface.OnClickListener onAccept = new DialogInterface.OnClickListener() {
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE) {
                                            ActivityCompat.requestPermissions(Gallery41707.this, new String[]{ Manifest.permission.WRITE_EXTERNAL_STORAGE }, permissionRequestCode);
                                        }
                                    }
                                };

                                new AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onAccept)
                                        .setNegativeButton(android.R.string.cancel, onAccept)
                                        .create().show();
                            }
                            else {
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                            }
                        } else {
                            // The permission is already held, so the wallpaper is applied now
                            // without waiting for a callback.
                            applyWallpaper(pendingItemId);
                        }
                    }

                    break;

                case 2:
                    // PhotoViewHolder adds no items in group 2; the case only marks such an event
                    // as handled.
                    break;

                case 3:
                    if (shareEnabled) {
                        Intent i = null;
                        if (shareEnabled) {
                            i = new Intent(Intent.ACTION_SEND);
                            i.setType("image/jpeg");

                            String resourcePath = getPhotoPath(itemIndex);
                            if ("" != resourcePath) {
                                // The asset path is appended to the app's FileAssetProvider
                                // content URI, so the photo is shared from assets without being
                                // copied to storage.
                                i.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talsalia.CardiganIdeas.provider.FileAssetProvider/" + resourcePath));
                                i = Intent.createChooser(i, getString(R.string.share_using));
                            } else {
                                i = null;
                            }
                        }

                        if (i != null) {
                            startActivity(i);
                        }
                    }

                    break;

                default:
                    eventHandled = false;
                    break;
            }

            // Groups 1, 2 and 3 consume the event even when their feature flag is off; only other
            // groups reach the superclass.
            if (eventHandled) {
                return true;
            } else {
                return super.onContextItemSelected(menuItem);
            }
        } else {
            return super.onContextItemSelected(menuItem);
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lasts exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

        if (viewMode == -1) {
            // Resolved only while viewMode still holds its initial -1.
            viewMode = ThemeResolver.resolve(this);
        }

        setToolbarTitle(R.string.Gallery41707_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {
            // Size the grid columns from the screen dimensions
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            // Takes a third of the shorter side, then fits as many columns as cover the width. For
            // a 1000x1800 display: min(333, 600) = 333, 1000/333 = 3, and since 3 < 3.003 the
            // count rises to 4, so each column is 1000/4 = 250. For 1080x1920 the division is
            // exact: 3 columns of 360.
            columnWidth = Math.min((int) (display.getWidth() / 3), (int) (display.getHeight() / 3));
            columnCount = (int) (display.getWidth() / columnWidth);

            // Ensure that we don't have a big space at the end of each row if display.getWidth() / columnWidth
            // doesn't come out evenly.
            if (columnCount < ((double) display.getWidth() / (double) columnWidth)) {
                ++columnCount;
            }

            // Get the ACTUAL column width based on the number of columns available.
            columnWidth = (int) (display.getWidth() / columnCount);

            // Cell size does not depend on content, so RecyclerView can skip measuring itself
            // again when items change.
            recyclerView.setHasFixedSize(true);

            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);

            photoAdapter = new PhotoAdapter(this, columnWidth, this);

            if (layoutType == 1) {
                // The 4.0f spacing is added only in grid mode, matching the GridLayoutManager
                // chosen above.
                RecyclerView.ItemDecoration itemDecoration = new GridSpacingDecoration(this, 4.0f);
                recyclerView.addItemDecoration(itemDecoration);
            }
            recyclerView.setAdapter(photoAdapter);
        }

        // Load ads
        LinearLayout adBar = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Done whether or not the recycler was found, so ads load even without a grid.
        AdLoader.loadAd(this, adBar);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();

        // Load the ad into the content panel
        LinearLayout adBar = (LinearLayout) findViewById(R.id.contentAdLayout);
        // Loads the ad into the same container as onCreate when the base class triggers a delayed
        // load.
        AdLoader.loadAd(this, adBar);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with registerReceiver in onCreate; an activity destroyed while still registered
        // leaks the receiver.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {

        super.onPause();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 2 is handled here; denial or a cancelled request (empty arrays) leaves the
        // wallpaper unset with no message.
        switch (requestCode) {
            case 2: // WRITE_EXTERNAL_STORAGE
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // pendingItemId still holds the position chosen in onContextItemSelected.
                    applyWallpaper(pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onStart() {

        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    protected void setContentView() {
        // The layout named here is where the recycler and contentAdLayout views that onCreate
        // looks up by id are expected to be.
        setContentView(R.layout.photo_index_main);
    }
}
