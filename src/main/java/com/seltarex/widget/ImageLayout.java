/*
 * A frame layout that takes a required background image and sizes itself to the largest copy of
 * that image fitting the offered space at the image's aspect ratio. Children are placed inside a
 * sub-rectangle given as fractions of its own width and height. onMeasure sets that size and
 * measures every child to exactly the sub-rectangle. onLayout then repositions the children within
 * it using FrameLayout's gravity and margin rules. The image and the four fractions come from XML
 * attributes, and setDrawable triggers a new measure for a new image.
 */
package com.seltarex.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.seltarex.R;

/**
 * A layout which displays a scaled background image
 * and sub layouts which align to the background
 * proportionally.
 */
public class ImageLayout extends FrameLayout{

	private Drawable drawable;
	/**
	 * Fraction of the layout width where the child area starts, such as 0.1; the other three
	 * fractions work the same way along their own axis.
	 */
	private float relativePosLeft;
	private float relativePosTop;
	private float relativePosRight;
	private float relativePosBottom;

	public ImageLayout(Context context, AttributeSet attrs) {
		super(context, attrs);

		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ImageLayout);
		
		// All five attributes are mandatory; a missing one stops inflation with a RuntimeException
		// naming it.
		if(!ta.hasValue(R.styleable.ImageLayout_drawable)){
			throw new RuntimeException("Attribute missing: drawable");
		}
		drawable = ta.getDrawable(R.styleable.ImageLayout_drawable);

		if(!ta.hasValue(R.styleable.ImageLayout_relativePositionLeft)){
			throw new RuntimeException("Attribute missing: positionLeft");
		}
		relativePosLeft = ta.getFloat(R.styleable.ImageLayout_relativePositionLeft, 0f);

		if(!ta.hasValue(R.styleable.ImageLayout_relativePositionTop)){
			throw new RuntimeException("Attribute missing: positionTop");
		}
		relativePosTop = ta.getFloat(R.styleable.ImageLayout_relativePositionTop, 0f);

		if(!ta.hasValue(R.styleable.ImageLayout_relativePositionRight)){
			throw new RuntimeException("Attribute missing: positionRight");
		}
		relativePosRight = ta.getFloat(R.styleable.ImageLayout_relativePositionRight, 0f);

		if(!ta.hasValue(R.styleable.ImageLayout_relativePositionBottom)){
			throw new RuntimeException("Attribute missing: positionBottom");
		}
		relativePosBottom = ta.getFloat(R.styleable.ImageLayout_relativePositionBottom, 0f);
		
		ta.recycle();
		initView();
	}
	
	private void initView(){
		setBackgroundDrawable(drawable);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Only the sizes are used, but an unspecified side, as in a scrolling container, sets no
		// bound.
		int wOld = MeasureSpec.getSize(widthMeasureSpec);
		int hOld = MeasureSpec.getSize(heightMeasureSpec);

		// The image needs positive intrinsic dimensions. Each factor is how far that side could
		// grow.
		float maxScaleX = Float.valueOf(wOld) / Float.valueOf(drawable.getIntrinsicWidth());
		float maxScaleY = Float.valueOf(hOld) / Float.valueOf(drawable.getIntrinsicHeight());
		// When one side is unbounded its factor copies the other's, so only the bounded side
		// limits the size. When both are unbounded, both use the width.
		if(MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) maxScaleY = maxScaleX;
		if(MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) maxScaleX = maxScaleY;

		// The smaller factor keeps the aspect ratio: a 200x100 image offered 400x400 gives factors
		// 2 and 4, so scale 2 and a 400x200 layout.
		float maxScale = maxScaleX < maxScaleY ? maxScaleX : maxScaleY;

		int wNew = (int) (drawable.getIntrinsicWidth() * maxScale);
		int hNew = (int) (drawable.getIntrinsicHeight() * maxScale);

        // With left 0.1 and right 0.9 in a 400-wide layout, children get exactly 360 - 40 = 320
        // pixels.
        int wChild = (int) (wNew * relativePosRight - wNew * relativePosLeft);
        int hChild = (int) (hNew * relativePosBottom - hNew * relativePosTop);

        // OR-ing EXACTLY with a size gives the same spec as MeasureSpec.makeMeasureSpec for sizes
        // that fit in the size bits.
        measureChildren(MeasureSpec.EXACTLY | wChild, MeasureSpec.EXACTLY | hChild);

		setMeasuredDimension(wNew, hNew);
	}

	/**
	 * Positions the child views inside the layout, proportionally to the background image's positions.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout places the children first. Each visible child is then laid out again below,
        // so its final position is the one computed here.
        super.onLayout(changed, left, top, right, bottom);

        final int count = getChildCount();

        final int parentWidth = right - left;
        final int parentHeight = bottom - top;

        // Padding shrinks the child area inward from the fractional box, not from the layout's
        // edges.
        final int parentLeft = (int)(parentWidth * relativePosLeft) + getPaddingLeft();
        final int parentRight = (int)(parentWidth * relativePosRight) - getPaddingRight();

        final int parentTop = (int)(parentHeight * relativePosTop) + getPaddingTop();
        final int parentBottom = (int)(parentHeight * relativePosBottom) - getPaddingBottom();

        for (int i = 0; i < count; i++) {
            final View child = getChildAt(i);
            if (child.getVisibility() != GONE) {
                final LayoutParams lp = (LayoutParams) child.getLayoutParams();

                final int width = child.getMeasuredWidth();
                final int height = child.getMeasuredHeight();

                int childLeft;
                int childTop;
                int gravity = lp.gravity;
                // Without a gravity set, this falls back to top-left as FrameLayout does.
                if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) {
                    gravity = Gravity.TOP | Gravity.LEFT;
                }

                switch (gravity & Gravity.HORIZONTAL_GRAVITY_MASK) {
                    case Gravity.CENTER_HORIZONTAL:
                        // Example: a box from 40 to 360 and a 320-wide child with no margins gives
                        // (320 - 320) / 2 + 40 = 40.
                        childLeft = (parentRight - parentLeft - width) / 2 +
                        parentLeft + lp.leftMargin - lp.rightMargin;
                        break;

                    case Gravity.RIGHT:
                        childLeft = parentRight - width - lp.rightMargin;
                        break;

                    case Gravity.LEFT:
                    default:
                        childLeft = parentLeft + lp.leftMargin;
                        break;
                }

                switch (gravity & Gravity.VERTICAL_GRAVITY_MASK) {
                    case Gravity.CENTER_VERTICAL:
                        childTop = (parentBottom - parentTop - height) / 2 +
                        parentTop + lp.topMargin - lp.bottomMargin;
                        break;

                    case Gravity.BOTTOM:
                        childTop = parentBottom - height - lp.bottomMargin;
                        break;

                    case Gravity.TOP:
                    default:
                        childTop = parentTop + lp.topMargin;
                        break;
                }

                child.layout(childLeft, childTop, childLeft + width, childTop + height);
            }
        }
	}
	
	public void setDrawable(Drawable drawable){
		this.drawable = drawable;
		setBackgroundDrawable(drawable);
        // The measured size depends on the image's intrinsic size, so a layout pass is requested
        // along with the redraw.
        this.requestLayout();
        this.invalidate();
	}

    public float getRelativePosLeft() {
        return relativePosLeft;
    }

    public float getRelativePosTop() {
        return relativePosTop;
    }

    public float getRelativePosRight() {
        return relativePosRight;
    }

    public float getRelativePosBottom() {
        return relativePosBottom;
    }
}
