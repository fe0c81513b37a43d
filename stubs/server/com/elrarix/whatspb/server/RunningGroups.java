// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: running groups, their members, join requests and their review, and notices.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.Group;
import com.elrarix.whatspb.server.Store.Member;
import com.elrarix.whatspb.server.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.fail;
import static com.elrarix.whatspb.server.BackendServer.map;

class RunningGroups {

    // role of a user in a group: -1 none, 0 request pending, 1 member, 2 creator

    static void routes(BackendServer s) {
        s.route("runningGroup/getRunningGroups", r -> {
            User me = r.user();
            List<Object> rows = new ArrayList<>();
            for (int i = r.store.groups.size() - 1; i >= 0; i--) {
                Group g = r.store.groups.get(i);
                if (Social.contains(g.name, r.s("searchKey")) || r.s("searchKey").equals(g.groupNumber))
                    rows.add(row(r.store, g, me));
            }
            return r.page(rows);
        });
        s.route("runningGroup/createRunningGroup", r -> {
            User me = r.me();
            check(!r.s("name").isEmpty(), "请输入跑团名称");
            check(!r.s("info").isEmpty(), "请输入跑团简介");
            check(!r.s("logo").isEmpty(), "请上传跑团图标");
            for (Group g : r.store.groups) check(!g.name.equals(r.s("name")), "跑团名称已存在");
            Group g = new Group();
            g.uuid = Store.uuid();
            g.groupNumber = String.valueOf(10000 + r.store.nextId());
            g.name = r.s("name");
            g.info = r.s("info");
            g.logo = r.s("logo");
            g.creatorUuid = me.uuid;
            g.createTime = Store.now();
            r.store.groups.add(g);
            addMember(r.store, g, me.uuid, 2);
            return null;
        });
        s.route("runningGroup/getRunningGroupDetail", r -> {
            Group g = group(r.store, r.s("runningGroupUuid"));
            Map<String, Object> d = row(r.store, g, r.user());
            List<Object> members = new ArrayList<>();
            for (Member m : members(r.store, g)) members.add(member(r.store, m));
            d.put("groupNumber", g.groupNumber);
            d.put("createTime", g.createTime);
            d.put("members", members);
            return d;
        });
        s.route("runningGroup/editRunningGroup", r -> {
            Group g = group(r.store, r.s("uuid"));
            check(g.creatorUuid.equals(r.me().uuid), "只有跑团创建者可以修改");
            check(!r.s("name").isEmpty() && !r.s("info").isEmpty(), "请填写跑团名称和简介");
            for (Group o : r.store.groups) check(o == g || !o.name.equals(r.s("name")), "跑团名称已存在");
            g.name = r.s("name");
            g.info = r.s("info");
            if (!r.s("logo").isEmpty()) g.logo = r.s("logo");
            return null;
        });
        s.route("runningGroupNotice/getRunningGroupNotice", r -> {
            Group g = group(r.store, r.s("uuid"));
            return g.notice == null ? null : map("content", g.notice);
        });
        s.route("runningGroupNotice/saveRunningGroupNotice", r -> {
            User me = r.me();
            Group g = group(r.store, r.s("runningGroupUuid"));
            check(g.creatorUuid.equals(me.uuid), "只有跑团创建者可以发布公告");
            check(!r.s("content").isEmpty(), "请输入公告内容");
            g.notice = r.s("content");
            return null;
        });
        s.route("runningGroup/joinRunningGroup", r -> {
            User me = r.me();
            Group g = group(r.store, r.s("runningGroupUuid"));
            Member m = membership(r.store, g, me.uuid);
            check(m == null, m != null && m.role == 0 ? "已申请，请等待审核" : "已是跑团成员");
            addMember(r.store, g, me.uuid, 0);
            r.store.message(g.creatorUuid, "入团申请", me.nickname + " 申请加入跑团「" + g.name + "」", me.face);
            return null;
        });
        s.route("runningGroup/quitRunningGroup", r -> {
            User me = r.me();
            Group g = group(r.store, r.s("runningGroupUuid"));
            Member m = membership(r.store, g, me.uuid);
            check(m != null, "不是跑团成员");
            check(m.role != 2, "创建者不能退出跑团");
            r.store.members.remove(m);
            return null;
        });
        // members (role 1 and 2), the creator first
        s.route("runningGroup/getRunningGroupMember", r -> {
            Group g = group(r.store, r.s("runningGroupUuid"));
            List<Object> rows = new ArrayList<>();
            for (Member m : members(r.store, g)) rows.add(member(r.store, m));
            return r.page(rows);
        });
        // the group's pending requests
        s.route("runningGroup/getRunningGroupMemberApply", r -> {
            Group g = group(r.store, r.s("runningGroupUuid"));
            check(g.creatorUuid.equals(r.me().uuid), "只有跑团创建者可以查看申请");
            List<Object> rows = new ArrayList<>();
            for (Member m : r.store.members)
                if (m.groupUuid.equals(g.uuid) && m.role == 0) {
                    Map<String, Object> row = member(r.store, m);
                    row.put("createTime", m.createTime);
                    rows.add(row);
                }
            return r.page(rows);
        });
        // status 1 accepts, anything else refuses; userUuid is the applicant
        s.route("runningGroup/checkRunningGroupMember", r -> {
            User me = r.me();
            Group g = group(r.store, r.s("runningGroupUuid"));
            check(g.creatorUuid.equals(me.uuid), "只有跑团创建者可以审核");
            Member m = membership(r.store, g, r.s("userUuid"));
            check(m != null && m.role == 0, "申请不存在或已处理");
            boolean accept = r.i("status", 0) == 1;
            if (accept) m.role = 1;
            else r.store.members.remove(m);
            r.store.message(m.userUuid, "入团审核", "你加入跑团「" + g.name + "」的申请" + (accept ? "已通过" : "未通过"), g.logo);
            return null;
        });
        s.route("runningGroup/getMyCreateRunningGroups", r -> {
            User me = r.me();
            List<Object> rows = new ArrayList<>();
            for (int i = r.store.groups.size() - 1; i >= 0; i--) {
                Group g = r.store.groups.get(i);
                if (g.creatorUuid.equals(me.uuid)) {
                    Map<String, Object> row = row(r.store, g, me);
                    row.put("watitingForApproved", pending(r.store, g));
                    rows.add(row);
                }
            }
            return r.page(rows);
        });
        s.route("runningGroup/getMyJoinRunningGroups", r -> r.page(mine(r.store, r.me(), r.me(), 1)));
        // member or creator; others see them only if the owner opened them
        s.route("runningGroup/getMyRunningGroups", r -> {
            User u = r.who("userUuid");
            return r.page(!r.other(u) || u.open[2] == 0 ? mine(r.store, u, r.user(), 1, 2) : new ArrayList<Object>());
        });
        s.route("runningGroup/runningGroupMemberApplyNumber", r -> {
            User me = r.me();
            int n = 0;
            for (Group g : r.store.groups) if (g.creatorUuid.equals(me.uuid)) n += pending(r.store, g);
            return n;
        });
    }

