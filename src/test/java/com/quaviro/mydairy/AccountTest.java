/*
 * Robolectric tests that drive the account screens end to end: sign-up, login with and without a
 * remembered password, the forgot-password dialog, the home tiles, and the settings password and
 * currency changes. Each test signs up its own account through Screens and then checks the outcome
 * through toasts, started intents, shown dialogs, the shared preferences file and the notification
 * manager. open takes each started screen off the shadow activity's queue and builds it with the
 * same intent, so a test walks from screen to screen in order. The helpers below find dialog and
 * screen views by id and read preferences and notifications from the test application.
 */
package com.quaviro.mydairy;

import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.quaviro.mydairy.activity.BetterSpinner;
import com.quaviro.mydairy.activity.DairyPager;
import com.quaviro.mydairy.activity.ExpenseList;
import com.quaviro.mydairy.activity.InfoPage;
import com.quaviro.mydairy.activity.Login;
import com.quaviro.mydairy.activity.SafeMstPswdPatternCheck;
import com.quaviro.mydairy.activity.SafePasswordInfo;
import com.quaviro.mydairy.activity.SafePasswordList;
import com.quaviro.mydairy.activity.SettingsActivity;
import com.quaviro.mydairy.activity.Sigup;
import com.quaviro.mydairy.activity.SlamMainList;
import com.quaviro.mydairy.global.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Each bad attempt keeps the other three fields valid, so the toast must name the one field
     * that is wrong.
     */
    @Test
    public void signUpRejectsBadFieldsAndTakenName() {
        Sigup sigup = Screens.signUp("", "secret1", "asha@example.com", "9876543210");
        assertEquals("Please enter User Name", ShadowToast.getTextOfLatestToast());
        sigup = Screens.signUp("asha", "secret1", "asha-at-example", "9876543210");
        assertEquals("Please enter valid  Email id", ShadowToast.getTextOfLatestToast());
        sigup = Screens.signUp("asha", "secret1", "asha@example.com", "98765");
        assertEquals("Please enter Valid Phone", ShadowToast.getTextOfLatestToast());
        // Only the last rejected attempt is checked for staying open. A good sign-up finishes the
        // screen and posts notification 1.
        assertFalse(sigup.isFinishing());

        assertTrue(Screens.signUp("asha", "secret1", "asha@example.com", "9876543210").isFinishing());
        assertEquals("Account of asha is created", notificationText());
        // Only the user name repeats, while password, mail and phone all differ, so the rejection
        // comes from the name alone.
        sigup = Screens.signUp("asha", "other22", "other@example.com", "9876543211");
        assertEquals("User name is already exist", ShadowToast.getTextOfLatestToast());
        assertFalse(sigup.isFinishing());
    }

    @Test
    public void logInWrongThenRight() {
        Screens.signUp("asha", "secret1", "asha@example.com", "9876543210");
        Login login = Screens.logIn("asha", "secret2", false);
        assertEquals("Username or password is not correct", ShadowToast.getTextOfLatestToast());
        // getNextStartedActivity returns null here, so a failed login starts nothing.
        assertNull(shadowOf(login).getNextStartedActivity());

        login = Screens.logIn("asha", "secret1", false);
        open(login, InfoPage.class);
        assertTrue(login.isFinishing());
        // After a good login without remember, the id, username, a currency of INR and a directory
        // are stored, while password and safepasswordpin stay empty.
        assertFalse(pref("id").isEmpty());
        assertEquals("INR", pref("currency"));
        assertEquals("asha", pref("username"));
        assertEquals("", pref("password"));
        assertEquals("", pref("safepasswordpin"));
        assertFalse(pref("directory").isEmpty());
    }

    @Test
    public void rememberedPasswordIsFilledIn() {
        Screens.signUp("asha", "secret1", "asha@example.com", "9876543210");
        // Logging in with remember set is what makes the next Login screen come up filled in.
        Screens.logIn("asha", "secret1", true);
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("asha", text(login, R.id.edt_login_username));
        assertEquals("secret1", text(login, R.id.edt_login_password));
        assertTrue(((CheckBox) login.findViewById(R.id.chk_login_remember_password)).isChecked());

        // No field is typed, so the login succeeds on the prefilled values alone.
        Screens.click(login, R.id.rip_login);
        open(login, InfoPage.class);

        // A later login without remember clears the stored password and the tick.
        Screens.logIn("asha", "secret1", false);
        login = Robolectric.buildActivity(Login.class).setup().get();
        assertEquals("", text(login, R.id.edt_login_password));
        assertFalse(((CheckBox) login.findViewById(R.id.chk_login_remember_password)).isChecked());
    }

    @Test
    public void forgotPasswordEndsInNotification() {
        Screens.signUp("asha", "secret1", "asha@example.com", "9876543210");
        // Clears the sign-up notification, so the count checked after the wrong answer starts at
        // zero.
        notificationManager().cancelAll();
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Dialog dialog = openForgot(login);
        // Login sizes the dialog from the display width it measured.
        assertEquals(login.getResources().getDisplayMetrics().widthPixels - 50, dialog.getWindow().getAttributes().width);

        type(dialog, R.id.edt_forgotpassword_username, "nobody");
        click(dialog, R.id.tv_forgotpassword_submit);
        assertEquals("User name is incorrect", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.edt_forgotpassword_username, "asha");
        click(dialog, R.id.tv_forgotpassword_submit);
        // A known name moves the dialog to its second step, which shows the account's security
        // question.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_forgotpassword_question).getVisibility());
        assertEquals("First pet?", ((TextView) dialog.findViewById(R.id.edt_forgotpassword_question)).getText().toString());

        type(dialog, R.id.edt_forgotpassword_answer, "Max");
        click(dialog, R.id.tv_forgotpassword_submit);
        assertEquals("Enter Valid Answer", ShadowToast.getTextOfLatestToast());
        // A wrong answer must post nothing.
        assertEquals(0, shadowOf(notificationManager()).size());
        type(dialog, R.id.edt_forgotpassword_answer, "Rex");
        click(dialog, R.id.tv_forgotpassword_submit);
        // The right answer closes the dialog and puts the password in notification 1.
        assertFalse(dialog.isShowing());
        assertEquals("Password of asha is:secret1", notificationText());
        // The password stays off the lock screen.
        assertEquals(Notification.VISIBILITY_SECRET, shadowOf(notificationManager()).getNotification(1).visibility);
    }

    @Test
    public void cancelledForgotDialogStartsAgainAtUsername() {
        Screens.signUp("asha", "secret1", "asha@example.com", "9876543210");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Dialog dialog = openForgot(login);
        type(dialog, R.id.edt_forgotpassword_username, "asha");
        click(dialog, R.id.tv_forgotpassword_submit);
        // Cancel is pressed while the question step is showing.
        click(dialog, R.id.tv_forgotpassword_cancel);
        assertFalse(dialog.isShowing());

        dialog = openForgot(login);
        // Whether the dialog is new or reused, reopening it must start again at the username step,
        // with the question hidden and an empty name refused.
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_forgotpassword_question).getVisibility());
        click(dialog, R.id.tv_forgotpassword_submit);
        assertEquals("Enter user name", ShadowToast.getTextOfLatestToast());
        type(dialog, R.id.edt_forgotpassword_username, "asha");
        click(dialog, R.id.tv_forgotpassword_submit);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_forgotpassword_question).getVisibility());
    }

    @Test
    public void homeTilesOpenTheirScreens() {
        InfoPage home = home(false);
        assertTile(home, R.id.rl_infopage_diary, DairyPager.class);
        assertTile(home, R.id.rl_infopage_expense, ExpenseList.class);
        assertTile(home, R.id.rl_infopage_slambook, SlamMainList.class);
        assertTile(home, R.id.rl_infopage_setting, SettingsActivity.class);
        assertTile(home, R.id.rl_infopage_safepassword, SafePasswordInfo.class);

        // With a pin stored, the same tile asks for the pin check first and opens the list only on
        // RESULT_OK.
        Preferences.setPreference(home, "safepasswordpin", "1235");
        Screens.click(home, R.id.rl_infopage_safepassword);
        Intent check = shadowOf(home).getNextStartedActivity();
        assertEquals(SafeMstPswdPatternCheck.class.getName(), check.getComponent().getClassName());
        // receiveResult delivers the result to the home screen, and a cancel starts nothing.
        shadowOf(home).receiveResult(check, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(home).getNextStartedActivity());
        shadowOf(home).receiveResult(check, Activity.RESULT_OK, null);
        assertEquals(SafePasswordList.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void passwordChangeInSettingsThenLogInWithNewOne() {
        SettingsActivity settings = settings(home(false));
        changePassword(settings, "wrong11", "newpass1");
        assertEquals("Old Password Not Match", ShadowToast.getTextOfLatestToast());
        // A rejected old password keeps the dialog open, so the next changePassword call types
        // into it again.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        changePassword(settings, "secret1", "newpass1");
        assertEquals("New Password Update", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // password stays empty because this login did not remember it.
        assertEquals("", pref("password"));

        // The old password no longer logs in.
        Screens.logIn("asha", "secret1", false);
        assertEquals("Username or password is not correct", ShadowToast.getTextOfLatestToast());
        settings = settings(open(Screens.logIn("asha", "newpass1", true), InfoPage.class));

        // A remembered password follows the change, so the next prefilled login still works.
        changePassword(settings, "newpass1", "newpass2");
        assertEquals("newpass2", pref("password"));
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        Screens.click(login, R.id.rip_login);
        open(login, InfoPage.class);
    }

    @Test
    public void currencyChangeShowsOnExpenseList() {
        InfoPage home = home(false);
        SettingsActivity settings = settings(home);
        BetterSpinner spinner = (BetterSpinner) settings.findViewById(R.id.bts_settings_currency);
        assertEquals("INR", spinner.getText().toString());
        Screens.click(settings, R.id.bts_settings_currency);
        // Index of USD in the currency list, as the next assertion checks.
        int usd = 1;
        assertEquals("USD", spinner.getAdapter().getItem(usd));
        // setListSelection and performCompletion pick the list entry at that index.
        spinner.setListSelection(usd);
        spinner.performCompletion();
        assertEquals("USD", spinner.getText().toString());
        Screens.click(settings, R.id.img_settings_toolbar_backbtn);
        assertTrue(settings.isFinishing());

        Screens.click(home, R.id.rl_infopage_expense);
        ExpenseList expenses = open(home, ExpenseList.class);
        // The expense list shows the currency code with a leading space.
        assertEquals(" USD", text(expenses, R.id.txt_expenselist_currencyname));

        // Stored with the account: a fresh login brings it back.
        open(Screens.logIn("asha", "secret1", false), InfoPage.class);
        assertEquals("USD", pref("currency"));
    }

    /**
     * Signs up the fixed account and logs in, returning the home screen. remember decides whether
     * the password is stored.
     */
    private static InfoPage home(boolean remember) {
        Screens.signUp("asha", "secret1", "asha@example.com", "9876543210");
        return open(Screens.logIn("asha", "secret1", remember), InfoPage.class);
    }

    private static SettingsActivity settings(InfoPage home) {
        Screens.click(home, R.id.rl_infopage_setting);
        return open(home, SettingsActivity.class);
    }

    private static void changePassword(SettingsActivity settings, String oldPassword, String newPassword) {
        // Clicks the settings row only when no dialog is showing, so a retry after a rejection
        // reuses the open dialog. The title check confirms it is the password dialog.
        if (!(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing())) {
            Screens.click(settings, R.id.ll_settings_changepassword);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("CHANGE LOGIN PASSWORD", ((TextView) dialog.findViewById(R.id.txt_categoryheader)).getText().toString());
        type(dialog, R.id.edt_old_psd, oldPassword);
        type(dialog, R.id.edt_new_psd, newPassword);
        click(dialog, R.id.tv_done);
    }

    private static void assertTile(InfoPage home, int tile, Class<? extends Activity> screen) {
        // open also consumes the started intent, so the next tile's check sees only its own
        // screen.
        Screens.click(home, tile);
        open(home, screen);
    }

    /** Checks that the next screen started from {@code from} is {@code cls}, and starts it. */
    private static <T extends Activity> T open(Activity from, Class<T> cls) {
        // getNextStartedActivity removes the intent from the queue. A null intent throws at the
        // next line and fails the test.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        // Building with the same intent gives the new screen the extras the caller set.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static Dialog openForgot(Login login) {
        // The forgot control is a CheckBox. Clicking it shows the dialog, which is taken as the
        // latest one shown.
        Screens.click(login, R.id.chk_login_forgot_password);
        return ShadowDialog.getLatestDialog();
    }

    private static void type(Dialog dialog, int id, String text) {
        EditText edit = (EditText) dialog.findViewById(id);
        edit.requestFocus();
        edit.setText(text);
    }

    private static void click(Dialog dialog, int id) {
        dialog.findViewById(id).performClick();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String pref(String key) {
        // Reads the same preferences file the app writes, through the test application context.
        return Preferences.getPreference(RuntimeEnvironment.getApplication(), key);
    }

    private static NotificationManager notificationManager() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static String notificationText() {
        // Notifications are read by id 1 in these tests, and EXTRA_TEXT holds the body text.
        Notification notification = shadowOf(notificationManager()).getNotification(1);
        return notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
    }
}
