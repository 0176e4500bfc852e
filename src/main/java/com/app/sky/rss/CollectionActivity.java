/*
 * Lists saved articles from the COLLECTION table and lets the user open or delete them. onStart
 * calls obtainCollections, which reloads the rows through DatabaseHelper, replaces the adapter and
 * shows a notice when there are none. Tapping a row, or choosing open in the long-press menu,
 * sends the article's fields to RssInfoActivity; choosing delete removes the row by id and reloads
 * the list. The click listener and the context menu both index into collectionList, so the
 * positions they receive match the latest load.
 */
package com.app.sky.rss;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

/**
 * 显示所有的收藏文章
 * 删除、打开每篇文章
 */

public class CollectionActivity extends AppCompatActivity {

    ListView collectionListView;
    ViewGroup bannerContainer;

    /**
     * Holds the rows of the most recent load and is replaced each time obtainCollections runs, so
     * list positions and this list stay aligned.
     */
    private List<CollectionItem> collectionList;

    // 标题的上下文菜单
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
        super.onCreateContextMenu(menu, v, menuInfo);
        // Only the collection list gets the collection menu; other views get just what super adds.
        if(v.getId() == R.id.collectionListView) {
            MenuInflater inflater = getMenuInflater();
            inflater.inflate(R.menu.menu_collection, menu);
        }
        super.onCreateContextMenu(menu, v, menuInfo);
    }


    // 响应上下文菜单
    @Override
    public boolean onContextItemSelected(MenuItem item) {
        AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
        // 从adapter中选择出那条文章
        ListAdapter adapter = collectionListView.getAdapter();
        // CollectionListAdapter.getItemId returns the position itself, so this resolves to
        // info.position; for example, the third row gives 2 and then collectionList.get(2).
        int position = (int) adapter.getItemId(info.position);
        CollectionItem collectionItem = collectionList.get(position);

        switch(item.getItemId()) {
            case R.id.collection_delete_menu:
                this.deleteCollection(collectionItem);
                break;
            case R.id.collection_open_menu:
                this.openCollection(collectionItem);
                break;
        }

        return super.onContextItemSelected(item);
    }


    // 删除一条收藏
    private void deleteCollection(CollectionItem collectionItem){
        DatabaseHelper dbHelper = new DatabaseHelper(CollectionActivity.this);
        // RemoveCollection reports success only when exactly one row with that id was deleted;
        // either way the toast joins the delete label, the article title and the success or
        // failure text.
        if(dbHelper.RemoveCollection(collectionItem.getId())){
            // 显示一个Toast消息
            Toast.makeText(CollectionActivity.this, this.getString(R.string.collection_delete)
                    + collectionItem.getTitle() + this.getString(R.string.success_info), Toast.LENGTH_SHORT).show();
        }else{
            // 显示一个Toast消息
            Toast.makeText(CollectionActivity.this, this.getString(R.string.collection_delete)
                    + collectionItem.getTitle() + this.getString(R.string.fail_info), Toast.LENGTH_SHORT).show();
        }
        // Reloading drops the removed row from the list and rechecks whether the empty notice
        // should show.
        obtainCollections();
    }


    // 从数据库获取所有的收藏，并设置好监听器
    private void obtainCollections(){
        DatabaseHelper dbHelper = new DatabaseHelper(CollectionActivity.this);
        // Each DatabaseHelper method opens and closes the database itself, so a fresh helper per
        // call needs no cleanup here.
        collectionList = dbHelper.getCollections();
        CollectionListAdapter listViewAdapter = new CollectionListAdapter(collectionList, this);
        collectionListView.setAdapter(listViewAdapter);
        TextView noticeText = findViewById(R.id.collection_notice);
        noticeText.setVisibility(collectionList.isEmpty() ? View.VISIBLE : View.GONE); // 没有收藏时显示

        collectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // i indexes collectionList directly; the footer is added with isSelectable set to
                // false.
                CollectionItem collectionItem = collectionList.get(i);
                openCollection(collectionItem);
            }
        });

        // 底部广告
        if (collectionListView.getFooterViewsCount() == 0) {
            LayoutInflater inflater = LayoutInflater.from(this);
            View foot = inflater.inflate(R.layout.collection_foot_view, null);
            collectionListView.addFooterView(foot, null, false);
        }

        bannerContainer = this.findViewById(R.id.ads_collection_container);
        // A banner is requested each time the list loads, using the collection-screen position id
        // from MyConstants.
        AdFactory.getBanner(bannerContainer, this, MyConstants.getCollectionBannerPosId());
    }


    // 打开一条收藏
    private void openCollection(CollectionItem collectionItem){
        // RssInfoActivity gets the stored fields; description is empty because a collection keeps
        // only content, and isCollected true marks the article as already saved.
        Intent intent = new Intent(this, RssInfoActivity.class);
        intent.putExtra("title", collectionItem.getTitle());
        intent.putExtra("source", collectionItem.getSource());
        intent.putExtra("date", collectionItem.getDate());
        intent.putExtra("content", collectionItem.getContent());
        intent.putExtra("description", "");
        intent.putExtra("link", collectionItem.getLink());
        intent.putExtra("isCollected", true);
        this.startActivity(intent);
    }

    
    @Override
    protected void onStart() {
        super.onStart();
        // Loading here rather than in onCreate means the list reflects database changes made while
        // another activity was in front.
        obtainCollections();
    }


    @Override
    public void setContentView(View view) {
        super.setContentView(view);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The up arrow enabled in onCreate closes this screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        } else {
            return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // From Android N on, the base context is wrapped by LocalManageUtil before it is attached;
        // older versions attach it unchanged.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            super.attachBaseContext(LocalManageUtil.getInstance().wrapContext(newBase));
        }else{
            super.attachBaseContext(newBase);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_collections);

        collectionListView = this.findViewById(R.id.collectionListView);
        // Registering the list gives long presses a context menu, which onCreateContextMenu fills.
        this.registerForContextMenu(collectionListView);
        collectionListView.setOnCreateContextMenuListener(this);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme has no action bar, which is why each
        // call is checked.
        if (actionBar != null) actionBar.setHomeButtonEnabled(true);
        if (actionBar != null) actionBar.setDisplayHomeAsUpEnabled(true);
        if (actionBar != null) actionBar.setTitle(R.string.action_collections);
    }
}
