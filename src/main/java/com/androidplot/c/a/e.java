package com.androidplot.c.a;

import com.androidplot.b_2;
import com.androidplot.c.s;
import com.androidplot.c.w;

public class e extends c {

    private b_2 a;

    public e(b_2 plot, s s, w fmt) {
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
