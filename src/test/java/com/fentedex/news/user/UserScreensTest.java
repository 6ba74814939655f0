package com.fentedex.news.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;


import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.SignIn;
import com.fentedex.news.activity.MainActivity;
import com.fentedex.news.activity.Shell;
import com.fentedex.news.auth.Accounts;
import com.fentedex.news.auth.LoginActivity;
import com.fentedex.news.fcm.PushTurnOnHintActivity;
import com.fentedex.news.fragment.MeFragment;
import com.transsnet.news.more.ngblog.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.account.AccountHelper;
import app.country.CountryManager;
import app.dialog.CustomToast;
import app.util.RxBus;
import event.BooleanEvent;

/** Log out from the settings, a user's profile page, nickname and avatar changes, interests picked signed out. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class UserScreensTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Before
    public void ready() throws Exception {
        Accounts.ready();
    }

    static Screen open(Class<? extends Activity> type) throws Exception {
        return Screen.open(new Intent(RuntimeEnvironment.getApplication(), type), 1000);
    }

    @Test
    public void logOutFromTheSettings() throws Exception {
        SignIn.demoUser();
        List<Boolean> events = new ArrayList<>();
        RxBus.Holder.instance.observe(BooleanEvent.class).subscribe(e -> events.add(e.flag));
        Screen screen = open(SettingActivity.class);
        screen.click("log_out_item");
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button1).performClick();
        screen.run(500);

        assertEquals(0, Accounts.list().length);
        assertNull(AccountHelper.getInstance().userId);
        assertTrue(events.contains(false));
        assertTrue(screen.activity.isFinishing() || !(screen.activity instanceof SettingActivity));
    }

    @Test
    public void meTabOffersSignInThenShowsTheProfile() throws Exception {
        Screen screen = open(MainActivity.class);
        if (screen.activity instanceof PushTurnOnHintActivity) {
            screen.click("tv_not_now");
        }
        screen.click("tab_me");
        MeFragment me = screen.fragment(MeFragment.class);
        assertTrue(me.notLoginFragment.isVisible());
        screen.click("btn_login");
        assertTrue(screen.activity instanceof LoginActivity);

        SignIn.demoUser(); // the login screens' own paths are tested in AuthActivityTest
        screen.run(1500);
        assertTrue(screen.activity instanceof MainActivity);
        assertTrue(me.userInfoFragment.isVisible());
        assertEquals("Ada", ((TextView) me.userInfoFragment.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void profilePageShowsTheUser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserInfoActivity.class);
        intent.putExtra("KEY_USER_ID", "u2");
        Screen screen = Screen.open(intent, 1500);
        assertEquals("Ben", ((TextView) screen.activity.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void nicknameChangeIsSavedAndShown() throws Exception {
        Accounts.emailAccount("profile@example.invalid", true);
        Screen screen = open(MainActivity.class);
        if (screen.activity instanceof PushTurnOnHintActivity) {
            screen.click("tv_not_now");
        }
        screen.click("tab_me");
        screen.click("tv_edit");
        Activity edit = screen.activity;
        assertTrue(edit instanceof UserInfoEditActivity);
        screen.click("nick_name");
        assertTrue(screen.activity instanceof ChangeUserInfoActivity);
        ChangeUserInfoActivity change = (ChangeUserInfoActivity) screen.activity;
        ((TextView) change.findViewById(R.id.edit_text)).setText("ab");
        screen.click("save_btn");
        assertFalse(change.isFinishing());
        ((TextView) change.findViewById(R.id.edit_text)).setText("Nicky");
        screen.click("save_btn");
        assertTrue(change.isFinishing());
        // the screen hands the result back to the edit screen, as Android does
        assertTrue(texts(edit).contains("Nicky"));
        assertEquals("Nicky", Accounts.profile().nickname);
        // back on the Me tab, which reads the profile again as it resumes
        screen.click("iv_back");
        MeFragment me = screen.fragment(MeFragment.class);
        assertEquals("Nicky", ((TextView) me.userInfoFragment.getView().findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void savedGenderIsShownWhenTheEditScreenOpensAgain() throws Exception {
        Accounts.emailAccount("gender@example.invalid", true);
        Screen screen = open(UserInfoEditActivity.class);
        screen.click("gender");
        screen.click("male");
        screen.click("iv_back");
        Screen again = open(UserInfoEditActivity.class);
        assertTrue(again.texts().toString(), again.texts().contains(again.activity.getString(R.string.male)));
    }

    @Test
    public void phoneNumberScreenShowsTheCallingCodeOfTheSavedCountry() throws Exception {
        Accounts.emailAccount("phone@example.invalid", true);
        CountryManager.saveSelection("ci", "fr");
        Screen screen = open(UserInfoEditActivity.class);
        screen.click("phone_number");
        assertTrue(screen.activity instanceof ChangeUserInfoActivity);
        assertEquals("+225", ((TextView) screen.activity.findViewById(R.id.tv_phone_code)).getText().toString());
    }

    @Test
    public void avatarWithoutPictureOffersGeneratedOnesAndSavesTheChosen() throws Exception {
        Accounts.emailAccount("avatar@example.invalid", true);
        Screen screen = open(UserInfoEditActivity.class);
        Activity edit = screen.activity;
        screen.click("avatar_bar");
        assertTrue(screen.activity instanceof ChangeAvatarActivity);
        Activity change = screen.activity;
        screen.click("save");
        screen.run(1500);
        assertTrue(change.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertFalse(Accounts.profile().avatar.isEmpty());
        assertEquals(Accounts.profile().avatar, AccountHelper.getInstance().accountInfo.avatar);
        assertEquals(View.GONE, edit.findViewById(R.id.change_avatar_red_point).getVisibility());
    }

    @Test
    public void albumPhotoIsCroppedAndUploadedAsTheAvatar() throws Exception {
        Accounts.emailAccount("album@example.invalid", true);
        Screen screen = open(UserInfoEditActivity.class);
        screen.click("avatar_bar");
        screen.click("save");
        screen.run(1500);
        String generated = Accounts.profile().avatar;
        // with an avatar, the tap offers the photo/album sheet; the user has allowed the storage permission
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        screen.click("avatar_bar");
        screen.click("Choose from album");
        File photo = File.createTempFile("album", ".png");
        photo.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        assertTrue(screen.pick(photo.getPath()));
        assertTrue(screen.activity.toString(), screen.activity instanceof AvatarCropActivity);
        screen.click("save");
        screen.run(1500);
        assertTrue(screen.activity instanceof UserInfoEditActivity);
        assertNotEquals(generated, Accounts.profile().avatar);
        assertEquals(Accounts.profile().avatar, AccountHelper.getInstance().accountInfo.avatar);
    }

    @Test
    public void interestsPickedSignedOutAreSaved() throws Exception {
        Screen screen = Shell.launch();
        screen.click("setting_container");
        screen.click("custom_interest_item");
        for (String interest : new String[] {"Politics", "Football", "Music"}) {
            screen.click(interest);
        }
        screen.click("custom_button");
        screen.click("Female");
        screen.click("custom_button");
        screen.run(1000);
        assertTrue(screen.activity instanceof SettingActivity);
        assertEquals(screen.activity.getString(R.string.customize_successfully),
                ((TextView) CustomToast.current.getView().findViewById(R.id.message)).getText().toString());
    }

    static List<String> texts(Activity activity) {
        Screen screen = new Screen();
        screen.activity = activity;
        return screen.texts();
    }
}
