package com.velrodex.easy.cliao.utils;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.velrodex.easy.cliao.app.App;
import com.velrodex.easy.cliao.entities.ImFriendEntivity;
import com.velrodex.easy.cliao.entities.ImGroupEntivity;
import com.velrodex.easy.cliao.entities.ImMessage;
import com.velrodex.easy.cliao.entities.MessageEntivity;
import com.velrodex.easy.cliao.entities.TipEntity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * The socket form of a chat message (its ImMessage field names as JSON keys; the local row id and
 * send state stay local), and the conversation row each message updates.
 */
public class IMMessageToJson {

    /** The payload of the socket "chat" event. */
    public static JSONObject changeJSONObject(ImMessage m) {
        JSONObject json = new JSONObject();
        try {
            json.put("version", m.getVersion());
            json.put("devType", m.getDevType());
            json.put("geoId", m.getGeoId());
            json.put("type", m.getType());
            json.put("msgId", m.getMsgId());
            json.put("fromid", m.getFromid());
            json.put("fromType", m.getFromType());
            json.put("destid", m.getDestid());
            json.put("content", m.getContent());
            json.put("messageType", m.getMessageType());
            json.put("sendTime", m.getSendTime());
            json.put("receiveTime", m.getReceiveTime());
            json.put("status", m.getStatus());
            json.put("filePath", m.getFilePath());
            json.put("uniqueness", m.getUniqueness());
            json.put("userVoiceTime", m.getUserVoiceTime());
            json.put("imageIconUrl", m.getImageIconUrl());
            json.put("fromname", m.getFromname());
        } catch (JSONException e) {
            // put fails only on a non-finite number, which a message does not hold
        }
        return json;
    }

    /** A message from its socket JSON, as a new row (no id); null when the text is not a message. */
    public static ImMessage jsonToImMessage(String json) {
        try {
            ImMessage message = new Gson().fromJson(json, ImMessage.class);
            if (message != null) {
                message.setId(null);
            }
            return message;
        } catch (JsonParseException | IllegalStateException e) {
            return null;
        }
    }

    /**
     * Updates the conversation row of a message (found by the local user, the friend or group, and
     * the kind of key "_", "__" or "___"), creating it when missing: its last content, time and
     * type, and the name and avatar shown. tag 1 is a message this user sent, which leaves the
     * unread count as it is; any other tag (2: received) adds one unread message.
     */
    public static void ImMessageToMessageEntivity(ImMessage message, int tag) {
        String me = App.getUserIdString();
        if (message == null || me == null || message.getUniqueness() == null) {
            return;
        }
        long myId = Long.parseLong(me);
        long peer = message.getFromType() == 2 || message.getFromid() == myId ? message.getDestid() : message.getFromid();
        String kind = message.getUniqueness().replaceAll("[0-9]", "");
        List<MessageEntivity> rows = MessageEntivity.find(MessageEntivity.class, "fromid=? and destid=? and uniqueness=?",
                me, String.valueOf(peer), kind);
        MessageEntivity row;
        if (rows.isEmpty()) {
            row = new MessageEntivity();
            row.setFromid(myId);
            row.setDestid(peer);
            row.setUniqueness(kind);
            row.setMessageNum(0L);
            int destType = message.getFromType() == 2 ? 2 : 1;
            row.setIstop(TipEntity.find(TipEntity.class, "user_id=? and dest_id=? and dest_type=?", me, String.valueOf(peer),
                    String.valueOf(destType)).isEmpty() ? 0 : 1);
        } else {
            row = rows.get(0);
        }
        row.setFromType(message.getFromType());
        row.setType(message.getMessageType());
        row.setContent(message.getContent());
        row.setTime(message.getSendTime());
        if (tag != 1) {
            row.setMessageNum((row.getMessageNum() == null ? 0 : row.getMessageNum()) + 1);
        }
        if (message.getFromType() == 2) {
            ImGroupEntivity group = ImGroupEntivity.findById(ImGroupEntivity.class, peer);
            if (group != null) {
                row.setNick(group.getName());
            }
        } else {
            ImFriendEntivity friend = ToolsUtils.getMyFriendForId(peer);
            if (friend != null) {
                row.setNick(ToolsUtils.getNick(friend));
                row.setImgUrl(friend.getHeadUrl());
            } else if (tag != 1) {
                row.setNick(message.getFromname());
                row.setImgUrl(message.getImageIconUrl());
            }
        }
        row.save();
    }
}
