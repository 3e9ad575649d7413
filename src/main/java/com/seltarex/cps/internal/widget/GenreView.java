/*
 * Styled genre label. The constructor sets nothing, so setGenre must be called each time a genre
 * is shown; it takes the text and both colours from the genre.
 */
package com.seltarex.cps.internal.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.seltarex.cps.internal.AppDto;

/**
 * A label with the genre's name in the genre's colours.
 */
public class GenreView extends TextView {

    public GenreView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setGenre(AppDto.Genre genre) {
        setText(genre.getName());
        setTextColor(genre.getTextColor());
        setBackgroundColor(genre.getBackgroundColor());
    }
}
