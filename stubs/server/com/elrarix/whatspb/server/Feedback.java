// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: feedback with its types.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.Suggest;
import com.elrarix.whatspb.server.Store.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.fail;
import static com.elrarix.whatspb.server.BackendServer.map;

class Feedback {

    // isAnswer: 1 not answered yet, 2 answered

    static void routes(BackendServer s) {
        s.route("suggest/getSuggestTypes", r -> {
            List<Object> rows = new ArrayList<>();
            for (Map.Entry<String, String> e : r.store.suggestTypes.entrySet()) rows.add(map("code", e.getKey(), "name", e.getValue()));
            return rows;
        });
        s.route("suggest/addSuggest", r -> {
            User me = r.me();
            check(!r.s("title").isEmpty(), "请输入标题");
            check(!r.s("content").isEmpty(), "请输入反馈内容");
            String code = r.s("typeCode").isEmpty() ? r.store.suggestTypes.keySet().iterator().next() : r.s("typeCode");
            check(r.store.suggestTypes.containsKey(code), "反馈类型不存在");
            Suggest f = new Suggest();
            f.id = r.store.nextId();
            f.userUuid = me.uuid;
            f.title = r.s("title");
            f.content = r.s("content");
            f.contact = r.s("contact");
            f.image = r.s("image");
            f.typeCode = code;
            f.typeName = r.store.suggestTypes.get(code);
            f.createTime = Store.now();
            r.store.suggests.add(f);
            return null;
        });
        s.route("suggest/getMySuggests", r -> {
            User me = r.me();
            List<Object> rows = new ArrayList<>();
            for (Suggest f : r.store.suggests) if (f.userUuid.equals(me.uuid)) rows.add(0, f);
            return rows;
        });
        s.route("suggest/getSuggestsDetail", r -> {
            User me = r.me();
            for (Suggest f : r.store.suggests) if (f.id == r.i("feedbackId", 0) && f.userUuid.equals(me.uuid)) return f;
            throw fail("反馈不存在");
        });
    }

    /** Customer service's answer, which the app only reads. */
    static boolean answer(Store s, int id, String text) {
        for (Suggest f : s.suggests) {
            if (f.id == id) {
                f.answer = text;
                f.isAnswer = 2;
                return true;
            }
        }
        return false;
    }
}
