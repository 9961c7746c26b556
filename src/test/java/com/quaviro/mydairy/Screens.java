package com.quaviro.mydairy;

import android.app.Activity;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;

import com.quaviro.mydairy.activity.InfoPage;
import com.quaviro.mydairy.activity.Login;
import com.quaviro.mydairy.activity.Sigup;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** Drives the real account screens, so that each test starts as a user who signed up and logged in. */
public final class Screens {

    /**
     * Static helpers only, so there are no instances.
     */
    private Screens() {
    }

    public static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        // Idling runs what the click posted, such as toasts, dialogs and started screens, before
        // the caller looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Signs up through Sigup; returns the screen, finished when the account was stored. */
    public static Sigup signUp(String user, String password, String email, String phone) {
        Sigup sigup = Robolectric.buildActivity(Sigup.class).setup().get();
        type(sigup, R.id.edt_signup_username, user);
        type(sigup, R.id.edt_signup_email, email);
        type(sigup, R.id.edt_signup_phone, phone);
        // Address, question and answer are fixed; no test checks them.
        type(sigup, R.id.edt_signup_address, "12 Lake Road");
        type(sigup, R.id.edt_signup_password, password);
        type(sigup, R.id.edt_signup_secquestion, "First pet?");
        type(sigup, R.id.edt_signup_secanswer, "Rex");
        click(sigup, R.id.btn_signup);
        return sigup;
    }

    /** Logs in through Login; returns the screen. */
    public static Login logIn(String user, String password, boolean remember) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        type(login, R.id.edt_login_username, user);
        type(login, R.id.edt_login_password, password);
        ((CheckBox) login.findViewById(R.id.chk_login_remember_password)).setChecked(remember);
        click(login, R.id.rip_login);
        return login;
    }

    /** A new user "asha" / "secret1", signed up and logged in. */
    public static void signUpAndLogIn() {
        // The log-in must use the same username and password as the sign-up.
        signUp("asha", "secret1", "asha@example.com", "9876543210");
        Login login = logIn("asha", "secret1", false);
        // A successful log-in is judged only by InfoPage being started next.
        assertEquals(InfoPage.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
