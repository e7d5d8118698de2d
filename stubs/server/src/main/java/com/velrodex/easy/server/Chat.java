// Part of the server stand-in: the socket.io "chat" relay (ack, de-duplication), server pushes, offline messages and history.
package com.velrodex.easy.server;

import com.corundumstudio.socketio.AckRequest;
import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOChannelInitializer;
import com.corundumstudio.socketio.SocketIOServer;
import com.corundumstudio.socketio.Transport;
import com.corundumstudio.socketio.handler.EncoderHandler;
import com.corundumstudio.socketio.protocol.EngineIOVersion;
import com.corundumstudio.socketio.protocol.JacksonJsonSupport;
import com.corundumstudio.socketio.protocol.Packet;
import com.corundumstudio.socketio.protocol.PacketEncoder;
import com.corundumstudio.socketio.protocol.PacketType;
import com.corundumstudio.socketio.transport.NamespaceClient;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.ByteBufAllocator;
import io.netty.channel.ChannelPipeline;
import io.netty.util.concurrent.GlobalEventExecutor;

import java.io.IOException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import static com.velrodex.easy.server.Http.*;

class Chat {
    static final Map<Long, Set<SocketIOClient>> clients = new HashMap<>();
    static final Map<String, Map<String, Object>> byId = new HashMap<>(); // msgId -> stored message
    static final List<Map<String, Object>> history = new ArrayList<>();
    static final Map<Long, List<Map<String, Object>>> offline = new HashMap<>(); // undelivered chat messages, for the offline endpoints
    static final Map<Long, List<Map<String, Object>>> pending = new HashMap<>(); // server pushes made while the user was away
    static final int WITHDRAW = 35;

    static boolean online(long uid) { return !clients.getOrDefault(uid, Set.of()).isEmpty(); }

    /** A message made by the server, in the ImMessage JSON shape. */
    static Map<String, Object> msg(long from, long dest, int fromType, int messageType, String content) {
        Map<String, Object> m = new LinkedHashMap<>();
        long now = System.currentTimeMillis();
        Accounts.User f = Accounts.users.get(from);
        m.put("version", 1);
        m.put("devType", 1);
        m.put("geoId", 0);
        m.put("type", messageType);
        m.put("msgId", "s-" + dest + "-" + from + "-" + Main.seq());
        m.put("fromid", from);
        m.put("fromType", fromType);
        m.put("destid", dest);
        m.put("content", content);
        m.put("messageType", messageType);
        m.put("sendTime", now);
        m.put("receiveTime", now);
        m.put("status", 0);
        m.put("filePath", "");
        m.put("uniqueness", "");
        m.put("userVoiceTime", 0);
        m.put("imageIconUrl", f == null ? "" : f.headUrl);
        m.put("fromname", f == null ? "" : f.name);
        return m;
    }

    /** Sends a server-made event now, or when the user next connects. */
    static void push(long uid, Map<String, Object> m) {
        if (online(uid)) for (SocketIOClient c : clients.get(uid)) c.sendEvent("chat", m);
        else pending.computeIfAbsent(uid, k -> new ArrayList<>()).add(m);
    }

    static void deliver(long uid, Map<String, Object> m) {
        int mt = (int) num(m.get("messageType"));
        if (online(uid)) for (SocketIOClient c : clients.get(uid)) c.sendEvent("chat", m);
        else if (mt != 33 && (mt < 42 || mt > 45)) offline.computeIfAbsent(uid, k -> new ArrayList<>()).add(m);
    }

    static void onChat(SocketIOClient c, Map<String, Object> m, AckRequest ack) {
        synchronized (Main.LOCK) {
            Long from = c.get("uid");
            m.putIfAbsent("msgId", "s-" + Main.seq());
            String id = String.valueOf(m.get("msgId"));
            Map<String, Object> old = byId.get(id);
            if (old == null && from != null) {
                m.put("fromid", from);
                m.putIfAbsent("sendTime", System.currentTimeMillis());
                byId.put(id, m);
                relay(from, m);
            }
            if (ack.isAckRequested()) ack.sendAckData(old != null ? old : m);
        }
    }

    static void relay(long from, Map<String, Object> m) {
        long dest = num(m.get("destid"));
        int ft = (int) num(m.get("fromType")), mt = (int) num(m.get("messageType"));
        if (mt == WITHDRAW) { // content = msgId of the sender's own message, taken back
            Map<String, Object> w = byId.get(String.valueOf(m.get("content")));
            if (w == null || num(w.get("fromid")) != from) return;
            history.remove(w);
            for (List<Map<String, Object>> l : offline.values()) l.remove(w);
        } else if (mt != 33) history.add(m);
        if (ft == 2) {
            Friends.Group g = Friends.groups.get(dest);
            if (g == null || !g.members.contains(from) || g.muted.contains(from) || (g.chat.equals("1") && g.owner != from)) return;
            for (long u : g.members) if (u != from) deliver(u, m);
        } else {
            Friends.Rel r = Friends.rel(dest, from);
            if (r == null || !r.isBlack.equals("1")) deliver(dest, m);
        }
    }

    /** Conversation key of a message as seen by user me: "2:<group>" or "1:<peer>". */
    static String conv(Map<String, Object> m, long me) {
        long from = num(m.get("fromid")), dest = num(m.get("destid"));
        return num(m.get("fromType")) == 2 ? "2:" + dest : "1:" + (from == me ? dest : from);
    }

    static boolean sees(Map<String, Object> m, long me) {
        long from = num(m.get("fromid")), dest = num(m.get("destid"));
        if (num(m.get("fromType")) != 2) return from == me || dest == me;
        Friends.Group g = Friends.groups.get(dest);
        return g != null && g.members.contains(me);
    }

