// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: follows, fans, user search, the blacklist and the message box.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.Black;
import com.elrarix.whatspb.server.Store.Follow;
import com.elrarix.whatspb.server.Store.Message;
import com.elrarix.whatspb.server.Store.User;

import java.util.ArrayList;
import java.util.List;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.map;

class Social {

    static void routes(BackendServer s) {
        // JSON {fansUuid: the follower (empty = me), userUuid: the followed}
        s.route("attentionFans/addAttention", r -> {
            User me = r.me();
            User u = r.store.users.get(r.s("userUuid"));
            check(u != null, "用户不存在");
            check(u != me, "不能关注自己");
            check(r.store.black(u.uuid, me.uuid) == null && r.store.black(me.uuid, u.uuid) == null, "对方在黑名单中，无法关注");
            check(!r.store.follows(me.uuid, u.uuid), "已关注");
            Follow f = new Follow();
            f.fansUuid = me.uuid;
            f.userUuid = u.uuid;
            r.store.follows.add(f);
            r.store.message(u.uuid, "新的粉丝", me.nickname + " 关注了你", me.face);
            return null;
        });
        s.route("attentionFans/isAttention", r -> r.store.follows(r.me().uuid, r.s("userUuid")));
        s.route("attentionFans/cancelAttention", r -> {
            String me = r.me().uuid, other = r.s("userUuid");
            check(r.store.follows(me, other), "未关注");
            r.store.follows.removeIf(f -> f.fansUuid.equals(me) && f.userUuid.equals(other));
            return null;
        });
        // rows {fansUuid, username, userFace, attentionFansNum, isAttention: 1 if the list's owner follows back}
        s.route("attentionFans/getMyFans", r -> {
            User u = r.who("userUuid");
            List<Object> rows = new ArrayList<>();
            if (!r.other(u) || u.open[3] == 0) for (int i = r.store.follows.size() - 1; i >= 0; i--) {
                Follow f = r.store.follows.get(i);
                if (f.userUuid.equals(u.uuid)) rows.add(row(r.store, "fansUuid", f.fansUuid, r.store.follows(u.uuid, f.fansUuid)));
            }
            return r.page(rows);
        });
        // rows {userUuid, username, userFace, attentionFansNum, isAttention: 1 if they follow the list's owner back}
        s.route("attentionFans/getMyAttentions", r -> {
            User u = r.who("userUuid");
            List<Object> rows = new ArrayList<>();
            if (!r.other(u) || u.open[4] == 0) for (int i = r.store.follows.size() - 1; i >= 0; i--) {
                Follow f = r.store.follows.get(i);
                if (f.fansUuid.equals(u.uuid)) rows.add(row(r.store, "userUuid", f.userUuid, r.store.follows(f.userUuid, u.uuid)));
            }
            return r.page(rows);
        });
        // user search (type 3) by nickname, ID or mobile; a hit carries the found user in fansUuid
        s.route("attentionFans/getUserList", r -> {
            User me = r.who("uuid");
            String key = r.s("searchKey");
            List<Object> rows = new ArrayList<>();
            if (!key.isEmpty()) for (User u : r.store.users.values()) {
                if (u == me || r.store.black(u.uuid, me.uuid) != null) continue;
                if (contains(u.nickname, key) || key.equals(u.uid) || key.equals(u.mobile))
                    rows.add(row(r.store, "fansUuid", u.uuid, r.store.follows(me.uuid, u.uuid)));
            }
            return r.page(rows);
        });
        s.route("user/getUserBlacklists", r -> {
            User me = r.me();
            List<Object> rows = new ArrayList<>();
            for (int i = r.store.blacklist.size() - 1; i >= 0; i--) {
                Black b = r.store.blacklist.get(i);
                User u = r.store.users.get(b.blockUserUuid);
                if (b.ownerUuid.equals(me.uuid) && u != null)
                    rows.add(map("blockUserUuid", u.uuid, "blockUsername", u.nickname, "blockUserFace", u.face,
                            "fansNum", r.store.fansNum(u.uuid)));
            }
            return r.page(rows);
        });
        // blocking also ends the follows both ways
        s.route("user/addUserBlacklist", r -> {
            User me = r.me();
            User u = r.store.users.get(r.s("blockUserUuid"));
            check(u != null, "用户不存在");
            check(u != me, "不能拉黑自己");
            check(r.store.black(me.uuid, u.uuid) == null, "已在黑名单中");
            Black b = new Black();
            b.ownerUuid = me.uuid;
            b.blockUserUuid = u.uuid;
            r.store.blacklist.add(b);
            r.store.follows.removeIf(f -> f.fansUuid.equals(me.uuid) && f.userUuid.equals(u.uuid)
                    || f.fansUuid.equals(u.uuid) && f.userUuid.equals(me.uuid));
            return null;
        });
        // blacklistUuid: the blocked user's uuid
        s.route("user/removeUserBlacklist", r -> {
            Black b = r.store.black(r.me().uuid, r.s("blacklistUuid"));
            check(b != null, "不在黑名单中");
            r.store.blacklist.remove(b);
            return null;
        });
        s.route("user/getIsBlacklistUser", r -> r.store.black(r.me().uuid, r.s("blacklistUuid")) != null);
        s.route("user/getUserIsBlackOneselfInfo", r -> r.store.black(r.s("uuid"), r.me().uuid) != null);

        // status 1 unread, 2 read; the query's status 0 lists all, 1 the unread ones
        s.route("message/getUserMessages", r -> {
            User me = r.me();
            int status = r.i("status", 0);
            List<Object> rows = new ArrayList<>();
            for (int i = r.store.messages.size() - 1; i >= 0; i--) {
                Message m = r.store.messages.get(i);
                if (m.userUuid.equals(me.uuid) && (status == 0 || m.status == status)) rows.add(m);
            }
            return r.page(rows);
        });
        s.route("message/getUserMessageInfo", r -> {
            User me = r.me();
            int id = r.i("messageId", 0);
            for (Message m : r.store.messages)
                if (m.id == id && m.userUuid.equals(me.uuid)) {
                    m.status = 2;
                    return m;
                }
            throw BackendServer.fail("消息不存在");
        });
        s.route("message/setUserAllMessageIsRead", r -> {
            User me = r.me();
            for (Message m : r.store.messages) if (m.userUuid.equals(me.uuid)) m.status = 2;
            return null;
        });
    }

    static Object row(Store s, String key, String uuid, boolean isAttention) {
        User u = s.users.get(uuid);
        return map(key, uuid, "username", u == null ? null : u.nickname, "userFace", u == null ? null : u.face,
                "attentionFansNum", s.fansNum(uuid), "isAttention", isAttention ? 1 : 0);
    }

    static boolean contains(String text, String key) {
        return text != null && text.toLowerCase().contains(key.toLowerCase());
    }
}
