/*
 * Stand-in for com.mancj.materialsearchbar.SimpleOnSearchActionListener of the MaterialSearchBar
 * library (not served by the registry). This is not the library: the adapter class with empty
 * defaults that MainActivity extends.
 */
package com.mancj.materialsearchbar;

public class SimpleOnSearchActionListener implements MaterialSearchBar.OnSearchActionListener {

    @Override
    public void onSearchStateChanged(boolean enabled) {
    }

    @Override
    public void onSearchConfirmed(CharSequence text) {
    }

    @Override
    public void onButtonClicked(int buttonCode) {
    }
}
