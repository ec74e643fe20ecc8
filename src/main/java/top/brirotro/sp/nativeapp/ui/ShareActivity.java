/*
 * Share screen for one course (extras "id" and "title"), on the shared list layout: the title in
 * the header, the course link below it, and the header's action button as the share button, which
 * sends title and link through the system chooser (ActionClickListener's share case).
 */
package top.brirotro.sp.nativeapp.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.cloud.sync.ServerRouter;
import app.course.playback.ActionClickListener;
import top.brirotro.sp.nativeapp.R;

public final class ShareActivity extends AppCompatActivity {
    public static int DEFAULT_VALUE;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_list);
        String id = getIntent().getStringExtra("id");
        String title = getIntent().getStringExtra("title");

        ((TextView) findViewById(R.id.tvPageTitle)).setText(title);
        findViewById(R.id.btnBack).setOnClickListener(v -> finish());
        TextView tvLink = (TextView) findViewById(R.id.tvEmpty);
        tvLink.setText(ServerRouter.getBaseUrl() + "/s/" + id);
        tvLink.setTextIsSelectable(true);
        tvLink.setVisibility(View.VISIBLE);
        Button btnShare = (Button) findViewById(R.id.btnClear);
        btnShare.setText("分享");
        btnShare.setOnClickListener(new ActionClickListener(2, this, id, title));
    }
}
