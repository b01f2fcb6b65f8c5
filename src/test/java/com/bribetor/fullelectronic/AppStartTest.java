package com.bribetor.fullelectronic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.bribetor.fullelectronic.mine.MineUtils;
import com.bribetor.fullelectronic.mine.login.LoginActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The start (README's start command runs this): Splash checks the version, then routes to Login or Home. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    private StubServer server;

    @Before
    public void setUp() {
        server = TestApp.server();
        TestApp.grantStartPermissions();
        server.data.version.addProperty("version", 1);
        server.data.version.addProperty("isupdate", 0);
    }

    @Test
    public void splashRoutesToLoginWithoutAccount() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        System.out.println(TestApp.screen(splash));
        LoginActivity login = TestApp.waitNext(splash, LoginActivity.class);
        assertTrue(splash.isFinishing());
        assertTrue(TestApp.screen(login).contains("登录"));
    }
}
