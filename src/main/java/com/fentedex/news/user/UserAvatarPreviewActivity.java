/*
 * Shows a user's avatar full-screen in a zoomable PhotoView, lets the viewer save it to external
 * storage, and lets the signed-in user replace it. start packs isMe and the image URL into the
 * intent, and onCreate reads them back. A replacement goes from the change_photo button to
 * ChangeAvatarDialogFragment, then to onTakePhoto or onChooseAlbum (both permission gated), then
 * to onActivityResult with 101 or 102. From there AvatarCropActivity is started with 0x0b, and its
 * success reloads the picture from AccountHelper's account and marks this activity's result as
 * RESULT_OK. Denied-then-granted permissions resume the pending action in
 * onRequestPermissionsResult.
 */
package com.fentedex.news.user;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;

import com.fentedex.common.data.AccountInfo;
import com.github.chrisbanes.photoview.PhotoView;
import com.transsnet.news.more.ngblog.R;

import app.account.AccountHelper;
import app.country.CountryManager;
import app.country.LocaleManager;
import app.util.ImageUtil;
import app.offline.select.AppUtils;
import app.media.download.PicDownloader;
import app.ui.listener2.ImageSavedTask;

public class UserAvatarPreviewActivity extends AppCompatActivity implements View.OnClickListener, ChangeAvatarDialogFragment.ChangeAvatarListener {

    /**
     * The extra keys must match the ones onCreate reads. A null or empty imgUrl is allowed and
     * shows the default drawable.
     */
    public static void start(Context context, boolean isMe, String imgUrl) {
        Intent intent = new Intent(context, UserAvatarPreviewActivity.class);
        intent.putExtra("KEY_IS_ME", isMe);
        intent.putExtra("KEY_IMG_URL", imgUrl);
        context.startActivity(intent);
    }

    /**
     * Defaults to false when the extra is missing, which keeps the change-photo button hidden.
     */
    public boolean isMe;

    public String imgUrl;

    public PhotoView photoView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applied before setContentView, so the layout inflated next uses the saved language.
        LocaleManager.getInstance().applyLanguage(this, CountryManager.getSavedLanguage());
        setContentView(R.layout.activity_user_avatar_preview);

        isMe = getIntent().getBooleanExtra("KEY_IS_ME", false);
        imgUrl = getIntent().getStringExtra("KEY_IMG_URL");
        AppCompatImageView ivBack = findViewById(R.id.iv_back);
        AppCompatImageView ivDownload = findViewById(R.id.iv_download);
        photoView = findViewById(R.id.photo_view);
        View changePhotoView = findViewById(R.id.change_photo);

        // The change flow can only be reached when isMe is true, because its single entry point is
        // this view.
        changePhotoView.setVisibility(isMe ? View.VISIBLE : View.GONE);

        ivBack.setOnClickListener(this);
        ivDownload.setOnClickListener(this);
        changePhotoView.setOnClickListener(this);

