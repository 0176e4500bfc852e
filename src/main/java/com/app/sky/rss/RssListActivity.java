package com.app.sky.rss;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * 一个信息源的文章列表：按设置的更新策略从网络或离线缓存读取，按显示模式显示
 */
public class RssListActivity extends AppCompatActivity {
    private AppSettings appSettings;
    private DatabaseHelper databaseHelper;
    private ListView rssListView;
    private String sourceName;
    private String sourceAddress;
    private List<RssItem> itemList;
    /**
     * Rows in the form that CollectionListAdapter shows, one for each entry of itemList.
     */
    private List<CollectionItem> rowList;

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
        setContentView(R.layout.activity_rss_list);
        appSettings = new AppSettings(this);
        databaseHelper = new DatabaseHelper(this);
        sourceName = getIntent().getStringExtra("name");
        sourceAddress = getIntent().getStringExtra("address");

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(sourceName);
        }

        rssListView = findViewById(R.id.rssListView);
        rssListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openItem(rowList.get(position), itemList.get(position).getDescription());
            }
        });

        if (OnlineParameterParser.infoListAdEnable()) {
            AdFactory.getBanner(findViewById(R.id.ads_list_container), this, MyConstants.getInfoListBannerPosId());
        }

        // 离线优先：有缓存就不联网
        if (appSettings.isOfflineFirst()) {
            List<RssItem> cached = databaseHelper.getRssItemListByAddress(sourceAddress);
            if (!cached.isEmpty()) {
                showItems(cached);
                return;
            }
        }
        fetchItems();
    }

    // 从网络读取文章，失败时显示离线缓存
    private void fetchItems() {
        new Thread() {
            @Override
            public void run() {
                List<RssItem> items;
                boolean failed = false;
                try {
                    items = RssReader.read(new URL(sourceAddress)).getRssItems();
                    for (RssItem item : items) {
                        item.setSource(sourceName);
                    }
                    if (appSettings.isOfflineWhileRefresh()) {
                        databaseHelper.UpdateHistoryItems(items, sourceAddress);
                    }
                } catch (Exception e) {
                    AppLog.e("rss", e.toString());
                    items = databaseHelper.getRssItemListByAddress(sourceAddress);
                    failed = true;
                }
                final List<RssItem> result = items;
                final boolean showFailure = failed;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (showFailure) {
                            Toast.makeText(RssListActivity.this, R.string.fetch_fail, Toast.LENGTH_SHORT).show();
                        }
                        showItems(result);
                    }
                });
            }
        }.start();
    }

    private void showItems(List<RssItem> items) {
        itemList = items;
        rowList = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        for (RssItem item : items) {
            String date = (item.getPubDate() == null) ? "" : formatter.format(item.getPubDate());
            String content = (item.getContent() == null) ? "" : item.getContent();
            String body = content.isEmpty() ? item.getDescription() : content;
            rowList.add(new CollectionItem(item.getTitle(), sourceName, date, body, item.getLink(), 0));
            titles.add(item.getTitle());
        }
        if (appSettings.getViewMode() == ViewMode.AbstractMode) {
            // 摘要模式：与收藏列表相同的行
            rssListView.setAdapter(new CollectionListAdapter(rowList, this));
        } else {
            // 简明模式：只有标题和时间
            rssListView.setAdapter(new ArrayAdapter<String>(this, R.layout.collection_item, R.id.collection_title, titles) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View view = super.getView(position, convertView, parent);
                    TextView title = view.findViewById(R.id.collection_title);
                    title.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getItemFontSize());
                    TextView date = view.findViewById(R.id.collection_date);
                    date.setText(rowList.get(position).getDate());
                    view.findViewById(R.id.collection_outline).setVisibility(View.GONE);
                    view.findViewById(R.id.collection_source).setVisibility(View.GONE);
                    return view;
                }
            });
        }
    }

    // 打开一篇文章，附带与收藏界面相同的参数
    private void openItem(CollectionItem row, String description) {
        Intent intent = new Intent(this, RssInfoActivity.class);
        intent.putExtra("title", row.getTitle());
        intent.putExtra("source", row.getSource());
        intent.putExtra("date", row.getDate());
        intent.putExtra("content", row.getContent());
        intent.putExtra("description", description);
        intent.putExtra("link", row.getLink());
        intent.putExtra("isCollected", databaseHelper.CheckInCollection(row.getTitle(), row.getLink()));
        startActivity(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_rss_list, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        } else if (id == R.id.action_refresh) {
            fetchItems();
        } else if (id == R.id.action_switch_view) {
            appSettings.setViewMode(appSettings.getViewMode() == ViewMode.ListMode ? ViewMode.AbstractMode : ViewMode.ListMode);
            if (itemList != null) {
                showItems(itemList);
            }
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }
}
