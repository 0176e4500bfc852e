/*
 * Imports RSS sources from an OPML file into the database, and exports the stored sources as an
 * OPML file in the public Documents folder. Import parses the file with OpmlParser, walks the
 * outline tree recursively and inserts each usable leaf through DatabaseHelper, counting the
 * inserts in importCount. The finally block reads that count to choose between the success and
 * failure dialogs. Export builds a Head stamped with the current time and one flat outline per
 * stored source, serialises them with OpmlWriter and hands the string to WriteFile. Both public
 * methods return nothing and show their results through dialogs or a toast on the given Context.
 */
package com.app.sky.rss;

import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.app.sky.rss.opml.OpmlParseException;
import com.app.sky.rss.opml.OpmlParser;
import com.app.sky.rss.opml.OpmlWriteException;
import com.app.sky.rss.opml.OpmlWriter;
import com.app.sky.rss.opml.entity.Body;
import com.app.sky.rss.opml.entity.Head;
import com.app.sky.rss.opml.entity.Opml;
import com.app.sky.rss.opml.entity.Outline;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OpmlDataHanler {
    private static String TAG = "opml";

    private Context context;
    private static String defaultName = "RSS-Source";

    private DatabaseHelper databaseHelper;

    /**
     * Number of sources inserted by the current import; it is reset at the start of each
     * ImportOpmlFile call and read in its finally block.
     */
    private int importCount;

    private static String outOpmlFileName = "RSS.opml";

    public OpmlDataHanler(Context context){
        this.context = context;
        databaseHelper = new DatabaseHelper(context);
        importCount = 0;
    }

    /**
     * Depth-first walk: an outline with children is treated as a folder and recursed into, and
     * only leaves are treated as feeds. A leaf is stored only when xmlUrl is non-empty, and leaves
     * without one are skipped and not counted. The title falls back to text, then to defaultName,
     * so a leaf carrying only an xmlUrl is stored under the name "RSS-Source".
     */
    private void parseOutlines(List<Outline> outlines){
        for(Outline outline : outlines){
            List<Outline> subOutlines = outline.getSubElements();
            if(subOutlines.size() == 0){
                String title = outline.getAttribute("title");
                String xmlUrl = outline.getAttribute("xmlUrl");
                String text = outline.getAttribute("text");
                if(xmlUrl!=null && !xmlUrl.isEmpty()){
                    if(title== null ||title.isEmpty()){
                        if(text!=null && !text.isEmpty()){
                            title = text;
                        }else {
                            title = defaultName;
                        }
                    }
                    // The count goes up after every insert call, whatever InsertSource returns, so
                    // it equals the number of leaves that have a feed URL.
                    databaseHelper.InsertSource(title,xmlUrl);
                    importCount++;
                }
            }else{
                parseOutlines(subOutlines);
            }
        }
    }

    /**
     * Takes a file-system path. Open and parse failures are only printed, and the dialog is chosen
     * in finally, so such a failure, or a file with no usable leaves, ends in the failure dialog.
     */
    public void ImportOpmlFile(String file){
        // Reset so that a second import on the same handler does not add to the previous total.
        importCount = 0;
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            Opml opml = new OpmlParser().parse(in);
            List<Outline> outlines = opml.getBody().getOutlines();
            parseOutlines(outlines);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (OpmlParseException e) {
            e.printStackTrace();
        }finally {
            if(in != null){
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // With three imported leaves, the success text is shown followed by a newline and the
            // count text ending in 3.
            if(importCount > 0){
                ButtonDialogFragment.getSingleButtonDialog(context.getString(R.string.info_tag),context.getString(R.string.in_opml_success)+"\n"+context.getString(R.string.in_opml_count)+importCount,context).show();
            }else{
                ButtonDialogFragment.getSingleButtonDialog(context.getString(R.string.info_tag),context.getString(R.string.in_opml_fail),context).show();
            }
        }
    }

    /**
     * Only MEDIA_MOUNTED counts as writable; any other state, such as a read-only mount, returns
     * false.
     */
    private boolean isExternalStorageWritable(){
        String state = Environment.getExternalStorageState();
        if (Environment.MEDIA_MOUNTED.equals(state)) {
            return true;
        }
        return false;
    }

    /**
     * Writes to the fixed name RSS.opml in the public Documents directory, so each export replaces
     * the previous one. The result of mkdirs is ignored, so a directory that cannot be created
     * surfaces as a FileNotFoundException, which is only printed. The string is encoded with the
     * platform default charset.
     */
    private void WriteFile(String opmlString) {
        if(isExternalStorageWritable()){
            File path =  Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            path.mkdirs();
            File file = new File(path, outOpmlFileName);
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(opmlString.getBytes());
                out.close();
                ButtonDialogFragment.getSingleButtonDialog(context.getString(R.string.opml_out_success),context.getString(R.string.out_opml_location)+"\n"+file.getAbsolutePath(),context).show();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }else{
            // When storage is not mounted, only a short toast is shown and no file is written.
            Toast.makeText(context,R.string.external_storage_warnning,Toast.LENGTH_SHORT).show();
        }
    }

    public void ExportOpml(){
        Date date = new Date();
        // "HH" is the 24-hour clock, so 14:05:09 is written as 14:05:09.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = simpleDateFormat.format(date);
        // The app name is passed first and the same formatted time fills the next two fields; all
        // other head fields are null.
        Head head = new Head(context.getString(R.string.app_name),dateString,dateString,null,
                null,null,null,
                null,null,null,
                null,null,null);
        List<RssSource> rssSourceList = this.databaseHelper.getRssSourceList();
        List<Outline> outlines = new ArrayList<>();
        // Each source becomes a childless outline with title, xmlUrl and type. These include the
        // title and xmlUrl attributes that parseOutlines reads, so an exported file can be
        // imported again.
        for(RssSource rssSource:rssSourceList){
            Map<String,String> map = new HashMap<>();
            map.put("title",rssSource.getName());
            map.put("xmlUrl",rssSource.getAddress());
            map.put("type","rss");
            outlines.add(new Outline(map,new ArrayList<>()));
        }
        Body body = new Body(outlines);
        Opml opml = new Opml("1.0",head,body);
        try {
            // Write failures are only printed, and no dialog is shown.
            String content = new OpmlWriter().write(opml);
            WriteFile(content);
        } catch (OpmlWriteException e) {
            e.printStackTrace();
        }
    }



}
