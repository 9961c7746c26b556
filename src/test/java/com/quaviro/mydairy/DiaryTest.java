/*
 * Drives the diary screens end to end under Robolectric: each test starts from a freshly signed-up
 * user on a DairyPager, then clicks the views a user would and reads results back from the folder
 * and entry lists. Helpers chain the steps: folderDialog and openAddDairy open a dialog from a
 * click and submit it, save and writeEntry fill AddDairy, and backToPager brings the pager back so
 * it shows the change. The main looper is idled after each click, and lists are measured and laid
 * out before their rows are read, because posted work and RecyclerView children only exist after
 * those steps.
 */
package com.quaviro.mydairy;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.quaviro.mydairy.activity.AddDairy;
import com.quaviro.mydairy.activity.BetterSpinner;
import com.quaviro.mydairy.activity.DairyPager;
import com.quaviro.mydairy.dataset.DairyDataset;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Diary folders and entries, driven through DairyPager, its two list fragments and AddDairy. */
@RunWith(RobolectricTestRunner.class)
public class DiaryTest {

    /**
     * Kept so tests can pause, resume and recreate the same pager; the pager field is reassigned
     * whenever a new instance is built or recreated.
     */
    private ActivityController<DairyPager> pagerController;
    private DairyPager pager;

    @Before
    public void openDiary() {
        // Runs before the pager is built, so every test starts from the state Screens sets up.
        Screens.signUpAndLogIn();
        pagerController = Robolectric.buildActivity(DairyPager.class).setup();
        pager = pagerController.get();
        // Runs whatever setup posted to the main looper before any test reads the lists.
        idle();
    }

    @Test
    public void firstOpenCreatesTheDefaultFolderOnce() {
        // A new user sees exactly one folder, shown upper-cased, holding no entries.
        assertEquals(Arrays.asList("MY DAILY DIARY"), texts(R.id.folderdairylist_recycler_view, R.id.tv_folderdairy_title));
        assertEquals(Arrays.asList("0"), texts(R.id.folderdairylist_recycler_view, R.id.tv_folderdairy_entrycount));

        // A second, independent pager over the same data must not add the default folder again;
        // the list still has one title.
        pager = Robolectric.buildActivity(DairyPager.class).setup().get();
        idle();
        assertEquals(Arrays.asList("MY DAILY DIARY"), texts(R.id.folderdairylist_recycler_view, R.id.tv_folderdairy_title));

        // Recreated, e.g. on rotation, the screen keeps its one restored list.
        pagerController.recreate();
        // recreate replaces the activity object, so the field must be fetched again or later
        // lookups would query the destroyed instance.
        pager = pagerController.get();
        idle();
        assertEquals(1, ((ViewGroup) pager.findViewById(R.id.dairypager_popupcontainer)).getChildCount());
    }

    @Test
    public void addFolderRefusesEmptyAndDuplicateNames() {
        // An empty name is refused with a toast, and the dialog stays open for another try.
        Dialog dialog = folderDialog(R.id.img_folderlistlist_toolbar_add, "");
        assertEquals("Enter Title", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());

        dialog = folderDialog(R.id.img_folderlistlist_toolbar_add, "Work");
        assertFalse(dialog.isShowing());
        // Accepted names are shown upper-cased and appended after the default folder, in creation
        // order.
        assertEquals(Arrays.asList("MY DAILY DIARY", "WORK"), folderTitles());

        // Surrounding spaces and letter case are ignored by the duplicate check, so " work "
        // matches the existing WORK and nothing is added.
        folderDialog(R.id.img_folderlistlist_toolbar_add, " work ");
        assertEquals("Dairy Folder is already exist", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("MY DAILY DIARY", "WORK"), folderTitles());

        // Only folders count as duplicates: an entry's title is free for a folder.
        writeEntry("My Daily Diary", "Trip", "Packed the bags");
        folderDialog(R.id.img_folderlistlist_toolbar_add, "Trip");
        assertEquals(Arrays.asList("MY DAILY DIARY", "WORK", "TRIP"), folderTitles());
    }

