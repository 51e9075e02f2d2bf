/*
 * Gives the full-size photo screen the photo list, asset folder and title of Gallery41704; the
 * folder ends in a slash so file names append directly.
 */
package com.talsalia.CardiganIdeas;

/** Shows a photo of Gallery41704 full-size. */
public class Gallery41704_Content extends PhotoContentActivity {
    public Gallery41704_Content() {
        super(R.array.Gallery41704_photo_files, "Gallery41704/gallery_3/", R.string.Gallery41704_activity_title);
    }
}
