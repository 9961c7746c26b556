/*
 * Shows the user's diary folder list in a fragment container and lets them start a new entry by
 * picking a folder in a dialog. On creation it records the screen size, loads the ad when online
 * and reads every entry for the stored user id from DatabaseHandler. If there are none, it inserts
 * a default entry of type "0" titled "My Daily Diary" before mounting DairyFolderListFragment. The
 * floating button opens a dialog whose spinner lists the titles of type "0" entries. Submitting
 * maps the chosen title to an id and starts AddDairy with it, while the date, day and time helpers
 * fill the default entry.
 */
package com.quaviro.mydairy.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.DairyDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.fragment.DairyFolderListFragment;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class DairyPager extends FragmentActivity {

    private static final String TAG = DairyPager.class.getName();
    FrameLayout dairypager_popupcontainer;
    Fragment fragment;
    String[] caStrings;
    /**
     * Screen size in pixels, set by getWidhtHeight in onCreate; popup_add uses width to size its
     * dialog.
     */
    int height = 0, width = 0;
    /**
     * Id of the folder last picked in the dialog. It is never reset, so a title with no match
     * leaves the previous id, or the initial empty string, in place.
     */
    String folderid = "";
    ArrayList<DairyDataset> dairyDatasets=new ArrayList<>();
    /**
     * Type "0" subset of dairyDatasets, rebuilt by popup_add; caStrings holds its titles in the
     * same order, and submit looks ids up here.
     */
    ArrayList<DairyDataset> dairyDatasetsfolder=new ArrayList<>();
    DairyDataset dairyDatasetdefaultinsert;
    Calendar calendar;
    DatabaseHandler databaseHandler;
    String todaydate = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dairy_main_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Runs before init so width is known by the time the button can open popup_add.
        getWidhtHeight();
        init();

    }

    private void getWidhtHeight() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        height = displaymetrics.heightPixels;
        width = displaymetrics.widthPixels;
    }

    public void init() {
        calendar = Calendar.getInstance();
        databaseHandler=new DatabaseHandler(this);


        // A missing ad view or a failing load is caught and printed so the rest of init still
        // runs.
        try {
            AdView mAdView = (AdView) findViewById(R.id.adView);

            if(CommonUtils.isNetAvaiable(this)){
                AdRequest adRequest = new AdRequest.Builder().build();
                mAdView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }




        // Loads all entries for the user id saved in Preferences; the second argument is passed
        // empty.
        dairyDatasets=databaseHandler.get_all_dairy(Preferences.getPreference(getApplicationContext(),"id"),"");
        Log.i(TAG, "dairyDatasets size=-------" + dairyDatasets.size());
        Log.i(TAG, "dairyDatasets=-------" + dairyDatasets.toString());

        //default foldername insert
        if(dairyDatasets.size()==0) {

            // First run for this user: a type "0" entry is stored so the dialog's spinner has at
            // least one title to offer.
            dairyDatasetdefaultinsert=new DairyDataset();
            dairyDatasetdefaultinsert.setUserid(Preferences.getPreference(getApplicationContext(),"id")+"");
            dairyDatasetdefaultinsert.setType("0");
            dairyDatasetdefaultinsert.setTitle("My Daily Diary");
            // The day is not zero-padded but the month is; with DAY_OF_MONTH 5 and zero-based
            // MONTH 2 the text starts "5/03/" followed by the year.
            todaydate = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1 < 10 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR);
            // covertdateformat2 parses todaydate with its "DD/mm/yyyy" pattern and writes it out
            // with "yyyy-mm-dd".
            dairyDatasetdefaultinsert.setDate(covertdateformat2(todaydate));
            dairyDatasetdefaultinsert.setDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
            // getMonth expects a 1-based month
            dairyDatasetdefaultinsert.setMonth(getMonth(calendar.get(Calendar.MONTH) + 1) + ", " + String.valueOf(calendar.get(Calendar.YEAR)));
            dairyDatasetdefaultinsert.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
            dairyDatasetdefaultinsert.setDayname(systemday());
            dairyDatasetdefaultinsert.setTime(systemtime());
            databaseHandler.add_dairy(dairyDatasetdefaultinsert);

            // Reread so the list holds the inserted row as the database returns it.
            dairyDatasets=databaseHandler.get_all_dairy(Preferences.getPreference(getApplicationContext(),"id"),"");

        }

        dairypager_popupcontainer = (FrameLayout) findViewById(R.id.dairypager_popupcontainer);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // open popup
                popup_add();

            }
        });


        // The container is emptied first so the folder list fragment is the only content in it;
        // a fragment restored with the screen stays, and no second one is added over it.
        dairypager_popupcontainer.removeAllViews();
        Fragment fragment = new DairyFolderListFragment();
        if (getSupportFragmentManager().findFragmentById(R.id.dairypager_popupcontainer) == null)
            addOrReplaceevent(fragment, "add");
    }

    public void popup_add() {
        final Dialog d1 = new Dialog(DairyPager.this);
        d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d1.setContentView(R.layout.folder_dialog);
        d1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Dialog is 50 pixels narrower than the screen, with its height fitted to content.
        d1.getWindow().setLayout(width - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        d1.show();
        final BetterSpinner bts_dairy_select = (BetterSpinner) d1.findViewById(R.id.bts_dairy_select);
        Button tv_dairy_submit = (Button) d1.findViewById(R.id.tv_dairy_submit);
        Button tv_dairy_cancel = (Button) d1.findViewById(R.id.tv_dairy_cancel);



        // Both lists are refilled from the database on every opening, so folders added after init
        // appear.
        dairyDatasets.clear();
        dairyDatasetsfolder.clear();
        dairyDatasets=databaseHandler.get_all_dairy(Preferences.getPreference(getApplicationContext(),"id"),"");
        Log.i(TAG, "dairyDatasets=-------" + dairyDatasets);

        for (int i = 0; i<dairyDatasets.size(); i++) {

            if(dairyDatasets.get(i).getType().equals("0")) {
                dairyDatasetsfolder.add(dairyDatasets.get(i));
            }
        }

        // Checks all entries, not just folders. If entries exist but none has type "0", the array
        // is empty; with no entries at all, it holds one empty string.
        if(dairyDatasets.size()!=0) {

            caStrings =new String[dairyDatasetsfolder.size()];
            for (int i = 0; i < dairyDatasetsfolder.size(); i++) {
                caStrings[i] = dairyDatasetsfolder.get(i).getTitle();
            }

        }else{


            caStrings =new String[1];
            caStrings[0] ="";
        }

        // Spinner positions match dairyDatasetsfolder positions, but submit matches by title text,
        // so with duplicate titles the first one wins.
        ArrayAdapter<String> cateAdapter = new ArrayAdapter<String>(this, R.layout.view_spinner_item, R.id.tv_item, caStrings);
        bts_dairy_select.setAdapter(cateAdapter);

        tv_dairy_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The keyboard is hidden through the dialog's window token before dismissing it,
                // so it does not stay open over the activity.
                InputMethodManager imm = (InputMethodManager) getSystemService(DairyPager.this.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                d1.dismiss();

            }
        });

        tv_dairy_submit.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Empty text, including the single empty placeholder, shows a toast and keeps the
                // dialog open.
                if(!bts_dairy_select.getText().toString().isEmpty()) {

                    for(int i=0; i<dairyDatasetsfolder.size(); i++){

                        if(dairyDatasetsfolder.get(i).getTitle().equals(bts_dairy_select.getText().toString())){

                            folderid=dairyDatasetsfolder.get(i).getId();
                            break;
                        }
                    }

                    Intent addDairyIntent = new Intent(DairyPager.this, AddDairy.class);
                    addDairyIntent.putExtra("updateflag", false);
                    // The id is sent as a String through concatenation, and updateflag false tells
                    // AddDairy this is a new entry.
                    addDairyIntent.putExtra("folderid",""+folderid);
                    Log.i(TAG,"folderid"+folderid);
                    startActivity(addDairyIntent);
                    InputMethodManager imm = (InputMethodManager) getSystemService(DairyPager.this.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                    d1.dismiss();



                }else{

                    Toast.makeText(DairyPager.this, "Please Select Diary", Toast.LENGTH_LONG).show();
                }


            }
        });
    }


    public void addOrReplaceevent(Fragment fragment, String action) {

        FragmentManager fm = getSupportFragmentManager();
        // Drops the top back-stack entry before the new transaction; the pop runs asynchronously.
        fm.popBackStack();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Enter animation slides in from the right; 0 means no exit animation.
        ft.setCustomAnimations(R.anim.slide_in_right, 0);

        // "add" stacks the fragment in the container; any other action string replaces what is
        // there.
        if (action.equals("add"))
            ft.add(R.id.dairypager_popupcontainer, fragment);
        else
            ft.replace(R.id.dairypager_popupcontainer, fragment);

        ft.commit();

    }

    // get month name
    public String getMonth(int month) {
        // Index is month minus one into the default locale's month names; with month 3, index 2
        // gives "March" in English.
        return new DateFormatSymbols().getMonths()[month-1];
    }

    public String systemday(){

        // "EEEE" gives the full weekday name in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);
        return dayOfTheWeek;
    }

    public String systemtime(){

        // 12-hour clock with marker; at 14:05 this gives "02:05 PM" in English.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        String formattedDate = df.format(Calendar.getInstance().getTime());
        return formattedDate;
    }

    /**
     * Parses the text with the "yyyy-mm-dd" pattern and formats it with "DD/mm/yyyy"; empty input
     * is returned unchanged.
     */
    public String covertdateformat(String datevalue){

        if(!datevalue.equals("")) {
            SimpleDateFormat formatter = new SimpleDateFormat("DD/mm/yyyy");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-mm-dd");
            Date date2 = null;
            try {
                date2 = formatter2.parse(datevalue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String d2 = formatter.format(date2);
            datevalue = d2;
        }
        return datevalue;

    }

    /**
     * Reverse of covertdateformat: parses with "DD/mm/yyyy" and formats with "yyyy-mm-dd"; empty
     * input is returned unchanged.
     */
    public String covertdateformat2(String datevalue){


        if(!datevalue.equals("")) {

            SimpleDateFormat formatter = new SimpleDateFormat("DD/mm/yyyy");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-mm-dd");
            Date date2 = null;
            try {
                date2 = formatter.parse(datevalue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            String d2 = formatter2.format(date2);
            datevalue = d2;
        }
        return datevalue;

    }


}
