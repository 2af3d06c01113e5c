package net.sytavex.coach;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import androidx.appcompat.app.AppCompatActivity;
import host.AppDriver;
import host.AppTest;

/**
 * Coach screens are reached from the home screen (its first tab) and from Mine. Until those land,
 * a plain activity of the platform is the caller and hosts or starts them as they do.
 */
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
        return app.start(new Intent(app.app(), AppCompatActivity.class));
    }
}
