// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: activities, their sign-ups and the organiser's review, sign-ins, cancel and finish.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.Active;
import com.elrarix.whatspb.server.Store.SignUp;
import com.elrarix.whatspb.server.Store.User;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.fail;
import static com.elrarix.whatspb.server.BackendServer.map;

/**
 * Serves activities and their sign-ups from the Store lists, each found by linear scan. Unless
 * closed, status follows the clock on each read: with registration from 9:00 to 12:00 and the
 * activity at 14:00, 12:00 still counts as open (6), 13:00 gives 7 and 14:00 gives 2, and sign-up
 * is accepted only at 6. Sign-up stops once pending plus approved reach maxNum, review caps only
 * approved, and a rejected user may sign up again, replacing the old record. Per-user lists
 * reverse store order, so the latest added comes first, while getActives sorts by the activeTime
 * text.
 */
class Activities {

    // status: 2 in progress, 3 finished, 5 not started, 6 registration open, 7 registration closed, 8 cancelled
    // sign-up: 1 pending, 2 approved, 3 rejected; sign-in: 1 not yet, 2 signed in

    static void routes(BackendServer s) {
        // public activities, and the private ones I created or joined; status 2 = not over, 3 = finished
        s.route("active/getActives", r -> {
            User me = r.user();
            Integer status = r.integer("status");
            List<Active> found = new ArrayList<>();
            for (Active a : r.store.actives) {
                boolean visible = a.type == 1 || me != null && (a.creatorUuid.equals(me.uuid) || signUp(r.store, a, me.uuid) != null);
                boolean match = status == null || (status == 3 ? a.closed == 3 : a.closed == 0);
                if (visible && match && (Social.contains(a.name, r.s("searchKey")) || Social.contains(a.activeAddresss, r.s("searchKey"))))
                    found.add(a);
            }
            found.sort(Comparator.comparing((Active a) -> a.activeTime));
            return r.page(rows(r.store, found));
        });
        s.route("active/createActive", r -> {
            User me = r.me();
            Active a = new Active();
            a.uuid = Store.uuid();
            a.creatorUuid = me.uuid;
            a.name = r.s("name");
            a.type = r.i("type", 1);
            a.activeTime = r.s("activeTime");
            a.registrationStartTime = r.s("registrationStartTime");
            a.registrationEndTime = r.s("registrationEndTime");
            a.activeAddresss = r.s("activeAddresss");
            a.addressLat = r.d("addressLat");
            a.addressLon = r.d("addressLon");
            a.contactPerson = r.s("contactPerson");
            a.contact = r.s("contact");
            a.info = r.s("info");
            a.infoImages = r.s("infoImages");
            a.banners = r.s("banners");
            a.remark = r.s("remark");
            a.maxNum = r.i("maxNum", 0);
            check(!a.name.isEmpty(), "请输入活动名称");
            check(a.type == 1 || a.type == 2, "活动类型错误");
            LocalDateTime start = Store.time(a.registrationStartTime), end = Store.time(a.registrationEndTime), at = Store.time(a.activeTime);
            check(start != null && end != null && at != null, "请选择活动时间");
            check(!start.isAfter(end) && !end.isAfter(at), "报名时间须早于活动时间");
            check(!a.activeAddresss.isEmpty(), "请选择活动地点");
            check(a.maxNum > 0, "请输入活动人数");
            r.store.actives.add(a);
            return null;
        });
        s.route("active/getActiveDetail", r -> {
            Active a = active(r.store, r.s("activeUuid"));
            User me = r.user();
            User creator = r.store.users.get(a.creatorUuid);
            SignUp mine = me == null ? null : signUp(r.store, a, me.uuid);
            Map<String, Object> m = map("uuid", a.uuid, "name", a.name, "type", a.type, "status", status(a),
                    "banners", a.banners, "infoImages", a.infoImages, "activeTime", a.activeTime,
                    "registrationStartTime", a.registrationStartTime, "registrationEndTime", a.registrationEndTime,
                    "activeAddresss", a.activeAddresss, "addressLat", a.addressLat, "addressLon", a.addressLon,
                    "contactPerson", a.contactPerson, "contact", a.contact, "info", a.info, "remark", a.remark,
                    "maxNum", a.maxNum, "signUpNum", signUpNum(r.store, a), "userUuid", a.creatorUuid,
                    "nickname", creator == null ? null : creator.nickname, "face", creator == null ? null : creator.face,
                    "isCreator", me != null && me.uuid.equals(a.creatorUuid), "cancelRemark", a.cancelRemark);
            if (mine != null) {
                m.put("signUp", mine.signUp);
                m.put("signIn", mine.signIn);
            }
            return m;
        });
        s.route("active/signUpActive", r -> {
            User me = r.me();
            Active a = active(r.store, r.s("activeUuid"));
            check(!a.creatorUuid.equals(me.uuid), "不能报名自己创建的活动");
            check(status(a) == 6, "当前不在报名时间内");
            SignUp old = signUp(r.store, a, me.uuid);
            check(old == null || old.signUp == 3, "已报名");
            check(signUpNum(r.store, a) < a.maxNum, "报名人数已满");
            r.store.signUps.remove(old);
            SignUp su = new SignUp();
            su.activeUuid = a.uuid;
            su.userUuid = me.uuid;
            r.store.signUps.add(su);
            r.store.message(a.creatorUuid, "活动报名", me.nickname + " 报名了你的活动「" + a.name + "」，请及时审核", me.face);
            return null;
        });
        // type 0 all sign-ups, otherwise those in that sign-up state
        s.route("active/getSignUpMembers", r -> {
            Active a = active(r.store, r.s("activeUuid"));
            int type = r.i("type", 0);
            List<Object> rows = new ArrayList<>();
            for (SignUp su : r.store.signUps)
                if (su.activeUuid.equals(a.uuid) && (type == 0 || su.signUp == type)) rows.add(member(r.store, su));
            return rows;
        });
        // the organiser approves (2) or rejects (3) a pending sign-up
        s.route("active/checkActiveMember", r -> {
            User me = r.me();
            Active a = active(r.store, r.s("activeUuid"));
            check(a.creatorUuid.equals(me.uuid), "只有活动创建者可以审核");
            int type = r.i("type", 0);
            check(type == 2 || type == 3, "审核参数错误");
            SignUp su = signUp(r.store, a, r.s("userUuid"));
            check(su != null, "报名记录不存在");
            check(su.signUp == 1, "该报名已审核");
            if (type == 2) check(approved(r.store, a) < a.maxNum, "报名人数已满");
            su.signUp = type;
            r.store.message(su.userUuid, "报名审核", "你报名的活动「" + a.name + "」" + (type == 2 ? "已通过审核" : "未通过审核"), me.face);
            return null;
        });
        s.route("active/getSignInMembers", r -> {
            Active a = active(r.store, r.s("activeUuid"));
            List<Object> rows = new ArrayList<>();
            for (SignUp su : r.store.signUps) if (su.activeUuid.equals(a.uuid) && su.signUp == 2) rows.add(member(r.store, su));
            return rows;
        });
        // an approved member signs in
        s.route("active/signInActive", r -> {
            User me = r.me();
            Active a = active(r.store, r.s("activeUuid"));
            check(a.closed == 0, "活动已结束");
            SignUp su = signUp(r.store, a, me.uuid);
            check(su != null && su.signUp == 2, "未报名或报名未通过");
            check(su.signIn != 2, "已签到");
            su.signIn = 2;
            return null;
        });
        s.route("active/cancelActive", r -> {
            User me = r.me();
            Active a = active(r.store, r.s("activeUuid"));
            check(a.creatorUuid.equals(me.uuid), "只有活动创建者可以取消");
            check(a.closed == 0, "活动已结束");
            a.closed = 8;
            a.cancelRemark = r.s("remark");
            for (SignUp su : r.store.signUps)
                if (su.activeUuid.equals(a.uuid) && su.signUp != 3)
                    r.store.message(su.userUuid, "活动取消", "你报名的活动「" + a.name + "」已取消。" + a.cancelRemark, me.face);
            return null;
        });
        s.route("active/finishActive", r -> {
            User me = r.me();
            Active a = active(r.store, r.s("activeUuid"));
            check(a.creatorUuid.equals(me.uuid), "只有活动创建者可以结束");
            check(a.closed == 0, "活动已结束");
            a.closed = 3;
            return null;
        });
        s.route("active/getMyCreateActives", r -> {
            User u = r.who("userUuid");
            List<Active> found = new ArrayList<>();
            for (Active a : r.store.actives) if (a.creatorUuid.equals(u.uuid)) found.add(0, a);
            return r.page(rows(r.store, found));
        });
        s.route("active/getMyJoinActives", r -> {
            User u = r.who("userUuid");
            List<Active> found = new ArrayList<>();
            for (SignUp su : r.store.signUps) if (su.userUuid.equals(u.uuid)) found.add(0, active(r.store, su.activeUuid));
            return r.page(rows(r.store, found));
        });
        // created or joined; others see them only if the owner opened them
        s.route("active/getMyActives", r -> {
            User u = r.who("userUuid");
            List<Active> found = new ArrayList<>();
            if (!r.other(u) || u.open[1] == 0) for (Active a : r.store.actives)
                if (a.creatorUuid.equals(u.uuid) || signUp(r.store, a, u.uuid) != null) found.add(0, a);
            return r.page(rows(r.store, found));
        });
        s.route("active/getUnapprovedActivityMemberStatistics", r -> {
            User me = r.me();
            int n = 0;
            for (SignUp su : r.store.signUps)
                if (su.signUp == 1 && active(r.store, su.activeUuid).creatorUuid.equals(me.uuid)) n++;
            return n;
        });
    }

