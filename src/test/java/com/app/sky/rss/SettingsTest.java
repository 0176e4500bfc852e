/*
 * Robolectric tests for the settings screen and the stored settings it writes. `screen` moves the
 * controls and checks the stored values, the live previews, and the result extra sent back on Up.
 * That extra reports a language change only after the language spinner is used. `rules` checks
 * `AppSettings` directly: font group bounds, how the language default is fixed, and that view mode
 * persists.
 */
package com.app.sky.rss;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    @Test
    public void screen() {
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        TextView source = a.findViewById(R.id.source_font_text);
        float size = source.getTextSize();
        ((SeekBar) a.findViewById(R.id.seekBar)).setProgress(3);
        assertEquals(3, new AppSettings(a).getFontGroupId());
        // Moving the seek bar to 3 stores group 3, scales the source preview text by 28/22 of its
        // first size, sets the body preview's text zoom to 145, and labels the size as huge.
        assertEquals(size * 28 / 22, source.getTextSize(), 0.5);
        assertEquals(145, ((WebView) a.findViewById(R.id.body_font_text)).getSettings().getTextZoom());
        assertTrue(((TextView) a.findViewById(R.id.font_size_text)).getText().toString().endsWith(a.getString(R.string.font_huge)));

        ((CompoundButton) a.findViewById(R.id.offline_first_button)).setChecked(true);
        ((CompoundButton) a.findViewById(R.id.switch_fresh_policy)).setChecked(false);
        // A new `AppSettings` reads what the switches stored, so the values were written through,
        // not just held by the screen.
        AppSettings stored = new AppSettings(a);
        assertTrue(stored.isOfflineFirst());
        assertFalse(stored.isOfflineWhileRefresh());

        shadowOf(a).clickMenuItem(android.R.id.home);
        // Leaving through Up sets `RESULT_OK` with the language-changed flag false, because the
        // language was not touched on this screen.
        assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
        assertFalse(shadowOf(a).getResultIntent().getBooleanExtra(MyConstants.LocalChangedKey, true));

        a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ((Spinner) a.findViewById(R.id.language_config)).setSelection(0);
        // The spinner's selection callback runs on the main looper, so the looper is idled before
        // the stored language is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(Locale.CHINA, new AppSettings(a).getLanguage());
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(shadowOf(a).getResultIntent().getBooleanExtra(MyConstants.LocalChangedKey, false));
    }

    @Test
    public void rules() {
        Context c = RuntimeEnvironment.getApplication();
        AppSettings s = new AppSettings(c);
        s.setFontGroupId(3);
        s.setFontGroupId(4);
        // After 3 and then 4, the stored group reads back as 1, and after 0 and then -1 it also
        // reads 1. An out-of-range id therefore leaves 1, not the earlier valid value.
        assertEquals(1, new AppSettings(c).getFontGroupId());
        s.setFontGroupId(0);
        s.setFontGroupId(-1);
        assertEquals(1, new AppSettings(c).getFontGroupId());

        Locale.setDefault(Locale.CHINA);
        // With nothing stored, the first read takes the default locale and returns the very
        // `Locale.CHINA` instance.
        assertSame(Locale.CHINA, s.getLanguage());
        Locale.setDefault(Locale.US);
        // A later change of the default locale does not change the result, so the first value is
        // kept.
        assertSame(Locale.CHINA, new AppSettings(c).getLanguage());

        s.setViewMode(ViewMode.AbstractMode);
        assertEquals(ViewMode.AbstractMode, new AppSettings(c).getViewMode());
    }
}
