/*
 * Robolectric tests, run with native graphics so bitmaps really encode and decode, that drive the
 * slam book from SlamMainList. They cover the PIN dialog that guards the tiles, the four-page
 * add-friend wizard that stores a friend and their answers, the friend list with its profile
 * pages, the today and upcoming birthday screens, and the PDF export. Before each test setUp logs
 * in a fresh account, builds the main screen, and prepares two 1996 birth dates: today's date, and
 * a date ten days later. addFriend walks through every wizard page, confirming each one with the
 * alert dialog, and next() builds each following screen from the intent the previous one started.
 * Results are checked on widgets and toasts, and on rows read through DatabaseHandler and
 * Preferences.
 */
package com.quaviro.mydairy;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;
import com.quaviro.mydairy.activity.SlamAddFirst;
import com.quaviro.mydairy.activity.SlamAddForth;
import com.quaviro.mydairy.activity.SlamAddSecond;
import com.quaviro.mydairy.activity.SlamAddThird;
import com.quaviro.mydairy.activity.SlamBirthdateUpcoming;
import com.quaviro.mydairy.activity.SlamBirthdayToday;
import com.quaviro.mydairy.activity.SlamFriendList;
import com.quaviro.mydairy.activity.SlamMainList;
import com.quaviro.mydairy.dataset.SlamAnswerDataset;
import com.quaviro.mydairy.dataset.SlamFriendDataset;
import com.quaviro.mydairy.dbHelper.DatabaseHandler;
import com.quaviro.mydairy.global.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

