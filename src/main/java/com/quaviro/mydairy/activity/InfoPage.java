/*
 * Acts as the app's home menu: five tappable rows each open a section screen, and a banner ad
 * loads when a network is available. The diary, expense, settings and slam book rows start their
 * screens directly. The safe password row branches on the stored PIN: with none set it opens the
 * setup screen, otherwise it opens the PIN check for a result. onActivityResult opens the password
 * list only when that check returns RESULT_OK under REQUEST_CODE_CHECK.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

public class InfoPage extends Activity {
    LinearLayout mrl_infopage_diary, mrl_infopage_expense, mrl_infopage_setting, mrl_infopage_slambook, mrl_infopage_safepassword;
    DatabaseHandler databaseHandler;
    /**
     * Request code that ties the PIN check's result to onActivityResult; results under any other
     * code are ignored there.
     */
    private static final int REQUEST_CODE_CHECK = 100;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Has to run before setContentView, as window features cannot be requested once content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.infopage_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    /**
     * Called from onCreate after setContentView, since every row lookup below reads the inflated
     * layout.
     */
    public void init() {
        databaseHandler = new DatabaseHandler(this);
        // Try to load banner
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mrl_infopage_diary = (LinearLayout) findViewById(R.id.rl_infopage_diary);
        mrl_infopage_expense = (LinearLayout) findViewById(R.id.rl_infopage_expense);
        mrl_infopage_setting = (LinearLayout) findViewById(R.id.rl_infopage_setting);
        mrl_infopage_slambook = (LinearLayout) findViewById(R.id.rl_infopage_slambook);
        mrl_infopage_safepassword = (LinearLayout) findViewById(R.id.rl_infopage_safepassword);

        mrl_infopage_diary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent dairyintent = new Intent(InfoPage.this, DairyPager.class);
                startActivity(dairyintent);
            }
        });
        mrl_infopage_expense.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent expenseintent = new Intent(InfoPage.this, ExpenseList.class);
                startActivity(expenseintent);
            }
        });
        mrl_infopage_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingintent = new Intent(InfoPage.this, SettingsActivity.class);
                startActivity(settingintent);
            }
        });
        mrl_infopage_slambook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent slamintent = new Intent(InfoPage.this, SlamMainList.class);
                startActivity(slamintent);
            }
        });
        mrl_infopage_safepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty stored PIN means no safe password has been set up yet, so the setup
                // screen opens instead of the check.
                if (Preferences.getPreference(InfoPage.this, "safepasswordpin").equals("")) {
                    Intent safepasswordenable = new Intent(InfoPage.this, SafePasswordInfo.class);
                    startActivity(safepasswordenable);
                } else {
                    Intent safepasswordcheck = new Intent(InfoPage.this, SafeMstPswdPatternCheck.class);
                    // Passes the prompt text to the check screen under the extra key "message".
                    safepasswordcheck.putExtra("message", getString(R.string.materiallock_enter_passcode));
                    // Started for a result so a passed check can lead on to the password list in
                    // onActivityResult.
                    startActivityForResult(safepasswordcheck, REQUEST_CODE_CHECK);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as RESULT_CANCELED when the user backs out, leaves the user on
        // this menu.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CHECK:
                    // The list opens as a new screen on top of this menu.
                    Intent successintent = new Intent(this, SafePasswordList.class);
                    startActivity(successintent);
                    break;
            }
        }
    }
}
