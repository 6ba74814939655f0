package app.feed;

/**
 * @purpose 数据回调
 */
public interface DataCallback<T> {

    /**
     * onGetData
     */
    void onGetData(T bizData);

    /**
     * fetch failure
     */
    void onFailure(Throwable t);
}
