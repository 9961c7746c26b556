/*
 * Shows the stored user's expense records as a stacked bar chart with one bar per year, credit and
 * debit stacked together, and can export that chart to an A4 PDF. onCreate runs init, which loads
 * the records, groups them by year into xAxis, sums each year into bar entries and hands them to
 * the chart. The PDF icon sizes the chart off-screen to a fixed size, snapshots it into
 * chartBitmap, makes sure the export folder exists, and then starts WritePdfFile. That task reads
 * chartBitmap, myDirectorypdf and calendar from the activity on a background thread, so the click
 * handler must set them first.
 */
package com.quaviro.mydairy.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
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
import com.quaviro.mydairy.dataset.ExpenseDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.CommonUtils;
import com.quaviro.mydairy.global.Preferences;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ExpenseReport extends Activity {

    private static final String TAG = ExpenseReport.class.getName();
    DatabaseHandler databaseHandler;
    ArrayList<ExpenseDataset> expenseDatasets = new ArrayList<>();
    /**
     * Distinct year labels in order of first appearance among the records; the position of a year
     * here is the x index of its bar entries.
     */
    ArrayList<String> xAxis = new ArrayList<>();
    BarChart chart;
    ArrayList<BarDataSet> dataSets = null;
    ArrayList<BarEntry> valueSet1 = new ArrayList<>();
    ArrayList<BarEntry> valueSet2 = new ArrayList<>();
    ArrayList<BarEntry> valueSet3 = new ArrayList<>();
    /**
     * Scratch flag for the year loop below; it is reset to false after each record, so every
     * record starts its scan clear.
     */
    boolean existxflag = false;
    /**
     * Running sums for the year being processed; they are zeroed once that year's entries are
     * built.
     */
    Double totalcredit = 0.0;
    Double totaldebit = 0.0;
    /**
     * Read by WritePdfFile to name the export file.
     */
    Calendar calendar;
    Toolbar toolbar_expensereport_actionbar;
    ImageView img_expensereport_toolbar_backbtn, img_expensereport_toolbar_pdf;
    ProgressDialog progressDialog;
    /**
     * Each holds one HTML fragment for the PDF: stringBuffer the title, stringBuffer2 the header
     * above the separator, stringBuffer3 the footer. They are recreated on each export, so
     * fragments do not pile up across clicks.
     */
    StringBuffer stringBuffer,  stringBuffer2, stringBuffer3;
    /**
     * Both are set by the PDF click handler before WritePdfFile starts, and the task reads them.
     */
    File myDirectorypdf;
    Bitmap chartBitmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window feature requests once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.expense_report);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        init();
    }

    /**
     * Builds the whole screen. It runs after setContentView because every findViewById here reads
     * the inflated layout, and all chart data is complete before setData is called.
     */
    public void init() {
        databaseHandler = new DatabaseHandler(this);

        calendar = Calendar.getInstance();

        // Try to load banner
        try {
            AdView adView = (AdView) findViewById(R.id.adView);
            if (CommonUtils.isNetAvaiable(this)) {
                AdRequest adRequest = new AdRequest.Builder().build();
                adView.loadAd(adRequest);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Records for the user id stored in preferences. Both loops below and the chart depend on
        // this list, and an empty list leaves xAxis empty and the chart with no bars.
        expenseDatasets = databaseHandler.get_all_expense_bydate(Preferences.getPreference(this, "id"), "", "", "", "", "", "");
        Log.i(TAG, "expenseDatasets=-------" + expenseDatasets);
        toolbar_expensereport_actionbar = (Toolbar) findViewById(R.id.toolbar_expensereport_actionbar);
        img_expensereport_toolbar_backbtn = (ImageView) findViewById(R.id.img_expensereport_toolbar_backbtn);
        img_expensereport_toolbar_pdf = (ImageView) findViewById(R.id.img_expensereport_toolbar_pdf);
        img_expensereport_toolbar_backbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.hideKeyboard(ExpenseReport.this);
                finish();
            }
        });
        chart = (BarChart) findViewById(R.id.chart);
        // Collect the distinct years for the x axis
        for (int i = 0; i < expenseDatasets.size(); i++) {
            // A linear scan of the years found so far. For records with years 2015, 2016 and 2015,
            // the third record matches the first label, so xAxis ends as [2015, 2016].
            for (int j = 0; j < xAxis.size(); j++) {
                if (xAxis.get(j).equals(expenseDatasets.get(i).getYear())) {
                    existxflag = true;
                    break;
                }

            }
            if (!existxflag) {
                xAxis.add(expenseDatasets.get(i).getYear());
                existxflag = false;
            } else {
                existxflag = false;
            }

        }
        Log.i(TAG, "xAxis=-------" + xAxis);
        // Sum credit and debit per year
        for (int j = 0; j < xAxis.size(); j++) {

            // Each year rescans the full record list, so each record adds to exactly one year's
            // totals. Records 2015 Credit 100, 2015 Debit 40 and 2016 Credit 20 give year 0 credit
            // 100 and debit 40, and year 1 credit 20 and debit 0. An amount that is not a number
            // makes parseDouble throw, and nothing in init catches it.
            for (int k = 0; k < expenseDatasets.size(); k++) {
                if (xAxis.get(j).equals(expenseDatasets.get(k).getYear())) {
                    // Only the exact string "Credit" counts as credit. Any other type, including a
                    // different case such as "credit", is added to debit. A null type would throw
                    // here.
                    if (expenseDatasets.get(k).getExpensetype().equals("Credit")) {
                        totalcredit = totalcredit + Double.parseDouble(expenseDatasets.get(k).getAmount());
                    } else {
                        totaldebit = totaldebit + Double.parseDouble(expenseDatasets.get(k).getAmount());
                    }

                }

            }
            // Every year gets one entry per set at x index j, matching its label's position in
            // xAxis.
            BarEntry creditEntry = new BarEntry(totalcredit.floatValue(), j);
            valueSet1.add(creditEntry);
            BarEntry debitEntry = new BarEntry(totaldebit.floatValue(), j);
            valueSet2.add(debitEntry);
            // Stacked entry: the first value is credit and the second is debit, in the same order
            // as the stack labels and colors set below.
            BarEntry finalbarset = new BarEntry(new float[]{totalcredit.floatValue(), totaldebit.floatValue()}, j);
            valueSet3.add(finalbarset);
            // Resets for the next year; without it the totals would carry over and each bar would
            // include all earlier years.
            totaldebit = 0.0;
            totalcredit = 0.0;

        }
        Log.i(TAG, "valueSet1=-------" + valueSet1);
        Log.i(TAG, "valueSet2=-------" + valueSet2);
        BarDataSet barDataSet1 = new BarDataSet(valueSet1, "Credit");
        barDataSet1.setColor(Color.parseColor("#009DFF"));

        BarDataSet barDataSet2 = new BarDataSet(valueSet2, "Debit");
        barDataSet2.setColor(Color.parseColor("#FF4D00"));

        String[] type = new String[]{"Credit", "Debit"};
        // Given an empty label because the legend names each stack part from the stack labels
        // instead.
        BarDataSet barDataSet3 = new BarDataSet(valueSet3, "");
        barDataSet3.setStackLabels(type);
        barDataSet3.setColors(new int[]{Color.parseColor("#009DFF"), Color.parseColor("#FF4D00")});

        // Only the stacked set is handed to the chart.
        dataSets = new ArrayList<BarDataSet>();
        dataSets.add(barDataSet3);

        // Labels and entries line up because both use the same index j.
        BarData data = new BarData(xAxis, dataSets);
        chart.setDrawValueAboveBar(false);
        chart.setData(data);
        chart.getBarData().setValueTextSize(8f);
        chart.getXAxis().setTextSize(8f);
        chart.getAxisRight().setTextSize(8f);
        chart.getAxisLeft().setTextSize(8f);
        chart.setDescription("Expense Report");
        // Animates both axes for two seconds each; invalidate then asks for a redraw with the new
        // data.
        chart.animateXY(2000, 2000);
        chart.invalidate();

        img_expensereport_toolbar_pdf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forces the chart to exactly 300 by 500 and lays it out at that size, so the
                // snapshot below has the same dimensions whatever the chart's size on screen.
                chart.measure(
                        View.MeasureSpec.makeMeasureSpec(300,
                                View.MeasureSpec.EXACTLY),
                        View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));

                chart.layout(0, 0, chart.getMeasuredWidth(),
                        chart.getMeasuredHeight());

                chartBitmap = chart.getChartBitmap();

                // The export folder is a subfolder of the directory stored in preferences; mkdirs
                // also creates any missing parent folders.
                myDirectorypdf = new File(Preferences.getPreference(ExpenseReport.this, "directory"), "ExpenseChartPdfDoc");
                if (!myDirectorypdf.exists()) {
                    myDirectorypdf.mkdirs();
                }
                // Each click starts a new task, and the PDF work runs off the main thread.
                new WritePdfFile().execute();
            }
        });

    }

    /**
     * Writes the chart PDF while a progress dialog is shown. onPreExecute and onPostExecute run on
     * the main thread and doInBackground on a worker thread. Errors are caught and printed, so
     * onPostExecute still runs and dismisses the dialog even when writing fails.
     */
    class WritePdfFile extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Kept in the activity field so onPostExecute dismisses this same dialog.
            progressDialog = new ProgressDialog(ExpenseReport.this);
            progressDialog.setTitle("Please Wait File Is Write...");
            progressDialog.show();
        }

        /**
         * Adds content in this order: logo, header HTML, a horizontal rule, title HTML, chart
         * image, footer HTML. PdfWriter.getInstance attaches the writer before document.open,
         * which every add needs, and document.close writes the file out.
         */
        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected Void doInBackground(Void... params) {
            try {
                Document document = new Document();
                document.addCreationDate();
                document.addProducer();
                // Set before open, so the first page is A4.
                document.setPageSize(PageSize.A4);

                stringBuffer = new StringBuffer();
                stringBuffer2 = new StringBuffer();
                stringBuffer3 = new StringBuffer();
                // The day and month are two digits each. For example, 5 Nov 2016 gives
                // "ExpenseChart05112016". It also uses the time the screen opened, not the time of
                // export. An existing file with the same name is overwritten.
                String fileName = "ExpenseChart" + String.format(Locale.US, "%02d%02d%d", calendar.get(Calendar.DAY_OF_MONTH), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.YEAR));
                File file = new File(myDirectorypdf.getAbsolutePath() + "/" + fileName + ".pdf");
                PdfWriter pdfWriter;
                if (file.exists()) {
                    file.delete();
                    pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(myDirectorypdf.getAbsolutePath() + "/" + fileName + ".pdf"));
                } else {
                    pdfWriter = PdfWriter.getInstance(document, new FileOutputStream(myDirectorypdf.getAbsolutePath() + "/" + fileName + ".pdf"));
                }

                try {
                    // Header fragment, parsed by HTMLWorker right after the logo and above the
                    // separator line.
                    String strs2 = "<!DOCTYPE html><html><head><title></title><meta name=\"viewport\" content=\"user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\" /></head><body><h4 align=\"center\" color=\"#275a66\">My Dairy</h4></body></html>";

                    Log.i(TAG, "strs2 : " + strs2.toString());
                    stringBuffer2.append(strs2);
                    Log.i(TAG, "stringBuffer2 : " + stringBuffer2.toString());

                    // Title fragment, placed between the separator and the chart image.
                    String strs = "<!DOCTYPE html><html><head><title></title><meta name=\"viewport\" content=\"user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\" /></head><body><br><h2 align=\"center\" color=\"red\">Expense Chart</h2><br></body></html>";
                    Log.i(TAG, "strs : " + strs.toString());
                    stringBuffer.append(strs);
                    Log.i(TAG, "stringBuffer : " + stringBuffer.toString());

                    // Footer fragment with two link lines, placed after the chart image.
                    String strs3 = "<!DOCTYPE html><html><head><title></title><meta name=\"viewport\" content=\"user-scalable=no\" /><meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\" /> <link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/normalize.css\" /><link rel=\"stylesheet\" type=\"text/css\" href=\"file:///android_asset/style.css\" /></head><body><br><br><h5 align=\"right\" color=\"red\">Powered By: <a href=\"http://www.appvendor.example\" color=\"#275a66\">appvendor.example</a></h5><h5 align=\"right\" color=\"red\">Get application: <a href=\"https://play.google.com/store/apps/details?id=com.example.journal&hl=en\" color=\"#275a66\">My Dairy</a></h5></body></html>";
                    Log.i(TAG, "strs3 : " + strs3.toString());
                    stringBuffer3.append(strs3);
                    Log.i(TAG, "stringBuffer3 : " + stringBuffer3.toString());

                    // Opening starts the first page; every add below needs an open document.
                    document.open();
                    try {
                        // The logo drawable is re-encoded as lossless PNG bytes so iText can load
                        // it as an image. A drawable that is not a BitmapDrawable fails the cast
                        // and ends in the catch below.
                        Drawable d = getResources().getDrawable(R.drawable.logoforpdf);
                        BitmapDrawable bitDw = ((BitmapDrawable) d);
                        Bitmap bmp = bitDw.getBitmap();
                        ByteArrayOutputStream stream = new ByteArrayOutputStream();
                        bmp.compress(Bitmap.CompressFormat.PNG, 100, stream);
                        Image image = Image.getInstance(stream.toByteArray());
                        image.setAlignment(Image.MIDDLE | Image.TEXTWRAP);
                        // Drawn at 150 percent of its natural size, centered with text wrap.
                        image.scalePercent(150);
                        document.add(image);
                        HTMLWorker htmlWorker = new HTMLWorker(document);
                        htmlWorker.parse(new StringReader(stringBuffer2.toString()));

                        // A default separator draws a horizontal rule between the header and the
                        // title.
                        LineSeparator ls = new LineSeparator();
                        document.add(new Chunk(ls));

                        HTMLWorker htmlWorker2 = new HTMLWorker(document);
                        htmlWorker2.parse(new StringReader(stringBuffer.toString()));

                        ByteArrayOutputStream stream2 = new ByteArrayOutputStream();
                        // chartBitmap is the click handler's snapshot, so the PDF shows the chart
                        // at its fixed 300 by 500 layout.
                        chartBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream2);
                        Image image2 = Image.getInstance(stream2.toByteArray());
                        float documentWidth = document.getPageSize().getWidth() - document.leftMargin()
                                - document.rightMargin();
                        float documentHeight = document.getPageSize().getHeight() - document.topMargin()
                                - document.bottomMargin();
                        // Fits the chart within the width between the margins and 1000 points of
                        // height, keeping its aspect ratio. On A4, 595 points wide, iText's
                        // default 36-point margins leave 523; a 5:3 tall image then reaches about
                        // 872 high, so the width is the limit.
                        image2.scaleToFit(documentWidth, 1000.0f);
                        document.add(image2);

                        HTMLWorker htmlWorker3 = new HTMLWorker(document);
                        htmlWorker3.parse(new StringReader(stringBuffer3.toString()));
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

                // Closing the document finishes the PDF and flushes it to the file. An exception
                // before PdfWriter.getInstance goes to the outer catch, so neither close runs.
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
            // Runs on the main thread after doInBackground returns, whether or not the export
            // succeeded.
            progressDialog.dismiss();
        }
    }
}
