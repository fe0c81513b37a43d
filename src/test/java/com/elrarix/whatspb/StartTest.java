/*
 * Checks what the app does at launch. Without a saved token, MainActivity finishes and starts the
 * password login. With a saved token, it loads the user and shows the run tab. The login screen's
 * language icon flips the strings that later screens resolve.
 */
package com.elrarix.whatspb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.fragment.app.Fragment;

import com.elrarix.whatspb.application.MyApplication;
import com.elrarix.whatspb.fragment.RunFragment;
import com.elrarix.whatspb.login.PasswordLoginActivity;

import org.junit.Test;

public class StartTest extends AppTestCase {

    @Test
    public void withoutSavedTokenTheLoginScreenOpens() {
        MainActivity main = start(MainActivity.class);
        assertTrue(main.isFinishing());
        next(main, PasswordLoginActivity.class);
    }

    @Test
    public void withSavedTokenTheTabsShowRunFirstAndTheUserIsKnown() {
        String uuid = signIn("13800000001");
        // Clearing the session fields after signIn leaves only the refresh token in user_info, so
        // the uuid can come back only through MainActivity's own request.
        MyApplication.token = "";
        MyApplication.userUuid = "";

        MainActivity main = start(MainActivity.class);
        waitFor(() -> !MyApplication.userUuid.isEmpty());

        assertEquals(uuid, MyApplication.userUuid);
        assertTrue(MyApplication.token.length() > 0);
        Fragment shown = null;
        // The last visible fragment found is kept, and it must be the run tab's.
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) {
                shown = fragment;
            }
        }
        assertTrue(shown instanceof RunFragment);
        assertEquals(main, MainActivity.intance);
    }

    @Test
    public void theLanguageIconSwitchesTheScreensToEnglishAndBack() {
        // Clearing the settings preferences first makes the starting language the default,
        // whatever an earlier test chose.
        context().getSharedPreferences("settings", Context.MODE_PRIVATE).edit().clear().commit();
        PasswordLoginActivity login = start(PasswordLoginActivity.class);
        String chinese = login.getString(R.string.enter_mobile);

        click(login, R.id.img_language);
        // The switched text is read from a screen started after the click, not from the screen
        // that was clicked.
        PasswordLoginActivity english = start(PasswordLoginActivity.class);
        String englishText = english.getString(R.string.enter_mobile);
        assertTrue(!englishText.equals(chinese));

        click(english, R.id.img_language);
        assertEquals(chinese, start(PasswordLoginActivity.class).getString(R.string.enter_mobile));
    }
}
