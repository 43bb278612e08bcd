/*
 * Stand-in for com.bluejamesbond.text.DocumentView of the TextJustify-Android library (not served
 * by the registry). This is not the library: a TextView whose text is justified between words
 * (the platform's JUSTIFICATION_MODE_INTER_WORD, Android 8.0 and up), written from its caller
 * (VideoDetailsActivity), which uses only setText and setVisibility.
 */
package com.bluejamesbond.text;

import android.content.Context;
import android.text.Layout;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.TextView;

public class DocumentView extends TextView {

    public DocumentView(Context context) {
        this(context, null);
    }

    public DocumentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
