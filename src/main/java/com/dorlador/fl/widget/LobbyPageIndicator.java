/*
 * Draws a five-slot tab strip bound to a ViewPager, in which the selected slot is wider and a
 * highlight rectangle slides with scroll progress, and turns taps and horizontal drags on the
 * strip into page changes. The pager reports to this view through the OnPageChangeListener
 * methods, which store the scroll state, selected page and offset and then forward each event to
 * an optional external listener and TipCallback. onDraw and onTouchEvent share the same slot
 * geometry and scratch cursor fields, so both lay slots out left to right in the same way.
 * applyTheme swaps icons and colors, and the chosen theme also changes how onDraw paints the
 * background.
 */
package com.dorlador.fl.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorlador.fl.GuaGuaApplication;
import com.dorlador.fl.R;

import app.common.ClickTracker;

import app.data.AppSettings;

public class LobbyPageIndicator extends View implements ViewPager.OnPageChangeListener {

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Page labels from a string array, indexed by slot in onDraw; the array is static, so every
     * instance shares the last loaded copy.
     */
    private static String [] pageNames;
    private Bitmap[] pageIcons;
    private Bitmap[] openIcons;
    /**
     * These three bitmaps and snowWidth are loaded only by applyTheme for theme 1002, and onDraw
     * reads them only in that theme.
     */
    private Bitmap snowCover, indicatorBg, indicatorBgFocus;
    private Bitmap[] arrowIcons;
    /**
     * Dimension resources already converted to pixels for the current density, cached once so
     * onDraw does no resource lookups.
     */
    private float dp1;
    private float dp2;
    private float dp3;
    private float dp4;
    private float dp6;
    private float dp12;
    private float dp16;
    private float dp18;
    private float dp22;
    private float dp24;
    private float dp26;
    private float dp33;
    private float dp35;
    private float dp41;
    private float dp52;
    private float dp75;
    
    /**
     * One matrix reused for every bitmap draw; each use resets it first so no earlier scale or
     * translate carries over.
     */
    private Matrix matrix;
    /**
     * Slot under the finger from ACTION_DOWN until the gesture ends; -1 means none, and onDraw
     * draws that slot's icon at a pressed size.
     */
    private int pressedPage = -1;
    /**
     * Set once a move passes touchSlop; while true, moves drive a fake drag and ACTION_UP is not
     * taken as a tap.
     */
    private boolean dragging;
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    private float lastTouchX = -1;
    private float snowWidth;
    
    /**
     * Receives the bubble request made from onDraw and a copy of each page selection.
     */
    public interface TipCallback{
    	public void showBubble(String message, int messageColor, int x, int y, int w, int h);
    	public void onPageSelected(int pageIndex);
    }
    
	/**
	 * Colors are assigned before the edit-mode return so the layout preview has values, though the
	 * preview skips touch slop and resource loading.
	 */
	public LobbyPageIndicator(Context context, final AttributeSet attrs) {
		super(context, attrs);
		textColor = 0xFF384A16;
		lightDividerColor = 0xFF7FB905;
		barColor = 0xFF92D219;
		selectedFillColor = 0xFFA5E222;
		selectedBarColor = 0xFFADEE20;
        if (isInEditMode()) {
        	return;
        }
        final ViewConfiguration configuration = ViewConfiguration.get(context);
        // The paging slop, not the plain touch slop, sets how far a finger must travel before the
        // strip starts dragging the pager.
        touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
		initResources();
	}
	
