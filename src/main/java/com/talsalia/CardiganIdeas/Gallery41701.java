package com.talsalia.CardiganIdeas;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.provider.BaseColumns;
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

public class Gallery41701 extends AndromoActivity implements ItemClickListener {

	/**
	 * Read once per process; both flags also control which context menu entries exist.
	 */
	private static boolean wallpaperEnabled = !com.talsalia.CardiganIdeas.BuildFlags.isWallpaperDisabled();
	private static boolean shareEnabled = true;

    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    
    ImageAdapter imageAdapter;
    
    private static MaterialChecker materialChecker = new MaterialChecker();

	int themeId = -1;
	private int lastPosition = -1;

	/** Set to true when we have initiated applying an image as wallpaper
	 * and we're waiting for the chosen image to be applied. Used to show a
	 * toast when the wallpaper has been set and not before.
	 */
	private boolean wallpaperPending = false;
	
	private final BroadcastReceiver wallpaperReceiver = new WallpaperChangeReceiver();

	/** Sets the size of the thumbnails according to the current display
    * resolution.
    */
	private int thumbnailSize = 0;

	private int columnCount = 0;

    /** Select the layout style used in this activity: 0 uses a list layout,
     * 1 uses a grid layout.
     */
    private int layoutMode = 1;
    
    int permissionRequestCode;
    private int pendingPosition;

    public static final class ImageAdapter extends RecyclerView.Adapter {

        private final LayoutInflater inflater;

        private BitmapCache imageCache = null;

        /** The resource ID of the array containing the filenames of the
         * photo index thumbnails.
         */
        int photoIndexArrayId = R.array.Gallery41701_photo_index_files;

        /** Local reference to the application's resources.
         */
        Resources resources;

        /** Local reference to the application's array with photo filenames.
         */
        String[] photoFileNames;

        /** Local reference to the selected thumbnail size.
         */
        private int thumbnailSize;

        /** Inner class reference to the click listener used when the user taps
         * on a cell
         */
        private ItemClickListener clickListener;

        public ImageAdapter(Context c, int size, ItemClickListener listener) {
            inflater = LayoutInflater.from(c);
            imageCache = BitmapCache.getInstance(c);
            resources = c.getResources();

            // Set the array which holds the photo thumbnail names
            photoFileNames = resources.getStringArray(photoIndexArrayId);

            thumbnailSize = size;
            clickListener = listener;
        }

        @Override
        public final int getItemCount() {
            // One cell per thumbnail name in the photo index array.
            return photoFileNames.length;
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

            ThumbnailHolder thumbnailHolder = (ThumbnailHolder)viewHolder;
            if (thumbnailHolder != null && thumbnailHolder.thumbnail != null) {
                ImageView thumbnailView = thumbnailHolder.thumbnail;

                // Load the thumbnail images
                String thumbFilename = "Gallery41701/gallery_0/" + photoFileNames[position];

                ThumbnailLoadTask loadTask = new ThumbnailLoadTask(thumbnailView, thumbFilename);

                // Initialize the tag to avoid requesting the same image multiple times while it is
                // not loaded in the ImageView yet
                thumbnailView.setTag(thumbFilename);

                // The cache returns a bitmap if the requested image was already cached, otherwise
                // it starts an async task to fetch the requested image from the assets
                BitmapDrawable b = imageCache.getBitmap(thumbFilename, loadTask);
                // A null result means the load is still in progress and the load task fills the
                // view later.
                if (b != null) {
                    thumbnailView.setImageDrawable(b);
                    thumbnailView.setTag(null);
                }
            }
        }

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // create a new view
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            View itemView = inflater.inflate(R.layout.index_grid_entry, parent, false);

            ThumbnailHolder vh = new ThumbnailHolder(itemView, thumbnailSize, clickListener);
            return vh;
        }

        /** Caches a photo index image View reference and a click listener for each photo index thumbnail.
         */
        public static final class ThumbnailHolder extends RecyclerView.ViewHolder implements View.OnClickListener, View.OnCreateContextMenuListener {

            private ItemClickListener listener;

            ImageView thumbnail = null;

