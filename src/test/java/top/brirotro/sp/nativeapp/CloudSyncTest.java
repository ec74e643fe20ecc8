/*
 * Checks the two-way sync of favorites, history and playback positions between the local
 * preference store and the test server's /api/user_data endpoint. One test shows that a local
 * change uploads the whole store, and one that the splash screen pulls the cloud record for the
 * same device id into an empty store. One applies the merge rules directly, and one shows that
 * local writes survive while the server is down. The helpers cloud and post call the endpoint over
 * plain HttpURLConnection, so assertions see what the server holds, apart from the app's own
 * client.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.cloud.sync.UserSync;
import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.player.AudioService;
import top.brirotro.sp.nativeapp.ui.FavoritesActivity;
import top.brirotro.sp.nativeapp.ui.SplashActivity;

@RunWith(RobolectricTestRunner.class)
public class CloudSyncTest {
    /**
     * Set only by tests that open the splash screen. It is destroyed afterwards so the next bind
     * can create its media session.
     */
    private AudioService service;

    @After
    public void releaseTheSession() {
        // JUnit creates a new instance for each test, so this is null unless the current test
        // bound the service.
        if (service != null) service.onDestroy();
    }

    @Test
    public void aChangePushesTheWholeStore() throws Exception {
        TestSupport.server();
        // The id the app sends as deviceId; cloud reads the server's copy under the same id.
        String id = UserSync.getDeviceId(RuntimeEnvironment.getApplication());
        // Written straight to preferences, so only the favorite toggle below triggers an upload.
        // The expected record still contains history and positions, which shows the upload sends
        // the whole store, not just the changed key.
        AppUtils.prefs.edit().putString("positions", "{\"c102\":42000}")
                .putString("history", "[{\"id\":\"c102\",\"at\":5}]").commit();

        AppUtils.toggleFavorite("c101");
        // Polled because the upload runs in the background. The exact string also fixes the key
        // order the server returns.
        assertTrue(TestSupport.waitFor(() -> cloud(id).toString().equals(
                "{\"favorites\":[\"c101\"],\"history\":[{\"id\":\"c102\",\"at\":5}],\"positions\":{\"c102\":42000}}")));
    }

    @Test
    public void aFreshInstallPullsTheCloudAtTheSplash() throws Exception {
        TestSupport.server();
        // Places a record in the cloud under a known device id before the app has any local data.
        post("{\"deviceId\":\"a1b2c3\",\"data\":{\"favorites\":[\"c102\",\"c103\"],"
                + "\"history\":[{\"id\":\"c102\",\"title\":\"t\",\"pos\":1,\"dur\":2,\"at\":3}],"
                + "\"positions\":{\"c102\":1}}}");
        // The same device (Android ID) with an empty local store.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), "android_id", "a1b2c3");
        // Clearing the store means any favorites, history or positions found later came from the
        // cloud.
        AppUtils.prefs.edit().clear().commit();
        service = TestSupport.bindAudioService();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Waiting for the single history entry, then checking favorites and positions, confirms
        // that all three keys were stored as the cloud sent them.
        assertTrue(TestSupport.waitFor(() -> AppUtils.loadHistory().size() == 1));
        assertEquals("[\"c102\",\"c103\"]", AppUtils.prefs.getString("favorites", ""));
        assertEquals("{\"c102\":1}", AppUtils.prefs.getString("positions", ""));

        // The favorites screen, opened after the pull, lists both cloud favorites.
        FavoritesActivity favorites = Robolectric.buildActivity(FavoritesActivity.class).setup().get();
        RecyclerView rv = favorites.findViewById(2131362301);
        assertTrue(TestSupport.waitFor(() -> rv.getAdapter().getItemCount() == 2));
    }

    @Test
    public void mergingKeepsLocalPositionsAndTheNewerHistoryEntry() throws Exception {
        AppUtils.prefs.edit().putString("favorites", "[\"c101\",\"c102\"]")
                .putString("history", "[{\"id\":\"c101\",\"at\":100},{\"id\":\"c102\",\"at\":300}]")
                .putString("positions", "{\"c101\":5000}").commit();

        // The local side holds favorites c101 and c102, history c101 at 100 and c102 at 300, and
        // position c101 at 5000; the cloud object is merged into it.
        UserSync.mergeUserData(RuntimeEnvironment.getApplication(), new JSONObject(
                "{\"favorites\":[\"c103\",\"c101\"],"
                + "\"history\":[{\"id\":\"c101\",\"at\":200},{\"id\":\"c103\",\"at\":50},{\"id\":\"c102\",\"at\":300,\"pos\":9}],"
                + "\"positions\":{\"c101\":9000,\"c103\":3000}}"));

        // Favorites are a union: the local order comes first, cloud-only c103 is appended, and the
        // shared c101 appears once.
        assertEquals("[\"c101\",\"c102\",\"c103\"]", AppUtils.prefs.getString("favorites", ""));
        // History keeps one entry per id with the larger at. c101 takes the cloud's 200 over 100,
        // and c102 ties at 300, so the local entry without pos stays. c103 is added, and the
        // result is ordered by at, newest first.
        assertEquals("[{\"id\":\"c102\",\"at\":300},{\"id\":\"c101\",\"at\":200},{\"id\":\"c103\",\"at\":50}]",
                AppUtils.prefs.getString("history", ""));
        // On a position conflict the local value wins: c101 stays 5000, not 9000. The cloud-only
        // c103 is added.
        assertEquals("{\"c101\":5000,\"c103\":3000}", AppUtils.prefs.getString("positions", ""));
    }

    @Test
    public void withTheStandInStoppedNothingIsLostLocally() {
        TestSupport.stopServer();
        // Saving a position starts a sync attempt that cannot reach the server; the next line
        // waits for that attempt to end.
        AppUtils.savePosition("c101", 7000);
        assertTrue(TestSupport.waitFor(() -> !UserSync.syncing));
        service = TestSupport.bindAudioService();

        Robolectric.buildActivity(SplashActivity.class).setup();
        // Moves the clock 3300 ms so the splash screen's scheduled work has run; the position
        // saved locally must be unchanged.
        TestSupport.advance(3300);
        assertEquals("{\"c101\":7000}", AppUtils.prefs.getString("positions", ""));
    }

    /** What the stand-in holds for a device. */
    private static JSONObject cloud(String deviceId) {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl()
                    + "/api/user_data?deviceId=" + deviceId).openConnection();
            try (InputStream in = c.getInputStream()) {
                // A record without a data field reads as an empty object, so the waitFor
                // comparison simply keeps polling.
                JSONObject data = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).optJSONObject("data");
                return data == null ? new JSONObject() : data;
            }
        } catch (Exception e) {
            // Rethrown unchecked so cloud can be called inside a waitFor lambda, which cannot
            // throw checked exceptions.
            throw new IllegalStateException(e);
        }
    }

    private static void post(String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(TestSupport.server().baseUrl() + "/api/user_data").openConnection();
        // setDoOutput turns the request into a POST with a body; getResponseCode below sends it
        // and waits for the reply.
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }
}
