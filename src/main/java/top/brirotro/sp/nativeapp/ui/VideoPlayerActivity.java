/*
 * Plays one video URL taken from the launching intent in an ExoPlayer shown through a PlayerView,
 * switching between a loading box and an error box. onCreate reads the url, title and id extras,
 * wires the back, share and retry buttons to one listener class told apart by an index, then calls
 * startPlayback. startPlayback may run more than once: it releases any earlier player before
 * building a new one. showError is its failure path for a blank URL or a setup exception.
 */
package top.brirotro.sp.nativeapp.ui;

import top.brirotro.sp.nativeapp.R;
import playback.PlayerClickListener;
import app.course.playback.VideoPlayerListener;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.MediaItem;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import kotlin.text.StringsKt;

import androidx.appcompat.app.AppCompatActivity;

import top.brirotro.sp.nativeapp.util.PlayReport;

/**
 * 视频播放页。
 */
public final class VideoPlayerActivity extends AppCompatActivity {

    /** Read by VideoPlayerListener when it reports an error; never changed. */
    public static final int stableFlag = 0;

    public PlayerView playerView;
    /**
     * Null until the first successful startPlayback, and reset to null in onDestroy.
     */
    public ExoPlayer player;
    public View loadingBox;
    public View errorBox;
    public TextView tvError;
    public View contentBox;

    public String videoUrl = "";
    public String videoTitle = "";
    public String courseId = "";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);

        // Missing extras become empty strings, so nothing below sees null; a blank url is caught
        // in startPlayback, and an empty id makes PlayReport skip reporting.
        videoUrl = getIntent().getStringExtra("url") == null ? "" : getIntent().getStringExtra("url");
        videoTitle = getIntent().getStringExtra("title") == null ? "" : getIntent().getStringExtra("title");
        courseId = getIntent().getStringExtra("id") == null ? "" : getIntent().getStringExtra("id");

        playerView = findViewById(R.id.playerView);
        loadingBox = findViewById(R.id.loadingBox);
        errorBox = findViewById(R.id.errorBox);
        tvError = findViewById(R.id.tvError);
        contentBox = findViewById(R.id.contentBox);

        TextView tvTitle = findViewById(R.id.tvTitle);
        tvTitle.setText(videoTitle);

        ImageView btnBack = findViewById(R.id.btnBack);
        btnBack.setOnClickListener(new PlayerClickListener(this, 0));

        ImageView btnShare = findViewById(R.id.btnShare);
        btnShare.setOnClickListener(new PlayerClickListener(this, 1));

        View btnReload = findViewById(R.id.btnRetry);
        btnReload.setOnClickListener(new PlayerClickListener(this, 2));

        startPlayback();
    }

    /**
     * The boxes are reset first, so a repeated call clears an earlier error.
     */
    public final void startPlayback() {
        loadingBox.setVisibility(View.VISIBLE);
        errorBox.setVisibility(View.GONE);

        if (StringsKt.isBlank(videoUrl)) {
            showError("视频地址为空");
            return;
        }

        try {
            // The previous player is released before a new one is built, so two players never play
            // at once.
            if (player != null) {
                player.release();
            }
            ExoPlayer newPlayer = new ExoPlayer.Builder(this).build();
            playerView.setPlayer(newPlayer);
            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(videoUrl));

            // A play is reported on every call that gets this far, including repeated calls.
            PlayReport.report(courseId);

            newPlayer.setMediaItem(mediaItem);
            newPlayer.prepare();
            newPlayer.setPlayWhenReady(true);
            newPlayer.setPlaybackSpeed(1.0f);

            newPlayer.addListener(new VideoPlayerListener(this));
            // Assigned last, so if any step above throws, the field is not pointed at the new
            // player.
            player = newPlayer;
        } catch (Exception e) {
            String msg = e.getMessage();
            // An exception with no message falls back to a fixed initialisation-failure text.
            showError(msg != null ? msg : "播放器初始化失败");
        }
    }

    public final void showError(String msg) {
        loadingBox.setVisibility(View.GONE);
        errorBox.setVisibility(View.VISIBLE);
        tvError.setText(msg);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (player != null) {
            player.release();
            player = null;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Only pauses; the player is kept until onDestroy or the next startPlayback.
        if (player != null) {
            player.pause();
        }
    }
}
