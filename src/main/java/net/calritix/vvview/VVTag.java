/*
 * Builds and keeps up to date one tag laid over a video view, in one of three layouts chosen by
 * params.type: a right/wrong icon under a close button and connector line, a media bar with a
 * close icon, or an inflated text box with edit and close icons. initialize stores the
 * VVTagParams, derives the static BASESIZE from it, then builds the layout through editmodel and
 * initUI; later calls to editmodel, translate and update reuse the existing children. Drags,
 * resizes, matrix transforms and pinch scaling all write their results back into the params
 * object, so it tracks the tag's current position and size. Clicks and touches go outward through
 * the three listener interfaces, keyed by params.tagid.
 */
package net.calritix.vvview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.calritix.alertdialog.R;
import net.calritix.common.DisplayUtil;
import net.calritix.gestures.ScaleGestureDetector;
import net.calritix.gestures.ScaleGestureListener;

/**
 * VVTag: 视频视图的标签，作用是用来为视频添加标签
 */

public class VVTag extends MovableView {
    //标签图片的基准大小
    public static float BASESIZE = 25;

    public float minTextSIZE = 25, maxTextSIZE = 25;

    /**
     * Created only in initTextTag and used to measure text widths, so the text update paths need
     * the text layout built first.
     */
    private Paint paint;

    private OnCloseClickListener onCloseClickListener;
    private OnTagClickListener onTagClickListener;
    private OnTouchListener onTouchListener;

    /**
     * Set when the media layout is built or updated; stays null for other tag types, which animate
     * relies on.
     */
    private MediaTag1 mediaTag;
    /**
     * Held so the anonymous resize listener can read this view's measured size, since "this"
     * inside it means the listener.
     */
    private View thisView=this;

    private ScaleGestureDetector mScaleGestureDetector;

    private TextTag textTag;

    private VVTagParams params;

    /**
     * True only when the params allow editing and edit mode is on; it drives dragging and the
     * visibility of close, edit and border decorations.
     */
    private boolean tagEditable;



    public VVTag(Context context) {
        this(context, null);
    }

