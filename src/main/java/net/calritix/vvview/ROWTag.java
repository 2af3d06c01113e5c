/*
 * Renders a supplied bitmap into a fixed 300x300 off-screen cache and stretches that cache onto
 * the view's current layout size in onDraw. In edit mode the cache also gets a blue border and
 * eight square handles. initialize must run first, because it creates the paint, the cache, its
 * canvas and the src/dst rectangles that every other method uses. updateUI and moveTo change the
 * layout size and dst, and the cache is repainted only when the editable flag changes. In edit
 * mode, a drag that starts at the bottom-right corner resizes the view with width kept equal to
 * height, and lifting the finger notifies the OnResizeListener.
 */
package net.calritix.vvview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

public class ROWTag extends View {

	/**
	 * Lower width limit in moveTo: a shrinking drag that leaves the width at or below this is
	 * ignored.
	 */
	private static final int BASESIZE = 100;   // 基础大小  即最小大小
	private static final int TOUCHSIZE = 10;
	
	private Bitmap tagBitmap;                  // 传入的图形
	/**
	 * Always 300x300 whatever the view size; onDraw scales it onto dst.
	 */
	private Bitmap cacheBitmap;                // 缓冲位图
	private Canvas cacheCanvas;
	/**
	 * src covers the whole cache, while dst is (0,0,w,h) and follows the current layout size.
	 */
	private Rect src;
	private Rect dst;
	private Paint paint;
	
	private float mLastTouchX;
	private float mLastTouchY;
	/**
	 * Codes from inCorner(): 0 top-left, 1 top-right, 2 bottom-right, 3 bottom-left. The value is
	 * kept after ACTION_UP until the next ACTION_DOWN.
	 */
	private int inCorner = -1;                 // 表示初始接触的点，若不是在有效移动区域之内，则其值设为-1
	
	private boolean editable;                  // 是否进入编辑状态
	private boolean resizable = true;          // 是否可以拖动改变大小
	
	public ROWTag(Context context) {
		this(context, null);
	}

