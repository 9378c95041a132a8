/*
 * Draws a sparkle effect: nine background glows that spin, grow and fade before respawning at
 * random spots, and short-lived stars added at given points that spin, shrink and fade until
 * removed. Frames are driven by refreshTask, which invalidates and reposts itself every 30 ms on
 * the view's Handler while setIsStart(true) is in effect. Each onDraw both paints the particles
 * and advances their state, so animation speed follows the frame rate. The background glows are
 * created once in the first onMeasure, after the view has a size for random placement.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.dorlador.fl.R;

import java.util.ArrayList;
import java.util.Random;

import app.common.ScratchGameStore;

import app.data.StarParticle;

public class LuckyEffectView extends View {

    /**
     * Background glows are never removed and respawn in place; starEffects grows with addStar and
     * shrinks as stars fade out.
     */
    private ArrayList<StarParticle> bgStars;
    private ArrayList<StarParticle> starEffects;

    private Handler handler;

    private Paint paint;
    private Matrix matrix;
    private Bitmap starBitmap, lightBitmap;

    /**
     * Half bitmap sizes turn particle top-left positions into centres for rotation and scaling.
     */
    private int bgStepX, bgStepY, starHalfWidth, starHalfHeight,
            lightHalfWidth, lightHalfHeight, measuredWidth, measuredHeight;
    /**
     * Pixel size of one scaled unit, used to scale acceleration and velocity.
     */
    private float density;

    private boolean
            measured = false,
            addToggle = true,
            started = false;

    private int starAngle = 0;

    public LuckyEffectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
        bgStars = new ArrayList<StarParticle>();
        starEffects = new ArrayList<StarParticle>();
        handler = new Handler();
    }

    private void init() {
        density = getResources().getDimension(R.dimen.scale_1dp);

        paint = new Paint();
        matrix = new Matrix();

        starBitmap = loadBitmap(R.drawable.scratch_star);
        lightBitmap = loadBitmap(R.drawable.lucky_star_light_bg);

        starHalfWidth = starBitmap.getWidth() / 2;
        starHalfHeight = starBitmap.getHeight() / 2;
        lightHalfWidth = lightBitmap.getWidth() / 2;
        lightHalfHeight = lightBitmap.getHeight() / 2;
    }

    public Bitmap loadBitmap(int resId) {
        BitmapFactory.Options opt = new BitmapFactory.Options();
        if (getResources() != null) {
            return BitmapFactory.decodeResource(getResources(), resId, opt);
        }
        return null;
    }

    /**
     * Only every second call adds a star, halving the rate; x and y are shifted by half the bitmap
     * size so the star is centred on the given point, and each added star is turned 5 degrees
     * further than the last.
     */
    public void addStar(int x, int y) {
        if (addToggle) {
            starEffects.add(new StarParticle(x - starHalfWidth, y - starHalfHeight, starAngle, 255, 2.0f));
            starAngle += 5;
        }
        addToggle = !addToggle;
    }

    // 背景アニメーション用のX座標を取得。
    public int getBgAnimX() {
        // The width is cut into thirds, a third is picked at random and then a random offset
        // within it, giving a value in [0, 3 * bgStepX); for width 300, r = 1 yields 100 to 199.
        // Widths under 3 give 0.
        bgStepX = getMeasuredWidth() / 3;
        if (bgStepX > 0) {
            Random random = ScratchGameStore.random;
            int r = random.nextInt(3);
            if (r == 0)
                return random.nextInt(bgStepX);
            if (r == 1)
                return bgStepX + random.nextInt(bgStepX);
            if (r == 2)
                return (bgStepX * 2) + random.nextInt(bgStepX);
        }
        return 0;
    }

    // 背景アニメーション用のY座標を取得。
    public int getBgAnimY() {
        // Same scheme as getBgAnimX, applied to the height.
        bgStepY = getMeasuredHeight() / 3;
        if (bgStepY > 0) {
            Random random = ScratchGameStore.random;
            int r = random.nextInt(3);
            if (r == 0)
                return random.nextInt(bgStepY);
            if (r == 1)
                return bgStepY + random.nextInt(bgStepY);
            if (r == 2)
                return (bgStepY * 2) + random.nextInt(bgStepY);
        }
        return 0;
    }

    public float getAcceleration() {
        // nextInt(7) gives 0 to 6, so the numerator is 1.0 to 1.6; dividing by 3 / density
        // multiplies by density / 3, so with density 3 the result stays 1.0 to 1.6.
        return (1.0f + (ScratchGameStore.random.nextInt(7) / 10f)) / (3f / density);
    }

    public float getVelocity() {
        // Yields 10 to 14, scaled by density / 3 like getAcceleration.
        return (10 + ScratchGameStore.random.nextInt(5)) / (3f / density);
    }

    // 再描画用のタイマー
    Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            invalidate();
            // Reposting itself keeps the loop going until removeCallbacks runs in setIsStart or
            // onDetachedFromWindow.
            handler.postDelayed(this, 30L);
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        // Stops the frame loop so the handler no longer invalidates a detached view.
        handler.removeCallbacks(refreshTask);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // 表示停止中は処理しない
        if (!started)
            return;
        // 光の描画
        int bgSize = bgStars.size();
        for (int i = 0; i < bgSize; i++) {
            StarParticle p = bgStars.get(i);
            int x = p.x + lightHalfWidth;
            int y = p.y + lightHalfHeight;
            // setTranslate places the bitmap's top-left at the particle, then rotation and scale
            // pivot on the bitmap's centre.
            matrix.reset();
            matrix.setTranslate(p.x, p.y);
            matrix.postRotate(p.angle, x, y);
            matrix.postScale(p.scale, p.scale, x, y);
            paint.setAlpha(p.alpha);
            canvas.drawBitmap(lightBitmap, matrix, paint);
        }
        // 光の挙動管理
        for (int i = 0; i < bgSize; i++) {
            StarParticle p = bgStars.get(i);
            // Fades 13 per frame while turning 10 degrees and growing 8 percent; once alpha is
            // zero or below, the glow resets to full alpha and scale at a new random spot, and the
            // staggered start alphas keep the nine glows out of step.
            p.alpha -= 13;
            if (p.alpha > 0) {
                p.angle += 10;
                p.scale = p.scale * 1.08f;
            } else {
                p.alpha = 255;
                p.scale = 1.0f;
                p.x = getBgAnimX();
                p.y = getBgAnimY();
            }
        }
        // 星の描画
        int efSize = starEffects.size();
        for (int i = 0; i < efSize; i++) {
            StarParticle p = starEffects.get(i);
            int x = p.x + starHalfWidth;
            int y = p.y + starHalfHeight;
            matrix.reset();
            matrix.setTranslate(p.x, p.y);
            matrix.postRotate(p.angle, x, y);
            matrix.postScale(p.scale, p.scale, x, y);
            paint.setAlpha(p.alpha);
            canvas.drawBitmap(starBitmap, matrix, paint);
        }
        // 星の挙動管理
        int idx = 0;
        for (int i = 0; i < efSize; i++) {
            StarParticle p = starEffects.get(idx);
            p.alpha -= 20;
            if (p.alpha > 0) {
                p.angle += 10;
                // Shrinks 15 percent per frame while spinning.
                p.scale = p.scale * 0.85f;
                idx++;
            } else {
                starEffects.remove(idx);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 親クラスの onMeasure() メソッドを呼び出す。
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();
        // getBgAnimX and getBgAnimY recompute these steps from the current size anyway.
        bgStepX = measuredWidth / 3;
        bgStepY = measuredHeight / 3;

        // Seeds the nine glows only on the first measure, with alphas 250 down to 50 in steps of
        // 25; later measures keep their positions.
        if (!measured) {
            measured = true;

            bgStars.add(new StarParticle(getBgAnimX(), getBgAnimY(), 0, 250, 1.0f));
            bgStars.add(new StarParticle(getBgAnimX(), getBgAnimY(), 0, 225, 1.0f));
            bgStars.add(new StarParticle(getBgAnimX(), getBgAnimY(), 0, 200, 1.0f));
            bgStars.add(new StarParticle(getBgAnimX(), getBgAnimY(), 0, 175, 1.0f));
            bgStars.add(new StarParticle(getBgAnimX(), getBgAnimY(), 0, 150, 1.0f));
            bgStars.add(new StarParticle(getBgAnimX(), getBgAnimY(), 0, 125, 1.0f));
            bgStars.add(new StarParticle(getBgAnimX(), getBgAnimY(), 0, 100, 1.0f));
            bgStars.add(new StarParticle(getBgAnimX(), getBgAnimY(), 0, 75, 1.0f));
            bgStars.add(new StarParticle(getBgAnimX(), getBgAnimY(), 0, 50, 1.0f));
        }
    }

    // スタートと終了用
    public void setIsStart(boolean val) {
        started = val;
        // 一旦停止
        handler.removeCallbacks(refreshTask);
        if (started) {
            handler.post(refreshTask);
        }
    }
}
