/*
 * Draws a match timeline as a RecyclerView of typed rows. getItemViewType returns each
 * TimelineBean's type, onCreateViewHolder maps that number to a layout and a TimelineHolder
 * subclass, and onBindViewHolder calls the holder's bind with the position. Only NormalHolder and
 * NoTimeHolder read data: they cast the bean's data to TimelineItemData and show home and away
 * event icons, looked up in typeIcons, along with player names or substitution in and out names.
 * items starts as an empty list, so no rows appear until entries are added to it.
 */
package com.fentedex.news.football.adapter;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.TimelineBean;
import com.fentedex.news.football.data.TimelineItemData;
import com.transsnet.news.more.ngblog.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TimelineAdapter extends RecyclerView.Adapter {

    /**
     * Rows in display order. Each entry's type selects its holder, and for types 3 and 5 its data
     * must be a TimelineItemData.
     */
    public List<TimelineBean> items = new ArrayList<>();

    /**
     * Used only to get a LayoutInflater in onCreateViewHolder.
     */
    public Context context;

    /**
     * Maps an event description string to a drawable resource id. The constructor replaces this
     * initial empty map with the caller's. Every non-null event description that reaches a bind
     * must be a key here, because the Integer it looks up is unboxed for setImageResource.
     */
    public HashMap<String, Integer> typeIcons = new HashMap<>();

    public TimelineAdapter(Context context, HashMap<String, Integer> typeIcons) {
        this.context = context;
        this.typeIcons = typeIcons;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Returns the bean's own type number unchanged, so the numbers stored in items must match the
     * cases in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        return items.get(position).type;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TimelineHolder timelineHolder = (TimelineHolder) holder;
        // Passing the position rather than the bean lets each holder read items itself and cast
        // data to the type its layout needs.
        timelineHolder.bind(position);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Types 0, 1, 2, 3, 5, 7 and 8 each get their own layout; any other number, such as 4 or
        // 6, falls to default and gets the uncertain layout. Each layout is inflated against the
        // parent for its layout parameters but not attached, because RecyclerView attaches rows
        // itself.
        switch (viewType) {
            case 0:
                return new StartHolder(LayoutInflater.from(context).inflate(R.layout.item_time_line_start,parent, false));
            case 1:
                return new MediumHolder(LayoutInflater.from(context).inflate(R.layout.item_time_line_medium,parent, false));
            case 2:
                return new EndHolder(LayoutInflater.from(context).inflate(R.layout.item_time_line_end,parent, false));
            case 3:
                return new NormalHolder(LayoutInflater.from(context).inflate(R.layout.item_time_line_normal,parent, false));
            case 5:
                return new NoTimeHolder(LayoutInflater.from(context).inflate(R.layout.item_time_line_no_time,parent, false));
            case 7:
                return new FooterHolder(LayoutInflater.from(context).inflate(R.layout.item_time_line_footer,parent, false));
            case 8:
                return new BlankHolder(LayoutInflater.from(context).inflate(R.layout.item_time_line_blank,parent, false));
            default:
                return new UncertainHolder(LayoutInflater.from(context).inflate(R.layout.item_time_line_uncertain,parent, false));
        }
    }

    /**
     * Base for every row holder, so onBindViewHolder can call bind(position) without knowing the
     * concrete type; bind reads items itself at that position.
     */
    public abstract class TimelineHolder extends RecyclerView.ViewHolder {

        public TimelineHolder(@NonNull View itemView) {
            super(itemView);
        }

        public abstract void bind(int position);
    }

    /**
     * Row for an event with a minute: the time sits in the middle, with an icon and player text on
     * each side.
     */
    public class NormalHolder extends TimelineHolder {

        public TextView homePlayerName;
        public ImageView homeEventIcon;
        public TextView homePlayerIn;
        public TextView homePlayerOut;
        public TextView time;
        public TextView awayPlayerName;
        public ImageView awayEventIcon;
        public TextView awayPlayerIn;
        public TextView awayPlayerOut;
        public NormalHolder(@NonNull View itemView) {
            super(itemView);
           homePlayerName =  itemView.findViewById(R.id.tv_home_person_name);
           homeEventIcon = itemView.findViewById(R.id.iv_home_event_icon);
           homePlayerIn =  itemView.findViewById(R.id.tv_home_person_in);
           homePlayerOut =  itemView.findViewById(R.id.tv_home_person_out);
           time =  itemView.findViewById(R.id.tv_time);
           awayPlayerName =  itemView.findViewById(R.id.tv_away_person_name);
           awayEventIcon = itemView.findViewById(R.id.iv_away_event_icon);
           awayPlayerIn =  itemView.findViewById(R.id.tv_away_person_in);
           awayPlayerOut =  itemView.findViewById(R.id.tv_away_person_out);
        }
        @Override
        public void bind(int position) {
            // The cast requires data of type TimelineItemData; when data is null, none of the
            // views below are touched.
            TimelineItemData item = (TimelineItemData) items.get(position).data;
            if(item != null) {
                // The minute is followed by a single quotation mark, so minute 45 shows as 45‘.
                time.setText(item.getMinute() + "‘");
                // A side with an event description shows its mapped icon; a null description hides
                // the icon with GONE, so it takes no space.
                if(item.getHomeEventDesc() != null) {
                    homeEventIcon.setVisibility(VISIBLE);
                    homeEventIcon.setImageResource(typeIcons.get(item.getHomeEventDesc()));
                } else {
                    homeEventIcon.setVisibility(GONE);
                }
                if(item.getAwayEventDesc() != null) {
                    awayEventIcon.setVisibility(VISIBLE);
                    awayEventIcon.setImageResource(typeIcons.get(item.getAwayEventDesc()));
                } else {
                    awayEventIcon.setVisibility(GONE);
                }
                // The three player checks run in order, and later ones override earlier ones. A
                // normal name shows the name view and hides in and out, but a non-null in or out
                // name then hides the name again. With only a normal name, the name stays visible;
                // with in and out both set, both substitution views show and the name is hidden.
                if(item.getHomePlayerNormal() != null) {
                    homePlayerIn.setVisibility(GONE);
                    homePlayerOut.setVisibility(GONE);
                    homePlayerName.setText(item.getHomePlayerNormal());
                    homePlayerName.setVisibility(VISIBLE);
                } else {
                    homePlayerName.setVisibility(GONE);
                }

                if(item.getHomePlayerIn() != null) {
                    homePlayerName.setVisibility(GONE);
                    homePlayerIn.setText(item.getHomePlayerIn());
                    homePlayerIn.setVisibility(VISIBLE);
                } else {
                    homePlayerIn.setVisibility(GONE);
                }
                if(item.getHomePlayerOut() != null) {
                    homePlayerName.setVisibility(GONE);
                    homePlayerOut.setText(item.getHomePlayerOut());
                    homePlayerOut.setVisibility(VISIBLE);
                } else {
                    homePlayerOut.setVisibility(GONE);
                }

                // The away side follows the same order as the home side, so an in or out name
                // again wins over a normal name.
                if(item.getAwayPlayerNormal() != null) {
                    awayPlayerIn.setVisibility(GONE);
                    awayPlayerOut.setVisibility(GONE);
                    awayPlayerName.setText(item.getAwayPlayerNormal());
                    awayPlayerName.setVisibility(VISIBLE);
                } else {
                    awayPlayerName.setVisibility(GONE);
                }

                if(item.getAwayPlayerIn() != null) {
                    awayPlayerName.setVisibility(GONE);
                    awayPlayerIn.setText(item.getAwayPlayerIn());
                    awayPlayerIn.setVisibility(VISIBLE);
                } else {
                    awayPlayerIn.setVisibility(GONE);
                }
                if(item.getAwayPlayerOut() != null) {
                    awayPlayerName.setVisibility(GONE);
                    awayPlayerOut.setText(item.getAwayPlayerOut());
                    awayPlayerOut.setVisibility(VISIBLE);
                } else {
                    awayPlayerOut.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Same as NormalHolder, but for a layout with no time view, so no minute is shown.
     */
    public class NoTimeHolder extends TimelineHolder {
        public TextView homePlayerName;
        public ImageView homeEventIcon;
        public TextView homePlayerIn;
        public TextView homePlayerOut;
        public TextView awayPlayerName;
        public ImageView awayEventIcon;
        public TextView awayPlayerIn;
        public TextView awayPlayerOut;
        public NoTimeHolder(@NonNull  View itemView) {
            super(itemView);
            homePlayerName =  itemView.findViewById(R.id.tv_home_person_name);
            homeEventIcon = itemView.findViewById(R.id.iv_home_event_icon);
            homePlayerIn =  itemView.findViewById(R.id.tv_home_person_in);
            homePlayerOut =  itemView.findViewById(R.id.tv_home_person_out);
            awayPlayerName =  itemView.findViewById(R.id.tv_away_person_name);
            awayEventIcon = itemView.findViewById(R.id.iv_away_event_icon);
            awayPlayerIn =  itemView.findViewById(R.id.tv_away_person_in);
            awayPlayerOut =  itemView.findViewById(R.id.tv_away_person_out);
        }
        @Override
        public void bind(int position) {
            TimelineItemData item = (TimelineItemData) items.get(position).data;
            if(item != null) {
                // Event icons and player views follow the same rules as NormalHolder.bind,
                // including the override order of normal, in and out names; here the image is set
                // before the icon is made visible.
                if(item.getHomeEventDesc() != null) {
                    homeEventIcon.setImageResource(typeIcons.get(item.getHomeEventDesc()));
                    homeEventIcon.setVisibility(VISIBLE);
                } else {
                    homeEventIcon.setVisibility(GONE);
                }
                if(item.getAwayEventDesc() != null) {
                    awayEventIcon.setImageResource(typeIcons.get(item.getAwayEventDesc()));
                    awayEventIcon.setVisibility(VISIBLE);
                } else {
                    awayEventIcon.setVisibility(GONE);
                }
                if(item.getHomePlayerNormal() != null) {
                    homePlayerIn.setVisibility(GONE);
                    homePlayerOut.setVisibility(GONE);
                    homePlayerName.setText(item.getHomePlayerNormal());
                    homePlayerName.setVisibility(VISIBLE);
                } else {
                    homePlayerName.setVisibility(GONE);
                }
                if(item.getHomePlayerIn() != null) {
                    homePlayerName.setVisibility(GONE);
                    homePlayerIn.setText(item.getHomePlayerIn());
                    homePlayerIn.setVisibility(VISIBLE);
                } else {
                    homePlayerIn.setVisibility(GONE);
                }
                if(item.getHomePlayerOut() != null) {
                    homePlayerName.setVisibility(GONE);
                    homePlayerOut.setText(item.getHomePlayerOut());
                    homePlayerOut.setVisibility(VISIBLE);
                } else {
                    homePlayerOut.setVisibility(GONE);
                }
                if(item.getAwayPlayerNormal() != null) {
                    awayPlayerIn.setVisibility(GONE);
                    awayPlayerOut.setVisibility(GONE);
                    awayPlayerName.setText(item.getAwayPlayerNormal());
                    awayPlayerName.setVisibility(VISIBLE);
                } else {
                    awayPlayerName.setVisibility(GONE);
                }
                if(item.getAwayPlayerIn() != null) {
                    awayPlayerName.setVisibility(GONE);
                    awayPlayerIn.setText(item.getAwayPlayerIn());
                    awayPlayerIn.setVisibility(VISIBLE);
                } else {
                    awayPlayerIn.setVisibility(GONE);
                }
                if(item.getAwayPlayerOut() != null) {
                    awayPlayerName.setVisibility(GONE);
                    awayPlayerOut.setText(item.getAwayPlayerOut());
                    awayPlayerOut.setVisibility(VISIBLE);
                } else {
                    awayPlayerOut.setVisibility(GONE);
                }
            }
        }
    }

    /**
     * Blank, Footer, Start, End, Medium and Uncertain rows show only their inflated layout, and
     * their bind methods leave the views untouched.
     */
    public class BlankHolder extends TimelineHolder {

        public BlankHolder(@NonNull  View itemView) {
            super(itemView);
        }
        @Override
        public void bind(int position) {

        }
    }

    public class FooterHolder extends TimelineHolder {

        public FooterHolder(@NonNull  View itemView) {
            super(itemView);
        }
        @Override
        public void bind(int position) {

        }
    }

    /**
     * Start, medium and end rows come from view types 0, 1 and 2.
     */
    public class StartHolder extends TimelineHolder {

        public StartHolder(@NonNull  View itemView) {
            super(itemView);
        }
        @Override
        public void bind(int position) {

        }
    }

    public class EndHolder extends TimelineHolder {

        public EndHolder(@NonNull  View itemView) {
            super(itemView);
        }
        @Override
        public void bind(int position) {

        }
    }

    public class MediumHolder extends TimelineHolder {

        public MediumHolder(@NonNull  View itemView) {
            super(itemView);
        }
        @Override
        public void bind(int position) {

        }
    }

    /**
     * Used for every view type that onCreateViewHolder has no case for.
     */
    public class UncertainHolder extends TimelineHolder {

        public UncertainHolder(@NonNull View itemView) {
            super(itemView);
        }
        @Override
        public void bind(int position) {

        }
    }
}
