/*
 * Kotlin three-argument function object that turns a search id and page number into an Observable
 * of topic results. It creates a SearchApiService through ApiClient, calls the topics endpoint,
 * passes the stream through NewsUtils.checkBizCode and maps the response with TopicsDataMapper.
 * SearchTopicsViewModel returns its static instance as the fetcher.
 */
package com.fentedex.news.search.viewmodel;

import com.fentedex.news.search.data.SearchTopic;
import com.fentedex.news.search.net.SearchApiService;

import java.util.List;

import net.jalvovia.ApiClient;
import app.identity.NewsUtils;
import app.core.feature.search.viewmodel.TopicsDataMapper;

import io.reactivex.Observable;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Lambda;

public final class TopicsSearchFunction extends Lambda<Observable<List<SearchTopic>>> implements Function3<String, Integer, Integer, Observable<List<SearchTopic>>> {

    public static final TopicsSearchFunction instance = new TopicsSearchFunction();

    public TopicsSearchFunction() {
        // Kotlin's Lambda takes the arity; 3 matches the three invoke parameters.
        super(3);
    }

    @Override
    public final Observable<List<SearchTopic>> invoke(String id, Integer page, Integer pageSize) {
        SearchApiService service = ApiClient.create(SearchApiService.class);
        // A null page throws NullPointerException here, after the service is created but before
        // any request is built.
        if (page == null) {
            throw new NullPointerException();
        }
        return service
                .topics(id, page)
                .compose(NewsUtils::checkBizCode)
                .map(TopicsDataMapper.instance);
    }
}
