package com.androidplot.c.a;

import com.androidplot.Plot;
import com.androidplot.c.s;
import com.androidplot.c.w;

public class TitleWidget extends TextLabelWidget {

    private Plot a;

    public TitleWidget(Plot plot, s s, w fmt) {
        super(s, fmt);
        this.a = plot;
        // Sets text size 14 on the object from c(); a() returns the title of the plot passed in.
        c().setTextSize(14f);
    }

    @Override
    protected final String a() {
        return a.getTitle();
    }
}