	public ROWTag(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void initialize(Bitmap tagBitmap, int w, int h, boolean editable) {
		this.editable = editable;
		
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        setLayoutParams(params);
		
        this.tagBitmap = tagBitmap;
        paint = new Paint();
        paint.setColor(Color.parseColor("#10A0FA"));
        
		// The cache is drawn at 300x300 and stretched to w x h, so a 150x150 view shows it at half
		// scale.
		int width = 300;
		int height = 300;
		cacheBitmap = Bitmap.createBitmap(width, height, Config.ARGB_8888);
		cacheCanvas = new Canvas(cacheBitmap);
        
        src = new Rect(0, 0, cacheBitmap.getWidth(), cacheBitmap.getHeight());
        dst = new Rect(0, 0 , w, h);
        
        // A radius of 30 gives 30-pixel handles and a 10-pixel stroke.
        draw(width, height, 30);
	}

	/**
	 * A size change only needs the new dst, since onDraw rescales the cache; the cache is redrawn
	 * only when edit mode flips, to add or remove the border and handles.
	 */
	public void updateUI(int w, int h, boolean editable) {
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        setLayoutParams(params);		
        dst.right = w;
        dst.bottom = h;
		if (this.editable != editable) {  // 需要刷新四个角的拉伸图标
			this.editable = editable;
			int width = 300;
			int height = 300;
			draw(width, height, 30);
		}
		else {
			invalidate();
		}
		
	}

	/**
	 * 绘制函数，用于进行一次绘制
	 * @param w 绘制区域宽
	 * @param h 绘制区域高
	 * @param radius  可触点的大小
	 */
	private void draw(int w, int h, int radius) {

		// Clearing to transparent removes handles left from an earlier editable pass.
		cacheBitmap.eraseColor(0);
		paint.setStrokeWidth(radius / 3);
        // The style is reset because the editable branch leaves the paint in FILL.
        paint.setStyle(Style.STROKE);
        Rect src = new Rect(0, 0, tagBitmap.getWidth(), tagBitmap.getHeight());
        // With w=300 and radius=30 the image spans 33..267 on each axis, inside the border and
        // handles.
        Rect dst = new Rect(radius + 3 , radius + 3, w - radius - 3, h - radius -3);
        cacheCanvas.drawBitmap(tagBitmap, src, dst, paint);
        
        //  绘制边框和四个角的可触点
        if (editable) {
        	// The border line sits 15 pixels in from each edge, so the 10-pixel stroke covers
        	// 10..20.
        	Rect dst1 = new Rect(radius / 2, radius / 2, w - radius / 2, h - radius / 2);
            cacheCanvas.drawRect(dst1, paint);
            
            paint.setStyle(Style.FILL);	                              // 此处将画笔属性改为填充
            // Draws the four corners plus the middle of each edge; with w=300 the top-middle
            // square spans x 135..165.
            Rect dst2 = new Rect(0, 0, radius, radius);
            cacheCanvas.drawRect(dst2, paint);
            Rect dst3 = new Rect(w / 2 - radius / 2, 0, w / 2 + radius / 2, radius);
            cacheCanvas.drawRect(dst3, paint);
            Rect dst4 = new Rect(w - radius, 0, w, radius);
            cacheCanvas.drawRect(dst4, paint);
            Rect dst5 = new Rect(0, h / 2 - radius / 2, radius, h / 2 + radius / 2);
            cacheCanvas.drawRect(dst5, paint);
            Rect dst6 = new Rect(w - radius, h / 2 - radius / 2, w, h / 2 + radius / 2);
            cacheCanvas.drawRect(dst6, paint);
            Rect dst7 = new Rect(0, h - radius, radius, h);
            cacheCanvas.drawRect(dst7, paint);
            Rect dst8 = new Rect(w - radius, h - radius, w, h);
            cacheCanvas.drawRect(dst8, paint);
        }
        
        invalidate();
	}
	
	@Override
    public void onDraw(Canvas canvas) {
        
        // This is null after destroy(), and then nothing is drawn.
        if (cacheBitmap != null) {
            canvas.drawBitmap(cacheBitmap, src, dst, paint);	
        }
    }

	public void destroy() {
		cacheBitmap.recycle();
		cacheBitmap = null;
		
	}
	
    @Override
	public boolean onTouchEvent(MotionEvent event) {
    	final int action = event.getAction();
    	// Returning false also declines the rest of the gesture, so no later events arrive.
    	if (!editable || !resizable) {  // 进入编辑状态才能拖动改变大小
			return false;
		}
    	boolean handled = false;
    	float curTouchX = event.getX(0);
        float curTouchY = event.getY(0);
        
        switch(action) {
            case MotionEvent.ACTION_DOWN:
            	mLastTouchX = curTouchX;
            	mLastTouchY = curTouchY;
            	// The hit test uses the layout size at the moment of the touch.
            	inCorner = inCorner(curTouchX, curTouchY);
            	break;
            	
            case MotionEvent.ACTION_MOVE:
            	float dx = curTouchX - mLastTouchX;
            	float dy = curTouchY - mLastTouchY;
            	// Deltas are taken from the previous event, not the down point, so each move adds
            	// only its own increment.
            	moveTo(dx, dy);
            	mLastTouchX = curTouchX;
            	mLastTouchY = curTouchY;
            	break;
            	
            case MotionEvent.ACTION_UP:
            	// The listener fires only when the drag began at the bottom-right corner.
            	if (onResizeListener != null && inCorner == 2) {
            		onResizeListener.onResize();  // 进行一些改变view大小的附加处理操作
				}
            	break;
            	
            default:
            	break;
        }
        
        // Only a down at the bottom-right returns true, which is what lets this view receive the
        // following MOVE and UP events.
        if (inCorner == 2) {            // 只要四个角的右下固定角才可拉伸变大
        	handled = true;
		}
        
        return handled;
    }
	
    /**
     * 移位修改
     * @param dx
     * @param dy
     */
	private void moveTo(float dx, float dy) {

    	// Relies on the LinearLayout.LayoutParams set by initialize or updateUI.
    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
    	float width = params.width;    // 在确定大小中，宽等于高
    	float height = params.height;
    	
    	// For any other corner code both sizes stay unchanged, so the call just reapplies the same
    	// size.
    	if (inCorner == 2) {           // 目前只处理右下角拉伸变大
    		width += dx;
    		height = width;
    	}
    	
        // Checked after dx is applied: a 100-wide view dragged 5 pixels left becomes 95 and is
        // rejected.
        if (width <= BASESIZE && dx < 0) {         // 当宽小于等于BASESIZE时，只能变大
			return ;
		}
        
        if (width >= 500 && dx > 0) {          // 当宽大于等于500时，只能变小
			return ;
		}

		params.width = (int) width;
		params.height = (int) height;
    	
    	// Reapplying the params triggers a relayout, and the dst update makes onDraw stretch the
    	// cache to the new size.
    	setLayoutParams(params);
    	
    	dst.right = (int) width ;
    	dst.bottom = (int) height ;
    	
	}
	
	/**
	 * 判断触点所在区域，并标记
	 * @param x
	 * @param y
	 * @return
	 */
    private int inCorner(float x, float y) {

    	LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getLayoutParams();
    	float w = params.width;         // 外包围矩形的宽
    	float h = params.height;
    	// A 400-wide view gets 50-pixel zones; a 200-wide one would get 25, which is raised to 42.
    	float cornerSize = w / 8;       // 可点区域的大小，此处以宽为准，最小为42
    	if (cornerSize < 42) {
    		cornerSize = 42;
    	}
    	
    	
    	// Zones are tested in this order, so overlaps go to the first match: at 60x60 with
    	// 42-pixel zones, a touch at (30,30) counts as top-left, not bottom-right.
    	if (x < cornerSize && y < cornerSize) {  // 左上角
        	return 0;      
		}
    	else if ((w - x) < cornerSize && y < cornerSize ) {   // 右上角
    		return 1;
		}
    	else if ((w - x) < cornerSize && (h - y) < cornerSize ) {   // 右下角
    		return 2;
		}
    	else if (x < cornerSize && (h - y) < cornerSize ) {   // 左下角
    		return 3;
		}
    	else {
    		return -1;
		}

	}
    
    /**
     * May be null; onTouchEvent checks it before calling.
     */
    public OnResizeListener onResizeListener;

	public void setOnResizeListener(OnResizeListener onResizeListener) {
		this.onResizeListener = onResizeListener;
	}

	public interface OnResizeListener {
    	public void onResize();
    }
}
