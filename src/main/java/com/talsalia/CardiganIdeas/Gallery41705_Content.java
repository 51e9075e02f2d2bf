/*
 * Gives the full-size photo screen the photo list, asset folder and title of Gallery41705; the
 * folder ends in a slash so file names append directly.
 */
package com.talsalia.CardiganIdeas;

/** Shows a photo of Gallery41705 full-size. */
public class Gallery41705_Content extends PhotoContentActivity {
    public Gallery41705_Content() {
        super(R.array.Gallery41705_photo_files, "Gallery41705/gallery_4/", R.string.Gallery41705_activity_title);
    }
}
