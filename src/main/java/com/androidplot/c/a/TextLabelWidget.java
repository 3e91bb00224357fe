package com.androidplot.c.a;

import android.graphics.Paint;

import com.androidplot.c.s;
import com.androidplot.c.w;

/**
 * Base of the text labels: getLabelPaint() gives the label's paint, getText() its text.
 */
public abstract class TextLabelWidget {

    private final s size;
    private final w layout;
    private final Paint paint = new Paint();

    public TextLabelWidget(s s, w fmt) {
        this.size = s;
        this.layout = fmt;
    }

    public Paint getLabelPaint() {
        return paint;
    }

    protected abstract String getText();
}
