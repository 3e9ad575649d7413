/*
 * Draws a player's band as one filled path: a rectangle whose top edge is lowered by the triangle
 * height, with a triangle rising from its middle to the view's top. The setters and rotate only
 * store a value and invalidate, so onDraw reads all state at once. In the colour choice, finish
 * beats everything else, and win counts only while paused. Once a score is set, it stays drawn in
 * white inside the band until the view is dropped.
 */
package com.seltarex.trueorfalse.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.widget.RelativeLayout;

import com.seltarex.trueorfalse.TrueOrFalse;
import com.seltarex.trueorfalse.layout.QuizMultiLayout;

/**
 * A player's field of the two-player quiz: a band with a triangle pointing at the statements. Its
 * colour tells playing, round won or lost (paused) and match over; at the end it shows the score.
 */
public class AnswerButtonContainer extends RelativeLayout {

    private static final float TRIANGLE = 0.0862f;
    private static final int COLOR_PLAYING = 0xFF1B4A73;
    private static final int COLOR_WON = 0xFF56993B;
    private static final int COLOR_LOST = 0xFFB33930;
    private static final int COLOR_FINISHED = 0xFF333333;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();
    private boolean pause;
    private boolean win;
    private boolean finish;
    private String score;
    private int degrees;

    public AnswerButtonContainer(Context context) {
        super(context);
        // ViewGroups skip onDraw by default; without this call the band would never be painted.
        setWillNotDraw(false);
        paint.setTypeface(TrueOrFalse.getInstance().getTypefaceAvenirNextBold());
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * A fixed share of QuizMultiLayout's field height, so it is known before layout.
     */
    public int getPxTriangleHeight() {
        // Rounds to the nearest pixel: with a field height of 1000 px, 86.2 + 0.5 truncates to 86.
        return (int) (TRIANGLE * QuizMultiLayout.getPxHeightButtonsField() + 0.5f);
    }

    /**
     * Turns the band and score only: QuizMultiLayout places and turns the buttons itself.
     */
    public void rotate(int degrees) {
        this.degrees = degrees;
        invalidate();
    }

    public void setPause(boolean pause) {
        this.pause = pause;
        invalidate();
    }

    public void setWin(boolean win) {
        this.win = win;
        invalidate();
    }

    public void setFinish(boolean finish) {
        this.finish = finish;
        invalidate();
    }

    public void setScore(int own, int other) {
        score = own + ":" + other;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        float t = getPxTriangleHeight();
        canvas.save();
        // Turning the canvas about the centre turns the drawing without moving the view's bounds;
        // the restore below keeps the children's drawing unturned.
        canvas.rotate(degrees, w / 2, h / 2);
        path.reset();
        path.moveTo(0, t);
        path.lineTo(w / 2 - t, t);
        path.lineTo(w / 2, 0);
        path.lineTo(w / 2 + t, t);
        path.lineTo(w, t);
        path.lineTo(w, h);
        path.lineTo(0, h);
        path.close();
        // For example, finish false, pause true and win false gives COLOR_LOST; with pause false,
        // win is ignored.
        paint.setColor(finish ? COLOR_FINISHED : !pause ? COLOR_PLAYING : win ? COLOR_WON : COLOR_LOST);
        canvas.drawPath(path, paint);
        if (score != null) {
            paint.setColor(Color.WHITE);
            // The text is a third of the band below the triangle: h 300 and t 60 give 80 px.
            paint.setTextSize((h - t) / 3);
            // Centres the text roughly between t and h: with h 300, t 60 and size 80, the baseline
            // is (300 + 60 + 56) / 2 = 208.
            canvas.drawText(score, w / 2, (h + t + paint.getTextSize() * 0.7f) / 2, paint);
        }
        canvas.restore();
    }
}
