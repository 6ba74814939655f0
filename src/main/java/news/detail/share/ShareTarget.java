/*
 * One share option: the resolved activity to share to, plus text, a type starting at 0 and an
 * optional circle item.
 */
package news.detail.share;

import android.content.pm.ResolveInfo;

import com.fentedex.news.circle.ICircle;

public class ShareTarget {
    public int shareType = 0;
    public String shareText;
    public ResolveInfo resolveInfo;
    public ICircle circle;

    public ShareTarget(ResolveInfo resolveInfo) {
        this.resolveInfo = resolveInfo;
    }
}
