/*
 * A panel with up and down controls that steps the article font size between 0 and 11. Each step
 * stores the new size under "font_size" in news preferences and writes it to the shared
 * ArticleWebConfig. It then recolors the controls and notifies the listener. The config passed in
 * is the object it reads and changes, so other holders of it see the new size.
 */
package app.newsdetail;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.transsnet.news.more.ngblog.R;

import app.util.CachePrefs;

public class FontSizePanel extends RelativeLayout implements View.OnClickListener {

    public TextView upScaleText;
    public TextView downScaleText;
    public ImageView upArrow;
    public ImageView downArrow;
    public ArticleWebConfig config;
    public FontSizeListener listener;

    public FontSizePanel(Context context, @NonNull ArticleWebConfig config, FontSizeListener listener) {
        super(context);
        inflate(context, R.layout.news_font_panel, this);
        upScaleText = (TextView) findViewById(R.id.up_scale);
        downScaleText = (TextView) findViewById(R.id.down_scale);
        upArrow = (ImageView) findViewById(R.id.up_arrow);
        downArrow = (ImageView) findViewById(R.id.down_arrow);
        findViewById(R.id.up_container).setOnClickListener(this);
        findViewById(R.id.down_container).setOnClickListener(this);
        this.config = config;
        this.listener = listener;
        updateColors();
    }

    /**
     * #9ca0ab marks a control that can move no further: up at 11 or more, down at 0 or less. At
     * size 11 the up text and arrow take #9ca0ab while down stays #353a45.
     */
    public final void updateColors() {
        {
            int color;
            if (config.fontSize >= 11) {
                color = Color.parseColor("#9ca0ab");
            } else {
                color = Color.parseColor("#353a45");
            }
            upScaleText.setTextColor(color);
            upArrow.setColorFilter(color);
        }
        {
            int color;
            if (config.fontSize > 0) {
                color = Color.parseColor("#353a45");
            } else {
                color = Color.parseColor("#9ca0ab");
            }
            downScaleText.setTextColor(color);
            downArrow.setColorFilter(color);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.up_container) {
            int fontSize = config.fontSize;
            // At the upper bound a click does nothing: no write, no recolor and no listener call.
            if (fontSize >= 11) {
                return;
            }
            SharedPreferences newsPrefs = CachePrefs.getNewsPrefs();
            SharedPreferences.Editor edit = newsPrefs.edit();
            edit.putInt("font_size", fontSize + 1);
            // apply writes asynchronously; config.fontSize is set in memory right after, so the
            // listener sees the new value at once.
            edit.apply();
            config.fontSize = fontSize + 1;
            updateColors();
            if (listener != null) {
                listener.onFontSizeChanged();
            }
        } else if (id == R.id.down_container) {
            int fontSize = config.fontSize;
            // Lower bound is 0; from 1, a click stores 0 and greys the down control.
            if (fontSize <= 0) {
                return;
            }
            SharedPreferences newsPrefs = CachePrefs.getNewsPrefs();
            SharedPreferences.Editor edit = newsPrefs.edit();
            edit.putInt("font_size", fontSize - 1);
            edit.apply();
            config.fontSize = fontSize - 1;
            updateColors();
            if (listener != null) {
                listener.onFontSizeChanged();
            }
        }
    }

    /**
     * Called after both the stored and the in-memory size have changed.
     */
    public interface FontSizeListener {
        void onFontSizeChanged();
    }
}
