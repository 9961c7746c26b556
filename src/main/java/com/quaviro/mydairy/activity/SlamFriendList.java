package com.quaviro.mydairy.activity;

import android.app.Activity;

public class SlamFriendList extends Activity {
}
