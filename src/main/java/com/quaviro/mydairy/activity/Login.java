/*
 * Signs a user into the diary by checking the typed name and password against every stored user
 * record. On a match it writes that user's id, pins, currency and the storage directory into
 * preferences, then opens InfoPage. Saved credentials prefill the form when the screen is created.
 * A forgot-password dialog uses one submit button for two stages. First it finds the user by name
 * and shows that user's security question, then it compares the typed answer and on a match posts
 * a notification through generateNotification. The shared forgotflag field tells the submit
 * handler which stage it is in.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.UserdetailDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.Consts;
import com.quaviro.mydairy.global.Preferences;

import java.util.ArrayList;

public class Login extends Activity {
    private static final String TAG = Login.class.getName();
    TextView chk_login_forgot_password;
    RelativeLayout mtxt_login_signup, mbtn_login;
    EditText medt_login_username, medt_login_password;
    CheckBox mchk_login_remember_password;
    DatabaseHandler databaseHandler;
    /**
     * Filled from the matched record and saved to preferences on success. The login loop
     * overwrites username and password with each record it inspects, so after a failed search they
     * hold the last record's values.
     */
    String username, password,currency;
    /**
     * loginflag turns true only inside the match loop and is cleared in onCreate and onRestart.
     * forgotflag is true from a successful name lookup in the dialog until either cancel or a
     * correct answer.
     */
    boolean loginflag, forgotflag;
    String id,slampin,safepasswordpin;

    ArrayList<UserdetailDataset> userdetailDatasets = new ArrayList<>();
    ArrayList<UserdetailDataset> userdetailDatasetsforgot = new ArrayList<>();
    /**
     * Record chosen by the dialog's name lookup. Its question is shown and its answer is checked
     * on a later submit.
     */
    UserdetailDataset userdetailDatasetforgot;
    RippleView rip_login, rip_login_signup;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userdetailDatasetforgot = new UserdetailDataset();
        // Cleared here and again in onRestart so that returning to this screen starts with no
        // earlier match.
        id = username = password = "";
        loginflag = false;
        forgotflag = false;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.login_activity);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must run before any dialog opens, because the forgot-password dialog takes its width
        // from Consts.width.
        getWidhtHeight();
        init();
    }

    /**
     * Stores the screen size in pixels in the shared Consts fields. For example, a 1080 by 1920
     * display gives width 1080, so the forgot-password dialog becomes 1030 px wide.
     */
    private void getWidhtHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        Consts.height = displaymetrics.heightPixels;
        Consts.width = displaymetrics.widthPixels;
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // forgotflag is not reset here; only the dialog's cancel and success paths clear it.
        id = username = password = "";
        loginflag = false;
    }

    public void init() {
        databaseHandler = new DatabaseHandler(this);
        medt_login_username = (EditText) findViewById(R.id.edt_login_username);
        medt_login_password = (EditText) findViewById(R.id.edt_login_password);
        mtxt_login_signup = (RelativeLayout) findViewById(R.id.txt_login_signup);
        mchk_login_remember_password = (CheckBox) findViewById(R.id.chk_login_remember_password);
        chk_login_forgot_password = (TextView) findViewById(R.id.chk_login_forgot_password);
        mbtn_login = (RelativeLayout) findViewById(R.id.btn_login);
        rip_login_signup = (RippleView) findViewById(R.id.rip_login_signup);
        rip_login = (RippleView) findViewById(R.id.rip_login);

        // A non-empty saved password means remember was ticked on an earlier login, because a
        // successful login writes an empty password unless the box is checked.
        if (!Preferences.getPreference(this, "password").isEmpty()) {
            medt_login_username.setText(Preferences.getPreference(this, "username"));
            medt_login_password.setText(Preferences.getPreference(this, "password"));
            mchk_login_remember_password.setChecked(true);
        }

        rip_login_signup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent signIntent = new Intent(Login.this, Sigup.class);
                startActivity(signIntent);
            }
        });

        rip_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptiness is judged after trimming, but the match below compares the untrimmed
                // text. A name typed with a trailing space therefore passes this check and then
                // finds no user.
                if (medt_login_username.getText().toString().trim().length() == 0) {
                    Toast.makeText(Login.this, "Please enter User Name", Toast.LENGTH_LONG).show();
                    medt_login_username.requestFocus();
                } else if (medt_login_password.getText().toString().trim().length() == 0) {
                    Toast.makeText(Login.this, "Please enter Password", Toast.LENGTH_LONG).show();
                    medt_login_password.requestFocus();
                } else {
                    // Loads every user and scans them in order. The first record whose name and
                    // password both equal the typed text exactly, case-sensitive, wins, and the
                    // loop stops there.
                    userdetailDatasets = databaseHandler.get_all_user();
                    Log.i(TAG, "userdetailDatasets=-------" + userdetailDatasets);
                    for (int i = 0; i < userdetailDatasets.size(); i++) {
                        UserdetailDataset userdetailDataset = userdetailDatasets.get(i);
                        username = userdetailDataset.getUsername();
                        password = userdetailDataset.getPassword();

                        if (username.equals(medt_login_username.getText().toString())) {

                            if (password.equals(medt_login_password.getText().toString())) {
                                id = userdetailDataset.getId();
                                slampin = userdetailDataset.getSlampin();
                                safepasswordpin = userdetailDataset.getSafepasswordpin();
                                currency = userdetailDataset.getCurrency();
                                loginflag = true;
                                break;
                            }
                        }
                    }
                    if (!loginflag) {
                        Toast.makeText(Login.this, "Username or password is not correct", Toast.LENGTH_LONG).show();
                    } else {
                        Preferences.setPreference(Login.this, "id", id);
                        Preferences.setPreference(Login.this, "slampin", slampin);
                        Preferences.setPreference(Login.this, "safepasswordpin", safepasswordpin);
                        // Saves the external storage root as a string for later screens to read.
                        Preferences.setPreference(Login.this, "directory", Environment.getExternalStorageDirectory() + "");
                        Preferences.setPreference(Login.this, "currency", currency);

                        Preferences.setPreference(Login.this, "username", medt_login_username.getText().toString());
                        // Blanked first and rewritten only when remember is ticked, so unticking
                        // the box wipes a previously saved password on this login.
                        Preferences.setPreference(Login.this, "password", "");
                        Log.i(TAG, "id" + id);
                        Log.i(TAG, "username" + username);

                        if (mchk_login_remember_password.isChecked()) {
                            Preferences.setPreference(Login.this, "password", medt_login_password.getText().toString());
                        }
                        Intent loginIntent = new Intent(Login.this, InfoPage.class);
                        // finish removes Login from the back stack, so Back from InfoPage does not
                        // return to this form.
                        finish();
                        startActivity(loginIntent);
                    }
                }
            }
        });

        chk_login_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog_forgot = new Dialog(Login.this, R.style.TransparentProgressDialog);
                dialog_forgot.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog_forgot.setContentView(R.layout.forgot_password_dialog);
                // Width is the screen width less 50 px, using the value stored by getWidhtHeight;
                // the height wraps the content.
                dialog_forgot.getWindow().setLayout(Consts.width - 50, LinearLayout.LayoutParams.WRAP_CONTENT);
                dialog_forgot.show();
                // Back and outside touches cannot close the dialog. Cancel and a correct answer
                // are the only ways out, and both clear forgotflag.
                dialog_forgot.setCancelable(false);
                dialog_forgot.setCanceledOnTouchOutside(false);

                final EditText edt_forgotpassword_username = (EditText) dialog_forgot.findViewById(R.id.edt_forgotpassword_username);
                final EditText edt_forgotpassword_answer = (EditText) dialog_forgot.findViewById(R.id.edt_forgotpassword_answer);
                final TextView edt_forgotpassword_question = (TextView) dialog_forgot.findViewById(R.id.edt_forgotpassword_question);
                final LinearLayout ll_forgotpassword_question = (LinearLayout) dialog_forgot.findViewById(R.id.ll_forgotpassword_question);
                final LinearLayout ll_forgotpassword_answer = (LinearLayout) dialog_forgot.findViewById(R.id.ll_forgotpassword_answer);

                // The question and answer rows start hidden and appear only after the name is
                // found.
                ll_forgotpassword_question.setVisibility(View.GONE);
                ll_forgotpassword_answer.setVisibility(View.GONE);

                edt_forgotpassword_username.setEnabled(true);
                edt_forgotpassword_username.setBackground(getResources().getDrawable(R.drawable.rectangle_sky_border));
                Button tv_forgotpassword_submit = (Button) dialog_forgot.findViewById(R.id.tv_forgotpassword_submit);
                Button tv_forgotpassword_cancel = (Button) dialog_forgot.findViewById(R.id.tv_forgotpassword_cancel);


                tv_forgotpassword_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        forgotflag = false;
                        dialog_forgot.dismiss();
                    }
                });

                tv_forgotpassword_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Stage one runs only while no user is selected. Once forgotflag is set,
                        // later clicks go straight to the answer check.
                        if (!forgotflag) {
                            if (!edt_forgotpassword_username.getText().toString().isEmpty()) {

                                userdetailDatasetsforgot = databaseHandler.get_all_user();
                                Log.i(TAG, "userdetailDatasetsforgot=-------" + userdetailDatasetsforgot);

                                for (int i = 0; i < userdetailDatasetsforgot.size(); i++) {
                                    UserdetailDataset userdetailDataset = userdetailDatasetsforgot.get(i);
                                    // Exact, case-sensitive comparison. The empty check above does
                                    // not trim, so a name made of spaces still reaches this scan.
                                    if (userdetailDataset.getUsername().equals(edt_forgotpassword_username.getText().toString())) {
                                        userdetailDatasetforgot = userdetailDataset;
                                        forgotflag = true;
                                        break;
                                    }

                                }
                                if (forgotflag) {
                                    ll_forgotpassword_question.setVisibility(View.VISIBLE);
                                    ll_forgotpassword_answer.setVisibility(View.VISIBLE);
                                    // Locks the name field so the question shown stays tied to the
                                    // selected record.
                                    edt_forgotpassword_username.setEnabled(false);
                                    edt_forgotpassword_username.setBackgroundResource(android.R.color.transparent);
                                    edt_forgotpassword_question.setText("" + userdetailDatasetforgot.getSec_question());
                                } else {
                                    Toast.makeText(Login.this, "User name is incorrect", Toast.LENGTH_LONG).show();
                                }


                            } else {
                                Toast.makeText(Login.this, "Enter user name", Toast.LENGTH_LONG).show();
                                edt_forgotpassword_username.requestFocus();
                            }
                        }
                        // This also runs on the same click as a successful lookup. The answer
                        // field was hidden until then and is normally empty, so that click ends
                        // with the Enter answer toast and the user answers on the next click.
                        if (forgotflag) {
                            if (edt_forgotpassword_answer.getText().toString().isEmpty()) {
                                Toast.makeText(Login.this, "Enter answer", Toast.LENGTH_LONG).show();
                                edt_forgotpassword_answer.requestFocus();
                            } else {
                                // The answer is compared exactly, case-sensitive, with the stored
                                // one.
                                if (userdetailDatasetforgot.getSec_answer().equals(edt_forgotpassword_answer.getText().toString())) {
                                    generateNotification(Login.this, "Password of " + userdetailDatasetforgot.getUsername() + " is:" + userdetailDatasetforgot.getPassword());
                                    forgotflag = false;
                                    dialog_forgot.dismiss();
                                } else {
                                    Toast.makeText(Login.this, "Enter Valid Answer", Toast.LENGTH_LONG).show();
                                }
                            }
                        }
                    }
                });
            }
        });
    }

    /**
     * Posts a notification with the given text. Tapping it reopens Login, and auto-cancel removes
     * it once tapped.
     */
    public void generateNotification(Context context, String str) {
        Intent intent = new Intent(this, Login.class);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder b = new NotificationCompat.Builder(context);

        b.setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_ALL)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(R.drawable.app_icon)
                .setTicker("My Diary")
                .setContentTitle("My Diary")
                .setContentText(str)
                .setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_LIGHTS)
                .setContentIntent(contentIntent)
                .setContentInfo("Info")
                .setVisibility(NotificationCompat.VISIBILITY_SECRET);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        // Uses the fixed id 1, so each new notification replaces any earlier one from here that is
        // still showing.
        notificationManager.notify(1, b.build());
    }
}
