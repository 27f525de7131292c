package com.pririnia.customviews;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatButton;
import android.util.AttributeSet;

/**
 * A button drawn in the Gill Sans font kept in assets/fonts.
 */
public class ButtonGillsans extends AppCompatButton {

    public ButtonGillsans(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/GillSans.ttf"));
    }
}
