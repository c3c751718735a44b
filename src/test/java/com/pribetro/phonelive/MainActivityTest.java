/*
 * Starts the main screen through the shared test base and checks what its start-up requests leave
 * in the AppConfig singleton. A signed-in user gets the user, the VIP flag and the config loaded.
 * A refused token shows the expired-login toast and stores no config.
 */
package com.pribetro.phonelive;

import com.pribetro.phonelive.activity.MainActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class MainActivityTest extends AppTest {

    /** The README's start command runs this: it prints what the first screen shows. */
    @Test
    public void startLoadsConfigAndUser() {
        MainActivity activity = startMain();
        System.out.println("---- first screen ----\n" + screenText(activity) + "----------------------");
        assertEquals("1001", AppConfig.getInstance().getUserBean().id);
        assertTrue(AppConfig.msgNeeVip());
        assertEquals("1", AppConfig.getInstance().getConfig().getIndexHtml().getStatus());
    }

    @Test
    public void wrongTokenIsRefusedAndShown() {
        signIn("1001", "wrong");
        startMain();
        assertEquals("登录信息已过期，请重新登录", toast());
        // The refused sign-in stops loading before any config reaches AppConfig, so getConfig
        // stays null.
        assertNull(AppConfig.getInstance().getConfig());
    }
}
