package com.dorlador.fl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.dorlador.fl.R;

import java.util.ArrayList;

import app.data.StarParticle;

/**
 * Snow falling over the Christmas lobby: flakes fall at their own speed and start again at the
 * top once past the bottom. It runs on the lucky effect's redraw loop, started and stopped with
 * setIsStart.
 */
public class SnowEffectView extends LuckyEffectView {

    private static final int FLAKES = 30;

    private final Bitmap flake;
    private final ArrayList<StarParticle> flakes = new ArrayList<>();
    private boolean snowing;

    public SnowEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        flake = loadBitmap(R.drawable.snow_flake);
    }

    @Override
    public void setIsStart(boolean val) {
        snowing = val;
        super.setIsStart(val);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (!snowing) {
            return;
        }
        // Flakes are made spread over the view once it has a size; their speed is kept in scale.
        while (flakes.size() < FLAKES && getHeight() > 0) {
            flakes.add(new StarParticle(getBgAnimX(), getBgAnimY(), 0, 255, getVelocity() / 2));
        }
        for (StarParticle p : flakes) {
            canvas.drawBitmap(flake, p.x, p.y, null);
            p.y += (int) p.scale;
            if (p.y > getHeight()) {
                p.y = -flake.getHeight();
                p.x = getBgAnimX();
            }
        }
    }
}
