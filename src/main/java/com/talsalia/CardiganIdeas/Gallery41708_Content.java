/*
 * Gives the full-size photo screen the photo list, asset folder and title of Gallery41708; the
 * folder ends in a slash so file names append directly.
 */
package com.talsalia.CardiganIdeas;

/** Shows a photo of Gallery41708 full-size. */
public class Gallery41708_Content extends PhotoContentActivity {
    public Gallery41708_Content() {
        super(R.array.Gallery41708_photo_files, "Gallery41708/gallery_7/", R.string.Gallery41708_activity_title);
    }
}
