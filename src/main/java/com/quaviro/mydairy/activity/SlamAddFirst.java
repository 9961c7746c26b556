/*
 * First step of adding a slam entry: takes a friend's name and a gender chosen by tapping one of
 * two images, then asks for confirmation before moving on. A gender tap updates both images, sets
 * the genderflag field and writes the choice to Preferences at once. The next-page button requires
 * a non-blank name and a chosen gender, then shows a YES/NO dialog. On YES the gender and name are
 * written to Preferences under "friendgender" and "friendname", this screen closes and
 * SlamAddSecond opens. A banner ad is requested only when a network is available.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

public class SlamAddFirst extends Activity {
    private static final String TAG = SlamAddFirst.class.getName();
    ImageView img_slamaddfirst_toolbar_backbtn, img_slamaddfirst_boy, img_slamaddfirst_girl;
    TextView txt_slamaddfirst_nextpage, toolbar_slamaddfirst_exit;
    EditText edt_slamaddfirst_friendname;
    Toolbar toolbar_slamaddfirst_actionbar;
    /**
     * Empty until a gender image is tapped; the next-page check reads this field, not the stored
     * preference, so a value saved on an earlier visit doesn't count as a choice.
     */
    String genderflag="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slam_add_firstpage);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    public void init(){

        // Ad setup is wrapped so any exception while finding or loading the banner is printed and
        // the rest of the screen still initialises.
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(SlamAddFirst.this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        toolbar_slamaddfirst_actionbar = (Toolbar) findViewById(R.id.toolbar_slamaddfirst_actionbar);
        txt_slamaddfirst_nextpage = (TextView) findViewById(R.id.txt_slamaddfirst_nextpage);
        toolbar_slamaddfirst_exit = (TextView) findViewById(R.id.toolbar_slamaddfirst_exit);
        edt_slamaddfirst_friendname = (EditText) findViewById(R.id.edt_slamaddfirst_friendname);
        img_slamaddfirst_toolbar_backbtn = (ImageView) findViewById(R.id.img_slamaddfirst_toolbar_backbtn);
        img_slamaddfirst_boy = (ImageView) findViewById(R.id.img_slamaddfirst_boy);
        img_slamaddfirst_girl = (ImageView) findViewById(R.id.img_slamaddfirst_girl);

        img_slamaddfirst_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        toolbar_slamaddfirst_exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Both images get their plain drawables as backgrounds; the taps below change only the
        // foreground image resource on top of them.
        img_slamaddfirst_boy.setBackgroundDrawable(getResources().getDrawable(R.drawable.boy));
        img_slamaddfirst_girl.setBackgroundDrawable(getResources().getDrawable(R.drawable.girl));
        img_slamaddfirst_boy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping one image switches it to its alternate drawable and puts the other back
                // to its plain one, so only one appears selected at a time.
                img_slamaddfirst_boy.setImageResource(R.drawable.boy_sky);
                img_slamaddfirst_girl.setImageResource(R.drawable.girl);
                genderflag = "male";
                // Saved at once under "genderflag"; confirmnext later copies that stored value
                // into "friendgender".
                Preferences.setPreference(SlamAddFirst.this, "genderflag", genderflag);
                Log.i(TAG, "genderflag:" + Preferences.getPreference(SlamAddFirst.this, "genderflag"));
            }
        });
        img_slamaddfirst_girl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                img_slamaddfirst_boy.setImageResource(R.drawable.boy);
                img_slamaddfirst_girl.setImageResource(R.drawable.girl_sky);
                genderflag = "female";
                Preferences.setPreference(SlamAddFirst.this, "genderflag", genderflag);
                Log.i(TAG, "genderflag:" + Preferences.getPreference(SlamAddFirst.this, "genderflag"));
            }
        });

        txt_slamaddfirst_nextpage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The name is checked on trimmed text first, then the gender; both must pass
                // before the confirmation dialog appears.
                if (edt_slamaddfirst_friendname.getText().toString().trim().length()==0){
                    Toast.makeText(SlamAddFirst.this,"Please enter Name",Toast.LENGTH_LONG).show();
                    edt_slamaddfirst_friendname.requestFocus();
                }else if (genderflag.equals("")){
                    Toast.makeText(SlamAddFirst.this,"Please Select Gender",Toast.LENGTH_LONG).show();
                }else  {
                    confirmnext();
                }
            }
        });
    }

    /**
     * Shows a confirmation dialog whose YES saves the friend's details and moves to the second
     * page, and whose NO leaves everything as entered.
     */
    public void confirmnext() {

            // create alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.app_name));
            builder.setMessage(R.string.confirm_next);
            // don't dismiss dialog on touch outside
            builder.setCancelable(false);
            // setCancelable(false) keeps the back key and outside touches from closing the dialog,
            // so the user must answer; this line sets the activity window's own touch-outside
            // behaviour.
            setFinishOnTouchOutside(false);

            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface arg0, int arg1) {
                    // Gender comes from the "genderflag" preference written by the image tap; the
                    // name is stored as typed, without trimming.
                    Preferences.setPreference(SlamAddFirst.this, "friendgender", Preferences.getPreference(SlamAddFirst.this, "genderflag"));
                    Preferences.setPreference(SlamAddFirst.this,"friendname",edt_slamaddfirst_friendname.getText().toString());
                    Log.i(TAG, "friendgender:" + Preferences.getPreference(SlamAddFirst.this,"friendgender"));
                    Log.i(TAG, "friendname:" + Preferences.getPreference(SlamAddFirst.this, "friendname"));
                    // Finishing before startActivity keeps this screen off the back stack, so
                    // going back from SlamAddSecond doesn't return here; the launch still happens
                    // because finish only schedules the close.
                    finish();
                    Intent i = new Intent(SlamAddFirst.this, SlamAddSecond.class);
                    startActivity(i);
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // NO just closes the dialog, keeping the typed name and chosen gender so the
                    // user can edit them and try again.
                    dialogInterface.dismiss();
                }
            });
            builder.show();
    }
}
