// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: the administrative region tree and the runners counted per home city.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.Region;
import com.elrarix.whatspb.server.Store.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static com.elrarix.whatspb.server.BackendServer.check;
import static com.elrarix.whatspb.server.BackendServer.map;

class Regions {

    static void routes(BackendServer s) {
        // provinces > cities > districts: [{adcode, name, children: [...]}]
        s.route("administrativeRegions/getAllAreas", r -> r.store.regions);
        s.route("administrativeRegions/getAdministrativeRegionsName", r -> {
            Region g = r.store.region(r.s("adCode"));
            check(g != null, "行政区划不存在");
            Region city = g.parent == null ? null : g.parent.parent == null ? g : g.parent;
            Region province = city == null ? g : city.parent;
            return map("adcode", g.adcode, "name", g.name, "cityCode", city == null ? null : city.adcode,
                    "cityName", city == null ? null : city.name, "provinceName", province.name);
        });
        // users per home city (once chosen): [{cityCode, cityName, count, lat, lng}]
        s.route("user/getCityRunnerCounts", r -> {
            Map<String, Map<String, Object>> cities = new LinkedHashMap<>();
            for (User u : r.store.users.values()) {
                if (u.confirm == 0 || u.cityCode == null) continue;
                Map<String, Object> c = cities.get(u.cityCode);
                if (c == null) {
                    Region g = r.store.region(u.cityCode);
                    c = map("cityCode", u.cityCode, "cityName", u.cityName, "count", 0,
                            "lat", g == null ? null : g.lat, "lng", g == null ? null : g.lng);
                    cities.put(u.cityCode, c);
                }
                c.put("count", (Integer) c.get("count") + 1);
            }
            return new ArrayList<>(cities.values());
        });
    }

    static Region add(List<Region> to, Region parent, String adcode, String name, Double lat, Double lng) {
        Region g = new Region();
        g.adcode = adcode;
        g.name = name;
        g.lat = lat;
        g.lng = lng;
        g.parent = parent;
        to.add(g);
        return g;
    }
}
