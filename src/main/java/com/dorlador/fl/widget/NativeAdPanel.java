/*
 * A NativeAdLayout from the Facebook Audience Network SDK that hides itself once inflated and
 * swallows all touches; it stores a callback and an ad-fill flag that other code sets and reads.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.facebook.ads.NativeAdLayout;

public class NativeAdPanel extends NativeAdLayout {
    private Context context;
    private NativeAdPanel self;
    private NativeAdPanelCallback callback;
    private boolean isFillAD;

    public NativeAdPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        self = this;
    }

    private void hideAndBlockTouch() {
        self.setVisibility(View.GONE);
        // Returning true consumes every touch so it does not reach views underneath.
        self.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hideAndBlockTouch();
    }

    /**
     * Declares no methods; it only types the stored callback.
     */
    public interface NativeAdPanelCallback {

    }

    public boolean getIsFillAD() {
        return isFillAD;
    }

    public void setCallBack(NativeAdPanelCallback callback) {
        this.callback = callback;
    }

    public void setIsFillAD(boolean val) {
        isFillAD = val;
    }
}
