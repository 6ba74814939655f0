/*
 * Handles a stream error for the playlist dialog by switching its load layout to an empty-state
 * view chosen by the type of the throwable.
 */
package listening.audio.ui;

import com.fentedex.news.listening.activity.PlaylistListDialogFragment;

import java.net.ConnectException;
import java.net.UnknownHostException;

import app.ui.emptystate.NoConnectivityCallback;
import app.ui.emptystate.WithdrawErrorCallback;

import io.reactivex.functions.Consumer;

public final class PlaylistErrorConsumer<T> implements Consumer {

    public final PlaylistListDialogFragment fragment;


    public PlaylistErrorConsumer(PlaylistListDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Object t) {
        Throwable it = (Throwable) t;
        // A detached fragment returns a null context, and in that case no view is touched.
        if (fragment.getContext() != null) {
            // ConnectException and UnknownHostException count as lost connectivity and show
            // NoConnectivityCallback; any other throwable shows WithdrawErrorCallback.
            if (!(it instanceof ConnectException) && !(it instanceof UnknownHostException)) {
                fragment.getLoadService().loadLayout.showCallback(WithdrawErrorCallback.class);
            } else {
                fragment.getLoadService().loadLayout.showCallback(NoConnectivityCallback.class);
            }
        }
    }
}
