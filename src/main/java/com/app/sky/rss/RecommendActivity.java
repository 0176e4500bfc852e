/*
 * Shows recommended RSS sources that are fetched by OnlineParameterParser.getSources on a
 * background thread. On the UI thread it then attaches a RecommendSourceListAdapter, shows the
 * list and its caption, and hides the progress bar. The action bar's up button finishes the
 * activity.
 */
package com.app.sky.rss;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.List;

public class RecommendActivity extends AppCompatActivity {

    private ListView sourceListView;
    private List<RssSource> sourceList;

    /**
     * sourceList starts empty and is replaced by the thread's result before the adapter is built.
     * The adapter calls size on that list, so getSources must not return null.
     */
    private void LoadList(){
        sourceListView = findViewById(R.id.recommendSourceListView);
        sourceList = new ArrayList<>();

        new Thread(){
            @Override
            public void run() {
                sourceList = OnlineParameterParser.getSources();
                // Views may only be touched on the UI thread, so the adapter is attached and the
                // visibilities are switched inside runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RecommendSourceListAdapter recommendSourceListAdapter = new RecommendSourceListAdapter(sourceList, RecommendActivity.this);
                        sourceListView.setAdapter(recommendSourceListAdapter);
                        sourceListView.setVisibility(View.VISIBLE);
                        ProgressBar progressBar = findViewById(R.id.recommendProgress);
                        progressBar.setVisibility(View.GONE);
                        TextView recommendText = findViewById(R.id.recommendText);
                        recommendText.setVisibility(View.VISIBLE);
                    }
                });
            }
        }.start();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {                        //点击了返回键
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommendctivity);
        // getSupportActionBar returns null when the theme has no action bar; in that case the
        // title and up button are skipped.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.recommendIt);
        }
        LoadList();
    }

}
