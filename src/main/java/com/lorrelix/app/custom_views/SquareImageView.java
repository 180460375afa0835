/*
 * Forces this image view to be square: after the normal measurement pass, the measured width is
 * reused as the height, so the layout's width decides both sides.
 */
package com.lorrelix.app.custom_views;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class SquareImageView extends AppCompatImageView {

    public SquareImageView(Context context) {
        super(context);
    }

    public SquareImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent measurement must run first so getMeasuredWidth holds this pass's value. For
        // example, a measured width of 300 yields a 300 by 300 view even if the height spec asked
        // for 500.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth()); // keep the view square by using the measured width as height
    }
}
