/*
 * Maps a tag from Widget's constants to a new instance of the matching view.
 */
package net.calritix.widgets;

import android.content.Context;

import net.calritix.widgets.anthology.AnthologyView;
import net.calritix.widgets.periodic.PeriodicView;
import net.calritix.widgets.phonetic.PhoneticView;
import net.calritix.widgets.pinyin.PinyinView;
import net.calritix.widgets.planet.PlanetView;

public class WidgetFactory {

    public static Widget createWidget(Context c, String tag) {

        // Stays null for any unrecognized tag; a null tag makes the String switch throw
        // NullPointerException.
        Widget w = null;

        switch (tag) {
            case Widget.PERIODIC:
                w = new PeriodicView(c);
                break;
            case Widget.PLANET:
                w = new PlanetView(c);
                break;
            case Widget.ANTHOLOGY:
                w = new AnthologyView(c);
                break;
            case Widget.PINYIN:
                w = new PinyinView(c);
                break;
            case Widget.PHONETIC:
                w = new PhoneticView(c);
                break;
        }

        return w;
    }

}
