/*
 * Callback from the photo index to its screen, carrying the adapter position of the tapped entry.
 */
package com.talsalia.CardiganIdeas;

/** Receives the position of the photo index entry that the user has tapped. */
public interface ItemClickListener {
    void openContentActivity(int position);
}
