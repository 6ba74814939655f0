/*
 * Provides the shared compose screen that subclasses specialise by supplying a layout, a post type
 * and optional media. When a subclass calls setContentView, the common views are bound and the
 * mention field and tribe tip are set up; after that setupContent runs and a topic and tribe
 * passed in the launching intent are applied. Option taps open picker screens with request codes
 * 100 to 500, and onActivityResult feeds each result back into the mention field, the privacy
 * option, the tribe or the location. Tapping post checks login and mention and hashtag limits,
 * builds a Post, reports an analytics event, hands the post to PostService and closes the screen.
 */
package com.news.publication.ui;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.math.MathUtils;
import androidx.core.widget.PopupWindowCompat;
import androidx.fragment.app.FragmentManager;

import app.account.AccountHelper;
import com.fentedex.common.activity.NicknameActivity;
import com.fentedex.common.base.BaseAccountAuthenticatorActivity;
import app.config.AppConfig;
import app.country.CountryManager;
import com.fentedex.common.data.Location;
import com.fentedex.common.data.Post;
import net.jalvovia.ApiClient;
import app.report.Report;
import app.dialog.CustomToast;
import app.identity.NewsUtils;
import app.util.CachePrefs;
import app.util2.ErrorMessageBuilder;
import com.fentedex.common.widget.CommonDialogFragment;
import com.google.android.libraries.places.api.Places;
import com.google.gson.Gson;
import com.transsnet.news.more.ngblog.R;
import com.news.publication.data.CommonConfigRequest;
import com.news.publication.data.Topic;
import com.news.publication.data.TribesBean;
import com.news.publication.data.UserSearch;
import com.news.publication.listener.CommonConfigObserver;
import com.news.publication.listener.TipClickListener;
import app.res.drawable.mention.MentionItem;
import app.res.drawable.mention.MentionType;
import com.news.publication.net.ApiService;
import com.news.publication.service.PostService;
import app.util2.TimeUtils;
import com.news.publication.widget.MentionEditText;
import com.news.publication.widget.PostOptionLayout;
import com.news.publication.widget.PostSmoothInputLayout;
import app.permission.Permission;
import app.permission.RxPermissions;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import app.chat.helper.AppHelper;
import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import app.permission.RequestTransformer;

/**
 * Subclasses must implement getPostType and setupContent, and can override the media getters; the
 * activity also listens for its own clicks, for mention-trigger input and for text changes.
 */
public abstract class BasePostActivity extends BaseAccountAuthenticatorActivity implements View.OnClickListener, MentionEditText.MentionInputListener, TextWatcher {

    /**
     * Raw list that onClick searches for the current user id; when it holds that id the hashtag
     * cap becomes 50 instead of the configured maximum, and a null list counts as not containing
     * it.
     */
    public static List hashtagWhiteList;

    public Button postButton;
    public PostOptionLayout topicOption;
    public PostOptionLayout privateOption;
    public View mentionOption;
    public PostOptionLayout locationOption;

    public MentionEditText contentEditText;
    public TextView inputCount;
    /**
     * Last place picked through request 500; it is copied into the Post only when it is non-null.
     */
    public Location location;
    /**
     * Tribe chosen through request 300 or passed in as param_tribe; when non-null, its id is sent
     * as the post's tribeId.
     */
    public TribesBean tribe;

    @Nullable
    public ConstraintLayout tribeLayout;
    @Nullable
    public ImageView tribeIcon;
    @Nullable
    public TextView tribeName;
    /**
     * Bound only when the tribe stub is inflated, which happens on non-Arabic locales; it is
     * hidden once a tribe is chosen.
     */
    public TextView tribeDesc;
    /**
     * One-time tribe tip shown in setContentView; any text change, activity result or destroy
     * dismisses it and sets the field back to null.
     */
    public PopupWindow tipPopup;

