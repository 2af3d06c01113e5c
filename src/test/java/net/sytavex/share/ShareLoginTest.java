/*
 * Runs the share module's login view-model against the backend with an empty account and records
 * every NetworkState its result live data posts. The login must post Loading, then an Error
 * carrying a ServerError, and nothing after that.
 */
package net.sytavex.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.lifecycle.Observer;
import host.AppTest;
import java.util.ArrayList;
import java.util.List;
import net.sytavex.datacore.base.NetworkState;
import net.sytavex.datacore.base.ServerError;
import net.sytavex.share.kotlin.ShareMessageViewModel;
import org.junit.Test;

/** The share module's login view-model: its login call reaches the backend and reports back. */
public class ShareLoginTest extends AppTest {

    @Test
    public void loginWithTheEmptyAccountIsRefusedAndEndsInError() {
        consentGiven();
        ShareMessageViewModel model = new ShareMessageViewModel();
        List<NetworkState> states = new ArrayList<>();
        Observer<NetworkState> observer = states::add;
        // observeForever needs no lifecycle owner, so states arrive with no activity running.
        model.getReslut().observeForever(observer);
        model.login();
        assertTrue(app.waitUntil(8000, () -> states.size() >= 2));
        assertTrue(states.get(0) instanceof NetworkState.Loading);
        NetworkState.Error refused = (NetworkState.Error) states.get(1);
        assertTrue(refused.getThrowable() instanceof ServerError);
        // A further 500 ms shows that no third state follows the error.
        app.waitFor(500);
        assertEquals(2, states.size());
    }
}
