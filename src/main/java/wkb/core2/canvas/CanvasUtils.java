/*
 * Keeps one whiteboard session per instance id: the pages of drawable actions, a cached bitmap the
 * current page renders into, and the overlay views laid over the canvas (document or slide view,
 * media players, tags, widgets, camera and cursor). Touches from the canvas view and writing-board
 * events both go through the private onTouch, which sends down, move and up to handlers chosen by
 * actionType. Drawing tools build a new action and commit it to the current page on release, while
 * the select, multi-select and crop tools pick, drag or frame existing actions. Page turns call
 * preChangePage to deselect and hide the outgoing page, then redraw the cache and show the new
 * page's media, tags and widgets. initialization must run before anything else, because it finds
 * the views, creates the page list and document loader, and then calls reset to build the first
 * page.
 */
package wkb.core2.canvas;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import net.calritix.camerapreview.CameraPreviewParams;
import net.calritix.camerapreview.CameraView;
import net.calritix.camerapreview.listener.CameraPreviewListener;
import net.calritix.listener.OnLongPressListener;
import net.calritix.mp3player.MP3Info;
import net.calritix.mp3player.MP3PlayerParams;
import net.calritix.mp3player.UIMP3Player;
import net.calritix.mp4player.MP4PlayerParams;
import net.calritix.vvview.VVTagListener;
import net.calritix.vvview.VVTagParams;
import net.calritix.widgets.WidgetParams;

import wkb.core2.R;
import wkb.core2.WkbConfig;
import wkb.core2.WkbCore;
import wkb.core2.canvas.action.Angle;
import wkb.core2.canvas.action.Arrow;
import wkb.core2.canvas.action.Axis;
import wkb.core2.canvas.action.BaseAction;
import wkb.core2.canvas.action.Bubble;
import wkb.core2.canvas.action.Circle;
import wkb.core2.canvas.action.Compass;
import wkb.core2.canvas.action.CompassCircle;
import wkb.core2.canvas.action.Cone;
import wkb.core2.canvas.action.Crop;
import wkb.core2.canvas.action.Cube;
import wkb.core2.canvas.action.Curve;
import wkb.core2.canvas.action.Cylinder;
import wkb.core2.canvas.action.DottedLine;
import wkb.core2.canvas.action.DottedStraight;
import wkb.core2.canvas.action.Ellipse;
import wkb.core2.canvas.action.Ellipse2;
import wkb.core2.canvas.action.Ellipse3;
import wkb.core2.canvas.action.Eraser;
import wkb.core2.canvas.action.FuncImage;
import wkb.core2.canvas.action.Grid;
import wkb.core2.canvas.action.ImageAction;
import wkb.core2.canvas.action.IsoscelesRightTriangle;
import wkb.core2.canvas.action.IsoscelesTriangle;
import wkb.core2.canvas.action.Line;
import wkb.core2.canvas.action.MarkLine;
import wkb.core2.canvas.action.MultiSelection;
import wkb.core2.canvas.action.Parabola;
import wkb.core2.canvas.action.Parabola2;
import wkb.core2.canvas.action.Parallelogram;
import wkb.core2.canvas.action.Pen;
import wkb.core2.canvas.action.Polygon;
import wkb.core2.canvas.action.Protractor;
import wkb.core2.canvas.action.PureAxis;
import wkb.core2.canvas.action.Rainbow;
import wkb.core2.canvas.action.Rectangle;
import wkb.core2.canvas.action.RegularTriangle;
import wkb.core2.canvas.action.Rhombus;
import wkb.core2.canvas.action.RightTriangle;
import wkb.core2.canvas.action.Ruler;
import wkb.core2.canvas.action.SmartLine;
import wkb.core2.canvas.action.Square;
import wkb.core2.canvas.action.Star;
import wkb.core2.canvas.action.Straight;
import wkb.core2.canvas.action.TextAction;
import wkb.core2.canvas.action.VernierCaliper;
import wkb.core2.canvas.action.tools.ProjectManager;
import wkb.core2.export.Config;
import wkb.core2.export.ProjectBean;
import wkb.core2.export.ReadyStateChangeListener;
import wkb.core2.export.Type;
import wkb.core2.export.Wkb;
import wkb.core2.export.WritingBoardEvent;
import wkb.core2.listener.OnContinuousClickListener;
import wkb.core2.listener.OnDrawingListener;
import wkb.core2.listener.OnJsCompleteListener;
import wkb.core2.listener.OnLinkageListener;
import wkb.core2.project.Project;
import wkb.core2.project.ProjectUtil;
import wkb.core2.util.BitmapUtil;
import wkb.core2.util.DisplayUtil;
import wkb.core2.util.ImageFilterUtils;
import wkb.core2.util.ImageLoader;
import wkb.core2.util.ImageUtils;
import wkb.core2.util.MatrixUtils;
import wkb.core2.util.StringUtils;
import wkb.core2.util.UIHelper;
import wkb.core2.view.CanvasBaseContainer;
import wkb.core2.view.CanvasView;
import wkb.core2.view.ColorPicker;
import wkb.core2.view.CursorView;
import wkb.core2.view.MovableFrameLayout;
import wkb.core2.view.PointerView;
import wkb.core2.view.SuperMediaPlayer;
import wkb.core2.view.SuperVVTageView;
import wkb.core2.view.SuperWidgetView;
import wkb.core2.view.TextareaView;

/**
 * Implements TouchDelegate, and initialization registers this object with the CanvasView, so the
 * view's touches and onDraw calls arrive here.
 */
public class CanvasUtils implements TouchDelegate {

	/**
	 * Document loader created in initialization. The page count, sizes, aspect ratio and kind of
	 * the loaded document are all read from its pdfParams and type().
	 */
	private Pdf mPdff;
	private long mProjectId;
	private String mProjectGUID;
	private String mProjectName;

	/**
	 * Created on the first importProject call and reused after that.
	 */
	private ProjectManager mProjectManager;

	/**
	 * 缓存bitmap
	 */
	private Bitmap cacheBitmap;
	/**
	 * 缓存canvas
	 */
	private Canvas cacheCanvas;
	/**
	 * 画笔
	 */
	private Paint paint;
	/**
	 * 页管理类
	 */
	private Pages pages;
	/**
	 * 当前动作
	 */
	private BaseAction currAction;
	/**
	 * 画笔面板层
	 */
	private CanvasBaseContainer canvasBaseContainer;
	private MovableFrameLayout movableFrameLayout;
	/**
	 * 画笔层
	 */
	private CanvasView canvasView;

	private ColorPicker colorPicker;

	private ImageFilterUtils imageFilterUtils;

	private CameraView cameraView;

	private PointerView pointerView;

	private CursorView cursorView;

	private UIMP3Player mp3player;

	private Handler canvasEventHandler;

	/**
	 * Current tool code. touchDown, touchMove, touchUp and onDraw all switch on it. The starting
	 * value 100002 makes touchDown create a Line until reset loads the saved type from config.
	 */
	private int actionType = 100002;

	/**
	 * Held by both trun2Page overloads for the whole page switch, so two switches cannot
	 * interleave their preChangePage, load and redraw steps.
	 */
	private Lock pageLock = new ReentrantLock();

	private SuperMediaPlayer superMediaPlayer;

	private SuperVVTageView superVVTageView;

	private SuperWidgetView superWidgetView;

	/**
	 * True once a document import has finished. The import methods clear it first so their
	 * nextPage loop creates plain pages instead of stepping the document, and setCanvasAspectratio
	 * does nothing while it is true.
	 */
	private boolean pdfModel;

	/**
	 * mLastClick and mCountClick group text-tool taps: each tap stamps the time and adds one to
	 * the count, and only the delayed task of the latest tap reads the count.
	 */
	private long mLastClick;

	private int mCountClick = 0;

	/**
	 * -1 means the press is not on a handle. Otherwise it holds what inCorner returned, and
	 * dragObject and multiSelectMove then resize through that handle instead of moving.
	 */
	private int dragInCorner = -1;

	/**
	 * True while a text box is open for typing. addText opens no second box while it is set, and
	 * hideTextarea clears it.
	 */
	private boolean editModel;

	/**
	 * When set, onTouch(MotionEvent) drops every event whose first pointer is not a stylus, except
	 * while actionType is 3000004.
	 */
	private boolean stylusMode;

	private boolean ignoreLongPress;

	/**
	 * imageTranslateX/Y and imageRotationX/Y are running sums of the deltas dragObject applies:
	 * the translation sums grow only on plain moves and the rotation sums only when the action is
	 * rotatable.
	 */
	private float imageTranslateX = 0;

	private float imageTranslateY = 0;

	private float imageRotationX = 0;

	private float imageRotationY = 0;

	/**
	 * touchMoving and multiMoving are used only when multiTouchWhenWriting is on. touchMoving
	 * marks that the first move of a gesture has been handled, and multiMoving that the gesture
	 * became a two-finger page pan. ACTION_UP clears both.
	 */
	private boolean touchMoving = false;

	private boolean multiMoving = false;

	/**
	 * Set in select mode as soon as two pointers are seen and cleared on release, so a finger left
	 * on the screen after a pinch cannot start a single-finger drag.
	 */
	private boolean isSelectModeMultiTouch;

	/**
	 * Set during a two-finger gesture on a near axis-aligned image to stop further rotate and
	 * zoom. Each touchDown clears it.
	 */
	private boolean isSelectModeMultiTouchLock = false;

	private float lastX;

	private float lastY;

	/**
	 * Members of the current multi-selection. Null or empty means no group has been picked yet,
	 * and the next multi-select gesture draws a new frame.
	 */
	private List<BaseAction> selectedActionList;

	private int mCanvasAspectratio;

	/**
	 * Counts two-pointer move events since the last down. The image rotation lock in touchMove
	 * needs at least 10 of them.
	 */
	private int multiTouchStepCount;

	/**
	 * Held for the whole of the private onTouch, so touch and writing-board events are processed
	 * one at a time.
	 */
	private Lock touchLock = new ReentrantLock();

	/**
	 * 0 after a color background, -1 after a bitmap background, and otherwise the drawable
	 * resource id in use.
	 */
	private int mBackgroundResid = 0;

	private int mBackgroundColor = Color.WHITE;

	private boolean multiTouchWhenWriting;

	private boolean showPointerWhenWriting;

	private boolean showPointerForeverWhenWriting;

	/**
	 * Set by invalidate. In the modes that redraw from the page, the next onDraw rebuilds the
	 * cache and clears it.
	 */
	private AtomicBoolean needUpdated = new AtomicBoolean(false);

	/**
	 * Held for each onDraw call.
	 */
	private ReentrantLock drawLock = new ReentrantLock();

	/**
	 * Shared configuration taken from the core singleton when this object is built. Pen settings,
	 * sizes and flags are read from and written to it.
	 */
	private Config config = WkbCore.INSTANCE.getConfig();

	private OnContinuousClickListener onContinuousClickListener;

	/**
	 * If the listener stops a curve automatically while it is still being drawn, the curve is
	 * ended, added to the current page and painted into the cache. touchDown takes the same steps
	 * when another tool interrupts a curve.
	 */
	private OnDrawingListener mOnDrawCurveListener = new OnDrawingListener(1000){

		@Override
		public void onAutoStop() {
			if( currAction != null && currAction.getActionType() == 200009 && currAction.isDrawing() ) {
				((Curve)currAction).isDrawing(false);
				pages.current().addAction(currAction);//插入命令集合
				currAction.draw(cacheCanvas);
			}
		}
	};
	
	private OnLongPressListener onLongPressListener = new OnLongPressListener() {

		@Override
		public void onLongPress(float x, float y) {
			// Long presses are handed to longPressObject, which acts only on an object that is
			// already selected.
			longPressObject(x, y);
		}
		
	};

	private OnLinkageListener mOnLinkageListener = new OnLinkageListener() {
		/**绘制联动线*/
		@Override
		public void draw(List<PointF> points){
			// Each linkage callback from a Compass adds a CompassCircle built from the points it
			// reports.
			BaseAction action = new CompassCircle(points);
			pages.current().insertBefore(action,currAction);//插在当前动作之前
		}
	};

	/**
	 * The document getters below pass straight through to mPdff or its pdfParams, so they need
	 * initialization to have run first.
	 */
	public Bitmap loadPdfPageBitmap(int pageIndex){
		return mPdff.loadPdfPageBitmap(pageIndex);
	}

	public Bitmap loadPdfPageBitmap(int pageIndex,Bitmap.Config preConfig){
		return mPdff.loadPdfPageBitmap(pageIndex,preConfig);
	}

	public boolean isPdfModel(){
		return pdfModel;
	}

	public Type getPdfType(){
		return mPdff.type();
	}

	public File getPdfFile() {
		return mPdff.getPdfFile();
	}

	public int getPdfTotalPage() {
		return mPdff.pdfParams.totalPage;
	}

	public String getPPTPath(){
		return mPdff.getPPTPath();
	}

	public int getPdfShowWidth(){
		return mPdff.pdfParams.showWidth;
	}

	public int getPdfShowHeight(){
		return mPdff.pdfParams.showHeight;
	}

	public double getPdfAspectRatio(){
		return mPdff.pdfParams.aspectRatio;
	}

	/**
	 * Drops all pages and the previous online view, then starts loading. The layout and the pages
	 * come from initOnlinePPT, which takes the page count and size.
	 */
	public void importOnlinePPT(long projId,String html5Url,String token){
	    clearAllPages();
        movableFrameLayout.removeView(mPdff.getOnlinePPTView());
        mPdff.init(projId,html5Url,token);
    }

	/**
	 * Builds one page per slide and fits the online view to the canvas. pdfModel is cleared first
	 * so the nextPage loop below creates pages instead of stepping the document, and it is set
	 * again only at the end.
	 */
	public void initOnlinePPT(int totalPage,int realWidth,int realHeight,boolean portrait,int alignment){
		mProjectGUID = null;
		pdfModel = false;
		clearAllPages();

		// In portrait the given dimensions are swapped, so 1080 x 1920 is stored as 1920 x 1080
		// before the aspect ratio is taken.
		if( portrait ){
			int tmp = realWidth;
			realWidth = realHeight;
			realHeight = tmp;
		}
		mPdff.pdfParams.realWidth = realWidth;
		mPdff.pdfParams.realHeight = realHeight;
		mPdff.pdfParams.totalPage = totalPage;
		mPdff.pdfParams.aspectRatio = (float)realWidth/realHeight;
        int [] newsize = UIHelper.setCanvasProp(canvasBaseContainer,movableFrameLayout,mPdff.pdfParams.aspectRatio,UIHelper.resize(portrait, mPdff.pdfParams.realWidth, mPdff.pdfParams.realHeight),alignment);

		// A portrait fit wider than the canvas is scaled down with its ratio kept: 2000 x 1500 on
		// a 1600-wide canvas becomes 1600 x 1200.
		if( portrait ){
			int canvasWidth = config.getCanvasWidth();
			if( newsize[0] > canvasWidth ){
				newsize[1] = (int)(1.0f * newsize[1] * canvasWidth / newsize[0]);
				newsize[0] = canvasWidth;
			}
		}

		mPdff.pdfParams.showWidth = newsize[0];
		mPdff.pdfParams.showHeight = newsize[1];

		int topMargin = 0;
		// Alignment 1 corrects mixed ratios. On a 43 canvas a 16:9 document keeps the fitted
		// width, its height is recomputed, and it is centred vertically: a container height of 900
		// and a height of 675 give a topMargin of 112. On a 169 canvas a 4:3 document keeps the
		// fitted height and its width is recomputed.
		switch( alignment ){
			case 1://居中
				int canvasAspectRatio = Wkb.getCanvasAspectratio();
				boolean is4_3 = DisplayUtil.is4_3(mPdff.pdfParams.aspectRatio);
				boolean is16_9 = DisplayUtil.is16_9(mPdff.pdfParams.aspectRatio);
				switch (canvasAspectRatio){
					case 43:
						if( is16_9 ){
							mPdff.pdfParams.showWidth = newsize[0];
							mPdff.pdfParams.showHeight = (int)(newsize[0]/mPdff.pdfParams.aspectRatio);
							topMargin = (Wkb.getCanvasContainerHeight() - mPdff.pdfParams.showHeight)/2;
						}
						break;
					case 169:
						if( is4_3 ){
							mPdff.pdfParams.showWidth = (int)(newsize[1]*mPdff.pdfParams.aspectRatio);
							mPdff.pdfParams.showHeight = newsize[1];
						}
						break;
					default:
						break;
				}
				break;
			default:break;
		}

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mPdff.pdfParams.showWidth, mPdff.pdfParams.showHeight);
		lp.topMargin = topMargin;
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		// Adding at index 0 puts the slide view first among the layout's children, so the frame
		// layout draws it before the canvas.
		movableFrameLayout.addView(mPdff.getOnlinePPTView(),0,lp);
		mPdff.getOnlinePPTView().resize();

