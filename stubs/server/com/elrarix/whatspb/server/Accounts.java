// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: SMS codes, registration, password and SMS login, WeChat sign-in and binding,
// password reset, change of mobile and account cancellation.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.BackendServer.Fail;
import com.elrarix.whatspb.server.Store.User;

import java.time.LocalDateTime;
import java.util.Iterator;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.map;

/**
 * Keeps accounts in the Store: every SMS code lives under a "mobile|type" key for five minutes,
 * and useCode removes it after one correct use, so each code-guarded route needs a fresh sendSMS
 * of the matching type. Sign-in returns a token of two Store.uuid() values mapped to the user's
 * uuid, with a fixed 30-day expires_in. An unknown WeChat unionid fails with code 2 carrying it,
 * for wxBindMobile to attach to an existing or new account. Changing mobile takes two steps:
 * checkOldMobile issues a ticket tied to the user and the old number, and updateMobile spends it
 * with a type-3 code.
 */
class Accounts {

    static final int TOKEN_SECONDS = 30 * 24 * 3600;

    static void routes(BackendServer s) {
        // type 1 register or bind WeChat, 2 login / reset password / old mobile / cancellation, 3 new mobile
        s.route("sms/sendSMS", r -> {
            String mobile = r.s("mobile");
            int type = r.i("type", 0);
            checkMobile(mobile);
            check(type >= 1 && type <= 3, "验证码类型错误");
            if (type == 2) check(r.store.userByMobile(mobile) != null, "该手机号未注册");
            if (type == 3) check(r.store.userByMobile(mobile) == null, "该手机号已被使用");
            String code = Store.digits(6);
            r.store.smsCodes.put(mobile + "|" + type, code);
            r.store.smsExpiry.put(mobile + "|" + type, LocalDateTime.now().plusMinutes(5));
            r.store.lastSms.put(mobile, code);
            BackendServer.LOG.info("SMS to " + mobile + " (type " + type + "): " + code);
            return null;
        });
        s.route("user/register", r -> {
            register(r.store, r.s("mobile"), r.p("password"), r.s("code"));
            return null;
        });
        s.route("user/login", r -> {
            User u = r.store.userByMobile(r.s("mobile"));
            if (r.i("type", 1) == 2) {
                check(u != null, "该手机号未注册");
                useCode(r.store, r.s("mobile"), 2, r.s("pwdOrCode"));
            } else {
                check(u != null && u.password != null && u.password.equals(r.p("pwdOrCode")), "账号或密码错误");
            }
            return login(r.store, u);
        });
        s.route("user/updatePwd", r -> {
            User u = r.store.userByMobile(r.s("mobile"));
            check(u != null, "该手机号未注册");
            checkPassword(r.p("password"));
            useCode(r.store, r.s("mobile"), 2, r.s("code"));
            u.password = r.p("password");
            return null;
        });
        // the WeChat code stands for the WeChat identity: it is the unionid
        s.route("user/wxLogin", r -> {
            String unionid = r.s("code");
            check(!unionid.isEmpty(), "微信授权失败");
            User u = r.store.userByUnionid(unionid);
            if (u == null) throw new Fail(2, unionid);
            return login(r.store, u);
        });
        s.route("user/wxBindMobile", r -> {
            String mobile = r.s("mobile"), unionid = r.s("unionid");
            check(!unionid.isEmpty(), "缺少微信授权信息");
            check(r.store.userByUnionid(unionid) == null, "该微信已绑定其他账号");
            User u = r.store.userByMobile(mobile);
            check(u == null || u.wechatUnionid == null || u.wechatUnionid.isEmpty(), "该手机号已绑定其他微信");
            checkMobile(mobile);
            useCode(r.store, mobile, 1, r.s("code"));
            if (u == null) u = newUser(r.store, mobile);
            u.wechatUnionid = unionid;
            return login(r.store, u);
        });
        s.route("user/bindWx", r -> {
            User me = r.me();
            String unionid = r.s("wechatCode");
            check(!unionid.isEmpty(), "微信授权失败");
            User other = r.store.userByUnionid(unionid);
            check(other == null || other == me, "该微信已绑定其他账号");
            me.wechatUnionid = unionid;
            return null;
        });
        s.route("user/unBindWx", r -> {
            User me = r.me();
            check(me.wechatUnionid != null && !me.wechatUnionid.isEmpty(), "未绑定微信");
            me.wechatUnionid = null;
            return null;
        });
        s.route("user/checkOldMobile", r -> {
            User me = r.me();
            check(r.s("oldMobile").equals(me.mobile), "原手机号不正确");
            useCode(r.store, me.mobile, 2, r.s("code"));
            String validStr = Store.uuid();
            r.store.phoneTickets.put(validStr, new String[]{me.uuid, me.mobile});
            return validStr;
        });
        s.route("user/updateMobile", r -> {
            User me = r.me();
            String[] ticket = r.store.phoneTickets.get(r.s("validStr"));
            check(ticket != null && ticket[0].equals(me.uuid) && ticket[1].equals(r.s("oldMobile")), "请先验证原手机号");
            String mobile = r.s("newMobile");
            checkMobile(mobile);
            check(r.store.userByMobile(mobile) == null, "该手机号已被使用");
            useCode(r.store, mobile, 3, r.s("code"));
            r.store.phoneTickets.remove(r.s("validStr"));
            me.mobile = mobile;
            return null;
        });
        s.route("user/accountCancellation", r -> {
            User me = r.me();
            check(r.s("mobile").equals(me.mobile), "手机号不正确");
            check(!r.s("documentCode").isEmpty(), "请输入证件号码");
            useCode(r.store, me.mobile, 2, r.s("code"));
            cancel(r.store, me);
            return null;
        });
    }

