/*
 * Placeholder preset with the network error icon, hint text and a retry button label.
 */
package app.ui.placeholder;

import com.transsnet.news.more.ngblog.R;

public class NetworkErrorState extends EmptyPlaceholder {

	public NetworkErrorState() {
		super(R.drawable.net_error, R.string.network_error_hint, R.string.retry);
	}
}
