package com.fendeno.techfest;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.alvabex.utils.Utils;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SplashLoginRegisterTest extends AppTest {

    @Test
    public void splashShowsGreetingSavesConfigAndOpensLoginAfter4s() throws Exception {
        final ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        final TextView greeting = splash.findViewById(R.id.ac_splash_tvgreeting);
        waitFor(() -> greeting.getText().length() > 0);
        assertEquals("Chào mừng đến TechFest 2026", greeting.getText().toString());
        assertEquals("Trung tâm Hội nghị Quốc gia, Hà Nội",
                ((TextView) splash.findViewById(R.id.ac_splash_tvgreetingaddress)).getText().toString());
        assertEquals("https://connect.eventapp.example/", Utils.getFromSetting("PREF_TechFest_url_connect", splash));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3900));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        next(splash, ActivityLogin.class);
    }
}
