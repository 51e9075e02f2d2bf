/*
 * Shows a grid of bundled asset photos and lets the user open one, share it, or set it as
 * wallpaper. onCreate sizes square thumbnails from the display and attaches a PhotoGridAdapter;
 * each ThumbnailHolder sends taps to openContentActivity and long presses to a context menu, which
 * onContextItemSelected handles. The wallpaper action first checks the storage permission and then
 * calls applyWallpaper. applyWallpaper either exports the asset to the public Pictures folder and
 * offers a "set as" chooser, or streams the asset straight into WallpaperManager. The
 * wallpaperPending flag is shared with WallpaperReceiver, which shows a success toast when the
 * wallpaper-changed broadcast arrives.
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

/**
 * Implements ItemClickListener so the adapter's view holders can call back into
 * openContentActivity with the tapped position.
 */
public class Gallery41708 extends AndromoActivity implements ItemClickListener {
    /**
     * Read once when the class loads. It is static so the nested ThumbnailHolder can read it when
     * deciding whether to offer a context menu.
     */
    private static boolean wallpaperEnabled = !BuildFlags.isWallpaperDisabled();
    /**
     * Gates both the share menu entry and the share branch of onContextItemSelected.
     */
    private static boolean shareEnabled = true;
    /**
     * -1 is a sentinel meaning "not resolved yet"; onCreate asks ThemeResolver only while it still
     * holds -1.
     */
    int styleId = -1;
    Gallery41708.PhotoGridAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private int selectedPosition = -1;
    /**
     * Set to true just before a direct WallpaperManager.setStream call. It is cleared on
     * IOException, or by WallpaperReceiver after it shows the success toast.
     */
    private boolean wallpaperPending = false;
    /**
     * A single final instance, so onCreate registers the same object that onDestroy unregisters.
     */
    private final BroadcastReceiver wallpaperReceiver = new Gallery41708.WallpaperReceiver();
    /**
     * Stays 0 until onCreate derives it from the display size.
     */
    private int thumbnailSize = 0;
    private int columnCount = 0;
    /**
     * 1 makes onCreate build a GridLayoutManager with spacing; 0 or any other value gives a plain
     * vertical list.
     */
    private int layoutMode = 1;
    private static AndromoActivity.MaterialChecker parentChecker = new AndromoActivity.MaterialChecker();

    private Uri exportImage(int position, boolean addHeaderFooter) {
        Uri uri = null;
        String photoPath = this.getPhotoPath(position);
        if (photoPath != "") {
            Uri sourceUri = Uri.parse(photoPath);
            if (sourceUri != null) {
                String fileName = sourceUri.getLastPathSegment();
	                String fileType = fileName.substring(fileName.lastIndexOf("."));
	                if (addHeaderFooter) {
	                    if (fileName != null && !"".equals(fileName)) {
	                        fileType = fileName.substring(fileName.lastIndexOf("."));
	                        fileName = "wallpaper";
	                    } else {
	                        fileName = "wallpaper";
	                        fileType = ".jpg";
	                    }
	                } else {
	                    if (fileName == null || "".equals(fileName)) {
	                        fileName = "image";
	                        fileType = ".jpg";
	                    }
	                }
                File destDir = null;
                // From FROYO on, the platform's public Pictures directory is used; earlier builds
                // assemble the same Pictures/"Cardigan Ideas" path by hand under the external
                // storage root.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					destDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cardigan Ideas");
                } else {
             		destDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cardigan Ideas");
                }
                if (!destDir.exists()) {
                    destDir.mkdirs();
                }
                String destPath = destDir.getAbsolutePath();
                if (destPath != null) {
                    destPath = this.uniqueFilePath(destPath, fileName, fileType);
                    }
                if (destPath != null) {
                    uri = Uri.parse(destPath);
                    }
                File destFile = null;
                if (uri != null) {
                    destFile = new File(uri.getPath());
                    }
                if (destFile != null) {
                    try {
                        // Any IOException from opening the asset descriptor or from the copy lands
                        // in the catch below, which makes the method return null rather than a Uri
                        // to a missing or partial file.
                        AssetFileDescriptor fd = this.getResources().getAssets().openFd(photoPath);
                        this.copyAssetToFile(fd, destFile);
                        // Asks the media scanner to index the new file so it appears in the device
                        // gallery.
                        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", uri);
                        this.sendBroadcast(intent);
                        } catch (IOException e) {
		                    e.printStackTrace();
		                    uri = null;
                        }
                    }
                }
            }