    @Test
    public void renameThenDeleteFolder() {
        folderDialog(R.id.img_folderlistlist_toolbar_add, "Work");

        // Rename opens the same dialog from the row's edit view, found by its shown title, the
        // upper-case WORK.
        Dialog dialog = folderDialog(row("WORK", R.id.ll_folderdairy_edit), "Office");
        assertFalse(dialog.isShowing());
        assertEquals(Arrays.asList("MY DAILY DIARY", "OFFICE"), folderTitles());

        // Renaming onto another folder's name, in any case, is refused; the rename toast reads
        // Diary where the add toast reads Dairy, and each text is asserted as shown.
        folderDialog(row("OFFICE", R.id.ll_folderdairy_edit), "my daily diary");
        assertEquals("Diary Folder is already exist", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("MY DAILY DIARY", "OFFICE"), folderTitles());

        // Delete asks for confirmation; only the positive button of the latest AlertDialog removes
        // the folder.
        row("OFFICE", R.id.ll_folderdairy_delete).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("MY DAILY DIARY"), folderTitles());
    }

    @Test
    public void fabPicksAFolderThenAddDairyWritesIntoIt() {
        folderDialog(R.id.img_folderlistlist_toolbar_add, "Work");

        // The FAB opens a folder picker; submitting it with nothing chosen toasts and keeps it
        // open.
        pager.findViewById(R.id.fab).performClick();
        idle();
        Dialog pick = ShadowDialog.getLatestDialog();
        pick.findViewById(R.id.tv_dairy_submit).performClick();
        assertEquals("Please Select Diary", ShadowToast.getTextOfLatestToast());
        assertTrue(pick.isShowing());
        dropFocus(pick);
        // Cancel closes the picker, unlike the empty submit above.
        pick.findViewById(R.id.tv_dairy_cancel).performClick();
        assertFalse(pick.isShowing());

        AddDairy add = openAddDairy("Work");
        // A picker-started AddDairy carries updateflag false; the default of true in the lookup
        // makes a missing extra fail the check.
        assertFalse(add.getIntent().getBooleanExtra("updateflag", true));

        // Saving with no title toasts and leaves the activity running.
        add.findViewById(R.id.img_adddairy_toolbar_save).performClick();
        assertEquals("Enter Title", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());

        save(add, "Meeting", "Planned the week");
        assertTrue(add.isFinishing());
        backToPager();
        // Entry counts are per folder, in list order: the default folder keeps 0 and WORK now has
        // 1.
        assertEquals(Arrays.asList("0", "1"), texts(R.id.folderdairylist_recycler_view, R.id.tv_folderdairy_entrycount));
    }

    @Test
    public void entriesShowUnderTheirMonthHeaderWithDayWeekdayAndTime() {
        // Both entries are written today, so they share one month header.
        writeEntry("My Daily Diary", "Morning walk", "Went to the lake");
        writeEntry("My Daily Diary", "Market", "Bought mangoes");
        openFolder("MY DAILY DIARY");

        Date now = new Date();
        RecyclerView list = laidOut(R.id.dairylist_recycler_view);
        // Three children: one month header and two entry rows, with the header as child 0.
        assertEquals(3, list.getChildCount());
        // The header is the current month name and year, e.g. March, 2023.
        assertEquals(new SimpleDateFormat("MMMM, yyyy").format(now), text(list.getChildAt(0), R.id.txt_header));
        // Entries are listed in the order they were written.
        assertEquals(Arrays.asList("Morning walk", "Market"), texts(R.id.dairylist_recycler_view, R.id.txt_dairylistrow_title));
        View first = list.getChildAt(1);
        assertEquals("Went to the lake", text(first, R.id.txt_dairylistrow_text).trim());
        // Each row splits the date into the full yyyy-MM-dd date, the unpadded day number such as
        // 5, and the short weekday such as Sun, all in the default locale.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(now), text(first, R.id.txt_dairylistrow_date));
        assertEquals(new SimpleDateFormat("d").format(now), text(first, R.id.txt_dairylistrow_dayno));
        assertEquals(new SimpleDateFormat("EEE").format(now), text(first, R.id.txt_dairylistrow_dayname));
        // Only the shape of the time is checked, two-digit hour and minute with AM or PM, since
        // the exact minute depends on when the entry was saved.
        assertTrue(text(first, R.id.txt_dairylistrow_time).matches("\\d\\d:\\d\\d (AM|PM)"));
    }

    @Test
    public void tappingAnEntryEditsIt() {
        writeEntry("My Daily Diary", "Morning walk", "Went to the lake");
        openFolder("MY DAILY DIARY");
        // Child 1 is the first entry row, because child 0 is the month header.
        View row = laidOut(R.id.dairylist_recycler_view).getChildAt(1);
        // The shown time is kept to prove below that editing does not change it.
        String time = text(row, R.id.txt_dairylistrow_time);

        row.performClick();
        // Tapping a row starts AddDairy with updateflag true and the entry as the Dairy parcelable
        // extra; the test builds that activity itself from the recorded intent.
        Intent edit = shadowOf(pager).getNextStartedActivity();
        assertTrue(edit.getBooleanExtra("updateflag", false));
        assertEquals("Morning walk", ((DairyDataset) edit.getParcelableExtra("Dairy")).getTitle());
        AddDairy add = Robolectric.buildActivity(AddDairy.class, edit).setup().get();
        assertEquals("Morning walk", ((EditText) add.findViewById(R.id.edt_adddairy_title)).getText().toString());
        assertEquals("Went to the lake", ((EditText) add.findViewById(R.id.edt_adddairy_text)).getText().toString().trim());

        save(add, "Evening walk", "Went round the lake");
        assertTrue(add.isFinishing());
        backToPager();
        // Editing replaces the entry rather than adding one, so only the new title is listed.
        assertEquals(Arrays.asList("Evening walk"), texts(R.id.dairylist_recycler_view, R.id.txt_dairylistrow_title));
        row = laidOut(R.id.dairylist_recycler_view).getChildAt(1);
        assertEquals("Went round the lake", text(row, R.id.txt_dairylistrow_text).trim());
        assertEquals(time, text(row, R.id.txt_dairylistrow_time));
    }

    @Test
    public void searchByTitleAndByDateRange() {
        writeEntry("My Daily Diary", "Morning walk", "Went to the lake");
        writeEntry("My Daily Diary", "Market", "Bought mangoes");
        openFolder("MY DAILY DIARY");
        Calendar today = Calendar.getInstance();
        Calendar tomorrow = Calendar.getInstance();
        // Tomorrow serves as a start date that no entry written today can reach.
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);

        // Title search matches part of a title: walk finds Morning walk only; null dates leave
        // both date fields untouched.
        search("walk", null, null);
        assertEquals(Arrays.asList("Morning walk"), texts(R.id.dairylist_recycler_view, R.id.txt_dairylistrow_title));

        // A one-day range of today with an empty title keeps both entries.
        search("", today, today);
        assertEquals(Arrays.asList("Morning walk", "Market"), texts(R.id.dairylist_recycler_view, R.id.txt_dairylistrow_title));

        search("", tomorrow, null);
        // With no entry on or after tomorrow the list is empty, month header included, so the
        // child count is zero.
        assertEquals(0, laidOut(R.id.dairylist_recycler_view).getChildCount());
    }

    // --- helpers ---

    private static void idle() {
        // Runs every task queued on the main looper, so handlers posted by a click have finished
        // before the next step.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the folder add/edit dialog from the given view, types the name and submits it. */
    private Dialog folderDialog(int openerId, String name) {
        return folderDialog(pager.findViewById(openerId), name);
    }

    /**
     * The opener is clicked and the newest dialog taken, so nothing else may open in between; the
     * dialog is returned even when a refusal left it open, letting callers check isShowing.
     */
    private Dialog folderDialog(View opener, String name) {
        opener.performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_folderdairyadd_name)).setText(name);
        dialog.findViewById(R.id.tv_folderdairyadd_submit).performClick();
        idle();
        return dialog;
    }

    /** The FAB's dialog, the folder picked from its list, submitted; returns the AddDairy it starts. */
    private AddDairy openAddDairy(String folder) {
        pager.findViewById(R.id.fab).performClick();
        idle();
        Dialog pick = ShadowDialog.getLatestDialog();
        // Items are compared by equals with the given name, so callers pass the name as the
        // adapter holds it, e.g. Work rather than the upper-cased WORK of the folder list; with no
        // match the spinner text stays unchanged and the isShowing check below fails.
        BetterSpinner spinner = (BetterSpinner) pick.findViewById(R.id.bts_dairy_select);
        ListAdapter choices = spinner.getAdapter();
        for (int i = 0; i < choices.getCount(); i++) {
            if (choices.getItem(i).equals(folder)) {
                spinner.setText((String) choices.getItem(i));
            }
        }
        dropFocus(pick);
        pick.findViewById(R.id.tv_dairy_submit).performClick();
        idle();
        assertFalse(pick.isShowing());
        // Robolectric only records the started intent, so AddDairy is built here from the intent
        // the pager recorded.
        return Robolectric.buildActivity(AddDairy.class, shadowOf(pager).getNextStartedActivity()).setup().get();
    }

    /** Leaves no view in the dialog holding focus. */
    private static void dropFocus(Dialog dialog) {
        ((ViewGroup) dialog.getWindow().getDecorView()).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // Descendants are blocked first so clearing focus cannot pass it to another view in the
        // dialog; getCurrentFocus must return a view here, or this call throws.
        dialog.getCurrentFocus().clearFocus();
    }

    private static void save(AddDairy add, String title, String text) {
        ((EditText) add.findViewById(R.id.edt_adddairy_title)).setText(title);
        ((EditText) add.findViewById(R.id.edt_adddairy_text)).setText(text);
        // Clicked after both fields are set, so validation sees the new title and text.
        add.findViewById(R.id.img_adddairy_toolbar_save).performClick();
        idle();
    }

    private void writeEntry(String folder, String title, String text) {
        AddDairy add = openAddDairy(folder);
        save(add, title, text);
        // A finishing AddDairy shows the save was accepted; a refused save leaves it running.
        assertTrue(add.isFinishing());
        backToPager();
    }

    /** The pager comes back to the front after AddDairy closes. */
    private void backToPager() {
        // Pausing then resuming puts the pager through its resume step before the next check, as
        // it would on returning from AddDairy.
        pagerController.pause().resume();
        idle();
    }

    private void openFolder(String title) {
        // The row's main view opens the folder's entries in the pager; the title passed must be
        // the shown, upper-cased one.
        row(title, R.id.ll_folderdairy_main).performClick();
        idle();
    }

    private void search(String title, Calendar start, Calendar end) {
        pager.findViewById(R.id.img_dairylist_toolbar_search).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.tv_dairysearch_title)).setText(title);
        pickDate(dialog.findViewById(R.id.tv_dairysearch_startdate), start);
        pickDate(dialog.findViewById(R.id.tv_dairysearch_enddate), end);
        dialog.findViewById(R.id.tv_searchdairy_search).performClick();
        idle();
    }

    private static void pickDate(View field, Calendar date) {
        // A null date leaves the field unset, giving an open-ended range.
        if (date == null) {
            return;
        }
        field.performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar months are zero-based, as DatePickerDialog expects, so the values pass through
        // unchanged.
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private RecyclerView laidOut(int listId) {
        RecyclerView list = (RecyclerView) pager.findViewById(listId);
        // Measuring and laying out at a fixed 1080 by 1920 makes the RecyclerView bind its visible
        // rows; without it getChildCount is 0, and rows beyond that height are never created.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /** The texts of the given view in each row of the list that has one (headers have none). */
    private List<String> texts(int listId, int viewId) {
        RecyclerView list = laidOut(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Header rows have no view with viewId, so findViewById returns null and they are
            // skipped; a header plus two entries gives two titles.
            TextView view = (TextView) list.getChildAt(i).findViewById(viewId);
            if (view != null) {
                texts.add(view.getText().toString());
            }
        }
        return texts;
    }

    private List<String> folderTitles() {
        return texts(R.id.folderdairylist_recycler_view, R.id.tv_folderdairy_title);
    }

    /** The view with the given id in the folder row titled as shown. */
    private View row(String shownTitle, int viewId) {
        RecyclerView list = laidOut(R.id.folderdairylist_recycler_view);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Matches on the shown title, so callers pass upper-case folder names.
            if (text(row, R.id.tv_folderdairy_title).equals(shownTitle)) {
                return row.findViewById(viewId);
            }
        }
        // The failure message lists the current titles to show what was there instead.
        throw new AssertionError("no folder " + shownTitle + " in " + folderTitles());
    }

    private static String text(View parent, int id) {
        // Assumes the id exists under parent; a missing view ends in a NullPointerException.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}