    /**
     * Static bridges that the anonymous permission observer and dialog listeners use to reach the
     * instance's GPS check and permission request.
     */
    public static boolean isLocationEnabled(BasePostActivity basePostActivity) {
        return basePostActivity.isGpsEnabled();
    }

    public static void retryLocationPermission(BasePostActivity basePostActivity) {
        basePostActivity.requestLocationPermission();
    }

    /**
     * True only when the field has at least one character; whitespace-only text counts as input.
     */
    public boolean hasInputText() {
        Editable text = contentEditText.getText();
        if (text != null) {
            return !TextUtils.isEmpty(text.toString());
        }
        return false;
    }

    public void dismissTipPopup() {
        if (tipPopup != null) {
            tipPopup.dismiss();
            tipPopup = null;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Runs on every edit: it refreshes the post button, shows a counter near the limit, cuts the
     * text to 3000 characters and hides the tribe tip.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
        if (contentEditText != null && s != null) {
            int length = s.toString().length();
            // The counter is blank up to 2990 characters; from 2991 it shows the count in red plus
            // "/3000", so at 2995 it reads "2995/3000".
            if (length > 2990) {
                ErrorMessageBuilder spannableBuilder = new ErrorMessageBuilder();
                String count = String.valueOf(length);
                if (!TextUtils.isEmpty(count)) {
                    int start = spannableBuilder.length();
                    spannableBuilder.appendText(count);
                    spannableBuilder.setSpan(new ForegroundColorSpan(Color.RED), start, spannableBuilder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
                spannableBuilder.appendText("/3000");
                inputCount.setText(spannableBuilder);
            } else {
                inputCount.setText("");
            }
            // Truncating with setText makes this callback run again with exactly 3000 characters,
            // so the counter then shows "3000/3000" and no further cut happens. Pasting 3005
            // characters therefore briefly sets "3005/3000" and ends with the cursor at the end of
            // the 3000-character text.
            if (s.toString().length() > 3000) {
                contentEditText.setText(s.toString().substring(0, 3000));
                contentEditText.setSelection(3000);
            }
            dismissTipPopup();
        }
    }

    /**
     * Hook that setContentView calls after the shared views are bound and before the intent's
     * topic and tribe are applied.
     */
    public abstract void setupContent();

    /**
     * Called by the field when a trigger character is typed: "#" opens the hashtag picker (request
     * 200) and "@" opens the user picker (request 400); other tags are ignored.
     */
    @Override
    public void onMentionInput(String tag) {
        if ("#".equals(tag)) {
            SelectHashtagActivity.start(this, 200);
        } else if ("@".equals(tag)) {
            SelectUserActivity.start(this, 400);
        }
    }

    /**
     * Registers the mention with the field and inserts its header, text and a trailing space at
     * the cursor. The pattern stored on the item needs that trailing space, so text typed straight
     * after the mention would no longer match it.
     */
    public void insertMention(MentionType mentionItem) {
        MentionEditText editText = contentEditText;
        String tagHeader = mentionItem.getTagHeader();
        String text = mentionItem.getText();
        // The mention text is regex-escaped so characters such as "." or "+" in a topic or user
        // name match literally.
        mentionItem.pattern = Pattern.compile(tagHeader + "(" + MentionEditText.escapeRegex(text) + ") ");
        editText.mentionTypes.add(mentionItem);
        Editable editable = editText.getText();
        if (editable != null) {
            StringBuilder builder = new StringBuilder().append(tagHeader).append(text).append(" ");
            int selectionEnd = editText.getSelectionEnd();
            int selectionStart = editText.getSelectionStart();
            // With a bare cursor after some text, a header the user already typed just before it
            // is absorbed: in "hi #" with the cursor at 4, the character at 3 is "#", so range 3
            // to 4 becomes "#news " and the result is "hi #news " rather than "hi ##news ".
            if (selectionStart == selectionEnd && selectionStart > 0 && editable.length() > 0) {
                int previous = selectionStart - 1;
                // A tag header typed just before the cursor is replaced by the full mention
                if (String.valueOf(editable.charAt(MathUtils.clamp(previous, 0, editable.length() - 1))).equals(tagHeader)) {
                    editable.replace(previous, selectionEnd, builder);
                } else {
                    editable.replace(selectionStart, selectionEnd, builder);
                }
            } else {
                // With a selected range, or the cursor at the very start, the selection is
                // replaced by the mention as it is.
                editable.replace(selectionStart, selectionEnd, builder);
            }
        }
    }

    /**
     * Reports only whether the GPS provider is on; network-based location is not considered, and a
     * missing LocationManager counts as off.
     */
    public final boolean isGpsEnabled() {
        LocationManager locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null) {
            return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        }
        return false;
    }

    /**
     * The post button depends only on the field having text; location, tribe or media alone never
     * enable it.
     */
    public void updateSubmitButton() {
        boolean hasText = hasInputText();
        if (postButton != null) {
            postButton.setEnabled(
                    hasText
            );
        }
    }

    /**
     * Asks for fine location, then branches: if granted and GPS is on, it opens the place picker
     * (request 500); if granted and GPS is off, it offers the system location settings; if a
     * rationale should be shown, it explains and offers to ask again; otherwise it offers the
     * app's details screen.
     */
    public final void requestLocationPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION};
        // The LOCK item is turned by RequestTransformer into Permission results; each result goes
        // to onNext, and errors and completion are ignored.
        Observable.just(RxPermissions.LOCK).compose(new RequestTransformer(rxPermissions, permissions)).subscribe(
                new Observer<Permission>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                    }

                    @Override
                    public void onNext(Permission permission) {
                        if (permission.granted) {
                            if (isLocationEnabled(BasePostActivity.this)) {
                                SelectLocationActivity.start(BasePostActivity.this, 500);
                            } else {
                                String msg = getString(R.string.post_gps_open);
                                String cancel = getString(R.string.post_cancel);
                                // Each dialog below gets its texts and listeners through an
                                // argument Bundle; the title is null in all three, and tapping
                                // outside cancels.
                                CommonDialogFragment.Builder.OnClickListener mOnCancelClickListener = new CommonDialogFragment.Builder.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog) {
                                        dialog.dismiss();
                                    }
                                };
                                String ok = getString(R.string.post_setting);
                                CommonDialogFragment.Builder.OnClickListener mOnOkClickListener = new CommonDialogFragment.Builder.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog) {
                                        dialog.dismiss();
                                        Intent launchIntent = new Intent(
                                                Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                        // Code 5000 brings onActivityResult back here: if GPS is
                                        // on by then, the permission flow starts again and goes on
                                        // to the place picker.
                                        startActivityForResult(launchIntent, 5000);
                                    }
                                };
                                FragmentManager supportFragmentManager = getSupportFragmentManager();
                                CommonDialogFragment fragment = new CommonDialogFragment();
                                Bundle bundle = new Bundle();
                                bundle.putString("STRING_TITLE", null);
                                bundle.putString("STRING_MSG", msg);
                                bundle.putString("STRING_OK", ok);
                                bundle.putParcelable("ONOKCLICKLISTENER", mOnOkClickListener);
                                bundle.putString("STRING_CANCEL", cancel);
                                bundle.putParcelable("ONCANCELCLICKLISTENER", mOnCancelClickListener);
                                bundle.putBoolean("canceledOnTouchOutside", true);
                                bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
                                bundle.putParcelable("ONDISMISSLISTENER", null);
                                fragment.setArguments(bundle);
                                // commitAllowingStateLoss lets the dialog be added even after the
                                // activity state has been saved, where a plain commit would throw.
                                supportFragmentManager.beginTransaction().add(fragment, "change_language").commitAllowingStateLoss();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // The user denied once without choosing never to be asked again, so
                            // Allow simply repeats the permission request.
                            String msg = getString(R.string.post_gps_allow);
                            String cancel = getString(R.string.post_deny);
                            CommonDialogFragment.Builder.OnClickListener mOnCancelClickListener = new CommonDialogFragment.Builder.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            };
                            String ok = getString(R.string.post_allow);
                            CommonDialogFragment.Builder.OnClickListener mOnOkClickListener = new CommonDialogFragment.Builder.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog) {
                                    retryLocationPermission(BasePostActivity.this);
                                    dialog.dismiss();
                                }
                            };
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            CommonDialogFragment fragment = new CommonDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("STRING_TITLE", null);
                            bundle.putString("STRING_MSG", msg);
                            bundle.putString("STRING_OK", ok);
                            bundle.putParcelable("ONOKCLICKLISTENER", mOnOkClickListener);
                            bundle.putString("STRING_CANCEL", cancel);
                            bundle.putParcelable("ONCANCELCLICKLISTENER", mOnCancelClickListener);
                            bundle.putBoolean("canceledOnTouchOutside", true);
                            bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
                            bundle.putParcelable("ONDISMISSLISTENER", null);
                            fragment.setArguments(bundle);
                            supportFragmentManager.beginTransaction().add(fragment, "change_language").commitAllowingStateLoss();
                        } else {
                            /* Go to app's info screen */
                            String msg = getString(R.string.post_gps_app_info);
                            // This branch covers a refusal for which Android gives no rationale,
                            // commonly a permanent denial, so only the app's settings page can
                            // change it.
                            String cancel = getString(R.string.post_cancel);
                            CommonDialogFragment.Builder.OnClickListener mOnCancelClickListener = new CommonDialogFragment.Builder.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog) {
                                    dialog.dismiss();
                                }
                            };
                            String ok = getString(R.string.post_goto_app);
                            CommonDialogFragment.Builder.OnClickListener mOnOkClickListener = new CommonDialogFragment.Builder.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog) {
                                    openAppSettings(BasePostActivity.this);
                                    dialog.dismiss();
                                }
                            };
                            FragmentManager supportFragmentManager = getSupportFragmentManager();
                            CommonDialogFragment fragment = new CommonDialogFragment();
                            Bundle bundle = new Bundle();
                            bundle.putString("STRING_TITLE", null);
                            bundle.putString("STRING_MSG", msg);
                            bundle.putString("STRING_OK", ok);
                            bundle.putParcelable("ONOKCLICKLISTENER", mOnOkClickListener);
                            bundle.putString("STRING_CANCEL", cancel);
                            bundle.putParcelable("ONCANCELCLICKLISTENER", mOnCancelClickListener);
                            bundle.putBoolean("canceledOnTouchOutside", true);
                            bundle.putParcelable("CANCELEDONTOUCHOUTSIDE_LISTENER", null);
                            bundle.putParcelable("ONDISMISSLISTENER", null);
                            fragment.setArguments(bundle);
                            supportFragmentManager.beginTransaction().add(fragment, "change_language").commitAllowingStateLoss();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                }
        );
    }

    /**
     * Sends picker results back into the form by request code, then reopens the keyboard on the
     * content field. An early return happens only when coming back from location settings with GPS
     * now on.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        dismissTipPopup();
        // When GPS is still off after 5000, control falls through to the result-code check below
        // and then to the keyboard code.
        if (requestCode == 5000 && isGpsEnabled()) {
            requestLocationPermission();
            return;
        } else if (resultCode == RESULT_OK && data != null) {
            // 100 is the privacy picker: a missing extra counts as 1, 0 and 1 are applied, and any
            // other value leaves the option unchanged.
            if (requestCode == 100) {
                //哪些人可以看到
                int result = data.getIntExtra("RESULT", 1);
                if (1 == result) {
                    privateOption.setPrivacy(1);
                } else {
                    if (result == 0) {
                        privateOption.setPrivacy(0);
                    }
                }
            } else if (requestCode == 200) {
                // 200 and 400 both return a MentionType subtype that goes through insertMention;
                // the button is refreshed because the field has changed.
                Topic topic = data.getParcelableExtra("RESULT");
                insertMention(topic);
                updateSubmitButton();
            } else if (requestCode == 300) {
                // A null tribe in the result still clears the field, while the label keeps its
                // previous text.
                TribesBean tribe = (TribesBean) data.getParcelableExtra("RESULT");
                this.tribe = tribe;
                if (this.tribeName != null && tribe != null) {
                    this.tribeName.setText(tribe.getName());
                    tribeDesc.setVisibility(View.GONE);
                }
            } else if (requestCode == 400) {
                UserSearch userSearch = data.getParcelableExtra("RESULT");
                insertMention(userSearch);
                updateSubmitButton();
            } else if (requestCode == 500) {
                // A null place resets the option label to the default location string.
                Location location = data.getParcelableExtra("RESULT");
                this.location = location;
                if (locationOption != null) {
                    if (location != null) {
                        locationOption.setDesc(location.name);
                    } else {
                        locationOption.setDesc(getString(R.string.post_location));
                    }
                }
                updateSubmitButton();
            }
        }
        // Runs for every outcome that does not return early, including cancelled pickers, so focus
        // and the keyboard return to the text.
        AppHelper.toggleSoftInput(contentEditText);
        contentEditText.requestFocus();
    }

    /**
     * Must return one of the codes onClick knows: "2" images, "3" videos, "4" link, "5" PreSource;
     * any other value sends only text and the shared fields.
     */
    @NonNull
    public abstract String getPostType();

    /**
     * Default media getters return null; a subclass overrides the one that matches its post type,
     * since onClick reads only that getter for the type.
     */
    @Nullable
    public String getBackgroundPicPath() {
        return null;
    }

    @Nullable
    public List<String> getImagePaths() {
        return null;
    }

    @Nullable
    public List<String> getVideosPath() {
        return null;
    }

    @Nullable
    public String getLinkUrl() {
        return null;
    }


    public Post.PreSource getPreSource() {
        return null;
    }

    /**
     * Routes taps from the back icon, post button, option rows and tribe row to their actions; any
     * other view id is ignored.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        // finish() does not stop execution, so the exit event for post_page is still reported
        // after the close is requested.
        if (id == R.id.iv_back) {
            AppHelper.hideSoftInput(contentEditText);
            finish();
            Report.Builder build = new Report.Builder();
            build.action = "button_click";
            build.refer = "post_page";
            NewsUtils.reportNewsEvent(build.build());
        } else if (id == R.id.btn_post) {
            AppHelper.hideSoftInput(contentEditText);
            // A repeated tap within TimeUtils' rapid-click window is dropped, which keeps one tap
            // from queuing two posts.
            if (!TimeUtils.isRapidClick()) {
                CachePrefs.getNewsPrefs().edit().putBoolean("show_post_guide", false).apply();
                // The post is built only inside the login callback; if it returns no account,
                // nothing is sent and the screen stays open.
                AccountHelper.getInstance().requireLogin(this, (account, authenticated) -> {
                    if (account != null) {
                        // Without a nickname the user is sent to set one and this tap sends
                        // nothing; posting needs another tap afterwards.
                        if (TextUtils.isEmpty(AccountHelper.getInstance().nickName)) {
                            Intent intent = new Intent(BasePostActivity.this, NicknameActivity.class);
                            startActivity(intent);
                        }else {
                            // Collects single-letter flags for analytics in a fixed order: m
                            // (mentions), h (hashtags), b (background), t (tribe); one mention,
                            // two hashtags and a tribe give "mht".
                            StringBuffer actionParamBuffer = new StringBuffer();
                            Post post = new Post();
                            if (location != null) {
                                post.location = location;
                            }
                            String type = getPostType();
                            // Mentions and hashtags come from the same list and are told apart by
                            // header, so "@a #b #c" gives mentionCount 1 and hashtagCount 2.
                            List<Post.Hashtag> hashtags = post.hashtags = getHashtags(contentEditText);
                            int mentionCount = 0;
                            for (Post.Hashtag hashtag : hashtags) {
                                if ("@".equals(hashtag.header))
                                    mentionCount++;
                            }
                            int hashtagCount = 0;
                            for (Post.Hashtag hashtag : hashtags) {
                                if ("#".equals(hashtag.header))
                                    hashtagCount++;
                            }
                            // Limits are checked before anything else is filled in; going over
                            // shows a toast and returns, so the text stays for editing.
                            if (mentionCount > AppConfig.maxMentionCount) {
                                CustomToast.showNormalToast(BasePostActivity.this, getString(R.string.post_mention_num, String.valueOf(AppConfig.maxMentionCount)), Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Users found in the whitelist may use up to 50 hashtags; everyone
                            // else is limited to AppConfig.maxHashtagCount, so with a limit of 10,
                            // an eleventh hashtag blocks the post.
                            boolean found = hashtagWhiteList != null ? hashtagWhiteList.contains(AccountHelper.getInstance().userId) : false;
                            if (found) {
                                if (hashtagCount > 50) {
                                    CustomToast.showNormalToast(BasePostActivity.this, getString(R.string.post_most_ten_topics, "50"), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            } else {
                                if (hashtagCount > AppConfig.maxHashtagCount) {
                                    CustomToast.showNormalToast(BasePostActivity.this, getString(R.string.post_most_ten_topics, String.valueOf(AppConfig.maxHashtagCount)), Toast.LENGTH_LONG).show();
                                    return;
                                }
                            }
                            if (mentionCount > 0)
                                actionParamBuffer.append("m");
                            if (hashtagCount > 0)
                                actionParamBuffer.append("h");
                            post.type = type;
                            Editable text = contentEditText.getText();

                            post.text = text != null ? text.toString() : null;
                            post.backgroudPic = getBackgroundPicPath();
                            if (!TextUtils.isEmpty(post.backgroudPic))
                                actionParamBuffer.append("b");
                            if (tribe != null) {
                                post.tribeId = tribe.getId();
                                actionParamBuffer.append("t");
                            }
                            // Only the getter for the chosen type is read, so media returned by
                            // the others is never attached.
                            if (type.equals("5")) {
                                Post.PreSource preSource = getPreSource();
                                post.preSource = preSource;
                            }
                            if (type.equals("2")) {
                                List<String> imagePaths = getImagePaths();
                                post.imagePaths = imagePaths;
                            }
                            if (type.equals("3")) {
                                List<String> videosPath = getVideosPath();
                                post.videosPath = videosPath;
                            }
                            if (type.equals("4")) {
                                String link = getLinkUrl();
                                post.link = link;
                            }
                            // Privacy comes from the option row as it is at send time, which
                            // result 100 may have changed.
                            post.viewPolicy = privateOption.getPrivacy();

                            Report.Builder build = new Report.Builder();
                            build.action = "button_click";
                            build.refer = "post_send";
                            build.actionParam = actionParamBuffer.toString();
                            NewsUtils.reportNewsEvent(build.build());
                            // Uploading is handed to PostService with the Post as an extra, so the
                            // activity can close at once without waiting for the upload.
                            Intent intent = new Intent(BasePostActivity.this, PostService.class);
                            intent.putExtra("post", post);
                            BasePostActivity.this.startService(intent);

                            BasePostActivity.this.finish();
                        }
                    }
                });
            }
        } else if (id == R.id.option_topic) {
            SelectHashtagActivity.start(BasePostActivity.this, 200);
        } else if (id == R.id.option_private) {
            SelectAuthorityActivity.start(BasePostActivity.this, 100);
        } else if (id == R.id.option_mention) {
            SelectUserActivity.start(BasePostActivity.this, 400);
        } else if (id == R.id.option_location) {
            requestLocationPermission();
        } else if (id == R.id.selectTribe) {
            SelectTribeActivity.start(BasePostActivity.this, 300);
        }

    }

    /**
     * Turns each mention the field tracks into a Post.Hashtag, keeping id, matched and inner text,
     * header, start offset, length, bizType and follow type. The list keeps the field's order and
     * is empty when there are no mentions.
     */
    public static List<Post.Hashtag> getHashtags(MentionEditText mentionEditText) {
        List<MentionItem> hashtagModels = mentionEditText.getAllMentionList();
        List<Post.Hashtag> hashtagList = new ArrayList<>();
        for (MentionItem mentionItem : hashtagModels) {
            Post.Hashtag hashtag = new Post.Hashtag();
            hashtag.id = mentionItem.id;
            hashtag.hashtag = mentionItem.matchText;
            hashtag.header = mentionItem.tagHeader;
            hashtag.name = mentionItem.innerText;
            hashtag.start = mentionItem.start;
            hashtag.length = mentionItem.length;
            hashtag.bizType = mentionItem.bizType;
            hashtag.type = mentionItem.followType;
            hashtagList.add(hashtag);
        }
        return hashtagList;
    }

    /**
     * Requests the hashtag whitelist config for the current country on IO schedulers, and sets up
     * the Places SDK once per process.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<CommonConfigRequest> configRequests = new ArrayList<>();
        // The request is sent as a JSON array of one CommonConfigRequest asking for the
        // post_hashtag_white_list key.
        configRequests.add(new CommonConfigRequest("post_hashtag_white_list", "common", "application", CountryManager.getCountryId()));
        String buffer = new Gson().toJson(configRequests);
        ApiClient.createApi(ApiService.class)
                .getCommonConfigObsevable(buffer)
                .compose(NewsUtils::applyIoSchedulers)
                .subscribe(new CommonConfigObserver());

        // The Places SDK may be set up only once, so the isInitialized check lets a second compose
        // screen skip it.
        if (!Places.isInitialized()) {
            Places.initialize(this, "YOUR_PLACES_API_KEY");
        }

    }

    @Override
    public void onDestroy() {
        dismissTipPopup();
        super.onDestroy();
    }

    /**
     * Subclasses get the shared bindings by calling setContentView; each lookup is null-checked
     * because layouts need not contain every view. Because the order at the end matters,
     * setupContent runs only after these views are bound.
     */
    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        AppCompatImageView backImageView = (AppCompatImageView) findViewById(R.id.iv_back);
        postButton = (Button) findViewById(R.id.btn_post);
        topicOption = (PostOptionLayout) findViewById(R.id.option_topic);
        privateOption = (PostOptionLayout) findViewById(R.id.option_private);
        mentionOption = findViewById(R.id.option_mention);
        locationOption = (PostOptionLayout) findViewById(R.id.option_location);
        if (backImageView != null) {
            backImageView.setOnClickListener(this);
        }
        if (postButton != null) {
            postButton.setOnClickListener(this);
        }
        if (topicOption != null) {
            topicOption.setOnClickListener(this);
        }
        if (privateOption != null) {
            privateOption.setOnClickListener(this);
        }
        if (mentionOption != null) {
            mentionOption.setOnClickListener(this);
        }
        if (locationOption != null) {
            locationOption.setOnClickListener(this);
        }

        // The field receives this activity as mention listener and text watcher; smoothInput then
        // gets it as its input view, focuses it and opens the keyboard.
        contentEditText = (MentionEditText) findViewById(R.id.et_content);
        if (contentEditText != null) {
            contentEditText.setOnMentionInputListener(this);
            contentEditText.addTextChangedListener(this);
        }
        inputCount = (TextView) findViewById(R.id.input_count);
        PostSmoothInputLayout postSmoothInputLayout = (PostSmoothInputLayout) findViewById(R.id.smoothInput);
        if (postSmoothInputLayout != null) {
            postSmoothInputLayout.setInputView(contentEditText);
            if (postSmoothInputLayout.inputView != null) {
                postSmoothInputLayout.inputView.requestFocus();
                AppHelper.toggleSoftInput(postSmoothInputLayout.inputView);
            }
        }
        // The tribe row exists only on non-Arabic locales; otherwise tribeLayout, tribeIcon,
        // tribeName and tribeDesc stay null, and the tribe code checks tribeName before using
        // tribeDesc.
        ViewStub viewStub = findViewById(R.id.tribe_view_stub);
        if (AppConfig.isNonArabicLocale()) {
            viewStub.inflate();
            tribeLayout = findViewById(R.id.selectTribe);
            tribeIcon = findViewById(R.id.post_icon);
            tribeDesc = findViewById(R.id.tribe_desc);
            tribeName = findViewById(R.id.tribe_name);
            if (tribeLayout != null) {
                tribeLayout.setOnClickListener(BasePostActivity.this);
            }
            if (tribeLayout != null) {
                ConstraintLayout anchor = tribeLayout;
                // The tip shows once per install: the flag is cleared before the popup is built,
                // so a later launch will not show it again.
                if (CachePrefs.getNewsPrefs().getBoolean("fist_tribe_tip", true) && (tipPopup == null || !tipPopup.isShowing())) {
                    CachePrefs.getNewsPrefs().edit().putBoolean("fist_tribe_tip", false).apply();
                    View view = LayoutInflater.from(this).inflate(R.layout.post_pop_tribe_tip, null);
                    View readMore = view.findViewById(R.id.readmore);
                    readMore.setOnClickListener(new TipClickListener(this));

                    int pwidth = NewsUtils.dpToPx(this, 180);
                    // Posting waits for the anchor's layout, so getWidth returns its real size; a
                    // finishing activity skips the popup.
                    anchor.post(() -> {
                        if (isFinishing())
                            return;
                        // The popup's right edge sits 16dp inside the anchor; at density 3 with a
                        // 1080px anchor, 1080 - 540 - 48 gives 492. For RTL the offset is just
                        // 16dp, and the y offset of -30px lifts it up.
                        int offset = anchor.getWidth() - pwidth - NewsUtils.dpToPx(this, 16);
                        boolean rtl = getResources().getConfiguration().getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
                        if (rtl)
                            offset = NewsUtils.dpToPx(this, 16);
                        tipPopup = new PopupWindow(view, pwidth, ViewGroup.LayoutParams.WRAP_CONTENT);
                        view.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        tipPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        tipPopup.setFocusable(false);
                        // The popup cannot take focus, so the keyboard and the content field keep
                        // working while it is shown.
                        PopupWindowCompat.showAsDropDown(tipPopup, anchor, offset, -30, Gravity.TOP | Gravity.START);
                    });

                }
            }
        }
        // The topic from param_topic is inserted after setupContent, at the field's current
        // cursor.
        setupContent();
        Intent intent = getIntent();
        Topic topic = intent.getParcelableExtra("param_topic");
        // A topic missing its id or its text is skipped, since insertMention would build an empty
        // mention.
        if (topic != null && !TextUtils.isEmpty(topic.id) && !TextUtils.isEmpty(topic.text)) {
            insertMention(topic);
        }
        // A tribe passed in the intent replaces the tribe field; the label changes only when the
        // tribe row was inflated.
        TribesBean tribe = intent.getParcelableExtra("param_tribe");
        this.tribe = tribe;
        if (this.tribeName != null && tribe != null) {
            this.tribeName.setText(tribe.getName());
            tribeDesc.setVisibility(View.GONE);
        }
    }

    /**
     * Opens this app's system details page via a package: URI; used in the permission flow when
     * Android will not show the location prompt again.
     */
    public static void openAppSettings(Activity activity) {
        Intent startSettingIntent = new Intent();
        startSettingIntent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        startSettingIntent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(startSettingIntent);
    }

}
