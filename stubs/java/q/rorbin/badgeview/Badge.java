// Stand-in for BadgeView's (q.rorbin.badgeview) Badge interface.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeGravity(int gravity);

    Badge bindTarget(View target);

    /** 0 hides the badge, any other number shows a plain dot (the app passes only 0 and -1). */
    Badge setBadgeNumber(int number);
}
