package net.sytavex.coach;

import android.app.Activity;
import android.view.View;
import host.AppDriver;
import host.AppTest;
import org.robolectric.annotation.Config;

/**
 * Coach screens are reached from the home screen: its first tab, and Mine's links. A tall screen
 * shows the home tab's lists whole under its title and bottom tabs.
 */
@Config(qualifiers = "h1280dp")
abstract class CoachTest extends AppTest {

    /** The view with this id on the page the user sees (pager pages not yet shown are not bound). */
    protected View shown(String idName) {
        return app.find(v -> idName.equals(AppDriver.idName(v)) && v.hasOnClickListeners());
    }

    /** The view with this id on the current activity's own window. */
    protected View onScreen(String idName) {
        View decor = app.current().getWindow().getDecorView();
        return app.find(v -> idName.equals(AppDriver.idName(v)) && v.getRootView() == decor);
    }

    /** The view with this id in the same list row as the text. */
    protected View inRow(String text, String idName) {
        View row = app.byText(text);
        int id = row.getResources().getIdentifier(idName, "id", row.getContext().getPackageName());
        while (row.findViewById(id) == null) {
            row = (View) row.getParent();
        }
        return row.findViewById(id);
    }

    protected Activity caller() {
        return home();
    }
}
