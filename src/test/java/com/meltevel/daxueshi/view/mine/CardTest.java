/*
 * Robolectric tests of the card screens: redeeming a card for plays, the get-card and call-center
 * info pages, and the message list. The test backend sells cards and counts plays for each phone,
 * so play counts are read from it rather than from the screen.
 */
package com.meltevel.daxueshi.view.mine;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.meltevel.daxueshi.AppTest;
import com.meltevel.daxueshi.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 14 to 17: buying plays with a card, getting a card, the call center, messages.
 */
public class CardTest extends AppTest {
    private static final String PHONE = "13800000001";

    private static void redeem(BuyPlayCountActivity buy, String phone, String card) {
        fill(buy, R.id.activity_buy_count_phone, phone, R.id.activity_buy_count_card, card, R.id.activity_buy_count_commit);
    }

    @Test
    public void aSoldCardIsRedeemedOnce() throws Exception {
        register(PHONE, "secret");
        // Makes A100 redeemable for 10 plays; A999 below is never sold.
        backend.sellCard("A100", 10);
        BuyPlayCountActivity buy = start(BuyPlayCountActivity.class);
        redeem(buy, "", "A100");
        waitForToast("请输入手机号");
        redeem(buy, "138", "A100");
        waitForToast("请输入正确的手机号");
        redeem(buy, PHONE, "");
        waitForToast("请输入会员卡号");
        redeem(buy, PHONE, "A999");
        // An unsold card gets the same toast as a card that was already used.
        waitForToast("会员卡号无效或已被使用");
        assertFalse(buy.isFinishing());
        redeem(buy, PHONE, "A100");
        waitForToast("激活成功");
        assertTrue(buy.isFinishing());
        assertEquals(332, shadowOf(buy).getResultCode());
        assertEquals(10, backend.playsOf(PHONE));

        // A fresh screen is needed because the first one finished; redeeming A100 again must fail
        // and leave the count at 10.
        BuyPlayCountActivity again = start(BuyPlayCountActivity.class);
        redeem(again, PHONE, "A100");
        waitForToast("会员卡号无效或已被使用");
        assertEquals(10, backend.playsOf(PHONE));
    }

    @Test
    public void getCardAndCallCenterExplainAndClose() {
        GetCardActivity card = start(GetCardActivity.class);
        // Each info page has to show its string resource, and its back button has to close it.
        assertTrue(withText(card.getWindow().getDecorView(), card.getString(R.string.get_card_text)).isShown());
        card.findViewById(R.id.activity_card_back).performClick();
        assertTrue(card.isFinishing());
        CallCenterActivity call = start(CallCenterActivity.class);
        assertTrue(withText(call.getWindow().getDecorView(), call.getString(R.string.call_center_text)).isShown());
        call.findViewById(R.id.activity_call_center_back).performClick();
        assertTrue(call.isFinishing());
    }

    @Test
    public void messagesListNewestFirst() throws Exception {
        logIn(PHONE, "secret");
        addPlays(PHONE, 3);
        MessageActivity messages = start(MessageActivity.class);
        ListView list = messages.findViewById(R.id.activity_message_listView);
        // Two entries are expected after the 3 plays are added; the first row has to be the
        // activation message, which is what newest first means here.
        waitFor(() -> list.getAdapter().getCount() == 2);
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(View.GONE, messages.findViewById(R.id.activity_message_nothing).getVisibility());
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("会员卡激活成功，增加3次播放次数。",
                ((TextView) first.findViewById(R.id.message_list_item_content)).getText().toString());
    }

    @Test
    public void withoutMessagesTheNothingTextShows() {
        // Nobody is logged in and no plays were added, so the list is expected to be empty.
        MessageActivity messages = start(MessageActivity.class);
        View nothing = messages.findViewById(R.id.activity_message_nothing);
        waitFor(() -> nothing.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, messages.findViewById(R.id.activity_message_listView).getVisibility());
    }
}