    static List<Object> mine(Store s, User u, User viewer, int... roles) {
        List<Object> rows = new ArrayList<>();
        for (int i = s.members.size() - 1; i >= 0; i--) {
            Member m = s.members.get(i);
            for (int role : roles) if (m.userUuid.equals(u.uuid) && m.role == role) rows.add(row(s, group(s, m.groupUuid), viewer));
        }
        return rows;
    }

    static Map<String, Object> row(Store s, Group g, User viewer) {
        Member mine = viewer == null ? null : membership(s, g, viewer.uuid);
        return map("uuid", g.uuid, "name", g.name, "info", g.info, "logo", g.logo, "memberNum", members(s, g).size(),
                "role", mine == null ? -1 : mine.role);
    }

    static Map<String, Object> member(Store s, Member m) {
        User u = s.users.get(m.userUuid);
        return map("userUuid", m.userUuid, "username", u == null ? null : u.nickname, "userFace", u == null ? null : u.face, "role", m.role);
    }

    static List<Member> members(Store s, Group g) {
        List<Member> list = new ArrayList<>();
        for (Member m : s.members)
            if (m.groupUuid.equals(g.uuid) && m.role > 0) {
                if (m.role == 2) list.add(0, m);
                else list.add(m);
            }
        return list;
    }

    static int pending(Store s, Group g) {
        int n = 0;
        for (Member m : s.members) if (m.groupUuid.equals(g.uuid) && m.role == 0) n++;
        return n;
    }

    static Member membership(Store s, Group g, String userUuid) {
        for (Member m : s.members) if (m.groupUuid.equals(g.uuid) && m.userUuid.equals(userUuid)) return m;
        return null;
    }

    static void addMember(Store s, Group g, String userUuid, int role) {
        Member m = new Member();
        m.groupUuid = g.uuid;
        m.userUuid = userUuid;
        m.role = role;
        m.createTime = Store.now();
        s.members.add(m);
    }

    static Group group(Store s, String uuid) {
        for (Group g : s.groups) if (g.uuid.equals(uuid)) return g;
        throw fail("跑团不存在");
    }
}
