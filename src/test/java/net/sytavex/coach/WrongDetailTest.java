/*
 * Opens the wrong-question screen for template 301, taps the collection control in the row showing
 * "1", and waits until question 501 shows up in the server's data.
 */
package net.sytavex.coach;

import static org.junit.Assert.assertTrue;

import net.sytavex.coach.activity.wrong.WrongDetailActivity;
import org.junit.Test;
import standin.server.StandInServer;

/** The wrong questions of one homework template (WrongDetailActivity, started by htid). */
public class WrongDetailTest extends CoachTest {

    @Test
    public void questionsOfATemplateAreCollectedIntoTheWrongBook() {
        loggedIn();
        WrongDetailActivity.goTo(caller(), "301");
        app.settle();
        assertTrue(app.current() instanceof WrongDetailActivity);
        assertTrue(app.waitUntil(5000, () -> app.byText("第一单元生字练习") != null));
        app.tap(inRow("1", "ll_collection"));
        // The first form matches data text with a space after the colon, the second Gson's compact
        // text of the wrongs array; either one passes.
        assertTrue(app.waitUntil(5000, () -> StandInServer.dataJson().contains("\"qid\": 501")
                || StandInServer.data().getAsJsonArray("wrongs").toString().contains("\"qid\":501")));
    }
}
