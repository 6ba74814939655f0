/*
 * Gson type token for List<LocationModel>, used to read saved location history.
 */
package app.util2;

import com.fentedex.news.data.LocationModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LocationTypeToken extends TypeToken<List<LocationModel>> {
}
