package com.fentedex.news.search.repository.model.state;

import java.util.Objects;

/**
 * Load state of a paged list: running, loaded, no more data (an empty page) or failed with a
 * message.
 */
public final class NetworkState {
    public static final Companion Companion = new Companion();

    public static final NetworkState LOADING = new NetworkState(Status.RUNNING, null, null);
    public static final NetworkState LOADED = new NetworkState(Status.SUCCESS, null, null);
    public static final NetworkState EMPTY = new NetworkState(Status.NO_MORE_DATA, null, null);

    public final Status status;
    public final String msg;
    public final Throwable throwable;

    public NetworkState(Status status, String msg, Throwable throwable) {
        this.status = status;
        this.msg = msg;
        this.throwable = throwable;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        NetworkState that = (NetworkState) o;
        return status == that.status && Objects.equals(msg, that.msg);
    }

    @Override
    public int hashCode() {
        return Objects.hash(status, msg);
    }

    public static final class Companion {
        public NetworkState error(String msg, Throwable throwable) {
            return new NetworkState(Status.FAILED, msg, throwable);
        }
    }
}
