/*
 * Second step of adding a slam-book friend: it gathers contact details and free-text answers,
 * checks the required ones, then saves everything locally and moves on to SlamAddThird. onCreate
 * calls init, which binds the views and wires the listeners; the add button runs validation, then
 * confirmnext shows a dialog, and only its YES button calls insert. insert builds the friend
 * record from Preferences values ("id", "friendname", "friendgender") plus this form, saves it
 * through DatabaseHandler, reads back the new friend id and stores it under the "friendid"
 * preference. It then saves one answer row per form field, keyed by that id.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SlamAnswerDataset;
import com.quaviro.mydairy.dataset.SlamFriendDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class SlamAddSecond extends Activity {

    /**
     * Tag for the Log.i calls in insert, so saved records can be traced in logcat.
     */
    private static final String TAG = SlamAddSecond.class.getName();
    Toolbar toolbar_slamaddsec_actionbar;
    ImageView img_slamaddsec_toolbar_backbtn;
    TextView toolbar_slamaddsec_exit;
    TextView txt_slamaddsec_add;
    /**
     * Created in init and read only when the birthdate picker opens, so the dialog starts on the
     * date and time init ran.
     */
    Calendar calendar;

    EditText edt_addslamsec_location;
    TextView edt_addslamsec_birthdate;
    EditText edt_addslamsec_email;
    EditText edt_addslamsec_phone;
    EditText edt_addslamsec_emoments;
    EditText edt_addslamsec_mmoments;
    EditText edt_addslamsec_leave;
    EditText edt_addslamsec_comfy;
    EditText edt_addslamsec_vehicle;
    EditText edt_addslamsec_dream;
    EditText edt_addslamsec_actor;
    EditText edt_addslamsec_song;
    EditText edt_addslamsec_movie;
    EditText edt_addslamsec_vacation;
    /**
     * Sun-sign picker; insert saves its hint and text as an answer row, and no check requires a
     * selection.
     */
    BetterSpinner bts_addslamsec_sunsign;
    SlamFriendDataset slamFriendDataset;
    /**
     * Replaced by insert with the full friend list for the current user; only its last entry is
     * used.
     */
    ArrayList<SlamFriendDataset> slamFriendDatasets=new ArrayList<>();
    /**
     * Filled by insert after all answers are saved, and used only for logging.
     */
    ArrayList<SlamAnswerDataset> slamAnswerDatasets=new ArrayList<>();
    SlamAnswerDataset slamAnswerDataset;
    DatabaseHandler databaseHandler;
    /**
     * Split on commas in init into twelve entries for the sun-sign adapter.
     */
    String sunsign = "Aries,Taurus,Gemini,Cancer,Leo,Virgo,Libra,Scorpius,Sagittarius,Capricornus,Aquarius,Pisces";
    String[] snStrings;
    /**
     * Id of the friend record insert just created, copied into every answer row saved afterwards.
     */
    String friendid = "";
    /**
     * Set to true in insert just before the answer rows are written.
     */
    boolean insertflag = false;



    /**
     * Builds the screen and hands all view setup to init, so init must run after setContentView or
     * every findViewById would return null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws when content
        // is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.slam_add_secondpage);
        // Keeps the soft keyboard closed when the screen opens, even though an EditText may have
        // focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();

    }


    /**
     * Binds every view, fills the sun-sign spinner and attaches the back, exit, birthdate and add
     * listeners. Nothing is saved here; saving starts only from the add button through
     * confirmnext.
     */
    public void init() {
        calendar = Calendar.getInstance();
        // Ad setup is wrapped on its own, so an ad failure only prints a stack trace and the rest
        // of init still runs.
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            // Ads are only requested when a network connection is available.
            if (CommonUtils.isNetAvaiable(SlamAddSecond.this)) {
                AdRequest adRequest = new AdRequest.Builder()
                        .build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        // One handler serves this whole screen; insert uses it for all friend and answer writes.
        databaseHandler = new DatabaseHandler(SlamAddSecond.this);
        snStrings = sunsign.split(",");

        toolbar_slamaddsec_actionbar = (Toolbar) findViewById(R.id.toolbar_slamaddsec_actionbar);
        img_slamaddsec_toolbar_backbtn = (ImageView) findViewById(R.id.img_slamaddsec_toolbar_backbtn);
        edt_addslamsec_location = (EditText) findViewById(R.id.edt_addslamsec_location);
        edt_addslamsec_birthdate = (TextView) findViewById(R.id.edt_addslamsec_birthdate);
        edt_addslamsec_email = (EditText) findViewById(R.id.edt_addslamsec_email);
        edt_addslamsec_phone = (EditText) findViewById(R.id.edt_addslamsec_phone);
        edt_addslamsec_emoments = (EditText) findViewById(R.id.edt_addslamsec_emoments);
        edt_addslamsec_mmoments = (EditText) findViewById(R.id.edt_addslamsec_mmoments);
        edt_addslamsec_leave = (EditText) findViewById(R.id.edt_addslamsec_leave);
        edt_addslamsec_comfy = (EditText) findViewById(R.id.edt_addslamsec_comfy);
        edt_addslamsec_vehicle = (EditText) findViewById(R.id.edt_addslamsec_vehicle);
        edt_addslamsec_dream = (EditText) findViewById(R.id.edt_addslamsec_dream);
        edt_addslamsec_actor = (EditText) findViewById(R.id.edt_addslamsec_actor);
        edt_addslamsec_song = (EditText) findViewById(R.id.edt_addslamsec_song);
        edt_addslamsec_movie = (EditText) findViewById(R.id.edt_addslamsec_movie);
        edt_addslamsec_vacation = (EditText) findViewById(R.id.edt_addslamsec_vacation);
        txt_slamaddsec_add = (TextView) findViewById(R.id.txt_slamaddsec_add);
        toolbar_slamaddsec_exit = (TextView) findViewById(R.id.toolbar_slamaddsec_exit);
        // The back arrow and the exit text both just finish this activity, dropping whatever was
        // typed.
        img_slamaddsec_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlamAddSecond.this.finish();
            }
        });
        toolbar_slamaddsec_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SlamAddSecond.this.finish();
            }
        });
        bts_addslamsec_sunsign = (BetterSpinner) findViewById(R.id.bts_addslamsec_sunsign);
        // Each sun-sign string is shown in the tv_item TextView of view_spinner_item.
        ArrayAdapter<String> sunsignAdapter = new ArrayAdapter<String>(
                SlamAddSecond.this, R.layout.view_spinner_item, R.id.tv_item, snStrings);
        bts_addslamsec_sunsign.setAdapter(sunsignAdapter);

        // The birthdate field is a TextView and can't be typed into, so tapping it opens a date
        // picker. Whatever the picker returns is the only way the field gets text.
        edt_addslamsec_birthdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DatePickerDialog datePickerDialog = new DatePickerDialog(SlamAddSecond.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month;
                        String day;

                        // The picker gives a zero-based month index, so one is added before it
                        // goes into the string.
                        if (monthOfYear < 10) {
                            month = "0" + (monthOfYear + 1);
                        } else {
                            month = "" + (monthOfYear + 1);
                        }

                        // Days below ten get a leading zero, so day 5 becomes "05" and day 12
                        // stays "12".
                        if (dayOfMonth < 10) {
                            day = "0" + dayOfMonth;
                        } else {
                            day = "" + dayOfMonth;
                        }
                        // The picked date is assembled as year-month-day and passed through
                        // covertdateformat; its result is what the field shows and what
                        // covertdateformat2, 3 and 4 later parse.
                        edt_addslamsec_birthdate.setText(covertdateformat(year + "-" + month + "-" + day));
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();

            }
        });
        // Checks run in a fixed order and stop at the first failure: location, birthdate, phone
        // present, phone at least ten characters, email present, email valid per CommonUtils. Each
        // failure shows a long toast and focuses that field. Only when every check passes does
        // confirmnext run. For example, a 9-character phone stops at the "Valid Phone" check even
        // if the email is also empty. The remaining free-text fields and the sun sign are
        // optional.
        txt_slamaddsec_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(edt_addslamsec_location.getText().toString().trim().length()==0){
                    Toast.makeText(SlamAddSecond.this,"Please enter address",Toast.LENGTH_LONG).show();
                    edt_addslamsec_location.requestFocus();
                }else if(edt_addslamsec_birthdate.getText().toString().trim().length()==0){
                    Toast.makeText(SlamAddSecond.this,"Please enter birthdate",Toast.LENGTH_LONG).show();
                    edt_addslamsec_birthdate.requestFocus();
                }else if(edt_addslamsec_phone.getText().toString().trim().length()==0){
                    Toast.makeText(SlamAddSecond.this,"Please enter Phone",Toast.LENGTH_LONG).show();
                    edt_addslamsec_phone.requestFocus();
                }else if(edt_addslamsec_phone.getText().toString().trim().length()<10){
                    Toast.makeText(SlamAddSecond.this,"Please enter Valid Phone",Toast.LENGTH_LONG).show();
                    edt_addslamsec_phone.requestFocus();
                }else if(edt_addslamsec_email.getText().toString().trim().length()==0){
                    Toast.makeText(SlamAddSecond.this,"Please enter Email",Toast.LENGTH_LONG).show();
                    edt_addslamsec_email.requestFocus();
                }else if(!CommonUtils.isEmailValid(edt_addslamsec_email.getText().toString().trim())){
                    Toast.makeText(SlamAddSecond.this,"Please enter valid Email",Toast.LENGTH_LONG).show();
                    edt_addslamsec_email.requestFocus();
                }else {
                    confirmnext();
                }

            }
        });


    }


    /**
     * Asks the user to confirm before anything is written. YES calls insert; NO only dismisses the
     * dialog, so the form keeps its values and can be edited and submitted again.
     */
    public void confirmnext() {

        AlertDialog.Builder builder = new AlertDialog.Builder
                (SlamAddSecond.this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(R.string.confirm_next);
        // Turning off cancel and outside-touch finishing means the dialog can only close through
        // YES or NO.
        builder.setCancelable(false);
        SlamAddSecond.this.setFinishOnTouchOutside(false);
        builder.setPositiveButton("YES",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        insert();
                    }
                });

        builder.setNegativeButton("NO",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {

                        dialog.dismiss();
                    }
                });

        builder.show();
    }

    /**
     * Saves the friend row first, then the answer rows that point at it. The friend id is not
     * returned by add_slamfriend; it is recovered by listing the current user's friends and taking
     * the last entry. So this code relies on that list ending with the row just added. The image
     * is left empty here.
     */
    public void insert() {


        slamFriendDataset = new SlamFriendDataset();
        slamFriendDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
        slamFriendDataset.setName(Preferences.getPreference(SlamAddSecond.this, "friendname"));
        slamFriendDataset.setGender(Preferences.getPreference(SlamAddSecond.this, "friendgender"));
        slamFriendDataset.setImage("");
        slamFriendDataset.setPhone(edt_addslamsec_phone.getText().toString());
        slamFriendDataset.setMail(edt_addslamsec_email.getText().toString());
        // The same displayed birthdate string goes through three converters, whose results go to
        // the birthdate, birthmonthdate and birthmonth fields. Each converter parses it with the
        // display pattern, so the field must hold text produced by covertdateformat.
        slamFriendDataset.setBirthdate(covertdateformat2(edt_addslamsec_birthdate.getText().toString()));
        slamFriendDataset.setBirthmonthdate(covertdateformat3(edt_addslamsec_birthdate.getText().toString()));
        slamFriendDataset.setBirthmonth(covertdateformat4(edt_addslamsec_birthdate.getText().toString()));
        Log.i(TAG, "setBirthmonthdate=-------"+covertdateformat3(edt_addslamsec_birthdate.getText().toString()));
        Log.i(TAG, "setBirthmonth=-------"+covertdateformat4(edt_addslamsec_birthdate.getText().toString()));

        databaseHandler.add_slamfriend(slamFriendDataset);
        slamFriendDatasets = databaseHandler.get_all_slamfriend(Preferences.getPreference(SlamAddSecond.this,"id"),"");
        Log.i(TAG, "slamFriendDatasets size=-------"+slamFriendDatasets.size());
        Log.i(TAG, "slamFriendDatasets=-------"+slamFriendDatasets.toString());
        friendid = slamFriendDatasets.get(slamFriendDatasets.size() - 1).getId();
        // The new id is also stored in the "friendid" preference so it outlives this activity,
        // which finishes at the end of insert.
        Preferences.setPreference(SlamAddSecond.this,"friendid",slamFriendDatasets.get(slamFriendDatasets.size()-1).getId());
        insertflag=true;
        if(insertflag){
            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            // Each answer row uses the field's hint as its question and its raw text as its
            // answer. Fifteen rows are written, one each for location, birthdate, email, phone,
            // sun sign and the ten free-text fields. Empty optional fields are saved as empty
            // answers rather than skipped.
            slamAnswerDataset.setQuestion("" + edt_addslamsec_location.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_location.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_birthdate.getHint().toString());
            // The birthdate answer keeps the displayed text unchanged, unlike the friend record,
            // which gets the converted forms.
            slamAnswerDataset.setAnswer("" + edt_addslamsec_birthdate.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_email.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_email.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_phone.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_phone.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + bts_addslamsec_sunsign.getHint().toString());
            slamAnswerDataset.setAnswer("" + bts_addslamsec_sunsign.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_emoments.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_emoments.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_mmoments.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_mmoments.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_leave.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_leave.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_comfy.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_comfy.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_vehicle.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_vehicle.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_dream.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_dream.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_actor.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_actor.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_song.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_song.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_movie.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_movie.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);

            slamAnswerDataset = new SlamAnswerDataset();
            slamAnswerDataset.setUserid(Preferences.getPreference(SlamAddSecond.this, "id"));
            slamAnswerDataset.setFriendid(friendid);
            slamAnswerDataset.setQuestion("" + edt_addslamsec_vacation.getHint().toString());
            slamAnswerDataset.setAnswer("" + edt_addslamsec_vacation.getText().toString());
            databaseHandler.add_slamanswer(slamAnswerDataset);
            // Reads back every answer for the current user only to log the count and contents; the
            // result does not affect navigation.
            slamAnswerDatasets = databaseHandler.get_all_slamanswer(Preferences.getPreference(SlamAddSecond.this,"id"),"");
            Log.i(TAG, "slamAnswerDatasets size=-------"+slamAnswerDatasets.size());
            Log.i(TAG, "slamAnswerDatasets=-------"+slamAnswerDatasets.toString());


            // Finishing before starting SlamAddThird takes this screen off the back stack, so Back
            // from the next step does not return to this filled form.
            finish();
            Intent intent = new Intent(SlamAddSecond.this, SlamAddThird.class);
            startActivity(intent);
        }

    }

    /**
     * Called from the date picker with a year-month-day string. It parses with the pattern named
     * outputFormat and formats with the one named inputFormat, the reverse of covertdateformat2, 3
     * and 4. An empty string is returned unchanged, with no parsing.
     */
    public String covertdateformat(String date) {
        if (!date.equals("")) {
            String inputFormat = "dd/mm/yyyy";
            String outputFormat = "yyyy-mm-dd";
            SimpleDateFormat inputFormatter = new SimpleDateFormat(inputFormat);
            SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat);
            Date date1 = null;
            try {

                date1 = outputFormatter.parse(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = inputFormatter.format(date1);
        }

        return date;
    }

    /**
     * Parses the displayed birthdate with the dd/mm/yyyy pattern and reformats it with yyyy-mm-dd
     * for the friend record's birthdate. An empty input is returned as is.
     */
    public String covertdateformat2(String date) {
        if (!date.equals("")) {
            String inputFormat = "dd/mm/yyyy";
            String outputFormat = "yyyy-mm-dd";
            SimpleDateFormat inputFormatter = new SimpleDateFormat(inputFormat);
            SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat);
            Date date1 = null;
            try {

                date1 = inputFormatter.parse(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = outputFormatter.format(date1);
        }

        return date;
    }

    /**
     * Same parse as covertdateformat2, but the output keeps only the "mmdd" pattern; the result is
     * stored as birthmonthdate.
     */
    public String covertdateformat3(String date) {
        if (!date.equals("")) {
            String inputFormat = "dd/mm/yyyy";
            String outputFormat = "mmdd";
            SimpleDateFormat inputFormatter = new SimpleDateFormat(inputFormat);
            SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat);
            Date date1 = null;
            try {

                date1 = inputFormatter.parse(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = outputFormatter.format(date1);
        }

        return date;
    }

    /**
     * Same parse again, with output reduced to the "mm" pattern and stored as birthmonth. Like the
     * other converters, an empty string skips formatting.
     */
    public String covertdateformat4(String date) {
        if (!date.equals("")) {
            String inputFormat = "dd/mm/yyyy";
            String outputFormat = "mm";
            SimpleDateFormat inputFormatter = new SimpleDateFormat(inputFormat);
            SimpleDateFormat outputFormatter = new SimpleDateFormat(outputFormat);
            Date date1 = null;
            try {

                date1 = inputFormatter.parse(date);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = outputFormatter.format(date1);
        }

        return date;
    }

}
