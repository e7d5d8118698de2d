/*
 * Checks two conversions in IMMessageToJson on messages built by ToolsUtils.getTbub. The first is
 * the socket JSON round trip. The second folds messages into MessageEntivity conversation rows,
 * whose unread count grows only for messages passed as received.
 */
package com.velrodex.easy.cliao.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.entities.UserEntivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class IMMessageToJsonTest {

    /**
     * The msgId joins fromType, dest and from; every message has type 34, send time 1000 and voice
     * time 2.5, so the round trip can compare them.
     */
    private static ImMessage message(long from, long dest, int fromType, String uniqueness, String content) {
        return ToolsUtils.getTbub(1, 1, 0, 21, fromType + "-" + dest + "-" + from + "-1", from, fromType, dest, content, 34,
                1000L, 1001L, 0, "", uniqueness, 2.5f, "http://h/a.png");
    }

    @Test
    public void socketJsonRoundTripKeepsTheFieldsAndDropsTheRowId() {
        ImMessage sent = message(5, 7, 1, "5_7", "{\"msgString\":\"你好\"}");
        // A row id is set so the round trip can show that the JSON leaves it out: the parsed
        // message's id is null.
        sent.setId(42L);
        ImMessage back = IMMessageToJson.jsonToImMessage(IMMessageToJson.changeJSONObject(sent).toString());
        assertNull(back.getId());
        assertEquals(sent.getMsgId(), back.getMsgId());
        assertEquals(sent.getContent(), back.getContent());
        assertEquals(5, back.getFromid());
        assertEquals(7, back.getDestid());
        assertEquals(34, back.getMessageType());
        assertEquals(1000L, back.getSendTime());
        assertEquals(2.5f, back.getUserVoiceTime(), 0f);
        assertEquals("5_7", back.getUniqueness());
        // Input that is not JSON gives null, not an exception.
        assertNull(IMMessageToJson.jsonToImMessage("not json"));
    }

    @Test
    public void conversationRowCountsOnlyReceivedMessagesAsUnread() {
        // Every row found below is keyed under fromid 5, the id of the user saved here.
        UserEntivity me = new UserEntivity();
        me.setId(5L);
        me.save();
        // Messages passed with 2 are received (a and b, from 7 to 5); c, passed with 1, is sent
        // from 5 to 7.
        IMMessageToJson.ImMessageToMessageEntivity(message(7, 5, 1, "5_7", "a"), 2);
        IMMessageToJson.ImMessageToMessageEntivity(message(7, 5, 1, "5_7", "b"), 2);
        IMMessageToJson.ImMessageToMessageEntivity(message(5, 7, 1, "5_7", "c"), 1);
        IMMessageToJson.ImMessageToMessageEntivity(message(9, 7, 2, "5__7", "g"), 2);

        // All three one-to-one messages fold into one row under destid 7 and uniqueness "_": the
        // count of 2 comes from a and b, while c adds nothing to it but becomes the row's latest
        // content.
        List<MessageEntivity> single = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", "5", "7", "_");
        assertEquals(1, single.size());
        assertEquals(2L, (long) single.get(0).getMessageNum());
        assertEquals("c", single.get(0).getContent());
        // The group message from 9 to 7 with fromType 2 lands in a separate row under uniqueness
        // "__", with a count of 1.
        List<MessageEntivity> group = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?", "5", "7", "__");
        assertEquals(1L, (long) group.get(0).getMessageNum());
    }
}
