package com.app.sky.rss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

/**
 * 显示一篇文章：标题、来源、时间和正文，可以收藏、在浏览器中打开，点击图片查看大图
 */
public class RssInfoActivity extends AppCompatActivity {
    private DatabaseHelper databaseHelper;
    private String title;
    private String source;
    private String date;
    private String body;
    private String link;
    private boolean isCollected;

    @Override
    protected void attachBaseContext(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(LocalManageUtil.getInstance().wrapContext(base));
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rss_info);
        databaseHelper = new DatabaseHelper(this);
        AppSettings appSettings = new AppSettings(this);

        Intent intent = getIntent();
        title = intent.getStringExtra("title");
        source = intent.getStringExtra("source");
        date = intent.getStringExtra("date");
        link = intent.getStringExtra("link");
        isCollected = intent.getBooleanExtra("isCollected", false);
        String content = intent.getStringExtra("content");
        // 正文为空时显示摘要
        body = (content == null || content.isEmpty()) ? intent.getStringExtra("description") : content;

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        TextView titleView = findViewById(R.id.info_title);
        titleView.setText(title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getTitleFontSize());
        ((TextView) findViewById(R.id.info_source)).setText(source);
        ((TextView) findViewById(R.id.info_date)).setText(date);

        final WebView bodyView = findViewById(R.id.info_body);
        bodyView.getSettings().setTextZoom((int) (appSettings.getBodyZoom() * 100));
        bodyView.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
        // 点击正文中的图片时打开大图
        final GestureDetector gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                WebView.HitTestResult result = bodyView.getHitTestResult();
                if (result != null && (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                        || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE)) {
                    Intent photoIntent = new Intent(RssInfoActivity.this, PhotoActivity.class);
                    photoIntent.putExtra("image", result.getExtra());
                    startActivity(photoIntent);
                    return true;
                }
                return false;
            }
        });
        bodyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                gestureDetector.onTouchEvent(event);
                return false;
            }
        });

        if (OnlineParameterParser.infoDetailsAdEnable()) {
            AdFactory.getBanner(findViewById(R.id.ads_info_container), this, MyConstants.getInfoDetailsBannerPosId());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rss_info, menu);
        menu.findItem(R.id.action_collect).setChecked(isCollected);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_collect) {
            if (databaseHelper.CheckInCollection(title, link)) {
                Toast.makeText(this, R.string.already_collected, Toast.LENGTH_SHORT).show();
            } else if (databaseHelper.InsertCollection(title, source, body, date, link)) {
                isCollected = true;
                Toast.makeText(this, R.string.collect_success, Toast.LENGTH_SHORT).show();
            }
            invalidateOptionsMenu();
        } else if (id == R.id.action_open_link) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
