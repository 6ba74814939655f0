/*
 * Kotlin three-argument function object that turns a search id and page number into an Observable
 * of people results. It creates a SearchApiService through ApiClient, calls the people endpoint,
 * passes the stream through NewsUtils.checkBizCode and maps the response with PeopleDataMapper.
 * SearchPeopleViewModel returns its static instance as the fetcher.
 */
package com.fentedex.news.search.viewmodel;

import com.fentedex.news.search.data.SearchPeople;
import com.fentedex.news.search.net.SearchApiService;

import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.core.feature.search.viewmodel.PeopleDataMapper;

import io.reactivex.Observable;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class PeopleSearchFunction extends Lambda<Observable<List<SearchPeople>>> implements Function3<String, Integer, Integer, Observable<List<SearchPeople>>> {

    public static final PeopleSearchFunction instance = new PeopleSearchFunction();

    public PeopleSearchFunction() {
        // Kotlin's Lambda takes the arity; 3 matches the three invoke parameters.
        super(3);
    }

    @Override
    public final Observable<List<SearchPeople>> invoke(String id, Integer page, Integer pageSize) {
        SearchApiService service = ApiClient.create(SearchApiService.class);
        // A null page throws NullPointerException here, after the service is created but before
        // any request is built.
        if (page == null) {
            throw new NullPointerException();
        }
        return service
                .people(id, page)
                .compose(NewsUtils::checkBizCode)
                .map(PeopleDataMapper.instance);
    }
}
