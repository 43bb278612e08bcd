/*
 * Stand-in for com.mancj.materialsearchbar.MaterialSearchBar of the MaterialSearchBar library
 * (not served by the registry). This is not the library: a plain search field written from its
 * caller (MainActivity) with the members it uses, plus the library's public openSearch,
 * closeSearch, isSearchOpened, getText, setText and getSearchEditText.
 *
 * Layout: a row with the navigation button (search icon while closed, back arrow while open) and
 * the EditText, and below it the suggestions, one TextView each.
 * - Touching or clicking the field, or the navigation button, opens the search: onSearchStateChanged(true).
 * - The navigation button while open closes it: onSearchStateChanged(false), then
 *   onButtonClicked(BUTTON_BACK); while closed it reports BUTTON_NAVIGATION.
 * - The keyboard's search action or Enter calls onSearchConfirmed(text of the field).
 * - setLastSuggestions shows up to setMaxSuggestionCount suggestions while the search is open;
 *   a tap on one puts it in the field.
 */
package com.mancj.materialsearchbar;

import android.content.Context;
import android.graphics.Color;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class MaterialSearchBar extends LinearLayout {

    /**
     * Only the navigation and back codes are defined here; the library also has BUTTON_SPEECH for
     * its speech button, which this stub does not have.
     */
    public static final int BUTTON_NAVIGATION = 2;
    public static final int BUTTON_BACK = 3;

    private final ImageView navButton;
    private final EditText searchEdit;
    private final LinearLayout suggestionsList;
    private OnSearchActionListener onSearchActionListener;
    private List suggestions = new ArrayList();
    private int maxSuggestionCount = 5;
    private boolean searchOpened;

    public MaterialSearchBar(Context context) {
        this(context, null);
    }

    /**
     * The attributes go only to LinearLayout, so the library's own search bar attributes, such as
     * its hint, are not read here; the hint and colours below are fixed instead.
     */
    public MaterialSearchBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        navButton = new ImageView(context);
        navButton.setImageResource(android.R.drawable.ic_menu_search);
        int padding = dp(12);
        navButton.setPadding(padding, padding, padding, padding);
        navButton.setOnClickListener(v -> {
            if (searchOpened) {
                closeSearch();
                if (onSearchActionListener != null) {
                    onSearchActionListener.onButtonClicked(BUTTON_BACK);
                }
            } else {
                openSearch();
                if (onSearchActionListener != null) {
                    onSearchActionListener.onButtonClicked(BUTTON_NAVIGATION);
                }
            }
        });
        row.addView(navButton, new LayoutParams(dp(48), dp(48)));

        searchEdit = new EditText(context);
        searchEdit.setHint("Поиск");
        searchEdit.setTextColor(Color.BLACK);
        searchEdit.setHintTextColor(Color.GRAY);
        searchEdit.setSingleLine(true);
        searchEdit.setInputType(InputType.TYPE_CLASS_TEXT);
        searchEdit.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        searchEdit.setBackground(null);
        searchEdit.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP && !searchOpened) {
                openSearch();
            }
            return false;
        });
        searchEdit.setOnClickListener(v -> openSearch());
        searchEdit.setOnEditorActionListener((v, actionId, event) -> {
            boolean enter = event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER
                    && event.getAction() == KeyEvent.ACTION_DOWN;
            if (actionId == EditorInfo.IME_ACTION_SEARCH || enter) {
                if (onSearchActionListener != null) {
                    onSearchActionListener.onSearchConfirmed(searchEdit.getText());
                }
                return true;
            }
            return false;
        });
        row.addView(searchEdit, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));

        suggestionsList = new LinearLayout(context);
        suggestionsList.setOrientation(VERTICAL);
        suggestionsList.setBackgroundColor(Color.WHITE);
        suggestionsList.setVisibility(GONE);
        addView(suggestionsList, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnSearchActionListener(OnSearchActionListener onSearchActionListener) {
        this.onSearchActionListener = onSearchActionListener;
    }

    public void setMaxSuggestionCount(int maxSuggestionCount) {
        this.maxSuggestionCount = maxSuggestionCount;
        showSuggestions();
    }

    public void setLastSuggestions(List suggestions) {
        this.suggestions = new ArrayList(suggestions);
        showSuggestions();
    }

    public List getLastSuggestions() {
        return suggestions;
    }

    public void openSearch() {
        if (searchOpened) {
            return;
        }
        searchOpened = true;
        navButton.setImageResource(android.R.drawable.ic_menu_revert);
        if (onSearchActionListener != null) {
            onSearchActionListener.onSearchStateChanged(true);
        }
        showSuggestions();
    }

    public void closeSearch() {
        if (!searchOpened) {
            return;
        }
        searchOpened = false;
        navButton.setImageResource(android.R.drawable.ic_menu_search);
        searchEdit.clearFocus();
        showSuggestions();
        if (onSearchActionListener != null) {
            onSearchActionListener.onSearchStateChanged(false);
        }
    }

    public boolean isSearchOpened() {
        return searchOpened;
    }

    public String getText() {
        return searchEdit.getText().toString();
    }

    public void setText(String text) {
        searchEdit.setText(text);
    }

    public EditText getSearchEditText() {
        return searchEdit;
    }

    private void showSuggestions() {
        suggestionsList.removeAllViews();
        int count = Math.min(maxSuggestionCount, suggestions.size());
        for (int i = 0; i < count; i++) {
            final String suggestion = String.valueOf(suggestions.get(i));
            TextView item = new TextView(getContext());
            item.setText(suggestion);
            item.setTag(suggestion);
            item.setTextColor(Color.DKGRAY);
            item.setPadding(dp(56), dp(12), dp(16), dp(12));
            item.setOnClickListener(v -> {
                searchEdit.setText(suggestion);
                searchEdit.setSelection(suggestion.length());
            });
            suggestionsList.addView(item, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        suggestionsList.setVisibility(searchOpened && count > 0 ? VISIBLE : GONE);
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnSearchActionListener {
        void onSearchStateChanged(boolean enabled);

        void onSearchConfirmed(CharSequence text);

        void onButtonClicked(int buttonCode);
    }
}
