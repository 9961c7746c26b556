package com.quaviro.mydairy.activity;

import android.app.Activity;

public class SlamBirthdayToday extends Activity {
}
