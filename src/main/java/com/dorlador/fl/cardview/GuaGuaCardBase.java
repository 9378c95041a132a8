package com.dorlador.fl.cardview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;

import app.card.CardDrawState;
import app.card.CardItem;
import app.data.ScaleState;

/**
 * The card in the scratch room: the card's art (setup's final image) with the card's items drawn
 * on it, under a cover (the original image) that the finger, holding the coin, scratches away.
 * Once setup's percentage of the cover is scratched off, the rest falls away by itself. While the
 * accelerometer is registered, the scratched flakes fall the way the phone is held.
 *
 * The numbers setCard takes are the card's own: layoutWidth is the width, in dp, its items are
 * laid out in (their positions are dp times ScreenScale.scale); an image item is drawn at
 * 1/imageScale of its pixel size; winning lines are lineWidth dp wide and drawn, like the rings
 * of its marked spots and the glow of its winning items, in the state's shadowColor.
 *
 * The card is as wide as layoutWidth and reaches down to the end of its lowest item or ring
 * (further right too, should one reach past layoutWidth). It is drawn whole, its proportions kept, as large as the view
 * allows and centred in it; its art, its cover and the scratching cover that same area.
 */
public class GuaGuaCardBase extends View implements SensorEventListener {

    public interface CardCallback {
        void onScratchMove(int x, int y);

        void onScratchStart();
    }

    private final float density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint eraser = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ArrayList<float[]> flakes = new ArrayList<>();
    private final SparseArray<Bitmap> images = new SparseArray<>();
    private CardCallback callback;
    private int finalRes;
    private int coverRes;
    private int revealPercent;
    private Bitmap coin;
    private CardDrawState state;
    private float layoutWidth = 1f;
    private float imageScale = 1f;
    private float lineWidth = 1f;
    private boolean covered;
    /** The card's extent in its items' units; where in the view it is drawn, and at what scale. */
    private final RectF card = new RectF();
    private final Rect frame = new Rect();
    private float unit;
    /** What is left of the cover, made at the card's size when first needed. */
    private Bitmap cover;
    private boolean scratching;
    private boolean touching;
    private float lastX;
    private float lastY;
    private float gravityX;
    private float gravityY;
    private boolean sensing;

