/*
 * Gives the full-size photo screen the photo list, asset folder and title of Gallery41707; the
 * folder ends in a slash so file names append directly.
 */
package com.talsalia.CardiganIdeas;

/** Shows a photo of Gallery41707 full-size. */
public class Gallery41707_Content extends PhotoContentActivity {
    public Gallery41707_Content() {
        super(R.array.Gallery41707_photo_files, "Gallery41707/gallery_6/", R.string.Gallery41707_activity_title);
    }
}
