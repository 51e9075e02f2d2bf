/*
 * Gives every screen the same creation order. The subclass builds its content view first, and then
 * the action bar's Up button is set from the subclass's parent check. Subclasses supply the
 * content view, the analytics title and type, and the flags read here and elsewhere.
 * setToolbarTitle applies a title only when the subclass's toolbar flag holds.
 */
package com.talsalia.CardiganIdeas;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base class of the app's screens. A screen sets its own content view and title; the action bar
 * shows the title when the screen enables the toolbar, and Up when the screen has a parent.
 */
public abstract class AndromoActivity extends Activity {

    /** Tells whether a screen has a parent screen, declared in the manifest, to go up to. */
    public static class MaterialChecker {
        /**
         * True only for an Activity whose manifest entry yields a parent intent; the style
         * argument is never read, and any other Context gives false.
         */
        public boolean isReachable(Context context, String style) {
            return context instanceof Activity && ((Activity) context).getParentActivityIntent() != null;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs inside super.onCreate, before a subclass's own onCreate code continues, so fields
        // it creates here, such as a view, are ready when the subclass goes on.
        setContentView();
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            // getActionBar is null when the theme has no action bar; Up is then simply not
            // offered.
            actionBar.setDisplayHomeAsUpEnabled(isParentReachable());
        }
    }

    /** Shows the title in the action bar when this screen enables the toolbar. */
    protected void setToolbarTitle(int titleId) {
        if (isToolbarEnabled()) {
            setTitle(titleId);
        }
    }

    /** Called when the screen's ads may be loaded after the content. */
    public void onDelayedAdLoad() {
    }

    protected abstract void setContentView();

    protected abstract String getActivityTitleForAnalytics();

    protected abstract String getActivityTypeForAnalytics();

    protected abstract boolean getHandleCustomWindowColor();

    public abstract String[] getParentClassNamesArray();

    protected abstract boolean isDetailActivity();

    protected abstract boolean isParentReachable();

    protected abstract boolean isToolbarEnabled();
}
