/*
 * Checks that a language picked in the settings takes effect and is kept. It logs in a registered
 * user, opens the settings from the me tab and picks a language on MultilingualActivity. Settings
 * and main screens then come back recreated, with texts in that language. After each pick, later
 * steps must use the screen pick returns, not the old reference. The test ends by unregistering
 * the recreated main screen from the default EventBus.
 */
package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.RadioButton;
import android.widget.TextView;

import com.velrodex.easy.cliao.R;
import com.velrodex.easy.cliao.StandIn;
import com.velrodex.easy.cliao.uis.fragments.SetFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MultilingualActivityTest {

    /** Picks a language on the language screen opened from the settings; returns the settings recreated. */
    private static PrivacyActivity pick(PrivacyActivity settings, int button) throws Exception {
        settings.findViewById(R.id.set_language).performClick();
        // The click only records the intent; the next started-for-result entry gives the intent
        // the language screen is built from, and its request code must equal
        // SetFragment.multilingualSwitch.
        ShadowActivity.IntentForResult started = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SetFragment.multilingualSwitch, started.requestCode);
        MultilingualActivity language = Robolectric.buildActivity(MultilingualActivity.class, started.intent).setup().get();
        language.findViewById(button).performClick();
        language.findViewById(R.id.ok).performClick();
        assertTrue(language.isFinishing());
        // The language screen and the settings are built separately, so its result code is handed
        // to the settings by hand once it is finishing.
        shadowOf(settings).receiveResult(started.intent, shadowOf(language).getResultCode(), null);
        // The change recreates the screens: this waits until a PrivacyActivity other than the one
        // passed in is resumed and a MainActivity is resumed too, since MeTab.resumed gives null
        // until then.
        StandIn.waitFor(() -> MeTab.resumed(PrivacyActivity.class) != settings && MeTab.resumed(MainActivity.class) != null);
        return MeTab.resumed(PrivacyActivity.class);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void englishShowsOnTheTabsAndSettingsAndStaysTillChineseIsPicked() throws Exception {
        long me = MeTab.user("11000000081", "多语言");
        Activity main = MeTab.logIn("11000000081");
        PrivacyActivity settings = pick(MeTab.settings(main), R.id.rb_english);
        assertEquals("Language", text(settings, R.id.set_language));
        assertEquals("Log out", text(settings, R.id.exit_login));
        MainActivity tabs = MeTab.resumed(MainActivity.class);
        // The old main reference keeps its old texts, so the English titles are read from the
        // resumed MainActivity.
        assertTrue(tabs != main);
        assertEquals("Messages", text(tabs, R.id.title));
        assertEquals("Me", text(tabs, R.id.set));
        assertEquals("ID: " + me, text(tabs, R.id.user_id));

        settings.findViewById(R.id.set_language).performClick();
        MultilingualActivity again = (MultilingualActivity) StandIn.next(settings);
        assertEquals("Language", text(again, R.id.pre_tv_title));
        // Reopening the language screen shows the stored choice checked.
        assertTrue(((RadioButton) again.findViewById(R.id.rb_english)).isChecked());

        // settings is reassigned because pick recreates it once more.
        settings = pick(settings, R.id.rb_simplified_chinese);
        assertEquals("多语言", text(settings, R.id.set_language));
        MainActivity chinese = MeTab.resumed(MainActivity.class);
        assertEquals("消息", text(chinese, R.id.title));
        EventBus.getDefault().unregister(chinese); // a recreated main screen is not the one the next log-in takes off the bus
    }
}
