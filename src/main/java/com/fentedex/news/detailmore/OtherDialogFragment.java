/*
 * Hosts a free-text "other" report screen: the user types, and Send posts the text with the item's
 * id and type to ReportManager, broadcasts the item's ids and finishes the host activity. onCreate
 * reads contentId, contentType and channelId from the arguments. onCreateView wires the input,
 * back and send controls. afterTextChanged drives a 280-character counter, and onClick does the
 * submit. The keyboard is opened when the view is created and hidden on back, outside tap, pause,
 * view destruction and submit.
 */
package com.fentedex.news.detailmore;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.fentedex.common.widget.ProgressButton;
import com.fentedex.news.base.NewsBaseFragment;
import com.transsnet.news.more.ngblog.R;

import org.json.JSONException;
import org.json.JSONObject;

import app.context.AppContext;
import app.identity.NewsUtils;
import app.dialog.CustomToast;
import app.offline.select.AppUtils;
import app.detail.more.EmptyReportCallback;
import app.detail.more.ReportManager;

public class OtherDialogFragment extends NewsBaseFragment implements View.OnClickListener, TextWatcher {

    public BackClearEditText editText;
    public TextView editCountView;
    public ProgressButton sendButton;
    public ImageView backButton;
    /**
     * These three fields are filled from the arguments in onCreate and are reused in both the JSON
     * payload and the feedback broadcast.
     */
    public String contentId;
    public int contentType;
    public String channelId;

    public OtherDialogFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_fragment_other, null, false);
        view.findViewById(R.id.more_back).setOnClickListener(this);
        view.findViewById(R.id.more_send).setOnClickListener(this);
        editText = view.findViewById(R.id.more_edit);
        editText.addTextChangedListener(this);
        editText.requestFocus();
        // The field's own back handler follows the same path as the back button: it hides the
        // keyboard first, then hands over to the activity's back handling.
        editText.setBackClickListener(() -> {
            AppUtils.hideSoftInput(editText);
            getActivity().onBackPressed();
        });

        AppUtils.showSoftInput(editText);

        editCountView = view.findViewById(R.id.edit_cnt);
        sendButton = view.findViewById(R.id.more_send);
        sendButton.setEnabled(true);
        sendButton.setLoadingText("");
        sendButton.setText(getString(R.string.send));
        backButton = view.findViewById(R.id.more_back);
        // A tap on the root view hides the keyboard and finishes the whole host activity, not just
        // this fragment.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.hideSoftInput(editText);
                closeActivity();
            }
        });
        return view;
    }

    /**
     * Finishes only when attached and not already finishing, so a second close path such as an
     * outside tap after submit does not call finish again.
     */
    public final void closeActivity() {
        if (getActivity() != null && !getActivity().isFinishing()) {
            getActivity().finish();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppUtils.hideSoftInput(editText);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Missing arguments leave contentId and channelId null and contentType 0, and the send
        // path logs contentType 0 as the news event.
        Bundle arguments = getArguments();
        if (arguments != null) {
            contentId = arguments.getString("contentId");
            contentType = arguments.getInt("contentType");
            channelId = arguments.getString("channelId");
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The expression is true for every length, so Send is enabled on each change; empty input
        // is rejected when Send is tapped instead.
        boolean emptyText = s.length() >= 0;
        sendButton.setEnabled(emptyText);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The counter appears only past 260 characters: 265 typed shows "265/280", and 260 or
        // fewer hides it.
        if (s.length() > 260) {
            editCountView.setVisibility(View.VISIBLE);
            String numStr = s.length() + "/280";
            // At exactly 280 the text is "280/280", and the span over indices 0 to 3 colours the
            // leading "280" red.
            if (s.length() == 280) {
                SpannableString spanString = new SpannableString(numStr);
                spanString.setSpan(new ForegroundColorSpan(Color.parseColor("#ff3a4f")), 0, 3, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                editCountView.setText(spanString);
            } else {
                editCountView.setText(numStr);
            }

        } else {
            editCountView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.more_back) {
            AppUtils.hideSoftInput(editText);

            getActivity().onBackPressed();
        } else if (id == R.id.more_send) {
            String contentId = this.contentId;
            int contentType = this.contentType;
            // Emptiness is judged on the trimmed text, so input of only spaces gets the
            // empty-comment toast and nothing is sent.
            String text = editText.getText().toString().trim();
            if (text.length() == 0) {
                if (getActivity() != null) {
                    CustomToast.showNormalToast(getActivity(), sendButton.getResources().getString(R.string.empty_comment), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            sendButton.setLoading(true);

            JSONObject json = new JSONObject();
            try {
                json.put("contentType", contentType);
                json.put("contentId", contentId);
                json.put("contentText", text);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // contentType 0 is logged as a news report, and any other value as a video report.
            NewsUtils.logEvent(contentType == 0 ? "act_negative_news" : "act_negative_video", new Object[]{"id", "report"});
            ReportManager.getInstance().submitOtherReport(json.toString(), new EmptyReportCallback(this));

            // Loading is cleared, the thanks toast shown and the activity closed as soon as
            // submitOtherReport returns, without waiting on the EmptyReportCallback.
            sendButton.setLoading(false);
            CustomToast.makeText(getActivity(), getString(R.string.thank_you_for_reporting), Toast.LENGTH_SHORT).show();
            AppUtils.hideSoftInput(editText);
            // The local broadcast carries the same three ids so receivers in this process can act
            // on the reported item; it goes out before closeActivity finishes the host.
            Intent intent = new Intent();
            intent.setAction("action_more_feed_back");
            intent.putExtra("contentId", this.contentId);
            intent.putExtra("contentType", this.contentType);
            intent.putExtra("channelId", channelId);
            LocalBroadcastManager.getInstance(AppContext.AppContext).sendBroadcast(intent);
            closeActivity();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The hide is posted to the field's message queue, so it runs after onPause returns rather
        // than inside it.
        editText.post(new Runnable() {
            @Override
            public void run() {
                AppUtils.hideSoftInput(editText);
            }
        });
    }
}
