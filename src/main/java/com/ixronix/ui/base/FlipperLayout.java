package com.ixronix.ui.base;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds the menu as child 0 and the current screen as child 1. Opening slides the screen to the
 * right, so that the menu shows beside it; closing slides it back over the menu.
 */
public class FlipperLayout extends ViewGroup {
	/** The screen covers the menu. */
	public static final int SCREEN_STATE_CLOSE = 0;
	/** The screen is slid aside and the menu shows. */
	public static final int SCREEN_STATE_OPEN = 1;
	/** How far the screen slides, in dp. */
	private static final int MENU_WIDTH_DP = 240;

	private final int mMenuWidth;
	private int mScreenState = SCREEN_STATE_OPEN;

	public interface OnOpenListener {
		void open();
	}

	public FlipperLayout(Context context) {
		super(context);
		mMenuWidth = (int) (MENU_WIDTH_DP * context.getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
					MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			int left = (i == 1 && mScreenState == SCREEN_STATE_OPEN) ? mMenuWidth : 0;
			getChildAt(i).layout(left, 0, left + r - l, b - t);
		}
	}

	public void open() {
		mScreenState = SCREEN_STATE_OPEN;
		requestLayout();
	}

	/**
	 * Puts view in the screen's place, unless it is there already, and slides it over the menu.
	 */
	public void close(View view) {
		View screen = getChildAt(1);
		if (screen != view) {
			ViewGroup.LayoutParams params = screen.getLayoutParams();
			removeViewAt(1);
			addView(view, 1, params);
		}
		mScreenState = SCREEN_STATE_CLOSE;
		requestLayout();
	}

	public int getScreenState() {
		return mScreenState;
	}
}
