// Stand-in for AMap's ServiceSettings (com.amap.api.services.core): the privacy consent calls; the
// stand-ins send nothing anywhere, so there is nothing to consent to.
package com.amap.api.services.core;

import android.content.Context;

public final class ServiceSettings {
    private ServiceSettings() {
    }

    public static void updatePrivacyShow(Context context, boolean isContains, boolean isShow) {
    }

    public static void updatePrivacyAgree(Context context, boolean isAgree) {
    }
}
