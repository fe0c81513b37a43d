// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: race certificates (grades) and their review.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.Grade;
import com.elrarix.whatspb.server.Store.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.fail;

class Certificates {

    // activeType 1 full marathon, 2 half marathon; status 1 under review, 2 approved, 3 rejected; grades in seconds

    static void routes(BackendServer s) {
        s.route("grades/addGrades", r -> {
            User me = r.me();
            Grade g = new Grade();
            g.uuid = Store.uuid();
            g.userUuid = me.uuid;
            g.name = r.s("name");
            g.activeType = r.i("activeType", 0);
            g.activeTime = r.s("activeTime");
            g.certificate = r.s("certificate");
            g.grades = r.i("grades", 0);
            g.createTime = Store.now();
            check(!g.name.isEmpty(), "请输入赛事名称");
            check(g.activeType == 1 || g.activeType == 2, "请选择赛事类型");
            check(Store.time(g.activeTime) != null, "请选择比赛日期");
            check(!g.certificate.isEmpty(), "请上传证书");
            check(g.grades > 0, "请输入成绩");
            r.store.grades.add(g);
            review(r.store, g);
            return null;
        });
        // the user's certificates of one type, oldest race first; status 0 means all
        s.route("grades/getMyGradesList", r -> {
            User u = r.who("userUuid");
            int status = r.i("status", 0);
            List<Grade> rows = new ArrayList<>();
            for (Grade g : r.store.grades)
                if (g.userUuid.equals(u.uuid) && g.activeType == r.i("type", 0) && (status == 0 || g.status == status)) rows.add(g);
            rows.sort(Comparator.comparing((Grade g) -> g.activeTime));
            return rows;
        });
        s.route("grades/getGradesInfo", r -> {
            for (Grade g : r.store.grades) if (g.uuid.equals(r.s("gradesUuid"))) return g;
            throw fail("证书不存在");
        });
    }

    /**
     * Plays the reviewer: a time within reach of the distance (full 2 to 6.5 hours, half 1 to 3 hours,
     * the spans the app's chart draws) on a certificate kept by this server is approved, any other rejected.
     */
    static void review(Store s, Grade g) {
        int min = g.activeType == 1 ? 2 * 3600 : 3600, max = g.activeType == 1 ? 6 * 3600 + 1800 : 3 * 3600;
        String file = g.certificate.substring(g.certificate.lastIndexOf('/') + 1);
        g.status = g.grades >= min && g.grades <= max && s.files.containsKey(file) ? 2 : 3;
        s.message(g.userUuid, "证书审核", "你上传的证书「" + g.name + "」" + (g.status == 2 ? "已通过审核" : "未通过审核"), null);
    }
}
