package com.talsalia.CardiganIdeas;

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
 * Display a grid of photos that the user can select from.
 * The grid items are displayed as thumbnails that are loaded in a background process.
 * When a thumbnail is tapped, <code>Gallery41706_Content</code> is called to display
 * the full image.
 */
public class Gallery41706 extends AndromoActivity implements ItemClickListener {
    protected RecyclerView recyclerView;
    PhotoIndexAdapter adapter;
    protected RecyclerView.LayoutManager layoutManager;
    /**
     * Indicates if setting a photo as wallpaper is offered on this device.
     */
    private static boolean wallpaperSupported = !BuildFlags.isWallpaperDisabled();

    /**
     * Indicates if the "Share" menu options should be displayed.
     */
    private static boolean shareEnabled = true;

    /**
     * A helper to determine if the parent activity is reachable.
     */
    private static AndromoActivity.MaterialChecker activityHelper = new AndromoActivity.MaterialChecker();

    /** Index obtained from the ThemeResolver when the activity is created. */
    int parentIndex = -1;

    private int unusedIndex = -1;

    /** Code for checking the permission to change the Wallpaper. */
    int permissionRequestCode;

    private int selectedItemId;

    /**
     * Supplies the photo thumbnails displayed in the RecyclerView of this activity.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter {
        private final LayoutInflater inflater;
        private BitmapCache imageCache = null;
        String[] fileNames;
        Resources resources;
        private int thumbnailSize;
        int photoIndexFilesId = R.array.Gallery41706_photo_index_files;
        private ItemClickListener clickListener;
        public static final class PhotoViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {
            private ItemClickListener clickListener;
            public PhotoViewHolder(View view, int thumbnailSize, ItemClickListener clickListener) {
                super(view);
                this.clickListener = clickListener;
                view.setOnClickListener(this);
                // The long-press menu is only registered when it would have at least one entry.
                if (Gallery41706.wallpaperSupported || Gallery41706.shareEnabled)
                    view.setOnCreateContextMenuListener(this);
                thumbnail = (ImageView) view.findViewById(R.id.thumbnail);
                if (thumbnail != null){
                    // Thumbnails are square, with both sides equal to the computed column width.
                    thumbnail.setLayoutParams(new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize));
                }
            }
            ImageView thumbnail = null;

            /**
             * Handles a click on a displayed thumbnail in the RecyclerView
             * by opening the detail activity for that photo.
             * @param view view tapped
             */
            @Override
            public void onClick(View view) {
                // The position can be -1 if the view is no longer bound when the tap arrives; such
                // a tap opens nothing.
                if (clickListener != null && getAdapterPosition() != -1) clickListener.openContentActivity(getAdapterPosition());
            }

