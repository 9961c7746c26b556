/*
 * Shows a privacy notice in a WebView, seeds five default password categories for the current user
 * when that user has no rows yet, and starts master-pattern setup. Both the row check and the
 * seeding use the user id stored in preferences under "id". The button opens the pattern-enable
 * screen for a result. Only a RESULT_OK answer to request code 11 leads on to the password list,
 * and this screen then finishes.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SafePasswordCategoryDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.util.ArrayList;

public class SafePasswordInfo extends Activity {

    private static final String TAG = SafePasswordInfo.class.getName();

    WebView wv_safepasswordinfo_about;
    Button btn_safepasswordinfo_setpass;

    DatabaseHandler databaseHandler;
    SafePasswordCategoryDataset safePasswordCategoryDataset;
    ArrayList<SafePasswordCategoryDataset> safePasswordCategoryDatasets = new ArrayList<SafePasswordCategoryDataset>();

    /**
     * Request code sent with the pattern-enable launch and matched in onActivityResult; any other
     * code, or a result other than OK, leaves the user on this screen.
     */
    private static final int REQUEST_CODE_ENABLE = 11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safepassword_info);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        databaseHandler = new DatabaseHandler(SafePasswordInfo.this);

        //Banner Ads
        try
        {
            AdView adView  = (AdView) findViewById(R.id.adView);
            // The ad loads only when CommonUtils reports a network. Any exception while finding
            // the view or loading the ad is printed and ignored, so the rest of onCreate still
            // builds the screen.
            if (CommonUtils.isNetAvaiable(SafePasswordInfo.this) == true) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        wv_safepasswordinfo_about = (WebView) findViewById(R.id.wv_safepasswordinfo_about);
        btn_safepasswordinfo_setpass = (Button) findViewById(R.id.btn_safepasswordinfo_setpass);

        // A wide viewport at initial scale 100 with built-in zoom controls lets the user resize
        // the notice. The page comes from gethtml as a local string, so no base URL or history URL
        // is passed.
        wv_safepasswordinfo_about.getSettings().setJavaScriptEnabled(true);
        wv_safepasswordinfo_about.getSettings().setBuiltInZoomControls(true);
        wv_safepasswordinfo_about.setInitialScale(100);
        wv_safepasswordinfo_about.getSettings().setUseWideViewPort(true);
        wv_safepasswordinfo_about.loadDataWithBaseURL(null, gethtml(), "text/html", "UTF-8", null);

        // An empty parent id reads every row of this user, categories and passwords alike.
        safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(SafePasswordInfo.this, "id"),"");
        Log.i(TAG, "safePasswordCategoryDatasets=-------" + safePasswordCategoryDatasets);

        // Seeding runs only when the user has no rows at all; once any category or password
        // exists, reopening this screen adds no second set of defaults.
        if (safePasswordCategoryDatasets.size() == 0)
        {
            insertdefaultcategories();
        }

        btn_safepasswordinfo_setpass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SafePasswordInfo.this, SafeMstPswdPatternEnable.class);
                i.putExtra("message", getString(R.string.materiallock_enter_passcode));
                // The count extra of 1 goes to the pattern screen.
                i.putExtra("count", 1);
                startActivityForResult(i, REQUEST_CODE_ENABLE);
            }
        });
    }

    /**
     * Adds five top-level categories, each a fresh dataset holding only the current user id and a
     * service name; the parent id is not set here. It then re-reads all of the user's rows into
     * the list field so that the field includes the new entries.
     */
    public void insertdefaultcategories()
    {
        safePasswordCategoryDataset = new SafePasswordCategoryDataset();
        safePasswordCategoryDataset.setUserid(Preferences.getPreference(SafePasswordInfo.this, "id"));
        safePasswordCategoryDataset.setServicename("Social Media");
        databaseHandler.add_safepassword_category(safePasswordCategoryDataset);

        safePasswordCategoryDataset = new SafePasswordCategoryDataset();
        safePasswordCategoryDataset.setUserid(Preferences.getPreference(SafePasswordInfo.this, "id"));
        safePasswordCategoryDataset.setServicename("Net Banking");
        databaseHandler.add_safepassword_category(safePasswordCategoryDataset);

        safePasswordCategoryDataset = new SafePasswordCategoryDataset();
        safePasswordCategoryDataset.setUserid(Preferences.getPreference(SafePasswordInfo.this, "id"));
        safePasswordCategoryDataset.setServicename("Computer Login");
        databaseHandler.add_safepassword_category(safePasswordCategoryDataset);

        safePasswordCategoryDataset = new SafePasswordCategoryDataset();
        safePasswordCategoryDataset.setUserid(Preferences.getPreference(SafePasswordInfo.this, "id"));
        safePasswordCategoryDataset.setServicename("Credit/Debit Cards");
        databaseHandler.add_safepassword_category(safePasswordCategoryDataset);

        safePasswordCategoryDataset = new SafePasswordCategoryDataset();
        safePasswordCategoryDataset.setUserid(Preferences.getPreference(SafePasswordInfo.this, "id"));
        safePasswordCategoryDataset.setServicename("Email Accounts");
        databaseHandler.add_safepassword_category(safePasswordCategoryDataset);

        safePasswordCategoryDatasets = databaseHandler.get_all_safepassword_category(Preferences.getPreference(SafePasswordInfo.this, "id"),"");
        Log.i(TAG, "safePasswordCategoryDatasets=-------" + safePasswordCategoryDatasets);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed pattern setup falls through here without any message and keeps the
        // user on this screen.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case REQUEST_CODE_ENABLE:
                    Toast.makeText(this, "Pattern enabled", Toast.LENGTH_SHORT).show();

                    Intent safelistintent = new Intent(SafePasswordInfo.this, SafePasswordList.class);
                    startActivity(safelistintent);
                    // finish removes this screen from the back stack, so pressing Back in the list
                    // does not return to the notice.
                    finish();

                    break;
            }
        }

    }

    /**
     * Builds the whole page as one string: the style block from getcss goes in the head, and the
     * notice sits in a single paragraph with class FontStyle. The leading &nbsp; entities indent
     * its first line.
     */
    public String gethtml()
    {
        String safepasswordinfohtmlhtml="";

        safepasswordinfohtmlhtml="<html><head>"+ getcss()+"</head><body><p class=\"FontStyle\">";
        safepasswordinfohtmlhtml+=" &nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;we care most about your&apos;s privacy, we do not backup any passwords to any of our or third party servers. User&apos;s data is only his/her to access on your device. So now you can store and recall passwords with complete ease and peace of mind. More than that we have taken every care to prevent any invalid login attempts from gaining access to your passwords.";
        safepasswordinfohtmlhtml+="</p></body></html>";

        return safepasswordinfohtmlhtml;
    }

    /**
     * Returns a style element that defines the FontStyle class; gethtml uses that class name, so
     * the two must stay in step.
     */
    public String getcss()
    {
        String safepasswordinfohtmlcss="";

        safepasswordinfohtmlcss="<style>.FontStyle {text-align: justify;" +
                "color: #217880;font-style: normal;font-weight: bold;font-size: 18px;line-height: 2;font-family: verdana;}</style>";

        return  safepasswordinfohtmlcss;
    }

}
