package com.fentedex.news.user;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.network.ApiService;
import com.news.publication.data.UploadResponse;
import com.transsnet.news.more.ngblog.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.account.AccountHelper;
import app.context.AppContext;
import app.dialog.CustomToast;
import app.identity.NewsUtils;
import app.offline.select.AppUtils;
import app.ui.listener2.AvatarUploadCallback;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import net.jalvovia.ApiClient;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * Shows the picked picture and, on save, cuts its centre square (at most AVATAR_SIZE pixels),
 * uploads it as JPEG and stores the uploaded link as the user's avatar. The caller gets RESULT_OK
 * once the new avatar is saved.
 */
public class AvatarCropActivity extends AppCompatActivity implements View.OnClickListener {

    public static final int AVATAR_SIZE = 400;

    public static void start(Activity activity, Uri uri, int requestCode) {
        Intent intent = new Intent(activity, AvatarCropActivity.class);
        intent.setData(uri);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void showUploadError(AvatarCropActivity activity, String message) {
        activity.saveButton.setEnabled(true);
        AppUtils.showToast(message);
    }

    public static void onAvatarSaved(AvatarCropActivity activity, String avatarUrl) {
        AccountInfo account = AccountHelper.getInstance().accountInfo;
        if (account != null) {
            account.avatar = avatarUrl;
        }
        activity.setResult(Activity.RESULT_OK);
        CustomToast.makeText(AppContext.context, activity.getString(R.string.avatar_saved), Toast.LENGTH_SHORT).show();
        activity.finish();
    }

    public ImageView imageView;
    public Button saveButton;
    public Bitmap bitmap;
    public Disposable uploadDisposable;
    public Call<BaseResponse<String>> saveCall;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(0xFF000000);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        saveButton = new Button(this);
        saveButton.setId(R.id.save);
        saveButton.setText(R.string.nick_save);
        saveButton.setOnClickListener(this);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        root.addView(saveButton, lp);
        setContentView(root);

        bitmap = decode(getIntent().getData());
        if (bitmap == null) {
            AppUtils.showToast(getString(R.string.avatar_failed));
            finish();
            return;
        }
        imageView.setImageBitmap(bitmap);
    }

    public final Bitmap decode(Uri uri) {
        if (uri == null) {
            return null;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.save) {
            saveButton.setEnabled(false);
            File file = writeCroppedAvatar();
            if (file == null) {
                showUploadError(this, getString(R.string.avatar_failed));
                return;
            }
            upload(file);
        }
    }

    /**
     * The centre square of the picture, scaled down to AVATAR_SIZE, as a JPEG in the cache folder.
     */
    public final File writeCroppedAvatar() {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                (bitmap.getHeight() - side) / 2, side, side);
        if (side > AVATAR_SIZE) {
            square = Bitmap.createScaledBitmap(square, AVATAR_SIZE, AVATAR_SIZE, true);
        }
        File file = new File(getCacheDir(), "avatar_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            return file;
        } catch (IOException e) {
            return null;
        }
    }

    public final void upload(File file) {
        MultipartBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.getName(),
                        RequestBody.create(MediaType.parse("image/jpeg"), file))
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
                            showUploadError(AvatarCropActivity.this, getString(R.string.avatar_failed));
                            return;
                        }
                        String link = response.data.getLink();
                        saveCall = ApiClient.createApi(ApiService.class)
                                .modifyUserInfo("avatar", link, null, null, null);
                        saveCall.enqueue(new AvatarUploadCallback(AvatarCropActivity.this, link));
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (!isFinishing()) {
                            showUploadError(AvatarCropActivity.this, getString(R.string.avatar_failed));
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
