/*
 * Shows and edits reading settings: font size group, offline or network first policy,
 * offline-while-refresh and display language. Each change is written to AppSettings as soon as its
 * control changes. onCreate loads current values into the controls, builds the language choices
 * and calls updateShow so the sample texts and web view match the font group; the seek bar calls
 * updateShow again on each move. The language at start is kept in formerLanguage. On the home
 * button the activity finishes with RESULT_OK and an extra telling the caller whether the language
 * changed.
 */
package com.app.sky.rss;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class SettingActivity extends AppCompatActivity {
    private TextView fontView;
    private TextView sourceView;
    private TextView titleView;
    private WebView bodyView;
    private TextView itemView;
    private String[] fontTextList;
    private AppSettings appSettings;
    private SeekBar seekBar;
    private TextView languageTips;
    /**
     * Captured in onCreate before any spinner callback can store a new language, so it holds the
     * language the screen opened with.
     */
    private Locale formerLanguage;
    private Spinner languageSpinner;

    /**
     * Maps each display name to its Locale; languageList fixes the order, so a spinner position
     * indexes languageList and the name then looks up the Locale here.
     */
    private Map<String, Locale> map;
    private List<String> languageList;

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // Only the home button is handled here; every other item goes to the superclass.
        if (id != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        Intent intent = new Intent();
        Locale language = appSettings.getLanguage();
        // Locales are compared by reference, not equals, so the flag depends on getLanguage
        // returning the same instance for an unchanged language.
        if (formerLanguage != language) {
            intent.putExtra(MyConstants.LocalChangedKey, true);
        } else {
            intent.putExtra(MyConstants.LocalChangedKey, false);
        }


        setResult(Activity.RESULT_OK, intent);
        finish();
        return true;
    }

    private void updateShow() {
        // The group id indexes the four labels built in onCreate, so it must lie in 0..3; for
        // example, group 2 appends the font_big label.
        String text = getString(R.string.font_size) + fontTextList[appSettings.getFontGroupId()];
        fontView.setText(text);

        sourceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getSourceFontSize());


        // Turns the zoom factor into a percent for WebView text zoom; a factor of 1.25 gives 125,
        // and the cast drops any fraction.
        int bodyTextZoom = (int)(appSettings.getBodyZoom()*100);


        itemView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getItemFontSize());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getTitleFontSize());
        bodyView.getSettings().setTextZoom(bodyTextZoom);
        languageTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, appSettings.getItemFontSize());
    }

    private void setLanguageSpinner() {
        ArrayAdapter adapter = new ArrayAdapter(SettingActivity.this, R.layout.spinitemlayout, languageList);
        adapter.setDropDownViewResource(R.layout.spinitemdrop);
        languageSpinner.setAdapter(adapter);
        // Once the spinner lays out, its initial selection can also reach this listener, which
        // then stores the language already saved.
        languageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                String tips = languageList.get(position);
                AppLog.d("language", "select " + map.get(tips));
                appSettings.setLanguage(map.get(tips));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        Locale language = appSettings.getLanguage();
        // Picks the entry whose Locale matches the saved one by reference; with no match the
        // spinner stays on its first entry.
        for (int i = 0; i < languageList.size(); i++) {
            if (map.get(languageList.get(i)) == language) {
                languageSpinner.setSelection(i);
                break;
            }
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // On API 24 and above the base context is wrapped by LocalManageUtil before the activity
        // uses it, so the chosen locale applies to this screen's resources.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            super.attachBaseContext(LocalManageUtil.getInstance().wrapContext(base));
        } else {
            super.attachBaseContext(base);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        appSettings = new AppSettings(this);
        formerLanguage = appSettings.getLanguage();
        // One label per font group id, 0 to 3, matching the index used in updateShow.
        fontTextList = new String[4];
        fontTextList[0] = getString(R.string.font_min);
        fontTextList[1] = getString(R.string.font_middle);
        fontTextList[2] = getString(R.string.font_big);
        fontTextList[3] = getString(R.string.font_huge);
        fontView = findViewById(R.id.font_size_text);
        sourceView = findViewById(R.id.source_font_text);
        itemView = findViewById(R.id.item_font_text);
        titleView = findViewById(R.id.title_font_text);
        bodyView = findViewById(R.id.body_font_text);
        // Loads a fixed HTML sample so the text zoom set in updateShow shows how body text will
        // look.
        bodyView.loadDataWithBaseURL(null, getString(R.string.body_font_size), "text/html", "UTF-8", null);

        languageTips = findViewById(R.id.language_text);
        seekBar = findViewById(R.id.seekBar);
        // Progress is set before the listener is attached, so restoring the saved value does not
        // write it back.
        seekBar.setProgress(appSettings.getFontGroupId());
        languageSpinner = findViewById(R.id.language_config);
        map = new HashMap<>();
        map.put("中文", Locale.CHINA);
        map.put("English", Locale.US);

        languageList = new ArrayList<>();
        languageList.add("中文");
        languageList.add("English");
        setLanguageSpinner();

        updateShow();

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Reads the bar's progress, which equals the progress argument, then stores it and
                // refreshes every sample at once.
                int i = seekBar.getProgress();
                appSettings.setFontGroupId(i);
                updateShow();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        RadioButton offlineButton = findViewById(R.id.offline_first_button);
        RadioButton networkFirstButton = findViewById(R.id.network_first_button);
        // Both buttons come from one flag, so exactly one starts checked.
        offlineButton.setChecked(appSettings.isOfflineFirst());
        networkFirstButton.setChecked(!appSettings.isOfflineFirst());
        RadioGroup radioGroup = findViewById(R.id.policyRadioGroup);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any change in the group stores whether the offline button is now the checked
                // one.
                appSettings.setOfflineFirst(offlineButton.isChecked());
            }
        });

        Switch freshPolicySwitch = findViewById(R.id.switch_fresh_policy);
        // Set before the listener is attached, so restoring the saved state is not stored again.
        freshPolicySwitch.setChecked(appSettings.isOfflineWhileRefresh());
        freshPolicySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                appSettings.setOfflineWhileRefresh(isChecked);
            }
        });
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeButtonEnabled(true);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setTitle(R.string.action_settings);

        }

    }
}