    /** The creator's closing wins; otherwise the times decide. */
    static int status(Active a) {
        if (a.closed != 0) return a.closed;
        LocalDateTime now = LocalDateTime.now();
        if (now.isBefore(Store.time(a.registrationStartTime))) return 5;
        if (!now.isAfter(Store.time(a.registrationEndTime))) return 6;
        if (now.isBefore(Store.time(a.activeTime))) return 7;
        return 2;
    }

    static Active active(Store s, String uuid) {
        for (Active a : s.actives) if (a.uuid.equals(uuid)) return a;
        throw fail("活动不存在");
    }

    static SignUp signUp(Store s, Active a, String userUuid) {
        for (SignUp su : s.signUps) if (su.activeUuid.equals(a.uuid) && su.userUuid.equals(userUuid)) return su;
        return null;
    }

    /** Sign-ups that hold a place: pending and approved. */
    static int signUpNum(Store s, Active a) {
        int n = 0;
        for (SignUp su : s.signUps) if (su.activeUuid.equals(a.uuid) && su.signUp != 3) n++;
        return n;
    }

    static int approved(Store s, Active a) {
        int n = 0;
        for (SignUp su : s.signUps) if (su.activeUuid.equals(a.uuid) && su.signUp == 2) n++;
        return n;
    }

    static List<Object> rows(Store s, List<Active> found) {
        List<Object> rows = new ArrayList<>();
        for (Active a : found)
            rows.add(map("uuid", a.uuid, "name", a.name, "status", status(a), "activeTime", a.activeTime,
                    "activeAddresss", a.activeAddresss, "banners", a.banners, "signUpNum", signUpNum(s, a), "enable", a.enable));
        return rows;
    }

    static Object member(Store s, SignUp su) {
        User u = s.users.get(su.userUuid);
        return map("activeUuid", su.activeUuid, "userUuid", su.userUuid, "username", u == null ? null : u.nickname,
                "userFace", u == null ? null : u.face, "signUp", su.signUp, "signIn", su.signIn);
    }
}
