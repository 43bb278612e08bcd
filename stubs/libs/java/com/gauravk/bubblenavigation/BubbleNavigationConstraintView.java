/*
 * Stand-in for com.gauravk.bubblenavigation.BubbleNavigationConstraintView of the
 * bubble-navigation library (not served by the registry). This is not the library: a plain
 * horizontal bar written from its caller (MainActivity) with only the members it uses.
 *
 * Items: the children given in XML, or, when the XML gives none, the app's five items made here:
 * 0 "Фильмы", 1 "Сериалы", 2 "Поиск", 3 "Избранное", and 4, a hidden item that MainActivity
 * marks for the drawer-only screens (history, top 250) so that no visible tab is active.
 * Each made item is a TextView tagged "bubble_item_<position>".
 * A tap on an inactive item makes it active and calls the listener (a tap on the active item
 * does nothing, as in the library); setCurrentActiveItem only marks an item.
 */
package com.gauravk.bubblenavigation;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gauravk.bubblenavigation.listener.BubbleNavigationChangeListener;

public class BubbleNavigationConstraintView extends LinearLayout implements View.OnClickListener {

    private static final String[] DEFAULT_TITLES = {"Фильмы", "Сериалы", "Поиск", "Избранное", ""};
    private static final int ACTIVE_BACKGROUND = Color.parseColor("#E53935");
    private static final int ACTIVE_TEXT = Color.WHITE;
    private static final int INACTIVE_TEXT = Color.parseColor("#9E9E9E");

    private BubbleNavigationChangeListener navigationChangeListener;
    private int currentActiveIndex = 0;

    public BubbleNavigationConstraintView(Context context) {
        this(context, null);
    }

    public BubbleNavigationConstraintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 0) {
            for (int i = 0; i < DEFAULT_TITLES.length; i++) {
                TextView item = new TextView(getContext());
                item.setText(DEFAULT_TITLES[i]);
                item.setTag("bubble_item_" + i);
                item.setId(View.generateViewId());
                item.setGravity(Gravity.CENTER);
                item.setSingleLine(true);
                item.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                int padding = dp(8);
                item.setPadding(dp(2), padding, dp(2), padding);
                LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f);
                params.setMargins(dp(4), dp(4), dp(4), dp(4));
                addView(item, params);
                if (i == 4) {
                    item.setVisibility(GONE);
                }
            }
        }
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setClickable(true);
            getChildAt(i).setOnClickListener(this);
        }
        updateItems();
    }

    public void setNavigationChangeListener(BubbleNavigationChangeListener navigationChangeListener) {
        this.navigationChangeListener = navigationChangeListener;
    }

    public int getCurrentActiveItemPosition() {
        return currentActiveIndex;
    }

    /** Marks the item at position as the active one; the listener is not called. */
    public void setCurrentActiveItem(int position) {
        if (position < 0 || position >= getChildCount()) {
            return;
        }
        currentActiveIndex = position;
        updateItems();
    }

    @Override
    public void onClick(View v) {
        int changedIndex = indexOfChild(v);
        if (changedIndex < 0 || changedIndex == currentActiveIndex) {
            return;
        }
        currentActiveIndex = changedIndex;
        updateItems();
        if (navigationChangeListener != null) {
            navigationChangeListener.onNavigationChanged(v, currentActiveIndex);
        }
    }

    private void updateItems() {
        for (int i = 0; i < getChildCount(); i++) {
            View item = getChildAt(i);
            boolean active = i == currentActiveIndex;
            item.setSelected(active);
            if (active) {
                GradientDrawable bubble = new GradientDrawable();
                bubble.setColor(ACTIVE_BACKGROUND);
                bubble.setCornerRadius(dp(20));
                item.setBackground(bubble);
            } else {
                item.setBackground(null);
            }
            if (item instanceof TextView) {
                ((TextView) item).setTextColor(active ? ACTIVE_TEXT : INACTIVE_TEXT);
            }
        }
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}