	/**
	 * Loads labels, dimensions and the default icon set; slots 0 to 4 line up with PAGE_COUNT, so
	 * each array needs exactly five entries.
	 */
	private void initResources(){
		pageNames = getResources().getStringArray(R.array.page_name);
		dp1 = getResources().getDimension(R.dimen.scale_1dp);
		dp2 = getResources().getDimension(R.dimen.scale_2dp);
		dp3 = getResources().getDimension(R.dimen.scale_3dp);
		dp4 = getResources().getDimension(R.dimen.scale_4dp);
		dp6 = getResources().getDimension(R.dimen.scale_6dp);
		dp12 = getResources().getDimension(R.dimen.scale_12dp);
		dp16 = getResources().getDimension(R.dimen.scale_16dp);
		dp18 = getResources().getDimension(R.dimen.scale_18dp);
		dp22 = getResources().getDimension(R.dimen.scale_22dp);
		dp24 = getResources().getDimension(R.dimen.scale_24dp);
		dp26 = getResources().getDimension(R.dimen.scale_26dp);
		dp33 = getResources().getDimension(R.dimen.scale_33dp);
		dp35 = getResources().getDimension(R.dimen.scale_35dp);
		dp41 = getResources().getDimension(R.dimen.scale_41dp);
		dp52 = getResources().getDimension(R.dimen.scale_52dp);
		dp75 = getResources().getDimension(R.dimen.scale_75dp);
		matrix = new Matrix();
		pageIcons = new Bitmap [PAGE_COUNT];
		pageIcons[0] = loadBitmap(R.drawable.t1);
		pageIcons[1] = loadBitmap(R.drawable.t2);
		pageIcons[2] = loadBitmap(R.drawable.t3);
		pageIcons[3] = loadBitmap(R.drawable.t4);
		pageIcons[4] = loadBitmap(R.drawable.t5);
		openIcons = new Bitmap [PAGE_COUNT];
		openIcons[0] = loadBitmap(R.drawable.t1_open);
		openIcons[1] = loadBitmap(R.drawable.t2_open);
		openIcons[2] = loadBitmap(R.drawable.t3_open);
		openIcons[3] = loadBitmap(R.drawable.t4_open);
		openIcons[4] = loadBitmap(R.drawable.t5_open);
		// Per-slot flag that picks the open icon over the closed one in onDraw; setPageOpened
		// changes it and all slots start false.
		pageOpened = new boolean[PAGE_COUNT];
		pageOpened[0] = false;
		pageOpened[1] = false;
		pageOpened[2] = false;
		pageOpened[3] = false;
		pageOpened[4] = false;
		arrowIcons = new Bitmap [2];
		arrowIcons[0] = loadBitmap(R.drawable.arrow_left);
		arrowIcons[1] = loadBitmap(R.drawable.arrow_right);
		// The first closed icon's width is the base for every icon scale in onDraw, open icons
		// included, so an icon drawn 52dp wide uses ratio dp52 / closedIconWidth.
		closedIconWidth = pageIcons[0].getWidth();
		arrowIconWidth = arrowIcons[0].getWidth();
	}
	
	/**
	 * Width share of a normal slot; four of these plus one selected slot at specialRatio fill the
	 * width exactly, because 4 × 0.168 + 0.328 = 1.0.
	 */
	private final float itemRatio = 0.168f;

	private boolean[] pageOpened;
	