        return uri;
    }

    /**
     * Turns a file on external storage into a MediaStore content Uri. It first queries for an
     * existing row whose _data column equals the file's absolute path and appends that row's _id
     * to the images Uri. If there is no row but the file exists, it inserts a new row holding just
     * the path and returns the inserted Uri. It returns null when neither applies.
     */
    private static Uri getMediaUri(Context context, File image) {
        String filePath = image.getAbsolutePath();
	        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{"_id"}, "_data=? ", new String[]{filePath}, null);
	        if (cursor != null && cursor.moveToFirst()) {
	            int id = cursor.getInt(cursor.getColumnIndex("_id"));
	            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        	}
        	// Reached when the query found no row; the cursor is closed here because the early
        	// return above only closes it on a match.
        	if (cursor != null) cursor.close();
        	if (image.exists()) {
	            ContentValues values = new ContentValues();
	            values.put("_data", filePath);
            	return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }

            
        return null;
    }

    private static String uniqueFilePath(String filePath, String fileName, String fileType) {
        String uniquePath = fileName + fileType;
        File destFile = new File(filePath, uniquePath);

        // Append an increasing counter until the name is free
        for(int index = 0; destFile.exists(); destFile = new File(filePath, uniquePath)) {
            ++index;
	            uniquePath = fileName + index + fileType;
            }

        return "file://" + filePath + File.separator + uniquePath;
    }

    /**
     * Streams the asset into destFile through buffered streams in 8 KB chunks. Any IOException is
     * logged and rethrown so exportImage can treat the export as failed. Both streams are closed
     * in the finally block whether or not the copy succeeded.
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File destFile) throws IOException {
        InputStream is = null;
        OutputStream os = null;
        
        try {
            byte[] buffer = new byte[8192];
            is = new BufferedInputStream(fd.createInputStream());
            os = new BufferedOutputStream(new FileOutputStream(destFile));

            while(true) {
                // read returns -1 at end of stream. Otherwise only bytesRead bytes are written, so
                // a short final chunk is not padded with stale buffer contents.
                int bytesRead = is.read(buffer);
                if (bytesRead == -1) {
                    break;
                	}

                os.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (is != null) {
                    is.close();
                	}

                if (os != null) {
                    os.close();
                	}

            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }

    /**
     * Maps a grid position to an asset path under "Gallery41708/gallery_7/", or "" when the array
     * entry is empty; callers compare against "" to skip such positions. Positions come from the
     * adapter's photo_index_files array but index photo_files here, so the two arrays must line up
     * entry by entry.
     */
    private String getPhotoPath(int position) {
        String photoPath = "";
        String[] paths = this.getResources().getStringArray(R.array.Gallery41708_photo_files);
        if (!"".equals(paths[position])) {
            photoPath = "Gallery41708/gallery_7/" + paths[position];
        	}

        return photoPath;
    }

    private void applyWallpaper(int position) {
        if (wallpaperEnabled) {
            boolean stockBehavior = true;
            // On GINGERBREAD and later, or whenever WallpaperSupport.useAttachIntent() is true,
            // the work is handed to openWallpaperChooser. Only otherwise does the direct setStream
            // path below run.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.useAttachIntent()) {
                stockBehavior = false;
                this.openWallpaperChooser(position);
            }

            if (stockBehavior) {
                String photoPath = this.getPhotoPath(position);
                if (photoPath != "") {
                    try {
                        // Set before setStream so that a WALLPAPER_CHANGED broadcast caused by
                        // this call makes WallpaperReceiver show its success toast.
                        this.wallpaperPending = true;
                        try (InputStream is = this.getResources().getAssets().open(photoPath)) {
                            WallpaperManager.getInstance(this).setStream(is);
                        }
                        this.getActivityTitleForAnalytics();
                        } catch (IOException e) {
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    	}
                	}
            	}
        	}

    }

    private void openWallpaperChooser(int position) {
        if (wallpaperEnabled) {
            String photoPath = this.getPhotoPath(position);
            if (photoPath != "") {
	                // wallpaperEnabled is always true at this point because of the guard above, so
	                // the exported copy is named "wallpaper" plus the asset's extension.
	                Uri fileUri = this.exportImage(position, wallpaperEnabled);
	                if (fileUri == null) {
	                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                    return;
	                }
	                Uri imageUri = getMediaUri(this, new File(fileUri.getPath()));
	                if (imageUri != null) {
	                    Intent intent = new Intent("android.intent.action.ATTACH_DATA");
	                    intent.setDataAndType(imageUri, "image/*");
	                    intent.putExtra("mimeType", "image/*");
	                    intent.addFlags(3);
	                    Intent chooserIntent = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
	                    chooserIntent.addFlags(268435456);
	                    this.getActivityTitleForAnalytics();

	                    try {
	                        this.startActivity(chooserIntent);
	                        } catch (ActivityNotFoundException e) {
	                        if (WallpaperSupport.hasFallback()) {
	                            WallpaperSupport.showFallback(this);
	                        	} else {
	                            try {
	                                if (photoPath != "") {
	                                    this.wallpaperPending = true;
	                                    try (InputStream is = this.getResources().getAssets().open(photoPath)) {
	                                        WallpaperManager.getInstance(this).setStream(is);
	                                    }
	                                    this.getActivityTitleForAnalytics();
	                                	}
	                            } catch (IOException ioEx) {
	                                this.wallpaperPending = false;
	                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
	                            } catch (NullPointerException npe) {
	                                // ignored
	                            	}
	                    	}
	            	}
            	}
        	}
    	}
    }

	    @Override
	    public final void openContentActivity(int position) {
	        try {
	            Class<?> destClass = Class.forName("com.talsalia.CardiganIdeas.Gallery41708_Content");
	            Intent intent = new Intent(this, destClass);
	            intent.addFlags(67108864);
	            intent.putExtra("index_position", position);
	            ActivityLauncher.launch(this, intent);
	        } catch (ClassNotFoundException e) {
	            ;
	        }

	    }

    @Override
    protected void setContentView() {
        this.setContentView(R.layout.photo_index_main);
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return this.getString(R.string.Gallery41708_activity_title);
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
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    public String[] getParentClassNamesArray() {
        return this.getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The receiver is registered before anything else in setup and is only unregistered in
        // onDestroy, so it listens for the whole life of the activity.
        IntentFilter filter = new IntentFilter("android.intent.action.WALLPAPER_CHANGED");
        this.registerReceiver(this.wallpaperReceiver, filter);
        if (this.styleId == -1) {
            this.styleId = ThemeResolver.resolve(this);
        	}

        this.setToolbarTitle(R.string.Gallery41708_activity_title);
          this.recyclerView = (RecyclerView)this.findViewById(R.id.recycler);
          if (this.recyclerView != null) {
              Display display = ((WindowManager)this.getSystemService("window")).getDefaultDisplay();
              // The thumbnail starts as a third of the shorter screen side, and the column count
              // is the width divided by that, rounded up. The thumbnail is then recomputed so the
              // columns fill the width exactly. For example, on a 1000x1300 display: min(333, 433)
              // = 333, 1000/333 = 3, 3 < 3.003 so 4 columns, and thumbnails become 1000/4 = 250.
              this.thumbnailSize = Math.min(display.getWidth() / 3, display.getHeight() / 3);
              this.columnCount = display.getWidth() / this.thumbnailSize;
              // Integer division truncates, so this compares against the exact quotient and adds a
              // column whenever there was a remainder.
              if ((double)this.columnCount < (double)display.getWidth() / (double)this.thumbnailSize) {
                 ++this.columnCount;
              	}

              this.thumbnailSize = display.getWidth() / this.columnCount;
              this.recyclerView.setHasFixedSize(true);
              switch (this.layoutMode) {
                 case 0:
                    this.layoutManager = new LinearLayoutManager(this);
                    break;
                 case 1:
                    this.layoutManager = new GridLayoutManager(this, this.columnCount);
                    break;
                 default:
                    this.layoutManager = new LinearLayoutManager(this);
              }

              this.recyclerView.setLayoutManager(this.layoutManager);
              this.adapter = new Gallery41708.PhotoGridAdapter(this, this.thumbnailSize, this);
              // Spacing is added only in grid mode, matching the GridLayoutManager chosen above.
              if (this.layoutMode == 1) {
                 this.recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
              	}

              this.recyclerView.setAdapter(this.adapter);
          }

        // The same ad load runs again from onDelayedAdLoad.
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public void onPause() {
        super.onPause();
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
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)this.findViewById(R.id.contentAdLayout));
    }

    /**
     * Receives every WALLPAPER_CHANGED broadcast but toasts only while wallpaperPending is set, so
     * changes made elsewhere stay silent. Clearing the flag limits it to one toast per request.
     * The chooser path never sets the flag except in its direct-stream fallback, so it shows no
     * toast.
     */
    final class WallpaperReceiver extends BroadcastReceiver {
        private WallpaperReceiver() {
        	}

        @Override
        public final void onReceive(Context context, Intent intent) {
            if (Gallery41708.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery41708.this.wallpaperPending = false;
            	}

        }
    }

    /**
     * Remembers the chosen position across the asynchronous permission request so
     * onRequestPermissionsResult can apply the same photo.
     */
    private int pendingItemId;
    /**
     * Set to 2, the same code that onRequestPermissionsResult handles; the direct request below
     * passes the literal 2.
     */
    int permissionRequestCode;

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int position = item.getItemId();
        if (position != -1) {
            Intent shareIntent = null;
            switch(item.getGroupId()) {
                case 1:
                    if (wallpaperEnabled) {
                        this.permissionRequestCode = 2;
                        this.pendingItemId = position;
                        // Without the storage permission, either a rationale dialog is shown
                        // before requesting it or the request is made directly. With the
                        // permission already held, the wallpaper is applied immediately.
                        if (ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                                String message = this.getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onYesClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == -1) {
                                            ActivityCompat.requestPermissions(Gallery41708.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery41708.this.permissionRequestCode);
                                        }
                                    }
                                };
                                DialogInterface.OnClickListener onNoClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public final void onClick(DialogInterface dialog, int which) {
                                        if (which == -1) {
                                            ActivityCompat.requestPermissions(Gallery41708.this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, Gallery41708.this.permissionRequestCode);
                                        }
                                    }
                                };
                                (new AlertDialog.Builder(this)).setMessage(message).setPositiveButton(android.R.string.ok, onYesClickListener).setNegativeButton(android.R.string.cancel, onNoClickListener).create().show();
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
                            }
                        } else {
                            this.applyWallpaper(this.pendingItemId);
                        }
                    }
	                return true;
                case 2:
                    /* intentionally empty */
                    return true;
                case 3:
                    if (shareEnabled) {
                        if (shareEnabled) {
                            shareIntent = new Intent("android.intent.action.SEND");
                            shareIntent.setType("image/jpeg");
                            String uriPath = this.getPhotoPath(position);
                            if (uriPath != "") {
                                // Shares the asset through the app's FileAssetProvider authority
                                // followed by the asset path, so no copy is written to storage. An
                                // empty path leaves no intent, and the item is still reported as
                                // handled.
                                shareIntent.putExtra("android.intent.extra.STREAM", Uri.parse("content://com.talsalia.CardiganIdeas.provider.FileAssetProvider/" + uriPath));
                                shareIntent = Intent.createChooser(shareIntent, this.getString(R.string.share_using));
                            } else {
                                shareIntent = null;
                            }
                        }

                        if (shareIntent != null) {
                            this.startActivity(shareIntent);
                        }
                    }

                    return true;
                default:
                    return super.onContextItemSelected(item);
            }
        } else {
            return super.onContextItemSelected(item);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch(requestCode) {
            case 2:
                if (grantResults.length > 0 && grantResults[0] == 0) {
                    this.applyWallpaper(this.pendingItemId);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Lists one entry per string in photo_index_files and loads each thumbnail from the same asset
     * folder that getPhotoPath uses.
     */
    public static final class PhotoGridAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        String[] photoFiles;
        Resources resources;
        int photoFilesRes = R.array.Gallery41708_photo_index_files;
        private BitmapCache bitmapCache = null;
        private int thumbSize;
        private ItemClickListener listener;

        public PhotoGridAdapter(Context context, int thumbSize, ItemClickListener listener) {
            this.inflater = LayoutInflater.from(context);
            this.bitmapCache = BitmapCache.getInstance(context);
            this.resources = context.getResources();
            this.photoFiles = this.resources.getStringArray(this.photoFilesRes);
            this.thumbSize = thumbSize;
            this.listener = listener;
        }

        @Override
        public final int getItemCount() {
            return this.photoFiles.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
            PhotoGridAdapter.ThumbnailHolder h = (PhotoGridAdapter.ThumbnailHolder)holder;
            if (h != null && h.thumbnail != null) {
                String path = "Gallery41708/gallery_7/" + this.photoFiles[i];
                ThumbnailLoadTask t = new ThumbnailLoadTask(h.thumbnail, path);
                // The path is stored as the view's tag before the cache lookup, which also
                // receives the load task. When the cache returns a drawable at once, it is shown
                // and the tag is cleared.
                h.thumbnail.setTag(path);
                BitmapDrawable cachedImage = this.bitmapCache.getBitmap(path, t);
                if (cachedImage != null) {
                    h.thumbnail.setImageDrawable(cachedImage);
                    h.thumbnail.setTag(null);
                }
            }

        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int i) {
            // Inflates with attachToRoot false because RecyclerView attaches the item view itself.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_grid_entry, parent, false);
            PhotoGridAdapter.ThumbnailHolder vh = new PhotoGridAdapter.ThumbnailHolder(v, this.thumbSize, this.listener);
            return vh;
        }

        /**
         * Acts as both the click and the context-menu listener for its item view, forwarding taps
         * to the ItemClickListener given by the activity.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {
            ImageView thumbnail = null;
            private ItemClickListener listener;

            public ThumbnailHolder(View itemView, int thumbSize, ItemClickListener listener) {
                super(itemView);
                this.listener = listener;
                itemView.setOnClickListener(this);
                // With wallpaper and sharing both off, no context menu is registered, so a long
                // press shows nothing.
                if (wallpaperEnabled || shareEnabled) {
                    itemView.setOnCreateContextMenuListener(this);
                }

                this.thumbnail = (ImageView)itemView.findViewById(R.id.thumbnail);
                if (this.thumbnail != null) {
                    // Forces a square thumbSize x thumbSize view so every grid cell matches the
                    // width computed in onCreate.
                    this.thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));
                }

            }

            @Override
            public final void onClick(View view) {
                if (this.listener != null) {
                    // getAdapterPosition can be -1 (NO_POSITION) while the layout is updating. Such
                    // a tap opens nothing; the context menu handler likewise passes that id to the
                    // superclass.
                    int position = this.getAdapterPosition();
                    if (position != -1) this.listener.openContentActivity(position);
                }

            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                // The adapter position becomes each menu item's id and the group id names the
                // action (1 for wallpaper, 3 for share), matching the switch in
                // onContextItemSelected.
                int position = this.getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, position, 0, R.string.photo_context_menu_wallpaper);
                }

                if (shareEnabled) {
                    menu.add(3, position, 0, R.string.photo_context_menu_share);
                }

            }
        }
    }
}
