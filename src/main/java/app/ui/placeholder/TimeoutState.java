/*
 * Placeholder preset with the network error icon, timeout text and a retry button.
 */
package app.ui.placeholder;

import com.transsnet.news.more.ngblog.R;

public class TimeoutState extends EmptyPlaceholder {

	public TimeoutState() {
		super(R.drawable.net_error, R.string.time_out, R.string.retry);
	}
}