	/**
	 * The stored state lets onPageSelected tell a settled selection from one made during a swipe.
	 */
	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (pageListener != null) {
			pageListener.onPageScrollStateChanged(state);
		}
	}

	private int selectedPage;
	private int scrollState;
	
    /**
     * selectedPage, which sets which slot is wide, changes at once, but currentPage and the offset
     * reset only when the pager is idle; during a swipe onPageScrolled keeps moving the highlight
     * so it does not jump.
     */
    @Override
    public void onPageSelected(int position) {
    	selectedPage = position;
    	if(scrollState == ViewPager.SCROLL_STATE_IDLE){
    		currentPage = position;
    		positionOffset = 0.0f;
			invalidate();
    	}
    	ClickTracker.playSound(ClickTracker.PAGE_SWITCH);
        if (pageListener != null) {
            pageListener.onPageSelected(position);
        }
        if(tipCallback != null){
        	tipCallback.onPageSelected(position);
        }
    }
    
    private int currentPage;
    private float positionOffset;
    
    /**
     * Each scroll frame moves the highlight, which onDraw places at itemWidth × (position +
     * offset).
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    	currentPage = position;
        this.positionOffset = positionOffset;
		invalidate();
        if (pageListener != null) {
            pageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

	/**
	 * Returns null when the view has no Resources; the default Options decode at the
	 * density-scaled size.
	 */
	public Bitmap loadBitmap(final int resourceId) {
		Bitmap bitmap = null;
		final BitmapFactory.Options options = new BitmapFactory.Options();
		if (this.getResources() != null) {
			bitmap = BitmapFactory.decodeResource(this.getResources(), resourceId, options);
		}
		return bitmap;
	}
	
	private int textColor;
	private int lightDividerColor;
	private int barColor;
	private int selectedFillColor;
	private int selectedBarColor;
	
	/**
	 * Any theme value other than the three handled cases changes nothing apart from a redraw.
	 */
	public void applyTheme(){
		switch(AppSettings.theme){
		case 1000: // default theme
			pageIcons = new Bitmap [PAGE_COUNT];
			pageIcons[0] = loadBitmap(R.drawable.t1);
			pageIcons[1] = loadBitmap(R.drawable.t2);
			pageIcons[2] = loadBitmap(R.drawable.t3);
			pageIcons[3] = loadBitmap(R.drawable.t4);
			pageIcons[4] = loadBitmap(R.drawable.t5);
			openIcons = new Bitmap [PAGE_COUNT];
			openIcons[0] = loadBitmap(R.drawable.t1_open);
			openIcons[1] = loadBitmap(R.drawable.t2_open);
			openIcons[2] = loadBitmap(R.drawable.t3_open);
			openIcons[3] = loadBitmap(R.drawable.t4_open);
			openIcons[4] = loadBitmap(R.drawable.t5_open);
			textColor = 0xFF384A16;
			lightDividerColor = 0xFF7FB905;
			barColor = 0xFF92D219;
			selectedFillColor = 0xFFA5E222;
			selectedBarColor = 0xFFADEE20;
			break;
		case 1001: // halloween theme
			pageIcons = new Bitmap [PAGE_COUNT];
			pageIcons[0] = loadBitmap(R.drawable.t1_halloween);
			pageIcons[1] = loadBitmap(R.drawable.t2_halloween);
			pageIcons[2] = loadBitmap(R.drawable.t3_halloween);
			pageIcons[3] = loadBitmap(R.drawable.t4_halloween);
			pageIcons[4] = loadBitmap(R.drawable.t5_halloween);
			openIcons = new Bitmap [PAGE_COUNT];
			openIcons[0] = loadBitmap(R.drawable.t1_open_halloween);
			openIcons[1] = loadBitmap(R.drawable.t2_open_halloween);
			openIcons[2] = loadBitmap(R.drawable.t3_open_halloween);
			openIcons[3] = loadBitmap(R.drawable.t4_open_halloween);
			openIcons[4] = loadBitmap(R.drawable.t5_open_halloween);
			textColor = 0xFF000000;
			lightDividerColor = 0xFFEF6C22;
			barColor = 0xFFF89324;
			selectedFillColor = 0xFFF99424;
			selectedBarColor = 0xFFFCA325;
			break;
		case 1002: // christmas theme
			pageIcons = new Bitmap [PAGE_COUNT];
			pageIcons[0] = loadBitmap(R.drawable.t1_xmas);
			pageIcons[1] = loadBitmap(R.drawable.t2_xmas);
			pageIcons[2] = loadBitmap(R.drawable.t3_xmas);
			pageIcons[3] = loadBitmap(R.drawable.t4_xmas);
			pageIcons[4] = loadBitmap(R.drawable.t5_xmas);
			openIcons = new Bitmap [PAGE_COUNT];
			openIcons[0] = loadBitmap(R.drawable.t1_open_xmas);
			openIcons[1] = loadBitmap(R.drawable.t2_open_xmas);
			openIcons[2] = loadBitmap(R.drawable.t3_open_xmas);
			openIcons[3] = loadBitmap(R.drawable.t4_open_xmas);
			openIcons[4] = loadBitmap(R.drawable.t5_open_xmas);
			// The christmas case also loads the background tile, focus tile and snow overlay that
			// onDraw uses for this theme; the other cases leave them as they were.
			indicatorBg = loadBitmap(R.drawable.indicator_bg_xmas);
			indicatorBgFocus = loadBitmap(R.drawable.indicator_bg_focus_xmas);
			snowCover = loadBitmap(R.drawable.bottombar_snow_cover);
			snowWidth = snowCover.getWidth();
			textColor = 0xFF000000;
			lightDividerColor = 0xFFEF6C22;
			barColor = 0xFFF89324;
			//highlight color
			selectedFillColor = 0xFFF99424;
			selectedBarColor = 0xFFFCA325;
			break;
		}
		invalidate();
	}
	
	/**
	 * Fixed slot count; drawing and hit testing always walk five slots whatever the adapter count
	 * is.
	 */
	private static final int PAGE_COUNT = 5;
	private float itemWidth;
	private float specialItemWidth;
	
	private float barTop;
	private float barBottom;
	/**
	 * Scratch x range of the slot being laid out, shared by onDraw and onTouchEvent; each pass
	 * resets it before use.
	 */
	private float cursorX, cursorEndX;
	
	/**
	 * Paints in layers: background fills, sliding highlight, separators, optional snow overlay,
	 * then icons, arrows and the selected label.
	 */
	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);
		if(viewPager == null){
			return;
		}
        final int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
        // When the adapter has shrunk below the stored page, it snaps to the last page and skips
        // this frame; setCurrentItem invalidates, so the next frame draws the clamped state.
        if (currentPage >= count) {
        	setCurrentItem(count - 1);
            return;
        }
		// Slot geometry is worked out once, on the first draw or first tap, and reused afterwards.
		// With a 1000px width, itemWidth is 168 and specialItemWidth is 328.
		if(!sizesReady){
			barTop = getPaddingTop() + dp16;
			barBottom = getHeight() - getPaddingBottom();
			itemWidth = getWidth() * itemRatio;
			specialItemWidth = getWidth() * specialRatio;
			sizesReady = true;
		}
		// One-shot bubble: the flag from setTriggerBubble clears after one request, placed below
		// the strip at 1.33 × its height in window coordinates and about half a normal slot in
		// from the left.
		if(triggerBubble){
			if(tipCallback != null){
				final int [] loc = new int[2];
				getLocationInWindow(loc);
				final int y = loc[1] + (int)((double)getHeight() * 1.33);
				tipCallback.showBubble(getResources().getString(R.string.info_special_offer_for_you), 0xFFF65360, loc[0] + (int) (itemWidth / 1.9f), y, (int) itemWidth, getHeight());
			}
			triggerBubble = false;
		}
		cursorX = 0;
		cursorEndX = 0;
		
		//draw background colors
		fillPaint.setStrokeWidth(dp1);
		// This theme tiles bitmaps over the whole bar and the highlight in place of solid slot
		// fills.
		if(AppSettings.theme == 1002){
			bitmapPaint.setShader(new BitmapShader(indicatorBg, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			canvas.drawRect(0.0f, barTop, getWidth(), barBottom, bitmapPaint);
			// The highlight follows scroll progress; with itemWidth 168 on page 2 at offset 0.5 it
			// spans 420 to 748 (420 + 328).
			cursorX = itemWidth * (currentPage + positionOffset);
			cursorEndX = cursorX + specialItemWidth;
			//draw selected rect
			bitmapPaint.setShader(new BitmapShader(indicatorBgFocus, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
			canvas.drawRect(cursorX + 1.0f, barTop, cursorEndX - 1.0f, barBottom, bitmapPaint);
		}else{
			// Each slot gets a fill and a 3dp top bar; the selected slot takes the wide width, so
			// later slots shift right.
			for(int i = 0; i < PAGE_COUNT; i ++){
				if(i == selectedPage){
					fillPaint.setColor(lightDividerColor);
					cursorEndX = cursorX + specialItemWidth;
					canvas.drawRect(cursorX, barTop, cursorEndX, barBottom, fillPaint);
					fillPaint.setColor(barColor);
					canvas.drawRect(cursorX, barTop, cursorEndX, barTop + dp3, fillPaint);
					cursorX += specialItemWidth;
				}else{
					fillPaint.setColor(lightDividerColor);
					cursorEndX = cursorX + itemWidth;
					canvas.drawRect(cursorX, barTop, cursorEndX, barBottom, fillPaint);
					fillPaint.setColor(barColor);
					canvas.drawRect(cursorX, barTop, cursorEndX, barTop + dp3, fillPaint);
					cursorX += itemWidth;
				}
			}
			//draw selected rect
			cursorX = itemWidth * (currentPage + positionOffset);
			cursorEndX = cursorX + specialItemWidth;
			fillPaint.setColor(selectedFillColor);
			canvas.drawRect(cursorX + 1.0f, barTop, cursorEndX - 1.0f, barBottom, fillPaint);
			//draw top bar
			fillPaint.setColor(selectedBarColor);
			canvas.drawRect(cursorX + 1.0f, barTop, cursorEndX - 1.0f, barTop + dp3, fillPaint);
		}
		
		//draw vertical seperator
		cursorEndX = 0.0f;
		cursorX = 0.0f;
		fillPaint.setColor(Color.WHITE);
		for(int i = 0; i < PAGE_COUNT; i ++){
			if(i == selectedPage){
				cursorEndX = cursorX + specialItemWidth;
				
				if(i != 0){
					fillPaint.setColor(0xAAFFFFFF);
					canvas.drawLine(cursorX, barTop, cursorX, barBottom, fillPaint);
				}
				
				if(i != PAGE_COUNT - 1){
					fillPaint.setColor(0x55000000);
					canvas.drawLine(cursorEndX - 1, barTop, cursorEndX - 1, barBottom, fillPaint);
				}
				
				cursorX += specialItemWidth;
			}else{
				cursorEndX = cursorX + itemWidth;
				
				if(i != 0){
					fillPaint.setColor(0xAAFFFFFF);
					canvas.drawLine(cursorX, barTop, cursorX, barBottom, fillPaint);
				}
				
				if(i != PAGE_COUNT - 1){
					fillPaint.setColor(0xFF444444);
					canvas.drawLine(cursorEndX - 1, barTop, cursorEndX - 1, barBottom, fillPaint);
				}
				
				cursorX += itemWidth;
			}
		}
		
		// The snow overlay is scaled evenly so its width matches the view, then moved down 4dp.
		if(AppSettings.theme == 1002){
			float ratio = getWidth() / snowWidth;
			fillPaint.setColor(Color.WHITE);
			matrix.reset();
			matrix.postScale(ratio, ratio);
			matrix.postTranslate(0.0f, dp4);
			canvas.drawBitmap(snowCover, matrix, fillPaint);
		}
		
		//draw icons
		Bitmap tempIcon;
		// Icons are centered in their slot by subtracting half their drawn width. At base 52dp
		// that gives 26dp; the selected icon is 52 × 1.346 ≈ 70dp (half 35), pressed selected 52 ×
		// 1.269 ≈ 66dp (half 33), pressed normal 52 × 0.923 ≈ 48dp (half 24).
		cursorEndX = 0.0f;
		cursorX = 0.0f;
		fillPaint.setColor(Color.WHITE);
		for(int i = 0; i < PAGE_COUNT; i ++){
			if(pageOpened[i]){
				tempIcon = openIcons[i];
			}else{
				tempIcon = pageIcons[i];
			}
			if(i == selectedPage){
				cursorEndX = cursorX + specialItemWidth;
				float ratio;
				if(pressedPage == i){
					ratio = dp52 * 1.269f / closedIconWidth;
					matrix.reset();
					matrix.postScale(ratio, ratio);
					matrix.postTranslate((cursorX + cursorEndX) / 2 - dp33, dp2);
					canvas.drawBitmap(tempIcon, matrix, fillPaint);
				}else{
					ratio = dp52 * 1.346f / closedIconWidth;
					matrix.reset();
					matrix.postScale(ratio, ratio);
					matrix.postTranslate((cursorX + cursorEndX) / 2 - dp35, 0);
					canvas.drawBitmap(tempIcon, matrix, fillPaint);
				}
				// Arrows are scaled to 12dp wide. The left arrow sits 6dp inside the slot's left
				// edge and the right arrow starts 18dp before its right edge, ending 6dp from it.
				// Each shows only when a neighbour exists on that side.
				if(i != 0){
					ratio = dp12 / arrowIconWidth;
					fillPaint.setColor(Color.WHITE);
					matrix.reset();
					matrix.postScale(ratio, ratio);
					matrix.postTranslate(cursorX + dp6, dp41);
					canvas.drawBitmap(arrowIcons[0], matrix, fillPaint);
				}
				if(i != PAGE_COUNT - 1){
					ratio = dp12 / arrowIconWidth;
					fillPaint.setColor(Color.WHITE);
					matrix.reset();
					matrix.postScale(ratio, ratio);
					matrix.postTranslate(cursorEndX - dp18, dp41);
					canvas.drawBitmap(arrowIcons[1], matrix, fillPaint);
				}
				fillPaint.setTextSize(dp12);
				fillPaint.setColor(textColor);
				fillPaint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
				// The label is centered by subtracting its measured width from the slot's span and
				// halving.
				canvas.drawText(pageNames[i], (cursorX + cursorEndX - fillPaint.measureText(pageNames[i])) / 2, dp75, fillPaint);
				cursorX += specialItemWidth;
			}else{
				cursorEndX = cursorX + itemWidth;
				float ratio;
				if(pressedPage == i){
					ratio = dp52 * 0.923f / closedIconWidth;
					matrix.reset();
					matrix.postScale(ratio, ratio);
					matrix.postTranslate((cursorX + cursorEndX) / 2 - dp24, dp24);
					canvas.drawBitmap(tempIcon, matrix, fillPaint);
				}else{
					ratio = dp52 / closedIconWidth;
					matrix.reset();
					matrix.postScale(ratio, ratio);
					matrix.postTranslate((cursorX + cursorEndX) / 2 - dp26, dp22);
					canvas.drawBitmap(tempIcon, matrix, fillPaint);
				}
				cursorX += itemWidth;
			}
		}
		
		// The view height is published once to a static field on the application class, after the
		// first full draw when the height is known.
		if(!heightReported){
			heightReported = true;
			GuaGuaApplication.indicatorHeight = getHeight();
		}
	}
	
	private boolean heightReported;
	
	/**
	 * Only the current page survives a restore; the highlight offset and selection come back
	 * through the pager's own callbacks.
	 */
	@Override
	public void onRestoreInstanceState(final Parcelable state) {
		final SavedState savedState = (SavedState) state;
		super.onRestoreInstanceState(savedState.getSuperState());
		currentPage = savedState.savedPage;
		requestLayout();
	}

	@Override
	public Parcelable onSaveInstanceState() {
	    final Parcelable superState = super.onSaveInstanceState();
	    final SavedState savedState = new SavedState(superState);
	    savedState.savedPage = currentPage;
	    return savedState;
	}
	
	/**
	 * Adds the current page to the view's saved state; the parcel holds the superclass data first,
	 * then the int, and reads them in that order.
	 */
	static class SavedState extends BaseSavedState {
	    int savedPage;
	 
	    public SavedState(Parcelable superState) {
	        super(superState);
	    }
	 
	    private SavedState(Parcel in) {
	        super(in);
	        savedPage = in.readInt();
	    }
	 
	    @Override
	    public void writeToParcel(Parcel out, int flags) {
	        super.writeToParcel(out, flags);
	        out.writeInt(savedPage);
	    }
	 
	    public static final Parcelable.Creator<SavedState> CREATOR =
	            new Parcelable.Creator<SavedState>() {
	                @Override
	                public SavedState createFromParcel(Parcel in) {
	                    return new SavedState(in);
	                }
	 
	                @Override
	                public SavedState[] newArray(int size) {
	                    return new SavedState[size];
	                }
	            };
	}
	
	private ViewPager viewPager;
	
	/**
	 * Returns true for every event once a pager with pages is bound, so the view receives the
	 * whole gesture.
	 */
	@Override
	public boolean onTouchEvent(final MotionEvent ev) {
        if (super.onTouchEvent(ev)) {
            return true;
        }
        if ((viewPager == null) || (viewPager.getAdapter().getCount() == 0)) {
            return false;
        }
        final int action = ev.getAction();
        switch (action & MotionEventCompat.ACTION_MASK) {
            // Hit-tests the down point along the slots, wide at currentPage, to choose which icon
            // draws as pressed.
            case MotionEvent.ACTION_DOWN:
            	activePointerId = MotionEventCompat.getPointerId(ev, 0);
                lastTouchX = ev.getX();
                cursorX = 0.0f;
                cursorEndX = 0.0f;
                for(int i = 0; i < PAGE_COUNT; i ++){
                	if(i != currentPage){
                		cursorEndX = cursorX + itemWidth;
                		if(lastTouchX >= cursorX && lastTouchX <= cursorEndX){
                			pressedPage = i;
                			invalidate();
                			break;
                		}
                		cursorX += itemWidth;
                	}else{
                		cursorEndX = cursorX + specialItemWidth;
                		if(lastTouchX >= cursorX && lastTouchX <= cursorEndX){
                			pressedPage = i;
                			invalidate();
                			break;
                		}
                		cursorX += specialItemWidth;
                	}
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                final int activePointerIndex = MotionEventCompat.findPointerIndex(ev, activePointerId);
                final float x = MotionEventCompat.getX(ev, activePointerIndex);
                final float deltaX = x - lastTouchX;
                // Small jitter stays a tap; only motion past touchSlop becomes a drag, and after
                // that each move passes its delta to the pager.
                if (!dragging && Math.abs(deltaX) > touchSlop) {
                	dragging = true;
                }
                if (dragging) {
					lastTouchX = x;
					// A fake drag is started lazily on the first drag move; fakeDragBy is wrapped
					// because the pager can throw if the drag is not active.
					if (viewPager.isFakeDragging() || viewPager.beginFakeDrag()) {
						try {
							viewPager.fakeDragBy(deltaX);
						} catch (final Exception e) {
							e.printStackTrace();
						}
					}
                }
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
            	// Only an ACTION_UP that never turned into a drag counts as a tap, and CANCEL
            	// never selects. Geometry is computed here too in case no draw has run yet.
            	if(!dragging && (action & MotionEventCompat.ACTION_MASK) == MotionEvent.ACTION_UP){
		            //click event
            		final float clickX = ev.getX();
            		if(!sizesReady){
            			barTop = getPaddingTop() + dp16;
            			barBottom = getHeight() - getPaddingBottom();
            			itemWidth = getWidth() * itemRatio;
            			specialItemWidth = getWidth() * specialRatio;
						sizesReady = true;
            		}
            		cursorX = 0.0f;
            		cursorEndX = 0.0f;
            		// Tapping the current, wide slot does nothing, since the loop only steps past
            		// it. With width 1000 and currentPage 1, the slots span 0–168, 168–496 and
            		// 496–664, so x = 550 selects page 2.
            		for(int i = 0; i < PAGE_COUNT; i ++){
            			if(i != currentPage){
            				cursorEndX = cursorX + itemWidth;
            				if(clickX < cursorX || clickX > cursorEndX){
            					cursorX += itemWidth;
            					continue;
            				}
			            	viewPager.setCurrentItem(i);
			            	break;
            			}else{
            				cursorX += specialItemWidth;
            			}
            		}
            	}
                dragging = false;
                activePointerId = MotionEvent.INVALID_POINTER_ID;
                // Ending the fake drag lets the pager settle on a page; the pressed state clears
                // for both UP and CANCEL.
                if (viewPager.isFakeDragging()) {
                	viewPager.endFakeDrag();
                }
                pressedPage = -1;
                invalidate();
                break;
            // A new finger becomes the active pointer, and its x resets the delta base so the drag
            // does not jump.
            case MotionEventCompat.ACTION_POINTER_DOWN: {
                final int index = MotionEventCompat.getActionIndex(ev);
                final float x = MotionEventCompat.getX(ev, index);
                lastTouchX = x;
                activePointerId = MotionEventCompat.getPointerId(ev, index);
                break;
            }
            case MotionEventCompat.ACTION_POINTER_UP:
                final int pointerIndex = MotionEventCompat.getActionIndex(ev);
                final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
                if (pointerId == activePointerId) {
                    // When the active finger lifts, tracking moves to the other one: index 1 if
                    // the lifted finger was at index 0, else index 0.
                    final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
                }
                lastTouchX = MotionEventCompat.getX(ev, MotionEventCompat.findPointerIndex(ev, activePointerId));
                break;
        }
        return true;
    }
	
	private boolean sizesReady;
	private final float specialRatio = 0.328f;

	/**
	 * Throws until setViewPager has run; it moves the pager and the highlight at once without
	 * waiting for callbacks.
	 */
	public void setCurrentItem(final int item) {
	    if (viewPager == null) {
            throw new IllegalStateException("ViewPager has not been bound.");
	    }
	    viewPager.setCurrentItem(item);
	    currentPage = item;
        invalidate();
	}

	/**
	 * Binding the same pager again is a no-op; the pager must already have an adapter, or it
	 * throws before anything is replaced.
	 */
	public void setViewPager(final ViewPager view) {
	    if (viewPager == view) {
	        return;
	    }
	    if (viewPager != null) {
	        viewPager.setOnPageChangeListener(null);
	    }
        final PagerAdapter adapter = view.getAdapter();
        if (adapter == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // This view takes the pager's single listener slot, so other code should register through
        // setOnPageChangeListener here, which forwards every event.
        viewPager.setOnPageChangeListener(this);
        invalidate();
	}
	
	/**
	 * The index must be 0 to 4; the new icon appears on the next redraw, since no invalidate is
	 * made here.
	 */
	public void setPageOpened(final int index, final boolean opened){
		pageOpened[index] = opened;
	}
	
	public int getCurrentPage(){
		return currentPage;
	}
	
	private int touchSlop;
	private TipCallback tipCallback;
	private boolean triggerBubble;
	
	private float arrowIconWidth;
	private float closedIconWidth;
	private ViewPager.OnPageChangeListener pageListener;
	
	/**
	 * The callback receives bubble requests from onDraw and page selections; null turns both off.
	 */
	public void setCallBack(final TipCallback callback){
		tipCallback = callback;
	}
	
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
        pageListener = listener;
    }
	
	/**
	 * Takes effect on the next draw, and only while a TipCallback is set; the flag clears after
	 * that draw in either case.
	 */
	public void setTriggerBubble(final boolean value){
		triggerBubble = value;
	}
	
}
