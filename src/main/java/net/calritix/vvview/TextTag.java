/*
 * Shows one line of blue text in a transparent, fixed-size LinearLayout that sits at the bottom of
 * a LinearLayout parent. The text is vertically centered and aligned to the right edge. initialize
 * sets the container size and builds the TextView, while updateUI leaves the layout as it is and
 * only logs the size it is given.
 */
package net.calritix.vvview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TextTag extends LinearLayout {

    public TextTag(Context context) {
        this(context, null);
    }

    public TextTag(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

	public void initialize(int client, int type, String text, int w, int h
			) {

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(w, h);
        params.bottomMargin = 0;
        params.gravity = Gravity.BOTTOM;
        setLayoutParams(params);
        
        // Color 0 makes the background fully transparent.
        setBackgroundColor(0);	
        showText(client, type, text, h);
	}

	private void showText(int client, int type, String text, int h) {

		TextView tv = new TextView(getContext());
		tv.setTextColor(Color.parseColor("#10A0FA"));
		tv.setText(text);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,  LinearLayout.LayoutParams.WRAP_CONTENT);
		// The right margin scales with height: h=96 gives 20 pixels.
		params.rightMargin =(int) (h / 4.8f);
		params.gravity = Gravity.CENTER_VERTICAL | Gravity.RIGHT;
		tv.setLayoutParams(params);
		addView(tv);
		
	}

	/**
	 * Type and size are only logged, so the tag keeps the size set in initialize.
	 */
	public void updateUI(int type, int w, int h) {
		// 文本标签不做改变
		Log.d("fff", "width=" + w + "height=" + h);
	}

	private OnIconClickListener onIconClickListener;

	public void setOnIconClickListener(OnIconClickListener onIconClickListener) {
		this.onIconClickListener = onIconClickListener;
	}

	public interface OnIconClickListener {
		public void onIconClick(int index, boolean deleteIcon);
	}
	
}
