/*
 * Applies the language stored in AppSettings to Android resources through one lazily created
 * instance. It either returns a new context built with that locale, for use in attachBaseContext,
 * or updates the application's resources in place. Both paths also set the process default locale
 * list, which changes what getSysPreferredLocale reports on Android N and later.
 */
package com.app.sky.rss;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;

import java.util.Locale;

public class LocalManageUtil {
    /**
     * volatile makes the double-checked lock in getInstance see a fully built instance, and the
     * second null check inside the lock stops two threads from both creating one.
     */
    private static volatile LocalManageUtil instance;
    private String TAG = "language";  //指定一个log类型，便于我们查看调试信息
    private LocalManageUtil() {
    }
    public static LocalManageUtil getInstance() {
        if (instance == null) {
            synchronized (LocalManageUtil.class) {
                if (instance == null) {
                    instance = new LocalManageUtil();
                }
            }
        }
        return instance;
    }

    /**
     * Uses LocaleList, which exists only from Android N, so callers guard the call with a version
     * check. The returned context, not the one passed in, carries the locale.
     */
    public Context wrapContext(Context context) {
        AppSettings appSettings = new AppSettings(context);
        Locale locale = appSettings.getLanguage();
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();

        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);

        return context.createConfigurationContext(configuration);
    }
    /**
     * 设置context的语言，context包括Application和Actiivty
     */
    public void setConfiguration(Context context) {
        // With no context it only logs and returns, leaving resources unchanged.
        if (context == null) {
            AppLog.d(TAG,"No context, MultiLanguageUtil will not work!");
            return;
        }
        //获得系统的语言
        Locale systemLocal = getSysPreferredLocale();
        String systemLanguage = systemLocal.getLanguage();

        AppSettings appSettings = new AppSettings(context);

        Locale local = appSettings.getLanguage();
        Configuration config = null;
        Resources resources = null;

        // Works on the application context, so the change reaches the app-wide resources.
        Context applicationContext = context.getApplicationContext();
        config = applicationContext.getResources().getConfiguration();
        config.setLocale(local);
        config.setLayoutDirection(local);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            LocaleList localeList = new LocaleList(local);
            LocaleList.setDefault(localeList);
            config.setLocales(localeList);
            context.createConfigurationContext(config);
        }
        resources = applicationContext.getResources();
        // updateConfiguration writes the locale into the application resources in place on every
        // version.
        resources.updateConfiguration(config,resources.getDisplayMetrics());
    }

    /**
     * 获得系统第一语言
     */
    public static Locale getSysPreferredLocale() {
        //7.0有多语言设置获取顶部的语言
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return Locale.getDefault();
        } else {
            return LocaleList.getDefault().get(0);
        }
    }
}
