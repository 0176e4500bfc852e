/*
 * Stores feed sources, saved articles and downloaded articles in SQLite across three tables:
 * SOURCE, COLLECTION, and ITEM, whose rows are keyed by the source address. Each public method
 * opens the database, runs its query or change, and closes it before returning, so callers create
 * a helper and make calls without managing a connection. Sources and items are linked only by the
 * address text: removing a source first deletes its items, and changing an address rewrites it in
 * both tables. UpdateHistoryItems replaces a source's cached items after a download, and
 * getRssItemListByAddress reads them back, with dates converted to and from yyyy-MM-dd HH:mm text.
 */
package com.app.sky.rss;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

    private Context mContext;
    public static String DB_NAME = "Rss.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on databases created at a lower
     * version.
     */
    public static int DB_VERSION = 2;

    public static final String Create_Source_Table = "create table SOURCE ( " +
            "id integer primary key autoincrement, " +
            "name text,  " +       // 信息源名称
            "address text)";   // 信息源的地址

    /**
     * COLLECTION has no address column, so saved articles stay when their source is removed.
     */
    public static final String Create_Collection_Table = "create table COLLECTION (" +
            "id integer primary key autoincrement,  " +
            "title text, " +   // 文章标题
            "source text,   " + // 文章所属信息源的标题
            " date text,    " + // 文章发布时间
            "content text,    " + // 文章内容
            "link text)";  // 文章网址

    // 用来存放RSS文章
    public static final String Create_Item_Table = "create table ITEM (" +
            "id integer primary key autoincrement, address text, " +
            "title text, " +   // 文章标题
            "source text,   " + // 文章所属信息源的标题
            " date text,    " + // 文章发布时间
            "content text,    " + // 文章内容
            "link text)";  // 文章网址

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
        mContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // 第一次使用软件时，创建表“源”“收藏”和“条目”
        db.execSQL(Create_Source_Table);
        db.execSQL(Create_Collection_Table);
        // A fresh install at version 2 creates ITEM here, so onUpgrade does not run for it.
        db.execSQL(Create_Item_Table);
        AppLog.i("MyApp", "create db and table...");
    }

    // 更新数据库
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only an upgrade to version 2 adds ITEM to a database that was created without it;
        // upgrades to any other version change nothing.
        if(newVersion == 2) {
            // 创建保存历史条目的表
            db.execSQL(Create_Item_Table);
            Log.i("MyApp", "update...");
        }
    }

    /*=================== 对RSS源的操作 =======================*/
    // 从数据库中读出信息源
    public List<RssSource> getRssSourceList(){
        SQLiteDatabase db = getReadableDatabase();
        List<RssSource> sourceList = new ArrayList<RssSource>();
        Cursor cursor = db.query("SOURCE", null, null, null, null, null, null);
        // The query has no ORDER BY, so sources come back in the table's stored order.
        if (cursor.getCount() > 0) { //如果数据库非空
            if (cursor.moveToFirst()) {
                do {
                    //遍历Cursor对象，取出数据
                    String sourceName = cursor.getString(cursor.getColumnIndex("name"));
                    String sourceAddress = cursor.getString(cursor.getColumnIndex("address"));
                    sourceList.add(new RssSource(sourceName, sourceAddress));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return sourceList;
    }

    /**
     * 从数据库中删除一个信息源 以及其相关的条目
     * @param address 信息源的网址
     * @return 是否成功地删除了信息源
     */
    public boolean RemoveSource(String address) {
        // Items are deleted first, in their own open-and-close cycle, so a source's cached
        // articles are cleared even if the SOURCE delete then removes nothing.
        this.removeItemsByAddress(address);
        SQLiteDatabase db = getWritableDatabase();
        //delete将返回被删除的行数
        int result = db.delete("SOURCE", "address = ? ", new String[]{address});
        db.close();
        // Returns true only when exactly one row matched; no match and duplicate addresses both
        // give false.
        return result == 1;
    }

    /**
     * 修改一个RSS源
     * @param name 新的RSS源的名字
     * @param address 新的RSS源的地址
     * @param oldAddress 原RSS源的地址
     * @return 是否成功的修改了一个RSS信息源
     */
    public boolean ModifySource(String name, String address, String oldAddress){
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("address", address);
        long sourceResult = db.update("SOURCE",
                values,
                "address=?",
                new String[]{oldAddress});
        // ITEM has no name column, so only the new address is written to the cached items that
        // carried the old one.
        values.remove("name");
        long itemResult = db.update("ITEM",
                values,
                "address=?",
                new String[]{oldAddress});
        db.close();
        return sourceResult != -1 && itemResult != -1;
    }

    /**
     * 将一个RSS源写入数据库
     * @param name RSS源的名字
     * @param address RSS源的地址
     * @return 是否成功地插入一个RSS信息源
     */
    public boolean InsertSource(String name, String address) {
        // An address that is already stored counts as success without adding a row, so adding the
        // same source twice does not duplicate it.
        if(this.checkInSource(address))return true;
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues(); //实例化ContentValues来传入
        cv.put("name", name);
        cv.put("address", address);
        long row;
        //返回一个long型的行号
        row = db.insert("SOURCE", null, cv);
        db.close();
        return row != -1;
    }

    /*=================== 对收藏的操作 =======================*/
    /**
     * 查询一条RSS文章是否被收藏
     * @param title 文章标题
     * @param link 文章链接
     * @return 这条RSS文章是否被收藏
     */
    public boolean CheckInCollection(String title, String link){
        SQLiteDatabase db = this.getWritableDatabase();
        // A collection matches only when both title and link are equal; the same link under a
        // different title counts as not saved.
        Cursor cr = db.query("COLLECTION", null, "title = ? and link = ?  ",
                new String[]{title, link}, null, null, null);
        boolean result = cr.getCount() > 0;
        cr.close();
        db.close();
        return result;
    }

    /**
     * 将一个收藏的文章写入数据库
     * @param title 文章的标题
     * @param sourceTitle 文章所属的信息源的标题
     * @param content 文章的内容
     * @param date 文章的发布时间
     * @param link 文章的网址
     * @return 是否成功地插入一个收藏
     */
    public boolean InsertCollection(String title, String sourceTitle, String content, String date, String link) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues cv = new ContentValues(); //实例化ContentValues来传入
        cv.put("title", title);
        cv.put("source", sourceTitle);
        cv.put("date", date);
        cv.put("content", content);
        cv.put("link", link);
        long row;
        //返回一个long型的行号
        row = db.insert("COLLECTION", null, cv);
        db.close();
        return row != -1;
    }

    /**
     * 从收藏表中删除一个文章
     * @param id 文章的id
     */
    public boolean RemoveCollection(int id){
        SQLiteDatabase db = this.getWritableDatabase();
        //delete将返回被删除的行数
        int cnt = db.delete("COLLECTION", "id == ? ", new String[]{String.valueOf(id)});
        db.close();
        return cnt == 1;
    }

    // 读取所有的收藏
    public List<CollectionItem> getCollections(){
        SQLiteDatabase db = this.getReadableDatabase();
        List<CollectionItem> collectionList = new ArrayList<>();
        // With no ORDER BY, the list follows the table's stored order, and CollectionActivity uses
        // that order as list positions.
        Cursor cursor = db.query("COLLECTION", null, null, null, null, null, null);
        if (cursor.getCount() > 0) { //如果数据库非空
            if (cursor.moveToFirst()) {
                do {
                    //遍历Cursor对象，取出数据
                    String title = cursor.getString(cursor.getColumnIndex("title"));
                    String source = cursor.getString(cursor.getColumnIndex("source"));
                    String date = cursor.getString(cursor.getColumnIndex("date"));
                    String content = cursor.getString(cursor.getColumnIndex("content"));
                    String link = cursor.getString(cursor.getColumnIndex("link"));
                    int id = cursor.getInt(cursor.getColumnIndex("id"));
                    collectionList.add(new CollectionItem(title, source, date, content, link, id));
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return collectionList;
    }

    /*=================== 对条目的操作 =======================*/

    /**
     * 查询一个RSS源是否在数据库中
     * @param address RSS地址
     * @return RSS源是否存在
     */
    public boolean checkInSource(String address) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cr = db.query("SOURCE", null, "address = ? ",
                new String[]{address}, null, null, null);
        boolean result;
        result = (cr.getCount() > 0);
        cr.close();
        db.close();
        return result;
    }

    // 根据RSS源地址，获取其中的条目列表
    public List<RssItem> getRssItemListByAddress(String address) {
        SQLiteDatabase db = getReadableDatabase();
        List<RssItem> itemList = new ArrayList<>();
        Cursor cursor = db.query("ITEM", null, "address == ? ",
                new String[]{address}, null, null, null);
        if (cursor.getCount() > 0) { //如果数据库非空
            if (cursor.moveToFirst()) {
                do {
                    //遍历Cursor对象，取出数据
                    RssItem item = new RssItem();
                    item.setSource(cursor.getString(cursor.getColumnIndex("source")));
                    item.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                    item.setContent(cursor.getString(cursor.getColumnIndex("content")));
                    item.setLink(cursor.getString(cursor.getColumnIndex("link")));
                    try{
                        // Dates are parsed in the minute-precision format InsertItems writes; an
                        // empty or malformed stored date is logged and the item is left without a
                        // publication date.
                        item.setPubDate(new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(cursor.getString(cursor.getColumnIndex("date"))));
                    }catch (ParseException e){
                        AppLog.e("db", e.toString());
                    }
                    itemList.add(item);
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        db.close();
        return itemList;
    }

    /**
     * 根据RSS源地址 更新其中的条目列表
     * The download screen's threads call this at once, and the removal closes the database, so
     * the calls on one helper run one at a time.
     * @param itemList RSS文章列表
     * @param address 对应的RSS源地址
     */
    public synchronized void UpdateHistoryItems(List<RssItem> itemList, String address) {
        // An empty download leaves the cached items in place instead of wiping them; a non-empty
        // one replaces them all, deleting the old rows before the new ones go in.
        if(itemList.size()>0)
            removeItemsByAddress(address);
        this.InsertItems(itemList, address);
    }

    // 从数据库中删除与address地址相同的信息源 所对应的条目列表
    private void removeItemsByAddress(String address) {
        SQLiteDatabase db = this.getWritableDatabase();
        int cnt = db.delete("ITEM", "address = ? ", new String[]{address}); //返回一个被删除的行数
        Log.i("MyApp", "delete from ITEM: " + cnt);
        db.close();
    }

    // 插入RSS文章
    private boolean InsertItems(List<RssItem> itemList, String address) {
        boolean result = true;
        SQLiteDatabase db = this.getWritableDatabase();
        for (RssItem item : itemList) {
            ContentValues cv = new ContentValues();
            cv.put("address", address);
            cv.put("title", item.getTitle());
            // The source column gets the title of the feed the item came from, so each item passed
            // in needs its feed set.
            cv.put("source", item.getFeed().getTitle());

            // date
            String dateStr;
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            // If formatting throws, for example when an item has no publication date, an empty
            // string is stored, and reading it back later fails to parse.
            try{
                dateStr = formatter.format(item.getPubDate());
            }catch (Exception e){
                AppLog.e("db", e.toString());
                dateStr = "";
            }
            cv.put("date", dateStr);

            String content;
            // Content falls back to the description and then to an empty string, so the column
            // never receives null.
            if (item.getContent() != null && !item.getContent().isEmpty())
                content = item.getContent();
            else if (item.getDescription() != null && !item.getDescription().isEmpty())
                content = item.getDescription();
            else content = "";
            cv.put("content", content);

            cv.put("link", item.getLink());
            long row = db.insert("ITEM", null, cv);
            // A failed insert does not stop the loop; the remaining items are still written and
            // the method returns false.
            if(row == -1)
                result = false; // 执行到此处，说明部分条目插入失败
        }
        db.close();
        return result;
    }

}
