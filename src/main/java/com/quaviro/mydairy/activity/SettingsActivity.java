package com.quaviro.mydairy.activity;

import android.app.Activity;

public class SettingsActivity extends Activity {
}