        // The same default drawable serves as the placeholder and the error image, and it is set
        // directly when there is no URL.
        if (!TextUtils.isEmpty(imgUrl)) {
            ImageUtil.loadImage(
                    this, imgUrl, photoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default
            );
        } else {
            photoView.setImageResource(R.drawable.ic_follow_default);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_download) {
            // Without write permission, the request goes out under code 1 and
            // onRequestPermissionsResult calls downloadAvatar once every permission is granted.
            if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                downloadAvatar();
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        } else if (id == R.id.iv_back) {
            finish();
        } else if (id == R.id.change_photo) {
            ChangeAvatarDialogFragment avatarDialog = new ChangeAvatarDialogFragment();
            Bundle bundle = new Bundle();
            // Passes KEY_SHOW_VIEW_PHOTO as false; onViewPhoto is empty here to match. The
            // listener must be assigned before show so the dialog's choices reach onTakePhoto and
            // onChooseAlbum.
            bundle.putBoolean("KEY_SHOW_VIEW_PHOTO", false);
            avatarDialog.setArguments(bundle);
            avatarDialog.listener = this;
            avatarDialog.show(getSupportFragmentManager(), null);
        }
    }

    /**
     * Does nothing for an empty URL. Otherwise the file is saved into a "More" folder under the
     * external storage root.
     */
    public final void downloadAvatar() {
        if (TextUtils.isEmpty(imgUrl)) {
            return;
        }
        PicDownloader.downloadAndSave(this, imgUrl, Environment.getExternalStorageDirectory().getPath() + "/More/", new PicDownloader.DownloadCallback() {
            @Override
            public void onSuccess(String filePath) {
                // runOnUiThread puts ImageSavedTask on the UI thread whichever thread delivers the
                // callback.
                runOnUiThread(ImageSavedTask.INSTANCE);
            }

            @Override
            public void onFailure(String imagePath, String error) {

            }
        }, false);
    }

    @Override
    public void onViewPhoto() {}

    @Override
    public void onTakePhoto() {
        // Both camera and storage permissions are required; if either is missing, both are
        // requested together under code 2.
        if (AppUtils.hasPermission(this, Manifest.permission.CAMERA) && AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppUtils.startCameraCapture(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    @Override
    public void onChooseAlbum() {
        if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppUtils.openImagePicker(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 3);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 expects the picked image's Uri in data. Cropping is started with 0x0b, so its
        // outcome lands in the last branch below.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    AvatarCropActivity.start(this, uri, 0x0b);
                }
            }
        } else if (requestCode == 102) {
            // Take a photo from the Camera
            if (resultCode == Activity.RESULT_OK) {
                // The camera result is read through AppUtils.getSavedPhotoUri, not from the
                // returned intent, so data may be null here.
                Uri cameraUri = AppUtils.getSavedPhotoUri(this);
                if (cameraUri != null) {
                    AvatarCropActivity.start(this, cameraUri, 0x0b);
                }
            }
        } else if (requestCode == 0x0b) {
            // The avatar has been changed.
            if (resultCode == Activity.RESULT_OK) {
                // The new avatar URL comes from the shared account, not from the crop result. This
                // line dereferences the account directly, so it expects a signed-in account.
                AccountInfo account = AccountHelper.getInstance().accountInfo;
                imgUrl = account.avatar;
                if (!TextUtils.isEmpty(imgUrl)) {
                    ImageUtil.loadImage(
                            this, imgUrl, photoView, R.drawable.ic_follow_default, R.drawable.ic_follow_default
                    );
                } else {
                    photoView.setImageResource(R.drawable.ic_follow_default);
                }
                // The activity is not finished here; RESULT_OK reaches the opener whenever the
                // user leaves, telling it the avatar changed.
                setResult(Activity.RESULT_OK);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // These permission codes (1 download, 2 camera, 3 album) are separate from the activity
        // result codes above. The loop stops at the first denial, so the action runs only when
        // results arrived and none was denied.
        if (requestCode == 1) {
            boolean result = grantResults.length > 0;
            for (int grant : grantResults) {
                result = (grant == PackageManager.PERMISSION_GRANTED);
                if (!result) {
                    break;
                }
            }

            if (result) {
                downloadAvatar();
            }
        } else if (requestCode == 2) {
            boolean result = grantResults.length > 0;
            for (int grant : grantResults) {
                result = (grant == PackageManager.PERMISSION_GRANTED);
                if (!result) {
                    break;
                }
            }

            if (result) {
                // Runs only after both the camera and storage permissions requested together under
                // code 2 are granted.
                AppUtils.startCameraCapture(this);
            }
        } else if (requestCode == 3) {
            boolean result = grantResults.length > 0;
            for (int grant : grantResults) {
                result = (grant == PackageManager.PERMISSION_GRANTED);
                if (!result) {
                    break;
                }
            }

            if (result) {
                AppUtils.openImagePicker(this);
            }
        }
    }
}
