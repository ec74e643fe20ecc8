package top.brirotro.sp.nativeapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;

import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import app.player.MediaControllerHolder;
import top.brirotro.sp.nativeapp.ui.CourseDetailActivity;
import top.brirotro.sp.nativeapp.ui.ShareActivity;
import top.brirotro.sp.nativeapp.ui.VideoPlayerActivity;

@RunWith(RobolectricTestRunner.class)
public class VideoTest {
    @After
    public void tearDown() {
        new CourseDetailTest().tearDown();
    }

    @Test
    public void playOnAVideoCoursePausesAudioPlaysTheVideoAndCountsOnePlay() {
        CourseDetailTest.service = TestSupport.bindAudioService();
        CourseDetailActivity a = CourseDetailTest.open("c103");
        a.findViewById(R.id.btnAudio).performClick();
        assertTrue(playing(() -> MediaControllerHolder.controller != null && MediaControllerHolder.controller.getPlayWhenReady()));

        a.playOverlay.performClick();
        assertEquals(TestSupport.server().baseUrl() + "/vcache/c103.mp4", a.player.getCurrentMediaItem().localConfiguration.uri.toString());
        assertEquals(View.VISIBLE, a.loadSpinner.getVisibility());
        assertEquals(View.GONE, a.audioBox.getVisibility());
        assertTrue(playing(() -> !MediaControllerHolder.controller.getPlayWhenReady()));
        // The stand-in serves the 2 s clip: the player reads its length, plays it to the end.
        assertTrue(playing(() -> a.player.getPlaybackState() == Player.STATE_READY));
        assertEquals(2000, a.player.getDuration());
        assertEquals(View.GONE, a.loadSpinner.getVisibility());
        assertTrue(playing(() -> a.player.getPlaybackState() == Player.STATE_ENDED));
        assertEquals(View.GONE, a.loadSpinner.getVisibility());
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().playCount("c103") >= 1));
    }

    @Test
    public void fullscreenMovesThePlayerOutAndBackFirstLeavesIt() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CourseDetailActivity.class)
                .putExtra("course", CourseDetailTest.course("c103"));
        ActivityController<CourseDetailActivity> screen = Robolectric.buildActivity(CourseDetailActivity.class, intent).setup();
        CourseDetailActivity a = screen.get();
        View box = a.findViewById(R.id.playerContainer);
        ViewGroup page = (ViewGroup) box.getParent();
        a.btnVideo.performClick();
        a.btnFullscreen.performClick();

        assertEquals(android.R.id.content, ((View) box.getParent()).getId());
        assertEquals(View.GONE, a.findViewById(R.id.topBar).getVisibility());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, a.getRequestedOrientation());
        assertEquals("已全屏（按返回键退出）", ShadowToast.getTextOfLatestToast());
        // The turn to landscape does not recreate the screen: the player survives it.
        Configuration land = new Configuration(a.getResources().getConfiguration());
        land.orientation = Configuration.ORIENTATION_LANDSCAPE;
        screen.configurationChange(land);
        assertSame(a, screen.get());
        assertFalse(a.player.isReleased());

        a.onBackPressed();
        assertFalse(a.fullscreen);
        assertSame(page, box.getParent());
        assertEquals(1, page.indexOfChild(box));
        assertEquals(View.VISIBLE, a.findViewById(R.id.topBar).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void failuresShowTheMessageTheListenerMaps() throws Exception {
        TestSupport.server();
        Files.delete(TestSupport.data.resolve("media/vcache/c103.mp4"));
        CourseDetailActivity a = CourseDetailTest.open("c103");
        a.btnVideo.performClick();
        assertTrue(playing(() -> a.tvPlayError.getVisibility() == View.VISIBLE));
        assertEquals("⚠️ 视频服务器错误（HTTP 状态异常）", a.tvPlayError.getText().toString());
        assertEquals(View.GONE, a.loadSpinner.getVisibility());

        TestSupport.stopServer();
        CourseDetailActivity offline = CourseDetailTest.open("c103", false);
        offline.btnVideo.performClick();
        assertTrue(playing(() -> offline.tvPlayError.getVisibility() == View.VISIBLE));
        assertEquals("⚠️ 网络连接失败，请检查网络后重试", offline.tvPlayError.getText().toString());
    }

    @Test
    public void theVideoScreenPlaysItsUrlReloadsSharesAndCloses() {
        TestSupport.server();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("url", CourseDetailTest.course("c103").getVideoPlayUrl())
                .putExtra("title", "古诗词").putExtra("id", "c103");
        VideoPlayerActivity v = Robolectric.buildActivity(VideoPlayerActivity.class, intent).setup().get();
        assertTrue(playing(() -> v.player.getPlaybackState() == Player.STATE_READY));
        assertEquals(View.GONE, v.loadingBox.getVisibility());
        assertTrue(TestSupport.waitFor(() -> TestSupport.server().playCount("c103") >= 1));

        ExoPlayer first = v.player;
        v.findViewById(R.id.btnRetry).performClick();
        assertNotSame(first, v.player);
        assertTrue(first.isReleased());
        assertTrue(playing(() -> v.player.getPlaybackState() == Player.STATE_READY));

        v.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(v).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertEquals("古诗词", share.getStringExtra("title"));
        v.findViewById(R.id.btnBack).performClick();
        assertTrue(v.isFinishing());
    }

    @Test
    public void theVideoScreenWithoutAUrlSaysSo() {
        VideoPlayerActivity v = Robolectric.buildActivity(VideoPlayerActivity.class).setup().get();
        assertEquals(View.VISIBLE, v.errorBox.getVisibility());
        assertEquals("视频地址为空", v.tvError.getText().toString());
        assertNull(v.player);
    }

    /** Lets the players run: moves the clock on in small steps until the condition holds (10 s real time at most). */
    static boolean playing(BooleanSupplier condition) {
        return TestSupport.waitFor(() -> {
            TestSupport.advance(50);
            return condition.getAsBoolean();
        });
    }
}
