/*
 * Draws a month's login-bonus calendar as a six-column grid, one cell per day, with each day's
 * bonus icon and amount, a shaded and ticked cell for days already logged in, and a green cell for
 * the day that can be claimed now. The constructor reads sizes from resources, then setupBonusData
 * pulls the day count and login state from ScratchGameStore, builds one BonusItem and four
 * rectangles per day, and requests a redraw. onDraw only reads that state, so setupBonusData must
 * have run before anything is drawn. setupBonusData and getRedeemData pick the claim day by the
 * same rule.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.dorlador.fl.R;

import app.common.ArrayUtils;
import app.common.ScratchGameStore;

import app.data.ScreenScale;
import app.data.BonusItem;

public class LoginBonusView extends View {

	private Context context;

	/**
	 * One item per day of the month, index 0 for day 1; its type picks the icon and its amount is
	 * drawn as "x" followed by the number.
	 */
	private BonusItem[] bonusItems;

	private Paint paint;
	/**
	 * Per-day rectangles, all indexed like bonusItems: the whole cell, the cell inset by padding
	 * on each side, the bonus icon, and the tick mark.
	 */
	private RectF[] cellRects;
	private RectF[] innerRects;
	private RectF[] iconRects;
	private RectF[] tickRects;

	private float width, height;
	private float cellWidth, cellHeight;
	private float gridLeft, gridRight, gridTop, gridBottom, textPadding,
			padding, textBottomOffset;

	private Bitmap goldBitmap, rubyBitmap, tickBitmap;

	/**
	 * Number of cells; setupBonusData replaces this default with the store's value.
	 */
	private int dayCount = 30;
	/**
	 * Days already logged in this month; cells 0 to loginDays - 1 are shaded and ticked.
	 */
	private int loginDays = 0;

	private boolean isExistLoginBonus = false;

	// 初期化済みかどうか。
	private boolean initialized = false;

	public LoginBonusView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initLayout();
	}

	private void initLayout() {

		paint = new Paint();

		padding = getResources().getDimension(R.dimen.scale_2dp);
		textPadding = getResources().getDimension(R.dimen.scale_3dp);
		textBottomOffset = getResources().getDimension(R.dimen.scale_5dp);

		height = getResources().getDimension(R.dimen.scale_275dp);
		width = getResources().getDimension(R.dimen.scale_280dp);

		gridLeft = padding;
		gridRight = width - padding;
		gridTop = padding;
		gridBottom = height - padding;

		// The grid spans the view size minus padding on both sides, split into 6 columns and 5
		// rows; for example a width of 280 with padding 2 gives cellWidth (278 - 2) / 6 = 46.
		cellWidth = ((width - padding) - gridLeft) / 6;
		cellHeight = ((height - padding) - gridTop) / 5;

		// loadBitmap returns null when resources are unavailable.
		tickBitmap = loadBitmap(R.drawable.tick);
		goldBitmap = loadBitmap(R.drawable.icon_gold_1);
		rubyBitmap = loadBitmap(R.drawable.icon_ruby_1);

		// 一回きりのイニシャライズ
		if (!initialized) {
			setupBonusData();
		}

	}

	public Bitmap loadBitmap(int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		if (getResources() != null) {
			return BitmapFactory.decodeResource(getResources(), resId, opt);
		}
		return null;
	}

	/**
	 * Reloads the month data, rebuilds every per-day array at the store's day count, marks the
	 * view initialized, requests a redraw and returns the bonus for the claim day. It reads
	 * cellWidth, cellHeight and the grid bounds, so initLayout must have set them first. It can be
	 * called again to refresh after the login state changes.
	 */
	public BonusItem setupBonusData() {
		dayCount = ScratchGameStore.getDaysInMonth(context);
		loginDays = ScratchGameStore.getLoginDaysThisMonth(context);
		isExistLoginBonus = ScratchGameStore.hasNewLoginDay(context);

		bonusItems = new BonusItem[dayCount];
		for (int i = 0; i < dayCount; i++) {
			bonusItems[i] = new BonusItem();
		}
		ArrayUtils.fillBonusItems(bonusItems);

		cellRects = new RectF[dayCount];
		innerRects = new RectF[dayCount];
		iconRects = new RectF[dayCount];
		tickRects = new RectF[dayCount];

		// The icon is a square of the smaller cell side divided by 1.6, centred in the cell and
		// then raised by padding; for a 46 by 55 cell it is 28.75 wide, with xOffset 8.625 and
		// yOffset 13.125.
		float iconSize = (cellWidth > cellHeight) ? cellHeight : cellWidth;
		iconSize = iconSize / 1.6f;
		float xOffset = (cellWidth - iconSize) / 2f;
		float yOffset = (cellHeight - iconSize) / 2f;
		for (int i = 0; i < dayCount; i++) {
			// Day i sits at row i / 6 and column i % 6, so day 7 (i = 6) starts the second row.
			int row = i / 6;
			int col = i % 6;
			// 外枠
			cellRects[i] = new RectF(gridLeft + cellWidth * col, gridTop + cellHeight
					* row, gridLeft + cellWidth * (col + 1), gridTop + cellHeight
					* (row + 1));
			// 内枠
			innerRects[i] = new RectF(gridLeft + cellWidth * col + padding, gridTop
					+ cellHeight * row + padding, gridLeft + cellWidth
					* (col + 1) - padding, gridTop + cellHeight * (row
					+ 1) - padding);
			// アイコン
			iconRects[i] = new RectF(gridLeft + cellWidth * col + xOffset, gridTop
					+ cellHeight * row + yOffset - padding, gridLeft
					+ cellWidth * (col + 1) - xOffset, gridTop + cellHeight
					* (row + 1) - yOffset - padding);
		}

		// The tick uses the same centring but a larger square, the smaller side divided by 1.4,
		// and is drawn after the icon so it lies over it.
		iconSize = (cellWidth > cellHeight) ? cellHeight : cellWidth;
		iconSize = iconSize / 1.4f;
		xOffset = (cellWidth - iconSize) / 2f;
		yOffset = (cellHeight - iconSize) / 2f;
		// チェックアイコン
		for (int i = 0; i < dayCount; i++) {
			int row = i / 6;
			int col = i % 6;
			tickRects[i] = new RectF(gridLeft + cellWidth * col + xOffset, gridTop
					+ cellHeight * row + yOffset - padding, gridLeft
					+ cellWidth * (col + 1) - xOffset, gridTop + cellHeight
					* (row + 1) - yOffset - padding);
		}
		initialized = true;

		// 描画更新
		refresh();

		// 引換データのインデックス
		int idx = isExistLoginBonus ? loginDays : loginDays - 1;

		// インデックス範囲チェック
		if (idx < 0) {
			idx = 0;
		} else if (idx >= bonusItems.length) {
			idx = bonusItems.length - 1;
		}

		// 現在のインデックスでデータを返す
		return bonusItems[idx];

	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// 未初期化状態での描画は行わない。
		if (!initialized)
			return;

		// 既取得の部分
		paint.setColor(0xffeeeeee);
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < loginDays; i++) {
			canvas.drawRect(cellRects[i], paint);
		}

		// 罫線
		paint.setColor(0xffcccccc);
		// Line width scales with ScreenScale.scale.
		paint.setStrokeWidth(1.2f * ScreenScale.scale);
		// 横線
		canvas.drawLine(gridLeft, gridTop, gridRight, gridTop, paint);
		canvas.drawLine(gridLeft, gridTop + cellHeight, gridRight, gridTop
				+ cellHeight, paint);
		canvas.drawLine(gridLeft, gridTop + cellHeight * 2, gridRight, gridTop
				+ cellHeight * 2, paint);
		canvas.drawLine(gridLeft, gridTop + cellHeight * 3, gridRight, gridTop
				+ cellHeight * 3, paint);
		canvas.drawLine(gridLeft, gridTop + cellHeight * 4, gridRight, gridTop
				+ cellHeight * 4, paint);
		canvas.drawLine(gridLeft, gridBottom, gridRight, gridBottom, paint);
		// 縦線
		canvas.drawLine(gridLeft, gridTop, gridLeft, gridBottom, paint);
		canvas.drawLine(gridLeft + cellWidth, gridTop, gridLeft + cellWidth,
				gridBottom, paint);
		canvas.drawLine(gridLeft + cellWidth * 2, gridTop, gridLeft + cellWidth
				* 2, gridBottom, paint);
		canvas.drawLine(gridLeft + cellWidth * 3, gridTop, gridLeft + cellWidth
				* 3, gridBottom, paint);
		canvas.drawLine(gridLeft + cellWidth * 4, gridTop, gridLeft + cellWidth
				* 4, gridBottom, paint);
		canvas.drawLine(gridLeft + cellWidth * 5, gridTop, gridLeft + cellWidth
				* 5, gridBottom, paint);
		canvas.drawLine(gridRight, gridTop, gridRight, gridBottom, paint);

		// 引換可能なセル
		if (isExistLoginBonus && loginDays < dayCount) {
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xff7fb805);
			canvas.drawRect(cellRects[loginDays], paint);
			paint.setColor(0xffa7e423);
			canvas.drawRect(innerRects[loginDays], paint);
		}

		// ベースアイコン
		for (int i = 0; i < dayCount; i++) {
			// Only the two listed type values get an icon; any other type leaves the cell without
			// one.
			switch (bonusItems[i].type) {
			case 7777770: // ゴールド
				canvas.drawBitmap(goldBitmap, null, iconRects[i], paint);
				break;
			case 7777771: // ルビー
				canvas.drawBitmap(rubyBitmap, null, iconRects[i], paint);
				break;
			default:
				break;
			}
		}

		// チェックアイコン
		for (int i = 0; i < loginDays; i++) {
			canvas.drawBitmap(tickBitmap, null, tickRects[i], paint);
		}

		// 日付番号を表示
		float textSize = getResources().getDimension(R.dimen.scale_10dp);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < dayCount; i++) {
			int row = i / 6;
			int col = i % 6;
			// The day at the same index getRedeemData picks, before clamping, is drawn darker than
			// the rest; the baseline sits textSize plus padding below the cell top.
			if (i == (isExistLoginBonus ? loginDays : loginDays - 1)) {
				paint.setColor(0xff888888);
			} else {
				paint.setColor(0xffcccccc);
			}
			canvas.drawText("" + (i + 1), gridLeft + cellWidth * col + textPadding,
					gridTop + cellHeight * row + textSize + padding, paint);
		}

		// ボーナス数量を表示
		textSize = getResources().getDimension(R.dimen.scale_12dp);
		paint.setColor(0xff888888);
		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		for (int i = 0; i < dayCount; i++) {
			int row = i / 6;
			int col = i % 6;
			// The amount is centred horizontally by measuring its width, with its baseline
			// textBottomOffset above the cell's bottom edge.
			String text = "x" + bonusItems[i].amount;
			float w = paint.measureText(text);
			float xOffset = (cellWidth - w) / 2f;
			canvas.drawText(text, gridLeft + cellWidth * col + xOffset, gridTop
					+ cellHeight * (row + 1) - textBottomOffset, paint);
		}
	}

	/**
	 * Only schedules a redraw; onDraw reads the current fields.
	 */
	public void refresh() {
		invalidate();
	}

	public boolean getIsExistLoginBonus() {
		return isExistLoginBonus;
	}

	public int getLoginDays() {
		return loginDays;
	}

	/**
	 * Same index rule and clamping as setupBonusData's return value, without reloading from the
	 * store.
	 */
	public BonusItem getRedeemData() {
		int idx = isExistLoginBonus ? loginDays : loginDays - 1;
		if (idx < 0) {
			idx = 0;
		} else if (idx >= bonusItems.length) {
			idx = bonusItems.length - 1;
		}
		return bonusItems[idx];
	}

}