    public VVTag(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    /**
     * Order matters: params must be stored before anything reads it, and updateBaseSize must run
     * before editmodel, because editmodel builds the layout and the default sizes in initMediaTag
     * and initROWTga are taken from BASESIZE.
     */
    public void initialize(final VVTagParams params)
    {
        this.params=params;

        updateBaseSize();
        editmodel(params.editmodel);

        // moveListener is inherited from MovableView; it is set after the first layout is built.
        moveListener=new MoveListener() {
            @Override
            public void onTouch() {
                if(onTouchListener!=null) {
                    onTouchListener.onToch(params.tagid);
                }
            }

            @Override
            public void onMove(float x, float y) {
                // Writing the drag position back into params keeps later initUI calls, which take
                // margins from params.left/top, from snapping the tag back.
                params.left=x;
                params.top=y;
            }
        };

    }

    public String getTarget(){
        return params.target;
    }

    public VVTagParams getParams(){
        return params;
    }

    /**
     * Does nothing unless this is a media tag whose layout has been built.
     */
    public void animate(boolean repeat)
    {
        if(mediaTag!=null) {
            mediaTag.animate(repeat);
        }
    }

    public void editmodel(boolean enable)
    {
        params.editmodel=enable;
        // Example: editable true with editmodel false gives false, so the tag can't be moved and
        // its close icon is hidden.
        tagEditable= params.editable&&params.editmodel?true:false;
        movable=tagEditable;
        // A scale of 1 leaves sizes as they are; for a tag with no children this is the first full
        // build.
        initUI(1);
    }

    /**
     * Maps the tag's top-left and bottom-right corners through the matrix, moves the tag to the
     * new top-left, and scales width, height and textSize by the ratio of new to old diagonal
     * length before refreshing the UI.
     */
    public void translate(Matrix matrix)
    {
        float left,top,right,bottom;
        left=params.left;
        top=params.top;
        // For right/wrong tags the mapped point is moved down past the close icon (BASESIZE tall)
        // and connector line (BASESIZE/2) stacked above the icon, then moved back up after
        // mapping.
        if(params.type==VVTagParams.VV_RIGHT||params.type==VVTagParams.VV_WRONG)
        {
            top+=BASESIZE*1.55f;
        }
        right=left+params.width;
        bottom=top+params.height;
        float[] f_dst=new float[4];
        float[] f_src=new float[]{left,top,right,bottom};
        // mapPoints reads the source as x,y pairs, so the two corners (left,top) and
        // (right,bottom) are mapped into f_dst in the same layout.
        matrix.mapPoints(f_dst,f_src);
        this.params.left=f_dst[0];
        this.params.top=f_dst[1];
        if(params.type==VVTagParams.VV_RIGHT||params.type==VVTagParams.VV_WRONG){
            this.params.top-=BASESIZE*1.55f;
        }
        float construct_new_w = (float)(f_dst[2]-f_dst[0]);
        float construct_new_h = (float)(f_dst[3]-f_dst[1]);

        double new_length = Math.sqrt(construct_new_w*construct_new_w+construct_new_h*construct_new_h);
        float length = params.width*params.width;
        float length2 = params.height*params.height;
        double length3 = Math.sqrt(length+length2);
        // Example: a 100 by 50 tag under a uniform scale of 2 has its diagonal go from about 111.8
        // to 223.6, so newPercent is 2; a pure translation gives 1.
        double newPercent = new_length/length3;
        Log.d("fff","newWidth="+construct_new_w+"params.width="+params.width+"scale="+newPercent);
        // Assumes a nonzero old diagonal; a zero width and height would give a division by zero
        // here.
        params.width*=newPercent;
        params.height*=newPercent;
        params.textSize*=newPercent;
        initUI(newPercent);
    }

    public void update()
    {
        updateText();
    }

    /**
     * Resets the tag's own layout params each call, wrap-content with margins from params.left/top
     * truncated to int, then builds or updates the children for the tag's type.
     */
    private void initUI(double scale)
    {
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.topMargin=(int)params.top;
        layoutParams.leftMargin=(int)params.left;
        setLayoutParams(layoutParams);
        // A type matching none of these cases only gets its layout params reset.
        switch(params.type)
        {
            case VVTagParams.VV_RIGHT:
            case VVTagParams.VV_WRONG:
                updateROWTag();
                break;
            case VVTagParams.VV_AUDIO:
            case VVTagParams.VV_VIDEO:
                updateMediaTag(scale);
                break;
            case VVTagParams.VV_TEXT:
                updateTextTag(scale);
                break;
        }
    }

    /**
     * Relies on the child order made by initMediaTag: one horizontal layout holding the MediaTag1
     * at index 0 and the close icon at index 1.
     */
    private void updateMediaTag(double scale)
    {
        if(getChildCount()==0) {
            initMediaTag();
        }else{
            LinearLayout layout1=(LinearLayout)getChildAt(0);
            LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams((int)params.width,(int)params.height);
            ImageView imageView=(ImageView)layout1.getChildAt(1);
            LinearLayout.LayoutParams params2=(LinearLayout.LayoutParams)imageView.getLayoutParams();
            layout1.setLayoutParams(params1);
            this.mediaTag=(MediaTag1)layout1.getChildAt(0);
            // The media part gets the width left after the close icon and its margin. Example:
            // width 123 and height 28 give 123 - 17.5 = 105.5, stored as 105; a negative result is
            // clamped to 0.
            int mWidth=(int)(params.width- params.height *5.0f/8.0f);
            int mHeight=(int)(params.height);
            if(mWidth<0) mWidth=0;
            if(mHeight<0) mHeight=0;
            this.mediaTag.updateUI(params.type,mWidth,mHeight);
            // The close icon is a square half the tag's height, 14 for height 28, with a left
            // margin of an eighth of the height, 3.
            params2.width=(int)(params.height/2.0f);
            params2.height=(int)(params.height/2.0f);
            params2.leftMargin=(int)(params.height/8.0f);
            imageView.setLayoutParams(params2);
            if(tagEditable){
                imageView.setVisibility(View.VISIBLE);
            }else{
                imageView.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void initMediaTag()
    {

        // Default size from BASESIZE. Example: BASESIZE 25 gives width 123 and height 28, the
        // inverse of the height/1.12 rule in updateBaseSize.
        if(params.width<=0)
        {
            float BASE_width = 4.92f;
            float BASE_height = 1.12f;
            params.width=(int)(VVTag.BASESIZE *BASE_width);
            params.height=(int)(VVTag.BASESIZE *BASE_height);
        }
        // Clearing children keeps the index-based lookups in updateMediaTag valid on later calls.
        removeAllViews();
        LinearLayout layout1=new LinearLayout(getContext());
        layout1.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams params1=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int)params.height);
        addView(layout1,params1);


        mediaTag=new MediaTag1(layout1.getContext());
        int mWidth=(int)(params.width- params.height *5.0f/8.0f);
        int mHeight=(int)(params.height);
        if(mWidth<0) mWidth=0;
        if(mHeight<0) mHeight=0;
        mediaTag.initialize(params.client,params.type,params.text,mWidth,mHeight);
        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(mWidth,mHeight);
        params2.gravity=Gravity.CENTER_VERTICAL;
        layout1.addView(mediaTag,params2);
        // Forwards the icon's animation state to the outer tag listener along with this tag's id.
        mediaTag.setOnIconClickListener(new MediaTag1.OnIconClickListener() {
            @Override
            public void onIconClick(int type, boolean animState) {
                if(onTagClickListener!=null){
                    onTagClickListener.onTagClick(params.tagid,animState);
                }
            }
        });
        ImageView imageView=new ImageView(getContext());
        imageView.setImageResource(R.drawable.vv_close);
        LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams((int)params.height/2,(int)params.height/2);
        params3.gravity=Gravity.RIGHT|Gravity.CENTER_VERTICAL;
        params3.leftMargin=(int)(params.height/8.0f);
        layout1.addView(imageView,params3);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCloseClickListener!=null){
                    onCloseClickListener.onCloseClick(params.tagid);
                }
            }
        });
        // The close icon is kept in the layout and only made invisible, so the row width is the
        // same in both modes.
        if(tagEditable){
            imageView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Relies on the child order made by initROWTga: close icon at 0, connector line at 1, ROWTag
     * at 2.
     */
    private void updateROWTag()
    {
        if(getChildCount()==0)
        {
            initROWTga();
        }else{
            ROWTag rowTag=(ROWTag)getChildAt(2);
            // The width is passed for both dimensions, so the icon stays square.
            rowTag.updateUI((int)params.width,(int)params.width,tagEditable);
            ImageView imageView=(ImageView)getChildAt(0);
            TextView textView=(TextView)getChildAt(1);
            if(tagEditable){
                imageView.setVisibility(View.VISIBLE);
                textView.setVisibility(View.VISIBLE);
            }else{
                imageView.setVisibility(View.INVISIBLE);
                textView.setVisibility(View.INVISIBLE);
            }
        }

    }

    private void initROWTga(){
        Context context=getContext();

        // Default size from BASESIZE. Example: BASESIZE 25 gives width 50 and height 87.5;
        // updateBaseSize recovers BASESIZE as width/2.
        if(params.width<=0)
        {
            params.width= VVTag.BASESIZE *2;
            params.height= VVTag.BASESIZE *3.5f;
        }
        removeAllViews();
        // These calls act on the tag itself, stacking its children top to bottom and centring
        // them.
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView imageView=new ImageView(context);
        imageView.setImageResource(R.drawable.vv_close);

        LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams((int)VVTag.BASESIZE,(int)VVTag.BASESIZE);
        imageView.setLayoutParams(params2);
        addView(imageView);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onCloseClickListener!=null){
                    onCloseClickListener.onCloseClick(params.tagid);
                }
            }
        });
        TextView textView=new TextView(context);
        // A thin 3-pixel-wide vertical strip half a BASESIZE tall that joins the close icon to the
        // right/wrong icon.
        LinearLayout.LayoutParams params3=new LinearLayout.LayoutParams(3, (int) VVTag.BASESIZE/2);
        textView.setLayoutParams(params3);
        textView.setBackgroundColor(Color.parseColor("#C6D2E6"));
        addView(textView);
        if(tagEditable){
            imageView.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        }else{
            imageView.setVisibility(View.INVISIBLE);
            textView.setVisibility(View.INVISIBLE);
        }
        ROWTag rowTag=new ROWTag(getContext());
        Bitmap bmp=null;
        if(params.type==VVTagParams.VV_RIGHT) {
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.vv_right);
        }else{
            bmp = BitmapFactory.decodeResource(getResources(), R.drawable.vv_wrong);
        }
        rowTag.initialize(bmp,(int)params.width,(int)params.width,tagEditable);
        // After a resize, the tag's measured size is written back into params so translate and
        // later rebuilds start from it.
        rowTag.setOnResizeListener(new ROWTag.OnResizeListener() {
            @Override
            public void onResize() {
                params.width=thisView.getWidth();
                params.height=thisView.getHeight();
            }
        });
        addView(rowTag);
    }

    /**
     * Inflates the text layout into the tag, wires pinch scaling and the close and edit buttons,
     * and sizes the tag to fit the text.
     */
    private void initTextTag()
    {
        Log.i("iven","scale:::initTextTag:" );
        removeAllViews();
        paint=new Paint();
        minTextSIZE = DisplayUtil.sp2px(getContext(),6);
        maxTextSIZE =  DisplayUtil.sp2px(getContext(),50);//最大50sp
        //加载界面中的组件
        View viewPhotoEditorText =  LayoutInflater.from(getContext()).inflate(R.layout.view_photo_editor_text,this,true);

        final ImageView imgPhotoEditorClose = (ImageView) viewPhotoEditorText.findViewById(R.id.imgPhotoEditorClose);

        final ImageView imgPhotoEditor = (ImageView) viewPhotoEditorText.findViewById(R.id.imgPhotoEditor);

        final TextView tvPhotoEditorText = (TextView) viewPhotoEditorText.findViewById(R.id.tvPhotoEditorText);

        final FrameLayout frmBorder = (FrameLayout) viewPhotoEditorText.findViewById(R.id.frmBorder);

        // The pinch factor is applied as view scale and kept in params.scale so a rebuild can
        // restore it.
        mScaleGestureDetector=new ScaleGestureDetector(new ScaleGestureListener(new ScaleGestureDetector.OnScaleListener() {
            @Override
            public void onScale(float factor) {
                Log.i("iven","onScale::::"+factor);
                 setScaleX(factor);
                 setScaleY(factor);
                params.scale=factor;
            }
        }));
        viewPhotoEditorText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                mScaleGestureDetector.onTouchEvent(view,event);
                // Returning false leaves the event unconsumed, so the view's own touch handling
                // still runs after the scale detector sees it.
                return false;
            }
        });

        //根据目前的状态设置相应的信息
        tvPhotoEditorText.setText(params.text);
        tvPhotoEditorText.setTextColor(params.textColor);

        // With attachToRoot true, inflate returns the root, so these are the tag's own layout
        // params set in initUI and the width below sizes the whole tag.
        final ViewGroup.LayoutParams layoutParams = viewPhotoEditorText.getLayoutParams();
        // On a first build the text size comes from the inflated layout, replacing any earlier
        // value in params.textSize.
        params.textSize= tvPhotoEditorText.getTextSize();

        paint.setTextSize(tvPhotoEditorText.getTextSize());
        int textWidth = getTextWidth(paint,params.text);

        int padding = DisplayUtil.dip2px(getContext(),50);
        // Example: three characters 20 px wide at density 2 give 60 + 100 = 160; any result wider
        // than the screen is cut to the screen width.
        textWidth += padding;

        // 宽度不超过屏幕宽度
        if(textWidth>DisplayUtil.getScreenMetrics(getContext()).x){
            textWidth = DisplayUtil.getScreenMetrics(getContext()).x;
        }
        layoutParams.width = textWidth;
        params.width=textWidth;

        viewPhotoEditorText.setLayoutParams(layoutParams);
        // A scale of 0, the field's default, means none was recorded and the view scale is left as
        // it is.
        if(params.scale>0) {
            setScaleX(params.scale);
            setScaleY(params.scale);
        }
        //初始化事件监听
        imgPhotoEditorClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onCloseClickListener!=null)
                    onCloseClickListener.onCloseClick(params.tagid);
            }
        });

        imgPhotoEditor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(onTagClickListener!=null)
                    onTagClickListener.onTagClick(params.tagid,false);
            }


        });

        if(tagEditable){
            imgPhotoEditorClose.setVisibility(View.VISIBLE);
            imgPhotoEditor.setVisibility(View.VISIBLE);
            frmBorder.setBackgroundResource(R.drawable.rounded_border_tv);
        }else{
            frmBorder.setBackgroundResource(0);
            imgPhotoEditorClose.setVisibility(View.INVISIBLE);
            imgPhotoEditor.setVisibility(View.INVISIBLE);

        }



    }

    /**
     * Reached through update; measures at the TextView's current size rather than params.textSize,
     * and needs the text layout and paint already built by initTextTag.
     */
    private void updateText()
    {

        Log.i("iven","scale:::33333:");
        FrameLayout flEditor=(FrameLayout) findViewById(R.id.fl_editor);
        final ImageView imgPhotoEditorClose = (ImageView) findViewById(R.id.imgPhotoEditorClose);
        final TextView tvPhotoEditorText = (TextView) findViewById(R.id.tvPhotoEditorText);

        paint.setTextSize(tvPhotoEditorText.getTextSize());
        int textWidth = getTextWidth(paint,params.text);
        int padding = DisplayUtil.dip2px(getContext(),50);
        textWidth += padding;
        if(textWidth>DisplayUtil.getScreenMetrics(getContext()).x){
            textWidth = DisplayUtil.getScreenMetrics(getContext()).x;
        }
        // The width goes on fl_editor here, and on the tag itself as updateTextTag does.
        ViewGroup.LayoutParams layoutParams=flEditor.getLayoutParams();
        layoutParams.width=textWidth;
        flEditor.setLayoutParams(layoutParams);
        ViewGroup.LayoutParams tagLayoutParams=getLayoutParams();
        tagLayoutParams.width=textWidth;
        setLayoutParams(tagLayoutParams);
        params.width=textWidth;
        final ImageView imgPhotoEditor = (ImageView)findViewById(R.id.imgPhotoEditor);
        final FrameLayout frmBorder = (FrameLayout) findViewById(R.id.frmBorder);
        tvPhotoEditorText.setText(params.text);

        tvPhotoEditorText.setTextColor(params.textColor);

        if(tagEditable){
            imgPhotoEditorClose.setVisibility(View.VISIBLE);
            imgPhotoEditor.setVisibility(View.VISIBLE);
            frmBorder.setBackgroundResource(R.drawable.rounded_border_tv);
        }else{
            frmBorder.setBackgroundResource(0);
            imgPhotoEditorClose.setVisibility(View.INVISIBLE);
            imgPhotoEditor.setVisibility(View.INVISIBLE);
        }



    }

    /**
     * Rebuilds on the first call; afterwards updates the text, colour and size in place and widens
     * the tag to fit.
     */
    private void updateTextTag(double scale)
    {

        Log.i("iven","scale:::22222:"+params.scale);
        if(getChildCount()==0) {
            initTextTag();
        }else{
            FrameLayout fl_editor=(FrameLayout) findViewById(R.id.fl_editor);
            final ImageView imgPhotoEditorClose = (ImageView) findViewById(R.id.imgPhotoEditorClose);
            final TextView tvPhotoEditorText = (TextView) findViewById(R.id.tvPhotoEditorText);
            final ImageView imgPhotoEditor = (ImageView) findViewById(R.id.imgPhotoEditor);

            final FrameLayout frmBorder = (FrameLayout) findViewById(R.id.frmBorder);
            tvPhotoEditorText.setText(params.text);

            tvPhotoEditorText.setTextColor(params.textColor);

            // The text takes the size that translate scaled, and the width is measured at it.
            tvPhotoEditorText.setTextSize(TypedValue.COMPLEX_UNIT_PX, params.textSize);
            paint.setTextSize(params.textSize);
            int textWidth = getTextWidth(paint,params.text);
            int padding = DisplayUtil.dip2px(getContext(),50);
            textWidth += padding;
            if(textWidth> DisplayUtil.getScreenMetrics(getContext()).x){
                textWidth = DisplayUtil.getScreenMetrics(getContext()).x;
            }
            // Unlike the first build, only the tag's width changes here; params.width is not
            // updated.
            ViewGroup.LayoutParams layoutParams=getLayoutParams();
            layoutParams.width=textWidth;
            setLayoutParams(layoutParams);
            if(tagEditable){
                imgPhotoEditorClose.setVisibility(View.VISIBLE);
                imgPhotoEditor.setVisibility(View.VISIBLE);
                frmBorder.setBackgroundResource(R.drawable.rounded_border_tv);
            }else{
                frmBorder.setBackgroundResource(0);
                imgPhotoEditorClose.setVisibility(View.INVISIBLE);
                imgPhotoEditor.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * BASESIZE is static, so this shared base size is reset by every tag that initializes with a
     * stored width. Example: a right/wrong tag 60 wide sets it to 30; a media tag 28 high sets it
     * to 25.
     */
    private void updateBaseSize()
    {
        // A width of 0 or less means the tag has no stored size yet, so the current BASESIZE is
        // kept and the init methods size the tag from it.
        if(params.width>0)
        {
            switch(params.type)
            {
                case VVTagParams.VV_RIGHT:
                case VVTagParams.VV_WRONG:
                    BASESIZE=params.width/2;
                    break;
                case VVTagParams.VV_AUDIO:
                case VVTagParams.VV_VIDEO:
                    BASESIZE=params.height/1.12f;
                    break;
            }
        }
    }

    /**
     * Adds each character's width rounded up. Example: widths 10.2 and 7.5 give 11 + 8 = 19; a
     * null or empty string gives 0.
     */
    public static int getTextWidth(Paint paint, String str) {
        int iRet = 0;
        if (str != null && str.length() > 0) {
            int len = str.length();
            float[] widths = new float[len];
            paint.getTextWidths(str, widths);
            for (int j = 0; j < len; j++) {
                iRet += (int) Math.ceil(widths[j]);
            }
        }
        return iRet;
    }

    /**
     * Takes this class's OnTouchListener, not View.OnTouchListener, so it overloads rather than
     * replaces the View method and only stores the callback used by the move listener.
     */
    public void setOnTouchListener(OnTouchListener onTouchListener){
        this.onTouchListener=onTouchListener;
    }

    public void setOnCloseClickListener(OnCloseClickListener onCloseClickListener){
        this.onCloseClickListener=onCloseClickListener;
    }

    public void setOnTagClickListener(OnTagClickListener onTagClickListener){
        this.onTagClickListener=onTagClickListener;
    }

    /**
     * Callbacks report the tag by params.tagid; onTagClick's flag is the media icon's animation
     * state, and false for text tags.
     */
    public interface OnCloseClickListener{
        void onCloseClick(String id);
    }
    public interface OnTagClickListener{
        void onTagClick(String id,boolean animState);
    }
    public interface OnTouchListener{
        void onToch(String id);
    }
}
