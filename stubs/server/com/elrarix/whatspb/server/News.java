// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: news articles and banners, likes, comments and shares.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.Comment;
import com.elrarix.whatspb.server.Store.User;

import java.util.ArrayList;
import java.util.List;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.fail;
import static com.elrarix.whatspb.server.BackendServer.map;

class News {

    static void routes(BackendServer s) {
        s.route("realTimeInfo/getRealTimeInfoRotationChart", r -> {
            List<Object> rows = new ArrayList<>();
            for (Store.News n : r.store.news)
                if (n.banner != null) rows.add(map("id", n.id, "uuid", n.uuid, "banner", n.banner, "image", n.image));
            return rows;
        });
        s.route("realTimeInfo/getRealTimeInfoList", r -> {
            List<Object> rows = new ArrayList<>();
            for (int i = r.store.news.size() - 1; i >= 0; i--) {
                Store.News n = r.store.news.get(i);
                if (Social.contains(n.title, r.s("searchKey")) || Social.contains(n.intro, r.s("searchKey")))
                    rows.add(map("id", n.id, "uuid", n.uuid, "title", n.title, "intro", n.intro, "createTime", n.createTime, "image", n.image));
            }
            return r.page(rows);
        });
        s.route("realTimeInfo/getRealTimeInfo", r -> {
            Store.News n = byId(r.store, r.i("id", 0));
            User me = r.user();
            return map("title", n.title, "createTime", n.createTime, "content", n.content, "loveNumber", n.loveNumber,
                    "love", me != null && r.store.newsLikes.contains(n.uuid + "|" + me.uuid));
        });
        s.route("realTimeInfo/getRealTimeInfoDiscussList", r -> {
            Store.News n = byUuid(r.store, r.s("uuid"));
            List<Object> rows = new ArrayList<>();
            for (int i = r.store.comments.size() - 1; i >= 0; i--) {
                Comment c = r.store.comments.get(i);
                User u = r.store.users.get(c.userUuid);
                if (c.newsId == n.id)
                    rows.add(map("nickname", u == null ? null : u.nickname, "face", u == null ? null : u.face,
                            "realContent", c.realContent, "createTime", c.createTime));
            }
            return r.page(rows);
        });
        s.route("realTimeInfo/saveRealTimeInfoDiscuss", r -> {
            User me = r.me();
            Store.News n = byId(r.store, r.i("id", 0));
            check(!r.s("text").isEmpty(), "请输入评论内容");
            check(r.s("text").length() <= 500, "评论最多500个字");
            Comment c = new Comment();
            c.newsId = n.id;
            c.userUuid = me.uuid;
            c.realContent = r.s("text");
            c.createTime = Store.now();
            r.store.comments.add(c);
            return null;
        });
        // a like toggles
        s.route("realTimeInfo/saveRealTimeInfoLove", r -> {
            User me = r.me();
            Store.News n = byUuid(r.store, r.s("realUuid"));
            if (r.store.newsLikes.remove(n.uuid + "|" + me.uuid)) {
                n.loveNumber--;
            } else {
                r.store.newsLikes.add(n.uuid + "|" + me.uuid);
                n.loveNumber++;
            }
            return null;
        });
        s.route("realTimeInfo/insertRealTimeInfoShareNum", r -> {
            byId(r.store, r.i("id", 0)).shareNum++;
            return null;
        });
    }

    static Store.News byId(Store s, int id) {
        for (Store.News n : s.news) if (n.id == id) return n;
        throw fail("资讯不存在");
    }

    static Store.News byUuid(Store s, String uuid) {
        for (Store.News n : s.news) if (n.uuid.equals(uuid)) return n;
        throw fail("资讯不存在");
    }

    /** Adds an article (seed data: the app has no job that writes news). */
    static Store.News add(Store s, String title, String intro, String image, String banner, String content) {
        Store.News n = new Store.News();
        n.id = s.nextId();
        n.uuid = Store.uuid();
        n.title = title;
        n.intro = intro;
        n.image = image;
        n.banner = banner;
        n.content = content;
        n.createTime = Store.now();
        s.news.add(n);
        return n;
    }
}
