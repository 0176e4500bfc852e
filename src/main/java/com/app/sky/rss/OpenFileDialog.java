package com.app.sky.rss;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Environment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Lets the user browse external storage and pick a file. Folders end with "/"; the first row
 * ".." goes up one level, but never above the storage root.
 */
public class OpenFileDialog {

    public interface OpenDialogListener {
        void OnSelectedFile(String fileName);
    }

    private Context context;
    private FilenameFilter filter;
    private OpenDialogListener listener;

    private File root;
    private File currentDir;
    // The entries of currentDir, in the order of the rows after "..".
    private List<File> files = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private AlertDialog dialog;

    public OpenFileDialog(Context context) {
        this.context = context;
    }

    public void setFilter(FilenameFilter filter) {
        this.filter = filter;
    }

    public void setOpenDialogListener(OpenDialogListener listener) {
        this.listener = listener;
    }

    public void show() {
        root = Environment.getExternalStorageDirectory();
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, new ArrayList<String>());
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(root.getAbsolutePath());
        builder.setAdapter(adapter, null);
        builder.setNegativeButton(android.R.string.cancel, null);
        dialog = builder.create();
        // Set on the list itself, so that a click does not dismiss the dialog.
        dialog.getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    if (!currentDir.equals(root)) {
                        changeDirectory(currentDir.getParentFile());
                    }
                    return;
                }
                File file = files.get(position - 1);
                if (file.isDirectory()) {
                    changeDirectory(file);
                } else {
                    dialog.dismiss();
                    if (listener != null) {
                        listener.OnSelectedFile(file.getAbsolutePath());
                    }
                }
            }
        });
        changeDirectory(root);
        dialog.show();
    }

    /**
     * Lists the folder's accepted entries, folders first, then by name.
     */
    private void changeDirectory(File dir) {
        currentDir = dir;
        files.clear();
        File[] list = dir.listFiles(filter);
        // listFiles returns null for a folder that cannot be read.
        if (list != null) {
            files.addAll(Arrays.asList(list));
        }
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                if (f1.isDirectory() != f2.isDirectory()) {
                    return f1.isDirectory() ? -1 : 1;
                }
                return f1.getName().compareToIgnoreCase(f2.getName());
            }
        });
        adapter.clear();
        adapter.add("..");
        for (File file : files) {
            adapter.add(file.isDirectory() ? file.getName() + "/" : file.getName());
        }
        dialog.setTitle(dir.getAbsolutePath());
    }
}
