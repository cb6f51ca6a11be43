package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the Google Mobile Ads SDK's AdView (not the SDK, no ad service): once loaded it
 * draws a solid bar of its AdSize with the word "Ad" on it, faded while paused, and destroy()
 * takes it off the screen.
 */
public class AdView extends View {

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private AdSize adSize;
    private boolean loaded;

    public AdView(Context context) {
        super(context);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setAdUnitId(String adUnitId) {
        // Any unit id is served.
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void loadAd(AdRequest adRequest) {
        // Loaded at once, with no network request, unlike the SDK.
        loaded = true;
        requestLayout();
        invalidate();
    }

    public void pause() {
        // Only fades; the SDK's pause changes no alpha.
        setAlpha(0.4f);
    }

    public void resume() {
        setAlpha(1f);
    }

    public void destroy() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (!loaded || adSize == null) {
            setMeasuredDimension(0, 0);
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension((int) (adSize.width * density), (int) (adSize.height * density));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.rgb(21, 101, 192));
        textPaint.setTextSize(getHeight() * 0.6f);
        canvas.drawText("Ad", getWidth() / 2f, getHeight() * 0.75f, textPaint);
    }
}
