/*
 * Shows an array of labels as the rows of a dialog list, reusing row views through a ViewHolder
 * kept in each view's tag. Clicking a row passes the dialog and the row's position to the optional
 * listener, then dismisses the dialog 300 ms later. The first and last rows get the top and bottom
 * background drawables.
 */
package com.netease.plugin.webcontainer.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.transsnet.news.more.ngblog.R;

public class PopupListAdapter extends BaseAdapter{
    public Context context;
    public CharSequence[] items;
    public LayoutInflater inflater;
    public DialogInterface popup;
    /**
     * The layout must hold a TextView with id text, which getView casts and fills.
     */
    public int layoutId;
    public DialogInterface.OnClickListener onClickListener = null;

    public void setOnClickListener(DialogInterface.OnClickListener listener) {
        this.onClickListener = listener;
    }

    public PopupListAdapter(Context context, CharSequence[] items, DialogInterface popup) {
        this(context,items,popup, R.layout.web_alert_dialog_list_item);
    }
    public PopupListAdapter(Context context, CharSequence[] items, DialogInterface popup, int layout) {
        this.context = context;
        this.items = items;
        inflater = LayoutInflater.from(context);
        this.popup = popup;
        this.layoutId = layout;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.length;
    }

    @Override
    public Object getItem(int position) {
        // A null array gives null; a position outside the array throws
        // ArrayIndexOutOfBoundsException.
        return items == null ? null : items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (items == null || position < 0 || position >= items.length) {
            return null;
        }
        ViewHolder holder = null;
        // A recycled view is reused only when its tag is a ViewHolder; otherwise a new row is
        // inflated without a parent.
        if (convertView == null || (!(convertView.getTag() instanceof ViewHolder))) {
            convertView = inflater.inflate(layoutId, null);
            holder = new ViewHolder();
            holder.text = items[position];
            convertView.setTag(holder);
            holder.position = position;
        } else {
            holder = (ViewHolder) convertView.getTag();
            holder.text = items[position];
            holder.position = position;
        }

        TextView btn = (TextView) convertView.findViewById(R.id.text);
        btn.setText(holder.text);
        // The holder on the TextView lets the click handler read the position current at click
        // time, even after the row is recycled.
        btn.setTag(holder);
        // With a single item only the top background is applied, since position 0 is tested first;
        // middle rows keep the layout's own background.
        if (position == 0) {
            btn.setBackgroundResource(R.drawable.alert_dialog_list_item_top_bg);
        } else if (position == items.length - 1) {
            btn.setBackgroundResource(R.drawable.alert_dialog_list_item_bottom_bg);
        }
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Falls back to position 0 when the view has no tag.
                int which = 0;
                if (view.getTag() != null) {
                    which = ((ViewHolder) view.getTag()).position;
                }
                if (onClickListener != null)
                    onClickListener.onClick(popup, which);
                // Dismiss the popup after a short delay.
                Handler handler = new Handler();
                // The Handler uses the looper of the clicking thread, so dismissal runs there 300
                // ms after the listener returns.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        PopupListAdapter.this.popup.dismiss();
                    }
                }, 300);
            }
        });
        return convertView;
    }
    public class ViewHolder{
        public CharSequence text;
        public int position;

        /**
         * The outer adapter can still call this private constructor, because it is a member of the
         * same class.
         */
        private ViewHolder() {}
    }
}
