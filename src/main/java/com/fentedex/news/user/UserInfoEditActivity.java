/*
 * Profile editing screen for the signed-in account. onCreate fills each LineTextViewPanel from the
 * cached AccountInfo, and red points stored in the news prefs flag an empty avatar, nickname or
 * bio until that row is tapped. Nickname, bio, email and phone are edited in
 * ChangeUserInfoActivity under request codes 0x0c to 0x0f, and each result is written into the
 * shared account and its panel. Avatar changes go through ChangeAvatarActivity or the dialog,
 * camera or album and crop path, all returning 0x0b. Birthday and gender are sent straight to the
 * server by updateUserInfo, and their panels change only on a successful reply.
 */
package com.fentedex.news.user;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.fentedex.common.data.AccountInfo;
import com.fentedex.common.data.BaseResponse;
import com.fentedex.news.base.NewsBaseActivity;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.CircleImageView;
import com.transsnet.news.more.ngblog.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import app.context.AppContext;
import app.account.AccountHelper;
import net.jalvovia.ApiClient;
import app.util.CachePrefs;
import app.util.ImageUtil;
import app.util.NetworkMonitor;
import app.dialog.CustomToast;
import app.offline.select.AppUtils;
import app.ui.listener2.UserInfoEditTouchListener;
import app.chat.helper.AppHelper;

public class UserInfoEditActivity extends NewsBaseActivity implements View.OnClickListener, ChangeAvatarDialogFragment.ChangeAvatarListener {
    public CircleImageView avatarView;
    public View avatarRedPoint;
    public LineTextViewPanel nickNameView;
    public LineTextViewPanel bioView;
    public LineTextViewPanel birthdayView;
    public LineTextViewPanel genderView;
    public LineTextViewPanel emailView;
    public LineTextViewPanel phoneView;
    /**
     * Built once in onCreate at 160×168 dp and focusable. onDestroy dismisses it and sets it to
     * null.
     */
    public PopupWindow genderPopup;
    public View genderPopupView;

    /**
     * Passes no extras; everything shown is read from AccountHelper's account.
     */
    public static void start(@NonNull Context context) {
        context.startActivity(new Intent(context, UserInfoEditActivity.class));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info_edit);

        View ivBack = findViewById(R.id.iv_back);
        View avatarBar = findViewById(R.id.avatar_bar);
        avatarView = findViewById(R.id.iv_avatar);
        avatarRedPoint = findViewById(R.id.change_avatar_red_point);
        nickNameView = findViewById(R.id.nick_name);
        bioView = findViewById(R.id.bio);
        // Lets the bio panel show up to three lines.
        bioView.setRightTextMaxLines(3);
        birthdayView = findViewById(R.id.date_birth);
        genderView = findViewById(R.id.gender);
        emailView = findViewById(R.id.email);
        phoneView = findViewById(R.id.phone_number);

        ivBack.setOnClickListener(this);
        avatarBar.setOnClickListener(this);
        nickNameView.setOnClickListener(this);
        bioView.setOnClickListener(this);
        birthdayView.setOnClickListener(this);
        genderView.setOnClickListener(this);
        emailView.setOnClickListener(this);
        phoneView.setOnClickListener(this);

        // The popup is 160 dp wide; the 176 dp offset used when positioning it in onClick is that
        // width plus a 16 dp margin.
        genderPopupView = getLayoutInflater().inflate(R.layout.gender_pop_win, null, false);
        genderPopup = new PopupWindow(genderPopupView, AppUtils.dpToPxInt(this, 160), AppUtils.dpToPxInt(this, 168), true);

