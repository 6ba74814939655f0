/*
 * Gson type token for a list of location models, which lets Gson deserialize that generic list; it
 * also keeps a reference to the selection activity.
 */
package app.ui.listener;

import com.fentedex.news.activity.SelectCityOrStateActivity;
import com.fentedex.news.data.LocationModel;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class LocationListTypeToken extends TypeToken<List<LocationModel>> {

    public final SelectCityOrStateActivity activity;

    public LocationListTypeToken(SelectCityOrStateActivity activity) {
        this.activity = activity;
    }
}
