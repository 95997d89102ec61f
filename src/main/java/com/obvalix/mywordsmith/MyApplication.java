package com.obvalix.mywordsmith;

import android.app.Application;
import android.content.Context;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

public class MyApplication extends Application {

    public static Context appContext = null;
    // The stories, kept across StoryActivity instances.
    public static WordEntry[] savedStories = null;
    // The page BookActivity shows.
    public static String bookUrl = null;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    /**
     * Returns the body of the page as UTF-8 text, or null when anything fails.
     */
    public static String fetchPage(String url) {
        try (InputStream input = new URL(url).openStream()) {
            return new Scanner(input, "UTF-8").useDelimiter("\\A").next();
        } catch (Exception ex) {
            return null;
        }
    }
}
