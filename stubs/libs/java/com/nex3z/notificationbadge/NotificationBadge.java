/*
 * Stand-in for com.nex3z.notificationbadge.NotificationBadge of the notification-badge library
 * (not served by the registry). This is not the library: a plain round TextView written from its
 * callers with only setNumber. It stays hidden until a number other than 0 is set and hides again
 * for 0.
 */
package com.nex3z.notificationbadge;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class NotificationBadge extends TextView {

    public NotificationBadge(Context context) {
        this(context, null);
    }

    public NotificationBadge(Context context, AttributeSet attrs) {
        super(context, attrs);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(Color.parseColor("#E53935"));
        setBackground(circle);
        setTextColor(Color.WHITE);
        setGravity(Gravity.CENTER);
        setIncludeFontPadding(false);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textSize") == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        int padding = Math.round(2 * getResources().getDisplayMetrics().density);
        setPadding(padding, padding, padding, padding);
        setVisibility(INVISIBLE);
    }

    public void setNumber(int number) {
        if (number == 0) {
            setText("");
            setVisibility(INVISIBLE);
        } else {
            setText(String.valueOf(number));
            setVisibility(VISIBLE);
        }
    }
}
