/*
 * Gson type token that keeps List<KeepAliveNotification> so the generic list can be deserialized
 * despite type erasure.
 */
package app.news.cache.keepalive;

import com.fentedex.news.data.KeepAliveNotification;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class KeepAliveListType extends TypeToken<List<KeepAliveNotification>> {

}
