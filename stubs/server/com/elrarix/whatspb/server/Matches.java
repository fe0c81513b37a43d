// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: matches (races) with their categories, contestant profiles, sign-up orders and
// their payment. No payment service is reached: an order stays unpaid until a test pays it
// (BackendServer.payOrder).
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.JoinMember;
import com.elrarix.whatspb.server.Store.Match;
import com.elrarix.whatspb.server.Store.MatchType;
import com.elrarix.whatspb.server.Store.Order;
import com.elrarix.whatspb.server.Store.User;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.fail;
import static com.elrarix.whatspb.server.BackendServer.map;

class Matches {

    // status: 1 not started, 2 registration open, 3 in progress (the race day), 4 finished, 5 registration closed

    static void routes(BackendServer s) {
        s.route("match/getMatches", r -> {
            List<Object> rows = new ArrayList<>();
            for (Match m : r.store.matches)
                if (Social.contains(m.name, r.s("searchKey")) || Social.contains(m.address, r.s("searchKey"))) rows.add(row(m));
            return r.page(rows);
        });
        s.route("match/getMatchDetail", r -> {
            Match m = match(r.store, r.s("matchUuid"));
            Map<String, Object> d = row(m);
            d.put("info", m.info);
            d.put("lat", m.lat);
            d.put("lng", m.lng);
            d.put("matchTypes", m.matchTypes);
            return d;
        });
        // my paid sign-ups for this match, one row per contestant
        s.route("match/getMatchSignUpInfoList", r -> {
            User me = r.me();
            Match m = match(r.store, r.s("matchUuid"));
            List<Object> rows = new ArrayList<>();
            for (Order o : r.store.orders) {
                MatchType t = type(r.store, o.matchTypeUuid);
                JoinMember j = joinMember(r.store, o.joinMemberUuid);
                if (o.paid && o.userUuid.equals(me.uuid) && t.match == m && j != null)
                    rows.add(map("name", j.name, "mobile", j.mobile, "sex", j.sex, "matchTypeName", t.name));
            }
            return rows;
        });
        // an unpaid order; an earlier unpaid order of the same contestant for this match gives way
        s.route("match/watchSignUp", r -> {
            User me = r.me();
            JoinMember j = joinMember(r.store, r.s("joinMemberUuid"));
            check(j != null && j.ownerUuid.equals(me.uuid), "请选择参赛人");
            MatchType t = type(r.store, r.s("matchTypeUuid"));
            check(status(t.match) == 2, "当前不在报名时间内");
            check(t.currentNum < t.maxNum, "该组别名额已满");
            int payType = r.i("payType", 0);
            check(payType == 1 || payType == 2, "请选择支付方式");
            for (Order o : r.store.orders)
                check(!(o.paid && o.joinMemberUuid.equals(j.uuid) && type(r.store, o.matchTypeUuid).match == t.match), "该参赛人已报名此赛事");
            r.store.orders.removeIf(o -> !o.paid && o.joinMemberUuid.equals(j.uuid) && type(r.store, o.matchTypeUuid).match == t.match);
            Order o = new Order();
            o.ordercode = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + Store.digits(6);
            o.userUuid = me.uuid;
            o.joinMemberUuid = j.uuid;
            o.matchTypeUuid = t.uuid;
            o.payType = payType;
            o.amount = t.money;
            r.store.orders.add(o);
            return o.ordercode;
        });
        // the payment parameters for the order's channel: a WeChat PayReq as JSON, or an Alipay order string
        s.route("match/payOrder", r -> {
            User me = r.me();
            Order o = order(r.store, r.s("ordercode"));
            check(o != null && o.userUuid.equals(me.uuid), "订单不存在");
            check(!o.paid, "订单已支付");
            // The payment parameters carry fixed values where WeChat Pay and Alipay expect issued
            // ones: prepayid is the order number rather than an id from WeChat's unified order,
            // and the sign field and the Alipay string hold no real signature.
            if (o.payType == 1)
                return BackendServer.GSON.toJson(map("appid", "wx-stand-in", "partnerid", "stand-in", "prepayid", o.ordercode,
                        "package", "Sign=WXPay", "noncestr", Store.uuid(), "timestamp", String.valueOf(Instant.now().getEpochSecond()),
                        "sign", "stand-in"));
            return "app_id=stand-in&method=alipay.trade.app.pay&out_trade_no=" + o.ordercode + "&total_amount="
                    + String.format("%.2f", o.amount) + "&subject=" + type(r.store, o.matchTypeUuid).match.name;
        });
        s.route("match/getMyMatches", r -> {
            User u = r.who("userUuid");
            List<Object> rows = new ArrayList<>();
            for (Match m : r.store.matches)
                for (Order o : r.store.orders)
                    if (o.paid && o.userUuid.equals(u.uuid) && type(r.store, o.matchTypeUuid).match == m) {
                        rows.add(row(m));
                        break;
                    }
            return r.page(rows);
        });
        s.route("joinMember/getJoinMembersByLoginUser", r -> {
            User me = r.me();
            List<Object> rows = new ArrayList<>();
            for (JoinMember j : r.store.joinMembers) if (j.ownerUuid.equals(me.uuid)) rows.add(j);
            return rows;
        });
        // id 0 adds a contestant, another id updates one of mine
        s.route("joinMember/saveJoinMember", r -> {
            User me = r.me();
            int id = r.i("id", 0);
            JoinMember j = null;
            for (JoinMember x : r.store.joinMembers) if (x.id == id && x.ownerUuid.equals(me.uuid)) j = x;
            check(id == 0 || j != null, "参赛人不存在");
            check(!r.s("name").isEmpty() && !r.s("documentCode").isEmpty() && !r.s("mobile").isEmpty(), "请填写完整信息");
            check(r.i("sex", 0) == 1 || r.i("sex", 0) == 2, "请选择性别");
            if (j == null) {
                j = new JoinMember();
                j.id = r.store.nextId();
                j.uuid = Store.uuid();
                j.ownerUuid = me.uuid;
                r.store.joinMembers.add(j);
            }
            j.name = r.s("name");
            j.documentType = r.i("documentType", 1);
            j.documentCode = r.s("documentCode");
            j.birth = r.s("birth");
            j.sex = r.i("sex", 0);
            j.nationality = r.s("nationality");
            j.city = r.s("city");
            j.address = r.s("address");
            j.bloodType = r.s("bloodType");
            j.ethnic = r.s("ethnic");
            j.mobile = r.s("mobile");
            j.email = r.s("email");
            j.size = r.s("size");
            j.emergencyContactName = r.s("emergencyContactName");
            j.emergencyContactMobile = r.s("emergencyContactMobile");
            return null;
        });
    }

