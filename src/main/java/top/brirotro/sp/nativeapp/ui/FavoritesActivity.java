/*
 * Shows the user's favourite courses on a list screen that uses the same layout as the history
 * screen. onCreate sets the title, the header image's click listener and the empty-state text,
 * hides the unused action view, and attaches a CourseAdapter whose four CourseActionHandler
 * callbacks differ only by index 0–3. loadFavorites launches FavoritesLoadTask as a coroutine. It
 * runs once from onCreate and again on each resume while the list holds entries.
 */
package top.brirotro.sp.nativeapp.ui;

import top.brirotro.sp.nativeapp.R;
import listeners.BackClickListener;

import app.course.playback.CourseActionHandler;
import app.course.playback.CourseAdapter;
import app.course.playback.FavoritesLoadTask;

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

public final class FavoritesActivity extends AppCompatActivity {

    /** Read by this screen's row callbacks when they run; never changed. */
    public static final int MODE_DEFAULT = 0;

    public CourseAdapter adapter;
    /**
     * Starts as the shared empty list, so it is never null.
     */
    public List<?> favorites = Collections.emptyList();
    /** Set by the first onResume; later ones reload the list. */
    public boolean resumed;
    public TextView tvEmpty;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list);

        TextView tvTitle = (TextView) findViewById(R.id.tvPageTitle);
        tvTitle.setText("我的收藏");

        ((ImageView) findViewById(R.id.btnBack)).setOnClickListener(new BackClickListener(3, this));
        // This layout's action view is used only by the history screen.
        findViewById(R.id.btnClear).setVisibility(View.GONE);

        tvEmpty = (TextView) findViewById(R.id.tvEmpty);
        tvEmpty.setText("还没有收藏\n\n在课程列表点 ☆ 即可收藏");

        adapter = new CourseAdapter(new CourseActionHandler(this, 0), new CourseActionHandler(this, 1),
                new CourseActionHandler(this, 2), new CourseActionHandler(this, 3));
        // With showProgress set, the adapter shows playback progress on each row.
        adapter.showProgress = true;

        RecyclerView rv = (RecyclerView) findViewById(R.id.rvList);
        rv.setLayoutManager(new LinearLayoutManager(this));
        rv.setAdapter(adapter);
        loadFavorites();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // On first start only the load from onCreate happens. Every later return to the screen
        // reloads, even after an empty load, so favourites added elsewhere show.
        if (resumed) {
            loadFavorites();
        }
        resumed = true;
    }

    public final void loadFavorites() {
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE,
                CoroutineStart.DEFAULT, new FavoritesLoadTask(this));
    }
}