    /** The last n of my messages in conversation key before startMsgId (all when it is empty), oldest first. */
    static List<Map<String, Object>> conversation(long me, String key, String startMsgId, int n) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> m : history) {
            if (m.get("msgId").equals(startMsgId)) break;
            if (sees(m, me) && conv(m, me).equals(key)) r.add(m);
        }
        return new ArrayList<>(r.subList(Math.max(0, r.size() - Math.max(1, n)), r.size()));
    }

    static String key(String type, String id) { return (type.equals("2") ? "2:" : "1:") + num(id); }

    static void init() {
        Main.on("chat/getUserOffLineCount", q -> {
            long me = q.me().id;
            Map<String, List<Map<String, Object>>> by = new LinkedHashMap<>();
            for (Map<String, Object> m : offline.getOrDefault(me, List.of())) by.computeIfAbsent(conv(m, me), k -> new ArrayList<>()).add(m);
            List<Object> r = new ArrayList<>();
            for (List<Map<String, Object>> l : by.values()) {
                Map<String, Object> last = l.get(l.size() - 1);
                r.add(0, o("fendId", conv(last, me).substring(2), "fromType", num(last.get("fromType")),
                        "count", l.size(), "lastMsg", last));
            }
            return page("info", r, q.page(), 20);
        });
        Main.on("chat/getUserHistoryMsg", q -> info(conversation(q.me().id, key(q.p("fromType"), q.p("fendId")), "", (int) num(q.p("size")))));
        Main.on("chat/setUserOffLineCount", q -> {
            long me = q.me().id;
            List<Map<String, Object>> l = offline.getOrDefault(me, new ArrayList<>());
            l.removeIf(m -> conv(m, me).substring(2).equals("" + num(q.p("fendId"))));
            return "操作成功";
        });
        Main.on("chat/getMsgHistory", q -> info(G.toJson(conversation(q.me().id, key(q.p("destType"), q.p("destId")), q.p("startMsgId"), (int) num(q.p("size"))))));
    }

    /** netty-socketio 2.0.14 puts the Engine.IO 4 separator between the packets of an Engine.IO 3 polling answer,
     *  which the app's client (socket.io-client 1.x) cannot read; this encoder writes it for version 4 only. */
    static EncoderHandler encoder(Configuration conf) {
        try {
            return new EncoderHandler(conf, new PacketEncoder(conf, conf.getJsonSupport()) {
                @Override
                public void encodePackets(Queue<Packet> q, ByteBuf buf, ByteBufAllocator a, int limit) throws IOException {
                    for (int i = 0; i < limit && !q.isEmpty(); i++) {
                        Packet p = q.poll();
                        if (i > 0 && EngineIOVersion.V4.equals(p.getEngineIOVersion())) buf.writeByte(30);
                        encodePacket(p, buf, a, false);
                    }
                }
            });
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** netty-socketio answers a client's websocket probe with one NOOP on the polling transport, to end the poll
     *  that the client waits for before it switches. When that poll had already ended, the client's next poll
     *  gets nothing, the switch stalls and the client holds every message until the server drops it 10 s later.
     *  As engine.io servers do, a NOOP goes to the polling transport every 100 ms until the client has switched. */
    static void endPolls(SocketIOClient c, int left) {
        if (left == 0 || !c.isChannelOpen() || c.getTransport() != Transport.POLLING) return;
        NamespaceClient nc = (NamespaceClient) c;
        nc.getBaseClient().send(new Packet(PacketType.NOOP, nc.getEngineIOVersion()), Transport.POLLING);
        GlobalEventExecutor.INSTANCE.schedule(() -> endPolls(c, left - 1), 100, TimeUnit.MILLISECONDS);
    }

    static void start() {
        Configuration conf = new Configuration();
        conf.setHostname(Main.host);
        conf.setPort(Main.socketPort);
        conf.getSocketConfig().setReuseAddress(true);
        conf.setJsonSupport(new JacksonJsonSupport());
        SocketIOServer io = new SocketIOServer(conf);
        io.setPipelineFactory(new SocketIOChannelInitializer() {
            final EncoderHandler enc = encoder(conf);

            @Override
            protected void addSocketioHandlers(ChannelPipeline p) {
                super.addSocketioHandlers(p);
                p.replace(SOCKETIO_ENCODER, SOCKETIO_ENCODER, enc);
            }
        });
        io.addConnectListener(c -> {
            synchronized (Main.LOCK) {
                Long uid = Accounts.tokens.get(String.valueOf(c.getHandshakeData().getSingleUrlParam("token")));
                if (uid == null) uid = num(c.getHandshakeData().getSingleUrlParam("userId"));
                if (!Accounts.users.containsKey(uid)) {
                    c.disconnect();
                    return;
                }
                c.set("uid", uid);
                clients.computeIfAbsent(uid, k -> new LinkedHashSet<>()).add(c);
                for (Map<String, Object> m : pending.getOrDefault(uid, List.of())) c.sendEvent("chat", m);
                pending.remove(uid);
            }
        });
        io.addDisconnectListener(c -> {
            synchronized (Main.LOCK) {
                Long uid = c.get("uid");
                if (uid != null) clients.getOrDefault(uid, new LinkedHashSet<>()).remove(c);
            }
        });
        io.addPingListener(c -> endPolls(c, 100));
        io.addEventListener("chat", Map.class, (c, data, ack) -> onChat(c, data, ack));
        io.start();
    }
}
