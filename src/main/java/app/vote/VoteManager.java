/*
 * Sends a vote choice to the server through a process-wide singleton and passes the result to an
 * optional callback and to an RxBus VoteEvent. votedIds blocks repeat submissions for a vote id
 * while its request is pending. disposable holds the latest subscription, so starting a new vote
 * cancels the previous request. The doOnDispose hook frees the cancelled request's id so that vote
 * can be sent again.
 */
package app.vote;

import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.data.VoteData;
import com.fentedex.news.network.ApiService;
import com.google.gson.JsonObject;
import com.transsnet.news.more.ngblog.R;

import java.util.HashSet;
import java.util.Set;

import app.context.AppContext;
import app.message.VoteEvent;
import app.identity.NewsUtils;
import net.jalvovia.ApiClient;
import app.util.RxBus;
import app.dialog.CustomToast;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VoteManager {
  public static volatile VoteManager instance;
  /**
   * Holds vote ids with a request in flight; an id leaves on error, completion or cancellation.
   */
  public Set<String> votedIds = new HashSet<>();
  public Disposable disposable;

  /**
   * Double-checked locking: volatile on instance ensures other threads see a fully built object
   * when they skip the lock.
   */
  public static VoteManager getInstance() {
    if (instance == null) {
      synchronized (VoteManager.class) {
        if (instance == null) {
          instance = new VoteManager();
        }
      }
    }
    return instance;
  }

  public void vote(String voteId, String optionId, @Nullable VoteCallback callback) {
    // A null or empty voteId or optionId skips the request and reports a "params err"
    // RuntimeException to the callback, if one is given.
    if (!TextUtils.isEmpty(voteId) && !TextUtils.isEmpty(optionId)) {
      // Ignore repeated votes while a request for the same id is in flight
      if (votedIds.contains(voteId)) {
        return;
      }
      votedIds.add(voteId);

      // Only one request is tracked at a time, so voting on another id cancels the pending one.
      // Its id is then removed by doOnDispose.
      if (disposable != null && !disposable.isDisposed()) {
        disposable.dispose();
      }

      JsonObject jsonObject = new JsonObject();
      jsonObject.addProperty("voteId", voteId);
      jsonObject.addProperty("optionId", optionId);

      ApiClient.createApi(ApiService.class)
          .vote(jsonObject.toString())
          .compose(NewsUtils::applyIoMainSchedulers)
          .doOnDispose(() -> votedIds.remove(voteId))
          .subscribe(new Observer<BaseResponse<VoteData>>() {
            @Override
            public void onSubscribe(Disposable d) {
              // Saving the subscription here lets the next vote() call cancel this request.
              disposable = d;
            }

            @Override
            public void onNext(BaseResponse<VoteData> response) {
              VoteData data = response.data;
              // A response with null data calls neither the callback nor the bus.
              if (data != null) {
                if (callback != null) {
                  callback.updateVote(data);
                }
                // A status value of 3 shows a network-failed toast, but the callback and the bus
                // still receive the data.
                if (data.getStatus() == 3) {
                  CustomToast.showNormalToast(AppContext.appContext, AppContext.appContext.getString(R.string.network_failed), Toast.LENGTH_SHORT)
                      .show();
                }
                RxBus rxBus = RxBus.Holder.INSTANCE;
                VoteEvent event = new VoteEvent(data);
                // Publishing on the bus lets other subscribers update their own copy of the vote.
                rxBus.bus.onNext(event);
              }
            }

            @Override
            public void onError(Throwable e) {
              // Removing the id on error allows the same vote to be retried.
              votedIds.remove(voteId);
              if (callback != null) {
                callback.onError(e);

              }
            }

            @Override
            public void onComplete() {
              // Removing the id on normal completion closes the in-flight window for this vote id.
              votedIds.remove(voteId);
            }
          });

    } else {
      if (callback != null) {
        callback.onError(new RuntimeException("params err"));
      }
    }
  }

  /**
   * Callback for a single vote() call. onError receives both network failures and the parameter
   * check failure.
   */
  public interface VoteCallback {
    void updateVote(VoteData data);

    void onError(@Nullable Throwable e);
  }
}
