package com.androidplot;

import com.androidplot.c.o;

import java.util.HashMap;
import java.util.Map;

/**
 * The plot: a title, and one o for each widget class that asks for it.
 */
public class Plot {

    private final String title;
    private final Map<Class, o> a = new HashMap<Class, o>();

    public Plot(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public o a(Class widgetClass) {
        o value = a.get(widgetClass);
        if (value == null) {
            value = new o();
            a.put(widgetClass, value);
        }
        return value;
    }
}
