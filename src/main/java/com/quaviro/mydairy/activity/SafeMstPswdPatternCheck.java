/*
 * Asks for the stored safe-password pattern and returns RESULT_OK to the caller when the drawn
 * pattern matches it. The expected value comes from the safepasswordpin preference in onCreate and
 * is compared with the string form the lock view reports. A mismatch shakes the layout and shows a
 * toast, leaving the screen open for another try. An optional message extra replaces the prompt
 * text, and a banner ad loads only when the network is available.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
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
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.util.List;

public class SafeMstPswdPatternCheck extends Activity {

    private MaterialLockView materialLockView;
    TextView txt_material_lock_text;
    private String CorrectPattern = "";

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.material_lock);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Any exception from ad loading is caught and printed, so a failed ad does not stop the
        // lock screen from being set up.
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(SafeMstPswdPatternCheck.this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        materialLockView = (MaterialLockView) findViewById(R.id.pattern);
        txt_material_lock_text = (TextView) findViewById(R.id.txt_material_lock_text);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String message = extras.getString("message");
            if (message != null) {
                txt_material_lock_text.setText(message);
            }
        }

        // Read once, so a change to the preference while this screen is open is not seen.
        CorrectPattern = Preferences.getPreference(this, "safepasswordpin");
        materialLockView.setOnPatternListener(new MaterialLockView.OnPatternListener() {
            @Override
            public void onPatternDetected(List<MaterialLockView.Cell> pattern, String SimplePattern) {

                if (SimplePattern.equals(CorrectPattern)) {

                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Correct);
                    authenticationSucceeded();
                } else {
                    materialLockView.setDisplayMode(MaterialLockView.DisplayMode.Wrong);
                    authenticationFailed();
                }

                super.onPatternDetected(pattern, SimplePattern);
            }
        });
    }

    /**
     * Only success sets a result. Leaving with Back keeps the default cancelled result, so the
     * caller can tell the two cases apart.
     */
    protected void authenticationSucceeded() {
        setResult(RESULT_OK);
        finish();
    }

    protected void authenticationFailed() {
        // The Thread object is used only as a Runnable. runOnUiThread runs its run method on the
        // UI thread and the thread is never started, so the animation and toast happen there.
        Thread shake = new Thread() {
            public void run() {
                Animation shake = AnimationUtils.loadAnimation(SafeMstPswdPatternCheck.this, R.anim.shake);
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
}
