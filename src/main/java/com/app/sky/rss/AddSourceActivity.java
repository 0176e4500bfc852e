/*
 * Shows a form for adding a feed source with a name and a URL. addSource validates the input with
 * checkName and checkAddress and stores it through DatabaseHelper. On success it shows a toast and
 * closes the screen; on failure it writes an error line, shows a toast and stays open. Pressing Up
 * with any text entered asks for confirmation before the input is discarded. On API 24 and above,
 * the base context is wrapped by LocalManageUtil so resources follow the app's chosen locale.
 */
package com.app.sky.rss;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.textfield.TextInputEditText;

public class AddSourceActivity extends AppCompatActivity {
    TextInputEditText nameText, addressText;
    DatabaseHelper databaseHelper;

    @Override
    protected void attachBaseContext(Context newBase) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(LocalManageUtil.getInstance().wrapContext(newBase));

        } else {
            super.attachBaseContext(newBase);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the views are set up so that addSource can insert as soon as the button
        // is pressed.
        databaseHelper = new DatabaseHelper(this);
        setContentView(R.layout.activity_add_source);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.title_activity_add_source);
        }

        nameText = findViewById(R.id.sourceName);
        addressText = findViewById(R.id.sourceAddress);
        Button btn = findViewById(R.id.addButton);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addSource();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // When both fields are empty there is nothing to lose, so the screen closes without a
            // dialog.
            if(addressText.getText().toString().isEmpty() && nameText.getText().toString().isEmpty()){
                finish();
            }else{
                // The first listener discards the input by finishing; the second only cancels the
                // dialog and leaves the form as it was.
                ButtonDialogFragment buttonDialogFragment = new ButtonDialogFragment();
                buttonDialogFragment.show(getString(R.string.info_tag), getString(R.string.add_info_question),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                            }
                        }, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }, getSupportFragmentManager());
            }

            // Returning true consumes the Up event, so the superclass does not also navigate away.
            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * A name is valid when it has at least one non-whitespace character: " a " passes, "   "
     * fails. A null argument throws on trim.
     */
    public static boolean checkName(String nameString){
        nameString = nameString.trim();

        return nameString.length() >= 1;
    }

    public static boolean checkAddress(String addressString){
        addressString = addressString.trim();

        String regex = "(https|http)://[-A-Za-z0-9+&@#/%?=~_|!:,.;]+[-A-Za-z0-9+&@#/%=~_|]";
        return addressString.matches(regex);
    }

    private void addSource(){
        String name = nameText.getText().toString();
        String address = addressText.getText().toString();
        boolean result;

        TextView errInfo = findViewById(R.id.source_add_err_info);
        // Clears any error left from a previous attempt before validating again.
        errInfo.setText("");

        // The name is checked first, so when both fields are invalid only the name error is shown.
        if(checkName(name)){
            if(checkAddress(address)){
                // Stores the trimmed strings, the form that was checked.
                result = databaseHelper.InsertSource(name.trim(), address.trim());
            }else{
                errInfo.setText(R.string.source_address_error);
                result = false;
            }
        }else{
            errInfo.setText(R.string.source_name_error);
            result = false;
        }

        // The failure toast covers both a validation error and a false result from InsertSource;
        // in both cases the form stays open for correction.
        if (result) {
            Toast.makeText(this, getString(R.string.add_source_success), Toast.LENGTH_SHORT).show();
            finish();
        }else{
            Toast.makeText(this, getString(R.string.add_source_fail), Toast.LENGTH_SHORT).show();
        }
    }
}
