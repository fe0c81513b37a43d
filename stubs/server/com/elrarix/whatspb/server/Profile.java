// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: the user's profile and its updates, real-name check, home city, what others may
// see, body data, daily sign-in and the customer-service number.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.User;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.fail;
import static com.elrarix.whatspb.server.BackendServer.map;

class Profile {

    static final String[] BODY_KEYS = {"height", "weight", "bmi", "bodyFatRate", "bust", "waistline", "hips",
            "restinHeartRate", "maxHeartRate"};

    static void routes(BackendServer s) {
        s.route("user/getUserInfoByToken", r -> info(r.store, r.me(), true));
        s.route("user/getUserInfoByUid", r -> {
            User u = r.store.users.get(r.s("uuid"));
            check(u != null, "用户不存在");
            return info(r.store, u, false);
        });
        s.route("user/updateUserInfo", r -> {
            User me = r.me();
            String value = r.s("value");
            switch (r.i("type", 0)) {
                case 1:
                    check(!value.isEmpty(), "请上传头像");
                    me.face = value;
                    break;
                case 2:
                    check(!value.isEmpty() && value.length() <= 16, "昵称长度为1-16个字");
                    me.nickname = value;
                    break;
                case 3:
                    check(value.length() <= 100, "个性签名最多100个字");
                    me.info = value;
                    break;
                case 4:
                    check(!value.isEmpty(), "请上传背景图");
                    me.bg = value;
                    break;
                case 5:
                    check(me.sex != 1 && me.sex != 2, "性别只能修改一次");
                    check(value.equals("1") || value.equals("2"), "性别参数错误");
                    me.sex = Integer.parseInt(value);
                    break;
                default:
                    throw fail("修改类型错误");
            }
            return null;
        });
        s.route("user/verifiedUser", r -> {
            User me = r.me();
            check(me.isVerified != 2, "已认证");
            check(!r.s("username").isEmpty(), "请输入真实姓名");
            me.realname = r.s("username");
            me.isVerified = 2;
            return null;
        });
        // home city: the first choice waits for a second confirmation; a confirmed city may change once a year
        s.route("user/confirmPlace", r -> {
            User me = r.me();
            check(!r.s("adcode").isEmpty() && !r.s("adname").isEmpty(), "请选择城市");
            LocalDateTime confirmed = Store.time(me.confirmTime);
            check(me.confirm != 2 || confirmed == null || !LocalDateTime.now().isBefore(confirmed.plusYears(1)), "一年内只能修改一次归属地");
            me.cityCode = r.s("adcode");
            me.cityName = r.s("adname");
            me.confirm = me.confirm == 0 ? 1 : 2;
            if (me.confirm == 2) me.confirmTime = Store.now();
            return null;
        });
        s.route("user/setOpen", r -> {
            int type = r.i("type", 0), isOpen = r.i("isOpen", -1);
            check(type >= 1 && type <= 5 && (isOpen == 0 || isOpen == 1), "参数错误");
            r.me().open[type - 1] = isOpen;
            return null;
        });
        s.route("user/getOpen", r -> {
            User u = r.who("uuid");
            return map("isOpenExercise", u.open[0], "isOpenActive", u.open[1], "isOpenRunningGroup", u.open[2],
                    "isOpenFans", u.open[3], "isOpenAttention", u.open[4]);
        });
        s.route("user/getUserBodyData", r -> {
            User u = r.who("userUuid");
            Map<String, Object> m = map("isOpen", u.bodyOpen);
            if (!r.other(u) || u.bodyOpen == 2) for (int i = 0; i < BODY_KEYS.length; i++) m.put(BODY_KEYS[i], u.body[i]);
            return m;
        });
        s.route("user/changeBodyDataOpenStatus", r -> {
            int isOpen = r.i("isOpen", 0);
            check(isOpen == 1 || isOpen == 2, "参数错误");
            r.me().bodyOpen = isOpen;
            return null;
        });
        s.route("user/saveBodyData", r -> {
            User me = r.me();
            int type = r.i("type", 0);
            check(type >= 1 && type <= BODY_KEYS.length, "参数错误");
            double v = r.d("value");
            check(v >= 0 && v < 1000, "数值超出范围");
            me.body[type - 1] = r.s("value");
            return null;
        });
        s.route("user/getUserSignIn", r -> signIn(r.me()));
        // consecutive days earn min(day, 7) points
        s.route("user/userSignIn", r -> {
            User me = r.me();
            String today = LocalDate.now().toString();
            check(!today.equals(me.lastSignInDate), "今日已签到");
            boolean streak = LocalDate.now().minusDays(1).toString().equals(me.lastSignInDate);
            me.signInNum = streak ? me.signInNum + 1 : 1;
            me.lastSignInDate = today;
            me.pmoney += Math.min(me.signInNum, 7);
            return signIn(me);
        });
        s.route("customerServiceInformation/getCustomerServiceInformationPhone", r -> map("telephone", r.store.customerServicePhone));
    }

    /** The profile; only its owner sees the mobile, real name and WeChat binding. */
    static Map<String, Object> info(Store s, User u, boolean own) {
        Map<String, Object> m = map("uuid", u.uuid, "uid", u.uid, "nickname", u.nickname,
                "face", u.face, "bg", u.bg, "info", u.info, "sex", u.sex, "cityName", u.cityName, "cityCode", u.cityCode,
                "confirm", u.confirm, "confirmTime", u.confirmTime, "isVerified", u.isVerified, "pmoney", u.pmoney,
                "attentionNum", s.attentionNum(u.uuid), "fansNum", s.fansNum(u.uuid));
        if (own) {
            m.put("mobile", u.mobile);
            m.put("realname", u.realname);
            m.put("wechatUnionid", u.wechatUnionid == null ? "" : u.wechatUnionid);
        }
        return m;
    }

    static Object signIn(User u) {
        return map("signInNum", u.signInNum, "lastSignInDate", u.lastSignInDate);
    }
}
