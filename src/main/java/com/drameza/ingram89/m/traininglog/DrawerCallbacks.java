package com.drameza.ingram89.m.traininglog;

/**
 * Callbacks interface for navigation drawer item selection.
 */
public interface DrawerCallbacks {
    /**
     * Called when an item in the navigation drawer is selected.
     */
    void onNavigationDrawerItemSelected(int position);

}