		// Each new page records its slide index through setPdfIndex, and trun2Page(0) then goes
		// back to the first page.
		for (int i = 0; i < totalPage; i++) {
			nextPage();
			pages.current().setPdfIndex(i);
		}
		trun2Page(0);
		// Landscape documents pick the canvas ratio from their own shape. A ratio within 0.05 of
		// 16/9 gives 169, so 1920 x 1080 (1.778) gives 169 and 1024 x 768 (1.333) gives 43.
		if( !portrait ){//横向pdf
			float actualProp = (float)mPdff.pdfParams.realWidth/mPdff.pdfParams.realHeight;
			float S_16_9 = 16.0f/9;
			int currentRrop = Math.abs(S_16_9 - actualProp)< 0.05f? 169:43;
			setCurrentCanvasAspectRatio(currentRrop);
			updateUI(10014, actionType);
		}
		pdfModel = true;
    }

	public void importPdf(File file)throws Exception{
		importPdf(file,false);
    }
	
    public void importPdf(File file,boolean portrait)throws Exception{
		importPdf(file, portrait, 0);
    }

    /**
     * Loads an image-based document from a file. init reads the page count and size, the pages are
     * built while pdfModel is false, and then the image view is added at child index 0 and sized
     * to the fit that UIHelper computes.
     */
    public void importPdf(File file,boolean portrait,int alignment)throws Exception{
		mProjectGUID = null;
		pdfModel = false;
		clearAllPages();
        mPdff.init(file);
        int totalPage = mPdff.pdfParams.totalPage;
        for(int i=0;i<totalPage;i++){
            nextPage();
			pages.current().setPdfIndex(i);
        }
        trun2Page(0);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER_HORIZONTAL;
        movableFrameLayout.addView(mPdff.getImageView(), 0, lp);

		int [] newsize = UIHelper.setCanvasProp(canvasBaseContainer,movableFrameLayout,mPdff.pdfParams.aspectRatio,UIHelper.resize(portrait, mPdff.pdfParams.realWidth, mPdff.pdfParams.realHeight),alignment);

		if( portrait ){
			int canvasWidth = config.getCanvasWidth();
			if( newsize[0] > canvasWidth ){
				newsize[1] = (int)(1.0f * newsize[1] * canvasWidth / newsize[0]);
				newsize[0] = canvasWidth;
			}
		}

		// The height comes from the fitted width and the document ratio rather than from
		// newsize[1]: a width of 1200 with ratio 0.75 gives 1600.
		int width = newsize[0];
		int height = (int)((float)newsize[0]/mPdff.pdfParams.aspectRatio);

		int topMargin = 0;

		switch( alignment ){
			case 1://居中
				int canvasAspectRatio = Wkb.getCanvasAspectratio();
				boolean is4_3 = DisplayUtil.is4_3(mPdff.pdfParams.aspectRatio);
				boolean is16_9 = DisplayUtil.is16_9(mPdff.pdfParams.aspectRatio);
				switch (canvasAspectRatio){
					case 43:
						if( is16_9 ){
							width = newsize[0];
							height = (int)(newsize[0]/mPdff.pdfParams.aspectRatio);
							topMargin = (Wkb.getCanvasContainerHeight() - height)/2;
						}
						break;
					case 169:
						if( is4_3 ){
							width = (int)(newsize[1]*mPdff.pdfParams.aspectRatio);
							height = newsize[1];
						}
						break;
					default:
						break;
				}
				break;
			default:break;
		}

		// After the size is set, the page at the current index is loaded here, because trun2Page
		// ran while pdfModel was false and so loaded nothing.
		mPdff.setShowSize(width,height,topMargin,0);
		mPdff.load(pages.index());
		if( !portrait ){//横向pdf
			float actualProp = (float)mPdff.pdfParams.realWidth/mPdff.pdfParams.realHeight;
			float S_16_9 = 16.0f/9;
			int currentRrop = Math.abs(S_16_9 - actualProp)< 0.05f? 169:43;
			setCurrentCanvasAspectRatio(currentRrop);
			// This path sends event 10014 with the chosen ratio code (169 or 43).
			updateUI(10014, currentRrop);
		}
		pdfModel = true;
    }

	/**
	 * The short public form always treats the document as portrait.
	 */
	public void importPdf(String path,int totalPage,int realWidth,int realHeight,String token){
		importPdf(path, totalPage, realWidth, realHeight, token,true);
	}

    private void importPdf(String pdfPath,int totalPage,int realWidth,int realHeight,String token,boolean portrait){
		importPdf(pdfPath, totalPage, realWidth, realHeight, token, portrait, 0);
    }

    /**
     * Builds pages for a slide document given by path and token, using the page count and size
     * passed in. The view is sized with the same portrait cap and alignment rules as initOnlinePPT
     * and added at child index 0.
     */
    public void importPdf(String pdfPath,int totalPage,int realWidth,int realHeight,String token,boolean portrait,int alignment){
		mProjectGUID = null;
		pdfModel = false;
		clearAllPages();
        mPdff.init(pdfPath, token);
		mPdff.pdfParams.realWidth = realWidth;
		mPdff.pdfParams.realHeight = realHeight;
		mPdff.pdfParams.totalPage = totalPage;
		mPdff.pdfParams.aspectRatio = (float)realWidth/realHeight;
        int [] newsize = UIHelper.setCanvasProp(canvasBaseContainer,movableFrameLayout,mPdff.pdfParams.aspectRatio,UIHelper.resize(portrait, mPdff.pdfParams.realWidth, mPdff.pdfParams.realHeight),alignment);

		if( portrait ){
			int canvasWidth = config.getCanvasWidth();
			if( newsize[0] > canvasWidth ){
				newsize[1] = (int)(1.0f * newsize[1] * canvasWidth / newsize[0]);
				newsize[0] = canvasWidth;
			}
		}

		mPdff.pdfParams.showWidth = newsize[0];
		mPdff.pdfParams.showHeight = newsize[1];

		int topMargin = 0;
		switch( alignment ){
			case 1://居中
				int canvasAspectRatio = Wkb.getCanvasAspectratio();
				boolean is4_3 = DisplayUtil.is4_3(mPdff.pdfParams.aspectRatio);
				boolean is16_9 = DisplayUtil.is16_9(mPdff.pdfParams.aspectRatio);
				switch (canvasAspectRatio){
					case 43:
						if( is16_9 ){
							mPdff.pdfParams.showWidth = newsize[0];
							mPdff.pdfParams.showHeight = (int)(newsize[0]/mPdff.pdfParams.aspectRatio);
							topMargin = (Wkb.getCanvasContainerHeight() - mPdff.pdfParams.showHeight)/2;
						}
						break;
					case 169:
						if( is4_3 ){
							mPdff.pdfParams.showWidth = (int)(newsize[1]*mPdff.pdfParams.aspectRatio);
							mPdff.pdfParams.showHeight = newsize[1];
						}
						break;
					default:
						break;
				}
				break;
			default:break;
		}

		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mPdff.pdfParams.showWidth, mPdff.pdfParams.showHeight);
		lp.topMargin = topMargin;
		lp.gravity = Gravity.CENTER_HORIZONTAL;
		movableFrameLayout.addView(mPdff.getAnimPPTView(),0,lp);
        for (int i = 0; i < totalPage; i++) {
            nextPage();
            pages.current().setPdfIndex(i);
        }
        pptTrun2page(0);
		if( !portrait ){//横向pdf
			float actualProp = (float)mPdff.pdfParams.realWidth/mPdff.pdfParams.realHeight;
			float S_16_9 = 16.0f/9;
			int currentRrop = Math.abs(S_16_9 - actualProp)< 0.05f? 169:43;
			setCurrentCanvasAspectRatio(currentRrop);
			updateUI(10014, actionType);
		}
		pdfModel = true;
    }

    /**
     * Refits the document view when a document is loaded, then re-applies the ratio read from Wkb
     * without saving it.
     */
    public void resize(){
        if( pdfModel ){
            resizePdf();
        }
		int prop = Wkb.getCanvasAspectratio();
        Wkb.setCanvasAspectratio(prop,false);
    }

    /**
     * Only image and animated documents are resized here; any other kind keeps its current layout.
     */
    private void resizePdf(){
        if( mPdff.type() == Type.IMAGEPDF ){
            int [] newsize = UIHelper.setCanvasProp(canvasBaseContainer,movableFrameLayout,mPdff.pdfParams.aspectRatio);
            int width = newsize[0];
            int height = newsize[1];
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, height);
            mPdff.getImageView().setLayoutParams(lp);
        }else if( mPdff.type() == Type.ANIMPDF ){
            int [] newsize = UIHelper.setCanvasProp(canvasBaseContainer,movableFrameLayout,mPdff.pdfParams.aspectRatio);
            mPdff.pdfParams.showWidth = newsize[0];
            mPdff.pdfParams.showHeight = newsize[1];
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(mPdff.pdfParams.showWidth, mPdff.pdfParams.showHeight);
            mPdff.getAnimPPTView().setLayoutParams(lp);
        }
    }

	public boolean addImage(final Uri mFilePath){
		return addImage(mFilePath,0,0);
	}

	public boolean addImage(final Uri mFilePath,float left,float top){
		return addImage(mFilePath, left, top, false);
    }
	
    /**
     * Decodes the picture, scales it, adds it as an image action, and then writes a noise-reduced
     * copy in the background to a new workspace file, whose path becomes the action's second
     * source. Returns false for a null Uri or a picture that cannot be decoded.
     */
    public boolean addImage(final Uri mFilePath,float left,float top,boolean isAddToThePage){
		if( mFilePath == null ){
			return false;
		}
		// Each copy gets a random UUID file name, so repeated imports do not overwrite one
		// another.
		String strUri2 = WkbConfig.DEFAULT_SAVE_WORKSPACE_IMAGES+ UUID.randomUUID() + ".gnp";
		final Uri newUri2 = Uri.parse("file://"+strUri2);
		Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), mFilePath);
		if( bitmap == null ){
			return false;
		}
		//缩放到指定的大小
		bitmap = scaleBitmap(bitmap,isAddToThePage);

		addImgAction(bitmap,left,top,mFilePath,newUri2,null);

		noiseReduction(mFilePath,strUri2);
        return true;
    }

	public boolean addImage(Bitmap bitmap,float left,float top){
		return addImage(bitmap,left,top,null);
	}

	/**
	 * Saves the scaled bitmap at quality 50 to a new workspace file and decodes it back, so the
	 * action's first source is a file even when the picture came from memory or a URL. If saving
	 * throws, the scaled bitmap already in hand is used.
	 */
	private boolean addImage(Bitmap bitmap,float left,float top,String imageUrl){
		if (bitmap == null){
			return false;
		}
		String strUri = WkbConfig.DEFAULT_SAVE_WORKSPACE_IMAGES+ UUID.randomUUID() + ".gnp";
		final Uri newUri = Uri.parse("file://" + strUri);
		String strUri2 = WkbConfig.DEFAULT_SAVE_WORKSPACE_IMAGES+ UUID.randomUUID() + ".gnp";
		final Uri newUri2 = Uri.parse("file://" + strUri2);
		//图片过大，缩小到指定的大小
		bitmap = scaleBitmap(bitmap,false);
		
		try {
			ImageUtils.saveImageToSD(WkbCore.INSTANCE.getContext(), strUri, bitmap, 50);
			bitmap = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), newUri);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		addImgAction(bitmap,left,top,newUri,newUri2,imageUrl);

		noiseReduction(newUri,strUri2);
		return true;
	}

    /**
     * Loads in the background and returns true at once. A failed load, reported as a null bitmap,
     * adds nothing and is not reported to the caller.
     */
    public boolean addImage(final String imageUrl,final float left,final float top){
        new ImageLoader(new ImageLoader.StateListener() {
            @Override
            public void onComplete(final Bitmap bitmap) {
                if( bitmap == null ){
                    return;
                }
                addImage(bitmap,left,top,imageUrl);
            }
        }).load(imageUrl);
        return true;
    }

	/**
	 * With isAddToThePage, pictures smaller than the container less 20 px are enlarged to that
	 * width, unless the enlarged height would not fit. Otherwise pictures are only shrunk, so that
	 * neither side exceeds 1920.
	 */
	private Bitmap scaleBitmap(Bitmap bitmap,boolean isAddToThePage){
		float bitmapWidth = bitmap.getWidth();
		float bitmapHeight = bitmap.getHeight();
		if( isAddToThePage ){
			float dstWidth = config.getCanvasContainerWidth() - 20;
			float dstHeight = config.getCanvasContainerHeight() - 20;
			//小图按宽度放大，放大后高度超出时保持原大小
			if( bitmapWidth < dstWidth && bitmapHeight < dstHeight ){
				float scale = 1;
				if( bitmapHeight*dstWidth/bitmapWidth <= dstHeight ){
					scale = dstWidth / bitmapWidth;
				}
				bitmap = ImageUtils.scaleBitmap(bitmap,scale);
			}
		}else{
			float dstWidth = 1920;
			float dstHeight = 1920;
			// The width is fixed first and the height is then checked at that scale. 3840 x 1080
			// gets 0.5 and becomes 1920 x 540. 1000 x 4000 keeps scale 1 for width, then gets 0.48
			// and becomes 480 x 1920.
			if( bitmapWidth > dstWidth || bitmapHeight > dstHeight ){
				float scale = 1;
				if( bitmapWidth > dstWidth ){
					scale = dstWidth / bitmapWidth;
				}
				bitmapHeight = bitmapHeight*scale;
				if( bitmapHeight > dstHeight ){
					scale *= dstHeight / bitmapHeight;
				}
				bitmap = ImageUtils.scaleBitmap(bitmap,scale);
			}
		}
		return bitmap;
	}

	/**
	 * Creates the image action in status tag_image_0, makes it the current action, appends it to
	 * the current page and places its view at (x, y) using the page's translation and matrix.
	 */
	private void addImgAction(Bitmap bitmap,float x, float y,final Uri entertainUri,final Uri newUri2,String imageUrl){
		ImageAction imageAction = new ImageAction(movableFrameLayout.getContext());
		imageAction.setImageBitmap(bitmap);
		imageAction.setImageSrc(entertainUri.toString());//原生图片
		imageAction.setImageSrc2(newUri2.toString());//图片拷贝
		imageAction.setImageUrl(imageUrl);
		imageAction.setImageStatus("tag_image_0");

		currAction = imageAction;

		pages.current().addAction(currAction);//插入命令集合
		currAction.draw(movableFrameLayout, x, y,pages.current().getTranslateX(),pages.current().getTranslateY(),pages.current().getMatrix());
	}

	/**
	 * Runs on a new thread: it decodes the first source again, filters it and writes the result at
	 * quality 100 to dstUri. Any exception is printed and the copy is simply not written.
	 */
	private void noiseReduction(final Uri srcUri,final String dstUri){
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					//图片降噪
					Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), srcUri);
					imageFilterUtils.noiseReduction(bitmap);
					ImageUtils.saveImageToSD(WkbCore.INSTANCE.getContext(), dstUri, bitmap, 100);
					bitmap.recycle();
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		}).start();
	}

	/**
	 * Switches an image between three looks: tag_image_0 reloads the first source unchanged,
	 * tag_image_1 binarises the second source, and tag_image_2 inverts the second source. Asking
	 * for the status the image already has, or a source that fails to decode, changes nothing.
	 */
	public void editImage(BaseAction act,final String type){
		ImageView imageView = act.getImageView();
		if( imageView == null ){
			return;
		}
		ImageAction imageAction = (ImageAction)act;
		String status = imageAction.getImageStatus();
		String imageUri = imageAction.getImageSrc();
		String imageUri2 = imageAction.getImageSrc2();
		switch ( type ){
			case "tag_image_0":
				if(status.equals("tag_image_0")) return;
				Bitmap bitmap = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), Uri.parse(imageUri));
				if (bitmap == null) return;
				imageView.setImageBitmap(bitmap);
				imageAction.setImageStatus("tag_image_0");
				break;
			case "tag_image_1":
				if(status.equals("tag_image_1")) return;
				bitmap = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(), Uri.parse(imageUri2));
				if (bitmap == null) return;
				imageFilterUtils.binary(bitmap);
				imageView.setImageBitmap(bitmap);
				imageAction.setImageStatus("tag_image_1");
				break;
			case "tag_image_2":
				if( status.equals( "tag_image_2" ) ) return;
				bitmap = BitmapUtil.decodeUriAsBitmap(WkbCore.INSTANCE.getContext(),Uri.parse(imageUri2));
				if( bitmap==null )return;
				imageFilterUtils.invert(bitmap);
				imageView.setImageBitmap( bitmap );
				imageAction.setImageStatus( "tag_image_2" );
				break;
			default:
				break;
		}
		invalidate();
	}

	/**
	 * Opens a new text box at (x, y) with the color picker beside it. Nothing happens while
	 * another box is already open.
	 */
	public void addText(float x,float y){
		if( editModel == false ){
			currAction = new TextAction(canvasView.getContext());
			currAction.params().setMatrix(pages.current().getMatrix());
			currAction.draw(movableFrameLayout,x,y,pages.current().getTranslateX(),pages.current().getTranslateY(),pages.current().getMatrix());
			colorPicker.show(x, y, currAction.getTextareaView());
			editModel = true;
		}
	}

	/**
	 * Only text actions (300003) are edited. A new TextAction is built around the old box's
	 * EditText and bounds, shown at the old position, and the old action is deleted from the page,
	 * so hideTextarea later commits the edited text as a new action.
	 */
	public void editText(BaseAction act){
		if( act.getActionType() == 300003 ){
			final EditText editText = act.getTextareaView().getEditText();
            RectF rectF = act.getDirtyRect();
            TextAction action = new TextAction(cameraView.getContext(),editText,rectF);
            action.setDirtyRect(rectF);
            Matrix matrix = act.params().getMatrix();
            matrix.postTranslate(-rectF.left,-rectF.top+editText.getTop());
            action.params().setMatrix(matrix);
			currAction = action;
			currAction.params().setMatrix(pages.current().getMatrix());
			currAction.draw(movableFrameLayout,rectF.left,rectF.top-editText.getTop(),pages.current().getTranslateX(),pages.current().getTranslateY(),pages.current().getMatrix());
			colorPicker.show(act.getDirtyRect().left,act.getDirtyRect().top,currAction.getTextareaView());//显示颜色选择器
			pages.current().deleteAction(act);//删除原文本
			editModel = true;
			invalidate();
		}
	}

	/**
	 * Commits any open text first, then reopens the topmost text action under the point by
	 * searching from the end of the page's list.
	 */
	private void editText(float x,float y){
		hideTextarea();
		for( int i=pages.current().actionSize()-1; i >= 0; i-- ){
			BaseAction act = pages.current().getAction(i);
			if( act.getActionType()==300003 && act.isCoincide(x, y,true) ){
				editText(act);
				break;
			}
		}
	}

	/**
	 * Non-empty text is added to the page with its bounds taken from the view (the top comes from
	 * the edit field inside it); then the tool switches to select and the keyboard is hidden.
	 * Empty text is dropped. In both cases the view is removed and the color picker hidden.
	 */
	private void hideTextarea(){
		if( editModel && currAction!=null ){
			if( currAction.getActionType() == 300003 ){
				String text = currAction.getTextValue();
				if(!StringUtils.isEmpty(text)){
					pages.current().addAction(currAction);//插入命令集合
					TextareaView textareaView = currAction.getTextareaView();
					final int l = textareaView.getLeft();
					final int t = textareaView.getTop();
					final int r = textareaView.getRight();
					final int b = textareaView.getBottom();
					final EditText editText = textareaView.getEditText();
					currAction.setDirtyRect(l,editText.getTop()+t,r,b);
					setActionType(400002);
					InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
					editText.clearFocus();
					imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
				movableFrameLayout.removeView(currAction.getTextareaView());
			}
			editModel = false;
			hideColorPicker();
		}
	}

	private CanvasUtils() {
		
	}
	
	/**
	 * Every type except 400002 deselects the current action, repaints its area and hides the
	 * cursor. Every call then clears any multi-selection and any crop frame the new type does not
	 * own, notifies the handler with event 10010 and stores the type in config.
	 */
	public void setActionType(int type) {
		actionType = type;
		switch (type) {
			case 400002:
				break;
			default:
				if (currAction != null && currAction.params().isSelected()) {
					currAction.setSelected(false);
					invalidate(currAction.getRectF());
					drawExistsActions();//重绘 包括图片
				}
				cursorView.hide();
				break;
		}
		clearMultiSelectModel();
		clearCropModel();
		updateUI(10010, actionType);
		config.setActionType(type);
		// For 3000002 the cursor takes the configured cursor type and the moveUp setting; every
		// other type shows that action's own cursor, without moveUp.
		if( actionType == 3000002 ){
			cursorView.moveUp(Wkb.getCursorMoveup());
			cursorView.setCursorType(getCursorType());
		}else{
			cursorView.moveUp(false);
			cursorView.setActionCursor(actionType);
		}
	}

	public int getActionType() {
		return this.actionType;
	}

	public BaseAction getAction() {
		return currAction;
	}

	/**
	 * Crop frames (400004) become an image of the framed area instead. An image copy is appended,
	 * drawn at the index of the last image, selected and shifted 30 px; any other copy is selected
	 * and shifted 20 px.
	 */
	public void copyAction(BaseAction act){
		if( act.getActionType() == 400004 ){
			cropAction(act);
			return;
		}
		BaseAction copyAct = act.copy();
		if( copyAct == null ){
			return;
		}
		if( act.getActionType() == 300001 ){
			currAction = copyAct;
			pages.current().addAction(currAction);//插入命令集合
			currAction.draw(movableFrameLayout,pages.current().actionSize(300001) - 1);
			selectObject(currAction.getDirtyRect().left,currAction.getDirtyRect().top);
			currAction.drag(30,30);
			invalidate();
			return;
		}
		act.getActionType();
		currAction = copyAct;

		pages.current().addAction(currAction);//插入命令集合
		selectObject(currAction.getDirtyRect().left,currAction.getDirtyRect().top);
		currAction.drag(20,20);

		// Shape codes 200001 to 200026 take the pen color currently set for their own type, for
		// example a copy of a 200004 shape gets the color config holds for 200004.
		boolean isShape = copyAct.getActionType()>=200001 && copyAct.getActionType()<=200026;
		if( isShape ){
			copyAct.setPaintColor(getPenColor(copyAct.getActionType()));
		}
		invalidate();
	}

	/**
	 * Copies an action to the next page and then returns to this page. Nothing is done on the last
	 * page of a document. A multi-selection copies each member separately, and every path sends
	 * events 10019 and 10012.
	 */
	public void copy2next(BaseAction act){
		if( pdfModel && pageIndex() == pageCount()-1 ){
			return;
		}
		if( act.getActionType() == 400004 ){
			cropAction2next(act);
			int [] params = new int[1];
			params[0] = pages.size()-1;
			updateUI(10019, 3000001, params);
			updateUI(10012, 3000001);
			return;
		}
		if( act.getActionType() == 400003 ){
			if( selectedActionList!=null && selectedActionList.size() > 0 ){
				for( BaseAction ba : selectedActionList ){
					copy2next(ba);
				}
				return;
			}
		}
		BaseAction copyAct = act.copy();
		if( copyAct == null ){
			return;
		}

		if( act.getActionType() == 300001 ){
			// Non-image documents already have a page for every slide, so trun2Page moves forward
			// and back. Otherwise nextPage and prePage are used.
			if( pdfModel && getPdfType() != Type.IMAGEPDF ){
				trun2Page(pageIndex()+1);
				currAction = copyAct;
				pages.current().addAction(currAction);//插入命令集合
				currAction.draw(movableFrameLayout,pages.current().actionSize(300001) - 1);
				trun2Page(pageIndex()-1);
			}else{
				nextPage();
				currAction = copyAct;
				pages.current().addAction(currAction);//插入命令集合
				currAction.draw(movableFrameLayout,pages.current().actionSize(300001) - 1);
				prePage();//切换到当前页
			}
			int [] params = new int[1];
			params[0] = pages.size()-1;
			updateUI(10019, 3000001, params);
			updateUI(10012, 3000001);
		}else{
			act.getActionType();
			if( pdfModel && getPdfType() != Type.IMAGEPDF ){
				trun2Page(pageIndex()+1);
				pages.current().addAction(copyAct);//插入命令集合
				copyAct.pointsTranslate(null);//偏移量归零
				trun2Page(pageIndex()-1);
			}else{
				nextPage();
				pages.current().addAction(copyAct);//插入命令集合
				copyAct.pointsTranslate(null);//偏移量归零
				prePage();//切换到当前页
			}
			int [] params = new int[1];
			params[0] = pages.size()-1;
			updateUI(10019, 3000001, params);
			updateUI(10012, 3000001);
		}
	}

	/**
	 * Switching to 300001 makes clearCropModel delete the crop frame from the page, because
	 * actionType then differs from 400004, before the cropped picture is added. Switching to
	 * 400002 afterwards returns to select mode.
	 */
	private void cropAction(BaseAction act) {
		Bitmap bitmap = cropBitmap(act.getDirtyRect());
		setActionType(300001);
		addImage(bitmap,0,0);
		setActionType(400002);
	}

	/**
	 * Same as cropAction, but the picture goes onto the next page, using the same page-walking
	 * choice as copy2next.
	 */
	private void cropAction2next(BaseAction act) {
		Bitmap bitmap = cropBitmap(act.getDirtyRect());
		setActionType(300001);
		if( pdfModel && getPdfType() != Type.IMAGEPDF ){
			trun2Page(pageIndex() + 1);
			addImage(bitmap,0,0);
			trun2Page(pageIndex()-1);
		}else{
			nextPage();
			addImage(bitmap,0,0);
			prePage();//切换到当前页
		}
		setActionType(400002);
		closeDrawingCache();
	}

	/**
	 * Trims 2 px from every edge of the rect. Example: 100,100 to 300,200 gives a 196 x 96 bitmap
	 * at 102,102. The area is clipped to the cache, and null is returned when nothing is left.
	 * cropUp keeps only crops wider than 30 px.
	 */
	private Bitmap cropBitmap(RectF rectF) {
		// The crop is cut from the container's drawing cache, and the cache is turned off again on
		// both the empty path and the normal path.
		Bitmap bitmap = openDrawingCache();
		int x = (int) rectF.left + 2;
		int y = (int) rectF.top + 2;
		int right = Math.min(x + (int) rectF.width() - 4, bitmap.getWidth());
		int bottom = Math.min(y + (int) rectF.height() - 4, bitmap.getHeight());
		x = Math.max(x, 0);
		y = Math.max(y, 0);
		if (right <= x || bottom <= y) {
			closeDrawingCache();
			return null;
		}
		bitmap = Bitmap.createBitmap(bitmap, x, y, right - x, bottom - y, null, false);
		closeDrawingCache();
		return bitmap;
	}

	/**
	 * Only Axis actions (200010) respond to the seek bar, by changing their step. For any other
	 * current action the call does nothing.
	 */
	public void editorSeekBarChange(int progress) {
		int actionType = currAction.getActionType();
		switch (actionType) {
			case 200010:
				((Axis) currAction).changeStep(progress);
				invalidate();
				break;
			default:
				break;
		}
	}

	/**
	 * Walks from the end of the page's list so the topmost hit wins. Only the first selectable,
	 * visible action under the point is selected, and every other action is deselected. The hit
	 * action becomes rotatable only when bitmapIsRotation is set, and dragInCorner records which
	 * handle, if any, was pressed.
	 */
	public boolean selectObject(float x, float y){
		boolean find = false;
		dragInCorner = -1;
		for( int i=pages.current().actionSize()-1; i >= 0; i-- ){
			BaseAction act = pages.current().getAction(i);
			if( find==false && act.params().isSelectable() && act.params().isVisible() && act.isCoincide(x,y,true) ) {
				currAction = act;
				act.setSelected(true);
				find = true;
				if (bitmapIsRotation) {
					currAction.params().setRotatable(true);
				} else {
					currAction.params().setRotatable(false);
				}
				dragInCorner = currAction.inCorner(x,y);
			}else{
				act.setSelected(false);
			}
		}

		invalidate();
		return find;
	}

	public void cancelSelection(){
		for( int i=pages.current().actionSize()-1; i >= 0; i-- ){
			BaseAction act = pages.current().getAction(i);
			act.setSelected(false);
		}
	}

	/**
	 * Acts only on an action that is already selected and lies under the point. It shows the edit
	 * bar for that action, and for an image it also sends event 10021 with the image's first
	 * source.
	 */
	private void longPressObject(float x, float y) {
		if( ignoreLongPress ){
			return;
		}
		for( int i=pages.current().actionSize()-1; i >= 0; i-- ){
			BaseAction act = pages.current().getAction(i);
			if( act.params().isSelectable() && act.params().isSelected() && act.isCoincide(x,y,true)){
				UIHelper.showObjectEditbar(canvasBaseContainer, act);
				int actionType = act.getActionType();
				if( actionType == 300001 ){
					final String src = ((ImageAction)act).getImageSrc();
					updateUI(10021, 300001, src);
				}
				break;
			}
		}
	}
	/**
	 * 删除 act 根据 guid
	 * @param pageIndex
	 * @param guid
	 */
	public void deleteAction(int pageIndex,String guid){
		Page page = pages.get(pageIndex);
		if( page != null ){
			page.deleteAction(guid);
			drawExistsActions();
			invalidate();
		}
	}

	/**
	 * 隐藏 act 不显示
	 * @param x
	 * @param y
	 */
	public void hideAction(float x,float y){
		// Only actions up to the page's action index are tested, so steps past that index are
		// skipped. Images, hidden, temporary and non-erasable actions are left alone, and the
		// point must both coincide with and intersect an action for it to be hidden.
		if (pages.current().getActionIndex() == -1) {
			return;
		}
		for (int i = 0; i <= pages.current().getActionIndex(); i++) {
			BaseAction act = pages.current().getAction(i);
			if (act != null && act.getActionType() != 300001 && act.isCoincide(x, y,false) && act.isIntersect(x,y) && act.params().isVisible() && !act.params().isTemp() && act.params().isErasable() ) {
				hideAction(act);
			}
		}
	}

	/**
	 * Images are deleted from the page and their views removed. A multi-selection deletes its
	 * frame and every member. Other actions are hidden through the page. The cache is redrawn
	 * afterwards in every case.
	 */
	public void hideAction(BaseAction act){
		if( act.params().isVisible() == false ){
			return;
		}
		switch (act.getActionType()) {
			case 300001:
				pages.current().deleteAction(act);
				movableFrameLayout.removeView(act.getImageView());
				break;
			case 400003:
				pages.current().deleteAction(act);
				if(selectedActionList!=null){
					for( BaseAction a : selectedActionList ){
						pages.current().deleteAction(a);
						if( a.getActionType() == 300001 ){
							movableFrameLayout.removeView(a.getImageView());
						}
					}
				}
				break;
			default:
				pages.current().hideAction( act );
				break;
		}
		drawExistsActions();//重绘 包括图片
		invalidate();
	}

	/**
	 * A corner handle resizes. A rotatable action gets both points so it can turn. Otherwise a
	 * plain move is applied only if each axis moved less than 250 px since the last event: a 300
	 * px jump in one event is ignored.
	 */
	private void dragObject(float x,float y,float lastx,float lasty){
		float lx = x - lastx;
		float ly = y - lasty;
	  	if( dragInCorner > -1 ){
	  		currAction.drag(lx,ly,x,y,dragInCorner);
		}else {//移动或旋转
			if( currAction.params().isRotatable() ){//旋转
				imageRotationX += x - lastx;
				imageRotationY += y - lasty;
				currAction.drag(x,y,lastx,lasty);
			}else if( currAction != null && Math.abs(lx)<250 && Math.abs(ly)<250 ){//平滑移动 防止极端情况下乱跳
				imageTranslateX += x - lastx;
				imageTranslateY += y - lasty;
				currAction.drag(lx,ly);
			}
		}
	}

	/**
	 * Only scalable actions respond; the pointer coordinates are passed on unchanged.
	 */
	private void rotationAndZoomObject(int pointerCount,float[] x,float[] y){
		if( currAction!=null && currAction.params().isScalable() ){
			currAction.rotationAndZoom(pointerCount,x,y);
		}
	}

	/**
	 * Removes every child of the movable layout except the CanvasView. After each removal the
	 * index steps back, because the following children shift down one place. Nothing happens when
	 * there is one child or none.
	 */
	private void clearImages() {
		int imageCount = movableFrameLayout.getChildCount();
		if (imageCount > 1) {
			for (int i = 0; i < imageCount; i++) {
				View v = movableFrameLayout.getChildAt(i);
				if (!(v instanceof CanvasView)){
					movableFrameLayout.removeView(v);
					imageCount = movableFrameLayout.getChildCount();
					i--;
				}
			}
			invalidate();
		}
	}

	/**
	 * Images on every page are hidden before the page list is emptied and their views removed. The
	 * mp3 player is then hidden, and any exception from that is only printed.
	 */
	private void clearAllPages() {
		List<Page> pageList = pages.all();
		for( Page page : pageList ){
			List<BaseAction> blist = page.getActionList();
			for( BaseAction ba : blist ){
				if( ba.getActionType() == 300001 ){
					ba.hideImage();
				}
			}
		}
		pages.deleteAll();
		clearImages();
		try {
            mp3player.hide();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Lines-only clearing goes through clearAllLines and redraws the cache from what remains,
	 * while removing images clears the page and its image views.
	 */
	public void clearCurrentPageLines(boolean removeImages) {
		if (removeImages == true) {
			pages.current().clear();// 清除当前页
			clearImages();
		} else {
			pages.current().clearAllLines();// 清除当前页非image命令集合
		}
		if (cacheBitmap != null) {
			cacheBitmap.eraseColor(Color.TRANSPARENT);
		}
		drawExistsActions();
		invalidate();
	}

	/**
	 * Unlike clearCurrentPageLines, the cache is only erased here and not redrawn from the
	 * remaining actions.
	 */
	public void clearCurrentPage(boolean removeImages) {
        if (removeImages == true) {
            pages.current().clear();// 清除当前页
            clearImages();
        } else {
            pages.current().clearExceptImage();// 清除当前页非image命令集合
        }
        if (cacheBitmap != null) {
			cacheBitmap.eraseColor(Color.TRANSPARENT);
		}
		invalidate();
	}

	/**
	 * Must run before the page index changes, because it works on pages.current(): it erases the
	 * cache, deselects every action and hides its image, drops a multi-selection frame, clears the
	 * current action and selection, and hides media, tags and widgets without removing them.
	 */
	public void preChangePage() {
		if (cacheBitmap != null) {
			cacheBitmap.eraseColor(Color.TRANSPARENT);
		}
		int len = pages.current().actionSize();
		for (int i = 0; i < len; i++) {
			pages.current().getAction(i).params().setSelected(false);
			pages.current().getAction(i).hideImage();
		}
		if( currAction != null && currAction.getActionType() == 400003 ){
			pages.current().deleteAction(currAction);
		}
		currAction = null;
		selectedActionList = null;
		if (superMedia() != null) {
			superMedia().hideAll(false);
		}
		if (superVVTag() != null) {
			superVVTag().hideAll(false);
		}
		if (superWidget() != null) {
			superWidget().hideAll(false);
		}
		invalidate();

	}

	/**
	 * Locks on the class, so two calls cannot run at once. After each deletion the index and size
	 * step back one, so the action that moves into slot i is checked next. This loop is written
	 * for a deleteAction that shrinks the list held here.
	 */
	public void onlyReservedAction(int isOnlyType) {
		synchronized (CanvasUtils.class) {
			final List<Page> pageList = pages.all();
			for (Page page : pageList) {
				List<BaseAction> list = page.getActionList();
				int size = list.size();
				for (int i = 0; i < size; i++) {
					if (list.get(i).getActionType() != isOnlyType) {
						page.deleteAction(list.get(i));// remove the action
						size -= 1;
						i -= 1;
					}
				}
			}
			invalidate();
		}
	}

    public void prePage() {
        // Animated and online documents move through the loader, and the page changes only when
        // the index it reports, minus one, differs from the current page.
        if( pdfModel && (mPdff.type()==Type.ANIMPDF || mPdff.type()==Type.ONLINEPDF) ){
            mPdff.preStep(new OnJsCompleteListener() {
                @Override
                public void onJsComplete(int currentIndex) {
					if( currentIndex-1 != pages.index() ){
						trun2Page(currentIndex - 1);//此处currentIndex = index+1
					}
                }
            });
            return;
        }
		// Plain pages stop at the first page.
		if (pages.index() <= 0) {
			return;
		}
		preChangePage();
		pages.prePage();
        // For an image document the page's slide is loaded and the page's matrix applied to it; a
        // load failure is printed and the page still changes.
        if( pdfModel ){
            try {
                mPdff.load(pages.current().getPdfIndex());
                mPdff.translate(pages.current().getMatrix(),true);
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
		drawExistsActions();
		if( superMedia() != null ){
			superMedia().show(pages.index(),pages.current().getUIMP4Params(),pages.current().getUIMP3Params());
		}
		if( superVVTag() != null ){
			superVVTag().show(pages.index(), pages.current().getVVTagParams());
		}
		if( superWidget() != null ){
			superWidget().show(pages.index(), pages.current().getWidgetParams());
		}

		invalidate();
		updateUI(10012, pages.index());
	}

	public void nextPage() {
		if( pdfModel && (mPdff.type()==Type.ANIMPDF || mPdff.type()==Type.ONLINEPDF) ){
			mPdff.nextStep(new OnJsCompleteListener() {
				@Override
				public void onJsComplete(int currentIndex) {
					if( currentIndex-1 != pages.index() ){
						trun2Page(currentIndex - 1);//此处currentIndex = index+1
					}
				}
			});
			return;
		}
		// The end check applies only to documents; for plain boards the limit is left to
		// pages.nextPage.
		if (pdfModel && pages.index() >= pages.size()-1) {
			return;
		}
		preChangePage();
		pages.nextPage();
		onewaymovement();
        if( pdfModel ){
            try {
                mPdff.load(pages.current().getPdfIndex());
                mPdff.translate(pages.current().getMatrix(),true);
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
		drawExistsActions();
		if( superMedia() != null ){
			superMedia().show(pages.index(),pages.current().getUIMP4Params(),pages.current().getUIMP3Params());
		}
		if( superVVTag() != null ){
			superVVTag().show(pages.index(), pages.current().getVVTagParams());
		}
		if( superWidget() != null ){
			superWidget().show(pages.index(), pages.current().getWidgetParams());
		}

		invalidate();
		// Event 10019, carrying the last page index, is sent only for plain boards.
		if( pdfModel == false ){
			int [] params = new int[1];
			params[0] = pages.size()-1;
			updateUI(10019, 3000001,params);
		}
		updateUI(10012, pages.index());
	}

	public void trun2Page(final int index) {
		// The early return for the current index also unlocks; the page switch itself follows the
		// same order as prePage.
		pageLock.lock();
		if (pages.index() == index){
			pageLock.unlock();
			return;
		}
		preChangePage();
		pages.trun2Page(index);
        if( pdfModel ){
            try {
                mPdff.load(pages.get(index).getPdfIndex());
                mPdff.translate(pages.get(index).getMatrix(),true);
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
		drawExistsActions();
		if( superMedia() != null ){
			superMedia().show(index,pages.get(index).getUIMP4Params(),pages.get(index).getUIMP3Params());
		}
		if( superVVTag() != null ){
			superVVTag().show(pages.index(), pages.current().getVVTagParams());
		}
		if( superWidget() != null ){
			superWidget().show(pages.index(), pages.current().getWidgetParams());
		}
		invalidate();
		updateUI(10012, pages.index());
		pageLock.unlock();
	}

	/**
	 * Same as trun2Page(int), except that the cache is redrawn through the Project.
	 */
	public void trun2Page(final int index,Project project) {
		pageLock.lock();
		if (pages.index() == index){
			pageLock.unlock();
			return;
		}
		preChangePage();
		pages.trun2Page(index);
        if( pdfModel ){
            try {
                mPdff.load(pages.get(index).getPdfIndex());
                mPdff.translate(pages.get(index).getMatrix(),true);
            } catch (Exception ioe) {
                ioe.printStackTrace();
            }
        }
		drawExistsActions(project);
		if( superMedia() != null ){
			superMedia().show(index,pages.get(index).getUIMP4Params(),pages.get(index).getUIMP3Params());
		}
		if( superVVTag() != null ){
			superVVTag().show(pages.index(), pages.current().getVVTagParams());
		}
		if( superWidget() != null ){
			superWidget().show(pages.index(), pages.current().getWidgetParams());
		}
		invalidate();
		updateUI(10012, pages.index());
		pageLock.unlock();
	}

	/**
	 * Works only for animated or online documents: the page switches first and the loader is then
	 * sent to the one-based slide index+1. For any other kind the call does nothing.
	 */
	public void pptTrun2page(final int index){
        if( pdfModel && (mPdff.type()==Type.ANIMPDF || mPdff.type()==Type.ONLINEPDF) ){
            trun2Page(index);
            mPdff.toPage(index+1,null);
            return;
        }
    }

	public void resumeVideo() {
	}

	/**
	 * Refused in document mode. With 3 pages, inserting after accepts indexNo 1 to 3 and inserting
	 * before accepts 0 to 2; anything else returns false.
	 */
	public boolean insertPage(int indexNo,boolean isAfter){
        if( pdfModel ){
            return false;
        }
		if( isAfter && (indexNo < 1 || indexNo > pages.size()) )return false;//页后插入
		if( !isAfter && (indexNo < 0 || indexNo > pages.size()-1) )return false;
		Page page = pages.insert(indexNo,isAfter);
		if( page == null )return false;
		preChangePage();
		drawExistsActions();
		invalidate();
		int [] params = new int[1];
		params[0] = indexNo;
		updateUI(10019, 3000001,params);
		updateUI(10012, pages.index());
		return true;
	}

	/**
	 * Event 10018 is sent before the page is removed, so the handler still sees the index being
	 * deleted.
	 */
	public void deletePage() {
		preChangePage();
		int [] params = new int[1];
		params[0] = pages.index();
		updateUI(10018, pages.index(),params);
		pages.delete(pages.index());
		drawExistsActions();
		invalidate();
		updateUI(10012, pages.index());
	}

	public void deletePage(final int index) {
		preChangePage();
		int [] params = new int[1];
		params[0] = index;//要删除的页码
		updateUI(10018, pages.index(),params);
		pages.delete(index);
		drawExistsActions();
		invalidate();
		updateUI(10012, pages.index());
	}

	/**
	 * moveForward swaps the current page with the previous one and moveBackward with the next one;
	 * both report the pair through event 10020. Neither checks the ends of the list.
	 */
	public void moveForward() {
		int fromIndex = pages.index();
		int toIndex = fromIndex - 1;
		pages.swap(fromIndex, toIndex);
		int [] params = new int[2];
		params[0] = fromIndex;
		params[1] = toIndex;
		updateUI(10020, 3000001,params);
		updateUI(10012, pages.index());
	}

	public void moveBackward() {
		int fromIndex = pages.index();
		int toIndex = fromIndex + 1;
		pages.swap(fromIndex, toIndex);
		int [] params = new int[2];
		params[0] = fromIndex;
		params[1] = toIndex;
		updateUI(10020, 3000001,params);
		updateUI(10012, pages.index());
	}

	public void swapPages(int pageIndexFrom, int pageIndexTo) {
		pages.swap(pageIndexFrom, pageIndexTo);
		int [] params = new int[2];
		params[0] = pageIndexFrom;
		params[1] = pageIndexTo;
		updateUI(10020, 3000001,params);
		updateUI(10012, pages.index());
	}

	public int pageIndex() {
		return pages.index();
	}

	public int pageCount() {
		return pages.size();
	}

	public List<Page> pageList() {
		return pages.all();
	}

	/**
	 * Undo and redo act on the current page only, then redraw the cache and send event 10011.
	 */
	public void preStep() {
		pages.current().preStep();
		drawExistsActions();
		invalidate();
		updateUI(10011, actionType);
	}

	public void nextStep() {
		pages.current().nextStep();
		drawExistsActions();
		invalidate();
		updateUI(10011, actionType);
	}

	public int actionIndex() {
		return pages.current().getActionIndex();
	}

	public int actionSize() {
		return pages.current().actionSize();
	}

	public int actionSize(int actionType) {
		return pages.current().actionSize(actionType);
	}

	/**
	 * Returns 0 when there is no page list or it is empty; otherwise it sums the counts of all
	 * pages.
	 */
	public int totalActionSize() {
		if ((pages != null) && (pages.size() != 0)) {
			int total = 0;
			final List<Page> pageList = pages.all();
			for (Page page : pageList) {
				total += page.actionSize();
			}
			return total;
		} else {
			return 0;
		}
	}

	public int totalActionSize(int actionType) {
		if ((pages != null) && (pages.size() != 0)) {
			int total = 0;
			final List<Page> pageList = pages.all();
			for (Page page : pageList) {
				total += page.actionSize(actionType);
			}
			return total;
		} else {
			return 0;
		}
	}

	/**
	 * Crop frames are cut from the screen and images are written from their bitmap. Both go as PNG
	 * under DCIM/Camera with a random name, and a media-scan broadcast is sent for the new file. A
	 * crop that leaves no area writes nothing.
	 */
	public void saveCrop(BaseAction act) throws IOException {
		if (act == null) {
			return;
		}
		Bitmap bitmap = null;
		if (act.getActionType() == 400004) {
			bitmap = cropBitmap(act.getDirtyRect());
			if (bitmap == null) {
				return;
			}
			String picName = UUID.randomUUID().toString();
			String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + picName + ".png";
			File imageFile = new File(path);
			ImageUtils.saveImageToSD(WkbCore.INSTANCE.getContext(), path, bitmap, 100);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
			WkbCore.INSTANCE.getContext().sendBroadcast(intent);
			act.pointsTranslate(null);
		}
		if (act.getActionType() == 300001) {
			String picName = UUID.randomUUID().toString();
			String path = Environment.getExternalStorageDirectory() + "/DCIM/Camera/" + picName + ".png";
			File imageFile = new File(path);
			ImageUtils.saveImageToSD(WkbCore.INSTANCE.getContext(), path, act.getBitmap(), 100);
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile));
			WkbCore.INSTANCE.getContext().sendBroadcast(intent);
		}
	}

	public void movable(boolean isMovable) {
		pages.movable(isMovable);
	}

	public void scalable(boolean isScalable) {
		pages.scalable(isScalable);
	}

	public void rotatable(boolean isRotatable) {
		pages.rotatable(isRotatable);
	}

	/**
	 * The flag is applied to the pages and saved to config. The no-argument form reapplies the
	 * saved value, as nextPage does for each new page.
	 */
	public void onewaymovement(boolean set) {
		pages.onewaymovement(set);
		config.setOnewaymovement(set);
	}

	public void onewaymovement(){
		boolean value = config.geOnewaymovement();
		pages.onewaymovement(value);
	}

	/**
	 * Only stores the three flags in config; nothing is applied to the current pages here.
	 */
	public void transform(boolean movable, boolean scalable, boolean rotatable){
		config.setPageMovable(movable);
		config.setPageScalable(scalable);
		config.setPageRotatable(rotatable);
	}
	
	public void ignoreLongPress(boolean set){
		ignoreLongPress = set;
	}

	public void stylusMode(boolean set){
		stylusMode = set;
	}
	
	/**
	 * Only the first two pointers are copied, so a three-finger touch is handled as two-finger.
	 */
	@Override
	public boolean onTouch(MotionEvent event) {
		float[] x,y;
		int count = event.getPointerCount();
		if( count == 1 ){
			x = new float[1];
			y = new float[1];
			x[0] = event.getX(0);
			y[0] = event.getY(0);
		}else{
			x = new float[2];
			y = new float[2];
			x[0] = event.getX(0);
			y[0] = event.getY(0);
			x[1] = event.getX(1);
			y[1] = event.getY(1);
		}
		int toolType = event.getToolType(0);//类型 手指、笔
		if( stylusMode == true && toolType != MotionEvent.TOOL_TYPE_STYLUS && actionType!=3000004 ){//stylus 触笔
			return true;
		}
		return onTouch(event.getAction(),x,y,-1 ,toolType,false);
	}

	@Override
	public boolean onWritingBoardTouchEvent(WritingBoardEvent event){
		int action = event.getAction();
		float [] x = new float[1];
		float [] y = new float[1];
		x[0] = event.getX();
		y[0] = event.getY();
		return onTouch(action,x,y,event.getPressure(),MotionEvent.TOOL_TYPE_STYLUS,true);
	}

	/**
	 * The pressure argument is not read. Each event is handled under touchLock, and every event
	 * ends with invalidate, even one that changes nothing.
	 */
	private boolean onTouch(int action,float[] x,float[] y,int pressure,int toolType,boolean isExtDevice){
		boolean processed = true;
		touchLock.lock();
		try {
			int count = x.length;
			switch (action) {
				case MotionEvent.ACTION_DOWN: {
					multiTouchStepCount = 0;
					if( onLongPressListener != null ) {
						if (x.length == 1) {
							onLongPressListener.onTouchDown(x[0],y[0]);
						}else{
							onLongPressListener.onTouchUp(x[0],y[0]);
						}
					}
					// With multiTouchWhenWriting on, a down event is handled at once only for the
					// select, multi-select and crop types; for every other type touchDown waits
					// until the first move shows whether one finger is drawing or two fingers are
					// panning.
					if( multiTouchWhenWriting ){
						if(actionType == 400002 || actionType == 400003 || actionType == 400004 ){
							processed = touchDown(x,y,0,isExtDevice);
							break;
						}
					}else{
						processed = touchDown(x,y,0,isExtDevice);
					}
					// If dragInCorner is -2 after the down event, the long-press listener is sent
					// an up event straight away.
					if( dragInCorner == -2 ){
						onLongPressListener.onTouchUp(x[0], y[0]);
					}
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					if( x.length == 2 ){
						multiTouchStepCount++;
					}
					if( onLongPressListener != null ) {
						if ( x.length == 1) {
							onLongPressListener.onTouchMove(x[0],y[0]);
						}else{
							onLongPressListener.onTouchUp(x[0],y[0]);
						}
					}
					if( multiTouchWhenWriting ){
						if(actionType == 400002 || actionType == 400003 || actionType == 400004 ){
							processed = touchMove(x,y,0,isExtDevice);
						}else if( actionType == 3000004 ){
							processed = touchMove(x,y,0,isExtDevice);
						}else{
							// The first move of a gesture decides: one pointer runs the delayed
							// touchDown, and two pointers turn the gesture into a page pan. A
							// second finger added later also switches to panning, and from then on
							// moves go to pageMultiTranslate and the cursor is hidden.
							if( touchMoving == false ){
								touchMoving = true;
								if( count == 1 ){
									processed = touchDown(x,y,0,isExtDevice);
								}else{
									multiMoving = true;
								}
							}else{
								if( multiMoving ){
									pageMultiTranslate(MotionEvent.ACTION_MOVE,x,y);
									if( cursorView != null )cursorView.hide();
								}else if( count == 2 ){
									multiMoving = true;
								}else{
									processed = touchMove(x,y,0,isExtDevice);
								}
							}
						}
					}else{
						processed = touchMove(x,y,0,isExtDevice);
					}
					break;
				}
				case MotionEvent.ACTION_UP: {
					if( onLongPressListener != null ) {
						onLongPressListener.onTouchUp(x[0],y[0]);
					}
					if( multiTouchWhenWriting ){
						try {
							// A pan ends through pageMultiTranslate. A drawing action left open by
							// the pan is dropped rather than committed. The finally block resets
							// both gesture flags even if the handler throws.
							if( actionType != 400002 && actionType != 400003 && actionType != 400004 && multiMoving ){
								pageMultiTranslate(MotionEvent.ACTION_UP,x,y);
								if( currAction != null && currAction.isDrawing() ){
									currAction = null;
								}
							}else{
								processed = touchUp(x,y,0,isExtDevice);
							}
						}finally {
							touchMoving = false;
							multiMoving = false;
						}
					}else{
						processed = touchUp(x,y,0,isExtDevice);
					}
					break;
				}
				case 7:{//鼠标指针移动 ACTION_HOVER_MOVE:
					processed = onHoverMove(x[0],y[0],isExtDevice);
					break;
				}
				case 10:{//鼠标指针移动结束 ACTION_HOVER_EXIT:
					processed = onHoverExit(x[0],y[0],isExtDevice);
					break;
				}
			}
			invalidate();
		}finally {
			touchLock.unlock();
		}
		return processed;
	}

	/**
	 * Closes any open text box, freezes the tags and, if a curve was left drawing under another
	 * tool, commits it. Then the action for the current tool is built at the press point.
	 */
	private boolean touchDown(float[] x,float[] y,int pressure,boolean isExtDevice){
		float xx = x[0];
		float yy = y[0];
		hideTextarea();
		superVVTag().freeze();
		boolean processed = true;
		isSelectModeMultiTouchLock = false;
		if( currAction!=null && currAction.getActionType() == 200009 && actionType != 200009 && currAction.isDrawing() ){
			((Curve)currAction).isDrawing(false);
			pages.current().addAction(currAction);
			currAction.draw(cacheCanvas);
		}
		switch (actionType) {
			case 100002:{
				currAction = new Line();
				currAction.moveTo(xx, yy);
				break;
			}
			case 100003:{
				currAction = new DottedLine();
				currAction.moveTo(xx, yy);
				break;
			}
			case 100004:{
				currAction = new Pen();
				currAction.moveTo(xx, yy);
				break;
			}
			case 100005:{
				currAction = new MarkLine();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200001:{
				currAction = new Straight();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200002:{
				currAction = new DottedStraight();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200003:{
				currAction = new Ellipse();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200004:{
				currAction = new Rectangle();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200005:{
				// Polygon, curve and angle keep the same action across presses while it is still
				// drawing, so a shape made of several strokes grows one press at a time.
				if( currAction == null || currAction.getActionType() != 200005 || currAction.isDrawing() == false ){
					currAction = new Polygon();
				}
				currAction.moveTo(xx, yy);
				break;
			}
			case 200006:{
				currAction = new Arrow();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200007:{
				currAction = new Star();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200008:{
				currAction = new Bubble();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200009:{//手绘曲线
				mOnDrawCurveListener.onTouchDown();
				if( currAction == null || currAction.getActionType() != 200009 ||  currAction.isDrawing() == false ){
					currAction = new Curve();
				}
				currAction.moveTo(xx, yy);
				break;
			}
			case 200010:{
				currAction = new Axis();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200011:{
				currAction = new IsoscelesTriangle();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200012:{
				currAction = new RegularTriangle();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200013:{
				currAction = new Square();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200014:{
				currAction = new Circle();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200015:{
				if( currAction == null || currAction.getActionType() != 200015 ||  currAction.isDrawing() == false ){
					currAction = new Angle();
				}
				currAction.moveTo(xx, yy);
				break;
			}
			case 200016:{
				currAction = new Parabola();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200017:{
				currAction = new Cube();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200018:{
				currAction = new Rainbow();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200019:{
				currAction = new Rhombus();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200020:{
				currAction = new RightTriangle();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200021:{
				currAction = new IsoscelesRightTriangle();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200022:{
				currAction = new Cylinder();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200023:{
				currAction = new Cone();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200024:{
				currAction = new SmartLine();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200025:{
				currAction = new Parallelogram();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200026:{
				currAction = new PureAxis();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200027:{
				currAction = new Protractor();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200028:{
				currAction = new Grid();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200029:{
				currAction = new Parabola2();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200030:{
				currAction = new Ellipse2();
				currAction.moveTo(xx, yy);
				break;
			}
			case 200031:{
				currAction = new Ellipse3();
				currAction.moveTo(xx, yy);
				break;
			}
			case 201001://函数图像
			case 201002:
			case 201003:
			case 201004:
			case 201005:
			case 201006:
			case 201007:
			case 201008:
			case 201009:
			case 201010:
			case 201011:
			case 201012:
			case 201013:
			case 201014:
			case 201015:
			case 201016:
			case 201017:
			case 201018:
			case 201019:{
				currAction = new FuncImage(actionType);
				currAction.moveTo(xx, yy);
				break;
			}
			case 202001:{//游标卡尺
				currAction = new VernierCaliper();
				currAction.moveTo(xx, yy);
				break;
			}
			case 202002:{//尺子
				currAction = new Ruler();
				currAction.moveTo(xx, yy);
				break;
			}
			// The compass is added to the page as soon as it is pressed, selected and handed to
			// select mode, so the rest of the gesture drags it rather than drawing.
			case 202003:{//画规
				currAction = new Compass();
				Compass compass = (Compass)currAction;//联动
				compass.setOnLinkageListener(mOnLinkageListener);
				currAction.moveTo(xx, yy);
				pages.current().addAction(currAction);
				dragInCorner = -1;
				currAction.setSelected(true);
				setActionType(400002);
				break;
			}
			// Each tap posts a task 200 ms later that runs only if no newer tap has arrived. For
			// two taps 150 ms apart the first task sees a newer stamp and does nothing, and the
			// second fires with a count of 2, which opens an existing text for editing.
			case 300003:{
				final long now = System.currentTimeMillis();
				mLastClick = now;
				mCountClick++;
				//200毫秒内的连续点击合并计数，单击添加文本，双击编辑文本
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (now == mLastClick) {
							onTextMultiTouch(xx,yy,mCountClick);
							mCountClick = 0;
						}
					}
				}, 200);
				break;
			}
			case 3000002:{
				if( cursorView != null ){
					// The on-screen cursor follows touches only; writing-board input keeps its own
					// cursor handling.
					if( isExtDevice == false ){
						cursorView.show((int) xx, (int) yy);
					}
				}
				break;
			}
			case 400002:{
				processed = selectObject(xx,yy);
				break;
			}
			case 400003:{
				multiSelectDown(xx,yy);
				break;
			}
			case 400004:{
				cropDown(xx,yy);
				break;
			}
			case 701001:
			case 701002:{
				// Tag tools place a new tag at a position adjusted by the tag view.
				float[] pos = superVVTag().regulatePostion(actionType, xx, yy);
				importVVTags(actionType,pos[0],pos[1]);
				break;
			}
			case 900001: {
				currAction = new Eraser();
				currAction.moveTo(xx, yy);
				break;
			}
			case 900003: {
				setBackgroundColor(xx,yy);
				break;
			}
		}
		// The press position becomes the reference for the first move delta.
		lastX = xx;
		lastY = yy;
		return processed;
	}

	/**
	 * Select, multi-select and crop drag existing items. Pan and cursor types move the page or the
	 * pointer. Drawing tools extend the current action, and erasing hides what the finger passes
	 * over.
	 */
	private boolean touchMove(float[] x,float[] y,int pressure,boolean isExtDevice){
		final float xx = x[0];
		final float yy = y[0];
		boolean processed = true;
		switch (actionType) {
			case 900001: {
				hideAction(xx,yy);
				break;
			}
			case 400002: {
				//手指缩放
				if( x.length == 2 ){
					isSelectModeMultiTouch = true;
				}
				// Once two fingers have been seen, single-finger moves are ignored until release.
				// Two-finger moves rotate and zoom the selected action, and one-finger moves
				// before any second finger drag it.
				if (isSelectModeMultiTouch == false || x.length != 1 ) {
					// Images lock when the integer part of their angle is a multiple of 90 and at
					// least 10 two-pointer moves have passed. For example 180.6 degrees truncates
					// to 180 and locks, while 89.9 truncates to 89 and does not.
					if( x.length == 2 && currAction!=null && currAction.getActionType() == 300001 ){
						float imageRotationDest = MatrixUtils.getAngleFromMatrix(currAction.params().getMatrix());
						imageRotationDest = Math.abs(imageRotationDest);
						int mold = (int)imageRotationDest % 90;
						if((mold<1||90-mold<1) && multiTouchStepCount >= 10){
							isSelectModeMultiTouchLock = true;
						}
					}
					if( isSelectModeMultiTouchLock == false && currAction != null && currAction.params().isSelected() ){
						actionMultiTranslate(MotionEvent.ACTION_MOVE,x,y);
					}
				}
				// In select mode, reporting the move as processed depends on whether a selected
				// action is being handled.
				if( currAction!=null && currAction.params().isSelected() ){
					processed = true;
				}else{
					processed = false;
				}
				break;
			}
			case 400003: {
				multiSelectMove(xx,yy,lastX,lastY);
				break;
			}
			case 400004: {
				cropMove(xx,yy,lastX,lastY);
				break;
			}
			case 3000002: { // 虚似指针
				cursorView.show((int) xx, (int) yy);
				break;
			}
			case 900003:{
				break;
			}
			case 701001:
			case 701002:
			case 300001:
			case 400001:{
				break;
			}
			case 3000004:{
				pageMultiTranslate(MotionEvent.ACTION_MOVE,x,y);
				break;
			}
			case 300003:{//文本添加或编辑
				break;
			}
			case 202003:{//画规
				break;
			}
			default:{
				if( currAction != null ){
					currAction.lineTo(xx, yy);
				}
				break;
			}
		}
		// A writing-board move always drives the cursor, unless the tool is the cursor itself. For
		// touches the cursor follows the finger only when a pointer-while-writing option is on and
		// the tool is a pen type or the cursor.
		if( isExtDevice ){
			if( actionType != 3000002 && cursorView != null ){
				cursorView.extDeviceShow( (int)xx,(int)yy );
			}
		}else if( (showPointerWhenWriting || showPointerForeverWhenWriting) && needForeverShow() && actionType != 3000002 && cursorView != null ){
			cursorView.show((int) xx, (int) yy);
		}
		lastX = xx;
		lastY = yy;
		return processed;
	}

	/**
	 * Drawing tools finish and commit their action here. Select, crop and multi-select complete
	 * their gestures, and the pointer is hidden or kept according to the writing options. Every
	 * call ends with event 10011.
	 */
	private boolean touchUp(float[] x,float[] y,int pressure,boolean isExtDevice){
		final float xx = x[0];
		final float yy = y[0];
		switch (actionType) {
			case 400001: {
				break;
			}
			// The curve is only ended here. It is committed later by the listener's auto-stop or
			// by the next touchDown under another tool.
			case 200009:{//手绘曲线
				if( currAction == null ){
					break;
				}
				currAction.lineEnd(xx, yy);
				mOnDrawCurveListener.onTouchUp();
				break;
			}
			// A polygon or angle goes into the page only when lineEnd reports that it stopped
			// drawing; until then each release adds a point.
			case 200005:{
				if( currAction == null || currAction.isDrawing() == false ){
					break;
				}
				currAction.lineEnd(xx, yy);
				if (currAction.isDrawing() == false){
					pages.current().addAction(currAction);
					currAction.draw(cacheCanvas);
				}
				break;
			}
			case 200015:{
				if( currAction == null || currAction.isDrawing() == false ){
					break;
				}
				currAction.lineEnd(xx, yy);
				if (currAction.isDrawing() == false){
					pages.current().addAction(currAction);
					currAction.draw(cacheCanvas);
				}
				break;
			}
			case 3000004:{
				pageMultiTranslate(MotionEvent.ACTION_UP,x,y);
				break;
			}
			case 300001:
			case 300003:{//文本添加或编辑
				break;
			}
			case 900001:{
				if( currAction == null ){
					break;
				}
				currAction.lineEnd(xx, yy);
				break;
			}
			case 3000002: {// 虚似指针
				if( cursorView != null && !isExtDevice ){
					cursorView.hide();
				}
				break;
			}
			case 400002:{
				if( isSelectModeMultiTouch ==  true ){
					isSelectModeMultiTouch = false;
				}
				if( currAction!=null && currAction.getActionType() == 300001 ){
					float imageRotationDest = MatrixUtils.getAngleFromMatrix(currAction.params().getMatrix());
					imageRotationDest = Math.abs(imageRotationDest);
					int mold = (int)imageRotationDest % 90;
					// On release, an image within 7 degrees of a multiple of 90 is
					// revised. Example: 85 degrees gives mold 85, and 90 - 85 = 5 <= 7, so it is
					// revised. 50 degrees is left as is.
					if(mold<=7||90-mold<=7){
						((ImageAction)currAction).revise();
					}
				}
				actionMultiTranslate(MotionEvent.ACTION_UP,x,y);
				break;
			}
			case 400004:{
				cropUp(xx,yy);
				break;
			}
			case 400003:{
				multiSelectUp(xx,yy);
				break;
			}
			case 202003:{//画规
				break;
			}
			case 701001:
			case 701002:
			case 900003:{
				break;
			}
			// Every other drawing tool is committed on its first release and painted into the
			// cache.
			default:{
				if( currAction != null && currAction.isDrawing() ){
					currAction.lineEnd(xx, yy);
					pages.current().addAction(currAction);
					currAction.draw(cacheCanvas);
				}
				break;
			}
		}

		if( !isExtDevice ){
			if( cursorView != null ) {
				// showPointerWhenWriting hides the pointer on every release. The forever option
				// keeps it at the release point for pen and cursor tools and hides it for the
				// rest.
				if (showPointerWhenWriting) {
					cursorView.hide();
				} else if (showPointerForeverWhenWriting) {
					if (needForeverShow()) {
						cursorView.show((int) xx, (int) yy);
					} else {
						cursorView.hide();
					}
				}
			}
		}

		// Protractor, ruler and caliper are selected as soon as they are drawn, and the tool
		// switches to select so they can be moved at once.
		if( actionType == 200027 || actionType == 202002 || actionType == 202001 ){
			currAction.setSelected(true);
			setActionType(400002);
		}
		if( onContinuousClickListener!=null ){
			// The listener's onTouchDown is fed the release position.
			onContinuousClickListener.onTouchDown(xx, yy);
		}
		lastX = xx;
		lastY = yy;
		updateUI(10011, actionType);
		return true;
	}
	
	/**
	 * True for codes up to 100005 and for 3000002, which covers the four pen tools created in
	 * touchDown and the cursor.
	 */
	private boolean needForeverShow(){
		if( actionType <= 100005 || actionType == 3000002 ){//画笔或虚拟指针状态
			return true;
		}
		return false;
	}

	/**
	 * Only writing-board hovers move or hide the cursor; touch hovers return true without doing
	 * anything.
	 */
	public boolean onHoverMove(float x,float y,boolean isExtDevice){
		boolean processed = true;
		if( isExtDevice ){
			cursorView.extDeviceShow( (int) x,(int) y);
		}
		return processed;
	}

	public boolean onHoverExit(float x,float y,boolean isExtDevice){
		boolean processed = true;
		if( isExtDevice ){
			cursorView.hide();
		}
		return processed;
	}

	public void setOnContinuousClickListener(OnContinuousClickListener listener){
		onContinuousClickListener = listener;
	}

	/**
	 * Leaves the frame in place while the crop tool stays active; otherwise a crop frame held as
	 * the current action is deleted from the page.
	 */
	private void clearCropModel(){
		if( actionType == 400004 ){
			return;
		}
		if( currAction!=null && currAction.getActionType() == 400004 ) {
			pages.current().deleteAction(currAction);
			invalidate();
			currAction = null;
		}
	}

	/**
	 * A press inside an existing frame keeps it, so the next moves drag it. A press outside
	 * deletes it and starts a new frame.
	 */
	private void cropDown(float x,float y){
		if( currAction!=null && currAction.getActionType() == 400004 ){
			RectF rectF = currAction.getRectF();
			if( !rectF.contains(x, y) ){
				pages.current().deleteAction(currAction);
				invalidate();
				currAction = new Crop();
				currAction.moveTo(x, y);
			}
		}else{
			currAction = new Crop();
			currAction.moveTo(x, y);
		}
	}

	/**
	 * A frame that is already committed (selected) is dragged; a new one is stretched to the
	 * finger.
	 */
	private void cropMove(float x,float y,float lastX,float lastY){
		if( currAction!=null && currAction.getActionType() == 400004 ) {
			if( currAction.params().isSelected() ){
				float lx = x - lastX;
				float ly = y - lastY;
				currAction.drag(lx, ly);
			}else{
				currAction.lineTo(x, y);
			}
		}
	}

	/**
	 * Frames 30 px wide or less are dropped. A new wider frame is committed, selected, and its
	 * edit bar opened through longPressObject at its top-left corner.
	 */
	private void cropUp(float x,float y){
		if( currAction!=null && currAction.getActionType() == 400004 ) {
			if( currAction.getRectF().width()>30 ){
				if( currAction.params().isSelected() == false ){
					currAction.lineEnd(x, y);
					pages.current().addAction(currAction);
					currAction.setSelected(true);
					longPressObject( currAction.getRectF().left , currAction.getRectF().top );
				}
			}else{
				currAction = null;
			}
		}
	}

	/**
	 * The frame is deleted only when leaving the multi-select tool, but the member list is always
	 * deselected and cleared.
	 */
	private void clearMultiSelectModel(){
		if( actionType != 400003 ){
			if( currAction!=null && currAction.getActionType() == 400003 ) {
				pages.current().deleteAction(currAction);
				invalidate();
				currAction = null;
			}
		}
		if( selectedActionList!=null ){
			for( BaseAction act : selectedActionList ){
				act.setSelected(false);
			}
			selectedActionList = null;
		}
	}

	/**
	 * Presses within 20 px of the group's frame keep the group and may pick a handle. A press
	 * further out releases the members, deletes the frame and starts a new one.
	 */
	private void multiSelectDown(float x,float y){
		dragInCorner = -1;
		if( selectedActionList!=null && selectedActionList.size()!=0 ){
			RectF rectF = currAction.getRectF();
			rectF.set(rectF.left-20,rectF.top-20,rectF.right+20,rectF.bottom+20);
			if( !rectF.contains(x, y) ){
				for( BaseAction act : selectedActionList ){
					act.setSelected(false);
				}
				selectedActionList = new ArrayList<BaseAction>();
				pages.current().deleteAction(currAction);
				invalidate();
				currAction = new MultiSelection();
				currAction.moveTo(x, y);
			}else{
				dragInCorner = currAction.inCorner(x,y);
			}
		}else{
			currAction = new MultiSelection();
			currAction.moveTo(x, y);
		}
	}

	/**
	 * Members and frame move together by the same delta; a pressed handle resizes each member
	 * relative to the frame before the frame itself is resized.
	 */
	private void multiSelectMove(float x,float y,float lastX,float lastY){
		if( selectedActionList!=null && selectedActionList.size()!=0 ){
			float lx = x - lastX;
			float ly = y - lastY;
			for( BaseAction act : selectedActionList ){
				if( dragInCorner != -1 ){
					act.drag(currAction.getRectF(), lx, ly, dragInCorner);
				}else{
					act.drag(lx, ly);
				}
			}
			if( dragInCorner != -1 ){
				currAction.drag(lx,ly,x,y,dragInCorner);
			}else{
				currAction.drag(lx, ly);
			}
		}else{
			currAction.lineTo(x, y);
		}
	}

	/**
	 * On the first release every visible action inside the drawn frame joins the group, and the
	 * frame is reset to their joint bounds plus 20 px. Bounds start inverted, so the first member
	 * sets them: members spanning 100,100 to 300,250 give a frame from 80,80 to 320,270. An empty
	 * group deletes the frame.
	 */
	private void multiSelectUp(float x,float y){
		RectF newRectF = currAction.getRectF();
		if( selectedActionList==null || selectedActionList.size()==0 ){
			currAction.lineEnd(x, y);
			pages.current().addAction(currAction);
			selectedActionList = new ArrayList<BaseAction>();
			RectF rectF = currAction.getRectF();
			float left = rectF.right;
			float top = rectF.bottom;
			float right = rectF.left;
			float bottom = rectF.top;
			for( int i=pages.current().actionSize()-1; i >= 0; i-- ){
				BaseAction act = pages.current().getAction(i);
				if( !act.equals(currAction) && act.params().isVisible() && act.isInRect(rectF) ){
					act.setMultiSelected( true );
					RectF rectF2 = act.getRectF();
					if( left > rectF2.left ){
						left = rectF2.left;
					}
					if( top > rectF2.top ){
						top = rectF2.top;
					}
					if( right < rectF2.right ){
						right = rectF2.right;
					}
					if( bottom < rectF2.bottom ){
						bottom = rectF2.bottom;
					}
					selectedActionList.add(act);
				}else{
					act.setSelected(false);
				}
			}
			newRectF.set(left-20,top-20,right+20,bottom+20);
		}

		if( selectedActionList==null || selectedActionList.size()==0 ){//产生的多选框范围没有选中元素
			pages.current().deleteAction(currAction);
			invalidate();
			currAction = null;
		}else{
			((MultiSelection)currAction).pointsTranslate(newRectF);
			currAction.setSelected(true);
			invalidate();
		}
	}

	/**
	 * One tap opens a new text box and two taps reopen an existing one; larger counts do nothing.
	 */
	private void onTextMultiTouch(float x,float y,int count) {
		switch (count) {
			case 1: {
				addText(x,y);
				break;
			}
			case 2: {
				editText(x,y);
				break;
			}
		}
	}

	/**
	 * Two pointers pan and zoom the page, and the matrix returned is applied to the document view,
	 * media, tags and widgets, so they stay aligned with the page. One pointer ends the two-finger
	 * state and pans with a single finger.
	 */
	private void pageMultiTranslate(int move,float[] xx,float[] yy){
		if( xx.length == 2 ){
			pages.current().pageTouchUp();
			Matrix matrix = pages.current().pageMultiTouchMove(xx[0],yy[0],xx[1],yy[1]);
			if( matrix != null ){
				if( pdfModel ){
					mPdff.translate(matrix,false);
				}
				superMedia().translate(matrix);
				superVVTag().translate(matrix);
				superWidget().translate(matrix);
			}
			updateUI(10017, actionType);
		}else{
			pages.current().pageMultiTouchUp();
			pageTranslate(move,xx,yy);
		}
	}

	/**
	 * Moves pan the page and apply the returned matrix to the overlays in the same way; any other
	 * action ends the page touch.
	 */
	private void pageTranslate(int move,float[] xx,float[] yy){
		if( move == MotionEvent.ACTION_MOVE ){
			Matrix matrix = pages.current().pageTouchMove(xx[0],yy[0]);
			if( matrix != null ){
				if( pdfModel ){
					mPdff.translate(matrix,false);
				}
				superMedia().translate(matrix);
				superVVTag().translate(matrix);
				superWidget().translate(matrix);
			}
		}else{
			pages.current().pageTouchUp();
		}
	}

	/**
	 * Applies the inverse of the page's matrix to the page and every overlay, which returns them
	 * to the untransformed position.
	 */
	public void restitute() {
		Matrix matrix = pages.current().getMatrix();
		Matrix revertMatrix = new Matrix();
		matrix.invert(revertMatrix);
		pages.current().restitute(revertMatrix);
		if( pdfModel ){
			mPdff.translate(revertMatrix,false);
		}
		superMedia().translate(revertMatrix);
		superVVTag().translate(revertMatrix);
		superWidget().translate(revertMatrix);
		drawExistsActions();
		invalidate();
		updateUI(10017, actionType);
	}

	/**
	 * Feeds two move events, at (0, 0) and then at (width, height), then ends the page touch, so
	 * the page pans by that offset without user input.
	 */
	public void moveToBlank(float width,float height){
		float[] x = {0},y = {0};
		pageTranslate(MotionEvent.ACTION_MOVE,x,y);
		x[0] = width;
		y[0] = height;
		pageTranslate(MotionEvent.ACTION_MOVE,x,y);
		pages.current().pageTouchUp();
		invalidate();
	}
	
	/**
	 * Only a single-pointer move drags; every other case, including release, goes to rotate and
	 * zoom.
	 */
	private void actionMultiTranslate(int move,float[] xx,float[] yy) {
		if( xx.length == 1 && move == MotionEvent.ACTION_MOVE ) { // 移动对象
			dragObject( xx[0],yy[0],lastX,lastY );
		}else{
			rotationAndZoomObject(move,xx,yy);
		}
	}
	
	/**
	 * Erases or creates the cache, then paints the current page's actions into it.
	 */
	private void drawExistsActions() {
		ensureCacheBitmap();
		pages.current().draw(cacheCanvas);
	}

	private void drawExistsActions(Project project) {
		ensureCacheBitmap();
		pages.current().draw(cacheCanvas,project);
	}
	
	/**
	 * Rebuilds the cache only when something was invalidated since the last frame, then blits it.
	 */
	private void drawExistsActions(Canvas canvas) {
		if( needUpdated.get() ){
			drawExistsActions();
			needUpdated.set(false);
		}
		canvas.drawBitmap(cacheBitmap, 0, 0, paint);
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		drawLock.lock();
		try{
			if( multiMoving ){
				drawExistsActions(canvas);
				return;
			}
			switch (actionType) {
				case 400002:
				case 300001:
				case 3000004:
				case 300003:{//文本添加或编辑
					drawExistsActions(canvas);
					break;
				}
				case 400003:{
					drawExistsActions(canvas);
					if( currAction != null && currAction.isDrawing() ){
						currAction.draw(canvas);
					}
					break;
				}
				default:{
					canvas.drawBitmap(cacheBitmap, 0, 0, paint);
					if(currAction != null && currAction.isDrawing()) {
						currAction.draw(canvas);
					}
					break;
				}
				// For 100004 the stroke in progress is painted into the cache itself instead of
				// onto the screen canvas.
				case 100004:{
					canvas.drawBitmap(cacheBitmap, 0, 0, paint);
					if( currAction != null && currAction.isDrawing() ){
						currAction.draw(cacheCanvas);
					}
					break;
				}
				case 400001:{
					break;
				}
			}
		}finally {
			drawLock.unlock();
		}
	}
	
	/**
	 * Marks the cache stale and repaints the canvas view and the movable layout.
	 */
	private void invalidate() {
		needUpdated.set(true);
		canvasView.invalidate();
		movableFrameLayout.invalidate();
	}

	/**
	 * Repaints only the given rectangle of the canvas view, but still marks the whole cache stale.
	 */
	private void invalidate(RectF rectF){
		needUpdated.set(true);
		canvasView.invalidate((int)rectF.left,(int)rectF.top,(int)rectF.right,(int)rectF.bottom);
	}

	/**
	 * Stores the saved ratio without changing the layout.
	 */
	public void forceCanvasAspectratio(int prop) {
		if( config == null )return;
		config.setCanvasAspectRatio(prop);
	}

	/**
	 * Does nothing in document mode. Code 43 fits the canvas at 4:3 (or 0.75 when the container is
	 * taller than wide), 169 at 16:9 (or 0.5625), and 1 square; any other code changes no layout
	 * but is still stored.
	 */
	public void setCanvasAspectratio(int prop,boolean save) {
		if( pdfModel == true ){
			return;
		}
		int width = config.getBaseContainerWidth();
		int height = config.getBaseContainerHeight();
		mCanvasAspectratio = prop;
		switch (prop) {
			case 43:
				if( width > height )
					UIHelper.setCanvasProp(canvasBaseContainer,movableFrameLayout,1.3333333730697632);
				else
					UIHelper.setCanvasProp(canvasBaseContainer,movableFrameLayout,0.75);
				break;
			case 169:
				if( width > height )
					UIHelper.setCanvasProp(canvasBaseContainer,movableFrameLayout,1.7777777910232544);
				else
					UIHelper.setCanvasProp(canvasBaseContainer,movableFrameLayout,0.5625);
				break;
			case 1:
				UIHelper.setCanvasProp(canvasBaseContainer,movableFrameLayout,1.0);
				break;
			default:
				break;
		}
		if( cameraView != null ){
			cameraView.canvasAspectratioChange( config.getCanvasWidth(), config.getCanvasHeight());
		}
		// Event 10014 is sent only when the ratio differs from the current one. The current ratio
		// is always stored, and the saved one only when save is true.
		int oldProp = config.getCurrentCanvasAspectRatio();
		if( prop != oldProp ){
			updateUI(10014, actionType);
		}
		config.setCurrentCanvasAspectRatio(prop);
		if( save ){
			config.setCanvasAspectRatio(prop);
		}

		//调整widget控件大小
		if( superWidget() != null ){
			superWidget().resize(config.getCanvasWidth(), config.getCanvasHeight());
		}
	}

	/**
	 * The array form sends only events 10018, 10019 and 10020; any other event is dropped. All
	 * three forms do nothing until a handler is set.
	 */
	private void updateUI(int event, int operationType, int [] params){
		if( canvasEventHandler == null ) return;
		Bundle b;
		Message msg;
		switch ( event ){
			case 10018:
			case 10019:
			case 10020:
				msg = canvasEventHandler.obtainMessage();
				b = new Bundle();
				b.putInt("wkb.core.handler.msgType", event);
				b.putInt("wkb.core.handler.actionType", operationType);
				b.putIntArray("wkb.core.handler.page.update.info", params);
				msg.setData(b);
				canvasEventHandler.sendMessage(msg);
				break;
			default:break;
		}
	}

	private void updateUI(int event, int operationType){
		if( canvasEventHandler == null ) return;
		Bundle b;
		Message msg;
		msg = canvasEventHandler.obtainMessage();
		b = new Bundle();
		b.putInt("wkb.core.handler.msgType", event);
		b.putInt("wkb.core.handler.actionType", operationType);
		msg.setData(b);
		canvasEventHandler.sendMessage(msg);
	}

	private void updateUI(int event, int operationType, String src){
		if( canvasEventHandler == null ) return;
		Bundle b;
		Message msg;
		msg = canvasEventHandler.obtainMessage();
		b = new Bundle();
		b.putInt("wkb.core.handler.msgType", event);
		b.putInt("wkb.core.handler.actionType", operationType);
		b.putString("wkb.core.handler.action.event.info", src);
		msg.setData(b);
		canvasEventHandler.sendMessage(msg);
	}

	/**
	 * The cache is created only once, at the screen size config holds at that moment; later calls
	 * only erase it.
	 */
	private void ensureCacheBitmap() {
		if (cacheBitmap == null) {
			int width = config.getScreenWidth();
			int height = config.getScreenHeight();
			cacheBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			cacheCanvas = new Canvas(cacheBitmap);
			paint = new Paint();
		} else {
			cacheBitmap.eraseColor(Color.TRANSPARENT);
		}
	}
	
	/**
	 * Scales the container's drawing cache to x pixels wide: a 1920-wide view with x = 192 scales
	 * by 0.1.
	 */
	public Bitmap getThumb(int x){
		canvasBaseContainer.setDrawingCacheEnabled(true);
		Bitmap bitmap = canvasBaseContainer.getDrawingCache();
		float scale = x / (float)bitmap.getWidth();
		bitmap = BitmapUtil.scaleBitmap(bitmap,scale);
		canvasBaseContainer.setDrawingCacheEnabled(false);
		return bitmap;
	}

	public void setBackgroundColor(int color){
		canvasBaseContainer.setBackgroundColor(color);
		mBackgroundColor = color;
		mBackgroundResid = 0;
	}

	/**
	 * Samples the container's drawing cache at the touch point, clamped to the bitmap: x = -5
	 * reads column 0 and x = width reads the last column. That color becomes the background.
	 */
	public void setBackgroundColor(float x,float y){
		canvasBaseContainer.setDrawingCacheEnabled(true);
		Bitmap bitmap = canvasBaseContainer.getDrawingCache();
		int px = (int)x;
		int py = (int)y;
		if( px<0 ) {
			px = 0;
		}
		if( py<0 ){
			py = 0;
		}
		if( px>=bitmap.getWidth() ) {
			px = bitmap.getWidth() - 1;
		}
		if( py>=bitmap.getHeight() ){
			py = bitmap.getHeight() - 1;
		}
		int color = bitmap.getPixel(px,py);
		setBackgroundColor(color);
		bitmap.recycle();
		canvasBaseContainer.setDrawingCacheEnabled(false);
	}

	public int getBackgroundColor(){
		return mBackgroundColor;
	}

	/**
	 * A resource background stores its id and sets the stored color to 0.
	 */
	public void setBackgroundResoure(int resid){
		Resources res = WkbCore.INSTANCE.getResources();
		final Drawable drawable = res.getDrawable(resid);
		canvasBaseContainer.setBackgroundDrawable(drawable);
		mBackgroundResid = resid;
		mBackgroundColor = 0;
	}

	/**
	 * Tiles the bitmap at the screen's density: density 2 gives a target density of 320.
	 * mBackgroundResid is set to -1.
	 */
	public void setBackgroundBitmap(Bitmap bitmap){
		BitmapDrawable bgdrawable = new BitmapDrawable(bitmap);
		bgdrawable.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bgdrawable.setDither(true);
		Resources res = WkbCore.INSTANCE.getResources();
		DisplayMetrics dm = res.getDisplayMetrics();
		final float density = dm.density;
		int targetDensity = (int) (density * 160.0f);
		bgdrawable.setTargetDensity(targetDensity);
		canvasBaseContainer.setBackground(bgdrawable);
		mBackgroundResid = -1;
	}

	public int getBackgroundResoure(){
		return mBackgroundResid;
	}

	/**
	 * Returns null when the background is not a BitmapDrawable, since the failed cast is caught.
	 */
	public Bitmap getBackgroundBitmap(){
		Bitmap bitmap = null;
		try {
			bitmap = ((BitmapDrawable) canvasBaseContainer.getBackground()).getBitmap();
		}catch (Exception e){
			e.printStackTrace();
		}
		return bitmap;
	}

	public void setProjectId(long pid){
		mProjectId = pid;
	}

	public long getProjectId(){
		return mProjectId;
	}

	public void setProjectName(String pname){
		mProjectName = pname;
	}

	public String getProjectName(){
		return mProjectName;
	}

	public String getProjectGUID() {
		return mProjectGUID;
	}

	public void setProjectGUID(String mProjectGUID) {
		this.mProjectGUID = mProjectGUID;
	}

	public String project2Json() throws Exception{
		return ProjectUtil.getInstance().toJson();
	}

	/**
	 * The one-argument form parses with client code 702004.
	 */
	public String projectParseJson(String json) throws Exception{
		return projectParseJson(json,702004);
	}

	public String projectParseJson(String json,int client) throws Exception{
		return ProjectUtil.getInstance().parseJson(json,client);
	}

	public String saveProject2(ProjectBean projectBean) throws Exception{
		return ProjectUtil.getInstance().save(projectBean);
	}

	public boolean checkProject(String fullName){
		return ProjectUtil.getInstance().checkFiles(fullName);
	}

	public boolean importProject(ProjectBean projectBean){
		if( mProjectManager == null ){
			mProjectManager = new ProjectManager();
		}
		return mProjectManager.importProject(projectBean);
	}

	public String importProject2(ProjectBean projectBean){
		return ProjectUtil.getInstance().open(projectBean);
	}

	/**
	 * Replaces the page list. Images on every page are drawn with a running index counted across
	 * all pages and then hidden, texts are drawn, and compasses get the linkage listener again.
	 * Events 10010 to 10012 then refresh the UI.
	 */
	public void importPageList(ArrayList<Page> pages){
		this.pages.setPages(pages);
		int index = 0;
		for( Page page : pages ){
			List<BaseAction> blist = page.getActionList();
			for (BaseAction ba : blist) {
				if(ba.getActionType()==300001){
					ba.draw(movableFrameLayout, index);
					ba.hideImage();
					index++;
				}
				if(ba.getActionType()==300003) {
					ba.draw(movableFrameLayout, index);
				}
				if(ba.getActionType()==202003){
					((Compass)ba).setOnLinkageListener(mOnLinkageListener);
				}
			}
		}
		updateUI(10010, actionType);
		updateUI(10011, actionType);
		updateUI(10012, actionType);
	}

	/**
	 * Pen, fill, dotted and timeout settings are stored per tool, keyed by the current actionType,
	 * so the same call affects a different setting after a tool change.
	 */
	public void setPenColor(int color){
		config.setPenColor(actionType,color);
	}

	public int getPenColor(){
		return config.getPenColor(actionType);
	}

	public int getPenColor(int type){
		return config.getPenColor(type);
	}

	public void setPenColor(int index,int color){
		config.setPenColor(actionType,index,color);
	}

	public int [] getPenColor3(){
		return config.getPenColor3(actionType);
	}

	public void setPenColorIndex(int colorIndex){
		config.setPenColorIndex(actionType,colorIndex);
	}

	public int getPenColorIndex(){
		return config.getPenColorIndex(actionType);
	}

	public void setPenWidth(float penWidth){
		config.setPenWidth(actionType,penWidth);
	}

	public float getPenWidth(){
		return config.getPenWidth(actionType);
	}

	public void setShapeFill(boolean fill){
		config.setShapeFill(actionType,fill);
	}

	public void setShapeDotted(boolean dotted){
		config.setShapeDotted(actionType,dotted);
	}

	public void setCursorMoveup(boolean moveup){
		config.setCursorMoveup(moveup);
		cursorView.moveUp(moveup);
	}

	public boolean getCursorMoveup(){
		return config.getCursorMoveup();
	}

	public boolean getShapeFill(){
		return config.getShapeFill(actionType);
	}

	public void setTempActionTiomeout(String hmsCode){
		config.setTempActionTimeout(actionType,hmsCode);
	}

	public String getTempActionTiomeout(){
		return config.getTempActionTiomeout(actionType);
	}
	
	public Matrix getMatrix() {
		return pages.current().getMatrix();
	}

	public float getPageScale(){
		return pages.current().getScale();
	}

	public void setLastLineType(int type){
		config.setLastLineType(type);
	}

	public int getLastLineType(){
		return config.getLastLineType();
	}

	public void showCamera(String renderType,boolean portrait,boolean beautyOpen,int ratio) throws Exception{
		if(cameraView == null){
			return;
		}
		showCamera( renderType, portrait, beautyOpen, ratio, null );
	}

	/**
	 * Applies the orientation, render type, beauty flag and ratio to the config's preview params
	 * before showing the camera; null cameraView makes it a no-op.
	 */
	public void showCamera(String renderType,boolean portrait,boolean beautyOpen,int ratio,String ip) throws Exception{
		if(cameraView == null){
			return;
		}
		CameraPreviewParams params = config.getCameraPreviewParams();
		params.portrait = portrait;
		params.renderType = renderType;
		params.beautyOpen = beautyOpen;
		caculateCameraParams( portrait, ratio, params );
		params.cameraRate = ratio;
		params.swap( true );
		params.ip = ip;
		cameraView.show(params);
	}

	/**
	 * When the ratio changes, the derived side is recomputed from the fixed one: in landscape a
	 * width of 1280 at 16:9 gives a height of 720, and in portrait a height of 1280 at 4:3 gives a
	 * width of 960. The preview sizes follow the same rule.
	 */
	private void caculateCameraParams(boolean portrait,int ratio,CameraPreviewParams params){
		if( params.cameraRate != ratio ){//转换画面比例
			float S_4_3 = 0.75f;
			float S_16_9 = 9.0f/16;
			if( portrait ){
				if( ratio == CameraPreviewParams.RATE_43 ){
					params.width = (int)(params.height * S_4_3);
					params.previewWidth = (int)(params.previewHeight * S_4_3);
					params.frontPreviewWidth = (int)(params.frontPreviewHeight * S_4_3);
				}else{
					params.width = (int)(params.height * S_16_9);
					params.previewWidth = (int)(params.previewHeight * S_16_9);
					params.frontPreviewWidth = (int)(params.frontPreviewHeight * S_16_9);
				}
			}else{
				if( ratio == CameraPreviewParams.RATE_43 ){
					params.height = (int)(params.width * S_4_3);
					params.previewHeight = (int)(params.previewWidth * S_4_3);
					params.frontPreviewHeight = (int)(params.frontPreviewWidth * S_4_3);
				}else{
					params.height = (int)(params.width * S_16_9);
					params.previewHeight = (int)(params.previewWidth * S_16_9);
					params.frontPreviewHeight = (int)(params.frontPreviewWidth * S_16_9);
				}
			}
		}
		// A width of 0 means no size is known yet, so the defaults for the ratio are used, with
		// width and height swapped in portrait.
		if( params.width == 0 ){
			if( ratio == CameraPreviewParams.RATE_43 ){
				params.width = params.portrait?CameraPreviewParams.DEFAULT_HEIGHT_43:CameraPreviewParams.DEFAULT_WIDTH_43;
				params.height = params.portrait?CameraPreviewParams.DEFAULT_WIDTH_43:CameraPreviewParams.DEFAULT_HEIGHT_43;
				params.minWidth = CameraPreviewParams.DEFAULT_MIN_43;
			}else{
				params.width = params.portrait?CameraPreviewParams.DEFAULT_HEIGHT_169:CameraPreviewParams.DEFAULT_WIDTH_169;
				params.height = params.portrait?CameraPreviewParams.DEFAULT_WIDTH_169:CameraPreviewParams.DEFAULT_HEIGHT_169;
				params.minWidth = CameraPreviewParams.DEFAULT_MIN_169;
			}
		}
	}

	public void hideCamera() {
		if(cameraView == null){
			return;
		}
		cameraView.hide();
	}

	public void pausePreview(){
		if(cameraView == null){
			return;
		}
		cameraView.pausePreview();
	}

	public void resumePreview(){
		if(cameraView == null){
			return;
		}
		cameraView.resumePreview();
	}

	/**
	 * Unlike the other camera methods, this one has no null check for cameraView.
	 */
	public boolean cameraVisible(){
		return cameraView.getVisibility() == View.VISIBLE;
	}

	public boolean isFrontCamera(){
		return cameraVisible() && cameraView.isFrontCamera();
	}

	public void showPointer(){
		if(pointerView == null){
			return;
		}
		pointerView.show();
	}

	public void hidePointer() {
		if(pointerView == null){
			return;
		}
		pointerView.hide();
	}

	/**
	 * Each openDrawingCache call should be followed by closeDrawingCache, which turns caching off
	 * again.
	 */
	public Bitmap openDrawingCache() {
		canvasBaseContainer.setDrawingCacheEnabled(true);
		return canvasBaseContainer.getDrawingCache();
	}

	public void closeDrawingCache() {
		canvasBaseContainer.setDrawingCacheEnabled(false);
	}

	public float getPageLeftMargin() {
		return pages.current().getTranslateX();
	}

	public float getPageTopMargin() {
		return pages.current().getTranslateY();
	}

	public void setScreenWidth(int width) {
		config.setScreenWidth(width);
	}

	public void setScreenHeight(int height) {
		config.setScreenHeight(height);
	}

	public int getScreenWidth() {
		return config.getScreenWidth();
	}

	public int getScreenHeight() {
		return config.getScreenHeight();
	}

	public int getDisplayWidth(){
		return config.getDisplayWidth();
	}

	public int getDisplayHeight(){
		return config.getDisplayHeight();
	}

	public int getBaseContainerWidth(){
		return config.getBaseContainerWidth();
	}

	public int getBaseContainerHeight(){
		return config.getBaseContainerHeight();
	}

	public int getCanvasContainerWidth(){
		return config.getCanvasContainerWidth();
	}

	public int getCanvasContainerHeight(){
		return config.getCanvasContainerHeight();
	}

	public View getCanvasBaseContainer(){
		return canvasBaseContainer;
	}

	public boolean getObjectEditable(int actionType) {
		return config.getObjectEditable( actionType );
	}

	public void setObjectEditable(int actionType,boolean edit) {
		config.setObjectEditable( actionType , edit );
	}

	/**
	 * The cursor view shows the chosen type only while the cursor tool is active; otherwise it
	 * keeps the current tool's cursor. Event 10010 is sent either way.
	 */
	public void setCursorType(int cursorType) {
		config.setCursorType( cursorType );
		if( cursorView != null ){
			if( actionType == 3000002 ){
				cursorView.setCursorType(cursorType);
			}else{
				cursorView.setActionCursor(actionType);
			}
			updateUI(10010, 3000002);
		}
	}

	public int getCursorType() {
		return config.getCursorType();
	}

	public int getCursorImageResourceId() {
		if( cursorView != null ){
			return cursorView.getImageResourceId();
		}
		return 0;
	}

	public int getCanvasAspectratio(){
		return config.getCanvasAspectRatio();
	}

	/**设置当前画面比例*/
	public void setCurrentCanvasAspectRatio(int prop){
		config.setCurrentCanvasAspectRatio(prop);
	}

	public int getCurrentCanvasAspectRatio(){
		return config.getCurrentCanvasAspectRatio();
	}

	/**
	 * These setters update the field and, when asked, config; the getters reload the field from
	 * config, which initialization uses to restore the saved flags.
	 */
	public void setMultiTouchWhenWriting(boolean bool) {
		multiTouchWhenWriting = bool;
		config.setMultiTouchWhenWriting(bool);
	}

	public boolean getMultiTouchWhenWriting() {
		multiTouchWhenWriting = config.getMultiTouchWhenWriting();
		return multiTouchWhenWriting;
	}

	public void setShowPointerWhenWriting(boolean bool,boolean save) {
		showPointerWhenWriting = bool;
		if( save )
			config.setShowPointerWhenWriting(bool);
	}

	public void setShowPointerForeverWhenWriting(boolean bool,boolean save) {
		showPointerForeverWhenWriting = bool;
		if( save )
			config.setShowPointerForeverWhenWriting(bool);
	}

	public boolean getShowPointerForeverWhenWriting() {
		showPointerForeverWhenWriting = config.getShowPointerForeverWhenWriting();
		return showPointerForeverWhenWriting;
	}

	public boolean getShowPointerWhenWriting() {
		showPointerWhenWriting = config.getShowPointerWhenWriting();
		return showPointerWhenWriting;
	}

	/**
	 * Returns 3 when pageIndex is not the current page, 1 when neither list was imported, and 2
	 * after showing the page's media, tags and widgets. Videos are taken only if the page has
	 * none, and audio only if it has none.
	 */
	public int importVideos(int pageIndex,List<MP4PlayerParams> mp4Params,List<MP3PlayerParams> mp3Params) {
		if (pages.index() != pageIndex){
			return 3;
		}
		int importRet = 0;
		if (pages.get(pageIndex).countUIMP4Params(true) == 0 && mp4Params.size() > 0) {
			pages.current().clearMP4PlayerParams();
			pages.current().addMP4PlayerParams(mp4Params);
			importRet |= 1;
		}
		if( pages.get(pageIndex).getUIMP3Params().size()==0 && mp3Params.size() > 0 ){
			pages.current().clearMP3PlayerParams();
			pages.current().addMP3PlayerParams(mp3Params);
			importRet |= 0xa;
		}
		if( importRet == 0 ) {
			return 1;
		}
		superMedia().show(pageIndex,pages.get(pageIndex).getUIMP4Params(),pages.get(pageIndex).getUIMP3Params());
		superVVTag().show(pages.index(), pages.current().getVVTagParams());
		superWidget().show(pages.index(), pages.current().getWidgetParams());
		return 2;
	}

	/**
	 * Returns 1 when the page's video count is already 1, 0 for paths not ending in .MP4 or .3GP
	 * (in any case), and 2 after adding the video at the top-left of the canvas container.
	 */
	public int importVideo(String path,boolean useSurfaceView,boolean autoplay) {
		if (pages.current().countUIMP4Params(false) == 1) {
			return 1;
		}
		if (!path.toUpperCase().endsWith(".MP4") && !path.toUpperCase().endsWith(".3GP")) {
			return 0;
		}
		MP4PlayerParams mp4Params = new MP4PlayerParams();
		mp4Params.src = path;
		mp4Params.left = 0;
		mp4Params.top = 0;
		mp4Params.wrapperWidth = config.getCanvasContainerWidth();
		mp4Params.wrapperHeight = config.getCanvasContainerHeight();
		mp4Params.width = 0;
		mp4Params.height = 0;
		mp4Params.msec = 0;
		mp4Params.useSurfaceView = useSurfaceView;
		mp4Params.autoplay = autoplay;
		superMedia().addVideo(mp4Params);
		return 2;
	}

	public void setVVTagListener(VVTagListener l) {
		superVVTag().setVVTagListener(l);
	}

	public void setVVTagsEditable(boolean b) {
		superVVTag().editable(b);
	}

	public void vvTagAnimate(String tag,boolean isAnimate){
		superVVTag().vvTagAnimate(tag,isAnimate);
	}

	/**
	 * Converts the tool code to a tag type and places a new tag at the given position.
	 */
	private void importVVTags(int type,float left,float top) {
		//对二维码、条形码类型进行处理
		int vvtype = superVVTag().getVVType(type);
		VVTagParams params = new VVTagParams(vvtype);
		params.left = left;
		params.top = top;
		importVVTags( params );
	}
	
	/**
	 * Copies the fields into new params before adding the tag, so the caller's object is not the
	 * one stored. Always returns 2.
	 */
	public int importVVTags(VVTagParams params) {
		VVTagParams vvTagParams = new VVTagParams(params.type,params.text,params.target);
		vvTagParams.tagid = params.tagid;
		vvTagParams.top = params.top;
		vvTagParams.left = params.left;
		vvTagParams.width = params.width;
		vvTagParams.height = params.height;
		vvTagParams.client = params.client;
		vvTagParams.textColor = params.textColor;
		superVVTag().addTag(vvTagParams);
		return 2;
	}

	public void updateVVTags(VVTagParams vvTagParams) {
		superVVTag().updateTag(vvTagParams);
	}
	
	/**
	 * Returns -1 when no widget can be added; otherwise the widget covers the whole container on
	 * the current page and 2 is returned.
	 */
	public int importWidget(String id) {
		if( superWidget().addable() == false ){
			return -1;
		}
		WidgetParams params = new WidgetParams();
		params.left = 0;
		params.top = 0;
		params.right = canvasBaseContainer.getWidth();
		params.bottom = canvasBaseContainer.getHeight();
		params.pageIndex = pageIndex();
		params.type = id;
		params.tagid = id;
		params.articleState = "0";
		superWidget().addWidget(params);
		return 2;
	}
	
	/**
	 * Finds the movable layout, canvas, camera, pointer and cursor views by tag or id, so the
	 * container must contain all of them. It then creates the page list, filter utilities and
	 * document loader.
	 */
	public void initialization(final CanvasBaseContainer canvasBaseContainer,final Handler canvasEventHandler) {
		this.canvasBaseContainer = canvasBaseContainer;
		this.canvasEventHandler =canvasEventHandler;
		this.movableFrameLayout = (MovableFrameLayout)canvasBaseContainer.findViewWithTag( "VIEW_TAG_MOVABLEVIEW" );
		this.canvasView = (CanvasView)this.movableFrameLayout.findViewById( R.id.view_canvas );
		this.cameraView = (CameraView)this.canvasBaseContainer.findViewWithTag( "VIEW_TAG_CAMERAVIEW" );
		this.pointerView = (PointerView)this.canvasBaseContainer.findViewWithTag( "VIEW_TAG_POINTERVIEW" );
		this.cursorView = (CursorView)this.canvasBaseContainer.findViewWithTag( "VIEW_TAG_CUSORVIEW" );
		this.cursorView.moveUp(Wkb.getCursorMoveup());
		this.cameraView.setCameraPreviewListener(new CameraPreviewListener() {
			@Override
			public void onParamsChange(CameraPreviewParams params) {
				//更新最新的参数 width,height
				config.setCameraPreviewParams(params);
			}
		});
		this.canvasView.setTouchDelegate(this);
		this.pages = new Pages();
        this.imageFilterUtils = new ImageFilterUtils(movableFrameLayout.getContext());
        mPdff = new Pdf(movableFrameLayout);

		// The saved writing flags are loaded before reset, so touch handling starts with them.
		getMultiTouchWhenWriting();
		getShowPointerWhenWriting();
		getShowPointerForeverWhenWriting();
		onewaymovement();
		reset();
	}

	public ImageFilterUtils getImageFilterUtils() {
		return imageFilterUtils;
	}

	public void setPPTStateListener(ReadyStateChangeListener l){
		mPdff.setReadyStateChangeListener(l);
	}
	
	/**
	 * Clears the project fields and background and resets the document loader. It restores the
	 * saved tool and cursor, empties all pages, then calls nextPage so a current page exists
	 * before the canvas ratio is set and the cache prepared.
	 */
	public void reset() {
		mProjectId = 0;
		mProjectGUID = null;
		mProjectName = null;
		setBackgroundColor(Color.WHITE);
		pdfModel = false;
		mPdff.reset();
		actionType = config.getActionType();
		setCursorType(getCursorType());
		setActionType(actionType);
		clearAllPages();
		nextPage();
		setCanvasAspectratio(config.getCanvasAspectRatio(),false);
		ensureCacheBitmap();
		hideColorPicker();
		onewaymovement();
		cameraView.hide();
	}
	
	private void hideColorPicker(){
		if( colorPicker != null && colorPicker.getVisibility() == View.VISIBLE ){
			colorPicker.hide();
		}
	}

	/**
	 * The player is sized to the screen; clearAllPages hides it.
	 */
	public void addMP3Player(UIMP3Player mp3PlayerView){
		mp3player = mp3PlayerView;
		MP3PlayerParams mp3Params = new MP3PlayerParams();
		mp3Params.wrapperWidth = config.getScreenWidth();
		mp3Params.wrapperHeight = config.getScreenHeight();
		mp3player.setParams(mp3Params);
	}
	
	public UIMP3Player getUIMP3Player(){
		return mp3player;
	}

	/**
	 * Pauses the video players, then places the audio player 10 px inside the canvas's right edge:
	 * a 1920 base, a 1440 canvas and a 300-wide player give x = 1920 - 240 - 300 - 10 = 1370.
	 */
	public void showUIMP3Player(List<MP3Info> mp3InfoList,boolean autoStart) {
		superMedia().pauseAll("");
		mp3player.show(mp3InfoList);
		mp3player.moveTo( getBaseContainerWidth() - (getBaseContainerWidth() - getCanvasContainerWidth())/2 - mp3player.getUIWidth() - 10,10 );
		mp3player.closeWindow();
		if( autoStart ){
			mp3player.play();
		}
	}
	
	public SuperMediaPlayer getSuperMP4Player(){
		return superMedia();
	}
	
	/**
	 * The three overlay managers are created on first use and rebound to the current container on
	 * every later call.
	 */
	private SuperMediaPlayer superMedia(){
		if (superMediaPlayer == null) {
			superMediaPlayer = new SuperMediaPlayer(canvasBaseContainer);
		}else{
			superMediaPlayer.updateBaseView(canvasBaseContainer);
		}
		return superMediaPlayer;
	}

	public SuperVVTageView getSuperVVTageView(){
		return superVVTag();
	}
	
	private SuperVVTageView superVVTag(){
		if( superVVTageView == null ){
			superVVTageView = new SuperVVTageView(canvasBaseContainer);
		}else{
			superVVTageView.updateBaseView(canvasBaseContainer);
		}
		return superVVTageView;
	}

	private SuperWidgetView superWidget(){
		if( superWidgetView == null ) {
			superWidgetView = new SuperWidgetView(canvasBaseContainer);
		}else{
			superWidgetView.updateBaseView(canvasBaseContainer);
		}
		return superWidgetView;
	}
	
	public void addColorPicker(ColorPicker picker){
		this.colorPicker = picker;
	}
	
	public MovableFrameLayout getMovableFrameLayout() {
		return movableFrameLayout;
	}
	
	public CanvasView getCanvasView() {
		return canvasView;
	}

	/**
	 * Clears the project data and overlay managers, resets the loader and empties the pages.
	 * getInstance builds a fresh object for that id afterwards.
	 */
	private void destroy(){
		mProjectId = 0;
		mProjectGUID = null;
		mProjectName = null;
		mBackgroundResid = 0;
		superWidgetView = null;
		superVVTageView = null;
		superMediaPlayer = null;
		pdfModel = false;
		mPdff.reset();
		clearAllPages();
		ensureCacheBitmap();
	}

	/**
	 * Keeps one CanvasUtils per instance id. destroyInstance tears the object down before removing
	 * its entry.
	 */
	private static class CanvasUtilsHolder {
		private static final Map<String,CanvasUtils> INSTANCES = new ConcurrentHashMap<>();
		public static CanvasUtils getInstance(String id){
			Map<String,CanvasUtils> map = INSTANCES;
			CanvasUtils utils = map.get(id);
			if( utils == null ){
				utils = new CanvasUtils();
				map.put(id,utils);
			}
			return utils;
		}
		public static void destroyInstance(String id){
			Map<String,CanvasUtils> map = INSTANCES;
			CanvasUtils utils = map.get(id);
			if( utils != null ){
				utils.destroy();
				map.remove(id);
			}
		}
	}

	/**
	 * Returns the object for the core's current instance id and creates it on first use.
	 */
	public static final CanvasUtils getInstance() {
		String id = WkbCore.INSTANCE.currentInstanceId();
		return CanvasUtilsHolder.getInstance(id);
	}

	public static final void destroyInstance(String id){
		CanvasUtilsHolder.destroyInstance(id);
	}

	public Pages getPages(){
		return pages;
	}

	public Bitmap getCacheBitmap() {
		return cacheBitmap;
	}

	public float getImageTranslateX() {
		return imageTranslateX;
	}

	public void setImageTranslateX(float imageTranslateX) {
	}

	public float getImageTranslateY() {
		return imageTranslateY;
	}

	public void setImageTranslateY(float imageTranslateY) {
	}

	public float getImageRotationX() {
		return imageRotationX;
	}

	public void setImageRotationX(float imageRotationX) {
		this.imageRotationX = imageRotationX;
	}

	public float getImageRotationY() {
		return imageRotationY;
	}

	public void setImageRotationY(float imageRotationY) {
		this.imageRotationY = imageRotationY;
	}

	/**
	 * Read by selectObject to decide whether a newly selected action may rotate.
	 */
	private boolean bitmapIsRotation;

	private float recfWidth;

	private float recfHeight;

	public float getRecfWidth() {
		return recfWidth;
	}

	public void setRecfWidth(float recfWidth) {
		this.recfWidth = recfWidth;
	}

	public float getRecfHeight() {
		return recfHeight;
	}

	public void setRecfHeight(float recfHeight) {
		this.recfHeight = recfHeight;
	}

	public boolean getIsBitmapIsRotation() {
		return bitmapIsRotation;
	}

	public void setBitmapIsRotation(boolean bitmapIsRotation) {
		this.bitmapIsRotation = bitmapIsRotation;
	}
}
