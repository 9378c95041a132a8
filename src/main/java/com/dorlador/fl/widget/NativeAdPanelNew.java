/*
 * A RelativeLayout panel that starts hidden after inflation, then is shown or hidden with a 150 ms
 * slide animation through show and hide. Each call first notifies the callback, if one is set, and
 * updates the showing flag. The panel also stores an ad-fill flag for other code to set and read.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

import app.common.AnimationFactory;

public class NativeAdPanelNew extends RelativeLayout {

	private Context context;
	private NativeAdPanelNew self;

	private NativeAdPanelNewCallback callback;
	private boolean showing, isFillAD;

	public NativeAdPanelNew(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		self = this;

	}

	private void hideAndBlockTouch() {
		self.setVisibility(View.GONE);
		self.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// これで貫通を防ぐ
				return true;
			}
		});
	}

	/**
	 * Calls close on the callback before any visibility change. With animation the view becomes
	 * GONE only when the slide ends, while showing turns false at once, so isShowing can report
	 * false while the panel is still on screen.
	 */
	public void hide(boolean useAnim) {
		if (self != null) {
			if (callback != null) {
				callback.close();
			}

			if (useAnim) {
				Animation anm = AnimationFactory.createSlideAnimation(
						false,
						0f,
						0f,
						-0.15f,
						0.02f, 150L);
				anm.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        self.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
				self.startAnimation(anm);
			} else {
				self.setVisibility(View.GONE);
			}
		}
		showing = false;
	}

	public void show() {
		if (self != null) {
			if (callback != null) {
				callback.onShow();
			}

			// Made visible before the slide starts so the entrance animation can be seen; nothing
			// needs to happen when it ends.
			self.setVisibility(View.VISIBLE);

			Animation anm = AnimationFactory.createSlideAnimation(
					true,
					0f,
					0f,
					-0.2f,
					0f, 150L);
			anm.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
			self.startAnimation(anm);

		}
		showing = true;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		hideAndBlockTouch();
	}

	/**
	 * Reflects the last show or hide call, not the current visibility.
	 */
	public boolean isShowing() {
		return showing;
	}

	public boolean getIsFillAD() {
		return isFillAD;
	}

	/**
	 * May be null; show and hide then skip the callback.
	 */
	public void setCallBack(NativeAdPanelNewCallback callback) {
		this.callback = callback;
	}

	public interface NativeAdPanelNewCallback {
		void onShow();

		void close();
	}

	public void setIsFillAD(boolean val) {
		isFillAD = val;
	}

}
