/*
 * Shows one user's income and expense records in a swipeable list with credit, debit and balance
 * totals, and lets the user search, add, edit and delete records and export the current list as a
 * PDF or an Excel sheet. Every read and write goes through DatabaseHandler, keyed by the user id
 * stored in Preferences. After each change the screen queries again, rebuilds the RecyclerView
 * adapter through setExpenseListAdapter and recomputes the totals in totalexpence. Dates are shown
 * and entered as dd/mm/yyyy text and stored as yyyy-mm-dd, converted by covertdateformat and
 * covertdateformat2. The export AsyncTasks read the activity fields expenseDatasets and the three
 * totals, and the PDF task also reads the HTML table that generatepdf builds first, so these
 * fields must be current before a task starts.
 */
package com.quaviro.mydairy.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.daimajia.swipe.SwipeLayout;
import com.daimajia.swipe.adapters.RecyclerSwipeAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.itextpdf.text.Chunk;
import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.html.simpleparser.HTMLWorker;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.draw.LineSeparator;
import com.quaviro.mydairy.R;
import com.quaviro.mydairy.dataset.CategoryDataset;
import com.quaviro.mydairy.dataset.ExpenseDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import jxl.CellView;
import jxl.Workbook;
import jxl.WorkbookSettings;
import jxl.format.Alignment;
import jxl.format.Colour;
import jxl.format.UnderlineStyle;
import jxl.format.VerticalAlignment;
import jxl.write.Label;
import jxl.write.WritableCellFormat;
import jxl.write.WritableFont;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;
import jxl.write.WriteException;
import jxl.write.biff.RowsExceededException;

/**
 * All list state lives in fields of the activity that its dialogs, the adapter and the export
 * tasks read and write directly, so a change in one place is seen by all of them.
 */
