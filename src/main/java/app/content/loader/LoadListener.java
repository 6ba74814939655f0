/*
 * Callbacks through which the loader callbacks report their combined comment and video results.
 */
package app.content.loader;

import java.util.List;

/**
 * 页面数据加载接口
 */
public interface LoadListener<P, T> {

    void onComplete();

    void onPartialLoad(P p, T t);

    void onLoadFinished(P p, T t, List<Integer> errorCodes);
}
