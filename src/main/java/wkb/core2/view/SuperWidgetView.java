/*
 * Shows the custom widgets of one page, built by WidgetFactory from a list of parameters that it
 * holds by reference from the caller. It relays their audio requests to the shared UIMP3Player.
 * Each widget view is tagged with its tagid for later lookup. Its state listener lets a widget
 * close itself, change its background and ask for play or pause. When the MP3 player reports a
 * stop, every widget gets endSignal. addable allows an add only while the list exists and is
 * empty.
 */
package wkb.core2.view;

import android.graphics.Color;
import android.graphics.Matrix;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.List;

import net.calritix.mp3player.UIMP3Player;
import net.calritix.widgets.Widget;
import net.calritix.widgets.WidgetFactory;
import net.calritix.widgets.WidgetListener;
import net.calritix.widgets.WidgetParams;

import wkb.core2.R;
import wkb.core2.export.Wkb;

/**
 * Weike自定义模块管理类
 * 
 *
 */
public class SuperWidgetView {
	private CanvasBaseContainer baseView;
	
	/**
	 * 页码
	 */
	private int pageIndex = 0;
	private List<WidgetParams> currentWidgetParamsList;
	
	public SuperWidgetView(CanvasBaseContainer v) {
		baseView = v;
		// Wkb.getUIMP3Player() must return a player when this is constructed, since its result is
		// used directly here and in the listener below.
		Wkb.getUIMP3Player().setSuperMediaListener(new UIMP3Player.SuperMediaListener() {
		
			@Override
			public void onStop(String src) {
				pauseAll();
			}
		});
		
		widgetListener = new WidgetListener() {

			@Override
			public void play(String src) {
				// Widget audio goes through the app-wide player in the background, not through a
				// per-widget player.
				Wkb.getUIMP3Player().playInBackground(src);
			}

			@Override
			public void pause() {
				Wkb.getUIMP3Player().pause();
			}
			
		};
	}
	
	public void updateBaseView(CanvasBaseContainer newView) {
		if(baseView == null || !baseView.equals(newView)) {
			baseView = newView;
		}
	}
	
	/**
	 * 检测是否可添加，若已存在，则返回false
	 * 
	 * @return
	 */
	public boolean addable() {
		// Returns false until show has supplied a list, so addWidget returns null before show.
		if(currentWidgetParamsList == null) {
			return false;
		}
		
		if(currentWidgetParamsList.size() == 0) { // 未存在时才可添加
			return true;
		} else { // 存在时不进行添加
			return false;
		}
	}
	
	/**
	 * 显示所有Widget
	 * 
	 * @param pageIndex
	 * @param widgetList
	 */
	public void show(int pageIndex, List<WidgetParams> widgetList) {
		this.pageIndex = pageIndex;
		this.currentWidgetParamsList = widgetList;
		
		showWidgets();
	}
	
	/**
	 * 添加一个Widget
	 * 
	 * @param p
	 */
	public String addWidget(WidgetParams p) {
		if(!addable()) {
			return null;
		}
		
		// After the addable check the list is empty, so p is always added here.
		if(!currentWidgetParamsList.contains(p)) {
			currentWidgetParamsList.add(p);
		}
		showWidget(p);
		// The tagid is returned as given; this class does not generate one.
		return p.tagid;
	}

	/**
	 * 移除所有Widget
	 * 
	 * @param destory
	 */
	public void hideAll(boolean destory) {
		if(currentWidgetParamsList == null) {
			return ;
		}
		for(WidgetParams p : currentWidgetParamsList) {
			Widget widget = (Widget) baseView.findViewWithTag(p.tagid);
			if(widget != null) {
				// endSignal is sent before each view is removed, the same call pauseAll uses.
				widget.endSignal();
				baseView.removeView(widget);
			}
		}
		if(destory) {
			currentWidgetParamsList.clear();
		}
	}
	
	/**
	 * Widget同步平移
	 */
	public void translate(Matrix current) {
		if(currentWidgetParamsList == null) {
			return;
		}
		for(WidgetParams p : currentWidgetParamsList) {
			Widget widget = (Widget) baseView.findViewWithTag(p.tagid);
			if(widget != null) {
				widget.translate(current);
			}
		}
	}
	
