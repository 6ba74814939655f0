package app.chat.listeners;

import android.widget.Toast;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.chat.ChatActivity;
import com.transsnet.news.more.ngblog.R;

import app.dialog.CustomToast;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Result of reporting a chat: thanks the user when the server accepted the report.
 */
public class ReportResultObserver implements Observer<BaseResponse> {
    public final ChatActivity activity;

    public ReportResultObserver(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSubscribe(Disposable d) {
        // Joins the activity's disposables, so leaving the screen cancels the request.
        activity.disposables.add(d);
    }

    @Override
    public void onNext(BaseResponse response) {
        if (response != null && response.bizCode == 10000) {
            CustomToast.makeText(activity, activity.getString(R.string.thanks_report_check_it), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
    }

    @Override
    public void onComplete() {

    }
}
