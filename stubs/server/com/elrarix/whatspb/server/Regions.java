// Part of the backend stand-in (stubs/server) that replaces the app's server in tests and in the
// start command: the administrative region tree.
package com.elrarix.whatspb.server;

import com.elrarix.whatspb.server.Store.Region;

import java.util.List;

class Regions {

    static void routes(BackendServer s) {
        // provinces > cities > districts: [{adcode, name, children: [...]}]
        s.route("administrativeRegions/getAllAreas", r -> r.store.regions);
    }

    static Region add(List<Region> to, String adcode, String name) {
        Region g = new Region();
        g.adcode = adcode;
        g.name = name;
        to.add(g);
        return g;
    }
}
