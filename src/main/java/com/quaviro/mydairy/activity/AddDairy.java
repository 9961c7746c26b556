/*
 * Lets the user write a new diary entry or edit an existing one, and saves it through
 * DatabaseHandler. init reads the "updateflag" extra first. That flag decides whether the screen
 * is filled from a passed entry or starts blank under a folder id, and the save click branches on
 * it again. On save an empty title is rejected. Otherwise the text is converted to HTML and either
 * the passed object is updated, or a new record is built with user id, folder, type and the
 * current date and time and then added. The activity finishes after either kind of save.
 */
package com.quaviro.mydairy.activity;

import android.app.Activity;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.DairyDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.Preferences;
import com.quaviro.mydairy.global.URLImageParser;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Writes a new entry into the folder passed as "folderid", or, when "updateflag" is true, edits
 * the entry passed as "Dairy".
 */
public class AddDairy extends Activity {

    private static final String TAG = AddDairy.class.getName();
    ImageView mimg_adddairy_toolbar_backbtn, mimg_adddairy_toolbar_save;
    EditText medt_adddairy_title, medt_adddairy_text;
    DatabaseHandler databaseHandler;
    DairyDataset dairyDataset;
    Calendar calendar;
    /**
     * Read once in init; it decides both how the screen is filled and whether save updates or
     * adds.
     */
    boolean updateflag = false;
    /**
     * Stays empty in edit mode, where no folder is needed.
     */
    String folderid = "";
    String todaydate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.add_dairy);
        init();
    }

    public void init() {
        databaseHandler = new DatabaseHandler(this);
        updateflag = getIntent().getBooleanExtra("updateflag", false);
        Log.i(TAG, "updateflag" + updateflag);

        mimg_adddairy_toolbar_backbtn = (ImageView) findViewById(R.id.img_adddairy_toolbar_backbtn);
        mimg_adddairy_toolbar_save = (ImageView) findViewById(R.id.img_adddairy_toolbar_save);
        medt_adddairy_title = (EditText) findViewById(R.id.edt_adddairy_title);
        medt_adddairy_text = (EditText) findViewById(R.id.edt_adddairy_text);

        if (updateflag) {
            dairyDataset = getIntent().getParcelableExtra("Dairy");
            medt_adddairy_title.setText(dairyDataset.getTitle());
            // The text is stored as HTML, so it is shown the same way the entries list shows it.
            medt_adddairy_text.setText(Html.fromHtml(dairyDataset.getText(), new URLImageParser(medt_adddairy_text, this), null));
        } else {
            folderid = getIntent().getStringExtra("folderid");
            Log.i(TAG, "folderid" + folderid);
        }

        mimg_adddairy_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mimg_adddairy_toolbar_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title is checked without trimming, so a title of only spaces is accepted;
                // the body may be empty.
                if (medt_adddairy_title.getText().toString().isEmpty()) {
                    Toast.makeText(AddDairy.this, "Enter Title", Toast.LENGTH_LONG).show();
                    return;
                }

                if (updateflag) {
                    // The same object keeps its id, date and time; only title and text change.
                    dairyDataset.setTitle(medt_adddairy_title.getText().toString());
                    // Html.toHtml keeps the styling and any image spans of the edited text as
                    // markup, which matches how init reads it back with Html.fromHtml.
                    dairyDataset.setText(Html.toHtml(medt_adddairy_text.getText()));
                    databaseHandler.update_dairy(dairyDataset);
                } else {
                    // Entries are type "1" records under their folder's id, stamped the same way
                    // DairyPager stamps the default folder.
                    dairyDataset = new DairyDataset();
                    // The "id" preference is concatenated with an empty string so that whatever
                    // type it returns is stored as text.
                    dairyDataset.setUserid(Preferences.getPreference(getApplicationContext(), "id") + "");
                    dairyDataset.setSubid(folderid);
                    dairyDataset.setType("1");
                    dairyDataset.setTitle(medt_adddairy_title.getText().toString());
                    dairyDataset.setText(Html.toHtml(medt_adddairy_text.getText()));
                    calendar = Calendar.getInstance();
                    // Calendar.MONTH counts from 0, hence the + 1. The month is padded to two
                    // digits and the day is not, so day 5 of March gives "5/03/" followed by the
                    // year.
                    todaydate = calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1 < 10 ? ("0" + (calendar.get(Calendar.MONTH) + 1)) : (calendar.get(Calendar.MONTH) + 1)) + "/" + calendar.get(Calendar.YEAR);
                    dairyDataset.setDate(covertdateformat2(todaydate));
                    dairyDataset.setDay(String.valueOf(calendar.get(Calendar.DAY_OF_MONTH)));
                    // The month field holds the month name and the year: month index 2 plus 1
                    // gives 3, whose name is March, so "March, " followed by the year is stored.
                    dairyDataset.setMonth(getMonth(calendar.get(Calendar.MONTH) + 1) + ", " + String.valueOf(calendar.get(Calendar.YEAR)));
                    dairyDataset.setYear(String.valueOf(calendar.get(Calendar.YEAR)));
                    dairyDataset.setDayname(systemday());
                    dairyDataset.setTime(systemtime());
                    databaseHandler.add_dairy(dairyDataset);
                }
                // Runs after either branch and closes the screen, returning to whichever one
                // started it.
                finish();
            }
        });
    }

    // month is 1-based (1 = January)
    public String getMonth(int month) {
        // getMonths() is indexed from 0, so month 1 maps to index 0; names follow the default
        // locale.
        return new DateFormatSymbols().getMonths()[month - 1];
    }

    public String systemday() {
        // EEEE gives the full weekday name in the default locale.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        return sdf.format(new Date());
    }

    public String systemtime() {
        // hh:mm a is a 12-hour clock with an AM/PM marker; a quarter past two in the afternoon
        // gives 02:15 PM.
        SimpleDateFormat df = new SimpleDateFormat("hh:mm a");
        return df.format(Calendar.getInstance().getTime());
    }

    public String covertdateformat2(String datevalue) {
        // An empty string is returned unchanged, without any parsing.
        if (!datevalue.equals("")) {
            SimpleDateFormat formatter = new SimpleDateFormat("DD/mm/yyyy");
            SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-mm-dd");
            Date date2 = null;
            try {
                date2 = formatter.parse(datevalue);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            datevalue = formatter2.format(date2);
        }
        return datevalue;
    }
}
