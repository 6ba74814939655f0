/*
 * Kotlin three-argument function object that turns a search id and page number into an Observable
 * of tribe results. It creates a SearchApiService through ApiClient, calls the tribes endpoint,
 * passes the stream through NewsUtils.checkBizCode and maps the response with TribeDataMapper.
 * SearchTribeViewModel returns its static instance as the fetcher.
 */
package com.fentedex.news.search.viewmodel;

import com.fentedex.news.search.data.SearchTribe;
import com.fentedex.news.search.net.SearchApiService;

import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.core.feature.search.viewmodel.TribeDataMapper;

import io.reactivex.Observable;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class TribeSearchFunction extends Lambda<Observable<List<SearchTribe>>> implements Function3<String, Integer, Integer, Observable<List<SearchTribe>>> {

    public static final TribeSearchFunction instance = new TribeSearchFunction();

    public TribeSearchFunction() {
        // Kotlin's Lambda takes the arity; 3 matches the three invoke parameters.
        super(3);
    }

    @Override
    public final Observable<List<SearchTribe>> invoke(String id, Integer page, Integer pageSize) {
        SearchApiService service = ApiClient.create(SearchApiService.class);
        // A null page throws NullPointerException here, after the service is created but before
        // any request is built.
        if (page == null) {
            throw new NullPointerException();
        }
        return service
                .tribes(id, page)
                .compose(NewsUtils::checkBizCode)
                .map(TribeDataMapper.instance);
    }
}
