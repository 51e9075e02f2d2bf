/*
 * Gives the full-size photo screen the photo list, asset folder and title of Gallery41706; the
 * folder ends in a slash so file names append directly.
 */
package com.talsalia.CardiganIdeas;

/** Shows a photo of Gallery41706 full-size. */
public class Gallery41706_Content extends PhotoContentActivity {
    public Gallery41706_Content() {
        super(R.array.Gallery41706_photo_files, "Gallery41706/gallery_5/", R.string.Gallery41706_activity_title);
    }
}
