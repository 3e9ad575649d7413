/*
 * A text button that looks pushed in while touched and draws its background in a chosen color. On
 * press, touch handling adds a dimension resource to the top padding. It removes that amount on
 * release or cancel, or when the finger leaves the view's bounds, and the currentlyClicked flag
 * keeps the amount from being removed twice in one press. The color comes from the inkingColor
 * attribute or from setInkingColor, which recolors the layers of the background state list. Text
 * is upper-cased by an input filter.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.seltarex.trueorfalse.core.R;

public class ShapeButton extends ClickButton {

    protected static final String TAG = "ShapeButton";

    /**
     * View bounds in parent coordinates, captured on each press.
     */
    private Rect rect;
    /**
     * True from a press until its padding shift is undone.
     */
    private boolean currentlyClicked;

    public ShapeButton(Context context) {
        super(context);
        init();
    }

    public ShapeButton(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.shapeButtonStyle);
    }

    public ShapeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // retrieve xml attributes
        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.ShapeButton, defStyle, 0);

        // Gray when unset. This must run before recycle() below.
        setInkingColor(a.getColor(
                R.styleable.ShapeButton_inkingColor,
                Color.GRAY));

        a.recycle();

        init();
    }

    protected void init(){
        // AllCaps upper-cases text set after it, so "ok" shows as "OK".
        setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        super.init();
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {

        final int left = getLeft();
        final int top = getTop();
        final int right = getRight();
        final int bottom = getBottom();
        // Pixel amount the content is pushed down while pressed, read from resources on every
        // event.
        final int pressedSpace = getContext().getResources().getDimensionPixelOffset(R.dimen.shapeButtonPressedSpace);

        int paddingTop = getPaddingTop();

        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                // Kept for MOVE, whose coordinates are view-local and are shifted by left and top
                // into the same parent space before the contains test.
                rect = new Rect(left, top, right, bottom);
                paddingTop += pressedSpace;
                currentlyClicked = true;
                break;

            // A parent that takes over the gesture cancels it; the press ends as on UP.
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Only undoes a shift that is still applied, so UP after the finger already slid
                // off does not lift the content a second time.
                if(currentlyClicked){
                    paddingTop -= pressedSpace;
                    currentlyClicked = false;
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if(currentlyClicked
                        && !rect.contains(left + (int)event.getX(), top + (int)event.getY())){
                    // With a zero offset nothing was shifted, so the press stays flagged until UP
                    // or CANCEL.
                    if(pressedSpace > 0){
                        paddingTop -= pressedSpace;
                        currentlyClicked = false;
                    }
                }
                break;
        }

        // Applied on every action; actions that changed nothing write back the same padding.
        setPadding(getPaddingLeft(), paddingTop, getPaddingRight(), getPaddingBottom());
        // The superclass still receives the event so click handling keeps working.
        return super.onTouchEvent(event);
    }

    /**
     * Requires the background to be a StateListDrawable whose pressed and unpressed items are
     * LayerDrawables of GradientDrawables, or the casts throw. In the unpressed item the top layer
     * (index 1) gets the color and the bottom layer (index 0) a darker shade. In the pressed item
     * layer 0 gets the plain color.
     */
    public void setInkingColor(int color){
        StateListDrawable stateDrawable = (StateListDrawable)getBackground();

        // Each channel is scaled to 80% and truncated, and alpha is dropped, so rgb(200, 100, 50)
        // becomes rgb(160, 80, 40).
        int colorDarker = Color.rgb((int)(Color.red(color) * 0.8), (int)(Color.green(color) * 0.8), (int)(Color.blue(color) * 0.8));

        // Switching the list's state makes getCurrent return that state's drawable, which is how
        // each state's layers are reached in turn.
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
