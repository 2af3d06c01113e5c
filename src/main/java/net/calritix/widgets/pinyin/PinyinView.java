/*
 * Lays out and draws pinyin content in a movable widget area and plays the sound of a tapped item.
 * initialize records the content rectangle and posts initView, which builds the Pinyin model and a
 * three-segment menu whose choice sets the model's type and re-measures it. cleverLayout and
 * translate keep the model measured to that rectangle and the Painter offset to its corner. A down
 * touch is converted to content coordinates, resolved to text by the model and played from a
 * cached file or a remote URL. The reading flag blocks further taps until endSignal clears the
 * selection.
 */
package net.calritix.widgets.pinyin;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import net.calritix.common.DisplayUtil;
import net.calritix.widgets.Widget;
import net.calritix.widgets.WidgetParams;
import net.calritix.widgets.pinyin.model.Pinyin;
import net.calritix.widgets.pinyin.typesetting.Painter;
import net.calritix.widgets.pinyin.typesetting.PinyinCard;
import net.calritix.widgets.pinyin.typesetting.PinyinList;
import net.ixrono.utils.HttpUtil;
import net.ixrono.utils.Md5Utils;

public class PinyinView extends Widget implements MenuView.OnMenuItemSelectedListener {

	/**
	 * A download result of "404" ends the reading state through endSignal so taps are accepted
	 * again.
	 */
	private HttpUtil.OnCompleteListener onCompleteListener = new HttpUtil.OnCompleteListener() {
		
		@Override
		public void onComplete(String result) {
			if("404".equals(result)){
				endSignal();
			}
		}
	};
	private final static String baseUrl = "http://static.audio-host.example/web/sitestatic/wkb/wkb_audios/pinyin/%s.mp3?";
	private MenuView typeMenu;
	private MenuView typesettingMenu;
	private Pinyin pinyin;
	private Pinyin pinyinList;
	private Pinyin pinyinCard;
	
	private RectF virtualRectF;
	private Painter painter;
	
	private float pageWidth;
	private float lastPageWidth;
	/**
	 * True from the start of playback in read until endSignal, and checked on each tap.
	 */
	private AtomicBoolean reading;
	private String currentSelected;

	public PinyinView(Context context) {
		this(context, null);
	}

	public PinyinView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.TRANSPARENT);
		setWillNotDraw(false);
		virtualRectF = new RectF();
		painter = new Painter(context);
		reading = new AtomicBoolean(false);
	}
	
	@Override
	public void initialize(final WidgetParams wparams) {
		this.params = wparams;
		
		// Posted so getWidth is known when the menu is centred; initView must run before
		// cleverLayout because requestChildrenLayout skips work while pinyin is null.
		post(new Runnable() {
			@Override
			public void run() {
				initView();
				cleverLayout(null);
			}
		});
		
		// In both branches virtualRectF and params.virtualRectF end up as the same object, so the
		// in-place mapping in translate also updates params.
		if(params.virtualRectF == null){
			virtualRectF.left = params.left;
			virtualRectF.top = params.top;
			virtualRectF.right = params.right;
			virtualRectF.bottom = params.bottom;
			
			params.virtualRectF = virtualRectF;
		}else{
			virtualRectF = params.virtualRectF;
		}
		painter.translate(virtualRectF.left, virtualRectF.top);
	}
	
	private void initView() {
		pinyinList = new PinyinList();
		pinyinCard = new PinyinCard();
		pinyin = pinyinList;
		
		typeMenu = new MenuView(getContext());
		// select must precede config, because config's posted runnable compares each tag with
		// params.articleState and on a match calls onMenuItemSelected, which applies the saved
		// type to the model.
		typeMenu.select(params.articleState);
		typeMenu.setOnMenuItemSelectedListener(this);
		Map<String,String> menuMap = new LinkedHashMap<String, String>();
		menuMap.put("声母", "0");
		menuMap.put("韵母", "1");
		menuMap.put("整体认读音节", "2");
		typeMenu.config(menuMap);
		// The 300x24 dp menu sits 12 dp from the top and is centred horizontally; on a view
		// narrower than 300 dp the left margin is negative.
		int wih = DisplayUtil.dip2px(getContext(), 300);
		int hei = DisplayUtil.dip2px(getContext(), 24);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(wih, hei);
		params.topMargin = DisplayUtil.dip2px(getContext(), 12);
		params.leftMargin = (getWidth()-wih)/2;//居中
		addView(typeMenu, params);
	}
	
	@Override
	public void onMenuItemSelected(String tag) {
		// Re-measures at the full content size and stores the tag in params so the next initialize
		// preselects it.
		pinyin.setType(tag);
		pinyin.measure(virtualRectF.width(), virtualRectF.height());
		params.articleState = tag;
		invalidate();
	}
	
	@Override
	public void translate(Matrix matrix) {
		// mapRect rewrites the shared rectangle in place; the painter offset follows its new
		// corner, and cleverLayout re-measures only if the width changed.
		matrix.mapRect(virtualRectF);
		painter.translate(virtualRectF.left, virtualRectF.top);
		cleverLayout(null);
	}
	
	@Override
	public void cleverLayout(WidgetParams params) {
		post(new Runnable() {
			@Override
			public void run() {
				requestChildrenLayout();
				invalidate();
			}
		});
	}
	
	private void requestChildrenLayout() {
		if(pinyin == null)return;
		pageWidth = virtualRectF.width();
		// lastPageWidth starts at 0, so the first layout with a width above 2 always measures;
		// later a change from 600 to 601.5 keeps the old layout, while 600 to 603 re-measures.
		if(Math.abs(lastPageWidth-pageWidth)> 2){
			lastPageWidth = pageWidth;
			pinyin.measure(lastPageWidth, virtualRectF.height());
		}
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(pinyin == null)return;
		painter.draw(canvas, pinyin.getGranadas());
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		float x = event.getX();
		float y = event.getY();
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Subtracting the rectangle's corner gives coordinates in the same space the painter
			// draws in after translate.
			read(x-virtualRectF.left,y-virtualRectF.top);
			break;
		}
		return true;
	}

	private void read(float x, float y) {
		if(reading.get()){
			return;
		}
		String text = pinyin.selectText(x,y);
		if(TextUtils.isEmpty(text))return;
		// Without a state listener nothing plays and reading stays false; otherwise the current
		// sound is paused before the new source is played.
		if(onStateChangeListener != null){
			reading.set(true);
			invalidate();
			currentSelected = text;
			onStateChangeListener.pause();
			String source = getPalySource(text);
			onStateChangeListener.play(source);
		}
	}
	
	@Override
	public void endSignal() {
		pinyin.cancelSelection(currentSelected);
		invalidate();
		reading.set(false);
	}

	private String getPalySource(String text) {
		// cached audio file is named after the MD5 of the prefixed text
		String filename = Md5Utils.getMD5("BAIYUTANG_PINYIN_"+text);
		// cachePath is a format string filled with the hashed name to give the local file path.
		String cache = String.format(cachePath, filename);
		File file = new File(cache);
		if(file.exists()){
			return cache;
		}else{
			// The random suffix after "?" makes each request URL distinct; the remote URL is
			// returned for playback, and the cache path checked above is the one handed to
			// getSource.
			String url = String.format(baseUrl, text)+Math.random();
			HttpUtil conn = new HttpUtil();
			conn.setOnCompleteListener(onCompleteListener);
			conn.getSource(url, cache);
			return url;
		}
	}

}
