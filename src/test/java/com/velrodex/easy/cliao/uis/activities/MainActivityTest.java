package com.velrodex.easy.cliao.uis.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.velrodex.easy.cliao.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static MainActivity logIn(String mobile, String name) throws Exception {
        StandIn.register(mobile, "123456", name);
        Activity start = Robolectric.buildActivity(Activity.class).setup().get();
        return (MainActivity) StandIn.logIn(start, mobile, "123456");
    }

    @Test
    public void tabsSwitchTheTitleAndTheNetBarFollowsTheSocket() throws Exception {
        MainActivity main = logIn("10500000001", "主页");
        assertEquals("消息", main.title.getText().toString());
        assertTrue(main.message.isSelected());
        StandIn.waitFor(() -> main.netState.getVisibility() == View.GONE);
        main.friendLayout.performClick();
        assertEquals("通讯录", main.title.getText().toString());
        assertEquals(1, main.idViewpager.getCurrentItem());
    }
}
