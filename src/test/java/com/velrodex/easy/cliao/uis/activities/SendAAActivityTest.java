/*
 * Robolectric tests of SendAAActivity's form. Typing the total and the number of people updates
 * the per-person share and enables the button. Confirming returns RESULT_OK with the fields as
 * string extras.
 */
package com.velrodex.easy.cliao.uis.activities;

import static com.velrodex.easy.cliao.uis.activities.Wallets.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.velrodex.easy.cliao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** AA collection: the group chat starts it for a result and sends what comes back. */
@RunWith(RobolectricTestRunner.class)
public class SendAAActivityTest {

    @Test
    public void theShareIsRoundedUpAndReturnedWithTheNote() throws Exception {
        user("10800000051", "AA甲", "0", null);
        logIn("10800000051");
        SendAAActivity aa = start(SendAAActivity.class, new Intent());
        type(aa, R.id.ed_money, "100");
        assertFalse(aa.findViewById(R.id.sure_bt).isEnabled());
        type(aa, R.id.ed_nums, "3");
        // 3 people means 2 others; 100 / 3 = 33.333… is rounded up to the next cent, 33.34, both
        // on screen and in "amt".
        assertEquals("向其他2人，每人收", text(aa, R.id.tv_amtnums));
        assertEquals("33.34元", text(aa, R.id.tv_amtmoney));
        click(aa.findViewById(R.id.sure_bt));
        assertEquals(Activity.RESULT_OK, shadowOf(aa).getResultCode());
        Intent back = result(aa);
        assertEquals("3", back.getStringExtra("nums"));
        assertEquals("100", back.getStringExtra("money"));
        // With no note typed, the default one is returned.
        assertEquals("有福同享，有难同当～", back.getStringExtra("discrible"));
        assertEquals("33.34", back.getStringExtra("amt"));
    }

    @Test
    public void noOneOrJustAPointLeavesTheButtonOffAndAShareIsNotRoundedPastItsCents() throws Exception {
        user("10800000052", "AA乙", "0", null);
        logIn("10800000052");
        SendAAActivity aa = start(SendAAActivity.class, new Intent());
        type(aa, R.id.ed_money, "100");
        // A count of 0 keeps the button disabled.
        type(aa, R.id.ed_nums, "0");
        assertFalse(aa.findViewById(R.id.sure_bt).isEnabled());
        type(aa, R.id.ed_nums, "1");
        type(aa, R.id.ed_money, ".");
        assertFalse(aa.findViewById(R.id.sure_bt).isEnabled());
        type(aa, R.id.ed_money, "1.1");
        // 1.1 for 1 person needs no rounding and is shown as typed, not padded to 1.10.
        assertEquals("1.1元", text(aa, R.id.tv_amtmoney));
        click(aa.findViewById(R.id.sure_bt));
        assertEquals("1.1", result(aa).getStringExtra("amt"));
    }
}
