/*
 * Shows the images listed in a resource array as a grid or list of thumbnails loaded from the
 * app's assets. A tap opens a detail screen, and a long press offers to set the image as wallpaper
 * or to share it. onCreate sizes the thumbnails from the display and builds GridAdapter, whose
 * ThumbnailHolder passes clicks back to openContentActivity and builds a context menu in which the
 * group id picks the action and the item id carries the adapter position. The wallpaper path may
 * first request storage write permission, keeping the position in pendingItemId until
 * onRequestPermissionsResult. It then copies the asset into the public Pictures folder, registers
 * it with MediaStore and offers an attach-data chooser, or writes the asset stream straight to
 * WallpaperManager. A receiver registered in onCreate and unregistered in onDestroy shows a toast
 * when a wallpaper change is broadcast while wallpaperPending is set.
 */
package com.talsalia.CardiganIdeas;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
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
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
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

/**
 * The activity is its own ItemClickListener, so every thumbnail holder calls openContentActivity
 * on this instance.
 */
public class Gallery41705 extends AndromoActivity implements ItemClickListener {
    /**
     * Both flags are static and are read by ThumbnailHolder to decide whether a context menu is
     * attached and which entries it gets; wallpaperEnabled is fixed once from BuildFlags when the
     * class loads.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;

    /**
     * -1 means the theme has not been resolved yet; onCreate fills it once from ThemeResolver.
     */
    int contentId = -1;
    /**
     * Set to 2 before a wallpaper permission request; the rationale dialog's OK button passes this
     * value on, and onRequestPermissionsResult only acts on 2.
     */
    int permissionRequestCode;
    private static AndromoActivity.MaterialChecker parentChecker = new AndromoActivity.MaterialChecker();

    protected RecyclerView.LayoutManager layoutManager;
    protected RecyclerView recyclerView;
    GridAdapter adapter;

    private int thumbnailSize = 0;
    private int spanCount = 0;
    /**
     * Chooses the layout manager in onCreate and whether the grid spacing decoration is added.
     */
    private int layoutStyle = 1; // 0= Linear, 1=Grid, otherwise linear

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        registerReceiver(wallpaperReceiver, filter);

        if (contentId == -1) {contentId = ThemeResolver.resolve(this);}

        setToolbarTitle(R.string.Gallery41705_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            // Calculate layout sizes
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // The starting size is a third of the shorter display side: a 1080x1920 display gives
            // min(360, 640) = 360.
            thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);

            // Calculate spans
            spanCount = (display.getWidth() / thumbnailSize);
            // Rounds the span count up when the width does not divide evenly, and the size is then
            // shrunk to fill the row exactly. For 1000x1800: size 333, integer spans 3, but
            // 1000/333.0 is about 3.003, so spans become 4 and the size becomes 1000/4 = 250.
            if ((spanCount < (double) display.getWidth() / thumbnailSize)) {
                spanCount += 1;
            }

            // Recalculate thumbnail size
            thumbnailSize = display.getWidth() / spanCount;

            // The item count comes from a fixed resource array, so the item set never changes
            // while the activity lives.
            recyclerView.setHasFixedSize(true);

