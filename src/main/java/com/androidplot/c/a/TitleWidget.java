package com.androidplot.c.a;

import com.androidplot.Plot;
import com.androidplot.c.s;
import com.androidplot.c.w;

public class TitleWidget extends TextLabelWidget {

    private Plot plot;

    public TitleWidget(Plot plot, s s, w fmt) {
        super(s, fmt);
        this.plot = plot;
        // Sets text size 14 on the label's paint; getText() returns the title of the plot passed in.
        getLabelPaint().setTextSize(14f);
    }

    @Override
    protected final String getText() {
        return plot.getTitle();
    }
}
