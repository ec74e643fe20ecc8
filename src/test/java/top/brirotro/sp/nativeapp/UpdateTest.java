package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import app.utils.AppUtils;
import top.brirotro.sp.nativeapp.player.AudioService;
import top.brirotro.sp.nativeapp.ui.MainActivity;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private AudioService service;

    @After
    public void releaseTheSessionAndTheEditedData() {
        if (service != null) service.onDestroy();
        TestSupport.stopServer();
    }

    @Test
    public void theListScreenOffersANewerVersionOnceADayAndUpdateNowDownloadsIt() {
        String base = TestSupport.server().baseUrl();
        service = TestSupport.bindAudioService();
        Robolectric.buildActivity(MainActivity.class).setup();

        AlertDialog dialog = waitForDialog("\ud83c\udf89 发现新版本 1.1.0");
        assertTrue(shadowOf(dialog).isCancelable());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> downloads().getRequestCount() == 1));
        assertEquals(base + "/apk/app-release.apk",
                shadowOf(downloads().getRequest(0)).getUri().toString());
        assertFalse(dialog.isShowing());

        // A second start the same day: no check (the list loading is the barrier).
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        RecyclerView rv = again.findViewById(2131362300);
        assertTrue(TestSupport.waitFor(() -> rv.getAdapter().getItemCount() > 0));
        assertSame(dialog, ShadowDialog.getLatestDialog());
    }

    @Test
    public void aForcedUpdateCannotBeDismissed() throws Exception {
        TestSupport.server();
        editVersion("\"forceUpdate\": false", "\"forceUpdate\": true");
        service = TestSupport.bindAudioService();
        Robolectric.buildActivity(MainActivity.class).setup();

        AlertDialog dialog = waitForDialog("\ud83c\udf89 发现新版本 1.1.0");
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals(8, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> downloads().getRequestCount() == 1));
    }

    @Test
    public void aboutShowsTheBuildAndItsCheckReportsNewerFailureAndUpToDate() throws Exception {
        TestSupport.server();
        service = TestSupport.bindAudioService();
        // Today's automatic check has run, so only the About check shows dialogs.
        AppUtils.prefs.edit().putLong("last_update_check", System.currentTimeMillis()).commit();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        AlertDialog about = openAbout(main);
        String text = ((TextView) about.findViewById(android.R.id.message)).getText().toString();
        assertTrue(text, text.contains("当前版本：1.0\nbuild：1\n\n包名：top.brirotro.sp.nativeapp"));
        about.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDialog("\ud83c\udf89 发现新版本 1.1.0");

        TestSupport.stopServer();
        openAbout(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertTrue(TestSupport.waitFor(() -> "检查更新失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast())));

        TestSupport.server();
        editVersion("\"versionCode\": 2", "\"versionCode\": 1");
        openAbout(main).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForDialog("✅ 已是最新版本");
    }

    private static AlertDialog openAbout(MainActivity main) {
        main.findViewById(2131362130).performClick();
        return waitForDialog("关于与版本");
    }

    private static AlertDialog waitForDialog(String title) {
        assertTrue(title, TestSupport.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (d == null) return false;
            TextView t = d.findViewById(androidx.appcompat.R.id.alertTitle);
            return d.isShowing() && t != null && title.equals(t.getText().toString());
        }));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static void editVersion(String from, String to) throws Exception {
        Path file = TestSupport.data.resolve("version.json");
        String json = new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
        assertTrue(json.contains(from));
        Files.write(file, json.replace(from, to).getBytes(StandardCharsets.UTF_8));
    }
}
