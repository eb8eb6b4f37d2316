/*
 * A FrameLayout tile that reuses its width constraint as its height constraint, so it measures
 * square.
 */
package com.torlerix.lizviepro.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A tile whose height equals its width.
 */
public class SquareLayout extends FrameLayout
{
    public SquareLayout(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The width spec is passed for both axes, so a tile given exactly 120px wide measures 120
        // by 120.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }
}
