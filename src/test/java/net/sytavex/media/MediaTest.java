package net.sytavex.media;

import android.app.Activity;
import android.content.Intent;

import androidx.appcompat.app.AppCompatActivity;

import host.AppTest;

/**
 * Media screens are started by other modules' screens (Q&A, homework, settings, coach, cloud
 * disk). Until those land, a plain activity of the platform is the caller and calls Navigate as
 * they do.
 */
abstract class MediaTest extends AppTest {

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
