// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: sport records, and what is computed from them: run life, period statistics and
// charts, best records, rankings.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.Run;
import com.elrarix.whatspb.server.Store.User;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.fail;
import static com.elrarix.whatspb.server.BackendServer.map;

class Sport {

    // type 1 outdoor, 2 indoor; times and paces in seconds, kilometre in km, velocities in m/s
    static final double HALF = 21.0975, FULL = 42.195;

    static void routes(BackendServer s) {
        s.route("dataRecord/saveDataRecord", r -> {
            User me = r.me();
            Run x = new Run();
            x.useTime = r.i("useTime", 0);
            x.type = r.i("type", 0);
            x.kilometre = round(r.d("kilometre"));
            check(x.type == 1 || x.type == 2, "运动类型错误");
            check(x.useTime > 0 && x.kilometre >= 0, "运动数据无效");
            x.uuid = Store.uuid();
            x.id = r.store.nextId();
            x.userUuid = me.uuid;
            x.state = r.i("state", 2);
            x.startingPoint = r.p("startingPoint");
            x.finishingPoint = r.p("finishingPoint");
            x.minTemperature = r.d("minTemperature");
            x.maxTemperature = r.d("maxTemperature");
            x.avgTemperature = r.d("avgTemperature");
            x.maxVelocity = r.d("maxVelocity");
            x.avgVelocity = r.d("avgVelocity");
            x.maxStepFrequency = r.d("maxStepFrequency");
            x.avgStepFrequency = r.d("avgStepFrequency");
            x.heatQuantity = r.i("heatQuantity", 0);
            x.decline = r.i("decline", 0);
            x.climb = r.i("climb", 0);
            x.bestPace = r.d("bestPace");
            x.avgStride = r.d("avgStride");
            x.avgPace = r.d("avgPace");
            x.activeType = r.i("activeType", 0);
            x.path = r.p("path");
            x.oneKilometer = r.integer("oneKilometer");
            x.fiveKilometer = r.integer("fiveKilometer");
            x.tenKilometer = r.integer("tenKilometer");
            x.fastestHalfMarathon = r.integer("fastestHalfMarathon");
            x.fastestMarathon = r.integer("fastestMarathon");
            x.stepCount = r.integer("stepCount");
            x.source = r.p("source");
            x.os = r.p("os");
            x.beginTime = r.p("beginTime");
            x.finishTime = r.p("finishTime");
            x.error = r.p("error");
            x.createTime = Store.now();
            x.timeConsuming = String.format("%02d:%02d:%02d", x.useTime / 3600, x.useTime / 60 % 60, x.useTime % 60);
            if (x.avgVelocity == 0) x.avgVelocity = round(x.kilometre * 1000 / x.useTime);
            if (x.avgPace == 0 && x.kilometre > 0) x.avgPace = round(x.useTime / x.kilometre);
            if (x.bestPace == 0 && x.oneKilometer != null) x.bestPace = x.oneKilometer;
            r.store.runs.add(x);
            return x.uuid;
        });
        s.route("dataRecord/getDataRecordInfo", r -> {
            Run x = run(r.store, r.s("uuid"));
            User owner = r.store.users.get(x.userUuid);
            check(owner != null && (!r.other(owner) || owner.open[0] == 0), "无权查看该运动记录");
            x.nickname = owner.nickname;
            x.face = owner.face;
            return x;
        });
        s.route("dataRecord/deleteDataRecord", r -> {
            Run x = run(r.store, r.s("dataRecordUuid"));
            check(x.userUuid.equals(r.me().uuid), "无权删除该运动记录");
            r.store.runs.remove(x);
            return null;
        });
        s.route("dataRecord/getMyRunSports", r -> {
            User u = r.who("userUuid");
            List<Object> rows = new ArrayList<>();
            if (!r.other(u) || u.open[0] == 0) for (int i = r.store.runs.size() - 1; i >= 0; i--) {
                Run x = r.store.runs.get(i);
                if (x.userUuid.equals(u.uuid))
                    rows.add(map("uuid", x.uuid, "type", x.type, "createTime", x.createTime, "kilometre", x.kilometre,
                            "useTime", x.useTime));
            }
            return r.page(rows);
        });
        s.route("user/getUserRunInfo", r -> {
            Totals t = new Totals(runs(r.store, r.who("userUuid"), null, null));
            return map("avgPace", t.avgPace(), "min", t.useTime, "km", round(t.km));
        });
        // flag 4 today, 1 this week, 2 this month, 3 this year
        s.route("dataRecord/getMyRunSportStatisticData", r -> {
            LocalDateTime from = periodStart(r.i("flag", 0));
            Totals t = new Totals(runs(r.store, r.who("userUuid"), from, periodEnd(r.i("flag", 0), from)));
            return map("runNum", t.runs.size(), "useTime", t.useTime, "heatQuantity", t.heat, "avgPace", t.avgPace(),
                    "avgVelocity", t.useTime == 0 ? 0.0 : round(t.km / (t.useTime / 3600.0)),
                    "marathonNum", t.count(FULL, Double.MAX_VALUE), "halfMarathonNum", t.count(HALF, FULL),
                    "oneKilometer", t.best(x -> x.oneKilometer), "fiveKilometer", t.best(x -> x.fiveKilometer),
                    "tenKilometer", t.best(x -> x.tenKilometer), "fastestHalfMarathon", t.best(x -> x.fastestHalfMarathon),
                    "fastestMarathon", t.best(x -> x.fastestMarathon));
        });
        // km per bucket: the hours of today, the days of this week or month, the months of this year
        s.route("dataRecord/getRunSports4WeekOrMonthOrYear", r -> {
            int flag = r.i("flag", 0);
            LocalDateTime from = periodStart(flag), to = periodEnd(flag, from);
            int n = flag == 4 ? 24 : flag == 1 ? 7 : flag == 2 ? from.toLocalDate().lengthOfMonth() : 12;
            double[] km = new double[n];
            double all = 0;
            for (Run x : runs(r.store, r.who("userUuid"), from, to)) {
                LocalDateTime w = when(x);
                int i = flag == 4 ? w.getHour() : flag == 1 ? w.getDayOfWeek().getValue() - 1 : flag == 2 ? w.getDayOfMonth() - 1 : w.getMonthValue() - 1;
                km[i] += x.kilometre;
                all += x.kilometre;
            }
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < n; i++) {
                String label = flag == 1 ? from.plusDays(i).toLocalDate().toString().substring(5) : String.valueOf(flag == 4 ? i : i + 1);
                list.add(map("label", label, "value", round(km[i])));
            }
            return map("allKilometre", round(all), "list", list);
        });
        s.route("dataRecord/getUserExcellentRunRecord", r -> {
            double pace = 0, km = 0;
            for (Run x : runs(r.store, r.me(), null, null)) {
                if (x.avgPace > 0 && (pace == 0 || x.avgPace < pace)) pace = x.avgPace;
                km = Math.max(km, x.kilometre);
            }
            return map("avgPace", pace, "kilometre", round(km));
        });
        s.route("dataRecord/getRunRecordTop10Runners", r -> top(r, 10));
        s.route("dataRecord/getRunRecordTop100Runners", r -> top(r, 100));
        s.route("dataRecord/getMyRanking", r -> {
            User me = r.me();
            for (Map<String, Object> e : ranking(r)) if (me.uuid.equals(e.get("userUuid"))) return e;
            return null;
        });
    }

    /** Sums over a set of runs. */
    static class Totals {
        final List<Run> runs;
        int useTime, heat;
        double km;

        Totals(List<Run> runs) {
            this.runs = runs;
            for (Run x : runs) {
                useTime += x.useTime;
                heat += x.heatQuantity;
                km += x.kilometre;
            }
        }

        double avgPace() {
            return km == 0 ? 0 : round(useTime / km);
        }

        int count(double minKm, double belowKm) {
            int n = 0;
            for (Run x : runs) if (x.kilometre >= minKm && x.kilometre < belowKm) n++;
            return n;
        }

        Integer best(Function<Run, Integer> split) {
            Integer best = null;
            for (Run x : runs) {
                Integer v = split.apply(x);
                if (v != null && v > 0 && (best == null || v < best)) best = v;
            }
            return best;
        }
    }

    static LocalDateTime periodStart(int flag) {
        LocalDate today = LocalDate.now();
        switch (flag) {
            case 4: return today.atStartOfDay();
            case 1: return today.with(DayOfWeek.MONDAY).atStartOfDay();
            case 2: return today.withDayOfMonth(1).atStartOfDay();
            case 3: return today.withDayOfYear(1).atStartOfDay();
            default: throw fail("统计类型错误");
        }
    }

    static LocalDateTime periodEnd(int flag, LocalDateTime from) {
        return flag == 4 ? from.plusDays(1) : flag == 1 ? from.plusWeeks(1) : flag == 2 ? from.plusMonths(1) : from.plusYears(1);
    }

    /** When the run took place: its beginTime as the app sent it, else when it was saved. */
    static LocalDateTime when(Run x) {
        LocalDateTime t = Store.time(x.beginTime);
        return t != null ? t : Store.time(x.createTime);
    }

    static List<Run> runs(Store s, User u, LocalDateTime from, LocalDateTime to) {
        List<Run> list = new ArrayList<>();
        for (Run x : s.runs)
            if (x.userUuid.equals(u.uuid) && (from == null || !when(x).isBefore(from) && when(x).isBefore(to))) list.add(x);
        return list;
    }

    /**
     * flag 1 full marathon, 2 half marathon (each runner's fastest split, quickest first), 3 distance
     * (each runner's total km, most first); among runners of that sex (1/2), home city (empty: all) and
     * year (empty: all years).
     */
    static List<Map<String, Object>> ranking(BackendServer.Req r) {
        int flag = r.i("flag", 0), sex = r.i("sex", 0);
        check(flag >= 1 && flag <= 3, "排行类型错误");
        String city = r.s("cityCode"), year = r.s("year");
        List<Map<String, Object>> rows = new ArrayList<>();
        for (User u : r.store.users.values()) {
            if ((sex == 1 || sex == 2) && u.sex != sex || !inCity(u.cityCode, city)) continue;
            Integer best = null;
            double km = 0;
            for (Run x : r.store.runs) {
                if (!x.userUuid.equals(u.uuid) || !year.isEmpty() && !String.valueOf(when(x).getYear()).equals(year)) continue;
                Integer split = flag == 1 ? x.fastestMarathon : x.fastestHalfMarathon;
                if (flag == 3) km += x.kilometre;
                else if (split != null && split > 0 && (best == null || split < best)) {
                    best = split;
                    km = x.kilometre;
                }
            }
            if (flag == 3 ? km > 0 : best != null)
                rows.add(map("userUuid", u.uuid, "userName", u.nickname, "userFace", u.face, "useTime", best,
                        "kilometre", round(km)));
        }
        rows.sort(flag == 3 ? Comparator.comparing((Map<String, Object> m) -> -(double) m.get("kilometre"))
                : Comparator.comparing((Map<String, Object> m) -> (Integer) m.get("useTime")));
        for (int i = 0; i < rows.size(); i++) rows.get(i).put("ranking", i + 1);
        return rows;
    }

    static List<Map<String, Object>> top(BackendServer.Req r, int n) {
        List<Map<String, Object>> all = ranking(r);
        return new ArrayList<>(all.subList(0, Math.min(n, all.size())));
    }

    /** A city-level code (ending in 00) takes in its districts. */
    static boolean inCity(String userCity, String city) {
        if (city.isEmpty() || city.equals(userCity)) return true;
        return userCity != null && city.length() == 6 && city.endsWith("00") && userCity.startsWith(city.substring(0, 4));
    }

    static Run run(Store s, String uuid) {
        for (Run x : s.runs) if (x.uuid.equals(uuid)) return x;
        throw fail("运动记录不存在");
    }

    static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
