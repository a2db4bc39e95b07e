/*
 * Adds two notifications to a HorizontalScrollView: each scroll offset change is forwarded to
 * mOnScrollChangedListener, and a scroll state is reported to scrollViewListener. A drag move
 * reports TOUCH_SCROLL directly. Lifting or cancelling posts scrollRunnable on the Handler from
 * setHandler, which compares getScrollX with the last saved value every 50 ms until two readings
 * match. The handler and both listeners must be set before the view scrolls or is touched.
 */
package com.calranix.g98.widgets;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

public class ScrollListenerHorizontalScrollView extends HorizontalScrollView {

	private int currentX = -9999999;//上次记录的滚动位置，与当前位置比较，不一致说明仍在滚动
	public enum ScrollType{
		IDLE,TOUCH_SCROLL,FLING
	}
	private ScrollType scrollType = ScrollType.IDLE;//当前滚动状态
	private int scrollDealy = 50;//停止状态检查频率
	private Handler mHandler;
	public interface OnScrollChangedListener {
		void onScrollChanged(int l, int t, int oldl, int oldt);
	}

	public OnScrollChangedListener mOnScrollChangedListener;

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		mOnScrollChangedListener.onScrollChanged(l, t, oldl, oldt);
	}

	public void setOnScrollChangedListener(OnScrollChangedListener onScrollChangedListener){
		mOnScrollChangedListener = onScrollChangedListener;
	}

	public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public ScrollListenerHorizontalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ScrollListenerHorizontalScrollView(Context context) {
		super(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			{
				// CANCEL is handled like UP, so an interrupted gesture still ends with an IDLE
				// report.
				mHandler.post(scrollRunnable);
				break;
			}
		case MotionEvent.ACTION_MOVE:
			scrollType = ScrollType.TOUCH_SCROLL;
			scrollViewListener.onScrollChanged(scrollType);
			// Moving cancels pending polls, so the state is judged only after release.
			mHandler.removeCallbacks(scrollRunnable);
			break;
		default:
			break;
		}
		// Every event still gets the default handling, whichever case ran.
		return super.onTouchEvent(ev);
	}
	
	/**
	 * 获取Handler实例
	 * @param handler
	 */
	public void setHandler(Handler handler){
		mHandler = handler;
	}
	
	/**
	 * 监听当前滚动状态
	 */
	private Runnable scrollRunnable = new Runnable() {
		@Override
		public void run() {
			// The start value makes the first tick report FLING; currentX is not reset after IDLE,
			// so a later release without movement reports IDLE at once.
			if(getScrollX() == currentX){
				//当滚动位置和保存的位置 一致
				Log.d("", "停止滚动");
				scrollType = ScrollType.IDLE;//设置状态为滚动停止
				if(scrollViewListener != null)
					scrollViewListener.onScrollChanged(scrollType);
				mHandler.removeCallbacks(this);//从消息队列中移除
			}else{
				Log.d("", "Fling。。。。。");
				scrollType = ScrollType.FLING;//设置状态为快速滚动
				if(scrollViewListener != null)
					scrollViewListener.onScrollChanged(scrollType);
				
				currentX = getScrollX();
				mHandler.postDelayed(this, scrollDealy);
			}
		}
	};
	
	private ScrollViewListener scrollViewListener;

	public interface ScrollViewListener {
		void onScrollChanged(ScrollType e);
	}
	/**
	 * 设置监听,监听ScrollView的滚动状态
	 * @param listener
	 */
	public void setOnScrollStateChangedListener(ScrollViewListener listener) {
		this.scrollViewListener = listener;
	}
	
	/**
	 * 重写fling()，按一半速度滚动
	 */
	@Override
	public void fling(int velocityX) {
		// Half the velocity, truncated toward zero.
		super.fling(velocityX / 2);//参数值按照1/2原速度操作
	}

}
