/*
 * Abstract base for plot widgets that keeps the Plot it was built with. b(canvas, rect, options)
 * saves the canvas, clips it to rect, calls the subclass's a(canvas, rect, options), and restores
 * in finally so that an exception still undoes the clip. a() asks the plot for a value keyed by
 * this widget's runtime class.
 */
package com.androidplot.c;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.Region;

import com.androidplot.Plot;

public abstract class Widget {

    private Plot plot;

    public Widget(Plot plot) {
        this.plot = plot;
    }

    public void a(Canvas canvas, RectF rect) {
        b(canvas, rect);
    }

    protected abstract void a(Canvas canvas, RectF rect, g options);

    public void a(Canvas canvas, RectF rect, com.androidplot.xy.p p) {
        canvas.drawRect(rect, p.a());
    }

    public abstract void b(Canvas canvas, RectF rect);

    public void b(Canvas canvas, RectF rect, g options)  {
        try {
            canvas.save(Canvas.MATRIX_SAVE_FLAG |
                    Canvas.CLIP_SAVE_FLAG |
                    Canvas.HAS_ALPHA_LAYER_SAVE_FLAG |
                    Canvas.FULL_COLOR_LAYER_SAVE_FLAG|
                    Canvas.CLIP_TO_LAYER_SAVE_FLAG);
            canvas.clipRect(rect, Region.Op.INTERSECT);

            a(canvas, rect, options);
        } finally {
            canvas.restore();
        }
    }

    public o a() {
        return plot.a(this.getClass());
    }
}
