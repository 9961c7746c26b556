/*
 * Exercises the expense screens under Robolectric as a newly signed-up user who reaches
 * ExpenseList from InfoPage, then adds, edits, deletes, totals, searches and exports expenses by
 * clicking the real views. Helpers wrap each gesture: addExpense fills the add dialog field by
 * field, pick and pickDate drive drop-downs and date pickers, swipeAndTap opens a row's hidden
 * actions by touch, and menu fires settings popup items. Clicks are followed by idling the main
 * looper and AsyncTask work runs inline, so results are on screen or on disk before each
 * assertion. Exports are read back with iText and jxl, and the report chart is checked as data and
 * as drawn pixels.
 */
package com.quaviro.mydairy;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.daimajia.swipe.SwipeLayout;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.itextpdf.text.pdf.PdfDictionary;
import com.itextpdf.text.pdf.PdfName;
import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.quaviro.mydairy.activity.BetterSpinner;
import com.quaviro.mydairy.activity.CategoryList;
import com.quaviro.mydairy.activity.ExpenseList;
import com.quaviro.mydairy.activity.ExpenseReport;
import com.quaviro.mydairy.activity.InfoPage;
import com.quaviro.mydairy.global.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.Calendar;

import jxl.Sheet;
import jxl.Workbook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The expense screens driven as a new user: add, edit, delete, totals, search, categories, exports, report. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExpenseTest {

    /**
     * Kept so category-list tests can stop and restart the same ExpenseList instance.
     */
    private ActivityController<ExpenseList> controller;
    private ExpenseList list;

    @Before
    public void openExpenseList() {
        // Makes every AsyncTask run inline on the calling thread, so work started that way
        // finishes within the click that started it; it is set before any screen is built.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Screens.signUpAndLogIn();
        InfoPage info = Robolectric.buildActivity(InfoPage.class).setup().get();
        Screens.click(info, R.id.rl_infopage_expense);
        // ExpenseList is opened from the intent InfoPage records on the expense click, so any
        // extras it passes are kept.
        controller = Robolectric.buildActivity(ExpenseList.class, shadowOf(info).getNextStartedActivity()).setup();
        list = controller.get();
    }

    @Test
    public void addExpenseThroughTheFabDialog_refusesMissingTypeDateAmountAndZero() {
        Dialog add = openAddDialog();
        // Validation goes field by field in a fixed order, type, then date, then amount, then a
        // zero check, and each refusal toasts while the dialog stays open.
        click(add, R.id.tv_submit);
        assertEquals("Enter Expense", ShadowToast.getTextOfLatestToast());
        pick(add, R.id.bts_expense, "Debit");
        click(add, R.id.tv_submit);
        assertEquals("Enter Date", ShadowToast.getTextOfLatestToast());
        // Months here are one-based: 3 means March.
        pickDate(add.findViewById(R.id.tv_date), 2023, 3, 15);
        click(add, R.id.tv_submit);
        assertEquals("Enter Amount", ShadowToast.getTextOfLatestToast());
        type(add, R.id.edt_amount, "0");
        click(add, R.id.tv_submit);
        assertEquals("Enter valid Amount", ShadowToast.getTextOfLatestToast());
        assertTrue(add.isShowing());
        // No refused submit may have added a row.
        assertEquals(0, rows().getChildCount());

        type(add, R.id.edt_amount, "250.5");
        click(add, R.id.tv_submit);
        assertFalse(add.isShowing());
        // An empty category skips picking one.
        addExpense("", "Credit", 2023, 4, 2, "1000");
        assertEquals(2, rows().getChildCount());
        // Rows show the most recently added first, the day name derived from the date, and amounts
        // with two decimals and a space between thousands: 1000 shows as 1 000.00 and 250.5 as
        // 250.50.
        assertRow(0, "Credit", "02/04/2023", "Sunday", "1 000.00");
        assertRow(1, "Debit", "15/03/2023", "Wednesday", "250.50");
    }

    @Test
    public void editAndDeleteFromASwipedRow() {
        addExpense("", "Debit", 2023, 3, 15, "250.5");
        addExpense("", "Credit", 2023, 4, 2, "1000");

        // Row 1 is the Debit, since the Credit was added after it.
        swipeAndTap(rows().getChildAt(1), R.id.ll_expense_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        // The edit reuses the add dialog, retitled and filled from the row; the amount shows as
        // entered, 250.5, not as the list's 250.50.
        assertEquals("UPDATE EXPENSE", text(edit.findViewById(R.id.txt_addexpenseheader)));
        assertEquals("15/03/2023", text(edit.findViewById(R.id.tv_date)));
        assertEquals("250.5", text(edit.findViewById(R.id.edt_amount)));
        assertEquals("Debit", text(edit.findViewById(R.id.bts_expense)));
        pickDate(edit.findViewById(R.id.tv_date), 2023, 5, 20);
        type(edit, R.id.edt_amount, "300");
        click(edit, R.id.tv_submit);
        // An update replaces the row rather than adding one, and the edited row keeps its place
        // even though its new date is later than the Credit's.
        assertEquals(2, rows().getChildCount());
        assertRow(1, "Debit", "20/05/2023", "Saturday", "300.00");

        // Cancelling the confirmation with the negative button keeps both rows; only the positive
        // button deletes.
        swipeAndTap(rows().getChildAt(0), R.id.ll_expense_delete);
        confirm(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, rows().getChildCount());
        swipeAndTap(rows().getChildAt(0), R.id.ll_expense_delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, rows().getChildCount());
        // The surviving row is the edited Debit, so the delete removed row 0, the Credit.
        assertRow(0, "Debit", "20/05/2023", "Saturday", "300.00");
    }

    @Test
    public void totalsShowExpenseIncomeAndBalanceInTheUsersCurrency() {
        addExpense("", "Credit", 2023, 4, 2, "1000");
        addExpense("", "Debit", 2023, 3, 15, "250.5");
        addExpense("", "Debit", 2023, 3, 16, "100");
        // Debits sum to expense, 250.5 + 100 = 350.50; credits give income, 1 000.00; balance is
        // income minus expense, 1000 − 350.5 = 649.50.
        assertTotals("350.50", "1 000.00", "649.50");
        // Each of the three total labels carries the currency code with a leading space.
        for (int id : new int[]{R.id.txt_expenselist_currencyname, R.id.txt_expenselist_currencyname2, R.id.txt_expenselist_currencyname3}) {
            assertEquals(" INR", text(list.findViewById(id)));
        }
    }

    @Test
    public void searchByCategoryTypeAmountAndDateRange_listAndTotalsFollow() {
        // +Food and +Salary are quick-added from the add dialog before being picked; the third
        // expense reuses Food.
        addExpense("+Food", "Debit", 2023, 3, 15, "250.5");
        addExpense("+Salary", "Credit", 2023, 4, 2, "1000");
        addExpense("Food", "Debit", 2024, 1, 10, "100");

        Dialog search = openSearch();
        pick(search, R.id.bts_searchexpense_category, "Food");
        click(search, R.id.tv_searchexpense_search);
        // Category search keeps both Food rows, most recently added first, and the totals follow
        // the filtered rows: no credit gives income 0.00 and balance −350.50.
        assertAmounts("100.00", "250.50");
        assertTotals("350.50", "0.00", "-350.50");

        // Each search opens a new dialog, and the results show earlier filters do not carry over.
        search = openSearch();
        pick(search, R.id.bts_searchsexpense_expense, "Credit");
        click(search, R.id.tv_searchexpense_search);
        assertAmounts("1 000.00");
        assertTotals("0.00", "1 000.00", "1 000.00");

        search = openSearch();
        type(search, R.id.edt_expensesearch_amount, "100");
        click(search, R.id.tv_searchexpense_search);
        // Amount 100 keeps only the 100.00 row, so 1000 is not matched by its leading digits.
        assertAmounts("100.00");
        assertTotals("100.00", "0.00", "-100.00");

        search = openSearch();
        pickDate(search.findViewById(R.id.tv_expensesearch_startdate), 2023, 3, 15);
        pickDate(search.findViewById(R.id.tv_expensesearch_enddate), 2023, 12, 31);
        // The range 15/03/2023 to 31/12/2023 includes its start day, keeping the 15 March debit
        // and 2 April credit and dropping 10 January 2024: 1000 − 250.5 = 749.50.
        click(search, R.id.tv_searchexpense_search);
        assertAmounts("1 000.00", "250.50");
        assertTotals("250.50", "1 000.00", "749.50");
    }

    @Test
    public void categoryList_addEditAndDuplicatesRefused() {
        CategoryList categories = openCategoryList();
        addCategory(categories, "Food");
        addCategory(categories, "Travel");
        // Case and surrounding spaces are ignored, so " food " duplicates Food and is not added.
        addCategory(categories, " food ");
        assertEquals("Category is already exist", ShadowToast.getTextOfLatestToast());
        assertCategories(categories, "Food", "Travel");

        // Edit renames in place, keeping the row's position.
        editCategory(categories, 1, "Trips");
        assertCategories(categories, "Food", "Trips");
        // Toasts are cleared so the next check cannot pass on the toast left by the earlier
        // refusal.
        ShadowToast.reset();
        // Renaming Trips to another category's name in different case is refused and leaves both
        // names as they were.
        editCategory(categories, 1, "FOOD");
        assertEquals("Category is already exist", ShadowToast.getTextOfLatestToast());
        assertCategories(categories, "Food", "Trips");
    }

    @Test
    public void deletingACategoryDeletesItsExpenses() {
        CategoryList categories = openCategoryList();
        addCategory(categories, "Food");
        addCategory(categories, "Travel");
        // The categories must exist before the add dialog can offer them, so the list is revisited
        // after they are made.
        returnToList(categories);
        addExpense("Food", "Debit", 2023, 3, 15, "250.5");
        addExpense("Travel", "Debit", 2023, 3, 16, "80");
        addExpense("Food", "Debit", 2023, 3, 17, "20");

        categories = openCategoryList();
        // Row 0 is Food, the first added; confirming its delete removes the category and both Food
        // expenses.
        swipeAndTap(categoryRows(categories).getChildAt(0), R.id.ll_category_delete);
        confirm(DialogInterface.BUTTON_POSITIVE);
        assertCategories(categories, "Travel");
        returnToList(categories);
        assertEquals(1, rows().getChildCount());
        assertEquals("Travel", text(rows().getChildAt(0).findViewById(R.id.tv_title)));
        // Only the 80 Travel debit is left: expense 80.00, income 0.00, balance −80.00.
        assertTotals("80.00", "0.00", "-80.00");
    }

    @Test
    public void quickAddCategoryFromTheAddDialog_spinnerOffersIt() {
        Dialog add = openAddDialog();
        quickAddCategory(add, "Books");
        // Quick-add refuses books as a duplicate of Books, so the category drop-down offers a
        // single item.
        quickAddCategory(add, "books");
        assertEquals("Category is already exist", ShadowToast.getTextOfLatestToast());
        ListAdapter offered = ((BetterSpinner) add.findViewById(R.id.bts_category)).getAdapter();
        assertEquals(1, offered.getCount());
        pick(add, R.id.bts_category, "Books");
        pick(add, R.id.bts_expense, "Debit");
        pickDate(add.findViewById(R.id.tv_date), 2023, 3, 15);
        type(add, R.id.edt_amount, "45");
        click(add, R.id.tv_submit);
        // The row title shows the picked category name.
        assertEquals("Books", text(rows().getChildAt(0).findViewById(R.id.tv_title)));
    }

    @Test
    public void savePdf_writesRowsAndTotals() throws Exception {
        addExpense("+Food", "Debit", 2023, 3, 15, "250.5");
        addExpense("+Salary", "Credit", 2023, 4, 2, "1000");
        // pm_item1 writes the PDF export.
        menu(R.id.pm_item1);
        PdfReader pdf = new PdfReader(exported("ExpensePdfDoc", "Expense", ".pdf").getPath());
        String text = PdfTextExtractor.getTextFromPage(pdf, 1);
        // Each string is one extracted line: type, category, date and amount per row, then the
        // credit, debit and total lines with the currency code, the total being 1000 − 250.5 =
        // 749.50.
        for (String row : new String[]{"Credit Salary 02/04/2023 1 000.00", "Debit Food 15/03/2023 250.50",
                "Credit 1 000.00 INR", "Debit 250.50 INR", "Total 749.50 INR"}) {
            // The whole page text is the failure message, to show what was written.
            assertTrue(text, text.contains(row));
        }
    }

    @Test
    public void saveExcel_writesRowsAndTotals() throws Exception {
        addExpense("+Food", "Debit", 2023, 3, 15, "250.5");
        addExpense("+Salary", "Credit", 2023, 4, 2, "1000");
        // pm_item2 writes the Excel export.
        menu(R.id.pm_item2);
        Sheet sheet = Workbook.getWorkbook(exported("ExpenseExcelDoc", "Expense", ".xls")).getSheet(0);
        // Row 0 is the header and rows 2 and 3 the data, most recently added first, with raw
        // values: ISO dates and unformatted amounts such as 250.5.
        assertRowCells(sheet, 0, "Expense Type", "Category Type", "Date", "Amount");
        // The category column holds "2" for the Salary row and "1" for the Food row rather than
        // their names.
        assertRowCells(sheet, 2, "Credit", "2", "2023-04-02", "1000");
        assertRowCells(sheet, 3, "Debit", "1", "2023-03-15", "250.5");
        // Labels sit in column 0 and values in column 3, the credit and debit totals on rows 7 and
        // 8 and the total on row 10; joined they read e.g. Credit:1000.0.
        assertEquals("Credit:1000.0", sheet.getCell(0, 7).getContents() + sheet.getCell(3, 7).getContents());
        assertEquals("Debit:250.5", sheet.getCell(0, 8).getContents() + sheet.getCell(3, 8).getContents());
        assertEquals("Total:749.5", sheet.getCell(0, 10).getContents() + sheet.getCell(3, 10).getContents());
    }

    @Test
    public void emptyList_exportsAndReportAreRefused() {
        // With no rows, PDF, Excel and the report are each refused with the same toast; toasts are
        // reset between them so each check sees a new one.
        Screens.click(list, R.id.img_expenselist_toolbar_generatefile);
        click(ShadowDialog.getLatestDialog(), R.id.frompdf);
        assertEquals("no records in Expense list", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        Screens.click(list, R.id.img_expenselist_toolbar_generatefile);
        click(ShadowDialog.getLatestDialog(), R.id.fromexcel);
        assertEquals("no records in Expense list", ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        menu(R.id.pm_item3);
        assertEquals("no records in Expense list", ShadowToast.getTextOfLatestToast());
        // The report screen is not started.
        assertNull(shadowOf(list).getNextStartedActivity());
        // Nothing is written into the PDF export folder; list() relies on that folder existing.
        assertFalse(new File(Preferences.getPreference(list, "directory"), "ExpensePdfDoc").list().length > 0);
    }

    @Test
    public void report_stacksCreditAndDebitPerYear_andSavesChartPdf() throws Exception {
        // The data spans 2022 and 2023 added in mixed order, so the chart must group by year.
        addExpense("", "Credit", 2022, 6, 10, "800");
        addExpense("", "Debit", 2023, 3, 15, "250.5");
        addExpense("", "Debit", 2022, 6, 11, "300");
        addExpense("", "Credit", 2023, 4, 2, "1000");
        addExpense("", "Debit", 2023, 3, 16, "100");
        menu(R.id.pm_item3);
        Intent open = shadowOf(list).getNextStartedActivity();
        ExpenseReport report = Robolectric.buildActivity(ExpenseReport.class, open).setup().get();

        BarChart chart = (BarChart) report.findViewById(R.id.chart);
        // One x label per year, in ascending order.
        assertEquals(Arrays.asList("2022", "2023"), chart.getBarData().getXVals());
        BarDataSet stacked = chart.getBarData().getDataSets().get(0);
        assertArrayEquals(new String[]{"Credit", "Debit"}, stacked.getStackLabels());
        // Each year is one stacked entry, credit then debit: 2022 holds 800 and 300, 2023 holds
        // 1000 and 250.5 + 100 = 350.5.
        BarEntry y2022 = stacked.getEntries().get(0), y2023 = stacked.getEntries().get(1);
        assertArrayEquals(new float[]{800f, 300f}, y2022.getVals(), 0.01f);
        assertArrayEquals(new float[]{1000f, 350.5f}, y2023.getVals(), 0.01f);
        // The 2023 entry sits at x index 1, matching its label.
        assertEquals(1, y2023.getXIndex());
        // getChartBitmap renders the chart; the NATIVE graphics mode makes those pixels real so
        // both bar colours can be found.
        Bitmap drawn = chart.getChartBitmap();
        assertTrue(hasColour(drawn, Color.parseColor("#009DFF")) && hasColour(drawn, Color.parseColor("#FF4D00")));

        // The toolbar PDF button saves the chart under its own folder and file prefix.
        Screens.click(report, R.id.img_expensereport_toolbar_pdf);
        PdfReader pdf = new PdfReader(exported("ExpenseChartPdfDoc", "ExpenseChart", ".pdf").getPath());
        boolean chartImage = false;
        for (int page = 1; page <= pdf.getNumberOfPages(); page++) {
            // Every page's image resources are scanned; the export must hold an image XObject
            // exactly 300 wide and 500 high.
            PdfDictionary images = pdf.getPageN(page).getAsDict(PdfName.RESOURCES).getAsDict(PdfName.XOBJECT);
            for (PdfName name : images.getKeys()) {
                PdfDictionary image = (PdfDictionary) PdfReader.getPdfObject(images.get(name));
                // The or-assignment keeps the flag set once any image matches.
                chartImage |= PdfName.IMAGE.equals(image.getAsName(PdfName.SUBTYPE))
                        && image.getAsNumber(PdfName.WIDTH).intValue() == 300 && image.getAsNumber(PdfName.HEIGHT).intValue() == 500;
            }
        }
        assertTrue(chartImage);
    }

    // ---- helpers ----

    private Dialog openAddDialog() {
        // Returns the newest dialog, so nothing else may open between the click and this lookup.
        Screens.click(list, R.id.fab_expense);
        return ShadowDialog.getLatestDialog();
    }

    /** Adds through the FAB dialog; a category written "+Name" is first quick-added with the dialog's "+". */
    private void addExpense(String category, String type, int year, int month, int day, String amount) {
        Dialog add = openAddDialog();
        // A leading + marks a category to create first; it is stripped before quick-add and pick,
        // so "+Food" creates and then picks Food.
        if (category.startsWith("+")) {
            category = category.substring(1);
            quickAddCategory(add, category);
        }
        if (!category.isEmpty()) {
            pick(add, R.id.bts_category, category);
        }
        pick(add, R.id.bts_expense, type);
        pickDate(add.findViewById(R.id.tv_date), year, month, day);
        type(add, R.id.edt_amount, amount);
        click(add, R.id.tv_submit);
        // A closed dialog shows every field passed validation.
        assertFalse(add.isShowing());
    }

    private static void quickAddCategory(Dialog add, String name) {
        // The + opens a nested category dialog on top of the add dialog, which stays open for the
        // remaining fields.
        click(add, R.id.rl_categoryadd_plus);
        Dialog category = ShadowDialog.getLatestDialog();
        type(category, R.id.edt_category_name, name);
        click(category, R.id.tv_category_submit);
    }

    private Dialog openSearch() {
        Screens.click(list, R.id.img_expenselist_toolbar_search);
        return ShadowDialog.getLatestDialog();
    }

    /** Picks an item of the settings popup. */
    private void menu(int item) {
        Screens.click(list, R.id.img_expenselist_toolbar_setting);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // The popup's listener is called directly with the menu item, as a tap would, and posted
        // work then runs.
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private CategoryList openCategoryList() {
        menu(R.id.pm_item0);
        // ExpenseList is paused and stopped, as it would be behind CategoryList.
        controller.pause().stop();
        // CategoryList is built from the intent recorded when pm_item0 was chosen.
        return Robolectric.buildActivity(CategoryList.class, shadowOf(list).getNextStartedActivity()).setup().get();
    }

    private void returnToList(CategoryList categories) {
        Screens.click(categories, R.id.img_categorylist_toolbar_backbtn);
        assertTrue(categories.isFinishing());
        // Restart then resume runs the same ExpenseList's return callbacks before the next check.
        controller.restart().resume();
    }

    private static void addCategory(CategoryList categories, String name) {
        Screens.click(categories, R.id.fab_category);
        Dialog add = ShadowDialog.getLatestDialog();
        type(add, R.id.edt_category_name, name);
        click(add, R.id.tv_category_submit);
    }

    private static void editCategory(CategoryList categories, int row, String name) {
        swipeAndTap(categoryRows(categories).getChildAt(row), R.id.ll_category_edit);
        Dialog edit = ShadowDialog.getLatestDialog();
        type(edit, R.id.edt_category_name, name);
        click(edit, R.id.tv_category_submit);
    }

    private static RecyclerView categoryRows(CategoryList categories) {
        return laidOut(categories, R.id.categorylist_recycler_view);
    }

    private static void assertCategories(CategoryList categories, String... names) {
        RecyclerView rv = categoryRows(categories);
        assertEquals(names.length, rv.getChildCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(rv.getChildAt(i).findViewById(R.id.tv_category_name)));
        }
    }

    /**
     * Clicks a button of the newest AlertDialog, e.g. BUTTON_POSITIVE to confirm a delete.
     */
    private static void confirm(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void type(Dialog dialog, int id, String text) {
        ((EditText) dialog.findViewById(id)).setText(text);
    }

    /** Opens the drop-down and chooses the item it offers with that text. */
    private static void pick(Dialog dialog, int id, String item) {
        BetterSpinner spinner = (BetterSpinner) dialog.findViewById(id);
        // Opening the drop-down proves the spinner shows a list; the match is then set with
        // setText(item, false), which skips filtering, and the list closed. An item not offered
        // fails the test.
        spinner.performClick();
        assertTrue(spinner.isPopupShowing());
        ListAdapter adapter = spinner.getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (item.equals(adapter.getItem(i))) {
                spinner.setText(item, false);
                spinner.dismissDropDown();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    private static void pickDate(View field, int year, int month, int day) {
        field.performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // month is one-based here and converted for DatePickerDialog's zero-based months: (2023,
        // 3, 15) becomes updateDate(2023, 2, 15), 15 March.
        picker.updateDate(year, month - 1, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static RecyclerView laidOut(Activity activity, int id) {
        // Only idles; the rows come from the activity window's own layout pass.
        shadowOf(Looper.getMainLooper()).idle();
        return (RecyclerView) activity.findViewById(id);
    }

    private RecyclerView rows() {
        return laidOut(list, R.id.expenselist_recycler_view);
    }

    private void assertRow(int index, String type, String date, String day, String amount) {
        View row = rows().getChildAt(index);
        // All four fields are joined into one string so a failure shows the whole row at once.
        assertEquals(type + " " + date + " " + day + " " + amount, text(row.findViewById(R.id.tv_cash)) + " "
                + text(row.findViewById(R.id.tv_date)) + " " + text(row.findViewById(R.id.tv_dayname)) + " " + text(row.findViewById(R.id.tv_amount)));
    }

    private void assertAmounts(String... amounts) {
        RecyclerView rv = rows();
        String[] shown = new String[rv.getChildCount()];
        for (int i = 0; i < shown.length; i++) {
            shown[i] = text(rv.getChildAt(i).findViewById(R.id.tv_amount));
        }
        // Compared as a whole array, so both count and order must match.
        assertArrayEquals(amounts, shown);
    }

    private void assertTotals(String expense, String income, String balance) {
        assertEquals(expense + " " + income + " " + balance, text(list.findViewById(R.id.txt_expenselist_expensetotal)) + " "
                + text(list.findViewById(R.id.txt_expenselist_incometotal)) + " " + text(list.findViewById(R.id.txt_expenselist_total)));
    }

    private static String text(View view) {
        return ((TextView) view).getText().toString();
    }

    /** The export file of today's date, as the screens name it, after checking it was written. */
    private File exported(String folder, String prefix, String suffix) {
        Calendar now = Calendar.getInstance();
        // The name is prefix plus day and month padded to two digits and the year: on 15 March
        // 2023 it is Expense15032023.pdf.
        File file = new File(new File(Preferences.getPreference(list, "directory"), folder),
                prefix + String.format("%02d%02d%d", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)) + suffix);
        // More than 1000 bytes counts as written; a missing file has length 0 and fails here.
        assertTrue(file + " written", file.length() > 1000);
        return file;
    }

    private static void assertRowCells(Sheet sheet, int row, String... cells) {
        for (int i = 0; i < cells.length; i++) {
            // jxl addresses cells column first, then row.
            assertEquals(cells[i], sheet.getCell(i, row).getContents());
        }
    }

    private static boolean hasColour(Bitmap bitmap, int colour) {
        // Scans every pixel and stops at the first exact match, alpha included.
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == colour) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drags the row's surface to the left, as a finger would, checks that its actions opened and taps one. */
    private static void swipeAndTap(View row, int action) {
        SwipeLayout swipe = (SwipeLayout) row;
        // Starts 10 px in from the right edge at mid-height and drags left by the width of child
        // 0, the actions layer, in five equal steps: with 200 px of actions, x goes from width −
        // 10 to width − 210.
        float y = swipe.getHeight() / 2f, x = swipe.getWidth() - 10;
        float actions = swipe.getChildAt(0).getWidth();
        long t = SystemClock.uptimeMillis();
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 5; i++) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x - actions * i / 5, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x - actions, y, 0));
        // Child 1, the surface, must have moved left by the full actions width, within half a
        // pixel, before the action is tapped.
        assertEquals(-actions, swipe.getChildAt(1).getTranslationX(), 0.5f);
        swipe.findViewById(action).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
