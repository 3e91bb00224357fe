/*
 * Holds a tile's rectangle and label and hit-tests points against it. containsPoint counts points
 * on the edges as inside; for bounds (10,20)-(50,60), both (50,60) and (10,20) hit.
 */
package com.elvevio.endlesstiles;

import android.graphics.Bitmap;
import android.graphics.RectF;

public class Tile {
		
	private RectF bounds;
	private String label;
	private Bitmap bitmap;
	
	public Tile(RectF bounds, String label) {
		this.bounds = bounds;
		this.label = label;
	}
	public RectF getBounds() {
		return bounds;
	}
	public void setBounds(RectF bounds) {
		this.bounds = bounds;
	}
	public boolean containsPoint(int x, int y) {
		if (x >= bounds.left &&
			x <= bounds.left + bounds.width() &&
			y >= bounds.top  &&
			y <= bounds.bottom) return true;
		return false;		
	}
	public String getLabel() {
		return label;
	}
	public Bitmap getBitmap() {
		return bitmap;
	}
}
