/*
 * Puts a horizontal ProgressBar inside the WebView as a child view, using the AbsoluteLayout-style
 * LayoutParams that WebView inherits (width, height, x, y). The chrome client set in the
 * constructor drives the bar from load progress. onScrollChanged moves the bar along with the
 * scroll offset. Touch events are passed through to an optional listener before the WebView
 * handles them.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * A WebView with a thin progress bar along its top edge that follows the page load and hides at
 * 100%. A listener hears when a finger touches the page and when it lets go.
 */
public class ProgressWebView extends WebView {

    private ProgressBar progressbar;
    private OnTouchScreenListener onTouchScreenListener;

    public ProgressWebView(Context context) {
        this(context, null);
    }

    public ProgressWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        progressbar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        int height = (int) (3 * context.getResources().getDisplayMetrics().density);
        // x 0 and y 0 place the 3dp-high bar at the top left of the page's content.
        progressbar.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height, 0, 0));
        addView(progressbar);
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Any progress below 100 makes the bar visible again, so a new load after a
                // finished one shows it once more.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    if (progressbar.getVisibility() == View.GONE) {
                        progressbar.setVisibility(View.VISIBLE);
                    }
                    progressbar.setProgress(newProgress);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The bar stays at the top of what is shown while the page scrolls under it.
        LayoutParams lp = (LayoutParams) progressbar.getLayoutParams();
        // l and t are the new scroll offsets. After scrolling 500px down, the bar sits at y 500,
        // the top of the visible area.
        lp.x = l;
        lp.y = t;
        progressbar.setLayoutParams(lp);
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onTouchScreenListener != null) {
            // getAction() is not masked, so a second finger's pointer down or up matches neither
            // case. Only the first finger down and the final up or cancel are reported.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    onTouchScreenListener.onTouchScreen();
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    onTouchScreenListener.onReleaseScreen();
                    break;
            }
        }
        // The listener never consumes the event; the WebView still scrolls and clicks as usual.
        return super.onTouchEvent(event);
    }

    public void setOnTouchScreenListener(OnTouchScreenListener onTouchScreenListener) {
        this.onTouchScreenListener = onTouchScreenListener;
    }

    public interface OnTouchScreenListener {
        void onTouchScreen();

        void onReleaseScreen();
    }
}