            /**
             * Adds the wallpaper and share commands for the held item to the context menu.
             *
             * @param menu the context menu to add the commands to
             * @param view the view that was held
             * @param menuInfo additional information about the menu
             */
            @Override
            public void onCreateContextMenu(ContextMenu menu, View view, ContextMenu.ContextMenuInfo menuInfo) {
                int selectedItemId = getAdapterPosition();
                menu.setHeaderTitle(R.string.photo_context_menu_title);
                // Group 1 is handled as the wallpaper command in onContextItemSelected.
                if (Gallery41706.wallpaperSupported)
                    menu.add(1, selectedItemId, 0, R.string.photo_context_menu_wallpaper);
                // Group 3 is handled as the share command in onContextItemSelected.
                if (Gallery41706.shareEnabled)
                    menu.add(3, selectedItemId, 0, R.string.photo_context_menu_share);
            }
        }
        public PhotoIndexAdapter(Context context, int thumbnailSize, ItemClickListener clickListener){
            inflater = LayoutInflater.from(context);
            imageCache = BitmapCache.getInstance(context);
            resources = context.getResources();
            // Grid positions index into this array. getPhotoAssetPath resolves the same position
            // against Gallery41706_photo_files, so both arrays must list the photos in the same
            // order.
            fileNames = resources.getStringArray(photoIndexFilesId);
            this.thumbnailSize = thumbnailSize;
            this.clickListener = clickListener;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.index_grid_entry, parent, false);
            return new PhotoViewHolder(view, thumbnailSize, clickListener);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
            if (viewHolder != null && viewHolder.thumbnail != null) {
                String assetPath;
                assetPath = "Gallery41706/gallery_5/" + fileNames[position];
                ThumbnailLoadTask task = new ThumbnailLoadTask(
                        viewHolder.thumbnail, assetPath);
                // The tag records which asset this view expects while the thumbnail may still be
                // loading. A recycled view gets the new path before the cache lookup.
                viewHolder.thumbnail.setTag(assetPath);
                BitmapDrawable drawable = imageCache.getBitmap(assetPath, task);
                if (drawable != null) {
                    viewHolder.thumbnail.setImageDrawable(drawable);
                    // The image came straight from the cache, so no load is pending for this view
                    // and the tag is cleared.
                    viewHolder.thumbnail.setTag(null);
                }
            }
        }

        @Override
        public int getItemCount() {
            return( fileNames.length );
        }

    }// end class PhotoIndexAdapter

    private int columnWidth = 0;
    private int spanCount = 0;
    // 0 selects a single column list, 1 a grid
    private int layoutType = 1;

    @Override
    public String[] getParentClassNamesArray() {

        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected String getActivityTypeForAnalytics(){
        return "Photo Index";
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled(){
        return true;
    }


    @Override
    protected String getActivityTitleForAnalytics(){
        return getString(R.string.Gallery41706_activity_title);
    }

    @Override
    protected boolean getHandleCustomWindowColor(){
        return(false);
    }

    @Override
    protected boolean isParentReachable(){
        return activityHelper.isReachable(this, "material");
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
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause(){
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(wallpaperChangeReceiver);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

    }

    /**
     * Loads the content ad once delayed ad loading is triggered.
     */
    @Override
    public void onDelayedAdLoad(){
        super.onDelayedAdLoad();
        // The content ad is loaded into the same container both here and at the end of onCreate.
        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));
    }

    /**
     * A broadcast receiver for a broadcast from the system indicating that the
     * wallpaper has changed.
     * It is used to confirm that a wallpaper set by this activity was applied.
     */
    private final BroadcastReceiver wallpaperChangeReceiver = new WallpaperChangeReceiver();
    private boolean wallpaperPending = false;

    final class WallpaperChangeReceiver extends BroadcastReceiver {
        private WallpaperChangeReceiver() {}

        @Override
        public void onReceive(Context context, Intent intent) {
            // Only changes started by this activity are confirmed. The flag is cleared so the
            // toast appears once per request.
            if (wallpaperPending){
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // The receiver is registered before any wallpaper can be set, so the confirmation is not
        // missed, and unregistered in onDestroy.
        registerReceiver(wallpaperChangeReceiver, filter);
        // The parent index is resolved only once, when it still holds the -1 default.
        if (parentIndex == -1){
            parentIndex = ThemeResolver.resolve( this );
        }

        setToolbarTitle(R.string.Gallery41706_activity_title);
        recyclerView = (RecyclerView) findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display renderDisplay = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay();
            // Column width is capped at a third of the shorter screen side, so at least three
            // columns fit across. For example, 1080x1920 gives min(360, 640) = 360.
            columnWidth = Math.min(renderDisplay.getWidth()/ 3, renderDisplay.getHeight()/3);
            // This is how many whole columns of that width fit. With 1080 / 360 it is 3. With
            // 1000x1800 the width is 333 and 1000 / 333 gives 3.
            spanCount = renderDisplay.getWidth() / columnWidth;
            // A remainder adds a column so the width is never underfilled. For 1000 / 333.0 =
            // 3.003, spanCount becomes 4.
            if (spanCount < renderDisplay.getWidth() / (double) columnWidth) spanCount++;
            // The width is recomputed so the columns fill the screen exactly. For 1000 / 4 this is
            // 250, which is never more than the first estimate. The adapter uses it as the square
            // thumbnail size.
            columnWidth = renderDisplay.getWidth() / spanCount;
            recyclerView.setHasFixedSize(true); // Optional: improves performance
            switch(layoutType) {
                case 1: layoutManager = new GridLayoutManager(this, spanCount); break;
                case 0: layoutManager = new LinearLayoutManager(this); break;
                default: layoutManager = new LinearLayoutManager(this);
            }
            recyclerView.setLayoutManager(layoutManager);
            adapter = new PhotoIndexAdapter(this, columnWidth, this);
            // The 4.0 spacing applies only to the grid layout, not the single-column list.
            if (layoutType == 1)recyclerView.addItemDecoration(new GridSpacingDecoration(this,4.0F));

            recyclerView.setAdapter(adapter);
        }


        AdLoader.loadAd(this, (LinearLayout) findViewById(R.id.contentAdLayout));

    }

    /**
     * Display the photo at the indicated position in full screen
     * as a detail activity.
     * @param position position of the photo in the grid
     */
    @Override
    public final void openContentActivity (int position){
        try {
            // The detail class is looked up by name. If it cannot be found, the tap does nothing.
            Class contentClass = Class.forName
                    ( "com.talsalia.CardiganIdeas.Gallery41706_Content" );
            Intent intent = new Intent(this,contentClass);
            // CLEAR_TOP brings back an existing detail activity rather than stacking another copy.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            int intentPos = position;
                // The detail activity reads the selected photo from the "index_position" extra.
                intent.putExtra("index_position", intentPos );
                ActivityLauncher.launch( this, intent );
        } catch ( ClassNotFoundException cnfe ){
        }
    }// end void openDetailActivity

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // 2 is the wallpaper request code used in onContextItemSelected. Any other code is passed
        // to the parent. A denied or cancelled request (empty results) does nothing.
        if (requestCode == 2) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                setWallpaper(selectedItemId);
            }
        } else
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    private void setWallpaper(final int selectedItemId){
        if (!wallpaperSupported)
            return;
        // On API levels below 9 the asset is streamed straight into WallpaperManager. Otherwise
        // the photo is copied out and offered to other apps.
        if (Build.VERSION.SDK_INT < 9 && !WallpaperSupport.useAttachIntent()) {
            String asset = getPhotoAssetPath(selectedItemId);
            if (asset != ""){
                try {
                    // The flag is raised before setStream so the ACTION_WALLPAPER_CHANGED
                    // broadcast it triggers shows the success toast. It is cleared again on
                    // failure so a later unrelated change is not reported.
                    wallpaperPending = true;
                    try (InputStream inputStream = getResources().getAssets().open(asset)) {
                        WallpaperManager myWallpaperManager
                                = WallpaperManager.getInstance(this);
                        myWallpaperManager.setStream(inputStream);
                    }

                    getActivityTitleForAnalytics();
                    return;
                } catch (IOException e) {
                    wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
            }
            return;
        }
        attachAsWallpaper(selectedItemId);

    }

    private Uri copyToPictures (final int selectedItemId, final boolean forWallpaper){
        String assetPath = getPhotoAssetPath(selectedItemId);
        // No asset means no copy. Callers receive null.
        if (assetPath == "") return(null);
        Uri sourceUri = Uri.parse(assetPath);
        if (sourceUri == null)
            return(null);

        String filename = sourceUri.getLastPathSegment();
        String extensionSuffix = filename.substring(filename.lastIndexOf("."));
        // Wallpaper copies are always named "wallpaper" and keep the asset's extension. Shared
        // copies keep the asset's own name.
        if (forWallpaper) {
            if (filename == null || "".equals(filename)) {
                filename = "wallpaper";
                extensionSuffix = ".jpg";
            } else {
                extensionSuffix = filename.substring(filename.lastIndexOf("."));
                filename = "wallpaper";
            }
        } else {
            if (filename == null || "".equals(filename)) {
                filename = "image";
                extensionSuffix = ".jpg";
            }
        }
        // find or create a directory for pictures
        File myDir = null;
        // The global public external storage was not available before version 8.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            myDir = new File(Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES), File.separator + "Cardigan Ideas");
        } else {
            myDir = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Cardigan Ideas");
        }
        if( !myDir.exists() ){
            myDir.mkdirs();
        }
        // get uri for file in the directory
        String directoryPath = myDir.getAbsolutePath();
        if(directoryPath != null ){
            // This picks a name that does not exist yet in the directory. For example, if
            // wallpaper.jpg exists it gives wallpaper1.jpg, then wallpaper2.jpg, and so on.
            directoryPath = buildUniqueFileUri(directoryPath, filename, extensionSuffix);
        }
        if( directoryPath == null )
            return null;
        // destUri.getPath() strips the file scheme and gives back the absolute path of the new
        // file.
        Uri destUri = Uri.parse(directoryPath);
        if( destUri == null )
            return null;
        File dest = new File(destUri.getPath());
        // copy from asset to directory
        try {
            copyAssetToFile(getResources().getAssets().openFd(assetPath), dest);
            // Tell the media DB of the new picture
            sendBroadcast(new Intent(
                    Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
        } catch (IOException e1) {
            e1.printStackTrace();
            // A failed copy gives null, as a missing asset does.
            destUri = null;
        }
        return( destUri );
    }

    /**
     * Copies the photo to the pictures directory and offers it to other applications
     * to be set as wallpaper, falling back to setting it directly.
     */
    private void attachAsWallpaper (final int selectedItemId){
        if (!wallpaperSupported)
            return;
        String assetPath = getPhotoAssetPath(selectedItemId);
        if (assetPath == "") return;
        Uri photoUri = copyToPictures(selectedItemId,wallpaperSupported);
        if (photoUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        File photoFile = new File(photoUri.getPath());
        // ACTION_ATTACH_DATA is given a content URI from the media store, not the file path.
        // Without one, nothing is offered.
        Uri photoContentUri = findMediaUri(this, photoFile);
        if (photoContentUri != null){
            Intent wallpaperNagger = new Intent(Intent.ACTION_ATTACH_DATA);
            wallpaperNagger.setDataAndType(photoContentUri, "image/*");
            wallpaperNagger.putExtra("mimeType", "image/*");
            // Receiving apps get read and write access to the content URI for this request.
            wallpaperNagger.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
                    |Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            Intent chooser = Intent.createChooser(wallpaperNagger, getString(R.string.set_as_chooser_title));
            // NEW_TASK lets the chosen app start in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getActivityTitleForAnalytics();
            try {
                startActivity(chooser);
                return;
            } catch (ActivityNotFoundException e) {
                // No application can handle the request: use the wallpaper helper
                // if available, else set the wallpaper directly.
                if (WallpaperSupport.hasFallback()){
                    WallpaperSupport.showFallback(this);
                    return;
                }
                try {
                    if (assetPath != "") {
                        try {
                            // This is raised before setStream for the same reason as in
                            // setWallpaper.
                            wallpaperPending = true;
                            try (InputStream inputStream = getResources().getAssets().open(assetPath)) {
                                WallpaperManager myWallpaperManager
                                        = WallpaperManager.getInstance(this);
                                myWallpaperManager.setStream(inputStream);
                            }
                            getActivityTitleForAnalytics();
                        } catch (IOException e2) {
                            wallpaperPending = false;
                            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        }
                    }
                } catch (NullPointerException npe) {
                }
            }
        }
    }

    /**
     * This looks up the image row whose DATA column equals the file's absolute path. If no row
     * exists and the file is present, it inserts one. It returns null only when neither a row nor
     * the file exists.
     */
    private static Uri findMediaUri(Context context, File mediaFile){
        String absolutePath = mediaFile.getAbsolutePath();
        ContentResolver resolver = context.getContentResolver();
        Cursor cursor = resolver.query
                (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.MediaColumns._ID},
                        MediaStore.Images.Media.DATA + "=? ",
                        new String[] { absolutePath}, null);
        if (cursor != null && cursor.moveToFirst()) {
            // The _ID is appended to the images content URI to form the item's content URI.
            int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri, String.valueOf(id));
        } else {
            if (cursor != null) cursor.close();
            if (mediaFile.exists()){
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, absolutePath);
                return context.getContentResolver().insert
                        (MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        }
    }


    /**
     * Returns the asset path of the selected photo.
     *
     * @param index the item number selected indicating which photo was chosen
     * @return asset path of the photo associated with the selected item or an empty string.
     */
    private String getPhotoAssetPath(int index){
        String[] fileNames =  getResources().
                getStringArray(R.array.Gallery41706_photo_files);
        String asset_path = "";
        // An empty entry in the array yields an empty path. Callers check for "" and then do
        // nothing.
        if (!"".equals(fileNames[index]))
            asset_path = "Gallery41706/gallery_5/"+ fileNames[index];
        return( asset_path );
    }

    private static String buildUniqueFileUri(String myDir, String filename, String extensionSuffix){
        String uniqueName = filename + extensionSuffix;
        File file = new File (myDir, uniqueName);
        int index = 0;
        // Append a number to the base name until no such file exists.
        while (file.exists()) {
            index++;
            uniqueName = filename + index + extensionSuffix;
            file = new File (myDir, uniqueName);
        }
        return("file://"+myDir +File.separator+uniqueName);
    }
    /**
     * Copies an asset to a file.
     */
    private static void copyAssetToFile(AssetFileDescriptor inputFile, File outputFile) throws IOException {
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The asset is copied in 8 KB chunks. Only the bytes actually read are written each
            // time.
            byte[] buffer = new byte[8192];
            inputStream = new BufferedInputStream(inputFile.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } catch (IOException e){
            e.printStackTrace();
            throw e;
        } finally {
            // Both streams are closed even when the copy fails. The original IOException is
            // rethrown after logging, as is any error from closing.
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outputStream != null){
                    outputStream.close();
                }
            } catch (IOException e){
                e.printStackTrace();
                throw e;
            }
        }
    }

    /**
     * Handle a context menu option selected by the user as a response for the item specified.
     * @param item for which an option is selected.
     * @return true if the option was handled here, otherwise the result of the parent method.
     */
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int  selectedItemId = item.getItemId();
        // -1 is RecyclerView.NO_POSITION. getAdapterPosition returns it when the held view was no
        // longer bound to a position, so there is no photo to act on.
        if (selectedItemId == -1){
            return(super.onContextItemSelected(item));
        }
        // Group ids 1 (wallpaper) and 3 (share) are the ones PhotoViewHolder.onCreateContextMenu
        // adds. The item id carries the adapter position.
        switch (item.getGroupId())
        {
            case 1: {
                if (!wallpaperSupported)
                    return(true);
                // If permission is needed, let the user decide first, possibly after explaining it.
                permissionRequestCode = 2;
                // The position is kept in a field because onRequestPermissionsResult receives only
                // the request code. It reads this field to know which photo to set.
                this.selectedItemId = selectedItemId;
                if (ContextCompat.checkSelfPermission(this,
                        android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
                    // Should we show an explanation?
                    if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

                        String message = getString(R.string.file_save_permission_request);
                        final DialogInterface.OnClickListener buttonClickListener = new DialogInterface.OnClickListener(){
                            @Override
                            public void onClick(DialogInterface dialogInterface, int result) {
                                if (result == DialogInterface.BUTTON_POSITIVE) {
                                    ActivityCompat.requestPermissions(Gallery41706.this,
                                            new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            permissionRequestCode);
                                }
                            }
                        };
                        new android.app.AlertDialog.Builder(this).setMessage(message).
                                setPositiveButton(android.R.string.ok, buttonClickListener).
                                setNegativeButton(android.R.string.cancel, buttonClickListener).create().show();

                    } else {
                        // No explanation needed, we can request the permission.
                        ActivityCompat.requestPermissions(this,
                                new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                    }
                } else {
                    setWallpaper(selectedItemId);
                }
                return(true);
            }
            case 3:
            {
                if (!shareEnabled)
                    return(true);
                Intent intent = null;
                if (shareEnabled) {
                    intent = new Intent(Intent.ACTION_SEND);
                    intent.setType("image/jpeg");
                    String photoAssetPath = getPhotoAssetPath(selectedItemId);
                    if (photoAssetPath != "") {
                        // The photo is shared through this app's FileAssetProvider as a content
                        // URI built from the asset path, so no copy to storage is needed. If there
                        // is no path, nothing is started.
                        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(
                                "content://" + "com.talsalia.CardiganIdeas" + ".provider.FileAssetProvider" + "/" + photoAssetPath));
                        intent = Intent.createChooser(intent, getString(R.string.share_using));
                    } else {
                        intent = null;
                    }
                }
                if (intent != null)
                    startActivity(intent);
                return(true);
            }
            // Group 2 is consumed without any action.
            case 2:{
                return(true);
            }
        }
        return super.onContextItemSelected(item);
    }

    /**
     * Create the options menu of this activity.
     * @param menu to populate with options.
     * @return the result of the parent method.
     */
    @Override
    public boolean onCreateOptionsMenu( Menu menu ){
        return( super.onCreateOptionsMenu( menu ) );
    }

    /**
     * Handles the selection of an option in the options menu.
     *
     * @param item the option the user has selected.
     * @return the result of the parent method.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return( super.onOptionsItemSelected(item) );
    }


}
