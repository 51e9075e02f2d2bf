/*
 * Serves app assets to other apps through content URIs. The URI path, without its leading slash,
 * is the asset path, opened as a file descriptor. The type is guessed from the file extension;
 * writes throw and queries return null.
 */
package com.talsalia.CardiganIdeas.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.URLConnection;

/**
 * Read-only access to the app's assets for other apps: content://&lt;authority&gt;/&lt;asset path&gt;
 * opens that asset, so a shared photo needs no copy.
 */
public class FileAssetProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        try {
            // Drops the leading slash, so the path /Gallery41701/gallery_0/cardigan_2.jpg opens
            // that asset; openFd works only on assets stored uncompressed in the package.
            return getContext().getAssets().openFd(uri.getPath().substring(1));
        } catch (FileNotFoundException e) {
            throw e;
        } catch (IOException e) {
            // Any other I/O error becomes FileNotFoundException, the only checked exception
            // openAssetFile declares.
            throw new FileNotFoundException(e.getMessage());
        }
    }

    @Override
    public String getType(Uri uri) {
        // A ".jpg" name gives image/jpeg; an unknown extension gives null.
        return URLConnection.guessContentTypeFromName(uri.getPath());
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read-only");
    }
}
