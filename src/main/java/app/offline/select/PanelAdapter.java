package app.offline.select;

import android.view.View;

import com.fentedex.news.offline.FlowLayout;

import java.util.List;

/**
 * Supplies one view per entry of items to a FlowLayout. listener is a public hook for data-change
 * notices.
 */
public abstract class PanelAdapter<T> {

    public interface OnDataChangedListener {
        void onDataChanged();
    }

    public OnDataChangedListener listener;
    public List<T> items;

    public PanelAdapter(List<T> items) {
        this.items = items;
    }

    /**
     * Create Item's view
     *
     * @param layout FlowLayout
     * @param i      Item's index in items
     * @param t      Data
     */
    public abstract View getView(FlowLayout layout, int i, T t);

}