public class ExpenseList extends Activity {
    private static final String TAG = ExpenseList.class.getName();
    /**
     * Used only by toCurrency, which sets its symbols on every call. It starts from the default
     * locale's pattern.
     */
    private static final DecimalFormat DF = new DecimalFormat();
    RecyclerView rl_expense;
    ImageView mimg_expenselist_toolbar_backbtn, mimg_expenselist_toolbar_setting, mimg_expenselist_toolbar_generatefile, img_expenselist_toolbar_search;
    TextView mtxt_expenselist_expensetotal, mtxt_expenselist_incometotal, mtxt_expenselist_total;
    DatabaseHandler databaseHandler;
    CategoryDataset categoryDataset;
    /**
     * Screen size in pixels, filled by getWidhtHeight. The add dialogs are sized to width minus
     * 50.
     */
    int height = 0, width = 0;
    SwipeRecyclerViewAdapter expenseListAdapter;
    /**
     * expenseDatasets is the list that is shown and exported. setExpenseListAdapter points
     * expenseDatasetsloadmore at that same list object, and the adapter reads it.
     * expenseDatasetstotalcount holds a separate query result used only to compute the totals.
     */
    ArrayList<ExpenseDataset> expenseDatasetsforfile = new ArrayList<>(), expenseDatasets = new ArrayList<>(), expenseDatasetsloadmore = new ArrayList<ExpenseDataset>(), expenseDatasetstotalcount = new ArrayList<ExpenseDataset>();
    /**
     * categoryDatasets feeds the category spinners through caStrings. categoryDatasetstemp is read
     * again from the database wherever a stored category id must be turned into a name, or a name
     * into an id.
     */
    ArrayList<CategoryDataset> categoryDatasets = new ArrayList<>(), categoryDatasetstemp = new ArrayList<>();
    /**
     * caStrings mirrors the names in categoryDatasets, or holds one empty string when there are
     * none, so it is never empty. expStrings holds the two types split from expense.
     */
    String[] caStrings, expStrings;
    /**
     * Taken once in init, so every date picker opens on the date the activity was created, and
     * both export file names use that date.
     */
    Calendar calendar;
    /**
     * Criteria of the last search, kept so that totalexpence can repeat the same query. Dates are
     * kept in the yyyy-mm-dd form that covertdateformat2 produces, and the category as an id
     * string, "0" when no name matched.
     */
    String startsearch = "", endsearch = "", categorysearch = "", expensesearch = "", amountsearch = "";
    /**
     * Start index of the last page LoadList copied. It is reset to 0 each time the list is
     * rebuilt.
     */
    int pagein = 0;
    boolean flag = false;
    /**
     * Split at the comma into expStrings. totalexpence compares record types against these exact
     * words.
     */
    String expense = "Credit,Debit";
    /**
     * Set by totalexpence and read later by the PDF and Excel exports, so an export shows the
     * totals from the last list rebuild.
     */
    Double expensetotal = 0.0, incometotal = 0.0, total = 0.0;
    TextView txt_expenselist_currencyname, txt_expenselist_currencyname2, txt_expenselist_currencyname3;
    /**
     * HTML table that generatepdf builds on the main thread and WritePdfFile embeds in the report
     * page.
     */
    String html_string = "";
    String html_string_tags = "";
    /**
     * One dialog shared by both export tasks. Each onPreExecute creates and shows it, and
     * onPostExecute dismisses it.
     */
    ProgressDialog progressDialog;
    File myDirectoryexcel;
    File myDirectorypdf;
    StringBuffer stringBuffer;
    StringBuffer stringBuffer2;
    String filePath;
    public int datecount = 0;
    /**
     * The search button sets this just before setExpenseListAdapter so that totalexpence repeats
     * the search. totalexpence clears it again, so any later rebuild totals all records.
     */
    boolean searchflag = false;
    /**
     * Starts true and is set back to true after every duplicate check, so each category submission
     * starts unblocked. A name match that ignores case sets it to false for that submission only.
     */
    boolean allowflag = true;
    /**
     * Display dates of the first and last record in the list, set by generatepdf.
     */
    String excelstartdate = "", excelenddate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature must come before setContentView. The framework rejects a window
        // feature once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.expense_list);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // init runs after setContentView because every findViewById inside it depends on the
        // inflated layout.
        init();
    }

    /**
     * Reads the screen size first, because popup_add sizes its dialog from width. Then it connects
     * the views, loads the categories before the records, binds the adapter, and only then
     * attaches the toolbar, menu and add-button listeners.
     */
    public void init() {
        getWidhtHeight();
        calendar = Calendar.getInstance();
        databaseHandler = new DatabaseHandler(this);
        // Ad loading is wrapped so that a missing ad view or a failing request only prints a stack
        // trace and the rest of the setup still runs. No ad is requested without a network
        // connection.
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        mimg_expenselist_toolbar_backbtn = (ImageView) findViewById(R.id.img_expenselist_toolbar_backbtn);
        mimg_expenselist_toolbar_setting = (ImageView) findViewById(R.id.img_expenselist_toolbar_setting);
        mimg_expenselist_toolbar_generatefile = (ImageView) findViewById(R.id.img_expenselist_toolbar_generatefile);
        img_expenselist_toolbar_search = (ImageView) findViewById(R.id.img_expenselist_toolbar_search);
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab_expense);

        mtxt_expenselist_expensetotal = (TextView) findViewById(R.id.txt_expenselist_expensetotal);
        mtxt_expenselist_incometotal = (TextView) findViewById(R.id.txt_expenselist_incometotal);
        mtxt_expenselist_total = (TextView) findViewById(R.id.txt_expenselist_total);
        txt_expenselist_currencyname = (TextView) findViewById(R.id.txt_expenselist_currencyname);
        txt_expenselist_currencyname2 = (TextView) findViewById(R.id.txt_expenselist_currencyname2);
        txt_expenselist_currencyname3 = (TextView) findViewById(R.id.txt_expenselist_currencyname3);

        // Categories are loaded first because the search and add dialogs build their spinners from
        // caStrings. With no categories, caStrings gets a single empty string.
        categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
        Log.i(TAG, "categoryDatasets=-------" + categoryDatasets);
        if (categoryDatasets.size() != 0) {
            caStrings = new String[categoryDatasets.size()];
            for (int i = 0; i < categoryDatasets.size(); i++) {
                caStrings[i] = categoryDatasets.get(i).getName();
            }
        } else {
            caStrings = new String[1];
            caStrings[0] = "";
        }
        // expense splits into {"Credit", "Debit"}.
        expStrings = expense.split(",");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        rl_expense = (RecyclerView) findViewById(R.id.expenselist_recycler_view);
        rl_expense.setLayoutManager(layoutManager);

        // All six filter arguments are empty strings. The same arguments are used after each add,
        // update, delete and restart to reload the list.
        expenseDatasets = databaseHandler.get_search_expense(Preferences.getPreference(getApplicationContext(), "id"), "", "", "", "", "", "");
        Log.i(TAG, "expenseDatasets=-------" + expenseDatasets);
        // pagein goes back to 0 before every adapter rebuild, so paging starts again from the
        // first page.
        pagein = 0;
        setExpenseListAdapter();
        mimg_expenselist_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(ExpenseList.this);
                finish();
            }
        });
        img_expenselist_toolbar_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Places the dialog's top-left corner two icon widths left of the search icon and
                // two icon heights below its top. The icon's position is measured within its
                // parent view.
                searchdialog(ExpenseList.this, v.getLeft() - v.getWidth() * 2, v.getTop() + v.getHeight() * 2);
            }
        });
        mimg_expenselist_toolbar_setting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // The four menu items get new titles by position, so R.menu.popup must keep at
                // least four items in this order. Clicks are then handled by item id, pm_item0 to
                // pm_item3.
                final PopupMenu popup = new PopupMenu(ExpenseList.this, v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup, popup.getMenu());
                popup.getMenu().getItem(0).setTitle("Category list");
                popup.getMenu().getItem(1).setTitle("Save pdf");
                popup.getMenu().getItem(2).setTitle("Save excel");
                popup.getMenu().getItem(3).setTitle("Expense Report");
                popup.show();
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        switch (item.getItemId()) {
                            case R.id.pm_item0:
                                CommonUtils.hideKeyboard(ExpenseList.this);
                                Intent categoryListIntent = new Intent(ExpenseList.this, CategoryList.class);
                                startActivity(categoryListIntent);
                                break;
                            case R.id.pm_item1:
                                generatepdf(v);
                                break;
                            case R.id.pm_item2:
                                generateexcel(v);
                                break;
                            case R.id.pm_item3:
                                // The report screen opens only when the current list has records.
                                // After a search, that is the filtered list.
                                if (expenseDatasets.size() != 0) {
                                    CommonUtils.hideKeyboard(ExpenseList.this);
                                    Intent tempintent = new Intent(ExpenseList.this, ExpenseReport.class);
                                    startActivity(tempintent);
                                } else {
                                    Toast.makeText(ExpenseList.this, "no records in Expense list", Toast.LENGTH_LONG).show();
                                }
                                break;
                        }
                        return true;
                    }
                });
            }
        });
        mimg_expenselist_toolbar_generatefile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Offers the same PDF and Excel exports as the settings menu, through a small
                // chooser dialog.
                popup();
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In add mode popup_add ignores the record passed in and builds a new one when the
                // user submits.
                popup_add(false, new ExpenseDataset());
            }
        });
    }

    /**
     * Builds the filter dialog at (x, y). On search it saves the criteria, replaces
     * expenseDatasets with the matching records and rebuilds the list and totals. Empty fields are
     * passed as empty strings, and a category name that matches nothing is passed as id 0.
     */
    public void searchdialog(Context context, int x, int y) {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.expense_search_dialog);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCanceledOnTouchOutside(true);
        try {
            AdView adView = (AdView) dialog.findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        final Button tv_searchexpense_search = (Button) dialog.findViewById(R.id.tv_searchexpense_search);
        final Button tv_searchexpense_cancel = (Button) dialog.findViewById(R.id.tv_searchexpense_cancel);
        final BetterSpinner bts_searchexpense_category = (BetterSpinner) dialog.findViewById(R.id.bts_searchexpense_category);
        final BetterSpinner bts_searchsexpense_expense = (BetterSpinner) dialog.findViewById(R.id.bts_searchsexpense_expense);
        final EditText edt_expensesearch_amount = (EditText) dialog.findViewById(R.id.edt_expensesearch_amount);
        final TextView tv_expensesearch_startdate = (TextView) dialog.findViewById(R.id.tv_expensesearch_startdate);
        final TextView tv_expensesearch_enddate = (TextView) dialog.findViewById(R.id.tv_expensesearch_enddate);
        // The spinners take caStrings and expStrings as they are when the dialog opens. A category
        // added later appears only in the next dialog.
        ArrayAdapter<String> cateAdapter = new ArrayAdapter<String>
                (ExpenseList.this, R.layout.view_spinner_item_caps, R.id.tv_item, caStrings);
        bts_searchexpense_category.setAdapter(cateAdapter);
        ArrayAdapter<String> expAdapter = new ArrayAdapter<String>
                (ExpenseList.this, R.layout.view_spinner_item, R.id.tv_item, expStrings);
        bts_searchsexpense_expense.setAdapter(expAdapter);
        // Limits the amount to two digits after the default locale's decimal separator. The
        // substring runs from the separator up to, but not including, the last character. For
        // "12.345" it is ".34", longer than 2, so the last character is dropped to give "12.34".
        // For "12.34" it is ".3", so the text is kept. Editing s inside afterTextChanged calls the
        // watcher again, and that pass finds nothing to trim.
        edt_expensesearch_amount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String str = edt_expensesearch_amount.getText().toString();
                // Text that begins with "." is replaced whole by "0.". The rest of this pass still
                // checks the old text, where nothing gets trimmed.
                if (str.startsWith(".")) {
                    edt_expensesearch_amount.setText("0.");
                }
                DecimalFormat mFormat = (DecimalFormat) DecimalFormat.getInstance();
                DecimalFormatSymbols symbols = mFormat.getDecimalFormatSymbols();
                char dec_char = symbols.getDecimalSeparator();
                int indexOFdec = str.indexOf(dec_char);
                if (indexOFdec >= 0) {
                    String sub_str = str.substring(indexOFdec, str.length() - 1);
                    if (sub_str.length() > 2) {
                        s.replace(0, s.length(), str.substring(0, str.length() - 1));
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        tv_expensesearch_startdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // monthOfYear counts from zero, so values 0 to 8 become "01" to "09", and larger
                // values are only incremented. Picking 7 March 2021 (monthOfYear 2) shows
                // "07/03/2021". Days below 10 get a leading zero as well.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ExpenseList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month = "";
                        if (monthOfYear < 9) {
                            month = "" + "0" + (monthOfYear + 1);
                        } else {
                            month = monthOfYear + 1 + "";
                        }
                        String day = "";
                        if (dayOfMonth < 10) {
                            day = "" + "0" + dayOfMonth;
                        } else {
                            day = dayOfMonth + "";
                        }
                        tv_expensesearch_startdate.setText(day + "/" + (month) + "/" + year);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        tv_expensesearch_enddate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Formats the end date the same way as the start date, so covertdateformat2 can
                // parse both fields when the search runs.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ExpenseList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month = "";
                        if (monthOfYear < 9) {
                            month = "" + "0" + (monthOfYear + 1);
                        } else {
                            month = monthOfYear + 1 + "";
                        }
                        String day = "";
                        if (dayOfMonth < 10) {
                            day = "" + "0" + dayOfMonth;
                        } else {
                            day = dayOfMonth + "";
                        }
                        tv_expensesearch_enddate.setText(day + "/" + (month) + "/" + year);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });

        tv_searchexpense_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard using the dialog window's token, then closes the dialog
                // without touching the list or the saved criteria.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                dialog.dismiss();
            }
        });
        tv_searchexpense_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Category names are matched exactly against categoryDatasets. An empty or unknown
                // name leaves id at 0, and that is sent as the category filter.
                int id = 0;
                for (int i = 0; i < categoryDatasets.size(); i++) {
                    if (bts_searchexpense_category.getText().toString().equals(categoryDatasets.get(i).getName())) {
                        id = categoryDatasets.get(i).getId();
                        break;
                    }
                }
                expenseDatasets.clear();
                // Both dates go through covertdateformat2, which turns dd/mm/yyyy into yyyy-mm-dd
                // and returns empty text unchanged, so a date left unset is sent as an empty
                // string.
                expenseDatasets = databaseHandler.get_search_expense(Preferences.getPreference(getApplicationContext(), "id"), "", covertdateformat2(tv_expensesearch_startdate.getText().toString()),
                        covertdateformat2(tv_expensesearch_enddate.getText().toString()), bts_searchsexpense_expense.getText().toString(), String.valueOf(id), edt_expensesearch_amount.getText().toString());
                // The criteria are kept because totalexpence, which setExpenseListAdapter calls
                // below, repeats this same query for the totals.
                startsearch = covertdateformat2(tv_expensesearch_startdate.getText().toString());
                endsearch = covertdateformat2(tv_expensesearch_enddate.getText().toString());
                categorysearch = String.valueOf(id);
                expensesearch = bts_searchsexpense_expense.getText().toString();
                amountsearch = edt_expensesearch_amount.getText().toString();
                Log.i(TAG, "expenseDatasets=-------" + expenseDatasets);
                // A new layout manager is installed before the adapter is replaced. Add, update
                // and delete repeat the same steps.
                LinearLayoutManager layoutManager = new LinearLayoutManager(ExpenseList.this, LinearLayoutManager.VERTICAL, false);
                rl_expense = (RecyclerView) findViewById(R.id.expenselist_recycler_view);
                rl_expense.setLayoutManager(layoutManager);
                pagein = 0;
                // Must be set before setExpenseListAdapter, because its call to totalexpence reads
                // this flag and then clears it.
                searchflag = true;
                setExpenseListAdapter();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(dialog.getWindow().getDecorView().getWindowToken(), 0);
                dialog.dismiss();
            }
        });

        // The position goes into the window attributes before show. Gravity TOP|LEFT makes x and y
        // count from the top-left corner of the screen area.
        WindowManager.LayoutParams wmlp = dialog.getWindow().getAttributes();
        wmlp.gravity = Gravity.TOP | Gravity.LEFT;
        wmlp.x = x;   /*x position */
        wmlp.y = y;   /*y position */
        dialog.show();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        Log.i(TAG, "onrestart is called");
        categoryDatasets.clear();
        categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
        Log.i(TAG, "categoryDatasets=-------" + categoryDatasets);
        if (categoryDatasets.size() != 0) {
            caStrings = new String[categoryDatasets.size()];
            for (int i = 0; i < categoryDatasets.size(); i++) {
                caStrings[i] = categoryDatasets.get(i).getName();
            }
        } else {
            caStrings = new String[1];
            caStrings[0] = "";
        }

        expenseDatasets.clear();
        expenseDatasets = databaseHandler.get_search_expense(Preferences.getPreference(getApplicationContext(), "id"), "", "", "", "", "", "");
        Log.i(TAG, "expenseDatasets=-------" + expenseDatasets);
        LinearLayoutManager layoutManager = new LinearLayoutManager(ExpenseList.this, LinearLayoutManager.VERTICAL, false);
        rl_expense = (RecyclerView) findViewById(R.id.expenselist_recycler_view);
        rl_expense.setLayoutManager(layoutManager);
        pagein = 0;
        setExpenseListAdapter();
    }

    /**
     * Opens the add or edit dialog. With updateflag true it fills the fields from
     * expenseDatasetupdate, writes the edits back into that same object and saves it with
     * update_expense. Otherwise it builds a new record and saves it with add_expense. Both paths
     * check the type, the date and a non-zero amount, store the category as an id string, then
     * reload all records and rebuild the list.
     */
    public void popup_add(final boolean updateflag, final ExpenseDataset expenseDatasetupdate) {
        final Dialog d1 = new Dialog(this);
        d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d1.setContentView(R.layout.expense_add_dialog);
        d1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The dialog is as wide as the screen minus 50 pixels, using the width that getWidhtHeight
        // read.
        d1.getWindow().setLayout(width - 50, LinearLayout.LayoutParams.WRAP_CONTENT);
        d1.show();
        final BetterSpinner bts_category = (BetterSpinner) d1.findViewById(R.id.bts_category);
        final BetterSpinner bts_expense = (BetterSpinner) d1.findViewById(R.id.bts_expense);
        final TextView tv_date = (TextView) d1.findViewById(R.id.tv_date);
        final TextView txt_addexpenseheader = (TextView) d1.findViewById(R.id.txt_addexpenseheader);
        final EditText edt_amount = (EditText) d1.findViewById(R.id.edt_amount);
        RelativeLayout rl_categoryadd_plus = (RelativeLayout) d1.findViewById(R.id.rl_categoryadd_plus);
        RelativeLayout rl_category = (RelativeLayout) d1.findViewById(R.id.rl_category);
        Button tv_cancel = (Button) d1.findViewById(R.id.tv_cancel);
        final Button tv_submit = (Button) d1.findViewById(R.id.tv_submit);
        // The plus button opens a nested category dialog. Its local d1 hides the outer d1, so the
        // listeners inside it close only the category dialog and leave the expense dialog open.
        rl_categoryadd_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog d1 = new Dialog(ExpenseList.this);
                d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                d1.setContentView(R.layout.category_add_dialog);
                d1.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                d1.getWindow().setLayout(width - 50, LinearLayout.LayoutParams.WRAP_CONTENT);
                d1.show();
                final EditText medt_category_name = (EditText) d1.findViewById(R.id.edt_category_name);
                final EditText medt_category_description = (EditText) d1.findViewById(R.id.edt_category_description);
                final TextView txt_categoryheader = (TextView) d1.findViewById(R.id.txt_categoryheader);
                Button tv_cancel = (Button) d1.findViewById(R.id.tv_category_cancel);
                final Button tv_submit = (Button) d1.findViewById(R.id.tv_category_submit);
                tv_submit.setText("Add");
                txt_categoryheader.setText("ADD CATEGORY");
                tv_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // When the trimmed name is empty, nothing is saved and the dialog stays
                        // open.
                        if (!medt_category_name.getText().toString().trim().isEmpty()) {
                            categoryDataset = new CategoryDataset();
                            // Builds today's date as day/month/year text. Calendar.MONTH counts
                            // from zero, so a value below 9 becomes a zero-padded number after
                            // adding one, and days below 10 are padded too.
                            String month = "";
                            if (Calendar.getInstance().get(Calendar.MONTH) < 9) {
                                month = "" + "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
                            } else {
                                month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
                            }
                            String day = "";
                            if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 10) {
                                day = "" + "0" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                            } else {
                                day = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                            }
                            categoryDataset.setUserid("" + Preferences.getPreference(getApplicationContext(), "id"));
                            categoryDataset.setName("" + medt_category_name.getText().toString().trim());
                            categoryDataset.setTitle("" + medt_category_name.getText().toString().trim());
                            categoryDataset.setDesc("" + medt_category_description.getText().toString().trim());
                            categoryDataset.setCreate_date("" + day + "/" + month + "/" + (Calendar.getInstance().get(Calendar.YEAR)));
                            // Categories are read again right before the check, so the duplicate
                            // test sees what is stored now. Names are compared ignoring case, so
                            // an existing "Food" blocks "food".
                            categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
                            Log.i(TAG, "categoryDatasets=-------" + categoryDatasets);
                for (int i = 0; i < categoryDatasets.size(); i++) {
                    if (categoryDatasets.get(i).getName().equalsIgnoreCase(medt_category_name.getText().toString().trim())) {
                        allowflag = false;
                        break;
                    }
                }
                // allowflag is set back to true in both branches so the next submission starts
                // from true.
                if(allowflag) {
                    databaseHandler.add_category(categoryDataset);
                    allowflag=true;
                }else{
                    Toast.makeText(ExpenseList.this, "Category is already exist", Toast.LENGTH_LONG).show();
                    allowflag=true;
                }
            // The list is read again after the insert so that caStrings includes the new name.
            // This dialog's spinner and every later search dialog use caStrings.
            categoryDatasets.clear();
            categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
            Log.i(TAG, "categoryDatasets=-------" + categoryDatasets);
            if (categoryDatasets.size() != 0) {
                caStrings = new String[categoryDatasets.size()];
                for (int i = 0; i < categoryDatasets.size(); i++) {
                    caStrings[i] = categoryDatasets.get(i).getName();
                }
            } else {
                caStrings = new String[1];
                caStrings[0] = "";
            }
            // Gives the open expense dialog's category spinner a new adapter, so the new category
            // can be chosen right away.
            ArrayAdapter<String> cateAdapter = new ArrayAdapter<String>
                    (ExpenseList.this, R.layout.view_spinner_item_caps, R.id.tv_item, caStrings);
            bts_category.setAdapter(cateAdapter);
                            Log.i(TAG, "category adapter set");
                            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                            d1.dismiss();
                        } else {
                            Toast.makeText(ExpenseList.this, "Enter Name", Toast.LENGTH_LONG).show();
                        }
                    }
                });
                tv_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                        d1.dismiss();
                    }
                });
            }
        });
        rl_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        bts_category.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // The spinners start from caStrings and expStrings as they are when the dialog opens.
        ArrayAdapter<String> cateAdapter = new ArrayAdapter<String>
                (ExpenseList.this, R.layout.view_spinner_item_caps, R.id.tv_item, caStrings);
        bts_category.setAdapter(cateAdapter);
        ArrayAdapter<String> expAdapter = new ArrayAdapter<String>
                (ExpenseList.this, R.layout.view_spinner_item, R.id.tv_item, expStrings);
        bts_expense.setAdapter(expAdapter);
        // Applies the same two-decimal limit as the search dialog's amount field: "7.125" becomes
        // "7.12", while "7.12" is kept.
        edt_amount.addTextChangedListener(new TextWatcher() {
            public void afterTextChanged(Editable s) {
                String str = edt_amount.getText().toString();
                if (str.startsWith(".")) {
                    edt_amount.setText("0.");
                }
                DecimalFormat mFormat = (DecimalFormat) DecimalFormat.getInstance();
                DecimalFormatSymbols symbols = mFormat.getDecimalFormatSymbols();
                char dec_char = symbols.getDecimalSeparator();
                int indexOFdec = str.indexOf(dec_char);
                if (indexOFdec >= 0) {
                    String sub_str = str.substring(indexOFdec, str.length() - 1);
                    if (sub_str.length() > 2) {
                        s.replace(0, s.length(), str.substring(0, str.length() - 1));
                    }
                }
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        tv_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Writes the chosen date as zero-padded dd/mm/yyyy. On submit the code later
                // splits this text at "/" and also converts it with covertdateformat2, so the
                // format has to stay the same.
                DatePickerDialog datePickerDialog = new DatePickerDialog(ExpenseList.this, new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        String month = "";
                        if (monthOfYear < 9) {
                            month = "" + "0" + (monthOfYear + 1);
                        } else {
                            month = monthOfYear + 1 + "";
                        }
                        String day = "";
                        if (dayOfMonth < 10) {
                            day = "" + "0" + dayOfMonth;
                        } else {
                            day = dayOfMonth + "";
                        }
                        tv_date.setText(day + "/" + (month) + "/" + year);
                    }
                }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                datePickerDialog.show();
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                d1.dismiss();
            }
        });

        // Update mode fills the fields from the stored record, converting its yyyy-mm-dd date for
        // display with covertdateformat. For example, "2021-03-07" shows as "07/03/2021".
        if (updateflag) {
            tv_submit.setText("Update");
            txt_addexpenseheader.setText("UPDATE EXPENSE");
            tv_date.setText(covertdateformat(expenseDatasetupdate.getDate()));
            edt_amount.setText(expenseDatasetupdate.getAmount());
            String categoryname = "";
            categoryDatasetstemp = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
            Log.i(TAG, "categoryDatasetstemp" + categoryDatasetstemp);
            // The record stores its category as an id string, so the code compares it with each
            // category id turned into text. If nothing matches, the category field stays empty.
            for (int i = 0; i < categoryDatasetstemp.size(); i++) {
                if (expenseDatasetupdate.getCategorytype().equals(String.valueOf(categoryDatasetstemp.get(i).getId()))) {
                    categoryname = categoryDatasetstemp.get(i).getName();
                    Log.i(TAG, "categoryname" + categoryname);
                    break;
                }
            }
            bts_category.setText(categoryname);
            bts_expense.setText(expenseDatasetupdate.getExpensetype());
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The checks run in this order: type, date, empty amount, then zero. An amount
                    // such as "0.00" parses to 0 and shows "Enter valid Amount".
                    if (bts_expense.getText().toString().isEmpty()) {
                        Toast.makeText(ExpenseList.this, "Enter Expense", Toast.LENGTH_LONG).show();
                    } else if (tv_date.getText().toString().isEmpty()) {
                        Toast.makeText(ExpenseList.this, "Enter Date", Toast.LENGTH_LONG).show();
                    } else if (edt_amount.getText().toString().isEmpty()) {
                        Toast.makeText(ExpenseList.this, "Enter Amount", Toast.LENGTH_LONG).show();
                    } else if (Double.parseDouble(edt_amount.getText().toString()) != 0) {

                        expenseDatasetupdate.setExpensetype("" + bts_expense.getText().toString());
                        // Turns the chosen name back into its id by exact match. An empty or
                        // unknown name stores category "0".
                        int categoryid = 0;
                        categoryDatasetstemp = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
                        for (int i = 0; i < categoryDatasetstemp.size(); i++) {
                            if (bts_category.getText().toString().equals(categoryDatasetstemp.get(i).getName())) {
                                categoryid = categoryDatasetstemp.get(i).getId();
                                break;
                            }
                        }
                        expenseDatasetupdate.setCategorytype("" + categoryid);
                        // The stored date is yyyy-mm-dd. The display text is also split at "/"
                        // into separate fields: "07/03/2021" gives dateno "07", month "03" and
                        // year "2021".
                        expenseDatasetupdate.setDate("" + covertdateformat2(tv_date.getText().toString()));
                        String[] items1 = tv_date.getText().toString().split("/");
                        expenseDatasetupdate.setYear("" + items1[2]);
                        expenseDatasetupdate.setMonth("" + items1[1]);
                        expenseDatasetupdate.setDateno("" + items1[0]);
                        // The amount is stored as the text of the parsed double, so "12" is saved
                        // as "12.0". The add path stores the typed text as it is.
                        expenseDatasetupdate.setAmount("" + Double.parseDouble(edt_amount.getText().toString()));
                        databaseHandler.update_expense(expenseDatasetupdate);
                        // After saving, every record is reloaded with empty filters, so any search
                        // that was in effect is dropped.
                        expenseDatasets = databaseHandler.get_search_expense(Preferences.getPreference(getApplicationContext(), "id"), "", "", "", "", "", "");
                        Log.i(TAG, "expenseDatasets=-------" + expenseDatasets);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ExpenseList.this, LinearLayoutManager.VERTICAL, false);
                        rl_expense = (RecyclerView) findViewById(R.id.expenselist_recycler_view);
                        rl_expense.setLayoutManager(layoutManager);
                        pagein = 0;
                        setExpenseListAdapter();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                        d1.dismiss();
                    } else {
                        Toast.makeText(ExpenseList.this, "Enter valid Amount", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            tv_submit.setText("Add");
            txt_addexpenseheader.setText("ADD EXPENSE");
            tv_submit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (bts_expense.getText().toString().isEmpty()) {
                        Toast.makeText(ExpenseList.this, "Enter Expense", Toast.LENGTH_LONG).show();
                    } else if (tv_date.getText().toString().isEmpty()) {
                        Toast.makeText(ExpenseList.this, "Enter Date", Toast.LENGTH_LONG).show();
                    } else if (edt_amount.getText().toString().isEmpty()) {
                        Toast.makeText(ExpenseList.this, "Enter Amount", Toast.LENGTH_LONG).show();
                    } else if (Double.parseDouble(edt_amount.getText().toString()) != 0) {

                        // A new record is built here. The object passed to popup_add is not used
                        // in this branch.
                        ExpenseDataset expenseDataset = new ExpenseDataset();
                        expenseDataset.setUserid("" + Preferences.getPreference(getApplicationContext(), "id"));
                        expenseDataset.setExpensetype("" + bts_expense.getText().toString());
                        int categoryid = 0;
                        categoryDatasetstemp = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
                        for (int i = 0; i < categoryDatasetstemp.size(); i++) {
                            if (bts_category.getText().toString().equals(categoryDatasetstemp.get(i).getName())) {
                                categoryid = categoryDatasetstemp.get(i).getId();
                                break;
                            }
                        }
                        expenseDataset.setCategorytype("" + categoryid);
                        expenseDataset.setDate("" + covertdateformat2(tv_date.getText().toString()));
                        String[] items1 = tv_date.getText().toString().split("/");
                        expenseDataset.setYear("" + items1[2]);
                        expenseDataset.setMonth("" + items1[1]);
                        expenseDataset.setDateno("" + items1[0]);
                        expenseDataset.setAmount("" + edt_amount.getText().toString());
                        databaseHandler.add_expense(expenseDataset);
                        expenseDatasets = databaseHandler.get_search_expense(Preferences.getPreference(getApplicationContext(), "id"), "", "", "", "", "", "");
                        Log.i(TAG, "expenseDatasets=-------" + expenseDatasets);
                        LinearLayoutManager layoutManager = new LinearLayoutManager(ExpenseList.this, LinearLayoutManager.VERTICAL, false);
                        rl_expense = (RecyclerView) findViewById(R.id.expenselist_recycler_view);
                        rl_expense.setLayoutManager(layoutManager);
                        pagein = 0;
                        setExpenseListAdapter();
                        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(d1.getWindow().getDecorView().getWindowToken(), 0);
                        d1.dismiss();
                    } else {
                        Toast.makeText(ExpenseList.this, "Enter valid Amount", Toast.LENGTH_LONG).show();
                    }
                }
            });
        }
    }


    /**
     * Asks for confirmation before deleting by record id. Only YES deletes, then reloads all
     * records and rebuilds the list and totals. The builder is not cancelable, so Back does not
     * close the dialog. setFinishOnTouchOutside is called on the activity itself, not on the
     * dialog.
     */
    public void alertpopup_delete(final ExpenseDataset expenseDataset) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Delete");
        builder.setMessage("Are You Sure? Do you want to delete this entry?");
        builder.setCancelable(false);
        setFinishOnTouchOutside(false);
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                databaseHandler.delete_expense(expenseDataset.getId());
                // Reloads with empty filters, so a search that was active before the delete is
                // dropped.
                expenseDatasets = databaseHandler.get_search_expense(Preferences.getPreference(getApplicationContext(), "id"), "", "", "", "", "", "");
                Log.i(TAG, "expenseDatasets size=-------" + expenseDatasets.size());
                Log.i(TAG, "expenseDatasets=-------" + expenseDatasets.toString());
                LinearLayoutManager layoutManager = new LinearLayoutManager(ExpenseList.this, LinearLayoutManager.VERTICAL, false);
                rl_expense = (RecyclerView) findViewById(R.id.expenselist_recycler_view);
                rl_expense.setLayoutManager(layoutManager);
                pagein = 0;
                setExpenseListAdapter();
                arg0.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Sets the three currency labels, queries the records again (with the saved search when
     * searchflag is set) and adds up the amounts by type. "Credit" adds to incometotal, "Debit"
     * adds to expensetotal, and any other type adds to neither. total is income minus expense. For
     * example, Credit 100 and Debit 30.5 show as 100.00, 30.50 and 69.50.
     */
    public void totalexpence() {
        txt_expenselist_currencyname.setText(" " + Preferences.getPreference(this, "currency"));
        txt_expenselist_currencyname2.setText(" " + Preferences.getPreference(this, "currency"));
        txt_expenselist_currencyname3.setText(" " + Preferences.getPreference(this, "currency"));

        expenseDatasetstotalcount.clear();
        if (searchflag) {
            expenseDatasetstotalcount = databaseHandler.get_search_expense(Preferences.getPreference(getApplicationContext(), "id"), "", startsearch, endsearch, expensesearch, categorysearch, amountsearch);
            // Cleared right after use, so only the rebuild that follows a search gets filtered
            // totals.
            searchflag = false;
        } else {
            expenseDatasetstotalcount = databaseHandler.get_search_expense(Preferences.getPreference(getApplicationContext(), "id"), "", "", "", "", "", "");
        }
        Log.i(TAG, "expenseDatasetstotalcount=-------" + expenseDatasetstotalcount);
        // The totals are reset before summing, because the same fields carry over from the
        // previous rebuild.
        expensetotal = 0.0;
        incometotal = 0.0;
        total = 0.0;
        if (expenseDatasetstotalcount.size() != 0) {
            for (int i = 0; i < expenseDatasetstotalcount.size(); i++) {
                ExpenseDataset expenseDataset = expenseDatasetstotalcount.get(i);
                if (expenseDataset.getExpensetype().equals("Credit")) {
                    // Each stored amount is read with Double.parseDouble, so it must be plain
                    // numeric text such as "12.5".
                    incometotal = incometotal + Double.parseDouble(expenseDataset.getAmount());
                } else if (expenseDataset.getExpensetype().equals("Debit")) {
                    expensetotal = expensetotal + Double.parseDouble(expenseDataset.getAmount());
                }
            }
        }
        total = incometotal - expensetotal;
        mtxt_expenselist_expensetotal.setText("" + toCurrency(expensetotal));
        mtxt_expenselist_incometotal.setText("" + toCurrency(incometotal));
        mtxt_expenselist_total.setText("" + toCurrency(total));
    }

    /**
     * Formats a value with two decimals, a space between thousands and "." before the decimals. A
     * null value gives " - ".
     */
    public static String toCurrency(Double d) {
        String ret = " - ";
        if (null != d && !"".equals(d) && !"NaN".equals(d)) {
            // new BigDecimal(d) keeps the exact binary value of the double, and rounding works on
            // that value. 2.675 is stored slightly below 2.675, so it rounds to 2.67.
            BigDecimal bd = new BigDecimal(d).setScale(2, BigDecimal.ROUND_HALF_UP);
            // getDecimalFormatSymbols gives a copy, so the changed symbols are set back: a space
            // groups thousands and "." marks the decimals under every locale.
            DecimalFormatSymbols symbols = DF.getDecimalFormatSymbols();
            symbols.setGroupingSeparator(' ');
            symbols.setDecimalSeparator('.');
            DF.setDecimalFormatSymbols(symbols);
            ret = DF.format(bd) + "";
            // DF drops trailing zeros when its pattern allows that, so these checks restore two
            // decimals. A result of "1 000" becomes "1 000.00", and "1 234.5" becomes "1 234.50".
            if (ret.indexOf(".") == -1) {
                ret += ".00";
            }
            // "." is the decimal separator in the formatted text, so index 1 exists here.
            if (ret.split("[.]")[1].length() != 2) {
                ret += "0";
            }
        }
        return ret;
    }

    /**
     * Reads the default display's size in pixels into height and width.
     */
    private void getWidhtHeight() {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        height = displayMetrics.heightPixels;
        width = displayMetrics.widthPixels;
    }

    /**
     * Turns stored "yyyy-mm-dd" text into "dd/mm/yyyy" text, e.g. "2021-03-07" into "07/03/2021".
     * Both patterns use the same mm field, so the middle number passes through unchanged. Empty
     * text is returned as it is.
     */
    public String covertdateformat(String date) {
        if (!date.equals("")) {
            SimpleDateFormat format1 = new SimpleDateFormat("dd/mm/yyyy");
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-mm-dd");
            Date date2 = null;
            try {
                date2 = originalFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = format1.format(date2);
        }
        return date;
    }

    /**
     * Does the reverse of covertdateformat: "07/03/2021" becomes "2021-03-07", and empty text
     * stays empty. Saved records and search criteria both pass through this method, so their date
     * text has the same form.
     */
    public String covertdateformat2(String date) {
        if (!date.equals("")) {
            SimpleDateFormat format2 = new SimpleDateFormat("dd/mm/yyyy");
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-mm-dd");
            Date date2 = null;
            try {
                date2 = format2.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = originalFormat.format(date2);
        }
        return date;
    }

    /**
     * Returns the weekday name of a yyyy-MM-dd date in the default locale. For example,
     * "2021-03-07" gives "Sunday" in English. Empty text is returned unchanged.
     */
    public String convertdatetodayname(String date) {
        if (!date.equals("")) {
            SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat targetFormat = new SimpleDateFormat("EEEE");
            Date date2 = null;
            try {
                date2 = originalFormat.parse(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            date = targetFormat.format(date2);
        }
        return date;
    }

    /**
     * Chooser dialog with a PDF button and an Excel button. Each starts its export and then closes
     * the dialog.
     */
    public void popup() {
        final Dialog d1 = new Dialog(this);
        d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d1.setContentView(R.layout.downloadfile_popup);
        d1.show();
        Button frompdf = (Button) d1.findViewById(R.id.frompdf);
        Button fromexcel = (Button) d1.findViewById(R.id.fromexcel);
        frompdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generatepdf(v);
                d1.dismiss();
            }
        });
        fromexcel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                generateexcel(v);
                d1.dismiss();
            }
        });
    }


    /**
     * Creates the ExpensePdfDoc folder under the directory stored in preferences. When the list
     * has records, it builds html_string on the main thread and starts WritePdfFile, which embeds
     * that string. Each row holds the record's type, category name, display date and formatted
     * amount. Credit, debit and total rows follow, using the totals from the last totalexpence
     * run.
     */
    public void generatepdf(View v) {
        Log.i(TAG, "expenseDatasets=-------" + expenseDatasets);
        myDirectorypdf = new File(Preferences.getPreference(ExpenseList.this, "directory"), "ExpensePdfDoc");
        if (!myDirectorypdf.exists()) {
            myDirectorypdf.mkdirs();
        }
        if (expenseDatasets.size() != 0)
        {
            categoryDatasetstemp.clear();
            // Categories are read once per export so that each record's id string can be turned
            // into a name. An id that matches nothing gives an empty cell.
            categoryDatasetstemp = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
            // The first and last records of the list give the start and end display dates.
            excelstartdate = covertdateformat(expenseDatasets.get(0).getDate());
            excelenddate = covertdateformat(expenseDatasets.get(expenseDatasets.size() - 1).getDate());
            html_string = "";
            html_string = html_string + "<table border=\"2\" cellpadding=\"5\">";
            html_string = html_string + "<tr>";
            html_string = html_string + "<th align=\"center\"><strong>Expense Type</strong></th>";
            html_string = html_string + "<th align=\"center\"><strong>Category Type</strong></th>";
            html_string = html_string + "<th align=\"center\"><strong>Date</strong></th>";
            html_string = html_string + "<th align=\"center\"><strong>Amount</strong></th>";
            html_string = html_string + "</tr>";
            // Each record writes four cells and then closes and reopens a row, so the row left
            // open after the last record is closed empty by the next line.
            html_string = html_string + "<tr>";
            for (int i = 0; i < expenseDatasets.size(); i++) {
                String temp = "";
                for (int j = 0; j < categoryDatasetstemp.size(); j++) {
                    if (expenseDatasets.get(i).getCategorytype().equals(String.valueOf(categoryDatasetstemp.get(j).getId()))) {
                        temp = categoryDatasetstemp.get(j).getName();
                        break;
                    } else {
                        temp = "";
                    }
                }
                html_string = html_string + "<td>" + expenseDatasets.get(i).getExpensetype() + "</td>";
                // Category names come from user input, so they are escaped with
                // TextUtils.htmlEncode before they go into the markup.
                html_string = html_string + "<td>" + TextUtils.htmlEncode(temp) + "</td>";
                html_string = html_string + "<td>" + covertdateformat(expenseDatasets.get(i).getDate()) + "</td>";
                // Stored amount text is parsed and formatted again through toCurrency, so each
                // amount cell shows two decimals with space-grouped thousands.
                html_string = html_string + "<td align=\"right\">" + toCurrency(Double.parseDouble(expenseDatasets.get(i).getAmount())) + "</td>";
                html_string = html_string + "</tr><tr>";
            }
            html_string = html_string + "</tr>";
            html_string = html_string + "<tr>";
            // The three summary rows each span the first three columns: Credit in red, Debit in
            // green and Total in blue. The currency name from preferences follows each value.
            html_string = html_string + "<td colspan=\"3\" align=\"right\" color=\"red\">Credit</td>";
            html_string = html_string + "<td color=\"red\" align=\"right\">" + toCurrency(incometotal) + " " + Preferences.getPreference(this, "currency") + "</td>";
            html_string = html_string + "</tr>";
            html_string = html_string + "<tr>";
            html_string = html_string + "<td colspan=\"3\" align=\"right\" color=\"green\">Debit</td>";
            html_string = html_string + "<td color=\"green\" align=\"right\">" + toCurrency(expensetotal) + " " + Preferences.getPreference(this, "currency") + "</td>";
            html_string = html_string + "</tr>";
            html_string = html_string + "<tr>";
            html_string = html_string + "<td colspan=\"3\" align=\"right\" color=\"blue\">Total</td>";
            html_string = html_string + "<td color=\"blue\" align=\"right\">" + toCurrency(total) + " " + Preferences.getPreference(this, "currency") + "</td>";
            html_string = html_string + "</tr>";
            html_string = html_string + "</table>";
            // The task reads html_string and myDirectorypdf, so both are set before execute.
            new WritePdfFile().execute();
        }else{
            Toast.makeText(ExpenseList.this, "no records in Expense list", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Creates the ExpenseExcelDoc folder under the preferred directory even when there are no
     * records. Only a non-empty list starts WriteExcelFile.
     */
    public void generateexcel(View v) {
        myDirectoryexcel = new File(Preferences.getPreference(ExpenseList.this, "directory"), "ExpenseExcelDoc");
        if (!myDirectoryexcel.exists()) {
            myDirectoryexcel.mkdirs();
        }
        if (expenseDatasets.size() != 0) {
            new WriteExcelFile().execute();
        } else {
            Toast.makeText(ExpenseList.this, "no records in Expense list", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds the list from expenseDatasets, then the totals. Every reload path calls this after
     * it replaces expenseDatasets and resets pagein.
     */
    public void setExpenseListAdapter() {
        // clear acts on the list this field held before. The next line points the field at
        // expenseDatasets, and after that both fields name the same list object, so a change
        // through either one shows in the other and in the adapter.
        expenseDatasetsloadmore.clear();
        datecount = 0;
        expenseDatasetsloadmore = expenseDatasets;
        expenseListAdapter = new SwipeRecyclerViewAdapter(rl_expense);
        rl_expense.setAdapter(expenseListAdapter);
        flag = true;
        // Runs last so the totals match the list that was just bound, including a filter from a
        // search that has just run.
        totalexpence();
    }


    /**
     * Stand-alone add-category dialog with the same duplicate check as the one inside popup_add.
     * It reads categoryDatasets before the insert and does not rebuild caStrings, so the new name
     * reaches the spinners only on the next reload, such as onRestart.
     */
    public void popup_addcategory() {
        final Dialog d1 = new Dialog(this);
        d1.requestWindowFeature(Window.FEATURE_NO_TITLE);
        d1.setContentView(R.layout.category_add_dialog);
        d1.getWindow().setLayout(width - 50, LinearLayout.LayoutParams.WRAP_CONTENT);
        d1.show();

        final EditText medt_category_name = (EditText) d1.findViewById(R.id.edt_category_name);
        final EditText medt_category_description = (EditText) d1.findViewById(R.id.edt_category_description);
        final TextView txt_categoryheader = (TextView) d1.findViewById(R.id.txt_categoryheader);
        Button tv_cancel = (Button) d1.findViewById(R.id.tv_category_cancel);
        final Button tv_submit = (Button) d1.findViewById(R.id.tv_category_submit);
        tv_submit.setText("Add");
        txt_categoryheader.setText("ADD CATEGORY");
        tv_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // An empty trimmed name keeps the dialog open and shows "Enter Name". Any other
                // name closes it after the check, whether or not it was saved.
                if (!medt_category_name.getText().toString().trim().isEmpty()) {
                    categoryDataset = new CategoryDataset();
                    String month = "";
                    if (Calendar.getInstance().get(Calendar.MONTH) < 9) {
                        month = "" + "0" + (Calendar.getInstance().get(Calendar.MONTH) + 1);
                    } else {
                        month = (Calendar.getInstance().get(Calendar.MONTH) + 1) + "";
                    }
                    String day = "";
                    if (Calendar.getInstance().get(Calendar.DAY_OF_MONTH) < 10) {
                        day = "" + "0" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    } else {
                        day = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
                    }
                    categoryDataset.setUserid("" + Preferences.getPreference(getApplicationContext(), "id"));
                    categoryDataset.setName("" + medt_category_name.getText().toString().trim());
                    categoryDataset.setTitle("" + medt_category_name.getText().toString().trim());
                    categoryDataset.setDesc("" + medt_category_description.getText().toString().trim());
                    // The creation date is built from separate Calendar.getInstance calls with the
                    // same padding rules, giving text such as "07/03/2021".
                    categoryDataset.setCreate_date("" + day + "/" + month + "/" + (Calendar.getInstance().get(Calendar.YEAR)));
                    categoryDatasets = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
                    Log.i(TAG, "categoryDatasets=-------" + categoryDatasets);
                    for (int i = 0; i < categoryDatasets.size(); i++) {
                        if (categoryDatasets.get(i).getName().equalsIgnoreCase(medt_category_name.getText().toString().trim())) {
                            allowflag = false;
                            break;
                        }
                    }
                    if(allowflag) {
                        databaseHandler.add_category(categoryDataset);
                        allowflag=true;
                    }else{
                        Toast.makeText(ExpenseList.this, "Category is already exist", Toast.LENGTH_LONG).show();
                        allowflag=true;
                    }
                    // The dialog is dismissed before the keyboard calls, and this happens for both
                    // a saved name and a duplicate.
                    d1.dismiss();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                    CommonUtils.hideKeyboard(ExpenseList.this);
                } else {
                    Toast.makeText(ExpenseList.this, "Enter Name", Toast.LENGTH_LONG).show();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                d1.dismiss();
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
                CommonUtils.hideKeyboard(ExpenseList.this);
            }
        });
    }

    /**
     * Swipeable rows with edit and delete actions. The load-more fields are unused: the
     * constructor attaches no scroll listener.
     */
    public class SwipeRecyclerViewAdapter extends RecyclerSwipeAdapter<SwipeRecyclerViewAdapter.SimpleViewHolder> {
        private OnLoadMoreListener onLoadMoreListener;

        private int lastVisibleItem, totalItemCount;
        private int visibleThreshold = 5;

        private boolean loading;

        public SwipeRecyclerViewAdapter(RecyclerView recyclerView) {


        }

        public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
            this.onLoadMoreListener = onLoadMoreListener;
        }

        public void setLoaded() {
            loading = false;
        }

        @Override
        public SimpleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows come from expense_list_row. Its SwipeLayout has the id swipe_expense, which
            // getSwipeLayoutResourceId returns.
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.expense_list_row, parent, false);
            SimpleViewHolder viewHolder = new SimpleViewHolder(v);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final SimpleViewHolder viewHolder, final int position) {
            // Categories are read from the database on every bind to turn the record's stored id
            // string into a name. When a category fails to match, the title is set to empty.
            categoryDatasetstemp.clear();
            categoryDatasetstemp = databaseHandler.get_all_Category(Preferences.getPreference(getApplicationContext(), "id"));
            for (int i = 0; i < categoryDatasetstemp.size(); i++) {
                if (expenseDatasetsloadmore.get(position).getCategorytype().equals(String.valueOf(categoryDatasetstemp.get(i).getId()))) {
                    viewHolder.tv_title.setText("" + categoryDatasetstemp.get(i).getName());
                    break;
                } else {
                    viewHolder.tv_title.setText("");

                }
            }
            // Shows the date as dd/mm/yyyy with its weekday name next to it, and the amount
            // formatted by toCurrency.
            viewHolder.tv_cash.setText("" + expenseDatasetsloadmore.get(position).getExpensetype());
            viewHolder.tv_date.setText("" + covertdateformat(expenseDatasetsloadmore.get(position).getDate()));
            viewHolder.tv_dayname.setText("" + convertdatetodayname((expenseDatasetsloadmore.get(position).getDate())));
            viewHolder.tv_amount.setText("" + toCurrency(Double.parseDouble(expenseDatasetsloadmore.get(position).getAmount())));
            Log.i(TAG, "backgroung if condition");

            // Backgrounds follow a six-step cycle by position: 0 orange, 1 green, 2 sky, 3 grey, 4
            // pink, 5 vaiolate_box. For example, position 8 gives 8 % 6 = 2, the sky box.
            // datecount goes up for remainders 0 to 4 and returns to 0 for remainder 5.
            if (position % 6 == 0) {
                viewHolder.mll_expenselistrow_expensetype.setBackground(getResources().getDrawable(R.drawable.orange_box));
                datecount++;
                Log.i(TAG, "backgroung orange");
            } else if (position % 6 == 1) {
                viewHolder.mll_expenselistrow_expensetype.setBackground(getResources().getDrawable(R.drawable.green_box));
                datecount++;
                Log.i(TAG, "backgroung green");
            } else if (position % 6 == 2) {
                viewHolder.mll_expenselistrow_expensetype.setBackground(getResources().getDrawable(R.drawable.sky_box));
                datecount++;
                Log.i(TAG, "backgroung sky");
            } else if (position % 6 == 3) {
                viewHolder.mll_expenselistrow_expensetype.setBackground(getResources().getDrawable(R.drawable.grey_box));
                datecount++;
                Log.i(TAG, "backgroung grey");
            } else if (position % 6 == 4) {
                viewHolder.mll_expenselistrow_expensetype.setBackground(getResources().getDrawable(R.drawable.pink_box));
                datecount++;
                Log.i(TAG, "backgroung pink");
            } else if (position % 6 == 5) {
                viewHolder.mll_expenselistrow_expensetype.setBackground(getResources().getDrawable(R.drawable.vaiolate_box));
                datecount = 0;
                Log.i(TAG, "backgroung vailate");
            } else {
                viewHolder.mll_expenselistrow_expensetype.setBackground(getResources().getDrawable(R.drawable.pink_box));
                datecount = 0;
                Log.i(TAG, "backgroung vailate");
            }

            // PullOut mode slides the hidden edit and delete actions out alongside the row instead
            // of revealing them beneath it.
            viewHolder.swipeLayout.setShowMode(SwipeLayout.ShowMode.PullOut);

            // The edit and delete listeners capture the position bound here and read the record
            // from the shared list when tapped.
            viewHolder.tvEdit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    popup_add(true, expenseDatasetsloadmore.get(position));
                }
            });

            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    alertpopup_delete(expenseDatasetsloadmore.get(position));
                }
            });

            // Passes the row and its position to the swipe base adapter's item manager.
            mItemManger.bindView(viewHolder.itemView, position);

        }

        @Override
        public int getItemCount() {
            // The row count comes from the shared list, so after setExpenseListAdapter it follows
            // expenseDatasets.
            return expenseDatasetsloadmore.size();
        }

        @Override
        public int getSwipeLayoutResourceId(int position) {
            return R.id.swipe_expense;
        }

        /**
         * Looks up each row view once per created holder, so binding only sets text, backgrounds
         * and listeners.
         */
        public class SimpleViewHolder extends RecyclerView.ViewHolder {
            SwipeLayout swipeLayout;
            TextView tv_title,tv_amount, tv_date, tv_cash, tv_dayname;
            LinearLayout tvDelete, tvEdit,mll_expenselistrow_expensetype;
            boolean bgflag;

            public SimpleViewHolder(View itemView) {
                super(itemView);
                swipeLayout = (SwipeLayout) itemView.findViewById(R.id.swipe_expense);
                tv_title = (TextView) itemView.findViewById(R.id.tv_title);
                tv_amount = (TextView) itemView.findViewById(R.id.tv_amount);
                tv_date = (TextView) itemView.findViewById(R.id.tv_date);
                tv_cash = (TextView) itemView.findViewById(R.id.tv_cash);
                tv_dayname=(TextView)itemView.findViewById(R.id.tv_dayname);
                mll_expenselistrow_expensetype=(LinearLayout)itemView.findViewById(R.id.ll_expenselistrow_expensetype);
                tvDelete = (LinearLayout) itemView.findViewById(R.id.ll_expense_delete);
                tvEdit = (LinearLayout) itemView.findViewById(R.id.ll_expense_edit);
                bgflag = false;
            }
        }
    }

    /**
     * Appends the next page of up to ten records to expenseDatasetsloadmore. The work happens in
     * onPreExecute, on the main thread. doInBackground does nothing, and onPostExecute refreshes
     * the adapter. When the list has ten records or fewer, nothing is copied.
     */
    public class LoadList extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            if (expenseDatasets.size() > 10) {
                // pagein moves to the next page before copying. With 25 records, the first run
                // copies indices 10 to 19 and the second copies 20 to 24. A third run starts at 30
                // and copies nothing.
                pagein = pagein + 10;
                Log.i(TAG, "expenseDatasetsloadmore.size()" + expenseDatasetsloadmore.size());
                Log.i(TAG, "expenseDatasetsloadmore.toString()" + expenseDatasetsloadmore.toString());
                // If copying throws, the exception is printed and the records already appended
                // stay.
                try {
                    if (expenseDatasets.size() >= pagein + 10) {
                        for (int i = pagein; i < pagein + 10; i++) {
                            if (expenseDatasets.get(i) != null) {
                                // Once setExpenseListAdapter has run, the target is the same list
                                // object as expenseDatasets, so the copied records are appended to
                                // that list.
                                expenseDatasetsloadmore.add(expenseDatasets.get(i));
                            }
                        }
                    } else {
                        for (int i = pagein; i < expenseDatasets.size(); i++) {
                            if (expenseDatasets.get(i) != null) {
                                expenseDatasetsloadmore.add(expenseDatasets.get(i));
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Void doInBackground(Void... params) {

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            Log.i(TAG, "expenseDatasetsloadmore.size()" + expenseDatasetsloadmore.size());
            Log.i(TAG, "expenseDatasetsloadmore.toString()" + expenseDatasetsloadmore.toString());
            // notifyDataSetChanged binds every visible row again for the new size. setLoaded then
            // clears the adapter's loading field.
            expenseListAdapter.notifyDataSetChanged();
            expenseListAdapter.setLoaded();
        }
    }

    /**
     * Callback type for the adapter's load-more hook, with one method and no arguments.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Writes the current list to an .xls sheet on a background thread. Row 0 is a blue header, and
     * from row 2 there is one row per record with the stored type, category id, yyyy-mm-dd date
     * and amount. Credit, debit and total rows follow. A progress dialog stays up from
     * onPreExecute until onPostExecute.
     */
    class WriteExcelFile extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Created on the main thread in onPreExecute, because dialogs cannot be shown from
            // doInBackground.
            progressDialog = new ProgressDialog(ExpenseList.this);
            progressDialog.setTitle("Please Wait File Is Write...");
            progressDialog.show();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected Void doInBackground(Void... voids) {
            // The name joins the two-digit day, the two-digit month and the year, so one file per
            // day is overwritten.
            String fileName = "Expense" + String.format(Locale.US, "%02d%02d%d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
            // The date comes from calendar, which is fixed in init, so 7 March 2021 gives
            // Expense07032021.xls in the Excel folder.
            File file = new File(myDirectoryexcel.getAbsolutePath() + "/" + fileName + ".xls");
            WorkbookSettings wbSettings = new WorkbookSettings();
            // Sets the workbook locale explicitly rather than taking it from the device.
            wbSettings.setLocale(new Locale("en", "EN"));
            WritableWorkbook workbook;
            try {
                // Data starts at row 2, which leaves row 1 blank under the header.
                int lablecount = 2;
                workbook = Workbook.createWorkbook(file, wbSettings);
                WritableSheet sheet = workbook.createSheet("Expense Sheet", 0);
                try {
                    sheet.addCell(new Label(0, 0, "Expense Type", createFormatCellStatus(3)));
                    sheet.addCell(new Label(1, 0, "Category Type", createFormatCellStatus(3)));
                    sheet.addCell(new Label(2, 0, "Date", createFormatCellStatus(3)));
                    sheet.addCell(new Label(3, 0, "Amount", createFormatCellStatus(3)));
                    for (int i = 0; i < expenseDatasets.size(); i++) {
                        sheet.addCell(new Label(0, lablecount, expenseDatasets.get(i).getExpensetype()));
                        // Column 1 gets the stored category id string, not a name, and column 2
                        // gets the stored yyyy-mm-dd date.
                        sheet.addCell(new Label(1, lablecount, expenseDatasets.get(i).getCategorytype()));
                        sheet.addCell(new Label(2, lablecount, expenseDatasets.get(i).getDate()));
                        sheet.addCell(new Label(3, lablecount, expenseDatasets.get(i).getAmount()));
                        lablecount++;
                    }
                    // Leaves three blank rows before the summary. With 3 records, the data fills
                    // rows 2 to 4, Credit goes on row 8, Debit on row 9, an empty merged row on
                    // row 10 and Total on row 11.
                    lablecount = lablecount + 3;
                    // Each summary label spans columns 0 to 2, and its value sits in column 3.
                    sheet.mergeCells(0, lablecount, 2, lablecount);
                    sheet.addCell(new Label(0, lablecount, "Credit:", createFormatCellStatus(1)));
                    // Totals are written as plain Double text such as "69.5", not through
                    // toCurrency.
                    sheet.addCell(new Label(3, lablecount, "" + incometotal, createFormatCellStatus(1)));
                    lablecount++;
                    sheet.mergeCells(0, lablecount, 2, lablecount);
                    sheet.addCell(new Label(0, lablecount, "Debit:", createFormatCellStatus(2)));
                    sheet.addCell(new Label(3, lablecount, "" + expensetotal, createFormatCellStatus(2)));
                    lablecount++;
                    sheet.mergeCells(0, lablecount, 2, lablecount);
                    lablecount++;
                    sheet.mergeCells(0, lablecount, 2, lablecount);
                    sheet.addCell(new Label(0, lablecount, "Total:", createFormatCellStatus(3)));
                    sheet.addCell(new Label(3, lablecount, "" + total, createFormatCellStatus(3)));


                    // Columns are autosized after every cell exists, so the widths fit the longest
                    // text in each column.
                    for (int x = 0; x < sheet.getColumns(); x++) {
                        CellView cell = sheet.getColumnView(x);
                        cell.setAutosize(true);
                        sheet.setColumnView(x, cell);
                    }
                } catch (RowsExceededException e) {
                    e.printStackTrace();
                } catch (WriteException e) {
                    e.printStackTrace();
                }
                // write must come before close. An IOException from write jumps to the outer
                // catch, which prints it.
                workbook.write();
                try {
                    workbook.close();
                } catch (WriteException e) {
                    e.printStackTrace();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            progressDialog.dismiss();
        }

        /**
         * Returns a bold 10-point Arial format, wrapped and centred both ways. Code 1 is green, 2
         * red, 3 blue and any other code black. Credit uses 1, Debit 2, and the header and Total
         * use 3.
         */
        public WritableCellFormat createFormatCellStatus(int colourCode) throws WriteException {
            Colour colour = null;
            if (colourCode == 1) {
                colour = Colour.GREEN;
            } else if (colourCode == 2) {
                colour = Colour.RED;
            } else if (colourCode == 3) {
                colour = Colour.BLUE;
            } else {
                colour = Colour.BLACK;
            }
            WritableFont wfontStatus = new WritableFont(WritableFont.createFont("Arial"), 10, WritableFont.BOLD, false, UnderlineStyle.NO_UNDERLINE, colour);
            WritableCellFormat fCellstatus = new WritableCellFormat(wfontStatus);
            fCellstatus.setWrap(true);
            fCellstatus.setAlignment(Alignment.CENTRE);
            fCellstatus.setVerticalAlignment(VerticalAlignment.CENTRE);
            return fCellstatus;
        }
    }

    /**
     * Writes the report to an A4 PDF on a background thread. The content is the app logo, a
     * centred title parsed from HTML, a horizontal rule, and then the report page around
     * html_string with footer links. The file name follows the same day-based pattern as the Excel
     * export, ending in .pdf.
     */
    class WritePdfFile extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressDialog = new ProgressDialog(ExpenseList.this);
            progressDialog.setTitle("Please Wait File Is Write...");
            progressDialog.show();
        }

        @Override
        @TargetApi(Build.VERSION_CODES.KITKAT)
        protected Void doInBackground(Void... voids) {
            Document document = new Document();
            try {
                document.addCreationDate();
                document.addProducer();
                // The page size is set before open, so the first page is already A4.
                document.setPageSize(PageSize.A4);
                stringBuffer = new StringBuffer();
                stringBuffer2 = new StringBuffer();
                String fileName = "Expense" + String.format(Locale.US, "%02d%02d%d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
                PdfWriter pdfWriter;
                File file = new File(myDirectorypdf.getAbsolutePath() + "/" + fileName + ".pdf");
                // An existing file with the same name is deleted, then a new stream is opened on
                // the same path.
                if (file.exists()) {
                    file.delete();
                    pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(myDirectorypdf.getAbsolutePath() + "/" + fileName + ".pdf"));
                } else {
                    pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(myDirectorypdf.getAbsolutePath() + "/" + fileName + ".pdf"));
                }
                try {
                    // The header markup is parsed on its own, before the rule, so the title sits
                    // above the separator line.
                    String strs2 = "<!DOCTYPE html><html><head><title></title><meta name=\"viewport\" content=\"user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\" /></head><body><h4 align=\"center\" color=\"#275a66\">My Dairy</h4></body></html>";
                    Log.i(TAG, "strs : " + strs2.toString());
                    stringBuffer2.append(strs2);
                    Log.i(TAG, "stringBuffer : " + stringBuffer2.toString());

                    // Main page: a heading, html_string inside a paragraph, then two right-aligned
                    // footer lines with links.
                    String strs = "<!DOCTYPE html><html><head><title></title><meta name=\"viewport\" content=\"user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\" /></head><body><br><br><h2 align=\"center\" color=\"red\">Expense Report</h2><br><br><p>"
                            + html_string
                            + "</p><br><br><h5 align=\"right\" color=\"red\">Powered By: <a href=\"http://www.vendor.example\" color=\"#275a66\">vendor.example</a></h5><h5 align=\"right\" color=\"red\">Get application: <a href=\"https://play.google.com/store/apps/details?id=com.quaviro.mydairy&hl=en\" color=\"#275a66\">My Dairy</a></h5></body></html>";
                    Log.i(TAG, "strs : " + strs.toString());
                    stringBuffer.append(strs);
                    Log.i(TAG, "stringBuffer : " + stringBuffer.toString());
                    // open must come before any add. PdfWriter.getInstance above has already tied
                    // the writer to this document.
                    document.open();
                    try {
                        // The logo drawable is encoded again as PNG bytes, because
                        // Image.getInstance takes encoded image data. The image is then centred
                        // and scaled to 150 percent.
                        Drawable d = getResources().getDrawable(R.drawable.logoforpdf);
                        BitmapDrawable bitDw = ((BitmapDrawable) d);
                        Bitmap bmp = bitDw.getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        Image image = Image.getInstance(stream.toByteArray());
                        image.setAlignment(Image.MIDDLE | Image.TEXTWRAP);
                        image.scalePercent(150);
                        document.add(image);


                        // A new HTMLWorker parses each HTML string into elements that are added to
                        // the document in order.
                        HTMLWorker htmlWorker = new HTMLWorker(document);
                        htmlWorker.parse(new StringReader(stringBuffer2.toString()));

                        LineSeparator ls = new LineSeparator();
                        document.add(new Chunk(ls));
                    } catch (IOException ex) {
                        ex.printStackTrace();
                    }

                    HTMLWorker htmlWorker = new HTMLWorker(document);
                    htmlWorker.parse(new StringReader(stringBuffer.toString()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Closing the document completes the PDF. This line is reached whenever the writer
                // was created, even when parsing failed, because the inner catch caught that
                // error.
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
            progressDialog.dismiss();
        }
    }

}
