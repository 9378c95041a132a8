/*
 * A ScrollView whose vertical over-scroll distance is capped at 100 density-independent pixels,
 * replacing the limit the framework passes in; horizontal values pass through unchanged.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class OverScrollView extends ScrollView {

	private int overScrollLimit;

	public OverScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		computeOverScrollLimit();
	}

	private void computeOverScrollLimit() {
		// Converts 100 dp to pixels, for example 200 at a density of 2.0, truncated to int.
		overScrollLimit = (int) (100 * getResources().getDisplayMetrics().density);
	}

	@Override
	protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY,
			int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY,
			boolean isTouchEvent) {

		// Only maxOverScrollY is replaced; every other argument goes to ScrollView as received.
		return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX,
				scrollRangeY, maxOverScrollX, overScrollLimit, isTouchEvent);
	}

}
