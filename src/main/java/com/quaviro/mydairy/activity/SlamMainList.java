/*
 * Serves as the slam-book menu screen. Each menu entry either opens another screen or exports
 * every stored friend to one PDF. When a PIN is stored in preferences under "slampin", each action
 * except the password entry waits behind a PIN prompt that compares the typed text with that
 * preference, so changing the PIN updates both the database, through DatabaseHandler, and the
 * preference. The export loads the friends and the target folder on the main thread, then an
 * AsyncTask reads those fields on a worker thread and writes the file through iText: a header, one
 * HTML-rendered block per friend with their answers, and a footer, over a page event that paints
 * each page's background.
 */
package com.quaviro.mydairy.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.SlamAnswerDataset;
import com.quaviro.mydairy.dataset.SlamFriendDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Consts;
import com.quaviro.mydairy.global.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Activity whose fields are shared between the click handlers and the export task; init() must run
 * before any handler because it creates the database handler and calendar they use.
 */
public class SlamMainList extends Activity {

    /**
     * Action codes passed to confirmpassword_dialog to pick what happens after a correct PIN; in
     * this class they are only compared there.
     */
    private final static int LIST_INTENT = 100;
    private final static int BIRTHDAY_TODAY_INTENT = 101;
    private final static int BIRTHDAY_UPCOMING_INTENT = 102;
    private final static int GENERATE_PDF_INTENT = 103;
    private final static int ADD_SLAM_INTENT = 104;
    LinearLayout mll_slammain_addnew_entry;
    LinearLayout mll_slammain_list_entry;
    LinearLayout mll_slammain_today_birthday;
    LinearLayout mll_slammain_upcoming_birthday;
    LinearLayout mll_slammain_about;
    LinearLayout ll_slammain_setpassword;
    ImageView img_slammain_toolbar_backbtn;
    /**
     * Created in init() and used for the PIN change, the friend query and the per-friend answer
     * query.
     */
    DatabaseHandler databaseHandler;
    Calendar calendar;
    /**
     * Friend rows filled by generatepdf() on the main thread and then read by WritePdfFile on a
     * worker thread, so the list must be loaded before the task starts.
     */
    ArrayList<SlamFriendDataset> slamFriendDatasets = new ArrayList();
    /**
     * Answers for one friend at a time; doInBackground replaces this list on every pass of its
     * friend loop.
     */
    ArrayList<SlamAnswerDataset> slamAnswerDatasets = new ArrayList();
    ProgressDialog progressDialog;
    /**
     * Export folder, set in generatepdf() before the task runs and used to build the output file
     * path.
     */
    File myDirectory;
    /**
     * HTML for the friend currently being written, reset to empty at the start of each loop pass
     * in doInBackground.
     */
    String html_string = "";
    /**
     * Buffers for each friend's block (stringBuffer), the "My Dairy" title (2), the "Slam Book"
     * heading (3) and the footer (4); doInBackground creates each one fresh before use.
     */
    StringBuffer stringBuffer;
    StringBuffer stringBuffer2;
    StringBuffer stringBuffer3;
    StringBuffer stringBuffer4;
    String friendid;
    private static final String TAG = AddDairy.class.getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise Android
        // throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.slam_main_list);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // init() looks up views by id, so it can run only after the layout is set.
        init();
    }

    public void init() {
        databaseHandler = new DatabaseHandler(SlamMainList.this);

        // Read once here; every PDF exported while this screen lives takes its file name from this
        // instance.
        calendar = Calendar.getInstance();
        // Ads load only when a network is reported; any exception from the ad setup is printed and
        // the rest of init() still runs.
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mll_slammain_addnew_entry = (LinearLayout) findViewById(R.id.ll_slammain_addnew_entry);
        mll_slammain_list_entry = (LinearLayout) findViewById(R.id.ll_slammain_list_entry);
        mll_slammain_today_birthday = (LinearLayout) findViewById(R.id.ll_slammain_today_birthday);
        mll_slammain_upcoming_birthday = (LinearLayout) findViewById(R.id.ll_slammain_upcoming_birthday);
        ll_slammain_setpassword = (LinearLayout) findViewById(R.id.ll_slammain_setpassword);
        mll_slammain_about = (LinearLayout) findViewById(R.id.ll_slammain_about);
        img_slammain_toolbar_backbtn = (ImageView) findViewById(R.id.img_slammain_toolbar_backbtn);

        // Each menu entry below follows the same rule: an empty "slampin" preference means no PIN
        // is set, so the action runs at once; otherwise the PIN dialog runs it with the matching
        // code.
        mll_slammain_addnew_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getPreference(SlamMainList.this, "slampin").equals("")) {
                    Intent intent = new Intent(SlamMainList.this, SlamAddFirst.class);
                    startActivity(intent);
                } else {
                    confirmpassword_dialog(ADD_SLAM_INTENT);
                }
            }
        });

        mll_slammain_list_entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getPreference(SlamMainList.this, "slampin").equals("")) {
                    Intent intent = new Intent(SlamMainList.this, SlamFriendList.class);
                    startActivity(intent);
                } else {
                    confirmpassword_dialog(LIST_INTENT);
                }
            }
        });

        mll_slammain_upcoming_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getPreference(SlamMainList.this, "slampin").equals("")) {
                    Intent intent = new Intent(SlamMainList.this, SlamBirthdateUpcoming.class);
                    startActivity(intent);
                } else {
                    confirmpassword_dialog(BIRTHDAY_UPCOMING_INTENT);
                }
            }
        });

        mll_slammain_today_birthday.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getPreference(SlamMainList.this, "slampin").equals("")) {
                    Intent intent = new Intent(SlamMainList.this, SlamBirthdayToday.class);
                    startActivity(intent);
                } else {
                    confirmpassword_dialog(BIRTHDAY_TODAY_INTENT);
                }
            }
        });

        // This entry exports the PDF instead of opening a screen.
        mll_slammain_about.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Preferences.getPreference(SlamMainList.this, "slampin").equals("")) {
                    generatepdf();
                } else {
                    confirmpassword_dialog(GENERATE_PDF_INTENT);
                }
            }
        });

        // The password entry skips the PIN prompt; the change dialog itself asks for the old PIN
        // when one is set.
        ll_slammain_setpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changepassword_dialog();
            }
        });
        // finish() closes this screen and returns to the one below it in the back stack.
        img_slammain_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Shows a dialog to set or replace the slam-book PIN; the stored preference changes only when
     * the database call returns 1.
     */
    public void changepassword_dialog() {
        final Dialog dialog_changepassword = new Dialog(SlamMainList.this, R.style.TransparentProgressDialog);
        dialog_changepassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_changepassword.setContentView(R.layout.dialog_change_password);
        dialog_changepassword.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The dialog is 50 pixels narrower than Consts.width and only as tall as its content.
        dialog_changepassword.getWindow().setLayout(Consts.width - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_changepassword.show();
        // Neither the back key nor a tap outside closes it, so only Cancel or a successful update
        // dismisses the dialog.
        dialog_changepassword.setCancelable(false);
        dialog_changepassword.setCanceledOnTouchOutside(false);
        TextView txt_categoryheader = (TextView) dialog_changepassword.findViewById(R.id.txt_categoryheader);
        final EditText edt_old_psd = (EditText) dialog_changepassword.findViewById(R.id.edt_old_psd);
        final EditText edt_new_psd = (EditText) dialog_changepassword.findViewById(R.id.edt_new_psd);
        LinearLayout ll_oldpass = (LinearLayout) dialog_changepassword.findViewById(R.id.ll_oldpass);
        LinearLayout ll_newpass = (LinearLayout) dialog_changepassword.findViewById(R.id.ll_newpass);
        // With no PIN stored there is nothing to verify, so the old-PIN row is hidden and its
        // empty text is what gets sent to the database.
        if (Preferences.getPreference(SlamMainList.this, "slampin").equals("")) {
            ll_oldpass.setVisibility(View.GONE);
        } else {
            ll_oldpass.setVisibility(View.VISIBLE);
        }
        ll_newpass.setVisibility(View.VISIBLE);
        txt_categoryheader.setText("CHANGE SLAMBOOK PASSWORD");
        final Button tv_cancel = (Button) dialog_changepassword.findViewById(R.id.tv_cancel);
        final Button tv_done = (Button) dialog_changepassword.findViewById(R.id.tv_done);
        tv_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog_changepassword.getWindow().getDecorView().getWindowToken(), 0);
                dialog_changepassword.dismiss();
            }
        });
        tv_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("SlamMainList", "danebutton : ");
                // When a PIN exists, an empty old-PIN field only moves focus there and nothing is
                // sent.
                if (!Preferences.getPreference(SlamMainList.this, "slampin").equals("")) {
                    if (edt_old_psd.getText().toString().isEmpty()) {
                        edt_old_psd.requestFocus();
                        return;
                    }
                }
                // Sends the user id from the "id" preference with the old and new text; a result
                // of 1 counts as success and any other value is reported as a wrong old PIN.
                long update = databaseHandler.changeSlamPin(Preferences.getPreference(SlamMainList.this, "id"), "" + edt_old_psd.getText().toString(), "" + edt_new_psd.getText().toString());
                Log.i("SettingsActivity", "update : " + update);
                if (update == 1) {
                    Toast.makeText(SlamMainList.this, "New Password Update", Toast.LENGTH_LONG).show();
                    // The preference copy must follow the database, because every PIN prompt
                    // compares against the preference rather than querying the database.
                    Preferences.setPreference(SlamMainList.this, "slampin", edt_new_psd.getText().toString());
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(dialog_changepassword.getWindow().getDecorView().getWindowToken(), 0);
                    dialog_changepassword.dismiss();
                } else {
                    Toast.makeText(SlamMainList.this, "Old Password Not Match", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * Shows a PIN prompt and, on a match, performs the action chosen by intenttype, one of the
     * *_INTENT constants. Any other value just closes the dialog after a correct PIN.
     */
    public void confirmpassword_dialog(final int intenttype) {
        // Same dialog setup as changepassword_dialog: 50 pixels narrower than Consts.width,
        // content height, and no closing by the back key or an outside tap.
        final Dialog dialog_confirmpassword = new Dialog(SlamMainList.this, R.style.TransparentProgressDialog);
        dialog_confirmpassword.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog_confirmpassword.setContentView(R.layout.dialog_confirm_password);
        dialog_confirmpassword.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog_confirmpassword.getWindow().setLayout(Consts.width - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog_confirmpassword.show();
        dialog_confirmpassword.setCancelable(false);
        dialog_confirmpassword.setCanceledOnTouchOutside(false);
        final EditText edt_new_psd = (EditText) dialog_confirmpassword.findViewById(R.id.edt_confirmslampin_new_psd);
        final Button tv_confirmslampin_cancel = (Button) dialog_confirmpassword.findViewById(R.id.tv_confirmslampin_cancel);
        final Button tv_confirmslampin_done = (Button) dialog_confirmpassword.findViewById(R.id.tv_confirmslampin_done);
        tv_confirmslampin_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog_confirmpassword.getWindow().getDecorView().getWindowToken(), 0);
                dialog_confirmpassword.dismiss();
            }
        });
        tv_confirmslampin_done.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.i("SlamMainList", "danebutton : ");
                // An empty entry only refocuses the field, without a toast.
                if (edt_new_psd.getText().toString().isEmpty()) {
                    edt_new_psd.requestFocus();
                } else {
                    // Plain string comparison with the stored preference, so the typed value must
                    // match it exactly, including any spaces.
                    if (edt_new_psd.getText().toString().equals(Preferences.getPreference(SlamMainList.this, "slampin"))) {
                        // The chosen action starts before the dialog is dismissed; for
                        // GENERATE_PDF_INTENT the export task is launched from here.
                        if (intenttype == LIST_INTENT) {
                            Intent intent = new Intent(SlamMainList.this, SlamFriendList.class);
                            startActivity(intent);
                        } else if (intenttype == BIRTHDAY_TODAY_INTENT) {
                            Intent intent = new Intent(SlamMainList.this, SlamBirthdayToday.class);
                            startActivity(intent);
                        } else if (intenttype == BIRTHDAY_UPCOMING_INTENT) {
                            Intent intent = new Intent(SlamMainList.this, SlamBirthdateUpcoming.class);
                            startActivity(intent);
                        } else if (intenttype == GENERATE_PDF_INTENT) {
                            generatepdf();
                        } else if (intenttype == ADD_SLAM_INTENT) {
                            Intent intent = new Intent(SlamMainList.this, SlamAddFirst.class);
                            startActivity(intent);
                        }
                        // The keyboard is hidden using the dialog window's token, because the
                        // dialog, not the activity, holds input focus.
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(dialog_confirmpassword.getWindow().getDecorView().getWindowToken(), 0);
                        dialog_confirmpassword.dismiss();
                    } else {
                        // A wrong PIN keeps the dialog open so the user can try again.
                        Toast.makeText(SlamMainList.this, "Password Not Match", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    /**
     * Loads every friend for the user in the "id" preference, prepares the output folder, and
     * starts the export task only when at least one friend exists.
     */
    public void generatepdf() {
        // Both this list and myDirectory are assigned here on the main thread before execute(),
        // which is the order the background task relies on.
        slamFriendDatasets = databaseHandler.get_all_slamfriend(Preferences.getPreference(SlamMainList.this, "id"), "");
        Log.i(TAG, "slamFriendDatasets=-------" + slamFriendDatasets);
        // The folder "SalmBookPdfDoc" sits under the path saved in the "directory" preference and
        // is created together with any missing parents.
        myDirectory = new File(Preferences.getPreference(SlamMainList.this, "directory"), "SalmBookPdfDoc");
        if (!myDirectory.exists()) {
            myDirectory.mkdirs();
        }
        // With no friends, no file is written and only a toast is shown.
        if (slamFriendDatasets.size() != 0) {
            new WritePdfFile().execute();
        } else {
            Toast.makeText(SlamMainList.this, "no records in Slambook list", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes the export on a worker thread: onPreExecute shows a progress dialog on the main
     * thread, doInBackground builds the whole PDF, and onPostExecute removes the dialog once it
     * returns.
     */
    class WritePdfFile extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(SlamMainList.this);
            progressDialog.setTitle("Please Wait File Is Write...");
            progressDialog.show();
        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected Void doInBackground(Void... params) {
            // Creation date, producer and A4 size are set before open() so they apply from the
            // first page.
            Document document = new Document();
            try {
                document.addCreationDate();
                document.addProducer();
                document.setPageSize(PageSize.A4);
                // The name joins the two-digit day, month and year, and Calendar.MONTH counts
                // from zero, hence the +1. Day 5 of the third month becomes "Salmbook0503" followed
                // by the year digits. The calendar is read once in init(), so every export from
                // this screen uses that day's name.
                String fileName = "Salmbook" + String.format(Locale.US, "%02d%02d%d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
                PdfWriter pdfWriter;
                // An existing file with the same name is deleted and written again, so exporting
                // twice on one day leaves only the latest file.
                final File f = new File(myDirectory.getAbsolutePath() + "/" + fileName + ".pdf");
                if (f.exists()) {
                    f.delete();
                    pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(myDirectory.getAbsolutePath() + "/" + fileName + ".pdf"));
                } else {
                    pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(myDirectory.getAbsolutePath() + "/" + fileName + ".pdf"));
                }
                // Registering the page event before open() makes onEndPage run for every page,
                // including the first.
                pdfWriter.setPageEvent(new Background());
                try {
                    // Content may be added only after open(); this inner try lets the close()
                    // calls below still run if building the content fails.
                    document.open();
                    stringBuffer2 = new StringBuffer();
                    stringBuffer3 = new StringBuffer();
                    String strs2 = "<!DOCTYPE html><html><head><title></title><meta name=\"viewport\" content=\"user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\" /></head><body><h4 align=\"center\" color=\"#275a66\">My Dairy</h4></body></html>";
                    String strs3 = "<!DOCTYPE html><html><head><title></title><meta name=\"viewport\" content=\"user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\" /></head><body><br><br><h2 align=\"center\" color=\"red\">Slam Book</h2><br><br></body></html>";
                    Log.i(TAG, "strs2 : " + strs2.toString());
                    stringBuffer2.append(strs2);
                    Log.i(TAG, "stringBuffer2 : " + stringBuffer2.toString());
                    Log.i(TAG, "strs3 : " + strs3.toString());
                    stringBuffer3.append(strs3);
                    Log.i(TAG, "stringBuffer3 : " + stringBuffer3.toString());
                    // Title block: the logo, the "My Dairy" heading, a horizontal rule and the
                    // "Slam Book" heading. An IOException here is printed and the friend pages are
                    // still written.
                    try {
                        Drawable d = getResources().getDrawable(R.drawable.logoforpdf);
                        // The logo's pixels are re-encoded as PNG because iText's
                        // Image.getInstance takes encoded image bytes rather than an Android
                        // Bitmap.
                        BitmapDrawable bitDw = ((BitmapDrawable) d);
                        Bitmap bmp = bitDw.getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        Image image = Image.getInstance(stream.toByteArray());
                        image.setAlignment(Image.ALIGN_CENTER);
                        // Draws the logo at 150 percent of its natural size.
                        image.scalePercent(150);
                        document.add(image);
                        // HTMLWorker turns the simple HTML into iText elements and adds them
                        // straight into the open document.
                        HTMLWorker htmlWorker2 = new HTMLWorker(document);
                        htmlWorker2.parse(new StringReader(stringBuffer2.toString()));
                        // A LineSeparator wrapped in a Chunk draws a horizontal rule across the
                        // text width.
                        LineSeparator ls = new LineSeparator();
                        document.add(new Chunk(ls));
                        HTMLWorker htmlWorker3 = new HTMLWorker(document);
                        htmlWorker3.parse(new StringReader(stringBuffer3.toString()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // Builds one block per friend: photo, a table of contact fields, then a table
                    // of questions and answers, with a page break between friends.
                    for (int i = 0; i < slamFriendDatasets.size(); i++) {
                        // Resetting both here keeps one friend's HTML out of the next friend's
                        // block.
                        html_string = "";
                        stringBuffer = new StringBuffer();
                        SlamFriendDataset slamFriendDataset = slamFriendDatasets.get(i);
                        html_string = html_string + "<!DOCTYPE html><html><head><title></title><meta name=\"viewport\" content=\"user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\" /></head><body>";
                        html_string = html_string + "<table border=\"0\" cellpadding=\"2\">";
                        html_string = html_string + "<tr>";
                        html_string = html_string + "<td width=\"30%\" color=\"#275a66\"><strong>NAME</strong></td>";
                        // htmlEncode escapes characters such as < and & so that names and other
                        // text cannot break the HTML parsed below.
                        html_string = html_string + "<td width=\"70%\">" + TextUtils.htmlEncode(slamFriendDataset.getName()) + "</td>";
                        html_string = html_string + "</tr>";
                        html_string = html_string + "<tr>";
                        html_string = html_string + "<tr>";
                        html_string = html_string + "<td width=\"30%\" color=\"#275a66\"><strong>PHONE</strong></td>";
                        html_string = html_string + "<td width=\"70%\">" + TextUtils.htmlEncode(slamFriendDataset.getPhone()) + "</td>";
                        html_string = html_string + "</tr>";
                        html_string = html_string + "<tr>";
                        html_string = html_string + "<tr>";
                        html_string = html_string + "<td width=\"30%\" color=\"#275a66\"><strong>EMAIL</strong></td>";
                        html_string = html_string + "<td width=\"70%\">" + TextUtils.htmlEncode(slamFriendDataset.getMail()) + "</td>";
                        html_string = html_string + "</tr>";
                        html_string = html_string + "<tr>";
                        html_string = html_string + "<tr>";
                        html_string = html_string + "<td width=\"30%\" color=\"#275a66\"><strong>BIRTHDATE</strong></td>";
                        // The birthdate goes through covertdateformat instead of htmlEncode; an
                        // empty date stays empty.
                        html_string = html_string + "<td width=\"70%\">" + covertdateformat(slamFriendDataset.getBirthdate()) + "</td>";
                        html_string = html_string + "</tr>";
                        html_string = html_string + "<tr>";
                        html_string = html_string + "<tr>";
                        html_string = html_string + "<td width=\"30%\" color=\"#275a66\"><strong>GENDER</strong></td>";
                        html_string = html_string + "<td width=\"70%\">" + TextUtils.htmlEncode(slamFriendDataset.getGender()) + "</td>";
                        html_string = html_string + "</tr>";
                        html_string = html_string + "<tr>";
                        html_string = html_string + "</tr></table><br><br>";
                        // Answers are loaded per friend by user id and friend id, with one
                        // database query for each friend.
                        slamAnswerDatasets = databaseHandler.get_all_slamanswer(Preferences.getPreference(SlamMainList.this, "id"), slamFriendDatasets.get(i).getId());
                        Log.i(TAG, "slamAnswerDatasets=-------" + slamAnswerDatasets);
                        // With no answers, the answers table and its closing tags are left out
                        // entirely.
                        if (slamAnswerDatasets.size() != 0) {
                            html_string = html_string + "<table border=\"0\" cellpadding=\"2\">";
                            for (int j = 0; j < slamAnswerDatasets.size(); j++) {
                                html_string = html_string + "<td color=\"#275a66\"><strong>Q. " + TextUtils.htmlEncode(slamAnswerDatasets.get(j).getQuestion()) + "</strong></td>";
                                html_string = html_string + "</tr><tr>";
                                // An empty answer prints "A. Not Available" instead of a blank
                                // line.
                                if (slamAnswerDatasets.get(j).getAnswer().equals("")) {
                                    html_string = html_string + "<td>A. Not Available</td>";
                                } else {
                                    html_string = html_string + "<td>A. " + TextUtils.htmlEncode(slamAnswerDatasets.get(j).getAnswer()) + "</td>";
                                }
                            }
                            html_string = html_string + "</tr></table></body></html>";
                        }
                        String strs = html_string;

                        Log.i(TAG, "slamFriendDatasets.get(i) : " + String.valueOf(slamFriendDatasets.get(i)));
                        Log.i(TAG, "strs : " + strs.toString());
                        stringBuffer.append(strs);
                        Log.i(TAG, "stringBuffer : " + stringBuffer.toString());

                        // An IOException while adding one friend's photo or HTML is printed, and
                        // the loop moves on to the next friend.
                        try {
                            Drawable d;
                            // An empty image string selects the bundled profile icon; otherwise
                            // the stored string is decoded from Base64.
                            if (slamFriendDatasets.get(i).getImage().equals("")) {
                                d = new BitmapDrawable(getResources(), BitmapFactory.decodeResource(getResources(), R.drawable.profile_icon));
                            } else {
                                d = new BitmapDrawable(getResources(), Base64ToBitmap(slamFriendDatasets.get(i).getImage()));
                            }
                            BitmapDrawable bitDw = ((BitmapDrawable) d);
                            Bitmap bmp = bitDw.getBitmap();
                            ByteArrayOutputStream stream = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 does not change the
                            // encoded bytes.
                            bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                            Image image = Image.getInstance(stream.toByteArray());
                            image.setAlignment(Image.ALIGN_CENTER);
                            // scaleToFit keeps the aspect ratio inside a 100-by-100 box, so a
                            // 400-by-200 photo is drawn at 100 by 50.
                            image.scaleToFit(100, 100);
                            document.add(image);
                            // A blank line separates the photo from the details table.
                            document.add(Chunk.NEWLINE);

                            HTMLWorker htmlWorker = new HTMLWorker(document);
                            htmlWorker.parse(new StringReader(stringBuffer.toString()));
                            // A new page follows every friend except the last. For three friends
                            // the breaks come after the first and the second, and the last block
                            // gets two blank lines so the footer follows directly below it.
                            if (i != slamFriendDatasets.size() - 1) {
                                document.newPage();
                            } else {
                                document.add(Chunk.NEWLINE);
                                document.add(Chunk.NEWLINE);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    // Footer with the credit links, added once after all friends.
                    stringBuffer4 = new StringBuffer();
                    String strs4 = "<!DOCTYPE html><html><head><title></title><meta name=\"viewport\" content=\"user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\" /></head><body><br><br><h5 align=\"right\" color=\"red\">Powered By: <a href=\"http://www.sampledev.example\" color=\"#275a66\">sampledev.example</a></h5><h5 align=\"right\" color=\"red\">Get application: <a href=\"https://play.google.com/store/apps/details?id=com.sampledev.notebook&hl=en\" color=\"#275a66\">My Dairy</a></h5></body></html>";
                    Log.i(TAG, "strs4 : " + strs4.toString());
                    stringBuffer4.append(strs4);
                    Log.i(TAG, "stringBuffer4 : " + stringBuffer4.toString());
                    HTMLWorker htmlWorker = new HTMLWorker(document);
                    htmlWorker.parse(new StringReader(stringBuffer4.toString()));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closing the document finishes the PDF structure and writes it out to the file.
                document.close();
                pdfWriter.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is dismissed whatever happened in doInBackground.
            progressDialog.dismiss();
        }
    }

    /**
     * Compresses the bitmap as JPEG at quality 70 and returns the bytes as one Base64 line;
     * NO_WRAP leaves out the line breaks that DEFAULT would insert.
     */
    public static String getEncoded64ImageStringFromBitmap(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
        byte[] byteFormat = stream.toByteArray();
        // Get the Base64 string
        String imgString = Base64.encodeToString(byteFormat, Base64.NO_WRAP);
        return imgString;
    }

    /**
     * Decodes a Base64 string to bytes and then to a Bitmap; DEFAULT decoding accepts text with or
     * without line breaks, and BitmapFactory returns null when the bytes are not a decodable
     * image.
     */
    Bitmap Base64ToBitmap(String myImageData) {
        byte[] imageAsBytes = Base64.decode(myImageData.getBytes(), Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(imageAsBytes, 0, imageAsBytes.length);
    }

    /**
     * Parses the stored text with the "yyyy-mm-dd" pattern and formats the result with the
     * "DD/mm/yyyy" pattern; an empty string is returned as given.
     */
    public String covertdateformat(String date) {
        if (!date.equals("")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("DD/mm/yyyy");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-mm-dd");
            Date datesend = null;
            try {
                datesend = simpleDateFormat2.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = simpleDateFormat.format(datesend);
        }
        return date;
    }

    /**
     * Uses the same two patterns in the reverse direction, parsing with "DD/mm/yyyy" and
     * formatting with "yyyy-mm-dd"; an empty string is returned as given.
     */
    public String covertdateformat2(String date) {
        if (!date.equals("")) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("DD/mm/yyyy");
            SimpleDateFormat simpleDateFormat2 = new SimpleDateFormat("yyyy-mm-dd");
            Date datesend = null;
            try {
                datesend = simpleDateFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = simpleDateFormat2.format(datesend);
        }
        return date;
    }

    /**
     * Page event that colours the whole page; iText calls onEndPage as each page is finished.
     */
    public class Background extends PdfPageEventHelper {
        @Override
        public void onEndPage(PdfWriter writer, Document document) {
            writer.getPageNumber();
            // The "under" layer is drawn beneath the text and images, so the fill acts as a
            // background instead of covering the content.
            PdfContentByte canvas = writer.getDirectContentUnder();
            Rectangle rect = document.getPageSize();
            // ContextCompat returns a packed ARGB int, which BaseColor's int constructor takes as
            // is.
            canvas.setColorFill(new BaseColor(ContextCompat.getColor(SlamMainList.this, R.color.slampdfcolor)));
            // The rectangle starts at the page's bottom-left corner and spans its full width and
            // height, so the colour reaches every edge.
            canvas.rectangle(rect.getLeft(), rect.getBottom(), rect.getWidth(), rect.getHeight());
            canvas.fill();
        }
    }
}