            /** Class constructor. The <code>ThumbnailHolder</code> wraps the photo index entry. Multiple
             * holders can be reused to avoid creating a lot of objects each time datasource
             * bounds are reached. The View is recycled when it leaves the screen and the cached holder
             * is reused for a new view.
             *
             * @param view The View which will be cached.
             */
            public ThumbnailHolder(View view, int size, ItemClickListener itemListener) {
                super(view);

                this.listener = itemListener;

                // a click listener is used to open the content view when an item is tapped
                view.setOnClickListener(this);

                // a context click listener is used to show a context menu on long press
                if (wallpaperEnabled || shareEnabled) {
                    view.setOnCreateContextMenuListener(this);
                }

                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);

                if (thumbnail != null) {
                    // Square cells of the computed thumbnail size.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(size, size));
                }
            }

            @Override
            public final void onClick(View v) {
                if (listener != null) {
                    // The adapter position is passed on, and it indexes the same photo arrays used
                    // by getAssetPath. A view no longer bound (-1) opens nothing.
                    int position = getAdapterPosition();
                    if (position != -1) listener.openContentActivity(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int selectedItemId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                if (wallpaperEnabled) {
                    menu.add(1, selectedItemId, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, selectedItemId, 0, R.string.photo_context_menu_share);
                }
            }
        }

    }