        // With no account the whole fill-in is skipped, and the panels keep their layout defaults.
        AccountInfo account = accountInfo;
        if (account != null) {
            if (!TextUtils.isEmpty(account.avatar)) {
                ImageUtil.loadImage(
                        this,
                        account.avatar,
                        avatarView,
                        R.drawable.ic_avatar_default,
                        R.drawable.ic_avatar_default
                );
            } else {
                avatarView.setImageResource(R.drawable.ic_avatar_default);
                // The avatar red point appears only when there is no avatar and the pref still has
                // its default of true. Tapping the avatar row stores false, so the point is never
                // shown again.
                boolean showRedPoint = CachePrefs.getNewsPrefs().getBoolean("SP_KEY_PROFILE_RED_POINT_AVATAR", true);
                avatarRedPoint.setVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            }
            setPanelText(nickNameView, account.nickname, getString(R.string.edit));
            if (TextUtils.isEmpty(account.nickname)) {
                boolean showRedPoint = CachePrefs.getNewsPrefs().getBoolean("SP_KEY_PROFILE_RED_POINT_NIKE_NAME", true);
                nickNameView.setRedPointVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            }
            setPanelText(bioView, account.bio, getString(R.string.edit));
            if (TextUtils.isEmpty(account.bio)) {
                boolean showRedPoint = CachePrefs.getNewsPrefs().getBoolean("SP_KEY_PROFILE_RED_POINT_BIO", true);
                bioView.setRedPointVisibility(showRedPoint ? View.VISIBLE : View.GONE);
            }

            // Example: "19900215" becomes "02/15/1990". A null or unparsable value is caught,
            // birthdayFormat stays empty, and the panel shows the edit hint.
            String birthdayFormat = "";
            String birthday = account.birthday;
            // 服务器返回的是yyyyMMdd格式，需要对其修改成us格式
            try {
                Date date = apiDateFormat.parse(birthday);
                birthdayFormat = displayDateFormat.format(date);
            } catch (Exception e) {
                e.printStackTrace();
            }
            setPanelText(birthdayView, birthdayFormat, getString(R.string.edit));

            String gender = "";
            // A gender code other than 0, 1 or 2 leaves the text empty, so the panel falls back to
            // the edit hint.
            switch (account.gender) {
                case 0:
                    gender = getString(R.string.gender_none);
                    break;
                case 1:
                    gender = getString(R.string.male);
                    break;
                case 2:
                    gender = getString(R.string.female);
                    break;
            }
            setPanelText(genderView, gender, getString(R.string.edit));

            setPanelText(emailView, account.email, getString(R.string.edit));
            // Email is hidden for non-third-party logins when no account is found or the account
            // name is an email address, and shown otherwise. The phone check below follows the
            // same rule with an all-digits name.
            if (!AccountHelper.getInstance().isThirdPartyLogin()
                    && (AccountHelper.getInstance().findAccount() == null
                    || AppHelper.isEmail(AccountHelper.getInstance().findAccount().name))) {
                emailView.setVisibility(View.GONE);
            } else {
                emailView.setVisibility(View.VISIBLE);
            }
            if (!AccountHelper.getInstance().isThirdPartyLogin()
                    && (AccountHelper.getInstance().findAccount() == null
                    || TextUtils.isDigitsOnly(AccountHelper.getInstance().findAccount().name))) {
                phoneView.setVisibility(View.GONE);
            } else {
                phoneView.setVisibility(View.VISIBLE);
            }
            setPanelText(phoneView, account.phone, getString(R.string.edit));
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        // The red-point test must come first. While the point is visible the row opens
        // ChangeAvatarActivity instead of the dialog.
        if (viewId == R.id.avatar_bar && avatarRedPoint.getVisibility() == View.VISIBLE) {
            // The red point (no avatar yet) offers the generated avatars; its result comes back as 0x0b.
            ChangeAvatarActivity.start(this, 0x0b);
            CachePrefs.getNewsPrefs().edit().putBoolean("SP_KEY_PROFILE_RED_POINT_AVATAR", false).apply();
            avatarRedPoint.setVisibility(View.GONE);
        } else if (viewId == R.id.avatar_bar) {
            ChangeAvatarDialogFragment avatarDialog = new ChangeAvatarDialogFragment();
            Bundle bundle = new Bundle();
            bundle.putBoolean("KEY_SHOW_VIEW_PHOTO", true);
            avatarDialog.setArguments(bundle);
            avatarDialog.listener = this;
            avatarDialog.show(getSupportFragmentManager(), null);

            // Opening the dialog also clears the avatar red point for good.
            CachePrefs.getNewsPrefs().edit().putBoolean("SP_KEY_PROFILE_RED_POINT_AVATAR", false).apply();
            avatarRedPoint.setVisibility(View.GONE);
        } else if (viewId == R.id.nick_name) {
            AccountInfo account = accountInfo;
            if (account != null) {
                // Field type 1 is nickname, 2 bio, 3 email and 4 phone, each paired with its
                // request code 0x0c to 0x0f. The edited value comes back in onActivityResult.
                ChangeUserInfoActivity.start(this, 1, account.nickname, 0x0c);

                CachePrefs.getNewsPrefs().edit().putBoolean("SP_KEY_PROFILE_RED_POINT_NIKE_NAME", false).apply();
                nickNameView.setRedPointVisibility(View.GONE);
            }
        } else if (viewId == R.id.bio) {
            AccountInfo account = accountInfo;
            if (account != null) {
                ChangeUserInfoActivity.start(this, 2, account.bio, 0x0d);

                CachePrefs.getNewsPrefs().edit().putBoolean("SP_KEY_PROFILE_RED_POINT_BIO", false).apply();
                bioView.setRedPointVisibility(View.GONE);
            }
        } else if (viewId == R.id.date_birth) {
            // The picker opens on today's date, not on the stored birthday.
            Calendar calendar = Calendar.getInstance();
            int year = calendar.get(Calendar.YEAR);
            int month = calendar.get(Calendar.MONTH);
            int day = calendar.get(Calendar.DAY_OF_MONTH);
            // DatePickerDialog and GregorianCalendar both count months from 0, so month1 passes
            // straight through. Picking 15 Feb 1990 gives month1 = 1, pendingBirthday "02/15/1990"
            // and "19900215" sent to the server.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, (view, year1, month1, day1) -> {
                GregorianCalendar gc = new GregorianCalendar(year1, month1, day1);
                Date date = gc.getTime();
                pendingBirthday = displayDateFormat.format(date);
                updateUserInfo(true, apiDateFormat.format(date));
            }, year, month, day);
            datePickerDialog.show();
        } else if (viewId == R.id.gender) {
            int[] s = new int[2];
            v.getLocationOnScreen(s);
            int x;
            // In RTL the popup starts 16 dp inside the row's left edge. In LTR it is placed at the
            // row's right minus 176 dp, so its 160 dp width ends 16 dp inside the right edge.
            // Example at density 3 with a row at x = 0 and 1080 px wide: 1080 − 528 = 552, so the
            // popup spans 552 to 1032.
            if (TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
                x = s[0] + AppUtils.dpToPxInt(this, 16);
            } else {
                x = s[0] + v.getMeasuredWidth() - AppUtils.dpToPxInt(this, 176);
            }
            // The popup sits 1 dp below the row. If its bottom would pass the screen, it is lifted
            // to end 8 dp above the bottom: with heightPixels 2000 and a 504 px popup, y = 1800 >
            // 1496 becomes 1496 − 24 = 1472.
            int y = s[1] + v.getMeasuredHeight() + AppUtils.dpToPxInt(this, 1);
            int heightPixels = getResources().getDisplayMetrics().heightPixels;
            if (y > heightPixels - genderPopup.getHeight()) {
                y = heightPixels - genderPopup.getHeight() - AppUtils.dpToPxInt(this, 8);
            }
            genderPopup.showAtLocation(v, Gravity.NO_GRAVITY, x, y);

            // The option listeners point back at this onClick, which handles the male, female and
            // prefer_not_say ids below.
            View male = genderPopupView.findViewById(R.id.male);
            male.setOnClickListener(this);
            View female = genderPopupView.findViewById(R.id.female);
            female.setOnClickListener(this);
            View preferNotSay = genderPopupView.findViewById(R.id.prefer_not_say);
            preferNotSay.setOnClickListener(this);
            genderPopupView.setOnTouchListener(new UserInfoEditTouchListener(this));
            genderPopup.setOutsideTouchable(true);
        } else if (viewId == R.id.email) {
            AccountInfo account = accountInfo;
            if (account != null) {
                ChangeUserInfoActivity.start(this, 3, account.email, 0x0e);
            }
        } else if (viewId == R.id.phone_number) {
            AccountInfo account = accountInfo;
            if (account != null) {
                ChangeUserInfoActivity.start(this, 4, account.phone, 0x0f);
            }
        } else if (viewId == R.id.iv_back) {
            finish();
        } else if (viewId == R.id.male) {
            hideGenderPopup();
            // Gender codes match the switch in onCreate: 1 male, 2 female, 0 prefer not to say.
            // Like birthday, the panel updates only after the server accepts the change.
            updateUserInfo(false, "1");
        } else if (viewId == R.id.female) {
            hideGenderPopup();
            updateUserInfo(false, "2");
        } else if (viewId == R.id.prefer_not_say) {
            hideGenderPopup();
            updateUserInfo(false, "0");
        }
    }

    /**
     * Static entry point that lets code holding only the activity reference close the gender
     * popup.
     */
    public static void dismissGenderPopup(UserInfoEditActivity activity) {
        activity.hideGenderPopup();
    }

    /**
     * Dereferences genderPopup, so it expects to be called before onDestroy sets the popup to
     * null.
     */
    public final void hideGenderPopup() {
        if (genderPopup.isShowing()) {
            genderPopup.dismiss();
        }
    }

    /**
     * Both formats are fixed to Locale.US so the digits and field order don't depend on the device
     * locale. apiDateFormat is the server's form and displayDateFormat the panel's.
     */
    public SimpleDateFormat apiDateFormat = new SimpleDateFormat("yyyyMMdd", Locale.US);
    public SimpleDateFormat displayDateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    /**
     * Display-form date chosen in the picker. It is shown only once the server accepts the change.
     */
    public String pendingBirthday;
    /**
     * Captured once when the activity is constructed. If AccountHelper later holds a different
     * object, this field still refers to the old one.
     */
    public AccountInfo accountInfo = AccountHelper.getInstance().accountInfo;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the same 101, 102 and 0x0b flow as the avatar preview screen, but here 0x0b only
        // refreshes the image and sets no result.
        if (requestCode == 101) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    AvatarCropActivity.start(
                            this, uri, 0x0b);
                }
            }
        } else if (requestCode == 102) {
            // Take a photo from the Camera
            if (resultCode == Activity.RESULT_OK) {
                Uri cameraUri = AppUtils.getSavedPhotoUri(this);
                if (cameraUri != null) {
                    AvatarCropActivity.start(this, cameraUri, 0x0b);
                }
            }
        } else if (requestCode == 0x0b) {
            // The avatar has been changed.
            if (resultCode == Activity.RESULT_OK) {
                AccountInfo account = accountInfo;
                if (account != null && !TextUtils.isEmpty(account.avatar)) {
                    ImageUtil.loadImage(
                            this,
                            account.avatar,
                            avatarView,
                            R.drawable.ic_avatar_default,
                            R.drawable.ic_avatar_default
                    );
                } else {
                    avatarView.setImageResource(R.drawable.ic_avatar_default);
                }
            }
        } else if (requestCode == 0x0c) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                // The value returned under "save_value" is stored in the shared account and the
                // panel. A null or empty value brings back the edit hint.
                String value = data.getStringExtra("save_value");
                AccountHelper.getInstance().accountInfo.nickname = value;
                setPanelText(nickNameView, value, getString(R.string.edit));
            }
        } else if (requestCode == 0x0d) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String value = data.getStringExtra("save_value");
                AccountHelper.getInstance().accountInfo.bio = value;
                setPanelText(bioView, value, getString(R.string.edit));
            }
        } else if (requestCode == 0x0e) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String value = data.getStringExtra("save_value");
                AccountHelper.getInstance().accountInfo.email = value;
                setPanelText(emailView, value, getString(R.string.edit));
            }
        } else if (requestCode == 0x0f) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String value = data.getStringExtra("save_value");
                AccountHelper.getInstance().accountInfo.phone = value;
                setPanelText(phoneView, value, getString(R.string.edit));
            }
        }
    }

    /**
     * Shows text when it is non-empty, otherwise emptyHint; every caller passes the R.string.edit
     * text as the hint.
     */
    public final void setPanelText(LineTextViewPanel panel, String text, String emptyHint) {
        if (!TextUtils.isEmpty(text)) {
            panel.setRightText(text);
        } else {
            panel.setRightText(emptyHint);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (genderPopup != null) {
            genderPopup.dismiss();
            genderPopup = null;
        }
    }

    /**
     * isBirthday selects the server field name, "birthday" or "gender", and value must already be
     * in API form ("yyyyMMdd" or a gender digit). With no connection a toast is shown and no
     * request is made.
     */
    public final void updateUserInfo(boolean isBirthday, String value) {
        if (!NetworkMonitor.getInstance().isConnected) {
            CustomToast.showNormalToast(AppContext.context, getString(R.string.no_connectivity), Toast.LENGTH_SHORT).show();
            return;
        }
        ApiService apiService = ApiClient.createApi(ApiService.class);
        apiService.modifyUserInfo(isBirthday ? "birthday" : "gender", value, null, null, null)
                .enqueue(new Callback<BaseResponse<String>>() {
                    @Override
                    public void onResponse(Call<BaseResponse<String>> call, Response<BaseResponse<String>> response) {
                        BaseResponse<String> baseResponse = response.body();
                        if (response.isSuccessful() && baseResponse != null) {
                            // 10000 is the only bizCode treated as success; any other code shows
                            // the server's message instead.
                            if (baseResponse.bizCode == 10000) {
                                AccountInfo account = AccountHelper.getInstance().accountInfo;
                                if (isBirthday) {
                                    // The panel takes the display-form date saved by the picker,
                                    // while the account keeps the API-form value.
                                    if (!TextUtils.isEmpty(pendingBirthday)) {
                                        birthdayView.setRightText(pendingBirthday);
                                    }
                                    if (account != null) {
                                        account.birthday = value;
                                    }
                                } else {
                                    // Maps "1" to male, "2" to female and anything else to none.
                                    // onClick only ever passes "0", "1" or "2", so parseInt below
                                    // always receives a digit string.
                                    genderView.setRightText("1".equals(value) ? R.string.male
                                            : "2".equals(value) ? R.string.female : R.string.gender_none);
                                    if (account != null) {
                                        account.gender = Integer.parseInt(value);
                                    }
                                }
                                CustomToast.makeText(AppContext.context, getString(R.string.saved), Toast.LENGTH_SHORT).show();
                            } else {
                                CustomToast.showNormalToast(AppContext.context, baseResponse.message, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            // An HTTP error status or an empty body shows the generic error toast.
                            CustomToast.showNormalToast(AppContext.context, getString(R.string.error), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseResponse<String>> call, Throwable t) {
                        CustomToast.showNormalToast(AppContext.context, getString(R.string.error), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public void onViewPhoto() {
        AccountInfo account = accountInfo;
        if (account != null) {
            // Opened with isMe true through startActivity, so no result code comes back to this
            // screen from the preview.
            UserAvatarPreviewActivity.start(this, true, account.avatar);
        }
    }

    @Override
    public void onTakePhoto() {
        if (AppUtils.hasPermission(this, Manifest.permission.CAMERA) && AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppUtils.startCameraCapture(this);
        } else {
            // Here code 1 means camera and 2 means album. The same numbers mean other actions in
            // UserAvatarPreviewActivity, and each activity reads only its own results.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    @Override
    public void onChooseAlbum() {
        if (AppUtils.hasPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AppUtils.openImagePicker(this);
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // As in the album branch, the action runs only when results arrived and every
            // permission was granted.
            boolean result = grantResults.length > 0;
            for (int grant : grantResults) {
                result = (grant == PackageManager.PERMISSION_GRANTED);
                if (!result) {
                    break;
                }
            }

            if (result) {
                AppUtils.startCameraCapture(this);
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
                AppUtils.openImagePicker(this);
            }
        }
    }
}
