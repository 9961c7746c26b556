/*
 * Collects fourteen free-text answers for one slam-book page and saves each one as a
 * question/answer row through DatabaseHandler, then opens SlamAddForth in place of itself.
 * onCreate inflates the layout and calls init, which binds the views, loads a banner ad when a
 * network is available, and wires two click handlers. Tapping the toolbar exit text saves at once.
 * Tapping the add text first asks for confirmation. Both paths end in insert, which writes the
 * rows, reads answers back for the log, hides the keyboard and moves to the next page. The user
 * and friend keys come from stored preferences rather than from the launching intent.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SlamAnswerDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.util.ArrayList;

public class SlamAddThird extends Activity {
    /**
     * Log tag used by the two readback messages in insert.
     */
    private static final String TAG = SlamAddThird.class.getName();

    Toolbar toolbar_slamaddthird_actionbar;
    TextView toolbar_slamaddthird_exit,txt_slamaddthird_add;

    /**
     * Each field supplies both halves of a saved row: its hint becomes the question and its typed
     * text becomes the answer.
     */
    EditText edt_addslamthird_compliment,edt_addslamthird_thingstochange,edt_addslamthird_idealholiday,
            edt_addslamthird_favdrink,edt_addslamthird_favdish,edt_addslamthird_crazyabout,edt_addslamthird_kindpeople
            ,edt_addslamthird_kindpeoplehangout,edt_addslamthird_friendship,edt_addslamthird_idealfun,edt_addslamthird_notmyday,
            edt_addslamthird_bestday,edt_addslamthird_crush,edt_addslamthird_aboutme;

    /**
     * Created in init, so insert must not run before init has completed.
     */
    DatabaseHandler databaseHandler;
    /**
     * A fresh instance replaces this for every row, so no values leak from one saved answer into
     * the next.
     */
    SlamAnswerDataset slamAnswerDataset;
    /**
     * Set to true on the confirmed-save path and to false after the exit-path save.
     */
    boolean insertflag=false;

    /**
     * Overwritten by the database readback in insert; its initial empty list is only a placeholder
     * until then.
     */
    ArrayList<SlamAnswerDataset> slamAnswerDatasets=new ArrayList<SlamAnswerDataset>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slam_add_thirdpage);
        // Keeps the soft keyboard closed on entry, even though the page is made of text fields.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Runs after setContentView because every findViewById in init needs the inflated layout.
        init();
    }

    public void init() {

        databaseHandler=new DatabaseHandler(this);

        // A failed ad lookup or load is only printed, so the rest of init still binds the fields
        // and handlers.
        try{

            final AdView mAdView = (AdView)findViewById(R.id.adView);
            // With no network the ad view is left empty and no request is sent.
            if(CommonUtils.isNetAvaiable(this))
            {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }

        toolbar_slamaddthird_actionbar=(Toolbar)findViewById(R.id.toolbar_slamaddthird_actionbar);
        toolbar_slamaddthird_exit=(TextView)findViewById(R.id.toolbar_slamaddthird_exit);
        txt_slamaddthird_add=(TextView)findViewById(R.id.txt_slamaddthird_add);


        // Each of these ids must exist in slam_add_thirdpage, otherwise the matching getHint call
        // in insert throws on a null view.
        edt_addslamthird_compliment=(EditText)findViewById(R.id.edt_addslamthird_compliment);
        edt_addslamthird_thingstochange=(EditText)findViewById(R.id.edt_addslamthird_thingstochange);
        edt_addslamthird_idealholiday=(EditText)findViewById(R.id.edt_addslamthird_idealholiday);
        edt_addslamthird_favdrink=(EditText)findViewById(R.id.edt_addslamthird_favdrink);
        edt_addslamthird_favdish=(EditText)findViewById(R.id.edt_addslamthird_favdish);
        edt_addslamthird_crazyabout=(EditText)findViewById(R.id.edt_addslamthird_crazyabout);
        edt_addslamthird_kindpeople=(EditText)findViewById(R.id.edt_addslamthird_kindpeople);
        edt_addslamthird_kindpeoplehangout=(EditText)findViewById(R.id.edt_addslamthird_kindpeoplehangout);
        edt_addslamthird_friendship=(EditText)findViewById(R.id.edt_addslamthird_friendship);
        edt_addslamthird_idealfun=(EditText)findViewById(R.id.edt_addslamthird_idealfun);
        edt_addslamthird_notmyday=(EditText)findViewById(R.id.edt_addslamthird_notmyday);
        edt_addslamthird_bestday=(EditText)findViewById(R.id.edt_addslamthird_bestday);
        edt_addslamthird_crush=(EditText)findViewById(R.id.edt_addslamthird_crush);
        edt_addslamthird_aboutme=(EditText)findViewById(R.id.edt_addslamthird_aboutme);


        // The exit path saves without any dialog and then navigates exactly like the add path. The
        // flag is reset only after insert has already called finish and started the next page.
        toolbar_slamaddthird_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                insert();
                insertflag=false;
            }
        });

        // The add path goes through a yes/no dialog before anything is written.
        txt_slamaddthird_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirmnext();
            }
        });
    }

    /**
     * Builds a modal confirmation. With setCancelable(false) the back key cannot close it, so only
     * YES or NO ends it.
     */
    public void confirmnext() {

        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle(getResources().getString(R.string.app_name));
        builder.setMessage(R.string.confirm_next);
        builder.setCancelable(false);
        // Called on the activity itself, not on the dialog, and stops touches outside this
        // activity's window from finishing it.
        setFinishOnTouchOutside(false);
        // Marks the confirmed path and then saves. The AlertDialog button closes the dialog on its
        // own, so no dismiss call is needed here.
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                insertflag=true;
                insert();
            }
        });

        // Declining only closes the dialog, leaving the typed answers on screen and unsaved.
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Runs on the UI thread and makes fourteen separate add_slamanswer calls followed by one full
     * readback. The order of the blocks fixes the order in which the rows are inserted.
     */
    public void insert() {

        ///////////////1

        slamAnswerDataset=new SlamAnswerDataset();
        // Saves fourteen rows, one per field, each keyed by the saved "id" and "friendid"
        // preferences. The question is the field's hint text and the answer is whatever was typed,
        // so an empty field is stored as an empty answer rather than skipped. Every saved field
        // must have a hint in the layout, because getHint() returning null would make toString()
        // throw and stop the save partway.
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        // The friendid preference decides which friend's entry these answers attach to. It must
        // have been stored by an earlier page before this save.
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_compliment.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_compliment.getText().toString());
        // Each row is written by its own call with no grouping in this class, so if a later block
        // throws, the rows already added stay in the database.
        databaseHandler.add_slamanswer(slamAnswerDataset);

        //////////2
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_thingstochange.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_thingstochange.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        /////////3
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_idealholiday.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_idealholiday.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        ////////4
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_favdrink.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_favdrink.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        /////////5
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_favdish.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_favdish.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        ////////6
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_crazyabout.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_crazyabout.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        ///////7
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_kindpeople.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_kindpeople.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        /////////8
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_kindpeoplehangout.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_kindpeoplehangout.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        ///////9
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_friendship.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_friendship.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        //////////10

        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_idealfun.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_idealfun.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        /////////11
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_notmyday.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_notmyday.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        ////////12
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_bestday.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_bestday.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        /////////13
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_crush.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_crush.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        /////////14
        slamAnswerDataset=new SlamAnswerDataset();
        slamAnswerDataset.setUserid(Preferences.getPreference(this, "id"));
        slamAnswerDataset.setFriendid(Preferences.getPreference(this, "friendid"));
        slamAnswerDataset.setQuestion(""+edt_addslamthird_aboutme.getHint().toString());
        slamAnswerDataset.setAnswer(""+edt_addslamthird_aboutme.getText().toString());
        databaseHandler.add_slamanswer(slamAnswerDataset);

        // Reads back answers for the same user id, passing an empty string as the second argument.
        // The result is used only for the two log lines below.
        slamAnswerDatasets=databaseHandler.get_all_slamanswer(Preferences.getPreference(this, "id"),"");

        // The size reflects everything get_all_slamanswer returns for this query, not just the
        // fourteen rows added above.
        Log.i(TAG,"slamAnswerDatasets size=-------"+slamAnswerDatasets.size());
        Log.i(TAG,"slamAnswerDatasets=-------"+ slamAnswerDatasets.toString());
        // Closes any open keyboard before the page goes away, so it does not stay on screen over
        // the next page.
        CommonUtils.hideKeyboard(SlamAddThird.this);
        // Finishing first removes this page from the back stack, so pressing back on SlamAddForth
        // does not return here to save the same answers twice. The context stays usable for the
        // startActivity call that follows.
        finish();
        // The intent carries no extras, so the next page depends on the same id and friendid
        // preferences to continue the entry.
        Intent intent=new Intent(this,SlamAddForth.class);
        startActivity(intent);
    }
}
