/*
 * Mutable record holding a title, summary and link, each empty by default.
 */
package com.obvalix.mywordsmith;

public class WordEntry {
    public String title = "";
    public String url = "";
    public String summary = "";
}
