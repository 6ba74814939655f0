/*
 * Lists the players missing from a team's lineup, each with a photo, shirt number, name, and a
 * reason shown both as text and as an icon. The icon is chosen by comparing the reason with the
 * app's own doubtful, injured and suspended strings. A reason gets a specific icon only if it
 * matches one of those resources in the current language. Rows are recycled, so every bind sets
 * both status views, clearing them when there is no reason.
 */
package com.fentedex.news.football.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.football.data.LinesupBean;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;
import app.util.ImageUtil;
import app.support.StringConcat;

import java.util.List;

public class LinesupAbsenceAdapter extends RecyclerView.Adapter {

    public List<LinesupBean.TeamBean.AbsenceBean> absences;

    public LinesupAbsenceAdapter(List<LinesupBean.TeamBean.AbsenceBean> absences) {
        this.absences = absences;
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return absences == null ? 0 : absences.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever builds AbsenceHolder.
        AbsenceHolder absenceHolder = (AbsenceHolder) holder;
        LinesupBean.TeamBean.AbsenceBean absence = this.absences.get(position);
        ImageUtil.loadImage(absenceHolder.logoView.getContext(), absence.getLogo(), absenceHolder.logoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default);
        absenceHolder.numberView.setText(absence.getShirtNumber());
        absenceHolder.nameView.setText(absence.getName());

        String reason = absence.getReason();
        // When the reason is null, the status text and the icon are cleared in this bind.
        if (reason != null) {
            absenceHolder.statusTextView.setText(reason);

            // The comparison is exact and case-sensitive against the string resources. A reason
            // equal to the injured string shows ic_injured, while any unmatched text, such as an
            // unlisted reason, falls to ic_other.
            if (reason.equals(absenceHolder.statusIconView.getResources().getString(R.string.doubtful))) {
                absenceHolder.statusIconView.setImageResource(R.drawable.ic_doub);
            } else if (reason.equals(absenceHolder.statusIconView.getResources().getString(R.string.injured))) {
                absenceHolder.statusIconView.setImageResource(R.drawable.ic_injured);
            } else if (reason.equals(absenceHolder.statusIconView.getResources().getString(R.string.suspended))) {
                absenceHolder.statusIconView.setImageResource(R.drawable.ic_red_card);
            } else {
                absenceHolder.statusIconView.setImageResource(R.drawable.ic_other);
            }
        } else {
            // Clearing both views keeps a recycled row from showing the previous player's status.
            absenceHolder.statusTextView.setText(null);
            absenceHolder.statusIconView.setImageDrawable(null);
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = StringConcat.inflate(parent, R.layout.item_absence, parent, false);
        return new AbsenceHolder(view);
    }

    public class AbsenceHolder extends RecyclerView.ViewHolder {
        public CircleImageView logoView;
        public TextView numberView;
        public TextView nameView;
        public TextView statusTextView;
        public ImageView statusIconView;

        /**
         * Finds the five views once per inflated layout, so each bind only sets content.
         */
        public AbsenceHolder(View view) {
            super(view);
            logoView = view.findViewById(R.id.logo);
            numberView = view.findViewById(R.id.num);
            nameView = view.findViewById(R.id.name);
            statusTextView = view.findViewById(R.id.status_text);
            statusIconView = view.findViewById(R.id.status_color);
        }
    }
}
