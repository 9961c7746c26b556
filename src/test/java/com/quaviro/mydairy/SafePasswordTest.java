/*
 * Robolectric tests that drive the safe-password screens from end to end. They cover setting and
 * checking a lock pattern, adding entries under seeded and new categories, the grouped list,
 * viewing, editing and deleting an entry, managing categories, and changing the pattern. Each test
 * moves between screens by taking the intent the previous activity started and building the next
 * activity from it. Results go back through onActivityResult with the captured request code,
 * because the shadows do not return them on their own. Outcomes are checked on widgets and toasts,
 * and also on rows read straight from DatabaseHandler and Preferences for the logged-in account.
 */
package com.quaviro.mydairy;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.method.PasswordTransformationMethod;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.quaviro.mydairy.activity.BetterSpinner;
import com.quaviro.mydairy.activity.InfoPage;
import com.quaviro.mydairy.activity.SafeMstPswdPatternCheck;
import com.quaviro.mydairy.activity.SafeMstPswdPatternEnable;
import com.quaviro.mydairy.activity.SafePasswordAdd;
import com.quaviro.mydairy.activity.SafePasswordCategoryList;
import com.quaviro.mydairy.activity.SafePasswordInfo;
import com.quaviro.mydairy.activity.SafePasswordList;
import com.quaviro.mydairy.activity.SafePasswordView;
import com.quaviro.mydairy.dataset.SafePasswordCategoryDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SafePasswordTest {

    /**
     * Runs before every test, so each one starts with a stored account whose id is in Preferences;
     * rows() and the pattern preference are read for that account.
     */
    @Before
    public void logIn() {
        Screens.signUpAndLogIn();
    }

    @Test
    public void firstUseSeedsCategoriesAndSetsPatternAfterOneMismatch() {
        // The confirm screen first gets 1236, which differs from 1235 only in its last cell, so
        // confirmPattern checks the refusal before it draws the matching pattern.
        Intent list = setPattern("1235", "1236");
        assertEquals(SafePasswordList.class.getName(), list.getComponent().getClassName());
        assertEquals("Pattern enabled", ShadowToast.getTextOfLatestToast());
        // The first use seeds these five categories in this order, and later tests rely on that
        // order: group 1 is Net Banking, group 4 is Email Accounts, and spinner item 5 is the
        // first category a user adds.
        assertEquals("[Social Media, Net Banking, Computer Login, Credit/Debit Cards, Email Accounts]", names(rows()).toString());
        // The pattern is stored as the same digit string that draw() traces.
        assertEquals("1235", Preferences.getPreference(RuntimeEnvironment.getApplication(), "safepasswordpin"));
    }

    @Test
    public void checkRefusesWrongPatternThenOpensList() {
        // A pattern is set with no mismatch; the list intent it returns is not used here.
        setPattern("1235", null);
        InfoPage info = Robolectric.buildActivity(InfoPage.class).setup().get();
        // With a pattern stored, the tile starts the check screen for result, whereas setPattern's
        // first click on the same tile starts SafePasswordInfo.
        Screens.click(info, R.id.rl_infopage_safepassword);
        IntentForResult check = nextForResult(info, SafeMstPswdPatternCheck.class);
        SafeMstPswdPatternCheck lock = Robolectric.buildActivity(SafeMstPswdPatternCheck.class, check.intent).setup().get();
        // 1253 uses the same four cells as 1235 in a different order, so a refusal shows that the
        // check compares the order of cells and not just the set of cells.
        draw(lock, "1253");
        assertEquals("Wrong pattern, try again", ShadowToast.getTextOfLatestToast());
        assertFalse(lock.isFinishing());
        draw(lock, "1235");
        assertTrue(lock.isFinishing());
        // Only after this result arrives does InfoPage start the list; next() fails if it started
        // nothing.
        shadowOf(info).callOnActivityResult(check.requestCode, Activity.RESULT_OK, null);
        next(info, SafePasswordList.class);
    }

    @Test
    public void addEntriesInTwoCategoriesRefusingClashes() {
        SafePasswordList list = openList();
        // The first save uses a seeded category and finishes the screen; the second screen then
        // checks refusals against that stored entry.
        SafePasswordAdd add = addScreen(list);
        fill(add, "Email Accounts", "Gmail", "asha.k", "pw1", "main mail");
        Screens.click(add, R.id.img_safepasswordadd_toolbar_save);
        assertTrue(add.isFinishing());

        add = addScreen(list);
        // The plus button opens a dialog that adds a category from the add screen itself.
        Screens.click(add, R.id.rl_safepasswordadd_plus);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_safepasswordcateadd_name)).setText(" Games ");
        // The name is typed with padding, and item 5 below shows that it is stored trimmed and
        // appended after the five seeded categories.
        dialog.findViewById(R.id.tv_safepasswordcateadd_submit).performClick();
        BetterSpinner spinner = add.findViewById(R.id.bts_safepasswordadd_category);
        assertEquals("Games", spinner.getAdapter().getItem(5));

        // "gmail " differs from Gmail in case and in a trailing space, and it sits under another
        // category, yet it is refused, so the service-name clash ignores all three.
        fill(add, "Games", "gmail ", "asha", "pw2", "");
        Screens.click(add, R.id.img_safepasswordadd_toolbar_save);
        assertEquals("Password with this service name already exist", ShadowToast.getTextOfLatestToast());
        // A service name may not equal a category name either; "net banking" clashes with the
        // seeded Net Banking despite the case.
        Screens.type(add, R.id.edt_safepasswordadd_service, "net banking");
        Screens.click(add, R.id.img_safepasswordadd_toolbar_save);
        assertEquals("Category is exist, this sevice name is not allowed", ShadowToast.getTextOfLatestToast());
        // Neither refusal finishes the screen, so the fields stay filled for the next attempt.
        assertFalse(add.isFinishing());

        EditText password = add.findViewById(R.id.edt_safepasswordadd_password);
        // The first click shows the password in plain text and the second click masks it again.
        Screens.click(add, R.id.rl_safepasswordadd_showpassword);
        assertFalse(password.getTransformationMethod() instanceof PasswordTransformationMethod);
        Screens.click(add, R.id.rl_safepasswordadd_showpassword);
        assertTrue(password.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Only the service name changes; the category, username and password set by fill stay, and
        // the empty note is accepted.
        Screens.type(add, R.id.edt_safepasswordadd_service, "Steam");
        Screens.click(add, R.id.img_safepasswordadd_toolbar_save);
        assertTrue(add.isFinishing());

        SafePasswordCategoryDataset gmail = row("Gmail"), steam = row("Steam");
        // An entry points to its category through parentid, which holds the category row's id.
        assertEquals(row("Email Accounts").getId(), gmail.getParentid());
        assertEquals("asha.k|pw1|main mail", gmail.getUsername() + "|" + gmail.getPassword() + "|" + gmail.getNote());
        assertEquals(row("Games").getId(), steam.getParentid());
    }

    @Test
    public void listGroupsCategoriesWithTheirEntries() {
        // The list is built from the intent that setPattern returns, and the controller is kept so
        // its lifecycle can be cycled later.
        ActivityController<SafePasswordList> controller = Robolectric.buildActivity(SafePasswordList.class, setPattern("1235", null)).setup();
        SafePasswordList list = controller.get();
        addEntry(list, "Email Accounts", "Gmail");
        addEntry(list, "Email Accounts", "Outlook");
        addEntry(list, "Net Banking", "City Bank");
        // The entries were saved on other screens, so the list goes through stop and resume before
        // its adapter is read.
        controller.pause().stop().restart().start().resume();

        ExpandableListView groups = list.findViewById(R.id.exp_safepasswordlist);
        ExpandableListAdapter adapter = groups.getExpandableListAdapter();
        // There are five groups, one per seeded category, in seed order; the three entries add
        // children, not groups.
        assertEquals(5, adapter.getGroupCount());
        assertEquals("Net Banking", ((SafePasswordCategoryDataset) adapter.getGroup(1)).getServicename());
        assertEquals(1, adapter.getChildrenCount(1));
        // Group 0, Social Media, has no entries, while group 1 holds City Bank.
        assertEquals(0, adapter.getChildrenCount(0));
        // Email Accounts is group 4, and its children come in the order they were added, so
        // Outlook is child 1 after Gmail.
        assertEquals("Outlook", ((SafePasswordCategoryDataset) adapter.getChild(4, 1)).getServicename());

        // Only an expanded group lays out child rows, and childRow searches those rows.
        groups.expandGroup(4);
        View outlook = childRow(groups, "Outlook");
        // The click goes to rlListItem inside the row, because that view's listener opens the
        // entry.
        outlook.findViewById(R.id.rlListItem).performClick();
        Intent view = next(list, SafePasswordView.class);
        // The chosen entry reaches SafePasswordView as a parcelable extra under this key.
        assertEquals("Outlook", ((SafePasswordCategoryDataset) view.getParcelableExtra("safePasswordCategoryDataset")).getServicename());
    }

    @Test
    public void viewShowsEditsAndDeletesEntry() {
        SafePasswordList list = openList();
        addEntry(list, "Email Accounts", "Gmail");
        // The view intent is built by hand around the stored Gmail row instead of going through
        // the list.
        Intent viewIntent = new Intent(list, SafePasswordView.class).putExtra("safePasswordCategoryDataset", row("Gmail"));
        SafePasswordView view = Robolectric.buildActivity(SafePasswordView.class, viewIntent).setup().get();
        // addEntry stored the fixed username, pw1 and note, which appear here joined by shown().
        assertEquals("Email Accounts|Gmail|asha|pw1|note", shown(view));

        Screens.click(view, R.id.img_safepasswordview_toolbar_edit);
        IntentForResult edit = nextForResult(view, SafePasswordAdd.class);
        // The edit screen is a SafePasswordAdd started for result and marked by the editpassword
        // flag.
        assertTrue(edit.intent.getBooleanExtra("editpassword", false));
        SafePasswordAdd add = Robolectric.buildActivity(SafePasswordAdd.class, edit.intent).setup().get();
        // In edit mode the category spinner is filled from the entry.
        assertEquals("Email Accounts", ((TextView) add.findViewById(R.id.bts_safepasswordadd_category)).getText().toString());
        // The entry moves to Social Media and is renamed GMAIL; since the clash check ignores
        // case, saving succeeds only because the entry being edited is not compared with itself.
        fill(add, "Social Media", "GMAIL", "asha.k", "pw2", "new note");
        Screens.click(add, R.id.img_safepasswordadd_toolbar_save);
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());
        // Passing the OK result back makes the view show the edited values.
        shadowOf(view).callOnActivityResult(edit.requestCode, Activity.RESULT_OK, null);
        assertEquals("Social Media|GMAIL|asha.k|pw2|new note", shown(view));

        Screens.click(view, R.id.img_safepasswordview_toolbar_delete);
        // Cancelling the delete dialog leaves the row in place and keeps the screen open.
        answer(AlertDialog.BUTTON_NEGATIVE);
        assertNotNull(row("GMAIL"));
        assertFalse(view.isFinishing());
        Screens.click(view, R.id.img_safepasswordview_toolbar_delete);
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(row("GMAIL"));
        assertTrue(view.isFinishing());

        // The old intent still carries the Gmail parcel, so the view opens even after the row is
        // deleted; this only checks that the back button finishes the screen.
        SafePasswordView again = Robolectric.buildActivity(SafePasswordView.class, viewIntent).setup().get();
        Screens.click(again, R.id.img_safepasswordview_toolbar_backbtn);
        assertTrue(again.isFinishing());
    }

    @Test
    public void categoryListAddsRenamesAndDeletesWithEntries() {
        SafePasswordList list = openList();
        addEntry(list, "Email Accounts", "Gmail");
        Screens.click(list, R.id.img_safepasswordlist_toolbar_setting);
        // The settings popup's first item opens the category list; performIdentifierAction runs
        // the item as a tap would.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.sm_item0, 0);
        SafePasswordCategoryList categories = Robolectric.buildActivity(SafePasswordCategoryList.class, next(list, SafePasswordCategoryList.class)).setup().get();
        RecyclerView rv = categories.findViewById(R.id.safepasswordcategorylist_recycler_view);
        assertEquals(5, rv.getAdapter().getItemCount());

        // An empty name is refused before any clash is checked.
        categoryDialog(categories, null, "", "");
        assertEquals("Enter Category Name", ShadowToast.getTextOfLatestToast());
        // A category clash ignores case: "net BANKING" matches Net Banking.
        categoryDialog(categories, null, "net BANKING", "");
        assertEquals("Category is already exist", ShadowToast.getTextOfLatestToast());
        // A category may not take an existing service name, regardless of case: "gmail" matches
        // the Gmail entry.
        categoryDialog(categories, null, "gmail", "");
        assertEquals("Password is exist, this Category name is not allowed", ShadowToast.getTextOfLatestToast());
        // The padded name is stored trimmed, with the note as its description.
        categoryDialog(categories, null, " Games ", "play");
        // A category row has an empty parentid, while its entries hold the category's id.
        assertEquals("", row("Games").getParentid());
        assertEquals("play", row("Games").getNote());
        // The adapter gets the new category without the screen being rebuilt.
        assertEquals(6, rv.getAdapter().getItemCount());

        // Renaming to another category's name is refused, again regardless of case.
        categoryDialog(categories, "Games", "Social media", "");
        assertEquals("Category is already exist", ShadowToast.getTextOfLatestToast());
        // Renaming a category to its own name in a different case is accepted, so the edit is not
        // compared with itself.
        categoryDialog(categories, "Games", "GAMES", "own name");
        assertEquals("own name", row("GAMES").getNote());
        // The rename changes the stored name, and entries added afterwards under the new name link
        // to the same row.
        categoryDialog(categories, "GAMES", "Video Games", "consoles");
        assertNull(row("GAMES"));
        addEntry(list, "Video Games", "Steam");
        assertEquals(row("Video Games").getId(), row("Steam").getParentid());

        // The delete control sits inside the category's row, so the row is found by its shown name
        // first.
        rowView(rv, "Video Games").findViewById(R.id.ll_safepasswordcategory_delete).performClick();
        answer(AlertDialog.BUTTON_POSITIVE);
        assertNull(row("Video Games"));
        // Deleting a category also deletes its entries, but entries of other categories stay.
        assertNull(row("Steam"));
        assertNotNull(row("Gmail"));
        // The count drops back to the five seeded categories.
        assertEquals(5, rv.getAdapter().getItemCount());
    }

    @Test
    public void patternChangedFromListHoldsAfterLoggingInAgain() {
        SafePasswordList list = openList();
        Screens.click(list, R.id.img_safepasswordlist_toolbar_setting);
        // The second popup item asks for the old pattern before a new one can be set.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.sm_item1, 0);
        IntentForResult check = nextForResult(list, SafeMstPswdPatternCheck.class);
        SafeMstPswdPatternCheck old = Robolectric.buildActivity(SafeMstPswdPatternCheck.class, check.intent).setup().get();
        assertEquals("Draw your old pattern", ((TextView) old.findViewById(R.id.txt_material_lock_text)).getText().toString());
        draw(old, "1235");
        assertTrue(old.isFinishing());
        shadowOf(list).callOnActivityResult(check.requestCode, Activity.RESULT_OK, null);
        // Once the old pattern is accepted, the list itself starts the enable chain, so the list
        // is passed as the starting screen.
        confirmPattern(list, "7895", null);
        assertEquals("Pattern Successfully changed", ShadowToast.getTextOfLatestToast());

        // A fresh log-in under the same account must still use the changed pattern, which shows it
        // is stored per account and not only in the screen's memory.
        InfoPage info = Robolectric.buildActivity(InfoPage.class, next(Screens.logIn("asha", "secret1", false), InfoPage.class)).setup().get();
        Screens.click(info, R.id.rl_infopage_safepassword);
        IntentForResult again = nextForResult(info, SafeMstPswdPatternCheck.class);
        SafeMstPswdPatternCheck lock = Robolectric.buildActivity(SafeMstPswdPatternCheck.class, again.intent).setup().get();
        // The new pattern 7895 opens the list, so the old 1235 no longer applies.
        draw(lock, "7895");
        assertTrue(lock.isFinishing());
        shadowOf(info).callOnActivityResult(again.requestCode, Activity.RESULT_OK, null);
        next(info, SafePasswordList.class);
    }

    /** InfoPage's tile, SafePasswordInfo, then the pattern drawn twice; returns the list's intent. */
    private Intent setPattern(String pattern, String mismatch) {
        InfoPage home = Robolectric.buildActivity(InfoPage.class).setup().get();
        // On an account with no pattern, the tile starts SafePasswordInfo with a plain start, not
        // for result.
        Screens.click(home, R.id.rl_infopage_safepassword);
        SafePasswordInfo info = Robolectric.buildActivity(SafePasswordInfo.class, next(home, SafePasswordInfo.class)).setup().get();
        Screens.click(info, R.id.btn_safepasswordinfo_setpass);
        confirmPattern(info, pattern, mismatch);
        // After the enable chain reports OK, SafePasswordInfo starts the list, and that intent is
        // returned.
        return next(info, SafePasswordList.class);
    }

    /** Follows a SafeMstPswdPatternEnable started by from: draws, optionally mismatches, confirms. */
    private void confirmPattern(Activity from, String pattern, String mismatch) {
        // The first enable screen records the pattern; it is started for result by whichever
        // screen begins the change.
        IntentForResult first = nextForResult(from, SafeMstPswdPatternEnable.class);
        SafeMstPswdPatternEnable enable = Robolectric.buildActivity(SafeMstPswdPatternEnable.class, first.intent).setup().get();
        draw(enable, pattern);
        // The first enable screen starts a second instance of itself to confirm the pattern, and
        // each instance keeps its own request code.
        IntentForResult second = nextForResult(enable, SafeMstPswdPatternEnable.class);
        SafeMstPswdPatternEnable confirm = Robolectric.buildActivity(SafeMstPswdPatternEnable.class, second.intent).setup().get();
        if (mismatch != null) {
            draw(confirm, mismatch);
            assertEquals("Wrong pattern, try again", ShadowToast.getTextOfLatestToast());
            // A mismatch sets an animation on this layout and leaves the confirm screen open for
            // another try.
            assertNotNull(confirm.findViewById(R.id.AppUnlockLinearLayout2).getAnimation());
            assertFalse(confirm.isFinishing());
        }
        draw(confirm, pattern);
        // Results are handed back in reverse order: confirm to enable, then enable to the screen
        // that started it, and each step is fed by hand.
        assertEquals(Activity.RESULT_OK, shadowOf(confirm).getResultCode());
        shadowOf(enable).callOnActivityResult(second.requestCode, Activity.RESULT_OK, null);
        assertEquals(Activity.RESULT_OK, shadowOf(enable).getResultCode());
        shadowOf(from).callOnActivityResult(first.requestCode, Activity.RESULT_OK, null);
    }

    private SafePasswordList openList() {
        // Every test that opens the list uses the same pattern, 1235.
        return Robolectric.buildActivity(SafePasswordList.class, setPattern("1235", null)).setup().get();
    }

    private static SafePasswordAdd addScreen(SafePasswordList list) {
        // The toolbar add button starts SafePasswordAdd with a plain start, not for result.
        Screens.click(list, R.id.img_safepasswordlist_toolbar_add);
        return Robolectric.buildActivity(SafePasswordAdd.class, next(list, SafePasswordAdd.class)).setup().get();
    }

    private static void fill(SafePasswordAdd add, String category, String service, String user, String password, String note) {
        ((BetterSpinner) add.findViewById(R.id.bts_safepasswordadd_category)).setText(category, false);
        Screens.type(add, R.id.edt_safepasswordadd_service, service);
        Screens.type(add, R.id.edt_safepasswordadd_username, user);
        Screens.type(add, R.id.edt_safepasswordadd_password, password);
        Screens.type(add, R.id.edt_safepasswordadd_note, note);
    }

    private static void addEntry(SafePasswordList list, String category, String service) {
        SafePasswordAdd add = addScreen(list);
        // The username, password pw1 and note are fixed, so entries differ only by category and
        // service name.
        fill(add, category, service, "asha", "pw1", "note");
        Screens.click(add, R.id.img_safepasswordadd_toolbar_save);
        assertTrue(add.isFinishing());
    }

    /** Opens the add dialog (edit is null) or the named row's edit dialog, types and submits. */
    private static void categoryDialog(SafePasswordCategoryList categories, String edit, String name, String note) {
        if (edit == null) {
            // A null edit means the floating button that adds a new category.
            Screens.click(categories, R.id.fab_safepasswordcategory);
        } else {
            // Otherwise the edit control inside the named row opens the same dialog, prefilled for
            // that category.
            rowView(categories.findViewById(R.id.safepasswordcategorylist_recycler_view), edit).findViewById(R.id.ll_safepasswordcategory_edit).performClick();
        }
        // The main looper is idled so the dialog is showing before getLatestDialog reads it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_safepasswordcateadd_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.edt_safepasswordcateadd_description)).setText(note);
        dialog.findViewById(R.id.tv_safepasswordcateadd_submit).performClick();
        // A second idle runs the work the submit button posted, so the toast and the adapter are
        // updated before the caller checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View rowView(RecyclerView rv, String name) {
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView create child views;
        // only rows that fit in that area are searched.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_safepasswordcategory_name)).getText().toString().equals(name)) {
                return row;
            }
        }
        // A missing row fails the test here instead of letting it go on with null.
        throw new AssertionError("no row " + name);
    }

    private static View childRow(ExpandableListView groups, String name) {
        // Children exist only after a layout pass, so the view is measured at the same fixed size
        // as in rowView.
        groups.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        groups.layout(0, 0, 1080, 1920);
        for (int i = 0; i < groups.getChildCount(); i++) {
            TextView label = groups.getChildAt(i).findViewById(R.id.lblListItem);
            // Group rows have no lblListItem, so the null check skips them and only entry rows are
            // matched.
            if (label != null && label.getText().toString().equals(name)) {
                return groups.getChildAt(i);
            }
        }
        throw new AssertionError("no child " + name);
    }

    private static String shown(SafePasswordView view) {
        int[] ids = {R.id.txt_safepasswordview_category, R.id.txt_safepasswordview_service, R.id.txt_safepasswordview_username,
                R.id.txt_safepasswordview_password, R.id.txt_safepasswordview_note};
        StringBuilder text = new StringBuilder();
        for (int id : ids) {
            // The separator is added only once text exists, giving "a|b|c|d|e" for the five fields
            // in id order.
            text.append(text.length() == 0 ? "" : "|").append(((TextView) view.findViewById(id)).getText());
        }
        return text.toString();
    }

    /**
     * For screens started for result; the result goes back by this request code. (receiveResult
     * looks the code up by component, and a pattern chain starts SafeMstPswdPatternEnable twice.)
     */
    private static IntentForResult nextForResult(Activity from, Class<?> cls) {
        // Each call takes the next started-for-result intent off the queue, so calls must follow
        // the order in which the screens were started.
        IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
        assertNotNull("nothing started for result by " + from.getClass().getSimpleName(), started);
        // The component must match, so a screen that started something else fails here instead of
        // later.
        assertEquals(cls.getName(), started.intent.getComponent().getClassName());
        return started;
    }

    private static Intent next(Activity from, Class<?> cls) {
        // Like nextForResult, this takes the next plain start off its own queue, which is kept
        // apart from the for-result queue.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started by " + from.getClass().getSimpleName(), intent);
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Drags through the dot centres of the 3x3 grid, cells numbered row*3+col+1. */
    private static void draw(Activity lock, String pattern) {
        // The pattern view's size from the activity's layout sets where each dot centre falls.
        View view = lock.findViewById(R.id.pattern);
        long t = SystemClock.uptimeMillis();
        float x = 0, y = 0;
        for (int i = 0; i < pattern.length(); i++) {
            // Digit characters '1' to '9' become cells 0 to 8.
            int cell = pattern.charAt(i) - '1';
            // A cell's column is cell % 3, and its centre lies at (2 * column + 1) / 6 of the
            // width; for example '5' is cell 4, column 1, row 1, so x = width * 3 / 6 and y =
            // height * 3 / 6, the middle dot.
            x = view.getWidth() * (cell % 3 * 2 + 1) / 6f;
            y = view.getHeight() * (cell / 3 * 2 + 1) / 6f;
            // Every event carries the same time t; the first point presses down and each later
            // point moves, so the view sees one unbroken drag.
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
        }
        // Lifting at the last point ends the gesture, which lets the screen check the pattern.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static List<SafePasswordCategoryDataset> rows() {
        // A new handler is opened for each read and closed afterwards, so every call sees the
        // latest stored rows.
        DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());
        // The rows are those of the logged-in account, taken from the id preference that logIn
        // stored; they include both categories and entries.
        List<SafePasswordCategoryDataset> rows = db.get_all_safepassword_category(Preferences.getPreference(RuntimeEnvironment.getApplication(), "id"), "");
        db.close();
        return rows;
    }

    private static SafePasswordCategoryDataset row(String name) {
        for (SafePasswordCategoryDataset row : rows()) {
            // The name match is exact and case-sensitive, which is why the tests look up GMAIL and
            // Gmail separately.
            if (row.getServicename().equals(name)) {
                return row;
            }
        }
        // Null means no such row, which the tests use to prove that a delete worked.
        return null;
    }

    private static List<String> names(List<SafePasswordCategoryDataset> rows) {
        // The names keep the order of the rows, so the seeded order in the first test can be
        // compared as a string.
        List<String> names = new ArrayList<>();
        for (SafePasswordCategoryDataset row : rows) {
            names.add(row.getServicename());
        }
        return names;
    }
}
