/*
 * Keeps user preferences in the default SharedPreferences: font size group, offline policy, view
 * mode, UI language and the time of the last ad click. The constructor loads most values into
 * fields. Setters update the field and persist with apply(). Most getters return the cached
 * fields, so a write made through another instance is seen only by instances built afterwards.
 * getLanguage reads preferences on every call. The font getters index parallel four-entry arrays
 * by fontGroupId.
 */
package com.app.sky.rss;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Date;
import java.util.Locale;

public class AppSettings {
    private SharedPreferences sharedPreferences;
    private int fontGroupId;
    private boolean offlineFirst;
    private boolean offlineWhileRefresh;
    private ViewMode viewMode;
    private Locale language;
    private long advertiseClickedDate;

    /**
     * Each size array has four entries, one per font group 0 to 3. With the default group 1, a
     * source gets 22 and an item gets 21.
     */
    private float[] sourceFonts = {19.0f, 22.0f, 25.f, 28.f};
    private float[] itemFonts = {18.0f, 21.0f, 24.f, 27.f};
    private float[] itemAbstractFonts = {17.0f, 20.0f, 23.f, 26.f};
    private float[] itemTextFont = {14.5f, 16.5f, 18.5f, 20.5f};
    private float[] titleFonts = {18.0f, 22.0f, 26.f, 30.f};

    // Zoom factors for the article body, indexed by font group
    private float[] bodyZooms = {1.0f, 1.15f, 1.3f, 1.45f};

    /**
     * These keys name the stored preferences; renaming one makes previously saved values
     * unreachable.
     */
    private final String FONT_KEY = "FontGroupId";
    private final String UPDATE_POLICY_KEY = "UpdatePolicy";
    private final String UPDATE_WHILE_NETWORK_KEY = "OfflineWhileRefresh";
    private final String LANGUAGE_KEY = "UiLanguage";
    private final String VIEWMODE_KEY = "ViewMode";
    private final String ADCLICKDATE_KEY =  "AdvertiseClicked";


    public AppSettings(Context context){
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        // 0 means no click was recorded, so the elapsed time far exceeds 12 hours and ads are
        // enabled.
        advertiseClickedDate = sharedPreferences.getLong(ADCLICKDATE_KEY, 0);
        fontGroupId = sharedPreferences.getInt(FONT_KEY, 1);
        offlineFirst = sharedPreferences.getBoolean(UPDATE_POLICY_KEY, false);
        offlineWhileRefresh = sharedPreferences.getBoolean(UPDATE_WHILE_NETWORK_KEY, true);

        int mode = sharedPreferences.getInt(VIEWMODE_KEY, 0);
        // A stored 0 means list mode; any other stored int maps to abstract mode.
        viewMode = (mode==0)?ViewMode.ListMode:ViewMode.AbstractMode;
    }

    private void initLocal(){
        String vl = sharedPreferences.getString(LANGUAGE_KEY, "#");
        if(0 == vl.compareTo("#")){
            Locale locale = LocalManageUtil.getSysPreferredLocale();

            SharedPreferences.Editor editor = sharedPreferences.edit();

            if(locale.getLanguage().startsWith("zh")){
                this.language = Locale.CHINA;
            }else{
                this.language = Locale.US;
            }
            this.setLanguage(locale);
        }
    }

    public void setLanguage(Locale language){
        this.language = language;
        String value;
        // Only Locale.CHINA is stored as "zh"; any other locale is stored as "en".
        value = (this.language == Locale.CHINA)? "zh":"en";

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(LANGUAGE_KEY, value);
        editor.apply();
    }

    /**
     * With nothing stored yet, the "#" default applies. The language becomes CHINA if the system
     * preferred language starts with "zh", otherwise US, and that choice is persisted for later
     * calls. A stored "zh" maps to CHINA; any other stored value maps to US.
     */
    public Locale getLanguage(){
        String vl = sharedPreferences.getString(LANGUAGE_KEY, "#");
        if(0 == vl.compareTo("#")){
            Locale locale = LocalManageUtil.getSysPreferredLocale();

            SharedPreferences.Editor editor = sharedPreferences.edit();
            if(locale.getLanguage().startsWith("zh")){
                this.language = Locale.CHINA;
                editor.putString(LANGUAGE_KEY, "zh");
            }else{
                this.language = Locale.US;
                editor.putString(LANGUAGE_KEY, "en");
            }
            editor.apply();
        }else{
            this.language = (0 == vl.compareTo("zh")) ? Locale.CHINA : Locale.US;
        }

        return this.language;
    }

    public void setViewMode(ViewMode viewMode){
        this.viewMode = viewMode;
        int value;

        // Writes 0 for ListMode and 1 for any other mode, the same mapping the constructor reads
        // back.
        value = (this.viewMode == ViewMode.ListMode)? 0:1;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(VIEWMODE_KEY, value);
        editor.apply();
    }

    public ViewMode getViewMode(){
        return this.viewMode;
    }

    public void setOfflineFirst(boolean offlineFirst){
        this.offlineFirst = offlineFirst;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UPDATE_POLICY_KEY, this.offlineFirst);
        editor.apply();
    }

    public void setOfflineWhileRefresh(boolean offlineWhileRefresh){
        this.offlineWhileRefresh = offlineWhileRefresh;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(UPDATE_WHILE_NETWORK_KEY, this.offlineWhileRefresh);
        editor.apply();
    }

    public boolean isAdEnable(){
        // 1000*60*60*12 = 43,200,000 ms, which fits in an int.
        final long AD_INTERVAL = 1000 * 60 * 60 * 12; // 12H

        Date d = new Date();

        // The comparison is strict: after a click at time T, ads come back only after T +
        // 43,200,000 ms. It uses the cached click time from construction or from setAdDisable.
        return ((d.getTime() - this.advertiseClickedDate) > AD_INTERVAL);
    }

    public void setAdDisable(){
        Date d = new Date();
        // Stored so that new instances, such as the one AdFactory builds per call, see the click
        // and suppress ads.
        this.advertiseClickedDate = d.getTime();
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putLong(ADCLICKDATE_KEY, this.advertiseClickedDate);
        editor.apply();
    }

    public boolean isOfflineFirst(){
        return this.offlineFirst;
    }

    public boolean isOfflineWhileRefresh(){
        return  this.offlineWhileRefresh;
    }

    public int getFontGroupId(){
        return this.fontGroupId;
    }

    public void setFontGroupId(int groupId){
        // An out-of-range id such as -1 or 5 falls back to 1 instead of being rejected, and the
        // fallback is what gets persisted.
        if(groupId < 0 || groupId > 3){
            this.fontGroupId = 1;
        }else{
            this.fontGroupId = groupId;
        }
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(FONT_KEY, this.fontGroupId);
        editor.apply();
    }

    public float getAbstractTitleFontSize(){
        // Group 2, for example, gives an abstract title of 23 and abstract text of 18.5.
        return this.itemAbstractFonts[this.fontGroupId];
    }

    public float getAbstractTextFontSize(){
        return this.itemTextFont[this.fontGroupId];
    }

    public float getSourceFontSize(){
        return this.sourceFonts[this.fontGroupId];
    }

    public float getItemFontSize(){
        return this.itemFonts[this.fontGroupId];
    }

    public float getTitleFontSize(){
        return this.titleFonts[this.fontGroupId];
    }

    /**
     * Returns a zoom factor rather than a text size; group 3 gives 1.45.
     */
    public float getBodyZoom(){
        return this.bodyZooms[this.fontGroupId];
    }

}