    /** Checks an SMS code of this mobile and type; a code serves once. */
    static void useCode(Store s, String mobile, int type, String code) {
        String key = mobile + "|" + type;
        String sent = s.smsCodes.get(key);
        check(sent != null, "请先获取验证码");
        check(LocalDateTime.now().isBefore(s.smsExpiry.get(key)), "验证码已过期");
        check(sent.equals(code), "验证码错误");
        s.smsCodes.remove(key);
        s.smsExpiry.remove(key);
    }

    static void checkPassword(String password) {
        check(password != null && password.length() >= 6 && password.length() <= 20, "密码长度为6-20位");
    }

    static void checkMobile(String mobile) {
        check(mobile.matches("1\\d{10}"), "手机号格式错误");
    }

    /** A new account; code is the SMS code of type 1 (null when a test makes the account). */
    static User register(Store s, String mobile, String password, String code) {
        checkMobile(mobile);
        check(s.userByMobile(mobile) == null, "该手机号已注册");
        checkPassword(password);
        if (code != null) useCode(s, mobile, 1, code);
        User u = newUser(s, mobile);
        u.password = password;
        return u;
    }

    static User newUser(Store s, String mobile) {
        User u = new User();
        u.uuid = Store.uuid();
        u.uid = String.valueOf(100000 + s.nextId());
        u.mobile = mobile;
        u.nickname = "跑友" + mobile.substring(mobile.length() - 4);
        s.users.put(u.uuid, u);
        s.message(u.uuid, "欢迎加入", "欢迎加入跑步社区，开始你的第一次跑步吧！", null);
        return u;
    }

    static Object login(Store s, User u) {
        String token = Store.uuid() + Store.uuid();
        s.tokens.put(token, u.uuid);
        return map("access_token", token, "expires_in", TOKEN_SECONDS);
    }

    /** Removes the user with their sign-in tokens, follows, blacklist entries and running groups. */
    static void cancel(Store s, User u) {
        s.users.remove(u.uuid);
        s.tokens.values().removeIf(u.uuid::equals);
        s.follows.removeIf(f -> f.fansUuid.equals(u.uuid) || f.userUuid.equals(u.uuid));
        s.blacklist.removeIf(b -> b.ownerUuid.equals(u.uuid) || b.blockUserUuid.equals(u.uuid));
        for (Iterator<Store.Group> it = s.groups.iterator(); it.hasNext(); ) {
            Store.Group g = it.next();
            if (g.creatorUuid.equals(u.uuid)) {
                it.remove();
                s.members.removeIf(m -> m.groupUuid.equals(g.uuid));
            }
        }
        s.members.removeIf(m -> m.userUuid.equals(u.uuid));
    }
}
