/*
 * Stand-in for com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener of the
 * bubble-navigation library (not served by the registry). This is not the library: only the
 * callback the app implements, written from its caller (MainActivity).
 */
package com.gauravk.bubblenavigation.listener;

import android.view.View;

public interface BubbleNavigationChangeListener {
    void onNavigationChanged(View view, int position);
}
