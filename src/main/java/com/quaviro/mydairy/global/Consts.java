/*
 * Shared log tag, preferences file name, and mutable height and width, initially zero.
 */
package com.quaviro.mydairy.global;

public class Consts {
    public static String TAG = "MyDairy";
    public static final String PREFERENCES_FILE = "MyDairy_Pref";
    public static int height = 0;
    public static int width = 0;

}
