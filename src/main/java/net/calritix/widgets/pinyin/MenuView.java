/*
 * Draws a horizontal pill-shaped segmented menu and reports which segment the user picks. config
 * turns a label-to-tag map into Item records on a posted runnable, so initView can size each
 * segment from the laid-out width and height. onDraw paints from those rectangles and onTouchEvent
 * hit-tests against them. Both do nothing while items is still null. select and the listener must
 * be set before config's runnable runs, because it reads both to mark and announce the preselected
 * tag.
 */
package net.calritix.widgets.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MenuView extends LinearLayout{
    private static final int BGCOLOR = Color.parseColor("#DDDDDD");
    private static final int BGCOLOR_HL = Color.parseColor("#41BE56");
    private static final int TEXTCOLOR = Color.parseColor("#FFFFFF");
    private static final int TEXTCOLOR_HL = Color.parseColor("#FFFFFF");;
	/**
	 * Offset from the vertical centre to the text baseline that centres the glyphs, set in
	 * initView.
	 */
	private float baseLineY;
	private float centerLineY;
	private String selectedTag;
	private OnMenuItemSelectedListener onMenuItemSelectedListener;
	private Paint paint;
	private List<Item> items;


	public MenuView(Context context) {
		this(context, null);
	}

	public MenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.TRANSPARENT);
		paint = new Paint();
		paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeWidth(3);
	}

	/**
	 * Map keys become the visible labels and values become the tags passed to the listener;
	 * segment order follows the map's iteration order. An empty map returns early and keeps any
	 * earlier items.
	 */
	public void config(Map<String,String> menus){
		if(menus.size() == 0)return;
		post(new Runnable() {
			@Override
			public void run() {
				// Runs after layout so getWidth and getHeight are known, and replaces the whole
				// item list on each call.
				items = new ArrayList<Item>();
				Set<Map.Entry<String, String>> entries = menus.entrySet();
				for (Map.Entry<String, String> entry : entries) {
					Item item = new Item();
					item.text = entry.getKey();
					item.tag = entry.getValue();
					if(selectedTag != null && selectedTag.equals(item.tag)){
						item.selected = true;
						if(onMenuItemSelectedListener != null)onMenuItemSelectedListener.onMenuItemSelected(item.tag);
					}
					items.add(item);
					// Item does not override equals, so indexOf finds this instance and index
					// equals its position.
					item.index = items.indexOf(item);
				}
				// With a single entry the same item is both first and last and takes the
				// first-item branch when sized and drawn.
				items.get(0).isFirst = true;
				items.get(items.size()-1).isLast = true;
				initView();
			}
		});
	}
	
	public void select(String tag){
		this.selectedTag = tag;
	}

	public void setOnMenuItemSelectedListener(OnMenuItemSelectedListener onMenuItemSelectedListener) {
		this.onMenuItemSelectedListener = onMenuItemSelectedListener;
	}

	private void initView() {
		removeAllViews();
		setOrientation(HORIZONTAL);
		float width = getWidth();
		int height = getHeight();
		// One height is reserved for the two half-round caps. Example: width 300, height 24, three
		// items gives subWidth (300-24)/3 = 92, corner 8, start 12; item 0 spans 12..104 with
		// rectF 20..104 and cap 8..32, item 2 spans 196..288 with rectF 196..280 and cap 268..292.
		int subWidth = (int) ((width-height)/items.size());
		float roundRectRadio = (height)/3.0f;
		float leftStart = height/2.0f;
		for (int i = 0; i < items.size(); i++) {
			float left = i*subWidth + leftStart;
			float right = left + subWidth;
			items.get(i).left = left;
			items.get(i).width = subWidth;
			if(items.get(i).isFirst){
				items.get(i).rectF = new RectF(left+roundRectRadio,0,right,height);
				items.get(i).roundRectF = new RectF(items.get(i).rectF.left - height/2.0f,0,items.get(i).rectF.left + height/2.0f,height);
			}else if(items.get(i).isLast){
				items.get(i).rectF = new RectF(left,0,right-roundRectRadio,height);
				items.get(i).roundRectF = new RectF(items.get(i).rectF.right - height/2.0f,0,items.get(i).rectF.right + height/2.0f,height);
			}else{
				items.get(i).rectF = new RectF(left,0,right,height);
			}
		}
		paint.setTextSize(height/2.3f);
		// ascent is negative and descent positive, so half the magnitude of their sum shifts the
		// baseline to centre the text on centerLineY.
		baseLineY = Math.abs(paint.ascent() + paint.descent())/2.0f;
		centerLineY = height/2.0f;
		
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		if(items == null) return;
		for (Item item : items) {
			paint.setColor(item.selected ? BGCOLOR_HL : BGCOLOR);
			paint.setStyle(Paint.Style.FILL);
			if(item.isFirst){
				canvas.drawRect(item.rectF, paint);
				canvas.drawRoundRect(item.roundRectF, item.roundRectF.height()/2.0f, item.roundRectF.height()/2.0f, paint);
			}else if(item.isLast){
				canvas.drawRect(item.rectF, paint);
				canvas.drawRoundRect(item.roundRectF, item.roundRectF.height()/2.0f, item.roundRectF.height()/2.0f, paint);
			}else{
				canvas.drawRect(item.rectF, paint);
			}
			if(item.selected)paint.setColor(TEXTCOLOR_HL);else paint.setColor(TEXTCOLOR);
			float textWidth = paint.measureText(item.text);
			// Text is centred on the full segment slot (left and width), not on the trimmed rectF.
			float textX = item.left + (item.width-textWidth)/2.0f;
			float textY = centerLineY + baseLineY;
			canvas.drawText(item.text, textX, textY, paint);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean needUpdate = false;
		float x = event.getX();
		float y = event.getY();
		if(items == null) return true;
		for (Item item : items) {
			// Only rectF is hit-tested, so the outer part of a rounded cap does not select its
			// segment.
			if(item.rectF.contains(x, y)){
				// The listener fires only when a segment becomes selected, so repeated touches
				// within the selected segment do not re-notify; every action type reaches here, so
				// dragging across segments changes the selection.
				if(!item.selected){
					item.selected = true;
					needUpdate = true;
					if(onMenuItemSelectedListener != null)onMenuItemSelectedListener.onMenuItemSelected(item.tag);
				}
			}else{
				item.selected = false;
			}
			if(needUpdate){
				invalidate();
			}
		}
		// Returning true keeps the rest of the gesture coming to this view.
		return true;
	}
	
	public interface OnMenuItemSelectedListener{
		void onMenuItemSelected(String tag);
	}
	
	class Item{
		float width;
		String text;
		RectF rectF;
		float left;
		RectF roundRectF;
		boolean isFirst;
		boolean isLast;
		int index;
		boolean selected;
		String tag;
	}

}
