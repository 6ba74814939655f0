package app.core.news.circle;

import com.fentedex.common.data.Location;
import com.fentedex.news.circle.ICircle;

/**
 * The answers of an {@link ICircle} that keeps no comment time or location of its own: no comment
 * time (0), and setting one is not kept; no location.
 */
public final class CircleHelper {

    private CircleHelper() {
    }

    public static long getCommentTime(ICircle circle) {
        return 0L;
    }

    public static void setCommentTime(ICircle circle, long commentTime) {
    }

    public static Location getLocation(ICircle circle) {
        return null;
    }
}
