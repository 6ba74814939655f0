package com.fentedex.news.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.fentedex.news.Backends;
import com.fentedex.news.Screen;
import com.fentedex.news.activity.CountryManagerActivity;
import com.fentedex.news.auth.account.ChangePasswordFragment;
import com.fentedex.news.auth.account.EnterMobileFragment;
import com.fentedex.news.auth.account.LoginDialogFragment;
import com.fentedex.news.auth.account.ResetPasswordFragment;
import com.fentedex.news.auth.account.SetPasswordFragment;
import com.fentedex.news.auth.account.VerifySmsFragment;
import com.fentedex.news.network.ApiService;
import com.fentedex.news.widget.PasswordEditText;
import com.fentedex.news.widget.SmsInputView;
import com.transsnet.news.more.ngblog.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.account.AccountHelper;
import app.util.Md5Util;
import net.jalvovia.ApiClient;

/** Sign-in, sign-up with the SMS code, the wrong-code error, password reset and change, third party, authenticator. */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class AuthActivityTest {

    @BeforeClass
    public static void startBackend() throws Exception {
        Backends.start();
    }

    @Before
    public void ready() throws Exception {
        Accounts.ready();
    }

    static Screen auth(String... flags) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AuthActivity.class);
        for (String flag : flags) {
            intent.putExtra(flag, true);
        }
        return Screen.open(intent, 500);
    }

    static void type(Screen screen, int id, String text) {
        View view = screen.activity.findViewById(id);
        if (view instanceof PasswordEditText) {
            ((PasswordEditText) view).passwordInput.setText(text);
        } else {
            ((TextView) view).setText(text);
        }
    }

    static void typeCode(Screen screen, String code) throws Exception {
        SmsInputView sms = screen.activity.findViewById(R.id.sms);
        for (char c : code.toCharArray()) {
            int key = KeyEvent.KEYCODE_0 + (c - '0');
            sms.onKeyUp(key, new KeyEvent(KeyEvent.ACTION_UP, key));
        }
        screen.run(1500);
    }

    static String dialogMessage() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog != null && dialog.isShowing());
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    static Fragment fragment(Screen screen) {
        List<Fragment> list = ((FragmentActivity) screen.activity).getSupportFragmentManager().getFragments();
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    static String error(Screen screen) {
        return ((TextView) screen.activity.findViewById(R.id.error)).getText().toString();
    }

    static int login(String account, String password) throws Exception {
        return ApiClient.createApi(ApiService.class).login(account, Md5Util.md5(password)).execute().body().bizCode;
    }

    @Test
    public void passwordLoginAddsTheAccount() throws Exception {
        Screen screen = auth();
        type(screen, R.id.mobile, "8000000001");
        type(screen, R.id.password_edit_text, "654321");
        screen.click("log_in");
        assertEquals(screen.activity.getString(R.string.wrong_password), error(screen));
        assertEquals(0, Accounts.list().length);

        type(screen, R.id.password_edit_text, "123456");
        screen.click("log_in");
        assertEquals(1, Accounts.list().length);
        assertEquals("8000000001", Accounts.list()[0].name);
        assertEquals("u1", AccountHelper.getInstance().userId);
        assertTrue(screen.activity.isFinishing());
    }

    @Test
    public void changeRegionOpensTheCountryList() throws Exception {
        Screen screen = auth();
        screen.click("change_region");
        assertTrue(screen.activity instanceof CountryManagerActivity);
        assertTrue(((RecyclerView) screen.activity.findViewById(R.id.country_list)).getAdapter().getItemCount() > 0);
    }

    @Test
    public void mobileSignUpWithTheSmsCodeAfterAWrongOne() throws Exception {
        String mobile = "8031234567";
        Screen screen = auth("KEY_IS_SIGN_UP");
        type(screen, R.id.mobile, mobile);
        screen.click("next");
        assertTrue(fragment(screen) instanceof SetPasswordFragment);
        type(screen, R.id.password_edit_text, "secret1");
        screen.click("sign_up");
        assertTrue(fragment(screen) instanceof VerifySmsFragment);
        String code = Accounts.code(mobile, "REGISTER");

        // a wrong code: the backend answers bizCode 11700, VerifySmsCallback says so and clears the boxes
        typeCode(screen, code.equals("000000") ? "111111" : "000000");
        assertEquals(screen.activity.getString(R.string.code_wrong), dialogMessage());
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        screen.run(200);
        assertEquals("", ((SmsInputView) screen.activity.findViewById(R.id.sms)).getCurrentNumber().toString());
        assertEquals(0, Accounts.list().length);

        typeCode(screen, code);
        assertEquals(1, Accounts.list().length);
        assertEquals(mobile, Accounts.list()[0].name);
        assertNotNull(AccountHelper.getInstance().userId);
        assertEquals(10000, login(mobile, "secret1"));
    }

    @Test
    public void emailSignUpThenPasswordResetByEmailCode() throws Exception {
        String email = "reset@example.invalid";
        Screen screen = auth("KEY_IS_SIGN_UP", "KEY_IS_EMAIL");
        type(screen, R.id.email, email);
        type(screen, R.id.password_edit_text, "123456");
        screen.click("next");
        assertEquals(email, Accounts.list()[0].name);
        AccountHelper.getInstance().logout();

        screen = auth("KEY_IS_EMAIL");
        type(screen, R.id.email, email);
        screen.click("forgot_password");
        screen.click("log_in");
        assertTrue(fragment(screen) instanceof VerifySmsFragment);
        typeCode(screen, Accounts.code(email, "PASSWORD_RESET"));
        assertTrue(fragment(screen) instanceof ResetPasswordFragment);
        type(screen, R.id.password_edit_text, "abcdef1");
        screen.click("reset");

        assertEquals(screen.activity.getString(R.string.reset_password_done), ShadowToast.getTextOfLatestToast());
        assertEquals(email, Accounts.list()[0].name);
        assertEquals(10000, login(email, "abcdef1"));
    }

    @Test
    public void changePasswordChecksTheOldOneFirst() throws Exception {
        String email = "change@example.invalid";
        Accounts.emailAccount(email, true);
        Screen screen = auth("KEY_IS_CHANGE_PASSWORD", "KEY_IS_EMAIL");
        type(screen, R.id.password_edit_text, "000000");
        screen.click("log_in");
        assertFalse(fragment(screen) instanceof ChangePasswordFragment);
        assertFalse(error(screen).isEmpty());

        type(screen, R.id.password_edit_text, "123456");
        screen.click("log_in");
        assertTrue(fragment(screen) instanceof ChangePasswordFragment);
        screen.click("reset"); // nothing typed yet
        type(screen, R.id.password_edit_text, "123456");
        screen.click("reset");
        assertEquals(screen.activity.getString(R.string.same_passwd_error), error(screen));
        type(screen, R.id.password_edit_text, "7654321");
        screen.click("reset");

        assertTrue(screen.activity.isFinishing());
        assertEquals(10000, login(email, "7654321"));
    }

    @Test
    public void thirdPartySignInFailuresAreToasted() throws Exception {
        Screen screen = Screen.open(new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class), 500);
        LoginDialogFragment dialog = (LoginDialogFragment) ((FragmentActivity) screen.activity)
                .getSupportFragmentManager().findFragmentByTag("LoginDialogFragment");
        View twitter = dialog.getDialog().findViewById(R.id.img_login_twitter);
        assertEquals(View.VISIBLE, twitter.getVisibility());
        twitter.performClick();
        assertEquals(screen.activity.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());

        ((LoginActivity) screen.activity).onActivityResult(9001, Activity.RESULT_CANCELED, null);
        assertEquals(screen.activity.getString(R.string.thirdpart_error, "google"), ShadowToast.getTextOfLatestToast());

        // Facebook: with no Facebook app or network, its login screen ends in the login's own failure path
        Activity login = screen.activity;
        int toasts = ShadowToast.shownToastCount();
        screen.click("img_login_facebook");
        assertEquals(login, screen.activity);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(login.getString(R.string.login_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(0, Accounts.list().length);
    }

    @Test
    public void authenticatorOpensTheSignUpScreen() throws Exception {
        AuthService service = Robolectric.buildService(AuthService.class).create().get();
        assertNotNull(service.onBind(null));

        Bundle options = new Bundle();
        options.putBoolean("from_account_setting", false);
        options.putBoolean("KEY_IS_SIGN_UP", true);
        Intent intent = service.authenticator.addAccount(null, "t", null, null, options)
                .getParcelable(android.accounts.AccountManager.KEY_INTENT);
        assertEquals(AuthActivity.class.getName(), intent.getComponent().getClassName());

        Screen screen = Screen.open(intent, 500);
        assertFalse(screen.activity.isFinishing());
        assertTrue(fragment(screen) instanceof EnterMobileFragment);
    }
}
