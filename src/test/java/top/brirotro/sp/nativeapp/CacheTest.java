/*
 * Drives the detail screen's audio cache card from start to finish. A download from the test
 * server is watched through the hint text and checked against the source file on disk, then played
 * with the server stopped and deleted again. A second test covers a course with no audio and a
 * download that fails. Both tests use CourseDetailTest's helpers and its static service field.
 */
package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import app.cloud.sync.AudioCache;
import app.player.MediaControllerHolder;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;

@RunWith(RobolectricTestRunner.class)
public class CacheTest {
    @After
    public void tearDown() {
        // Reuses CourseDetailTest's cleanup, which destroys the service in its static field and
        // stops the server. A fresh instance works because that state is static.
        new CourseDetailTest().tearDown();
    }

    @Test
    public void downloadShowsProgressKeepsTheFilePlaysItOfflineAndDeletesIt() throws Exception {
        // Stored in CourseDetailTest's static field so the shared tearDown releases this session.
        CourseDetailTest.service = TestSupport.bindAudioService();
        CourseDetailActivity a = CourseDetailTest.open("c101");
        List<Integer> percents = new ArrayList<>();
        a.tvCacheHint.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
            public void onTextChanged(CharSequence s, int start, int before, int count) { }
            public void afterTextChanged(Editable s) {
                // Only hints with this prefix are progress updates. Stripping every non-digit
                // turns the whole hint into one number, so the hint must hold no other digits; a
                // hint ending in 45% gives 45.
                if (s.toString().startsWith("下载中 ")) percents.add(Integer.parseInt(s.toString().replaceAll("\\D", "")));
            }
        });
        a.btnCacheAction.performClick();
        // The click starts the download in the background; waitFor polls until the hint switches
        // to the cached prefix.
        assertTrue(TestSupport.waitFor(() -> a.tvCacheHint.getText().toString().startsWith("已缓存")));

        File file = AudioCache.getCacheFile(a, "c101");
        // The cached file must have the same length in bytes as the audio the server holds.
        assertEquals(Files.size(TestSupport.data.resolve("media/audio/c101.wav")), file.length());
        assertEquals("已缓存 0MB · 可离线播放", a.tvCacheHint.getText().toString());
        assertEquals("删除", a.btnCacheAction.getText().toString());
        assertEquals("已缓存到本地，可离线播放", ShadowToast.getTextOfLatestToast());
        // At least three updates, starting at 0, ending at 100 and never going down, show that
        // progress is reported while bytes arrive, not once at the end.
        assertTrue(percents.size() > 2);
        assertEquals(0, (int) percents.get(0));
        assertEquals(100, (int) percents.get(percents.size() - 1));
        for (int i = 1; i < percents.size(); i++) assertTrue(percents.get(i - 1) <= percents.get(i));

        // Offline, the course opened again plays from the file.
        TestSupport.stopServer();
        // Passing false skips starting the server, so playback can only come from the cached file.
        CourseDetailActivity offline = CourseDetailTest.open("c101", false);
        offline.findViewById(R.id.btnAudio).performClick();
        assertTrue(VideoTest.playing(() -> MediaControllerHolder.controller != null && MediaControllerHolder.controller.isPlaying()));
        // The playing item's URI is the cached file's own file URI, not a server URL.
        assertEquals(Uri.fromFile(file), MediaControllerHolder.controller.getCurrentMediaItem().localConfiguration.uri);

        // On a cached course the same action button now deletes.
        offline.btnCacheAction.performClick();
        assertEquals("已删除本地缓存", ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());
        assertEquals("下载", offline.btnCacheAction.getText().toString());
    }

    @Test
    public void withoutAudioOrWithoutTheServerNothingIsKept() {
        // For this course the cache card is hidden, and the toast below reports that it has no
        // audio.
        CourseDetailActivity none = CourseDetailTest.open("c104");
        assertEquals(View.GONE, none.cacheCard.getVisibility());
        // btnCache is a different view from btnCacheAction, and it still answers with a toast
        // while the card is hidden.
        none.btnCache.performClick();
        assertEquals("该课程无音频", ShadowToast.getTextOfLatestToast());

        CourseDetailActivity a = CourseDetailTest.open("c102");
        // The screen is opened online and only then is the server stopped, so the download attempt
        // itself fails.
        TestSupport.stopServer();
        a.btnCache.performClick();
        assertTrue(TestSupport.waitFor(() -> "下载失败，请检查网络后重试".equals(ShadowToast.getTextOfLatestToast())));
        // The failed download leaves nothing in the cache directory, not even a partial file.
        assertEquals(0, AudioCache.getCacheFile(a, "c102").getParentFile().list().length);
        // The hint and the visible action button return to the not-cached state so the user can
        // retry.
        assertEquals("可下载离线听（无需网络）", a.tvCacheHint.getText().toString());
        assertEquals(View.VISIBLE, a.btnCacheAction.getVisibility());
    }
}
