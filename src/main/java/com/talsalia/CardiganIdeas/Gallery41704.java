/*
 * Shows bundled photo assets as a grid of thumbnails, opens a detail screen when one is tapped,
 * and offers a long-press menu to set a photo as wallpaper or share it. onCreate sizes square
 * cells from the display and attaches a PhotoAdapter, whose view holders report taps back to this
 * activity through ItemClickListener and build the context menu. Menu choices arrive in
 * onContextItemSelected, which for wallpaper first checks for write-storage permission and keeps
 * the position in pendingPosition until onRequestPermissionsResult continues. The wallpaper path
 * copies the asset into public Pictures storage, registers it with MediaStore and offers it
 * through a chooser, and can write straight to WallpaperManager instead; wallpaperPending and a
 * WALLPAPER_CHANGED receiver show the success toast.
 */
package com.talsalia.CardiganIdeas;

import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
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

public class Gallery41704 extends AndromoActivity implements ItemClickListener {
    /**
     * Adapter position waiting on a permission answer; onContextItemSelected sets it before
     * asking, and onRequestPermissionsResult reads it once access is granted.
     */
    private int pendingPosition;
    /**
     * Request code that the rationale dialog passes to requestPermissions; it is set to 2 just
     * before the dialog is shown, the same code onRequestPermissionsResult checks for.
     */
    int permissionRequestCode;
    /**
     * -1 means the theme mode has not been resolved yet, so onCreate resolves it only once.
     */
    int savedMode = -1;

    protected RecyclerView recyclerView;
    PhotoAdapter photoAdapter;

    private int lastSelected = -1;
    /**
     * True from the start of a direct WallpaperManager write until the WALLPAPER_CHANGED broadcast
     * arrives, so the receiver only reports changes this activity began; it is reset when the
     * write fails.
     */
    private boolean wallpaperPending = false;

    /**
     * Turns the system wallpaper-changed broadcast into a success toast for this activity's own
     * requests.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {
        }

        @Override // android.content.BroadcastReceiver
        public final void onReceive(Context context, Intent intent) {
            // Clearing the flag after the toast means a later wallpaper change made elsewhere
            // shows no message.
            if (Gallery41704.this.wallpaperPending) {
                // 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, R.string.wallpaper_set_successfully, 1).show();
                Gallery41704.this.wallpaperPending = false;
            }
        }
    }

    /**
     * Registered in onCreate and unregistered in onDestroy, so it only listens while the activity
     * exists.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();
    /**
     * Static so the nested view holders can read it when deciding whether to attach a context menu
     * and add the wallpaper entry.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    private static boolean shareEnabled = true;
    private static AndromoActivity.MaterialChecker andromoHelper = new AndromoActivity.MaterialChecker();
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Side length in pixels of each square cell, and below it the number of grid columns; both are
     * computed in onCreate.
     */
    private int itemWidth = 0;
    private int spanCount = 0;
    /**
     * 1 selects a grid with spacing, and 0 or any other value a single-column list; nothing
     * changes it, so the grid is always used.
     */
    private int layoutType = 1;

