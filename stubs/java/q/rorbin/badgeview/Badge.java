// Stand-in for BadgeView's (q.rorbin.badgeview) Badge interface.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {
    Badge setBadgeGravity(int gravity);

    Badge bindTarget(View target);

    /** 0 hides the badge, a negative number shows a plain dot, a positive one a dot with the number. */
    Badge setBadgeNumber(int number);
}
