/*
 * onLayout places the picture once per drawable and frame size, at the smallest scale that covers
 * the centred frame, and keeps that placement in mMatrix. Touch drags add translations to the same
 * matrix, each clamped by keepFrameCovered, while onDraw dims everything outside the frame.
 * getCropBitmap reads the current matrix back, inverting it to find the framed region of the
 * bitmap and drawing that region into a new bitmap of the requested size.
 */
package com.calranix.g98.method.imagePicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The crop screen's picture: shown so that it covers a focus frame (focusWidth x focusHeight
 * pixels, a rectangle or a circle by Style) in the middle of the view, the rest dimmed. Dragging
 * moves the picture under the frame; getCropBitmap cuts out what the frame shows.
 */
public class CropImageView extends ImageView {

    public enum Style {
        RECTANGLE, CIRCLE
    }

    private Style mStyle = Style.RECTANGLE;
    private int mFocusWidth = 250;
    private int mFocusHeight = 250;
    private final RectF mFocusRect = new RectF();
    private final Matrix mMatrix = new Matrix();
    private final Paint mMaskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mFocusPath = new Path();
    private float mLastX, mLastY;
    /**
     * Cleared by a new drawable or frame size, so the next layout places the picture again;
     * layouts in between leave dragged positions alone.
     */
    private boolean mPlaced;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        mMaskPaint.setColor(0xaf000000);
    }

    public void setFocusStyle(Style style) {
        mStyle = style;
        invalidate();
    }

    public void setFocusWidth(int width) {
        mFocusWidth = width;
        mPlaced = false;
        requestLayout();
    }

    public void setFocusHeight(int height) {
        mFocusHeight = height;
        mPlaced = false;
        requestLayout();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        mPlaced = false;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        Drawable d = getDrawable();
        if (mPlaced || d == null || getWidth() == 0) {
            return;
        }
        // The frame never exceeds the view: a 250 x 250 frame in a 200-wide view becomes 200 x
        // 250.
        float fw = Math.min(mFocusWidth, getWidth());
        float fh = Math.min(mFocusHeight, getHeight());
        mFocusRect.set((getWidth() - fw) / 2, (getHeight() - fh) / 2, (getWidth() + fw) / 2, (getHeight() + fh) / 2);
        // The smallest scale at which the picture covers the frame, centred on it.
        float scale = Math.max(fw / d.getIntrinsicWidth(), fh / d.getIntrinsicHeight());
        // A 1000 x 500 picture under a 250 x 250 frame gets max(0.25, 0.5) = 0.5, giving 500 x
        // 250. The height then fits exactly, and the translation centres the 125-pixel overhang on
        // each side.
        mMatrix.setScale(scale, scale);
        mMatrix.postTranslate(mFocusRect.centerX() - d.getIntrinsicWidth() * scale / 2,
                mFocusRect.centerY() - d.getIntrinsicHeight() * scale / 2);
        setImageMatrix(mMatrix);
        mPlaced = true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        mFocusPath.reset();
        if (mStyle == Style.CIRCLE) {
            mFocusPath.addCircle(mFocusRect.centerX(), mFocusRect.centerY(),
                    Math.min(mFocusRect.width(), mFocusRect.height()) / 2, Path.Direction.CCW);
        } else {
            mFocusPath.addRect(mFocusRect, Path.Direction.CCW);
        }
        canvas.save();
        // Clipping the frame out leaves the translucent mask only on the surround.
        canvas.clipOutPath(mFocusPath);
        canvas.drawPaint(mMaskPaint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = event.getX();
                mLastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Dragging only translates, so the covering scale set in onLayout holds for the
                // whole gesture.
                mMatrix.postTranslate(event.getX() - mLastX, event.getY() - mLastY);
                keepFrameCovered();
                setImageMatrix(mMatrix);
                mLastX = event.getX();
                mLastY = event.getY();
                break;
        }
        return true;
    }

    /** Moves the picture back so that it still covers the whole frame. */
    private void keepFrameCovered() {
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        RectF shown = new RectF(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        mMatrix.mapRect(shown);
        // A gap on the left gives a positive dx and one on the right a negative dx. With the
        // frame's left edge at 415 and the picture's at 430, dx is 15 and the picture moves back
        // 15 pixels; since the picture is at least as wide as the frame, only one side can gap.
        float dx = Math.max(0, shown.left - mFocusRect.left) + Math.min(0, shown.right - mFocusRect.right);
        float dy = Math.max(0, shown.top - mFocusRect.top) + Math.min(0, shown.bottom - mFocusRect.bottom);
        mMatrix.postTranslate(-dx, -dy);
    }

    /**
     * The part of the picture inside the frame, scaled to expectWidth x expectHeight; with a
     * circle frame and isSaveRectangle false, what lies outside the circle is transparent.
     */
    public Bitmap getCropBitmap(int expectWidth, int expectHeight, boolean isSaveRectangle) {
        Drawable d = getDrawable();
        if (!(d instanceof BitmapDrawable) || expectWidth <= 0 || expectHeight <= 0) {
            return null;
        }
        Bitmap source = ((BitmapDrawable) d).getBitmap();
        Matrix inverse = new Matrix();
        // The inverse maps the frame into the picture's own coordinates; at scale 0.5 a 250 x 250
        // frame covers a 500 x 500 region.
        mMatrix.invert(inverse);
        RectF inPicture = new RectF(mFocusRect);
        inverse.mapRect(inPicture);
        Bitmap result = Bitmap.createBitmap(expectWidth, expectHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        // A new ARGB_8888 bitmap starts transparent, so pixels outside the centred circle, sized
        // to the output's smaller side, stay transparent.
        if (mStyle == Style.CIRCLE && !isSaveRectangle) {
            Path circle = new Path();
            circle.addCircle(expectWidth / 2f, expectHeight / 2f, Math.min(expectWidth, expectHeight) / 2f, Path.Direction.CW);
            canvas.clipPath(circle);
        }
        Matrix toResult = new Matrix();
        // FILL scales each axis on its own: a 500 x 500 region drawn into 800 x 800 is scaled by
        // 1.6.
        toResult.setRectToRect(inPicture, new RectF(0, 0, expectWidth, expectHeight), Matrix.ScaleToFit.FILL);
        canvas.drawBitmap(source, toResult, new Paint(Paint.FILTER_BITMAP_FLAG));
        return result;
    }
}
