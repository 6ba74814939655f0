package com.fentedex.news.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.common.data.BaseResponse;
import com.fentedex.common.widget.ProgressButton;
import com.fentedex.news.network.ApiService;
import com.news.publication.data.UploadResponse;
import com.transsnet.news.more.ngblog.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountHelper;
import app.identity.NewsUtils;
import app.ui.listener2.AvatarChangeClickListener;
import app.ui.listener2.AvatarSaveCallback;
import app.util.ImageUtil;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import net.jalvovia.ApiClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Offers a row of generated letter avatars (the first letter of the user's name on a random
 * colour). The change button draws a new set; save uploads the chosen one as PNG and stores its
 * link as the user's avatar. The caller gets RESULT_OK once it is saved.
 */
public class ChangeAvatarActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int AVATAR_COUNT = 4;

    public static void start(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, ChangeAvatarActivity.class), requestCode);
    }

    public static void reloadAvatars(ChangeAvatarActivity activity) {
        activity.loadAvatars();
    }

    public LinearLayout avatarGrid;
    public ProgressButton saveButton;
    public final List<Bitmap> avatars = new ArrayList<>();
    public int selected;
    public Disposable uploadDisposable;
    public Call<BaseResponse<String>> saveCall;
    public String avatarUrl;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        avatarGrid = new LinearLayout(this);
        avatarGrid.setId(R.id.avatar_grid);
        avatarGrid.setGravity(Gravity.CENTER);
        root.addView(avatarGrid, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView changeView = new TextView(this);
        changeView.setId(R.id.tv_change_avatar);
        changeView.setText(R.string.refresh);
        changeView.setOnClickListener(new AvatarChangeClickListener(this));
        root.addView(changeView);
        saveButton = new ProgressButton(this);
        saveButton.setId(R.id.save);
        saveButton.setText(R.string.nick_save);
        saveButton.setOnClickListener(this);
        root.addView(saveButton);
        setContentView(root);

        loadAvatars();
    }

    /**
     * Draws AVATAR_COUNT new avatars and selects the first.
     */
    public final void loadAvatars() {
        String name = AccountHelper.getInstance().getDisplayName();
        String letter = TextUtils.isEmpty(name) ? "" : name.substring(0, 1);
        avatars.clear();
        avatarGrid.removeAllViews();
        for (int i = 0; i < AVATAR_COUNT; i++) {
            final int index = i;
            avatars.add(ImageUtil.createAvatarBitmap(this, letter));
            ImageView imageView = new ImageView(this);
            imageView.setImageBitmap(avatars.get(i));
            imageView.setPadding(8, 8, 8, 8);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(index);
                }
            });
            avatarGrid.addView(imageView);
        }
        select(0);
    }

    /**
     * The chosen avatar is shown fully opaque, the others faded.
     */
    public final void select(int index) {
        selected = index;
        for (int i = 0; i < avatarGrid.getChildCount(); i++) {
            avatarGrid.getChildAt(i).setAlpha(i == index ? 1f : 0.4f);
        }
    }

    public void showErrorDialog(String message) {
        if (!isFinishing()) {
            new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
                    .setPositiveButton(R.string.ok, null).show();
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            saveButton.setLoading(true);
            File file = ImageUtil.saveBitmap("avatar_" + System.currentTimeMillis(), avatars.get(selected));
            if (file == null) {
                saveButton.setLoading(false);
                showErrorDialog(getString(R.string.avatar_failed));
                return;
            }
            upload(file);
        }
    }

    public final void upload(File file) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/png"), file))
                .build();
        ApiClient.createWebApi(ApiService.class).uploadChatImage(body)
                .compose(NewsUtils::applyIoSchedulers)
                .subscribe(new Observer<BaseResponse<UploadResponse>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        uploadDisposable = d;
                    }

                    @Override
                    public void onNext(BaseResponse<UploadResponse> response) {
                        if (isFinishing()) {
                            return;
                        }
                        if (response == null || response.bizCode != 10000 || response.data == null
                                || response.data.getLink() == null) {
                            saveButton.setLoading(false);
                            showErrorDialog(getString(R.string.avatar_failed));
                            return;
                        }
                        avatarUrl = response.data.getLink();
                        saveCall = ApiClient.createApi(ApiService.class)
                                .modifyUserInfo("avatar", response.data.getLink(), null, null, null);
                        saveCall.enqueue(new AvatarSaveCallback(ChangeAvatarActivity.this));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing()) {
                            saveButton.setLoading(false);
                            showErrorDialog(getString(R.string.avatar_failed));
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (uploadDisposable != null) {
            uploadDisposable.dispose();
        }
        if (saveCall != null) {
            saveCall.cancel();
        }
    }
}
