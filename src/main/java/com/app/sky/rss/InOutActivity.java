/*
 * Imports and exports the subscription list as OPML files. On Android M and later, each button
 * first checks that the storage permission it needs is held. If it is not, the button requests the
 * permission and stops, and the permission callback runs the same action once it is granted.
 * Import opens a file picker limited to folders and OPML files and hands the chosen path to
 * OpmlDataHanler; export hands the work to it directly.
 */
package com.app.sky.rss;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FilenameFilter;

public class InOutActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context base) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            super.attachBaseContext(LocalManageUtil.getInstance().wrapContext(base));
        }else {
            super.attachBaseContext(base);
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        return true;
    }
    /**
     * Builds and shows a picker; the import runs in the listener only after the user picks a file.
     */
    private void OpmlFileSelect() {
        OpenFileDialog fileDialog = new OpenFileDialog(this);
        fileDialog.setFilter(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                // Non-files such as folders pass, so the user can browse into them. Files pass
                // only with an .opml or .OPML ending, so a name like feeds.Opml is hidden.
                File sel = new File(String.format("%s/%s", dir.getPath(), filename));
                return (!sel.isFile() || (filename.endsWith(".opml") || filename.endsWith(".OPML")));
            }
        });
        fileDialog.setOpenDialogListener(new OpenFileDialog.OpenDialogListener() {
            @Override
            public void OnSelectedFile(String fileName) {
                OpmlDataHanler opmlDataHanler = new OpmlDataHanler(InOutActivity.this);
                opmlDataHanler.ImportOpmlFile(fileName);
            }
        });
        fileDialog.show();
    }

    /**
     * The import button asks for storage with REQUEST_PERMISSION (0), the export button with
     * REQUEST_EXPORT_PERMISSION, so a grant continues with the action that asked for it.
     */
    private static int REQUEST_PERMISSION;
    private static int REQUEST_EXPORT_PERMISSION = 1;
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // A cancelled request gives an empty grantResults, and a denial gives a first entry that
        // is not granted. Both do nothing, and the user must press the button again.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == REQUEST_PERMISSION) {
                OpmlFileSelect();
            } else if (requestCode == REQUEST_EXPORT_PERMISSION) {
                new OpmlDataHanler(InOutActivity.this).ExportOpml();
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_in_out);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.in_out);
        }
        // Capture buttons clicks
        Button button = findViewById(R.id.opmlInButton);
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below M, storage permissions are granted at install, so the check is skipped.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasReadExternalPermission = ContextCompat.checkSelfPermission(InOutActivity.this,
                            Manifest.permission.READ_EXTERNAL_STORAGE);
                    if (hasReadExternalPermission != PackageManager.PERMISSION_GRANTED) {
                        // Returning here leaves the import to onRequestPermissionsResult with code
                        // REQUEST_PERMISSION.
                        ActivityCompat.requestPermissions(InOutActivity.this,
                                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                REQUEST_PERMISSION);
                        return;
                    }
                }
                OpmlFileSelect();
            }
        });
        button = findViewById(R.id.opmlOutButton);
        button.setOnClickListener(new Button.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int hasWriteExternalPermission = ContextCompat.checkSelfPermission(InOutActivity.this,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    // Export asks for write access instead, under REQUEST_EXPORT_PERMISSION, and
                    // likewise resumes in the callback once granted.
                    if (hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(InOutActivity.this,
                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                REQUEST_EXPORT_PERMISSION);
                        return;
                    }
                }
                OpmlDataHanler opmlDataHanler = new OpmlDataHanler(InOutActivity.this);
                opmlDataHanler.ExportOpml();
            }
        });
    }
}