    /** The payment service's confirmation: the order is paid and takes its place in the group. */
    static boolean markPaid(Store s, String orderNo) {
        Order o = order(s, orderNo);
        if (o == null || o.paid) return false;
        MatchType t = type(s, o.matchTypeUuid);
        if (t.currentNum >= t.maxNum) return false;
        o.paid = true;
        t.currentNum++;
        s.message(o.userUuid, "报名成功", "你已成功报名「" + t.match.name + "」" + t.name + "，订单号 " + o.ordercode, t.match.associationLogo);
        return true;
    }

    static int status(Match m) {
        LocalDateTime now = LocalDateTime.now(), play = Store.time(m.playTime);
        if (now.isBefore(Store.time(m.signUpStartTime))) return 1;
        if (!now.isAfter(Store.time(m.signUpEndTime))) return 2;
        if (now.isBefore(play)) return 5;
        return now.isBefore(play.plusDays(1)) ? 3 : 4;
    }

    static Map<String, Object> row(Match m) {
        return map("uuid", m.uuid, "name", m.name, "status", status(m), "address", m.address,
                "playTime", m.playTime, "signUpStartTime", m.signUpStartTime, "signUpEndTime", m.signUpEndTime,
                "banner", m.banner, "associationName", m.associationName, "associationLogo", m.associationLogo);
    }

    static Match match(Store s, String uuid) {
        for (Match m : s.matches) if (m.uuid.equals(uuid)) return m;
        throw fail("赛事不存在");
    }

    static MatchType type(Store s, String uuid) {
        for (Match m : s.matches) for (MatchType t : m.matchTypes) if (t.uuid.equals(uuid)) return t;
        throw fail("赛事组别不存在");
    }

    static JoinMember joinMember(Store s, String uuid) {
        for (JoinMember j : s.joinMembers) if (j.uuid.equals(uuid)) return j;
        return null;
    }

    static Order order(Store s, String ordercode) {
        for (Order o : s.orders) if (o.ordercode.equals(ordercode)) return o;
        return null;
    }

    /** Adds a match (seed data: the app has no job that writes matches). */
    static Match add(Store s, String name, String address, String lat, String lng, LocalDateTime signUpStart,
                     LocalDateTime signUpEnd, LocalDateTime play, String banner, String logo, String info) {
        Match m = new Match();
        m.uuid = Store.uuid();
        m.name = name;
        m.address = address;
        m.lat = lat;
        m.lng = lng;
        m.signUpStartTime = signUpStart.format(Store.TIME);
        m.signUpEndTime = signUpEnd.format(Store.TIME);
        m.playTime = play.format(Store.TIME);
        m.banner = banner;
        m.associationLogo = logo;
        m.info = info;
        s.matches.add(m);
        return m;
    }

    static void addType(Match m, String name, float money, int maxNum) {
        MatchType t = new MatchType();
        t.uuid = Store.uuid();
        t.name = name;
        t.money = money;
        t.maxNum = maxNum;
        t.match = m;
        m.matchTypes.add(t);
    }
}
