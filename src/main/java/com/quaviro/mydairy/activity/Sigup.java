/*
 * Collects new-account details from a form, checks them field by field, and stores a user record
 * through DatabaseHandler unless the user name is already taken. A tap on the signup button runs
 * the checks in a fixed order and stops at the first failure, showing a toast and focusing that
 * field. When every check passes, all stored users are loaded and scanned for the same name. If
 * none matches, the record is inserted, a notification announces the new account and the screen
 * closes. The back image simply closes the screen.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.UserdetailDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;

import java.util.ArrayList;

public class Sigup extends Activity {
    /**
     * Holds the latest result of get_all_user; it is reloaded on each fully valid submit, so the
     * initial empty list is only a starting value.
     */
    ArrayList<UserdetailDataset> userdetailDatasets = new ArrayList<>();
    private static final String TAG = Sigup.class.getName();
    ImageView mimg_signup_toolbar_backbtn;
    EditText medt_signup_username, medt_signup_email, medt_signup_phone, medt_signup_address, medt_signup_password, edt_signup_secquestion, edt_signup_secanswer;
    Button mbtn_signup;
    DatabaseHandler databaseHandler;
    /**
     * Set when the entered user name matches a stored one; read right after the scan to decide
     * whether to insert.
     */
    boolean flag = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.signup_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init(){
        // Created before any listener is attached, since the submit path is the only user of the
        // handler and needs it ready.
        databaseHandler = new DatabaseHandler(Sigup.this);
        medt_signup_username = (EditText) findViewById(R.id.edt_signup_username);
        medt_signup_email = (EditText) findViewById(R.id.edt_signup_email);
        medt_signup_phone = (EditText) findViewById(R.id.edt_signup_phone);
        medt_signup_address = (EditText) findViewById(R.id.edt_signup_address);
        medt_signup_password = (EditText) findViewById(R.id.edt_signup_password);
        edt_signup_secquestion = (EditText) findViewById(R.id.edt_signup_secquestion);
        edt_signup_secanswer = (EditText) findViewById(R.id.edt_signup_secanswer);
        mbtn_signup = (Button) findViewById(R.id.btn_signup);
        mimg_signup_toolbar_backbtn = (ImageView) findViewById(R.id.img_signup_toolbar_backbtn);

        mimg_signup_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mbtn_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run top to bottom and stop at the first failure, so only one problem is
                // reported per tap. Emptiness is judged on trimmed text, so a field holding only
                // spaces counts as empty.
                if (medt_signup_username.getText().toString().trim().length()==0){
                    Toast.makeText(Sigup.this,"Please enter User Name",Toast.LENGTH_LONG).show();
                    medt_signup_username.requestFocus();
                }else if (medt_signup_email.getText().toString().trim().length()==0){
                    Toast.makeText(Sigup.this,"Please enter Email",Toast.LENGTH_LONG).show();
                    medt_signup_email.requestFocus();
                }else if (!CommonUtils.isEmailValid(medt_signup_email.getText().toString().trim())){
                    Toast.makeText(Sigup.this,"Please enter valid  Email id",Toast.LENGTH_LONG).show();
                    medt_signup_email.requestFocus();
                }else if (medt_signup_phone.getText().toString().trim().length()==0){
                    Toast.makeText(Sigup.this,"Please enter Phone",Toast.LENGTH_LONG).show();
                    medt_signup_phone.requestFocus();
                }else if (medt_signup_phone.getText().toString().trim().length()<10){
                    Toast.makeText(Sigup.this,"Please enter Valid Phone",Toast.LENGTH_LONG).show();
                    medt_signup_phone.requestFocus();
                }else if (medt_signup_address.getText().toString().trim().length()==0){
                    Toast.makeText(Sigup.this,"Please enter Address",Toast.LENGTH_LONG).show();
                    medt_signup_address.requestFocus();
                }else if (medt_signup_password.getText().toString().trim().length()==0){
                    Toast.makeText(Sigup.this,"Please enter Password",Toast.LENGTH_LONG).show();
                    medt_signup_password.requestFocus();
                }else if (edt_signup_secquestion.getText().toString().trim().length()==0){
                    Toast.makeText(Sigup.this,"Please enter Security Question",Toast.LENGTH_LONG).show();
                    edt_signup_secquestion.requestFocus();
                }else if (edt_signup_secanswer.getText().toString().trim().length()==0){
                    Toast.makeText(Sigup.this,"Please enter Security Answer",Toast.LENGTH_LONG).show();
                    edt_signup_secanswer.requestFocus();
                }else {
                    // Reset before the scan so a duplicate found on an earlier tap doesn't block
                    // this attempt after the name is changed.
                    flag = false;
                    CommonUtils.hideKeyboard(Sigup.this);
                    UserdetailDataset user = new UserdetailDataset();
                    // Values are stored as the raw field text, untrimmed, unlike the text the
                    // checks above looked at.
                    user.setUsername(medt_signup_username.getText().toString());
                    user.setEmail(medt_signup_email.getText().toString());
                    user.setPhone(medt_signup_phone.getText().toString());
                    user.setAddress(medt_signup_address.getText().toString());
                    user.setPassword(medt_signup_password.getText().toString());
                    // Both pins start empty and the currency starts as INR for every account
                    // created here.
                    user.setSlampin("");
                    user.setSafepasswordpin("");
                    user.setSec_question(edt_signup_secquestion.getText().toString());
                    user.setSec_answer(edt_signup_secanswer.getText().toString());
                    user.setCurrency("INR");

                    // Loads every stored user so the name can be checked in memory; the loop below
                    // is linear in the number of users.
                    userdetailDatasets = databaseHandler.get_all_user();
                    Log.i(TAG,"userdetailDatasets=-------"+userdetailDatasets);

                    for (int i = 0; i< userdetailDatasets.size(); i++ ) {
                        // String.equals on the untrimmed field text makes the match exact and
                        // case-sensitive, so "Sam" and "sam" count as different names; the first
                        // match stops the scan.
                        if (userdetailDatasets.get(i).getUsername().equals(medt_signup_username.getText().toString())) {
                            Toast.makeText(Sigup.this,"User name is already exist",Toast.LENGTH_LONG).show();
                            flag = true;
                            break;
                        }
                    }
                    if (!flag){
                        // Reached only when no stored name matched; after the insert the list is
                        // reloaded just for logging, and finish closes the screen.
                        databaseHandler.add_user(user);
                        generateNotification(Sigup.this, "Account of " + user.getUsername() + " is created");
                        userdetailDatasets = databaseHandler.get_all_user();
                        Log.i(TAG,"userdetailDatasets=-------"+userdetailDatasets);
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Posts a notification carrying the given message; tapping it opens this signup screen again
     * through the pending intent.
     */
    public void generateNotification(Context context, String message) {
        Intent notificationIntent = new Intent(this,Sigup.class);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses any matching pending intent and updates
        // its extras rather than creating a second one.
        PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);
        b.setAutoCancel(true).setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.app_icon)
                .setTicker("My Diary").setContentTitle("My Diary")
                .setContentText(message).setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(intent)
                .setContentInfo("Info");

        // The public version carries only the icon and title, so under VISIBILITY_PRIVATE a secure
        // lock screen hides the message containing the user name.
        NotificationCompat.Builder publicBuilder = new NotificationCompat.Builder(context);
        publicBuilder.setAutoCancel(true).setSmallIcon(R.drawable.app_icon)
                .setContentTitle("My Diary")
                .setContentIntent(intent);
        b.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
                .setPublicVersion(publicBuilder.build());

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed id 1 means each new notification replaces the earlier one posted with that id
        // instead of stacking.
        notificationManager.notify(1, b.build());
    }
}
