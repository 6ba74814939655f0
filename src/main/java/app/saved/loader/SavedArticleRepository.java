package app.saved.loader;

import com.fentedex.news.network.ApiService;

import net.jalvovia.ApiClient;
import retrofit2.Call;

/**
 * Loads and deletes the signed-in user's saved (favourite) articles. One shared instance, made on
 * first use.
 */
public class SavedArticleRepository {
    public static SavedArticleRepository instance;

    public final ApiService api = ApiClient.createApi(ApiService.class);

    /**
     * The request in flight for the list, if any.
     */
    public Call call;
}
