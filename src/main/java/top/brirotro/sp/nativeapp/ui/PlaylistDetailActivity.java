/*
 * The courses of one playlist (extras "pl_id" and "pl_name") on the shared list layout. Rows work
 * as on the history screen through PlaylistItemAction 0-3 (open, play the playlist from this course,
 * favourite, share); a long press (PlaylistItemAction 4) offers removal. The header's action button
 * clears the playlist. reload runs loadPlaylistDetail, which fetches the course list only once.
 */
package top.brirotro.sp.nativeapp.ui;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Collections;
import java.util.List;

import app.course.playback.CourseAdapter;
import app.course.playback.PlaylistClickListener;
import app.course.playback.PlaylistDetailLoaderKt;
import app.course.playback.PlaylistItemAction;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import top.brirotro.sp.nativeapp.R;
import top.brirotro.sp.nativeapp.model.Course;

public final class PlaylistDetailActivity extends AppCompatActivity {
    public static int DEFAULT_FLAG;

    public String playlistId;
    public String playlistName;
    /** Every course from the server, fetched by the first load and reused by later ones. */
    public List<Course> items = Collections.emptyList();
    public CourseAdapter adapter;
    public TextView tvEmpty;
    public TextView tvTitle;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list);
        playlistId = getIntent().getStringExtra("pl_id");
        playlistName = getIntent().getStringExtra("pl_name");

        tvTitle = (TextView) findViewById(R.id.tvPageTitle);
        tvTitle.setText(playlistName);
        findViewById(R.id.btnBack).setOnClickListener(new PlaylistClickListener(this, 0));
        findViewById(R.id.btnClear).setOnClickListener(new PlaylistClickListener(this, 1));
        tvEmpty = (TextView) findViewById(R.id.tvEmpty);

        adapter = new CourseAdapter(new PlaylistItemAction(this, 0), new PlaylistItemAction(this, 1),
                new PlaylistItemAction(this, 2), new PlaylistItemAction(this, 3));
        // Read by CourseLongClickListener: a long press on a row offers to remove it.
        adapter.itemAction = new PlaylistItemAction(this, 4);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rvList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
    }

    @Override
    public final void onResume() {
        super.onResume();
        reload();
    }

    public final void reload() {
        // A failed load writes its message here, so the empty text is set again before each load.
        tvEmpty.setText("列表里还没有课程\n\n在课程详情页点「加入列表」即可添加");
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, (scope, continuation) -> PlaylistDetailLoaderKt.loadPlaylistDetail(this, continuation));
    }
}