    /**
     * Copies the asset for position i into the public Pictures/Cardigan Ideas folder under a name
     * no existing file has, then asks the media scanner to index it. Returns the file URI, or null
     * when the position has no photo path or the copy failed. When asWallpaper is true the base
     * name is always "wallpaper" and the asset's extension is kept.
     */
    private Uri saveWallpaperImage(int i, boolean asWallpaper) {
        String photoPath = getPhotoPath(i);
        if (photoPath != "") {
            Uri photoUri = Uri.parse(photoPath);
            if (photoUri != null) {
                String lastPathSegment = photoUri.getLastPathSegment();
                // The extension keeps its dot, so "rose.png" gives ".png".
                String extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                if (asWallpaper) {
                    if (lastPathSegment == null || "".equals(lastPathSegment)) {
                        lastPathSegment = "wallpaper";
                        extension = ".jpg";
                    } else {
                        // Only the base name is replaced. For example, asset "rose.png" is saved
                        // as wallpaper.png, or as wallpaper1.png if that name is already taken.
                        extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                        lastPathSegment = "wallpaper";
                    }
                } else if (lastPathSegment == null || "".equals(lastPathSegment)) {
                    lastPathSegment = "image";
                    extension = ".jpg";
                }
                File directory;
                // getExternalStoragePublicDirectory exists from API 8; older systems build the
                // same Pictures/Cardigan Ideas path by hand.
                if (Build.VERSION.SDK_INT >= 8) {
                    directory = new File(Environment.getExternalStoragePublicDirectory("Pictures"), File.separator + "Cardigan Ideas");
                } else {
                    directory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cardigan Ideas");
                }
                if (!directory.exists()) {
                    // The result of mkdirs is not checked; if the folder still does not exist,
                    // opening the output file fails with an IOException and the method returns
                    // null.
                    directory.mkdirs();
                }
                String absolutePath = directory.getAbsolutePath();
                String uniqueFileName = absolutePath != null ? uniqueFileName(absolutePath, lastPathSegment, extension) : null;
                Uri fileUri = uniqueFileName != null ? Uri.parse(uniqueFileName) : null;
                File targetFile = fileUri != null ? new File(fileUri.getPath()) : null;
                if (targetFile != null) {
                    try {
                        copyAssetToFile(getResources().getAssets().openFd(photoPath), targetFile);
                        // Asks the media scanner to index the new file so gallery apps can see it.
                        sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", fileUri));
                        return fileUri;
                    } catch (IOException e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                // Reached only when no target file was named, so fileUri is null too.
                return fileUri;
            }
        }
        return null;
    }

    /**
     * Returns a MediaStore content URI for the file, reusing the row whose _data column already
     * holds this absolute path, or inserting a new row when there is none. Returns null if no row
     * matches and the file does not exist.
     */
    private static Uri insertImageIntoMediaStore(Context context, File file) {
        String absolutePath = file.getAbsolutePath();
        Cursor query = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{absolutePath}, null);
        if (query != null && query.moveToFirst()) {
            // The row's _id is appended to the images collection URI to form that item's content
            // URI.
            int i = query.getInt(query.getColumnIndex("_id"));
            query.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(i));
        }
        // Closes the cursor when it holds no rows, before the insert.
        if (query != null) query.close();
        if (file.exists()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("_data", absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        } else {
            return null;
        }
    }

    // Appends a counter to the base name until no file with that name exists in the directory.
    private static String uniqueFileName(String directory, String baseName, String extension) {
        File file = new File(directory, baseName + extension);
        String fileName = baseName + extension;
        int i = 0;
        while (file.exists()) {
            i++;
            file = new File(directory, baseName + i + extension);
            fileName = baseName + i + extension;
        }
        return "file://" + directory + File.separator + fileName;
    }

    /**
     * Streams the asset into the file in 8 KB chunks through buffered streams. Both streams are
     * closed in finally, and a failure is printed and then rethrown so the caller treats the copy
     * as failed.
     */
    private static void copyAssetToFile(AssetFileDescriptor assetFileDescriptor, File file) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(assetFileDescriptor.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                // read returns -1 at end of stream; a short read is written out with only its real
                // byte count.
                int read = inputStream.read(buffer);
                if (read == -1) {
                    break;
                }
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            // Closing the buffered output flushes its last bytes, so an error raised here is also
            // rethrown as a failed copy.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Maps a position to an asset path through the Gallery41704_photo_files array, or returns ""
     * when that entry is empty. The adapter takes its count from a different array, so this one
     * needs at least as many entries, in the same order.
     */
    private String getPhotoPath(int i) {
        String[] stringArray = getResources().getStringArray(com.talsalia.CardiganIdeas.R.array.Gallery41704_photo_files);
        if (!"".equals(stringArray[i])) {
            // The same asset folder prefix that PhotoAdapter uses for thumbnails.
            return "Gallery41704/gallery_3/" + stringArray[i];
        }
        return "";
    }

    /**
     * On API 9 and above, or when WallpaperSupport calls for it, this goes through the intent
     * flow. Otherwise it writes the asset straight into WallpaperManager.
     */
    private void setWallpaper(int i) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT >= 9 || WallpaperSupport.useAttachIntent()) {
                setAsWallpaperViaIntent(i);
                return;
            }
            String photoPath = getPhotoPath(i);
            if (photoPath != "") {
                try {
                    // Set before setStream so the broadcast that follows the change finds it true.
                    this.wallpaperPending = true;
                    // try-with-resources closes the asset stream whether setStream succeeds or
                    // throws.
                    try (InputStream open = getResources().getAssets().open(photoPath)) {
                        WallpaperManager.getInstance(this).setStream(open);
                    }
                    getActivityTitleForAnalytics();
                } catch (IOException e) {
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                }
            }
        }
    }

    /**
     * Saves a public copy of the photo, gets a MediaStore URI for it and offers an ATTACH_DATA
     * chooser so the user picks the app that applies it. It shows a failure toast when the copy
     * cannot be made.
     */
    private void setAsWallpaperViaIntent(int i) {
        if (wallpaperEnabled) {
            String photoPath = getPhotoPath(i);
            if (photoPath != "") {
                // wallpaperEnabled is true at this point, so the copy is named "wallpaper" plus
                // the asset's extension.
                Uri savedImageUri = saveWallpaperImage(i, wallpaperEnabled);
                if (savedImageUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                    return;
                }
                // A MediaStore content URI is passed on instead of the file URI, so other apps
                // reach the image through the media provider.
                Uri mediaStoreUri = insertImageIntoMediaStore(this, new File(savedImageUri.getPath()));
                if (mediaStoreUri != null) {
                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
                    intent.setDataAndType(mediaStoreUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // 3 combines FLAG_GRANT_READ_URI_PERMISSION (1) and
                    // FLAG_GRANT_WRITE_URI_PERMISSION (2) so the chosen app can open the URI.
                    intent.addFlags(3);
                    Intent chooser = Intent.createChooser(intent, getString(com.talsalia.CardiganIdeas.R.string.set_as_chooser_title));
                    // 268435456 is FLAG_ACTIVITY_NEW_TASK.
                    chooser.addFlags(268435456);
                    getActivityTitleForAnalytics();
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // Reached when no activity can handle the chooser. WallpaperSupport's own
                        // fallback is preferred; otherwise the asset is written directly, as in
                        // setWallpaper.
                        if (WallpaperSupport.hasFallback()) {
                            WallpaperSupport.showFallback(this);
                        } else {
                            try {
                                if (photoPath != "") {
                                    this.wallpaperPending = true;
                                    try (InputStream open = getResources().getAssets().open(photoPath)) {
                                        WallpaperManager.getInstance(this).setStream(open);
                                    }
                                    getActivityTitleForAnalytics();
                                }
                            } catch (IOException ioException) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, 1).show();
                            } catch (NullPointerException nullPointerException) {
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Supplies one square thumbnail cell per entry of Gallery41704_photo_index_files. Images come
     * through the shared BitmapCache, and clicks go to the ItemClickListener given at
     * construction.
     */
    public static final class PhotoAdapter extends RecyclerView.Adapter {
        private BitmapCache bitmapCache = null;
        int photoIndexFilesRes = com.talsalia.CardiganIdeas.R.array.Gallery41704_photo_index_files;
        Resources resources;
        String[] photoFiles;
        private ItemClickListener clickListener;
        private final LayoutInflater inflater;
        private int thumbnailSize;

        public PhotoAdapter(Context context, int thumbSize, ItemClickListener itemClickListener) {
            this.inflater = LayoutInflater.from(context);
            this.bitmapCache = BitmapCache.getInstance(context);
            this.resources = context.getResources();
            // The array is read once, so the item count stays fixed for the adapter's lifetime.
            this.photoFiles = this.resources.getStringArray(this.photoIndexFilesRes);
            this.thumbnailSize = thumbSize;
            this.clickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            PhotoViewHolder holder = (PhotoViewHolder) viewHolder;
            if (holder == null || holder.thumbnail == null) {
                return;
            }
            // Thumbnails sit in the same asset folder as the full photos, keyed by the index-file
            // name at this position.
            String thumbFilename = "Gallery41704/gallery_3/" + this.photoFiles[position];
            ThumbnailLoadTask task = new ThumbnailLoadTask(holder.thumbnail, thumbFilename);
            // The tag records which file this view is waiting for. On a cache hit the drawable is
            // shown at once and the tag cleared; on a miss getBitmap returns null and the view
            // keeps the tag and the task.
            holder.thumbnail.setTag(thumbFilename);
            BitmapDrawable thumb = this.bitmapCache.getBitmap(thumbFilename, task);
            if (thumb != null) {
                holder.thumbnail.setImageDrawable(thumb);
                holder.thumbnail.setTag(null);
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.index_grid_entry, viewGroup, false);
            // thumbnailSize becomes both the width and the height of the thumbnail.
            return new PhotoViewHolder(view, this.thumbnailSize, this.clickListener);
        }

        public static final class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            ImageView thumbnail = null;

            /**
             * i is the side length in pixels used for the thumbnail's square layout params.
             */
            public PhotoViewHolder(View v, int i, ItemClickListener itemClickListener) {
                super(v);
                this.clickListener = itemClickListener;
                v.setOnClickListener(this);
                // The context menu listener is attached only when at least one of its two entries
                // would appear.
                if (Gallery41704.wallpaperEnabled || Gallery41704.shareEnabled) {
                    v.setOnCreateContextMenuListener(this);
                }
                this.thumbnail = (ImageView) v.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(i, i));
                }
            }

            @Override // android.view.View.OnClickListener
            public final void onClick(View v) {
                // -1 is RecyclerView.NO_POSITION, which a holder reports while it is not bound to
                // a current item, so such clicks are ignored.
                if (this.clickListener != null && getAdapterPosition() != -1) {
                    this.clickListener.openContentActivity(getAdapterPosition());
                }
            }

            @Override // android.view.View.OnCreateContextMenuListener
            public final void onCreateContextMenu(ContextMenu contextMenu, View view, ContextMenu.ContextMenuInfo contextMenuInfo) {
                int adapterPosition = getAdapterPosition();
                contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
                if (Gallery41704.wallpaperEnabled) {
                    // Group id 1 means wallpaper and 3 means share, and the item id carries the
                    // adapter position; onContextItemSelected reads both back.
                    contextMenu.add(1, adapterPosition, 0, R.string.photo_context_menu_wallpaper);
                }
                if (Gallery41704.shareEnabled) {
                    contextMenu.add(3, adapterPosition, 0, R.string.photo_context_menu_share);
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int i, String[] permissions, int[] grantResults) {
        // 2 is the wallpaper permission request code from onContextItemSelected; any other code
        // goes to the superclass.
        if (i != 2) {
            super.onRequestPermissionsResult(i, permissions, grantResults);
        } else if (grantResults.length > 0 && grantResults[0] == 0) {
            setWallpaper(this.pendingPosition);
        }
    }

    @Override // com.talsalia.CardiganIdeas.ItemClickListener
    public final void openContentActivity(int i) {
        try {
            // The detail activity is looked up by class name; if it cannot be found, the tap does
            // nothing.
            Class cls = Class.forName("com.talsalia.CardiganIdeas.Gallery41704_Content");
            Intent intent = new Intent(this, cls);
            // 67108864 is FLAG_ACTIVITY_CLEAR_TOP, and index_position tells the detail screen
            // which photo to show.
            intent.addFlags(67108864);
            intent.putExtra("index_position", i);
            ActivityLauncher.launch(this, intent);
        } catch (ClassNotFoundException e) {
        }
    }

    @Override // com.talsalia.CardiganIdeas.AndromoActivity
    public String[] getParentClassNamesArray() {
        return getResources().getStringArray(com.talsalia.CardiganIdeas.R.array.activity_000_classes);
    }

    @Override // com.talsalia.CardiganIdeas.AndromoActivity
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override // com.talsalia.CardiganIdeas.AndromoActivity
    protected boolean getHandleCustomWindowColor() {
        return false;
    }

    @Override // com.talsalia.CardiganIdeas.AndromoActivity
    protected boolean isParentReachable() {
        return andromoHelper.isReachable(this, "material");
    }

    @Override // android.app.Activity
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Paired with unregisterReceiver in onDestroy.
        registerReceiver(this.wallpaperReceiver, new IntentFilter("android.intent.action.WALLPAPER_CHANGED"));
        if (this.savedMode == -1) {
            this.savedMode = ThemeResolver.resolve(this);
        }
        setToolbarTitle(R.string.Gallery41704_activity_title);
        this.recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (this.recyclerView != null) {
            Display defaultDisplay = ((WindowManager) getSystemService("window")).getDefaultDisplay();
            // Cells start at a third of the shorter screen side, columns are rounded up to fill
            // the width, and then the width is split evenly. For example, on 1000×1000: 333 gives
            // 3 columns, 3 < 3.003 raises that to 4, and the cells become 250.
            this.itemWidth = Math.min(defaultDisplay.getWidth() / 3, defaultDisplay.getHeight() / 3);
            this.spanCount = defaultDisplay.getWidth() / this.itemWidth;
            if (((double) this.spanCount) < ((double) defaultDisplay.getWidth()) / ((double) this.itemWidth)) {
                this.spanCount++;
            }
            this.itemWidth = defaultDisplay.getWidth() / this.spanCount;
            this.recyclerView.setHasFixedSize(true);
            LinearLayoutManager manager;
            switch (this.layoutType) {
                case 0:
                    manager = new LinearLayoutManager(this);
                    break;
                case 1:
                    // GridLayoutManager extends LinearLayoutManager, which is why one variable can
                    // hold either kind.
                    manager = new GridLayoutManager(this, this.spanCount);
                    break;
                default:
                    manager = new LinearLayoutManager(this);
                    break;
            }
            this.layoutManager = manager;
            this.recyclerView.setLayoutManager(this.layoutManager);
            this.photoAdapter = new PhotoAdapter(this, this.itemWidth, this);
            if (this.layoutType == 1) {
                // Only the grid layout gets this item decoration.
                this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0f));
            }
            this.recyclerView.setAdapter(this.photoAdapter);
        }
        // The same ad container is filled again from onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override // android.app.Activity
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override // android.app.Activity
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate so the receiver does not outlive the activity.
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override // android.app.Activity
    public boolean onContextItemSelected(MenuItem menuItem) {
        int itemId = menuItem.getItemId();
        // The item id is the adapter position recorded when the menu was built, so -1 means the
        // holder had no position and the event goes to the superclass.
        if (itemId != -1) {
            switch (menuItem.getGroupId()) {
                case 1:
                    if (!wallpaperEnabled) {
                        return true;
                    }
                    // Stored so the rationale dialog's listener, which runs later, asks with the
                    // same code that onRequestPermissionsResult expects.
                    this.permissionRequestCode = 2;
                    this.pendingPosition = itemId;
                    // Any result other than 0 (PERMISSION_GRANTED) means write access has not been
                    // granted yet.
                    if (android.support.v4.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                            String string = getString(com.talsalia.CardiganIdeas.R.string.file_save_permission_request);
                            DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                                @Override // android.content.DialogInterface.OnClickListener
                                public final void onClick(DialogInterface dialogInterface, int i) {
                                    // -1 is DialogInterface.BUTTON_POSITIVE; both buttons share
                                    // this listener, so Cancel just closes the dialog.
                                    if (i == -1) {
                                        ActivityCompat.requestPermissions(Gallery41704.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery41704.this.permissionRequestCode);
                                    }
                                }
                            };
                            new android.app.AlertDialog.Builder(this).setMessage(string).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                            return true;
                        }
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                        return true;
                    }
                    // Permission is already held, so the wallpaper is set at once.
                    setWallpaper(itemId);
                    return true;
                // The view holders never add group 2, so it only falls through to return true.
                case 2:
                    break;
                case 3:
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            Intent shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("image/jpeg");
                            String photoPath = getPhotoPath(itemId);
                            if (photoPath != "") {
                                // The photo is shared as a content URI for the app's
                                // FileAssetProvider followed by the asset path, with the type
                                // always given as image/jpeg.
                                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.talsalia.CardiganIdeas.provider.FileAssetProvider/" + String.valueOf(photoPath)));
                                intent = Intent.createChooser(shareIntent, getString(R.string.share_using));
                            }
                        }
                        if (intent != null) {
                            startActivity(intent);
                            return true;
                        }
                    }
                    // Reached when there is no photo path, and the event still counts as handled.
                    break;
                default:
                    return super.onContextItemSelected(menuItem);
            }
            return true;
        }
        return super.onContextItemSelected(menuItem);
    }

    @Override // android.app.Activity
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override // android.app.Activity
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        return super.onOptionsItemSelected(menuItem);
    }

    @Override // com.talsalia.CardiganIdeas.AndromoActivity
    protected String getActivityTitleForAnalytics() {
        // Analytics reports the same title that onCreate puts on the toolbar.
        return getString(R.string.Gallery41704_activity_title);
    }

    @Override // com.talsalia.CardiganIdeas.AndromoActivity
    protected String getActivityTypeForAnalytics() {
        return "Photo Index";
    }

    @Override // com.talsalia.CardiganIdeas.AndromoActivity
    protected boolean isDetailActivity() {
        return false;
    }

    @Override // com.talsalia.CardiganIdeas.AndromoActivity
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    @Override // com.talsalia.CardiganIdeas.AndromoActivity
    protected void setContentView() {
        // This layout supplies the recycler and contentAdLayout views that onCreate and
        // onDelayedAdLoad look up; a missing recycler is tolerated there.
        setContentView(com.talsalia.CardiganIdeas.R.layout.photo_index_main);
    }
}
