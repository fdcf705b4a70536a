package com.norreza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.norreza.android.manager.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** J32: log in with account and password. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInStoresTheSession() throws Exception {
        String phone = TestUsers.newLoggedIn();
        UserPrefs user = UserPrefs.getInstance(RuntimeEnvironment.getApplication());
        assertFalse(user.getAccessToken().isEmpty());
        assertEquals(phone, user.getPhone());
    }
}
