/*
 * Links surface and touch events to the viewport strategy: surfaceChanged sizes the viewport to
 * the surface, a drag moves its origin, and every change asks for a frame. A frame draws the
 * decoded region, then passes the canvas, viewport and current touch state to the draw-complete
 * listener before posting. The touch state goes from PRESSED on down to DRAGGING once past the
 * slop, and back to UNTOUCHED on up or cancel.
 */
package com.seltarex.widget.mapview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewConfiguration;

import java.io.IOException;
import java.io.InputStream;

/**
 * Shows a large map at its own size and pans it on drag; a tap is reported as a click.
 * Frames are drawn on the UI thread through the surface holder; requests are merged into one
 * posted frame, so a frame uses the latest viewport.
 */
public class MapView extends SurfaceView implements SurfaceHolder.Callback {

	public enum TouchState {
		UNTOUCHED, PRESSED, DRAGGING
	}

	private final BitmapRegionViewportStrategy strategy = new BitmapRegionViewportStrategy();
	private final int touchSlop;
	private BitmapRegionViewportStrategy.OnDrawCompleteListener onDrawCompleteListener;
	private TouchState touchState = TouchState.UNTOUCHED;
	private float downX;
	private float downY;
	private final Point downOrigin = new Point();
	private boolean framePending;

	private final Runnable frame = new Runnable() {
		@Override
		public void run() {
			// Cleared first, so a request made while this frame runs schedules another one.
			framePending = false;
			SurfaceHolder holder = getHolder();
			Canvas canvas = holder.lockCanvas();
			// null while there is no surface
			if (canvas != null) {
				strategy.draw(canvas);
				// Called on every drawn frame, so the listener has to be set before the first
				// surface change or viewport change.
				onDrawCompleteListener.onDrawComplete(canvas, strategy.getViewport(), touchState);
				holder.unlockCanvasAndPost(canvas);
			}
		}
	};

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		getHolder().addCallback(this);
	}

	public void setInputStream(InputStream is) throws IOException {
		strategy.setInputStream(is);
	}

	public int getOriginalWidth() {
		return strategy.getWidth();
	}

	public int getOriginalHeight() {
		return strategy.getHeight();
	}

	/**
	 * Map pixels per screen pixel; the map is shown at its own size.
	 */
	public float getZoom() {
		return 1f;
	}

	public void setViewportOrigin(Point origin) {
		strategy.setViewportOrigin(origin.x, origin.y);
		requestFrame();
	}

	public void setOnDrawCompleteListener(BitmapRegionViewportStrategy.OnDrawCompleteListener listener) {
		onDrawCompleteListener = listener;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		strategy.setViewportSize(width, height);
		requestFrame();
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				downX = x;
				downY = y;
				// The origin at touch down is the base for the whole drag, so each move sets an
				// absolute position instead of adding steps.
				downOrigin.set(strategy.getViewport().left, strategy.getViewport().top);
				touchState = TouchState.PRESSED;
				break;
			case MotionEvent.ACTION_MOVE:
				// still a tap while the finger stays within the touch slop
				if (touchState == TouchState.DRAGGING || Math.hypot(x - downX, y - downY) > touchSlop) {
					touchState = TouchState.DRAGGING;
					// The map follows the finger: with origin 100 and down at x 300, a finger at
					// 250 gives origin 150.
					strategy.setViewportOrigin((int) (downOrigin.x + downX - x), (int) (downOrigin.y + downY - y));
					requestFrame();
				}
				break;
			case MotionEvent.ACTION_UP:
				// Only a press that never became a drag counts as a click.
				if (touchState == TouchState.PRESSED) {
					performClick();
				}
				// fall through
			case MotionEvent.ACTION_CANCEL:
				touchState = TouchState.UNTOUCHED;
				// Redraws so that the listener sees UNTOUCHED once the touch ends.
				requestFrame();
				break;
		}
		// Taking every event, down included, keeps the rest of the gesture coming to this view.
		return true;
	}

	private void requestFrame() {
		if (!framePending) {
			framePending = true;
			// Many requests before the posted frame runs, such as a burst of moves, give a single
			// draw.
			post(frame);
		}
	}
}
