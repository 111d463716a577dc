/*
 * Draws the view's drawable clipped to the largest centred circle, with an optional ring around
 * it. The constructor reads border_color and border_width from XML attributes. onDraw renders the
 * drawable into a view-sized bitmap used as a shader and caches it until the drawable or the view
 * size changes. It then paints the filled circle and the ring.
 */
package com.mingle.headsUp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.evravex.trip.driverapp.R;

/**
 * An ImageView that draws its image in a circle, ringed by a border of border_color and
 * border_width.
 */
public class CircleImageView extends ImageView {
    private final Paint mBitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBorderColor = Color.BLACK;
    private int mBorderWidth = 0;
    /**
     * The drawable and size that the current shader was built for, checked in onDraw as the cache
     * key.
     */
    private Drawable mShaderDrawable;
    private int mShaderWidth;
    private int mShaderHeight;

    public CircleImageView(Context context) {
        this(context, null);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // defStyle is passed as the default style attribute; the width comes in whole pixels and
        // defaults to 0, which means no ring.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CircleImageView, defStyle, 0);
        mBorderColor = a.getColor(R.styleable.CircleImageView_border_color, Color.BLACK);
        mBorderWidth = a.getDimensionPixelSize(R.styleable.CircleImageView_border_width, 0);
        a.recycle();
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable drawable = getDrawable();
        int w = getWidth();
        int h = getHeight();
        // There is nothing to draw, and a zero size would make createBitmap throw.
        if (drawable == null || w == 0 || h == 0) {
            return;
        }
        if (drawable != mShaderDrawable || w != mShaderWidth || h != mShaderHeight) {
            // the image is drawn into a shader once per drawable and size, not on every frame
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The drawable is stretched over the whole view, whatever the scale type, before the
            // circle is cut from it.
            drawable.setBounds(0, 0, w, h);
            drawable.draw(new Canvas(bitmap));
            mBitmapPaint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            mShaderDrawable = drawable;
            mShaderWidth = w;
            mShaderHeight = h;
        }
        // A 100 x 80 view with border 4 gives radius 40, an image circle of radius 36 and a ring
        // stroked at 38 that spans 36 to 40, just inside the edge.
        float radius = Math.min(w, h) / 2f;
        canvas.drawCircle(w / 2f, h / 2f, radius - mBorderWidth, mBitmapPaint);
        if (mBorderWidth > 0) {
            mBorderPaint.setColor(mBorderColor);
            mBorderPaint.setStrokeWidth(mBorderWidth);
            canvas.drawCircle(w / 2f, h / 2f, radius - mBorderWidth / 2f, mBorderPaint);
        }
    }
}
