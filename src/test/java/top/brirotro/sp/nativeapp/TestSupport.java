package top.brirotro.sp.nativeapp;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import androidx.media3.session.MediaSessionService;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import java.util.stream.Stream;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import app.cloud.sync.CoverImageLoader;
import app.cloud.sync.ServerRouter;
import app.cloud.sync.UserSync;
import app.player.MediaControllerHolder;
import app.player.PlayMode;
import app.player.PlaybackQueue;
import stubs.StubServer;
import top.brirotro.sp.nativeapp.player.AudioService;

/** Shared set-up for the tests: the stand-in server the app is pointed at, and waiting helpers. */
public final class TestSupport {
    private static StubServer server;
    private static AudioService boundService;
    /** The stand-in's data folder: a copy of stubs/data that a test may edit. */
    public static Path data;

    private TestSupport() {
    }

    /** Starts the stand-in on the address the build gives the app (system property ark.server), once. */
    public static synchronized StubServer server() {
        if (server == null) {
            try {
                data = Files.createTempDirectory("stub-data");
                copy(Paths.get(System.getProperty("stub.data")), data);
                int port = Integer.parseInt(System.getProperty("ark.server").replaceAll(".*:", ""));
                server = StubServer.start(port, data);
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return server;
    }

    /** Stops the stand-in; the next server() starts it again on the same port and data. */
    public static synchronized void stopServer() {
        if (server != null) server.stop();
        server = null;
        data = null;
    }

    public static void copy(Path from, Path to) throws IOException {
        try (Stream<Path> files = Files.walk(from)) {
            for (Path f : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(f).toString());
                if (Files.isDirectory(f)) Files.createDirectories(target);
                else Files.copy(f, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /** Runs the main looper (and lets background threads work) until condition holds or 10 s pass. */
    public static boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 10000);
    }

    /** The same for a path that may take longer, such as the mirror race's wait budget. */
    public static boolean waitFor(BooleanSupplier condition, long ms) {
        long deadline = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        return false;
    }

    /** Clears the app's static state, as a new process starts with none, and the stand-in's data. */
    public static void resetAppState() {
        // A cloud push the last test left in flight would otherwise land on the next test's server.
        waitFor(() -> !UserSync.syncing, 10000);
        stopServer();
        // media3 keeps every session id for the whole run: the last test's session goes first.
        if (boundService != null && boundService.mediaSession != null) {
            boundService.mediaSession.release();
            try {
                boundService.player.release();
            } catch (RuntimeException unregisteredOnTheOldApp) {
                // Its noisy-audio receiver belonged to the last test's application.
            }
        }
        boundService = null;
        PlaybackQueue.queue = new ArrayList<>();
        PlaybackQueue.currentIndex = -1;
        PlaybackQueue.mode = PlayMode.LIST_LOOP;
        PlaybackQueue.shuffleHistory.clear();
        PlaybackQueue.listeners.clear();
        MediaControllerHolder.controller = null;
        MediaControllerHolder.connecting = false;
        MediaControllerHolder.currentMediaId = null;
        MediaControllerHolder.stopHandler = null;
        MediaControllerHolder.stopTask = null;
        MediaControllerHolder.listeners.clear();
        ServerRouter.lastHealthyTime = 0;
        CoverImageLoader.covers = Collections.emptyList();
        CoverImageLoader.loaded = false;
        CoverImageLoader.loadedAt = 0;
        CoverImageLoader.requesting = false;
        UserSync.lastSyncTime = 0;
        UserSync.syncing = false;
    }

    /** Advances the main looper's clock, running what was posted for that time. */
    public static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Creates AudioService and lets bindService reach it, as Android does for a MediaController. */
    public static AudioService bindAudioService() {
        AudioService service = Robolectric.buildService(AudioService.class).create().get();
        boundService = service;
        ComponentName name = new ComponentName(RuntimeEnvironment.getApplication(), AudioService.class);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(name,
                service.onBind(new Intent(MediaSessionService.SERVICE_INTERFACE).setComponent(name)));
        return service;
    }
}
