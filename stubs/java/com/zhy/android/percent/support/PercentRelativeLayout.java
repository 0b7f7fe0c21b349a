/*
 * Stand-in for the percent-support library's PercentRelativeLayout, which no registry serves:
 * a plain RelativeLayout (constructors only).
 */
package com.zhy.android.percent.support;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Percent attributes are ignored, unlike the library's layout.
 */
public class PercentRelativeLayout extends RelativeLayout {

    public PercentRelativeLayout(Context context) {
        super(context);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PercentRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
