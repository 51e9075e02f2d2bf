/*
 * Gives the full-size photo screen the photo list, asset folder and title of Gallery41701; the
 * folder ends in a slash so file names append directly.
 */
package com.talsalia.CardiganIdeas;

/** Shows a photo of Gallery41701 full-size. */
public class Gallery41701_Content extends PhotoContentActivity {
    public Gallery41701_Content() {
        super(R.array.Gallery41701_photo_files, "Gallery41701/gallery_0/", R.string.Gallery41701_activity_title);
    }
}
