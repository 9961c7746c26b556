/*
 * Lets the user change two account settings, the currency and the login password, each written
 * both to the database through DatabaseHandler and to the Preferences store. onCreate sets up the
 * window and then calls init, which looks up the views, fills the currency spinner from the
 * currency_codes array and wires the listeners. The user's row is always addressed by the "id"
 * preference, so that value must already be stored when this screen opens. The password change
 * runs in a dialog that changepassword_dialog builds fresh on each tap.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.Consts;
import com.quaviro.mydairy.global.Preferences;

public class SettingsActivity extends Activity {
    private static final String TAG = SettingsActivity.class.getName();
    ImageView mimg_settings_toolbar_backbtn;
    LinearLayout mll_settings_changepassword;
    BetterSpinner mbts_settings_currency;
    DatabaseHandler databaseHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.settings_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init() {
        databaseHandler = new DatabaseHandler(SettingsActivity.this);
        mimg_settings_toolbar_backbtn = (ImageView) findViewById(R.id.img_settings_toolbar_backbtn);
        mll_settings_changepassword = (LinearLayout) findViewById(R.id.ll_settings_changepassword);
        mbts_settings_currency = (BetterSpinner) findViewById(R.id.bts_settings_currency);

        // The spinner first shows the currency saved in preferences, so it matches what the last
        // selection stored.
        mbts_settings_currency.setText(Preferences.getPreference(SettingsActivity.this, "currency"));
        ArrayAdapter<String> currencyAdapter = new ArrayAdapter<String>(
                SettingsActivity.this, R.layout.view_spinner_item, R.id.tv_item, getResources().getStringArray(R.array.currency_codes));
        mbts_settings_currency.setAdapter(currencyAdapter);

        mbts_settings_currency.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String currency = parent.getItemAtPosition(position).toString();
                // The returned count is only logged, and the preference below is written whatever
                // its value.
                long update = databaseHandler.changecurrency(Preferences.getPreference(SettingsActivity.this, "id"), currency);
                Log.i(TAG, "update : " + update);
                Preferences.setPreference(SettingsActivity.this, "currency", currency);
            }
        });

        mll_settings_changepassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changepassword_dialog();
            }
        });
        mimg_settings_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Builds a new dialog on each call, so both fields start empty every time; views are looked up
     * only after setContentView and show.
     */
    public void changepassword_dialog() {
        final Dialog dialog_changepassword = new Dialog(SettingsActivity.this, R.style.TransparentProgressDialog);
        dialog_changepassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_changepassword.setContentView(R.layout.dialog_change_password);
        dialog_changepassword.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog_changepassword.getWindow().setLayout(Consts.width - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_changepassword.show();
        // The cancel flags are set right after show, so back presses and outside taps do not close
        // the dialog; only the Cancel button or a successful Done dismisses it.
        dialog_changepassword.setCancelable(false);
        dialog_changepassword.setCanceledOnTouchOutside(false);
        TextView txt_categoryheader = (TextView) dialog_changepassword.findViewById(R.id.txt_categoryheader);
        final EditText edt_old_psd = (EditText) dialog_changepassword.findViewById(R.id.edt_old_psd);
        final EditText edt_new_psd = (EditText) dialog_changepassword.findViewById(R.id.edt_new_psd);
        txt_categoryheader.setText("CHANGE LOGIN PASSWORD");
        final Button tv_cancel = (Button) dialog_changepassword.findViewById(R.id.tv_cancel);
        final Button tv_done = (Button) dialog_changepassword.findViewById(R.id.tv_done);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // The keyboard belongs to the dialog's window, so the token of the dialog's decor
                // view is used to hide it before dismissing.
                imm.hideSoftInputFromWindow(dialog_changepassword.getWindow().getDecorView().getWindowToken(), 0);
                dialog_changepassword.dismiss();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only the old password is required; an empty old field just moves focus to it and
                // nothing is sent. The new password goes through as typed.
                if (edt_old_psd.getText().toString().isEmpty()) {
                    edt_old_psd.requestFocus();
                    return;
                }
                // Both passwords go to changePassword for the user in the "id" preference. A
                // result of exactly 1 counts as success; any other value, 0 included, is reported
                // as an old-password mismatch and the dialog stays open so the user can retry.
                long update = databaseHandler.changePassword(Preferences.getPreference(SettingsActivity.this, "id"), "" + edt_old_psd.getText().toString(), "" + edt_new_psd.getText().toString());
                Log.i(TAG, "update : " + update);
                if (update == 1) {
                    Toast.makeText(SettingsActivity.this, "New Password Update", Toast.LENGTH_LONG).show();
                    // The saved password in preferences is replaced only when one is already
                    // stored; when it is empty it stays empty, so nothing new is saved locally.
                    if (!Preferences.getPreference(SettingsActivity.this, "password").isEmpty()) {
                        Preferences.setPreference(SettingsActivity.this, "password", edt_new_psd.getText().toString());
                    }
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dialog_changepassword.getWindow().getDecorView().getWindowToken(), 0);
                    dialog_changepassword.dismiss();
                } else {
                    Toast.makeText(SettingsActivity.this, "Old Password Not Match", Toast.LENGTH_LONG).show();
                }
            }
        });
    }
}
