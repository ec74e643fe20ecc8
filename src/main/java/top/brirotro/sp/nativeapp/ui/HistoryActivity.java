/*
 * Lists recently played courses, using the same layout and CourseAdapter setup as the favourites
 * screen, with HistoryCourseAction callbacks indexed 0–3. The header image and the extra action
 * button both get a ClearHistoryClickListener, distinguished by index 0 and 1. loadHistory
 * launches HistoryLoadTask as a coroutine from onCreate, and again from onResume once the list
 * holds entries.
 */
package top.brirotro.sp.nativeapp.ui;

import top.brirotro.sp.nativeapp.R;
import app.course.playback.ClearHistoryClickListener;
import app.course.playback.CourseAdapter;
import app.course.playback.HistoryCourseAction;
import app.course.playback.HistoryLoadTask;

import java.util.Collections;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.lifecycle.LifecycleOwnerKt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

public final class HistoryActivity extends AppCompatActivity {

    /** Read by this screen's row callbacks when they run; never changed. */
    public static final int MODE_DEFAULT = 0;

    public CourseAdapter adapter;
    /**
     * Starts as the shared empty list, so it is never null.
     */
    public List<?> history = Collections.emptyList();
    /** Set by the first onResume; later ones reload the list. */
    public boolean resumed;
    public TextView tvEmpty;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list);

        TextView tvTitle = (TextView) findViewById(R.id.tvPageTitle);
        tvTitle.setText("最近播放");

        ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(new ClearHistoryClickListener(this, 0));

        View btnAction = findViewById(R.id.btnClear);
        // The shared layout has this button, which the favourites screen hides, so this screen
        // makes it visible and gives it its own listener.
        btnAction.setVisibility(View.VISIBLE);
        btnAction.setOnClickListener(new ClearHistoryClickListener(this, 1));

        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        tvEmpty.setText("还没有播放记录");

        adapter = new CourseAdapter(new HistoryCourseAction(this, 0), new HistoryCourseAction(this, 1),
                new HistoryCourseAction(this, 2), new HistoryCourseAction(this, 3));
        // With showProgress set, each row shows how far the course was played.
        adapter.showProgress = true;

        RecyclerView rv = (RecyclerView) findViewById(R.id.rvList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        loadHistory();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The first resume does not start a second load alongside the one from onCreate. Every
        // later resume reloads, even after an empty load, so courses played elsewhere show.
        if (resumed) {
            loadHistory();
        }
        resumed = true;
    }

    public final void loadHistory() {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new HistoryLoadTask(this));
    }
}
