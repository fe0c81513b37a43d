// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: the data no job of the app can create (news and banners, matches and their
// categories, feedback types, regions, the customer-service number), made at start-up.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.Region;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.time.LocalDateTime;

class Seed {

    static void seed(BackendServer server) {
        Store s = server.store;
        s.customerServicePhone = "400-800-1234";

        String green = image(server, 0x2E7D32), blue = image(server, 0x1565C0), orange = image(server, 0xEF6C00),
                logo = image(server, 0xC62828);
        News.add(s, "春季跑步指南", "换季时节，如何安全地恢复训练", green, green,
                "<h3>春季跑步指南</h3><p>气温回升，先用两周时间慢跑恢复，每周跑量增加不超过10%。</p><img src=\"" + green + "\"/>");
        News.add(s, "城市半程马拉松开放报名", "名额有限，先到先得", blue, blue,
                "<p>本年度城市半程马拉松现已开放报名，设半程与迷你跑两个组别。</p><img src=\"" + blue + "\"/>");
        News.add(s, "跑后拉伸五个动作", "放松肌肉，减少运动损伤", orange, null,
                "<p>跑后花十分钟拉伸：小腿、大腿前侧、大腿后侧、臀部和髋部。</p>");
        News.add(s, "夜跑注意事项", "穿亮色衣物，选择熟悉的路线", green, null,
                "<p>夜跑请穿亮色或反光衣物，选择照明良好、熟悉的路线。</p>");

        LocalDateTime now = LocalDateTime.now().withNano(0);
        Store.Match half = Matches.add(s, "城市半程马拉松", "苏州市姑苏区人民路", "31.298886", "120.585316",
                now.minusDays(10), now.plusDays(20), now.plusDays(40), blue + "," + green, logo,
                "<p>起点：人民路；终点：体育中心。</p><img src=\"" + blue + "\"/>");
        half.associationName = "城市田径协会";
        Matches.addType(half, "半程马拉松", 120f, 1000);
        Matches.addType(half, "迷你跑", 60f, 2);
        Store.Match full = Matches.add(s, "湖畔全程马拉松", "苏州市吴中区环湖路", "31.233", "120.411",
                now.minusDays(60), now.minusDays(5), now.plusDays(10), orange, logo, "<p>环湖赛道，全程42.195公里。</p>");
        Matches.addType(full, "全程马拉松", 200f, 500);

        s.suggestTypes.put("1", "功能建议");
        s.suggestTypes.put("2", "问题反馈");
        s.suggestTypes.put("3", "其他");

        Region js = Regions.add(s.regions, "320000", "江苏省");
        Region sz = Regions.add(js.children, "320500", "苏州市");
        Regions.add(sz.children, "320505", "虎丘区");
        Regions.add(sz.children, "320506", "吴中区");
        Regions.add(sz.children, "320508", "姑苏区");
        Region nj = Regions.add(js.children, "320100", "南京市");
        Regions.add(nj.children, "320102", "玄武区");
        Region zj = Regions.add(s.regions, "330000", "浙江省");
        Region hz = Regions.add(zj.children, "330100", "杭州市");
        Regions.add(hz.children, "330106", "西湖区");
    }

    /** A small one-colour PNG kept as a served file; returns its URL. */
    static String image(BackendServer server, int rgb) {
        BufferedImage img = new BufferedImage(64, 36, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 64; x++) for (int y = 0; y < 36; y++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return server.saveFile("image.png", out.toByteArray());
    }
}
