package com.quaviro.mydairy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    @Test
    public void signUpThenLogIn() {
        Screens.signUpAndLogIn();
    }
}
