/*
 * Subclasses AppCompatTextView without adding behavior; the three constructors pass their
 * arguments straight to the superclass, so layouts can inflate it with or without a default style
 * attribute.
 */
package com.example.a44189.criclinesample;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * The text view used for titles and scoreboard cells.
 */
public class TextViewTitle extends AppCompatTextView {

    public TextViewTitle(Context context) {
        super(context);
    }

    public TextViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
