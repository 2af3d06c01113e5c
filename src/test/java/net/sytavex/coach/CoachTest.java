package net.sytavex.coach;

import android.app.Activity;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import host.AppTest;

/**
 * Coach screens are reached from the home screen (its first tab) and from Mine. Until those land,
 * a plain activity of the platform is the caller and hosts or starts them as they do.
 */
abstract class CoachTest extends AppTest {

    /** loggedIn(), with Room's writes off the main thread as Room asks. */
    protected void signedIn() throws InterruptedException {
        consentGiven();
        Thread login = new Thread(() -> loggedIn(PHONE, PASSWORD, 1, 101));
        login.start();
        login.join();
    }

    protected Activity caller() {
        return app.start(new Intent(app.app(), AppCompatActivity.class));
    }
}
