/*
 * Holds a BitmapRegionDecoder for the map image and a viewport rectangle in map pixels.
 * setInputStream has to run before draw, and setViewportSize gives the viewport its size. Each
 * draw decodes only the part of the viewport lying on the map into a new bitmap, paints it at the
 * canvas origin over black, then recycles it.
 */
package com.seltarex.widget.mapview;

import android.graphics.Bitmap;
import android.graphics.BitmapRegionDecoder;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;

import java.io.IOException;
import java.io.InputStream;

/**
 * Keeps a viewport (in map pixels) on a large image and decodes only the region under it.
 */
public class BitmapRegionViewportStrategy {

	public interface OnDrawCompleteListener {
		void onDrawComplete(Canvas canvas, Rect viewport, MapView.TouchState touchState);
	}

	private BitmapRegionDecoder decoder;
	private int width;
	private int height;
	private final Rect viewport = new Rect();
	private final Rect region = new Rect();

	void setInputStream(InputStream is) throws IOException {
		decoder = BitmapRegionDecoder.newInstance(is, false);
		width = decoder.getWidth();
		height = decoder.getHeight();
	}

	int getWidth() {
		return width;
	}

	int getHeight() {
		return height;
	}

	Rect getViewport() {
		return viewport;
	}

	void setViewportSize(int w, int h) {
		// Keeps the top-left corner and resizes, then clamps again, since a larger viewport may
		// now reach past the right or bottom edge.
		viewport.right = viewport.left + w;
		viewport.bottom = viewport.top + h;
		setViewportOrigin(viewport.left, viewport.top);
	}

	/**
	 * The origin is clamped so the viewport stays on the map (at 0 where the map is smaller).
	 */
	void setViewportOrigin(int x, int y) {
		// With a map 1000 wide and a viewport 400 wide, x 800 clamps to 600 and x -50 to 0; with a
		// viewport 1200 wide, min gives -200 and max lifts it to 0.
		viewport.offsetTo(Math.max(0, Math.min(x, width - viewport.width())), Math.max(0, Math.min(y, height - viewport.height())));
	}

	void draw(Canvas canvas) {
		canvas.drawColor(Color.BLACK);
		// the viewport's left/top never lie outside the map, so the region starts at the canvas origin
		if (region.setIntersect(viewport, new Rect(0, 0, width, height))) {
			Bitmap bitmap = decoder.decodeRegion(region, null);
			canvas.drawBitmap(bitmap, 0, 0, null);
			// Freed right after drawing, so each frame holds at most one bitmap of viewport size.
			bitmap.recycle();
		}
	}
}
