package wkb.core2.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

import wkb.core2.WkbCore;

/**
 * The edit box of a text on the board. While the text is written it is an EditText over the
 * page; once committed, the text is drawn on the canvas from a StaticLayout as wide as the text's
 * box.
 */
public class TextareaView extends FrameLayout {

    private EditText editText;
    private float layoutWidth;

    public TextareaView(Context context) {
        super(context);
    }

    /**
     * An empty box in the text tool's colour.
     */
    public void init() {
        editText = new EditText(getContext());
        editText.setBackgroundColor(Color.TRANSPARENT);
        editText.setTextColor(WkbCore.INSTANCE.getConfig().getPenColor(300003));
        addView(editText, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * A box taking over the text, colour and size of another one.
     */
    public void init(EditText source) {
        init();
        editText.setText(source.getText());
        editText.setTextColor(source.getCurrentTextColor());
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, source.getTextSize());
    }

    /**
     * A box with saved text, colour and size (sp) over the given rect.
     */
    public void init(String text, int color, float size, RectF rect) {
        init();
        editText.setText(text);
        editText.setTextColor(color);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        setDirtyRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public EditText getEditText() {
        return editText;
    }

    public String getValue() {
        return editText.getText().toString();
    }

    public void setTextPxSize(float size) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
    }

    /**
     * The text reflows to the width of this box.
     */
    public void setDirtyRect(float left, float top, float right, float bottom) {
        layoutWidth = right - left;
    }

    /**
     * The text laid out for drawing: in its box's width, or the edit box's own width before a box
     * was given.
     */
    public StaticLayout getStaticLayout() {
        int width = (int) (layoutWidth > 0 ? layoutWidth : editText.getWidth());
        if (width <= 0) {
            width = (int) editText.getPaint().measureText(getValue()) + 1;
        }
        return new StaticLayout(editText.getText(), editText.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 0f, false);
    }
}
