/*
 * Opens Login under Robolectric and prints each visible text view's class and text, or its hint in
 * brackets when the text is empty, by walking the view tree down from the window's decor view.
 */
package com.quaviro.mydairy;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quaviro.mydairy.activity.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The start command (mvn -B test -Dtest=Start): opens the launcher activity Login under Robolectric
 * and prints what its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Activity login = Robolectric.buildActivity(Login.class).setup().get();
        System.out.println("Started " + login.getClass().getName() + ", showing:");
        print(login.getWindow().getDecorView());
    }

    private static void print(View view) {
        // The check comes before the descent into children, so a hidden group's whole subtree is
        // skipped.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Button and EditText are TextViews too, so they print here; an empty view with no
            // hint prints [null].
            System.out.println("  " + view.getClass().getSimpleName() + ": " + (text.getText().length() > 0 ? text.getText() : "[" + text.getHint() + "]"));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