            switch(layoutStyle) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, spanCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
                    break;
            }

            recyclerView.setLayoutManager(layoutManager);
            // Each holder receives the final square size computed above.
            adapter = new GridAdapter(this, thumbnailSize, this);

            if(layoutStyle == 1) {
                // The spacing decoration is added only for the grid style; linear layouts get
                // none.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
            }

            recyclerView.setAdapter(adapter);

        }

        // Load the ad
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));

    }

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        // Repeats the ad load from onCreate into the same container when the base activity
        // triggers a delayed load.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate, so the receiver does not outlive the activity.
        unregisterReceiver(wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.Gallery41705_activity_title);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isParentReachable() {
        // The checker is static, so every instance of this activity shares it.
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    /**
     * Reads the thumbnail file names once in its constructor; the item count is that array's
     * length, and bitmaps come from the shared BitmapCache.
     */
    public static final class GridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private int thumbnailSize;
        private BitmapCache imageLoader = null;
        Resources resources;
        String[] fileNames;
        private ItemClickListener listener;

        /**
         * This is the index array used for thumbnails; getAssetPath resolves context-menu
         * positions against a different array, Gallery41705_photo_files.
         */
        int fileArrayId = R.array.Gallery41705_photo_index_files;

        public GridAdapter(Context context, int thumbnailSize, ItemClickListener listener) {
            inflater = LayoutInflater.from(context);
            imageLoader = BitmapCache.getInstance(context);
            resources = context.getResources();
            fileNames = resources.getStringArray(fileArrayId);
            this.thumbnailSize = thumbnailSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return fileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ThumbnailHolder thumbHolder = (ThumbnailHolder) holder;
            if (thumbHolder != null && thumbHolder.thumbnail != null) {
                // Uses the same asset folder prefix as getAssetPath, so a thumbnail and its full
                // image resolve under Gallery41705/gallery_4/.
                final String filename = "Gallery41705/gallery_4/" + fileNames[position];
                ThumbnailLoadTask loadTask = new ThumbnailLoadTask(thumbHolder.thumbnail, filename);
                thumbHolder.thumbnail.setTag(filename);
                // The view is tagged with the path it is bound to before the lookup; the tag is
                // cleared only when getBitmap hands back a drawable at once, and otherwise the
                // load task receives the view.
                BitmapDrawable bd = imageLoader.getBitmap(filename, loadTask);
                if (bd != null) {
                    thumbHolder.thumbnail.setImageDrawable(bd);
                    thumbHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            // The second parameter named position is the view type passed in by RecyclerView;
            // every item uses the same layout.
            ThumbnailHolder holder = new ThumbnailHolder(view, thumbnailSize, listener);
            return holder;
        }


        /**
         * Holds one thumbnail cell and sends taps and long presses for it back to the activity.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int thumbnailSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);

                // A context menu is attached only when at least one of its two actions is enabled,
                // so a long press with both off shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) itemView.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // Forces the thumbnail into a square of the size computed in onCreate.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // getAdapterPosition returns -1 when the holder is no longer bound to an item,
                    // and such clicks are dropped.
                    int selectedPosition = this.getAdapterPosition();
                    if (selectedPosition != -1) listener.openContentActivity(selectedPosition);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                // The position becomes the menu item id, and the group id encodes the action: 1
                // for wallpaper, 3 for share. onContextItemSelected reads both back; a position of
                // -1 sends the item to the superclass.
                int selectedPosition = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, selectedPosition, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, selectedPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }


    @Override
    public void openContentActivity(final int position) {
        Intent i;
        try {
            // The detail activity is looked up by name; if the class cannot be loaded, the tap
            // does nothing. Its position extra is "index_position", and CLEAR_TOP reuses an
            // existing instance on the back stack.
            Class<?> photoDetailClass = Class.forName("com.talsalia.CardiganIdeas.Gallery41705_Content");
            i = new Intent(this, photoDetailClass);
            i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            i.putExtra("index_position", position);
            ActivityLauncher.launch(this, i);
        } catch (ClassNotFoundException e) {
        }
    }


    /**
     * Receives a message when the wallpaper is updated
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // The toast appears only when this activity started the change; resetting the flag
            // keeps later wallpaper broadcasts silent.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Set true just before a direct setStream call and set back to false when that call fails or
     * when the receiver has shown its toast.
     */
    private boolean wallpaperPending = false;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        final int selectedId = item.getItemId();

        // An id of -1 comes from a holder that had no adapter position when the menu was built.
        if (selectedId == -1) {
            return super.onContextItemSelected(item);
        }

        // Group 1 sets the wallpaper, group 2 is consumed with no action, and group 3 shares; any
        // other group goes to the superclass.
        switch (item.getGroupId()) {
            case 1:
                // Wallpaper
                if (wallpaperEnabled) {
                    // Check if we have write permission
                    permissionRequestCode = 2;
                    // The position is stored before any permission request because the result
                    // arrives later in a separate callback that has no other way to know which
                    // image was chosen.
                    pendingItemId = selectedId;
                    int permissionCheck = ContextCompat.checkSelfPermission(this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                        // When a rationale should be shown, a dialog explains the request, and
                        // only OK asks for the permission; Cancel leaves the wallpaper unset.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                            final String message = getString(R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    if (which == DialogInterface.BUTTON_POSITIVE) {
                                        ActivityCompat.requestPermissions(Gallery41705.this,
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                permissionRequestCode);
                                    }
                                }
                            };

                            new android.app.AlertDialog.Builder(this)
                                    .setMessage(message)
                                    .setPositiveButton(android.R.string.ok, listener)
                                    .setNegativeButton(android.R.string.cancel, listener)
                                    .create().show();

                        } else {

                            // This literal 2 matches the code checked in
                            // onRequestPermissionsResult.
                            ActivityCompat.requestPermissions(this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    2);
                        }

                    } else {
                        setAsWallpaper(pendingItemId);
                    }
                }
                return true;

            // Group 2 is accepted and consumed without doing anything.
            case 2:
                return true;

            case 3:
                // Share
                if (shareEnabled) {
                    Intent i = null;
                    if (shareEnabled) {
                        Intent share = new Intent(Intent.ACTION_SEND);
                        share.setType("image/jpeg");

                        // The stream URI is the FileAssetProvider authority followed by the asset
                        // path; the chooser is built only when getAssetPath found an entry, and
                        // without a chooser nothing starts.
                        String assetPath = getAssetPath(selectedId);
                        if (assetPath != "") {
                            share.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talsalia.CardiganIdeas.provider.FileAssetProvider/" + assetPath));
                            i = Intent.createChooser(share, getString(R.string.share_using));
                        }
                    }
                    if (i != null) {
                        startActivity(i);
                    }
                }

                return true;

            default:
                return super.onContextItemSelected(item);

        }
    }

    /**
     * Holds the adapter position between the wallpaper menu choice and the permission callback.
     */
    private int pendingItemId;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            return;
        }
        // A cancelled request delivers an empty grantResults, and then nothing is set.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            setAsWallpaper(pendingItemId);
        }
    }


    /**
     * Gets the full asset path to the image in a Gallery, or "" if there is none
     */
    private String getAssetPath(final int index) {
        // The index must be valid for Gallery41705_photo_files, or the array access throws; an
        // empty entry in that array gives an empty result.
        String filename = "";

        // Get the file specified by index
        String[] fileArray = getResources().getStringArray(R.array.Gallery41705_photo_files);
        // For the entry "a.jpg" this returns "Gallery41705/gallery_4/a.jpg".
        if (!"".equals(fileArray[index])) {
            filename = "Gallery41705/gallery_4/" + fileArray[index];
        }
        return filename;
    }


    /**
     * Sets the specified photo as the wallpaper
     */
    private void setAsWallpaper(int pendingItemId) {
        if (!wallpaperEnabled) {
            return;
        }

        // Takes the copy-and-attach route when the SDK level is at least 9 or when
        // WallpaperSupport asks for the attach intent; otherwise the asset stream is written
        // straight to WallpaperManager.
        if ((Build.VERSION.SDK_INT >= 9) || (WallpaperSupport.useAttachIntent())) {
            attachOrSetWallpaper(pendingItemId);

        } else {
            final String filename = getAssetPath(pendingItemId);
            if (filename != "") {
                // Attempt to set the filename directly
                try {
                    // The flag is raised before setStream so that the resulting WALLPAPER_CHANGED
                    // broadcast produces the success toast; try-with-resources closes the asset
                    // stream whatever happens.
                    wallpaperPending = true;
                    try (InputStream sourceStream = getResources().getAssets().open(filename)) {
                        WallpaperManager.getInstance(Gallery41705.this).setStream(sourceStream);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(Gallery41705.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Copies the asset to shared storage, maps the file to a MediaStore content URI and offers it
     * through an ACTION_ATTACH_DATA chooser. If no activity can take that intent, it falls back to
     * WallpaperSupport's fallback or to a direct setStream.
     */
    private void attachOrSetWallpaper(int index) {
        if (!wallpaperEnabled) {
            return;
        }

        // Try to attach a copy to the gallery.
        final String filename = getAssetPath(index);
        if (filename != "") {
            Uri uriToMedia = copyPhotoToGallery(index, wallpaperEnabled);
            if (uriToMedia == null) {
                Toast.makeText(Gallery41705.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                return;
            }
            Uri ghostUri = findOrInsertMediaUri(this, new File(uriToMedia.getPath()));
            if (ghostUri != null) {

                Intent i = new Intent(Intent.ACTION_ATTACH_DATA);
                i.setDataAndType(ghostUri, "image/*");
                i.putExtra("mimeType", "image/*");
                // The grant flags let the chosen app open the MediaStore URI, and NEW_TASK is
                // added to the chooser intent that is started.
                i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                i = Intent.createChooser(i, getString(R.string.set_as_chooser_title));
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                getActivityTitleForAnalytics();

                try {
                    startActivity(i);

                } catch (ActivityNotFoundException anf) {
                    // Can't call ACTION_ATTACH_DATA on this device
                    if (WallpaperSupport.hasFallback()) {
                        // A fallback from WallpaperSupport takes precedence; only without one is
                        // the wallpaper written directly from the asset.
                        WallpaperSupport.showFallback(this);

                    } else {
                        // Any NullPointerException from the direct attempt is swallowed, so this
                        // branch never shows an error for it.
                        try {
                            if (filename != "") {
                                // Attempt to set the filename directly
                                try {
                                    wallpaperPending = true;
                                    try (InputStream sourceStream = getResources().getAssets().open(filename)) {
                                        WallpaperManager.getInstance(Gallery41705.this).setStream(sourceStream);
                                    }
                                    getActivityTitleForAnalytics();
                                } catch (IOException e) {
                                    wallpaperPending = false;
                                    Toast.makeText(Gallery41705.this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }

                        } catch (NullPointerException npe) {
                            // Ignore it
                        }
                    }
                }
            }
        }
    }

    private Uri copyPhotoToGallery(int pendingItemId, boolean isWallpaper) {
        String filename = getAssetPath(pendingItemId);
        File outputFile = null;
        if (filename != "") {
            Uri fileUri = Uri.parse(filename);
            if (fileUri != null) {

                // The asset's last path segment must contain a dot, because substring is called
                // with lastIndexOf("."); "cardigan.jpg" yields the extension ".jpg".
                String simpleFilename = fileUri.getLastPathSegment();
                String extension = simpleFilename.substring(simpleFilename.lastIndexOf("."));

                String baseFilename = "image";
                // The only caller passes wallpaperEnabled, which is true there, so copies are
                // named "wallpaper" plus the asset's extension, for example wallpaper.jpg.
                if (isWallpaper) {
                    baseFilename = "wallpaper";
                    if (simpleFilename != null && !"".equals(simpleFilename)) {
                        extension = simpleFilename.substring(simpleFilename.lastIndexOf("."));
                    } else {
                        extension = ".jpg";
                    }
                } else {
                    if (simpleFilename != null && !"".equals(simpleFilename)) {
                        baseFilename = simpleFilename;
                    } else {
                        extension = ".jpg";
                    }
                }

                // Create the directory if necessary
                // Use the standard "Pictures" directory (if available)
                File baseDir = null;
                // From SDK level 8 the platform's public pictures directory is used; before that,
                // a Pictures folder under external storage is used. Missing folders are created.
                if (android.os.Build.VERSION.SDK_INT >= 8) {
                    baseDir = new File(Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES), File.separator + "Cardigan Ideas");
                } else {
                    baseDir = new File(Environment.getExternalStorageDirectory()
                            + File.separator + "Pictures" + File.separator + "Cardigan Ideas");
                }

                if (!baseDir.exists()) {
                    baseDir.mkdirs();
                }
                String destinationPath = baseDir.getAbsolutePath();

                // Create a unique file name
                String targetFile = null;
                if (destinationPath != null) {
                    targetFile = uniqueFileUri(destinationPath, baseFilename, extension);
                }

                // Strip the "file:" prefix from the Uri to get the actual filename
                if (targetFile != null) {
                    // The URI is re-parsed from the chosen name, so the returned value and the
                    // scanner broadcast point at the copy and not at the asset.
                    fileUri = Uri.parse(targetFile);
                    if (fileUri != null) {
                        outputFile = new File(fileUri.getPath());
                    }
                } else {
                    fileUri = null;
                }

                if (outputFile != null) {
                    AssetFileDescriptor afd;
                    try {
                        // openFd reaches the asset through a file descriptor, which copyAsset
                        // turns into an input stream.
                        afd = getResources().getAssets().openFd(filename);
                        copyAsset(afd, outputFile);

                        // Broadcast an intent to the Media Scanner that a new image is available.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri);
                        sendBroadcast(intent);

                    } catch (IOException e) {
                        e.printStackTrace();
                        fileUri = null;
                    }
                }
                // A copy that threw gives null, so callers never get a missing or partial file.
                return fileUri;
            }
        }
        return null;
    }


    private static String uniqueFileUri(String destinationPath, String filename, String extension) {
        File outputFile;
        int attempt = 0;
        String targetName = filename + extension;
        outputFile = new File(destinationPath, targetName);

        // Append an increasing number until the name is free
        while (outputFile.exists()) {
            // Numbering starts at 1 for the first clash; the unnumbered name is tried first.
            attempt += 1;
            targetName = filename + attempt + extension;
            outputFile = new File(destinationPath, targetName);
        }

        // Only existence is checked, so the file is not reserved; the caller creates it later when
        // copying.
        return "file://" + destinationPath + File.separator + targetName;
    }

    /**
     * This copies the asset in 8 KB chunks. Closing the input stream also closes the descriptor
     * it was created from.
     */
    private static void copyAsset(AssetFileDescriptor sourceAsset, File destination) throws IOException {
        InputStream in = null;
        OutputStream out = null;

        try {
            byte[] buffer = new byte[8 * 1024];
            in = new BufferedInputStream(sourceAsset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(destination));

            int length;
            // read returns -1 at end of stream; only length bytes are written because the last
            // chunk is usually shorter than the buffer.
            while ((length = in.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }

        } catch (IOException e){
            e.printStackTrace();
            // The exception is printed and rethrown, so copyPhotoToGallery still sees the failure
            // and returns null.
            throw e;

        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Finds the MediaStore image row whose DATA column equals the file's absolute path and returns
     * its content URI. If there is no row but the file exists, it inserts a row holding only that
     * path; otherwise it returns null.
     */
    private static Uri findOrInsertMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        Uri ghostUri = null;
        // The selection matches the absolute path exactly, so a path spelled differently would not
        // find an existing row.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media._ID},
                MediaStore.Images.Media.DATA + "=? ",
                new String[]{filePath}, null);

        // Only the first matching row is used: an _ID of 42 gives the external images content URI
        // followed by /42.
        if (cursor != null && cursor.moveToFirst()) {
            int lookupId = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            ghostUri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(lookupId));
        } else if (imageFile.exists()) {
            // The insert result can itself be null, and the caller treats that the same as a
            // missing file.
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DATA, filePath);
            ghostUri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        // The cursor is closed on every path where the query returned one, including when a new
        // row was inserted.
        if (cursor != null) cursor.close();
        return ghostUri;
    }

}
