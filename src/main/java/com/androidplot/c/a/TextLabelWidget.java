package com.androidplot.c.a;

import android.graphics.Paint;

import com.androidplot.c.s;
import com.androidplot.c.w;

/**
 * Base of the text labels: c() gives the label's paint, a() its text.
 */
public abstract class TextLabelWidget {

    private final s size;
    private final w layout;
    private final Paint paint = new Paint();

    public TextLabelWidget(s s, w fmt) {
        this.size = s;
        this.layout = fmt;
    }

    public Paint c() {
        return paint;
    }

    protected abstract String a();
}
