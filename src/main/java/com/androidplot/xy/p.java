package com.androidplot.xy;

import android.graphics.Paint;

/**
 * A fill: a() gives its paint.
 */
public class p {

    private final Paint a = new Paint();

    public Paint a() {
        return a;
    }
}
