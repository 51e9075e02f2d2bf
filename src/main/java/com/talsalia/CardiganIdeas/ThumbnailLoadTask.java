/*
 * Decodes an asset thumbnail on a background thread in two passes: first a bounds-only decode,
 * then a sampled decode. In onPostExecute, on the main thread, the result goes into BitmapCache.
 * It is set on the view only if the view's tag still equals this asset path, and the tag is
 * cleared once the drawable is set.
 */
package com.talsalia.CardiganIdeas;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a thumbnail from the assets off the main thread, scaled down for the view's size, and
 * caches it. The view gets it only while its tag still names this asset: a recycled view that has
 * moved on to another photo keeps that one.
 */
public class ThumbnailLoadTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final ImageView imageView;
    private final String assetPath;
    private final Resources resources;
    private final int size;

    public ThumbnailLoadTask(ImageView imageView, String assetPath) {
        this.imageView = imageView;
        this.assetPath = assetPath;
        this.resources = imageView.getResources();
        // The target size is the view's layout width in pixels; with no layout params, or a
        // non-positive width such as MATCH_PARENT's -1, the photo is decoded unsampled.
        this.size = imageView.getLayoutParams() != null ? imageView.getLayoutParams().width : 0;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            decode(options);
            options.inJustDecodeBounds = false;
            // Sampling starts at 1 and doubles. A 1000x800 photo with size 240 first checks
            // 500x400, which passes, so the sample becomes 2. It then checks 250x200, which fails,
            // so the photo is decoded at 500x400, never below the target on either side.
            options.inSampleSize = 1;
            // Halve while both sides stay at least the thumbnail size.
            while (size > 0 && options.outWidth / (options.inSampleSize * 2) >= size
                    && options.outHeight / (options.inSampleSize * 2) >= size) {
                options.inSampleSize *= 2;
            }
            Bitmap bitmap = decode(options);
            // A failed decode or an unreadable asset yields null, which onPostExecute ignores,
            // leaving both the view and the cache untouched.
            return bitmap != null ? new BitmapDrawable(resources, bitmap) : null;
        } catch (IOException e) {
            return null;
        }
    }

    private Bitmap decode(BitmapFactory.Options options) throws IOException {
        InputStream in = resources.getAssets().open(assetPath);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        if (drawable == null) {
            return;
        }
        // Cached even when the view has moved on, so a later lookup for this asset hits the cache
        // without decoding again.
        BitmapCache.getInstance(imageView.getContext()).put(assetPath, drawable);
        if (assetPath.equals(imageView.getTag())) {
            imageView.setImageDrawable(drawable);
            // With the tag cleared, the view no longer matches, so a later task for the same path
            // will not set its drawable again.
            imageView.setTag(null);
        }
    }
}