    /** Broadcast receiver for wallpaper change broadcasts. When a wallpaper set by this
     * activity is pending, a toast notifies the user that the wallpaper has been changed.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Wallpaper changes not started by this activity are ignored.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }


    /** Copies the image from the assets directory into the public pictures folder
     * and notifies the media scanner about the new file.
     *
     * @param position  The image position in the photo index.
     */
    @SuppressLint({ "InlinedApi" })
    private Uri copyImageForWallpaper(int position, boolean wallpaperEnabled) {
        String assetName = getAssetPath(position);
        Uri uri = null;

        if (assetName != "") {
            uri = Uri.parse(assetName);
            File file = null;

            if (uri != null) {
                String lastSegment = uri.getLastPathSegment();
                String baseName = lastSegment;
                // This needs a dot in the last segment. The extension keeps the dot, e.g. ".png".
                String fileExtension = lastSegment.substring(lastSegment.lastIndexOf("."));

                // With wallpaper enabled, every copy is stored under the base name "wallpaper"
                // whatever the asset was called.
                if (wallpaperEnabled) {
                    if (lastSegment != null && !"".equals(lastSegment)) {
                        baseName = "wallpaper";
                        fileExtension = lastSegment.substring(lastSegment.lastIndexOf("."));
                    }
                    else {
                        baseName = "wallpaper";
                        fileExtension = ".jpg";
                    }
                }
                else {
                    // The asset's own file name is kept unless the segment is empty.
                    if (lastSegment == null || "".equals(lastSegment)) {
                        baseName = "image";
                        fileExtension = ".jpg";
                    }
                }

                File dstDirectory = null;
                int apiVersion = Build.VERSION.SDK_INT;
                // Public pictures directory from API 8 on; older versions build the same location
                // by hand.
                if (apiVersion >= 8) {
                    dstDirectory = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Cardigan Ideas");
                } else {
                    dstDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cardigan Ideas");
                }
                // The result of mkdirs is not checked; a copy into a missing directory fails later
                // with an IOException.
                if (!dstDirectory.exists()) {
                    dstDirectory.mkdirs();
                }

                String fileUri = dstDirectory.getAbsolutePath();
                if (fileUri != null) {
                    fileUri = buildUniqueFileUri(fileUri, baseName, fileExtension);
                }
                // Returns null when no destination name is available, so callers must expect a
                // null URI.
                if (fileUri != null) {
                    uri = Uri.parse(fileUri);
                    if (uri != null) {
                        file = new File(uri.getPath());
                    }
                } else {
                    uri = null;
                }

                // Copy the file from the asset directory to the target destination
                if (file != null) {
                    try {
                        // Resolve the asset path and copy the file from there
                        AssetFileDescriptor fd = getResources().getAssets().openFd(assetName);
                        copyAssetToFile(fd, file);

                        // Announce the new file to the media scanner so other apps can find it
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));

                    } catch (IOException e) {
                        e.printStackTrace();
                        uri = null;
                    }
                }
            }
        }

        // Returns the destination URI, or null when the copy failed with an IOException or no
        // destination was built.
        return uri;
    }

    /** Returns the URI of the media content file with the specified file path. Adds the image
     * by creating a new resource entry if the file does not exist in the media database.
     */
    private static Uri findMediaUri(Context context, File imageFile) {
        String filePath = imageFile.getAbsolutePath();
        // Finds the image by its absolute file path in the DATA column.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{BaseColumns._ID}, MediaStore.Images.Media.DATA + "=? ", new String[]{filePath}, null);
        Uri uri = null;
        if (cursor != null && cursor.moveToFirst()) {
            int id = cursor.getInt(cursor.getColumnIndex(BaseColumns._ID));
            uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        } else {
            if (imageFile.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            }
        }
        if (cursor != null) cursor.close();
        return uri;
    }

    /** Returns a file name which is unique within the specified directory.
     * The actual file name is built from the specified prefix and extension; if the specified
     * prefix and extension already identify a unique filename, it is returned unchanged;
     * otherwise, a numeric counter is incremented until a unique filename has been found.
     *
     * @param directory   The parent directory.
     * @param prefix      The prefix.
     * @param extension   The extension.
     * @return  A unique name as a string.
     */
    private static String buildUniqueFileUri(String directory, String prefix, String extension) {
        // Name used when it is free, e.g. "wallpaper" + ".jpg".
        String name = prefix + extension;
        File file = new File(directory, name);
        int i = 0;
        while (file.exists()) {
            // The counter is pre-incremented, so the first alternative name is "wallpaper1.jpg"
            // after "wallpaper.jpg". Numbers keep rising until a free name is found.
            name = prefix + ++i + extension;
            file = new File(directory, name);
        }
        return "file://" + directory + File.separator + name;
    }

    /** Copies an asset into the specified file.
     *
     * @param fd    The asset file descriptor to fetch the image from.
     * @param dest  The file used to store the actual image.
     * @throws IOException
     */
    private static void copyAssetToFile(AssetFileDescriptor fd, File dest) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            byte[] buf = new byte[8192];
            int len;
            in = new BufferedInputStream(fd.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(dest));
            // Copies in 8 KiB chunks until read returns -1 at end of stream.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The exception is logged and then rethrown, so the caller still sees the failure.
            throw e;
        } finally {
            // The input is closed before the output. If closing the input throws, the output is
            // not closed.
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

    /** Returns the asset path of the image with the specified position.
    *
    * @param position  The index position.
    * @return  The image asset path as a string.
    */
   private String getAssetPath(int position) {

       String path = "";

       String photoFiles[] = getResources().getStringArray(R.array.Gallery41701_photo_files);
       // The position indexes the full-size photo array. An empty entry yields an empty path,
       // which callers treat as no image.
       if (!"".equals(photoFiles[position])) {
           path = "Gallery41701/gallery_0/" + photoFiles[position];
           return path;
       }
       else {
           return "";
       }
   }

   /** Sets the image with the specified position as wallpaper. Depending on
   * the OS version, the image is either handed over with an attach intent or set directly.
   *
   * @param position  The positon of the chosen image in the photo index.
   */
   @SuppressLint("NewApi")
   @SuppressWarnings("deprecation")
   private void applyWallpaper(int position) {
       if (wallpaperEnabled) {
           String path = "";
           // Below API level 9 the image is set directly unless the attach intent is to be used
           if (Build.VERSION.SDK_INT >= 9 || WallpaperSupport.useAttachIntent()) {
               attachAsWallpaper(position);
           } else {
               path = getAssetPath(position);
               if (path != "") {
                   try {
                       // Get the image as an input stream
                       wallpaperPending = true;
                       try (InputStream in = getResources().getAssets().open(path)) {

                           // Attach the stream to the home screen wallpaper
                           WallpaperManager wm = WallpaperManager.getInstance(this);
                           wm.setStream(in);
                       }

                       getActivityTitleForAnalytics();
                   } catch (IOException e) {
                       wallpaperPending = false;
                       Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                   }
               }
           }
       }
   }

   /** Hands the image over to an application chosen by the user to set it as wallpaper.
    *
    * @param position  The position of the image in the photo index.
    */
   private void attachAsWallpaper(int position) {
       if (wallpaperEnabled) {
           String assetName = getAssetPath(position);
           if (assetName != "") {
               Uri wallpaperUri = copyImageForWallpaper(position, wallpaperEnabled);
               if (wallpaperUri == null) {
                   Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                   return;
               }
               // The media URI is what gets shared with the chosen app.
               Uri u = findMediaUri(this, new File(wallpaperUri.getPath()));
               if (u != null) {
                   Intent attachToIntent = new Intent(Intent.ACTION_ATTACH_DATA);
                   attachToIntent.setDataAndType(u, "image/*");
                   attachToIntent.putExtra("mimeType", "image/*");
                   // The receiving app gets read and write access to the media URI.
                   attachToIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                   Intent chooser = Intent.createChooser(attachToIntent, getString(R.string.set_as_chooser_title));
                   // A new task is used because the chooser may start another app's activity.
                   chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                   getActivityTitleForAnalytics();
                   try {
                       startActivity(chooser);
                   } catch (ActivityNotFoundException e) {
                       // Use the wallpaper fallback when it is available
                       if (WallpaperSupport.hasFallback()) {
                           WallpaperSupport.showFallback(this);
                       } else {
                           // Otherwise set the image stream as wallpaper directly
                           try {
                               if (assetName != "") {
                                   // Get the image as an input stream
                                   wallpaperPending = true;
                                   try (InputStream in = getResources().getAssets().open(assetName)) {

                                       // Attach the stream to the home screen wallpaper
                                       WallpaperManager wm = WallpaperManager.getInstance(this);
                                       wm.setStream(in);
                                   }

                                   getActivityTitleForAnalytics();
                               }
                           } catch (IOException ex) {
                               wallpaperPending = false;
                               Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                           } catch (NullPointerException ex) {

                           }
                       }
                   }
               }
           }
       }
   }

	@Override
    public void onCreate(Bundle savedInstanceState) {
       super.onCreate(savedInstanceState);

        // Registered here and unregistered in onDestroy, so the receiver lives as long as the
        // activity.
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, filter);

		if (themeId == -1) {
			// The current theme has not been determined yet
			themeId = ThemeResolver.resolve(this);
		}

        setToolbarTitle(R.string.Gallery41701_activity_title);

        recyclerView = (RecyclerView) findViewById(R.id.recycler);

        if (recyclerView != null) {

            Display display = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();

            // Set the size of the thumbnails based on the device's screen size and fit
            // a whole number of columns into the screen width.
            thumbnailSize = Math.min((display.getWidth() / 3), (display.getHeight() / 3));

                    // Worked example: a 1000 x 1920 display gives min(333, 640) = 333, and 1000 /
                    // 333 = 3 columns by integer division.
                    columnCount = display.getWidth() / thumbnailSize;

                    // The division above truncates. When the thumbnails do not fill the width
                    // exactly, one more column is added, so 1000 / 333.0 ≈ 3.003 becomes 4
                    // columns.
                    if (columnCount < ((double)display.getWidth() / (double)thumbnailSize))
                        columnCount++;

                    // The size is then recomputed so the columns fill the width exactly. In the
                    // example, 1000 / 4 = 250 pixels per thumbnail. On a 1080-wide screen there is
                    // no remainder: 3 columns of 360.
                    thumbnailSize = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            switch (layoutMode) {
                case 0:
                    layoutManager = new LinearLayoutManager(this);
                    break;
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;
                default:
                    layoutManager = new LinearLayoutManager(this);
            }

            recyclerView.setLayoutManager(layoutManager);

            // Create an adapter to handle the collection view.
            imageAdapter = new ImageAdapter(this, thumbnailSize, this);

            if (layoutMode == 1) {
                // Set the size of the row/column margin
                float rowMargin = 4;
                // Spacing is added only in grid mode.
                recyclerView.addItemDecoration(new GridSpacingDecoration(this, rowMargin));
            }

            recyclerView.setAdapter(imageAdapter);
        }

        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));        
        
	}

    @Override
    public void onDelayedAdLoad() {
        super.onDelayedAdLoad();
        AdLoader.loadAd(this, (LinearLayout)findViewById(R.id.contentAdLayout));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperReceiver);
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
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	return super.onOptionsItemSelected(item);
    }

    /** 
     * Opens the content activity for the photo index entry the user has tapped.
     *
     * @param position  The position of the tapped entry.
     */
   @Override
    public final void openContentActivity(int position) {

       // Launch the content activity and initialize the new activity
       // with the currently selected photo index to let the content
       // activity know which image should be displayed.

       try {
           // The content activity is looked up by name. If the class is missing the tap is
           // ignored.
           Class<?> contentActivityClass = Class.forName("com.talsalia.CardiganIdeas.Gallery41701_Content");
           
       Intent intent = new Intent(Gallery41701.this, contentActivityClass);
       // Clearing the top reuses an existing content activity in the task instead of stacking
       // another.
       intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
       // The content activity reads "index_position" to know which image to show.
       intent.putExtra("index_position", position);

           ActivityLauncher.launch(Gallery41701.this, intent);
       } catch (ClassNotFoundException e) {
           return;
       }
       
    }

    /** Context menu handler.
     * 
     * @see android.app.Activity#onContextItemSelected(android.view.MenuItem)
     *      onContextItemSelected in class Activity
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        
      // The context menu stores the adapter position as the item id, and the group id selects the
      // action.
      int itemPosition = item.getItemId();
      if (itemPosition != -1) {
         // Parse the context menu item group identifier to
         // handle the desired action
         switch (item.getGroupId()) {
            // Group 1 is wallpaper and group 3 is share, matching the ids used in
            // onCreateContextMenu.
            case 1: {
            // The item group was 1 -> the user has tapped the
            // wallpaper item, so set the wallpaper
            if (wallpaperEnabled) {
               
                // The code is stored so the rationale dialog's request uses the same code that
                // onRequestPermissionsResult checks for.
                permissionRequestCode = 2;
                // The position is kept because the permission answer arrives later, in
                // onRequestPermissionsResult.
                pendingPosition = itemPosition;

                if (ContextCompat.checkSelfPermission(Gallery41701.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    
                    if (ActivityCompat.shouldShowRequestPermissionRationale(Gallery41701.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        String message = getString(R.string.file_save_permission_request);
                       DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
                           public void onClick(DialogInterface dialog, int which) {
                               if (which == DialogInterface.BUTTON_POSITIVE) {
                                  ActivityCompat.requestPermissions(Gallery41701.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequestCode);
                               }
                            }
                        };
                        new android.app.AlertDialog.Builder(Gallery41701.this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
                    } else {
                        ActivityCompat.requestPermissions(Gallery41701.this, new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                    }
                } else {
                    // With the permission already granted, the wallpaper is applied at once.
                    applyWallpaper(pendingPosition);
                }
            }
               
            return true;
            }
            case 2: {
            return true;
            }
            case 3: {
            // The item group was 3 -> the user has tapped the
            // share item; fire a share intent and deliver the
            // the path to the wanted photo index item
            if (shareEnabled) {
               Intent intent = null;
               if (shareEnabled) {
                  String path  = "";
                    intent = new Intent(Intent.ACTION_SEND);
                  intent.setType("image/jpeg");
                  path = getAssetPath(itemPosition);
                  if (path != "") {
                     // The shared stream points at the asset through the app's content provider
                     // authority, so no copy is written for sharing.
                     intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("content://com.talsalia.CardiganIdeas.provider.FileAssetProvider/" + path));
                     intent = Intent.createChooser(intent, getString(R.string.share_using));
                  } else {
                     // With no asset path there is nothing to share and no activity is started.
                     intent = null;
                  }
               }
               
               if (intent != null) {
                   startActivity(intent);
               }
            }
            return true;
            }
            }
         }
      
        return super.onContextItemSelected(item);
    }

    /** Retrieve the activity's title to use for analytics.
     *
     * @see com.talsalia.CardiganIdeas.AndromoActivity#getActivityTitleForAnalytics()
     *      getActivityTitleForAnalytics in class AndromoActivity
     */
    @Override
   protected String getActivityTitleForAnalytics() {
       return getString(R.string.Gallery41701_activity_title);
   }

   /** Retrieve the activity's type to use for analytics.
    *
    * @see com.talsalia.CardiganIdeas.AndromoActivity#getActivityTypeForAnalytics()
    *      getActivityTypeForAnalytics in class AndromoActivity
    */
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
       return materialChecker.isReachable(this, "material");
   }

   @Override
   protected boolean isToolbarEnabled() {
       return true;
   }

	@Override
	protected void setContentView() {
		setContentView(R.layout.photo_index_main);
		
	}

    @Override
    public void onRequestPermissionsResult(final int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            // Code 2 is the wallpaper storage request. The wallpaper is applied only if the first
            // permission was granted; a denial does nothing.
            case 2:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Permission has been granted. Proceed with saving image.
                    applyWallpaper(pendingPosition);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

   @Override
   public void onBackPressed() {
        	super.onBackPressed();
    }

}
