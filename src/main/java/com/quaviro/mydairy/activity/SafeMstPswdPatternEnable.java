/*
 * Sets a new safe-password pattern by asking for it twice. The first instance, launched with count
 * 1, saves the drawn pattern to the tempsafepattern preference and starts a second copy of itself
 * with count 2 for a result. That copy compares its own pattern with the saved one. On a match it
 * writes the new pattern to the database for the current id and to the safepasswordpin preference,
 * and both instances then finish with RESULT_OK by way of onActivityResult. A mismatch shakes the
 * layout and lets the user draw again.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.MaterialLock.MaterialLockView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.util.List;

public class SafeMstPswdPatternEnable extends Activity {

    private MaterialLockView materialLockView;
    TextView txt_material_lock_text;
    private String CorrectPattern = "";
    /**
     * 1 means the first entry and 2 the confirmation. When the extra is missing it is 0, which
     * takes the confirmation branch.
     */
    int count = 0;
    private static final int REQUEST_CODE_RE_ENABLE = 12;
    DatabaseHandler databaseHandler;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_lock);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(SafeMstPswdPatternEnable.this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        materialLockView = (MaterialLockView) findViewById(R.id.pattern);
        databaseHandler = new DatabaseHandler(this);
        txt_material_lock_text = (TextView) findViewById(R.id.txt_material_lock_text);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String message = extras.getString("message");
            if (message != null) {
                txt_material_lock_text.setText(message);
            }
            // getInt returns 0 when there is no count extra.
            count = extras.getInt("count");
        }

        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {

                // Holds the last drawn pattern, which onPinLockInserted compares and
                // authenticationSucceeded stores.
                CorrectPattern = SimplePattern;
                onPinLockInserted();
                super.onPatternDetected(pattern, SimplePattern);
            }
        });
    }

    protected void onPinLockInserted() {
        if (count == 1) {
            Preferences.setPreference(this, "tempsafepattern", CorrectPattern);
            Intent intent = new Intent(this, SafeMstPswdPatternEnable.class);
            intent.putExtra("message", getString(R.string.materiallock_re_enter_passcode));
            intent.putExtra("count", 2);
            // This instance waits for the confirmation copy; the temp preference carries the first
            // pattern across.
            startActivityForResult(intent, REQUEST_CODE_RE_ENABLE);
        } else {
            // Confirmation step: the first pattern is read back from the preference, because it
            // was drawn in the other instance.
            String tempPin = Preferences.getPreference(this, "tempsafepattern");
            if (tempPin.equals(CorrectPattern)) {
                // The temp value is removed only on a match, so every retry compares against the
                // same first pattern.
                Preferences.removePreference(this, "tempsafepattern");
                materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                authenticationSucceeded();
            } else {
                materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                authenticationFailed();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the confirmation copy closes this one. If the user backs out
        // there, this first screen stays open, and drawing again saves a new first pattern.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_RE_ENABLE:
                    setResult(RESULT_OK);
                    finish();
                    break;
            }
        }
    }

    protected void authenticationFailed() {
        Thread shake = new Thread() {
            public void run() {
                Animation shake = AnimationUtils.loadAnimation(SafeMstPswdPatternEnable.this, R.anim.shake);
                findViewById(R.id.AppUnlockLinearLayout2).startAnimation(shake);
                showPasswordError();
            }
        };
        runOnUiThread(shake);
    }

    protected void showPasswordError() {
        Toast toast = Toast
                .makeText(
                        this,
                        getString(R.string.materiallock_wrong_passcode),
                        Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 30);
        toast.show();
    }

    protected void authenticationSucceeded() {
        // Passes the user id and the current pin from preferences along with the new pattern. The
        // preference is updated afterwards so that later checks use the new value.
        databaseHandler.changeSafePasswordPin(Preferences.getPreference(this, "id"), Preferences.getPreference(this, "safepasswordpin"), CorrectPattern);
        Preferences.setPreference(this, "safepasswordpin", CorrectPattern);
        setResult(RESULT_OK);
        finish();
    }
}