	/**
	 * 设置全屏布局并调整位置
	 * @param w
	 * @param h
	 */
	public void resize(int w, int h) {
		if(currentWidgetParamsList == null) {
			return;
		}
		
		for(WidgetParams p : currentWidgetParamsList) {
			if(p.fullscreen) {
				Widget widget = (Widget)baseView.findViewWithTag(p.tagid);
				if(widget != null) {
					// Fullscreen entries get their stored bounds rewritten to the new size; for
					// example, resize(1080, 720) sets left 0, top 0, right 1080, bottom 720 and a
					// 1080x720 layout at zero margins. Entries that are not fullscreen, or have no
					// view, are left untouched.
					p.left = 0;
					p.top = 0;
					p.right = w;
					p.bottom = h;
					
					FrameLayout.LayoutParams lparams = new FrameLayout.LayoutParams(w, h);
					lparams.leftMargin = (int)p.left;
					lparams.topMargin = (int)p.top;
					widget.setLayoutParams(lparams);
				}
			}
		}
	}

	private void showWidgets() {
		for(WidgetParams p : currentWidgetParamsList) {
			// Each entry is stamped with the page set by show before its widget is created.
			p.pageIndex = pageIndex; // 设置页码
			showWidget(p);
		}
	}
	
	private void showWidget(WidgetParams p) {
		Widget widget = WidgetFactory.createWidget(baseView.getContext(), p.type);
		widget.setOnStateChangeListener(onStateChangeListener);
		widget.setTag(p.tagid);
		// Every widget gets this same id, which the background callback uses to find a widget.
		widget.setId(R.id.tag_widget); // 绑定一个标记
		// Index 0 puts the widget first among the container's children, so it is drawn beneath the
		// others.
		baseView.addView(widget, 0); // 需要加到最底下
		widget.initialize(p);
	}
	
	private void removeWidget(String tagid) {
		WidgetParams originalP = getParams(tagid);
		currentWidgetParamsList.remove(originalP);
		Widget widget = (Widget) baseView.findViewWithTag(tagid);
		if(widget != null) {
			baseView.removeView(widget);
		}
	}

	/**
	 * 暂停所有Widget模块的音频
	 */
	private void pauseAll() {
		if(currentWidgetParamsList != null) {
			for(WidgetParams p : currentWidgetParamsList) {
				Widget w = (Widget)baseView.findViewWithTag(p.tagid);
				if(w != null) {
					w.endSignal();
				}
			}
		}
	}
	
	private WidgetParams getParams(String tagid) {
		WidgetParams originalP = null;
		for(WidgetParams p : currentWidgetParamsList) {
			if(p.tagid.equals(tagid)) {
				originalP = p;
			}
		}
		return originalP;
	}
	
	private Widget.OnStateChangeListener onStateChangeListener = new Widget.OnStateChangeListener() {
		
		@Override
		public void setBackgroundResoure(int resId) {
			// Since all widgets share this id, this finds the first match in the container's view
			// tree.
			Widget widget = (Widget)baseView.findViewById(R.id.tag_widget);
			if(widget == null) {
				return;
			}
			// Values 1 to 12 load the drawable named acttheme plus the number, so 5 gives
			// acttheme5; 201 loads widget201; any other value sets a white background.
			switch(resId) {// 根据资源编号直接更改背景图
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			case 7:
			case 8:
			case 9:
			case 10:
			case 11:
			case 12:
				int rid = getResId("acttheme" + resId, R.drawable.class);
				widget.setBackgroundResource(rid);
				break;
			case 201:
				int rid2 = getResId("widget" + resId, R.drawable.class);
				widget.setBackgroundResource(rid2);
				break;
			default:
				widget.setBackgroundColor(Color.WHITE);
				break;
			}
		}
		
		@Override
		public void close(String tag) {
			removeWidget(tag);
		}

		@Override
		public void play(String src) {
			if(widgetListener != null) {
				widgetListener.play(src);
			}
		}

		@Override
		public void pause() {
			if(widgetListener != null) {
				widgetListener.pause();
			}
		}
	};
	
	/**
	 * Set in the constructor; the callbacks above read it when an event arrives and skip the call
	 * when it is null.
	 */
	private WidgetListener widgetListener;
	
	/**
	 * 获取资源id，由反射机制实现资源加载
	 * 
	 * @param variableName
	 *            资源名称
	 * @param c
	 *            资源所在的类class对象
	 * @return
	 */
	public static int getResId(String variableName, Class<?> c) {
		try {
			Field idField = c.getDeclaredField(variableName);
			// For static fields such as those of R.drawable, the object argument is ignored; any
			// lookup failure, such as a missing name, prints the trace and returns -1.
			return idField.getInt(idField);
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

}
