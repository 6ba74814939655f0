/*
 * RxJava mapper that runs SynoLorRepository.prepareArticle on each topic item and passes the same
 * object downstream.
 */
package app.synolor.data;

import com.fentedex.news.data.BaseData;

import io.reactivex.functions.Function;

public final class BaseDataMapper implements Function<BaseData, BaseData> {
    public static final BaseDataMapper INSTANCE = new BaseDataMapper();

    private BaseDataMapper() {
    }

    @Override
    public BaseData apply(BaseData b) throws Exception {
        SynoLorRepository.prepareArticle(b);
        return b;
    }
}
