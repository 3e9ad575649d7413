/*
 * An image button with the same pressed-in behavior and background coloring as the text shape
 * button, without its text filter. Each press adds a dimension resource to the top padding, so the
 * image drops. Release, cancel, or leaving the bounds takes the amount away again, once per press,
 * guarded by currentlyClicked. The inkingColor attribute, read through the ShapeButton styleable,
 * or setInkingColor sets the colors of the background state list.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.seltarex.trueorfalse.core.R;

public class ShapeImageButton extends ClickImageButton {

    protected static final String TAG = "ShapeButton";

    /**
     * Parent-coordinate bounds recorded at ACTION_DOWN.
     */
    private Rect rect;
    /**
     * Set while the press offset is applied to the padding.
     */
    private boolean currentlyClicked;

    public ShapeImageButton(Context context) {
        super(context);
        init();
    }

    public ShapeImageButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.shapeButtonStyle);
    }

    public ShapeImageButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // retrieve xml attributes
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ShapeButton, defStyle, 0);

        // Defaulting to gray. Must be read before recycle().
        setInkingColor(a.getColor(
                R.styleable.ShapeButton_inkingColor,
                Color.GRAY));

        a.recycle();

        init();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        final int left = getLeft();
        final int top = getTop();
        final int right = getRight();
        final int bottom = getBottom();
        // Pixels the image moves down while pressed, looked up again for every event.
        final int pressedSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.shapeButtonPressedSpace);

        int paddingTop = getPaddingTop();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // MOVE positions are relative to the view, so they get left and top added before
                // being tested against these parent-space bounds.
                rect = new Rect(left, top, right, bottom);
                paddingTop += pressedSpace;
                currentlyClicked = true;
                break;

            // A parent that takes over the gesture cancels it; the press ends as on UP.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // The flag ensures the offset is only subtracted if it is still in place.
                if(currentlyClicked){
                    paddingTop -= pressedSpace;
                    currentlyClicked = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(currentlyClicked
                        && !rect.contains(left + (int)event.getX(), top + (int)event.getY())){
                    // A zero offset leaves the press flagged; UP or CANCEL ends it.
                    if(pressedSpace > 0){
                        paddingTop -= pressedSpace;
                        currentlyClicked = false;
                    }
                }
                break;
        }

        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
        // Passing the event on keeps click and pressed-state handling from the superclass.
        return super.onTouchEvent(event);
    }

    /**
     * The background must be a StateListDrawable holding LayerDrawables made of GradientDrawables,
     * or a cast fails. Unpressed: index 1 gets the color and index 0 a shade at 80% brightness.
     * Pressed: index 0 gets the color itself.
     */
    public void setInkingColor(int color){
        StateListDrawable stateDrawable = (StateListDrawable)getBackground();

        // Truncated 80% of each channel, fully opaque: rgb(100, 150, 250) gives rgb(80, 120, 200).
        int colorDarker = Color.rgb((int)(Color.red(color) * 0.8), (int)(Color.green(color) * 0.8), (int)(Color.blue(color) * 0.8));

        // Selecting a state first lets getCurrent hand back the layers drawn for it.
        stateDrawable.setState(new int[]{-android.R.attr.state_pressed});
        LayerDrawable layerDrawable = (LayerDrawable) stateDrawable.getCurrent();
        GradientDrawable gradient = (GradientDrawable)layerDrawable.getDrawable(1);
        gradient.setColor(color);
        gradient = (GradientDrawable)layerDrawable.getDrawable(0);
        gradient.setColor(colorDarker);

        stateDrawable.setState(new int[]{android.R.attr.state_pressed});
        layerDrawable = (LayerDrawable) stateDrawable.getCurrent();
        gradient = (GradientDrawable)layerDrawable.getDrawable(0);
        gradient.setColor(color);
    }
}
