/*
 * Robolectric tests that draw widgets into a real 40 x 40 bitmap and read the pixels back. They
 * cover the clip and restore around a widget's draw, including when the draw throws, the paint
 * fill of a rect, the one value a plot keeps per widget class, and the title label's text and
 * size.
 */
package com.androidplot.c.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;

import com.androidplot.Plot;
import com.androidplot.c.g;
import com.androidplot.c.s;
import com.androidplot.c.w;
import com.androidplot.xy.p;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WidgetTest {

    /** A widget that paints its whole canvas, or throws when told to. */
    static class Fill extends com.androidplot.c.Widget {
        boolean fail;

        Fill(Plot plot) {
            super(plot);
        }

        @Override
        protected void a(Canvas canvas, RectF rect, g options) {
            // drawColor covers the whole canvas, so only the widget's clip limits the blue.
            // Throwing after drawing shows that the restore still runs.
            canvas.drawColor(Color.BLUE);
            if (fail) {
                throw new IllegalStateException("draw failed");
            }
        }

        @Override
        public void b(Canvas canvas, RectF rect) {
            b(canvas, rect, new g());
        }
    }

    private final Plot plot = new Plot("Spectrum");
    private final Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
    private final Canvas canvas = new Canvas(bitmap);

    @Test
    public void widgetDrawsClippedToItsRectAndRestoresTheCanvas() {
        Fill widget = new Fill(plot);
        int saves = canvas.getSaveCount();
        // a goes through b to the clipped draw, so only the rect 10..20 turns blue: (15, 15) is
        // blue and (25, 25) stays 0, fully transparent.
        widget.a(canvas, new RectF(10, 10, 20, 20));
        assertEquals(Color.BLUE, bitmap.getPixel(15, 15));
        assertEquals(0, bitmap.getPixel(25, 25));
        assertEquals(saves, canvas.getSaveCount());

        widget.fail = true;
        try {
            widget.b(canvas, new RectF(0, 0, 5, 5), new g());
            fail("the widget's failure is not passed on");
        } catch (IllegalStateException expected) {
            assertEquals(saves, canvas.getSaveCount());
        }
        // The failed draw was clipped to 0..5, so green reaching (30, 30) shows that clip was
        // undone.
        canvas.drawColor(Color.GREEN);
        assertEquals(Color.GREEN, bitmap.getPixel(30, 30));
    }

    @Test
    public void widgetFillsWithPaintAndKeepsOneValuePerClass() {
        Fill widget = new Fill(plot);
        p fill = new p();
        fill.a().setColor(Color.RED);
        // The rect fill paints red only inside 0..10.
        widget.a(canvas, new RectF(0, 0, 10, 10), fill);
        assertEquals(Color.RED, bitmap.getPixel(5, 5));
        assertEquals(0, bitmap.getPixel(15, 15));

        assertSame(plot.a(Fill.class), widget.a());
        // A second Fill on the same plot gets the same value, because the plot keys values by
        // class, not by widget.
        assertSame(widget.a(), new Fill(plot).a());
        assertNotSame(widget.a(), plot.a(TitleWidget.class));
    }

    @Test
    public void titleShowsThePlotTitleAtSize14() {
        TitleWidget title = new TitleWidget(plot, new s(), new w());
        // getText is protected; it is reachable here because the test shares TitleWidget's
        // package.
        assertEquals("Spectrum", title.getText());
        assertEquals(14f, title.getLabelPaint().getTextSize(), 0f);
    }
}