    public GuaGuaCardBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = getResources().getDisplayMetrics().density;
        eraser.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        eraser.setStyle(Paint.Style.STROKE);
        eraser.setStrokeCap(Paint.Cap.ROUND);
        eraser.setStrokeJoin(Paint.Join.ROUND);
        eraser.setStrokeWidth(28f * density);
    }

    public void setCallBack(CardCallback callback) {
        this.callback = callback;
    }

    /** The card's art, its cover, the coin that scratches, and the percentage that reveals all. */
    public void setup(int finalRes, int coverRes, int coinRes, int revealPercent) {
        this.finalRes = finalRes;
        this.coverRes = coverRes;
        this.revealPercent = revealPercent;
        coin = BitmapFactory.decodeResource(getResources(), coinRes);
    }

    /** Deals a new card under a fresh cover; animate is left to the caller's own slide-in. */
    public void setCard(CardDrawState state, int layoutWidth, float imageScale, float lineWidth, boolean animate) {
        this.state = state;
        this.layoutWidth = layoutWidth;
        this.imageScale = imageScale;
        this.lineWidth = lineWidth;
        scratching = true;
        touching = false;
        covered = true;
        cover = null;
        card.set(0f, 0f, layoutWidth * density, 0f);
        for (CardItem item : state.layers) {
            for (int i = 0; i < item.count; i++) {
                RectF rect = bounds(item, i);
                card.union(rect.right, rect.bottom);
            }
        }
        for (ScaleState shape : state.shapes) {
            card.union(shape.x + 18f * density, shape.y + 18f * density);
        }
        fit();
        invalidate();
    }

    /** Places the card in the view: whole, as large as the view allows, centred. */
    private void fit() {
        unit = Math.min(getWidth() / card.width(), getHeight() / card.height());
        int w = Math.round(card.width() * unit);
        int h = Math.round(card.height() * unit);
        frame.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() - w) / 2 + w, (getHeight() - h) / 2 + h);
    }

    /** Takes the rest of the cover off. */
    public void revealAll() {
        covered = false;
        cover = null;
        invalidate();
    }

    /** The finger no longer scratches this card. */
    public void stopScratching() {
        scratching = false;
        touching = false;
        invalidate();
    }

    /** The card as it looks uncovered, or null before it is dealt and laid out. */
    public Bitmap getPrizeBackground() {
        if (state == null || frame.isEmpty()) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.translate(-frame.left, -frame.top);
        drawCard(canvas);
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        cover = null;
        fit();
    }

    /** The cover at the card's size, whole when new; null while revealed or not laid out. */
    private Bitmap cover() {
        if (covered && cover == null && !frame.isEmpty()) {
            cover = Bitmap.createBitmap(frame.width(), frame.height(), Bitmap.Config.ARGB_8888);
            Drawable drawable = getResources().getDrawable(coverRes);
            drawable.setBounds(0, 0, frame.width(), frame.height());
            drawable.draw(new Canvas(cover));
        }
        return covered ? cover : null;
    }

    private void drawCard(Canvas canvas) {
        Drawable art = getResources().getDrawable(finalRes);
        art.setBounds(frame);
        art.draw(canvas);
        canvas.save();
        canvas.translate(frame.left, frame.top);
        canvas.scale(unit, unit);
        paint.setStyle(Paint.Style.FILL);
        for (CardItem item : state.layers) {
            for (int i = 0; i < item.count; i++) {
                if (item.texts != null && i < item.texts.length) {
                    drawText(canvas, item, i);
                } else if (item.images != null && i < item.images.length) {
                    drawImage(canvas, item, i);
                }
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(state.shadowColor);
        paint.setStrokeWidth(3f * density);
        for (ScaleState shape : state.shapes) {
            if (shape.visible) {
                canvas.drawCircle(shape.x, shape.y, 18f * density, paint);
            }
        }
        if (state.paths != null) {
            paint.setStrokeWidth(lineWidth * density);
            for (Path path : state.paths) {
                canvas.drawPath(path, paint);
            }
        }
        canvas.restore();
    }

    private void drawText(Canvas canvas, CardItem item, int i) {
        paint.setTextSize(at(item.textSizes, i) * at(item.scales, i));
        paint.setColor(item.colors == null || item.colors.length == 0 ? Color.BLACK : item.colors[Math.min(i, item.colors.length - 1)]);
        if (item.winning) {
            paint.setShadowLayer(6f * density, 0f, 0f, state.shadowColor);
        }
        canvas.drawText(item.texts[i], item.x[i], item.y[i], paint);
        paint.clearShadowLayer();
    }

    private void drawImage(Canvas canvas, CardItem item, int i) {
        Bitmap bitmap = image(item.images[i]);
        if (bitmap == null) {
            return;
        }
        RectF rect = bounds(item, i);
        canvas.save();
        if (item.angles != null && item.angles.length > 0) {
            canvas.rotate(at(item.angles, i), rect.centerX(), rect.centerY());
        }
        if (item.winning) {
            paint.setColor(state.shadowColor);
            canvas.drawOval(rect, paint);
        }
        canvas.drawBitmap(bitmap, null, rect, null);
        canvas.restore();
    }

    /** Where the i-th entry lies on the card: an image at 1/imageScale of its size, a text from its baseline. */
    private RectF bounds(CardItem item, int i) {
        if (item.texts != null && i < item.texts.length) {
            paint.setTextSize(at(item.textSizes, i) * at(item.scales, i));
            return new RectF(item.x[i], item.y[i] + paint.ascent(), item.x[i] + paint.measureText(item.texts[i]), item.y[i] + paint.descent());
        }
        Bitmap bitmap = item.images != null && i < item.images.length ? image(item.images[i]) : null;
        return bitmap == null ? new RectF() : new RectF(item.x[i], item.y[i], item.x[i] + bitmap.getWidth() / imageScale, item.y[i] + bitmap.getHeight() / imageScale);
    }

    private Bitmap image(int res) {
        Bitmap bitmap = images.get(res);
        if (bitmap == null) {
            bitmap = BitmapFactory.decodeResource(getResources(), res);
            images.put(res, bitmap);
        }
        return bitmap;
    }

    private static float at(float[] values, int i) {
        return values == null || values.length == 0 ? 1f : values[Math.min(i, values.length - 1)];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (state == null) {
            return;
        }
        drawCard(canvas);
        if (cover() != null) {
            canvas.drawBitmap(cover, frame.left, frame.top, null);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.LTGRAY);
        for (int i = flakes.size() - 1; i >= 0; i--) {
            float[] f = flakes.get(i);
            f[2] += gravityX;
            f[3] += gravityY;
            f[0] += f[2];
            f[1] += f[3];
            if (f[0] < 0 || f[1] < 0 || f[0] > getWidth() || f[1] > getHeight()) {
                flakes.remove(i);
            } else {
                canvas.drawRect(f[0], f[1], f[0] + 3f * density, f[1] + 3f * density, paint);
            }
        }
        if (!flakes.isEmpty()) {
            postInvalidateOnAnimation();
        }
        if (touching && coin != null) {
            canvas.drawBitmap(coin, lastX - coin.getWidth() / 2f, lastY - coin.getHeight() / 2f, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!scratching || cover() == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        Canvas canvas = new Canvas(cover);
        canvas.translate(-frame.left, -frame.top);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                if (callback != null) {
                    callback.onScratchStart();
                }
                canvas.drawPoint(x, y, eraser);
                break;
            case MotionEvent.ACTION_MOVE:
                canvas.drawLine(lastX, lastY, x, y, eraser);
                if (sensing) {
                    flakes.add(new float[]{x, y, 0f, 0f});
                }
                if (callback != null) {
                    callback.onScratchMove((int) x, (int) y);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                checkRevealed();
                break;
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    /** Reveals the whole card once the scratched share of the cover reaches the card's percentage. */
    private void checkRevealed() {
        int w = cover.getWidth();
        int h = cover.getHeight();
        int[] pixels = new int[w * h];
        cover.getPixels(pixels, 0, w, 0, 0, w, h);
        int cleared = 0;
        for (int pixel : pixels) {
            if (Color.alpha(pixel) == 0) {
                cleared++;
            }
        }
        if (cleared * 100L >= (long) pixels.length * revealPercent) {
            revealAll();
        }
    }

    /** The accelerometer: gravity pulls the scratched flakes, a little each frame. */
    @Override
    public void onSensorChanged(SensorEvent event) {
        sensing = true;
        gravityX = -event.values[0] * 0.1f * density;
        gravityY = event.values[1] * 0.1f * density;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