import static com.quaviro.mydairy.Screens.click;
import static com.quaviro.mydairy.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Slam book: PIN, the four-page add-friend wizard, friend list and pages, birthdays, PDF. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlamBookTest {

    /**
     * This content URI is given a PNG through the shadow content resolver, and is then returned to
     * the wizard as the picked photo.
     */
    private static final Uri PHOTO = Uri.parse("content://media/external/images/media/7");
    private SlamMainList main;
    private Calendar today;
    private Calendar later;

    @Before
    public void setUp() {
        Screens.signUpAndLogIn();
        // One main screen per test is shared by the tests and by addFriend; every tile is clicked
        // on it.
        main = Robolectric.buildActivity(SlamMainList.class).setup().get();
        today = Calendar.getInstance();
        // Only the year changes, so the day and month still match today, which makes this a
        // birthday today.
        today.set(Calendar.YEAR, 1996);
        later = Calendar.getInstance();
        // Ten days are added before the year is set to 1996, so the date is ahead of today in the
        // calendar and is not a birthday today.
        later.add(Calendar.DAY_OF_YEAR, 10);
        later.set(Calendar.YEAR, 1996);
    }

    @Test
    public void pinIsSetChangedAndAskedByEveryTile() {
        click(main, R.id.ll_slammain_setpassword);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // With no PIN stored yet, only the new-PIN field is filled.
        typeIn(dialog, R.id.edt_new_psd, "4321");
        press(dialog, R.id.tv_done);
        assertEquals("New Password Update", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.isShowing());

        click(main, R.id.ll_slammain_setpassword);
        dialog = ShadowDialog.getLatestDialog();
        // A wrong old PIN is refused with a toast.
        typeIn(dialog, R.id.edt_old_psd, "1111");
        typeIn(dialog, R.id.edt_new_psd, "9999");
        press(dialog, R.id.tv_done);
        assertEquals("Old Password Not Match", ShadowToast.getTextOfLatestToast());
        // Only the old PIN is corrected, and the 9999 typed earlier stays in the new-PIN field.
        typeIn(dialog, R.id.edt_old_psd, "4321");
        press(dialog, R.id.tv_done);
        assertEquals("New Password Update", ShadowToast.getTextOfLatestToast());
        // The new PIN is stored for the account, so the next log-in loads it.
        shadowOf(Screens.logIn("asha", "secret1", false)).getNextStartedActivity();
        // The new PIN reads back from the slampin preference after the log-in.
        assertEquals("9999", Preferences.getPreference(main, "slampin"));

        // The list tile first asks for the PIN in its own dialog.
        click(main, R.id.ll_slammain_list_entry);
        dialog = ShadowDialog.getLatestDialog();
        typeIn(dialog, R.id.edt_confirmslampin_new_psd, "4321");
        press(dialog, R.id.tv_confirmslampin_done);
        assertEquals("Password Not Match", ShadowToast.getTextOfLatestToast());
        // After a wrong PIN no screen is started.
        assertNull(shadowOf(main).getNextStartedActivity());
        typeIn(dialog, R.id.edt_confirmslampin_new_psd, "9999");
        press(dialog, R.id.tv_confirmslampin_done);
        next(main, SlamFriendList.class);
        // With no friends stored, the list screen reports an empty list.
        assertEquals("no records in Slambook list", ShadowToast.getTextOfLatestToast());

        // The today-birthday tile asks for the same PIN before opening its screen.
        click(main, R.id.ll_slammain_today_birthday);
        dialog = ShadowDialog.getLatestDialog();
        typeIn(dialog, R.id.edt_confirmslampin_new_psd, "9999");
        press(dialog, R.id.tv_confirmslampin_done);
        next(main, SlamBirthdayToday.class);
        assertEquals("No birthdays today", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wizardAddsTwoFriendsOneWithPickedPhoto() {
        // Ravi takes the photo and refusal path and the boy icon; Meera takes the girl icon and
        // has no photo.
        addFriend("Ravi", later, "Inception", true);
        addFriend("Meera", today, "Up", false);

        DatabaseHandler db = new DatabaseHandler(main);
        String id = Preferences.getPreference(main, "id");
        // Friends come back in insertion order, so index 0 is Ravi.
        ArrayList<SlamFriendDataset> friends = new ArrayList<>(db.get_all_slamfriend(id, ""));
        assertEquals(2, friends.size());
        assertEquals("Ravi", friends.get(0).getName());
        // The boy icon is stored as the gender text male.
        assertEquals("male", friends.get(0).getGender());
        assertEquals("ravi@example.com", friends.get(0).getMail());
        // The 600x400 picture was scaled down to 300x200 and stored as Base64.
        byte[] bytes = Base64.decode(friends.get(0).getImage(), Base64.DEFAULT);
        Bitmap stored = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(300, stored.getWidth());
        assertEquals(200, stored.getHeight());
        // A friend added without a photo is stored with an empty image string.
        assertEquals("", friends.get(1).getImage());

        // Answers of pages 2 and 3 are stored with each field's hint as the question.
        ArrayList<SlamAnswerDataset> answers = db.get_all_slamanswer(id, friends.get(1).getId());
        assertTrue(hasAnswer(answers, "Favourite movie", "Up"));
        // The dish answer comes from addFriend, which adds " pie" to the movie name.
        assertTrue(hasAnswer(answers, "Favourite dish", "Up pie"));
        assertTrue(hasAnswer(answers, "Sun sign", "Leo"));
        assertTrue(hasAnswer(answers, "What you think about me", "Loves Up"));
    }

    @Test
    public void friendListShowsEachFriendsProfileAndAnswers() {
        addFriend("Ravi", later, "Inception", false);
        addFriend("Meera", today, "Up", false);
        click(main, R.id.ll_slammain_list_entry);
        SlamFriendList list = next(main, SlamFriendList.class);
        // The friends appear as rows of a ListView.
        ListView rows = list.findViewById(R.id.lst_slamfriendlist);
        assertEquals(2, rows.getAdapter().getCount());
        // Row 1 is Meera, in the same order as the stored friends.
        assertEquals("Meera", ((TextView) row(rows, 1).findViewById(R.id.txt_slamfriendlist_name)).getText().toString());

        // Opening a row hides the list and shows the friend's pages in the same activity.
        openRow(rows, 1);
        assertEquals(View.GONE, rows.getVisibility());
        assertEquals("Meera", text(list, R.id.edt_slamviewpage1_username));
        assertEquals("female", text(list, R.id.edt_slamviewpage1_gender));
        assertTrue(answerShown(list, "Favourite movie", "Up"));
        assertTrue(answerShown(list, "What you think about me", "Loves Up"));

        // The toolbar back button brings the list back instead of finishing the screen.
        click(list, R.id.img_slamfriendlist_toolbar_backbtn);
        assertEquals(View.VISIBLE, rows.getVisibility());
        openRow(rows, 0);
        assertEquals("Ravi", text(list, R.id.edt_slamviewpage1_username));
        assertTrue(answerShown(list, "Favourite movie", "Inception"));

        // The first system back only closes the open profile; the second finishes the screen.
        list.onBackPressed();
        assertFalse(list.isFinishing());
        list.onBackPressed();
        assertTrue(list.isFinishing());
    }

    @Test
    public void birthdaysTodayAndUpcomingInOrder() {
        addFriend("Ravi", later, "Inception", false);
        addFriend("Meera", today, "Up", false);

        click(main, R.id.ll_slammain_today_birthday);
        SlamBirthdayToday todayScreen = next(main, SlamBirthdayToday.class);
        ListView rows = todayScreen.findViewById(R.id.lst_slambirthdaytoday);
        // Only Meera has today's day and month; Ravi's date is ten days later.
        assertEquals(1, rows.getAdapter().getCount());
        View row = row(rows, 0);
        assertEquals("Meera", ((TextView) row.findViewById(R.id.txt_slamdobupcoming_name)).getText().toString());
        // The day number is shown padded to two digits.
        assertEquals(String.format("%02d", today.get(Calendar.DAY_OF_MONTH)),
                ((TextView) row.findViewById(R.id.txt_slamdobupcoming_dayno)).getText().toString());
        // The month is shown by its full name in the default locale.
        assertEquals(today.getDisplayName(Calendar.MONTH, Calendar.LONG, java.util.Locale.getDefault()),
                ((TextView) row.findViewById(R.id.txt_slamdobupcoming_monthname)).getText().toString());

        click(main, R.id.ll_slammain_upcoming_birthday);
        SlamBirthdateUpcoming upcoming = next(main, SlamBirthdateUpcoming.class);
        ListAdapter adapter = ((ListView) upcoming.findViewById(R.id.lst_slamfriendlist_upcoming)).getAdapter();
        ArrayList<String> names = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter may hold items that are not friends, so only SlamFriendDataset items are
            // collected.
            if (adapter.getItem(i) instanceof SlamFriendDataset) {
                names.add(((SlamFriendDataset) adapter.getItem(i)).getName());
            }
        }
        // Meera's birthday today comes before Ravi's ten days later.
        assertEquals("[Meera, Ravi]", names.toString());
    }

    @Test
    public void pdfHoldsBothFriendsAndTheirAnswers() throws Exception {
        addFriend("Ravi", later, "Inception", true);
        addFriend("Meera", today, "Up", false);
        // AsyncTasks now run inline, so the PDF is written before the click returns.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // The about tile writes the PDF.
        click(main, R.id.ll_slammain_about);

        Calendar now = Calendar.getInstance();
        // The file name carries today's date as day, month and year, with day and month padded to
        // two digits; for example day 5 of month index 2 gives "0503" followed by the year.
        File pdf = new File(Preferences.getPreference(main, "directory") + "/SalmBookPdfDoc/Salmbook"
                + String.format("%02d%02d%d", now.get(Calendar.DAY_OF_MONTH), now.get(Calendar.MONTH) + 1, now.get(Calendar.YEAR)) + ".pdf");
        PdfReader reader = new PdfReader(pdf.getAbsolutePath());
        StringBuilder text = new StringBuilder();
        // PdfReader counts pages from 1.
        for (int page = 1; page <= reader.getNumberOfPages(); page++) {
            text.append(PdfTextExtractor.getTextFromPage(reader, page)).append('\n');
        }
        reader.close();
        assertTrue(text.toString(), text.toString().contains("Ravi"));
        assertTrue(text.toString(), text.toString().contains("Meera"));
        // Answers are written to the PDF with an "A. " prefix.
        assertTrue(text.toString(), text.toString().contains("A. Inception"));
    }

    /** Adds a friend through SlamMainList and the four wizard pages; the photo one also tries missing fields. */
    private void addFriend(String name, Calendar birth, String movie, boolean withPhotoAndRefusals) {
        click(main, R.id.ll_slammain_addnew_entry);
        SlamAddFirst first = next(main, SlamAddFirst.class);
        if (withPhotoAndRefusals) {
            // The first click with an empty form is refused for the missing name.
            click(first, R.id.txt_slamaddfirst_nextpage);
            assertEquals("Please enter Name", ShadowToast.getTextOfLatestToast());
            type(first, R.id.edt_slamaddfirst_friendname, name);
            click(first, R.id.txt_slamaddfirst_nextpage);
            // With a name but no gender picked, the page is still refused.
            assertEquals("Please Select Gender", ShadowToast.getTextOfLatestToast());
        }
        type(first, R.id.edt_slamaddfirst_friendname, name);
        // The icon chosen sets the gender: boy for the photo path, girl otherwise.
        click(first, withPhotoAndRefusals ? R.id.img_slamaddfirst_boy : R.id.img_slamaddfirst_girl);
        click(first, R.id.txt_slamaddfirst_nextpage);
        // Each page asks for confirmation in an alert dialog before the next page starts.
        yes();

        SlamAddSecond second = next(first, SlamAddSecond.class);
        if (withPhotoAndRefusals) {
            click(second, R.id.txt_slamaddsec_add);
            // An empty address is refused before the birth date is checked.
            assertEquals("Please enter address", ShadowToast.getTextOfLatestToast());
            type(second, R.id.edt_addslamsec_location, "4 Hill Street");
            click(second, R.id.txt_slamaddsec_add);
            assertEquals("Please enter birthdate", ShadowToast.getTextOfLatestToast());
        }
        type(second, R.id.edt_addslamsec_location, "4 Hill Street");
        click(second, R.id.edt_addslamsec_birthdate);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date is set on the picker and confirmed, and the looper is idled so the field is
        // filled before the next step.
        picker.updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        if (withPhotoAndRefusals) {
            // A five-digit phone number is refused; the ten-digit number typed next is accepted.
            type(second, R.id.edt_addslamsec_phone, "98765");
            click(second, R.id.txt_slamaddsec_add);
            assertEquals("Please enter Valid Phone", ShadowToast.getTextOfLatestToast());
            type(second, R.id.edt_addslamsec_phone, "9876543210");
            // An address with nothing after the at sign is refused as an email.
            type(second, R.id.edt_addslamsec_email, "ravi@");
            click(second, R.id.txt_slamaddsec_add);
            assertEquals("Please enter valid Email", ShadowToast.getTextOfLatestToast());
            // After all these refusals, page two has started nothing.
            assertNull(shadowOf(second).getNextStartedActivity());
        }
        type(second, R.id.edt_addslamsec_phone, "9876543210");
        // The email is built from the lower-cased name, which the stored-friend check expects.
        type(second, R.id.edt_addslamsec_email, name.toLowerCase() + "@example.com");
        ((TextView) second.findViewById(R.id.bts_addslamsec_sunsign)).setText("Leo");
        // The movie goes into page two's answers, while page three's dish and about-me answers are
        // derived from it.
        type(second, R.id.edt_addslamsec_movie, movie);
        click(second, R.id.txt_slamaddsec_add);
        yes();

        SlamAddThird third = next(second, SlamAddThird.class);
        type(third, R.id.edt_addslamthird_favdish, movie + " pie");
        type(third, R.id.edt_addslamthird_aboutme, "Loves " + movie);
        click(third, R.id.txt_slamaddthird_add);
        yes();

        SlamAddForth forth = next(third, SlamAddForth.class);
        if (withPhotoAndRefusals) {
            // The pick button asks the system for any image through GET_CONTENT.
            click(forth, R.id.txt_slamaddforth_pickphoto);
            Intent pick = shadowOf(forth).getNextStartedActivity();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
            assertEquals("image/*", pick.getType());
            // A solid red 600x400 bitmap encoded as PNG stands in for the chosen picture, and its
            // size is checked again after storing.
            Bitmap picture = Bitmap.createBitmap(600, 400, Bitmap.Config.ARGB_8888);
            picture.eraseColor(Color.RED);
            ByteArrayOutputStream png = new ByteArrayOutputStream();
            picture.compress(Bitmap.CompressFormat.PNG, 100, png);
            shadowOf(forth.getContentResolver()).registerInputStream(PHOTO, new ByteArrayInputStream(png.toByteArray()));
            // The pick result is delivered with the registered URI, so the screen reads the PNG
            // through its content resolver.
            shadowOf(forth).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(PHOTO));
        }
        click(forth, R.id.txt_slamaddforth_done);
        // Done stores the friend and finishes the last page.
        assertTrue(forth.isFinishing());
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // The next screen is built and taken through setup, so the caller gets a live activity.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static void yes() {
        // Confirms the latest alert dialog, then idles so the next page has been started.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void typeIn(Dialog dialog, int id, String text) {
        EditText field = dialog.findViewById(id);
        // Focus moves to the field before its text is set, as it would when the user taps it.
        field.requestFocus();
        field.setText(text);
    }

    private static void press(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
        // The looper is idled so the toast and any screen start have happened before the caller
        // checks them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void openRow(ListView rows, int position) {
        // The laid-out row view is passed with its position, and the position also serves as the
        // id.
        rows.performItemClick(row(rows, position), position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View row(ListView rows, int position) {
        // A fixed layout pass creates the child views; getChildAt matches the position only while
        // the list is scrolled to its top.
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildAt(position);
    }

    private static String text(Activity activity, int id) {
        // The text comes back as a String so it can be compared with equals.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static boolean hasAnswer(ArrayList<SlamAnswerDataset> answers, String question, String answer) {
        for (SlamAnswerDataset a : answers) {
            // Both the question and the answer must match exactly.
            if (a.getQuestion().equals(question) && a.getAnswer().equals(answer)) {
                return true;
            }
        }
        return false;
    }

    private static boolean answerShown(Activity activity, String question, String answer) {
        RecyclerView answers = activity.findViewById(R.id.slamviewlist_recycler_view);
        // A 20000-pixel height lays out every answer row at once, so rows lower in the list are
        // searched too.
        answers.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        answers.layout(0, 0, 1080, 20000);
        for (int i = 0; i < answers.getChildCount(); i++) {
            View row = answers.getChildAt(i);
            if (((TextView) row.findViewById(R.id.tv_slamviewpage2_question)).getText().toString().equals(question)
                    && ((TextView) row.findViewById(R.id.tv_slamviewpage2_answer)).getText().toString().equals(answer)) {
                return true;
            }
        }
        return false;
    }
}
