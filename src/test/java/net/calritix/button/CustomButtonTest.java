/*
 * Checks how CustomButton turns its attributes into a text size, a GradientDrawable fill and a
 * corner radius, and how setBtnType later swaps that look. Each test gets its button from
 * button(), so its height is a fixed 120 px before any assertion reads a value derived from it.
 */
package net.calritix.button;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import host.AppTest;

import net.calritix.alertdialog.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class CustomButtonTest extends AppTest {

    /**
     * Puts the button into a started Activity at 200 x 120 px and settles the app before
     * returning, so layout has run and the height-based radius exists; attrs may be null for a
     * button built with no attributes.
     */
    private CustomButton button(AttributeSet attrs) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout parent = new FrameLayout(activity);
        activity.setContentView(parent);
        CustomButton button = new CustomButton(activity, attrs);
        parent.addView(button, new FrameLayout.LayoutParams(200, 120));
        app.settle();
        return button;
    }

    @Test
    public void itsAttributesGiveTextSizeColourAndCorners() {
        // Values are given as strings, as in a layout file: text size 20, background type 2 and
        // radius 0.5, which the asserts below read as a fraction of the height.
        CustomButton green = button(Robolectric.buildAttributeSet()
                .addAttribute(R.attr.txtSize, "20").addAttribute(R.attr.bgResId, "2").addAttribute(R.attr.radius, "0.5").build());
        assertEquals(20f, green.getTextSize(), 0.01f);
        GradientDrawable bg = (GradientDrawable) green.getBackground();
        assertEquals(green.getResources().getColor(R.color.alert_dialog_green), bg.getColor().getDefaultColor());
        assertEquals(60f, bg.getCornerRadius(), 0.01f);   // half the 120 px height
        assertEquals(Color.WHITE, green.getCurrentTextColor());

        // outlined types: white fill, coloured text
        green.setBtnType(CustomButton.BTN_TYPE_RED_EMPTY);
        // setBtnType puts a new background on the view, so the drawable is fetched again instead
        // of reusing the earlier reference.
        bg = (GradientDrawable) green.getBackground();
        assertEquals(Color.WHITE, bg.getColor().getDefaultColor());
        assertEquals(green.getResources().getColor(R.color.alert_dialog_red), green.getCurrentTextColor());
    }

    @Test
    public void withoutAttributesItKeepsItsOwnLook() {
        CustomButton plain = button(null);   // and without a radius the corners are 4 dp
        // With no txtSize attribute the default size of 14 is kept.
        assertEquals(14f, plain.getTextSize(), 0.01f);
        // A known type is set first, so the invalid type below has a background whose survival can
        // be checked.
        plain.setBtnType(CustomButton.BTN_TYPE_GREY);
        assertEquals(4f, ((GradientDrawable) plain.getBackground()).getCornerRadius(), 0.01f);
        plain.setBtnType(0);   // no such type: the background stays
        // The fill is still the grey one from BTN_TYPE_GREY, which shows that type 0 left the
        // background as it was.
        assertEquals(plain.getResources().getColor(R.color.alert_dialog_grey),
                ((GradientDrawable) plain.getBackground()).getColor().getDefaultColor());
    }
}
