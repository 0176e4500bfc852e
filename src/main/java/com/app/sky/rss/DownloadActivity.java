/*
 * Fetches the chosen feeds for offline reading. The sources come from the database. Each source in
 * Ready state gets its own worker thread, which reads the feed and stores its items. The results
 * are posted back to the UI thread, where they update the row state and a shared progress bar. The
 * start button's label doubles as the run state, moving through start, pause, continue and finish,
 * and each click branches on the current label. Pause and continue share sourceList, threadList
 * and offlineCount, so continue restarts only the sources that pause put back to Ready.
 */
package com.app.sky.rss;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class DownloadActivity extends AppCompatActivity {

    OfflineSourceListAdapter rssSourceListAdapter;
    Button startButton;
    ListView sourceListView;
    ProgressBar progressBar;
    /**
     * Number of sources that were Ready when start was pressed. It sets the progress bar's max and
     * is the finish test, and continue leaves it unchanged.
     */
    int offlineCount;
    DatabaseHelper dbHelper;
    List<RssSource> sourceList;
    /**
     * One entry per source started by the latest startDownload call. The list is replaced on each
     * call, so pause only reaches threads of the current run.
     */
    List<ThreadHolder> threadList;

    /**
     * Links a worker thread to its source's position in sourceList, so pause can find the source
     * to reset.
     */
    public class ThreadHolder
    {
        public int index;
        public Thread thread;
        // Set by pause on the UI thread: the interrupt cannot stop a blocking fetch, so the thread's
        // late result is not shown or counted, and the source stays Ready for continue.
        public boolean paused;
    }

    private void StateChange() {

    }
    /**
     * Reads the sources from the database, binds them to the list and wires the start button. It
     * needs the views and dbHelper that onCreate sets up first.
     */
    private void loadSourceList() {
        sourceList = dbHelper.getRssSourceList();
        rssSourceListAdapter = new OfflineSourceListAdapter(sourceList,this);
        sourceListView.setAdapter(rssSourceListAdapter);
        // The notice is hidden only when there is at least one source; with an empty list it stays
        // as the layout defines it.
        if (sourceList.size() > 0) {
            TextView textView = findViewById(R.id.offline_notice);
            textView.setVisibility(View.GONE);
        }
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label is the state: each branch compares it to one of four string resources,
                // and any other text does nothing.
                String action = (String)startButton.getText();
                if (action.compareTo(getString(R.string.start_down_text)) == 0) {
                    // Only Ready sources count toward the run; for example, 5 sources with 2 Ready
                    // give a bar with max 2.
                    offlineCount = 0;
                    for (RssSource source : sourceList) {
                        if (source.getState() == DownloadState.Ready)
                            offlineCount++;
                    }
                    // With no Ready source the run does not start, and a dialog asks the user to
                    // pick sources.
                    if (offlineCount > 0) {
                        progressBar.setMax(offlineCount);
                        progressBar.setProgress(0);
                        progressBar.setVisibility(View.VISIBLE);
                        startButton.setText(R.string.purse_down_text);
                        startDownload();
                    } else {
                        new AlertDialog.Builder(DownloadActivity.this)
                                .setTitle("提示")
                                .setMessage("请选择需要离线的订阅源！")
                                .show();
                    }
                } else if (action.compareTo(getString(R.string.purse_down_text)) == 0) {
                    pauseDownload();
                } else if (action.compareTo(getString(R.string.continue_down_text)) == 0) {
                    // Continue leaves offlineCount and the bar's progress as they were, so the
                    // restarted sources fill the rest of the same bar. For example, with max 3 and
                    // one source done before pause, the two restarted sources bring progress to 3.
                    startButton.setText(R.string.purse_down_text);
                    startDownload();
                } else if (action.compareTo(getString(R.string.finish_down_text)) == 0) {
                    finish();
                }
            }
        });
    }
    /**
     * Only sources still Downloading are marked paused and reset; sources already Complete or
     * Error keep their state and their threads are left alone.
     */
    private void pauseDownload() {
        for (ThreadHolder threadHolder : threadList) {
            int i = threadHolder.index;
            if (sourceList.get(i).getState() == DownloadState.Downloading) {
                threadHolder.thread.interrupt();
                threadHolder.paused = true;
                sourceList.get(i).setState(DownloadState.Ready);
            }
        }
        // The rows show the sources' new states when the list redraws.
        rssSourceListAdapter.notifyDataSetChanged();
        startButton.setText(R.string.continue_down_text);
    }
    /**
     * Starts one thread per Ready source and marks the source Downloading before the thread runs,
     * so a pause right afterwards treats it as active.
     */
    private void startDownload() {

        threadList = new ArrayList<>();
        // Selection is locked once a run starts: checkboxes are hidden and not shown again.
        rssSourceListAdapter.selectionLocked = true;
        for (int i = 0; i < sourceList.size(); ++i) {
            RssSource currentSource = sourceList.get(i);
            // Only checked (Ready) sources start. On continue, Complete and Error sources are
            // therefore skipped.
            if (currentSource.getState() == DownloadState.Ready) {
                final String sourceAddress = currentSource.getAddress();
                final String sourceName = currentSource.getName();
                currentSource.setState(DownloadState.Downloading);
                // These final copies let the anonymous thread and its UI callbacks reach this
                // iteration's source and holder.
                final RssSource source = currentSource;
                final ThreadHolder threadHolder = new ThreadHolder();
                Thread thread = new Thread() {
                    @Override
                    public void run() {
                        try {
                            // A malformed address throws here and, like a read or database
                            // failure, ends in the Error branch below.
                            URL url = new URL(sourceAddress);
                            ArrayList<RssItem> rssItems = RssReader.read(url).getRssItems();
                            for (RssItem rssItem : rssItems) {
                                // Each item is tagged with the source name before the items are
                                // stored under the source address.
                                rssItem.setSource(sourceName);
                            }
                            dbHelper.UpdateHistoryItems(rssItems,sourceAddress);

                            // Source states and the adapter are only changed on the UI thread, so
                            // each result is posted with runOnUiThread.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (threadHolder.paused) return;
                                    source.setState(DownloadState.Complete);
                                    rssSourceListAdapter.notifyDataSetChanged();
                                }
                            });
                        }   catch (Exception e) {
                            Log.i("source",e.toString());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (threadHolder.paused) return;
                                    Log.i("offline","获取" + sourceAddress + "订阅信息失败，请检查订阅源配置或者网络！");
                                    source.setState(DownloadState.Error);
                                    rssSourceListAdapter.notifyDataSetChanged();
                                }
                            });
                        }
                        finally {
                            // This runs after both success and failure, so every started source
                            // that is not paused advances the bar by exactly one. With 3 ready
                            // sources the max is 3, and the third completion shows the finish
                            // label and hides the bar.
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (threadHolder.paused) return;
                                    progressBar.incrementProgressBy(1);
                                    if (progressBar.getProgress() == offlineCount) {
                                        startButton.setText(R.string.finish_down_text);
                                        progressBar.setVisibility(View.GONE);
                                    }
                                }
                            });
                        }
                    }
                };
                // The holder is filled after start. Its index and thread are read only by
                // pauseDownload on the UI thread, which cannot run until this method returns.
                thread.start();
                threadHolder.index = i;
                threadHolder.thread = thread;
                threadList.add(threadHolder);
            }
        }
        // A single redraw after the loop shows every started row as Downloading.
        rssSourceListAdapter.notifyDataSetChanged();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download);
        sourceListView = findViewById(R.id.offline_ListView);
        startButton = findViewById(R.id.start_down);
        progressBar = findViewById(R.id.offline_progress);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.offline_download);
        }
        dbHelper = new DatabaseHelper(this);
        loadSourceList();
    }

    @Override
    protected void attachBaseContext(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            super.attachBaseContext(LocalManageUtil.getInstance().wrapContext(base));
        }else {
            super.attachBaseContext(base);
        }
    }

}
