/*
 * Drives the registration, login and profile screens against the local test server that the
 * Backend rule starts for each test, and checks the session, profile store and toasts that result.
 * Requests go out on Volley's threads, so each test clicks a button, waits on the main looper with
 * Backend.await or awaitToast for the reply, and then asserts. Because awaitToast returns the
 * latest toast, ShadowToast.reset is called before any step whose toast must be told apart from an
 * earlier one.
 */
package com.calsavio.cansense;

import static com.calsavio.cansense.Backend.await;
import static com.calsavio.cansense.Backend.awaitToast;
import static com.calsavio.cansense.Backend.click;
import static com.calsavio.cansense.Backend.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.design.widget.TextInputLayout;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.calsavio.cansense.app.ProfileStore;
import com.calsavio.cansense.app.SessionPrefs;
import com.calsavio.cansense.app.UrlConstants;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {
    /**
     * The rule starts a fresh server before each test and stops it after, so no account or token
     * carries over between tests.
     */
    @Rule
    public final Backend backend = new Backend();

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Fills the three fields, ticks the terms box and submits; the reply is not awaited, so
     * callers wait for its toast themselves. A null intent builds the screen with no extras.
     */
    private static RegisterActivity register(String email, String password, String referral, Intent intent) {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class, intent).setup().get();
        type(register, R.id.et_email, email);
        type(register, R.id.et_password, password);
        type(register, R.id.et_referral, referral);
        ((CheckBox) register.findViewById(R.id.cb_terms)).setChecked(true);
        click(register, R.id.btn_register);
        return register;
    }

    @Test
    public void firstRunStoresInstallIdAlarmsAndDeviceToken() {
        // Runs the main screen until the server has issued the device's token, the precondition
        // for any request that needs one.
        Backend.deviceWithToken();

        SessionPrefs session = new SessionPrefs(app);
        assertTrue(session.getUuid().length() > 0);
        assertTrue(session.isValidToken());
        assertFalse(session.isVerified());
        // The first main-screen run must have scheduled at least one alarm.
        assertFalse(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms().isEmpty());
    }

    @Test
    public void registerThenLogInKeepsTheSession() {
        Backend.deviceWithToken();
        // The login below uses the lower-case address without the trailing space, so this test
        // fails unless registration and login end up with the same stored address.
        RegisterActivity register = register("Ann@Example.com ", "secret1", "", null);
        assertEquals(app.getString(R.string.register_success), awaitToast());
        // A successful registration must start the login screen next.
        assertEquals(LoginActivity.class.getName(), shadowOf(register).getNextStartedActivity().getComponent().getClassName());

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, "ann@example.com");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        // The login screen finishes only after a successful reply, so waiting for isFinishing is
        // waiting for the login to complete.
        await(login::isFinishing);

        SessionPrefs session = new SessionPrefs(app);
        assertTrue(session.isVerified());
        assertTrue(session.isValidToken());
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The main screen is opened with the update extra set to true.
        assertTrue(main.getBooleanExtra("update", false));
    }

    @Test
    public void registrationErrorsShowTheirMessageAndClearTheForm() throws Exception {
        Backend.deviceWithToken();
        // the email was registered from another device
        Backend.post(UrlConstants.registerUrl, "email=bob@example.com&password=secret1&uuid=other-device&referral=");

        // The same email from this device gets error_201, and the reply must also clear the email
        // field and untick the terms box.
        RegisterActivity register = register("bob@example.com", "secret1", "", null);
        assertEquals(app.getString(R.string.error_201), awaitToast());
        assertEquals("", register.emailInput.getText().toString());
        assertFalse(register.termsCheckBox.isChecked());

        ShadowToast.reset();
        // A referral that names no registered account gets error_204.
        register("carl@example.com", "secret1", "nobody@example.com", null);
        assertEquals(app.getString(R.string.error_204), awaitToast());
    }

    @Test
    public void formChecksStopTheRequest() {
        // Each call builds a fresh screen. None of the three submissions may reach the server,
        // which the absence of any toast and the unregistered session confirm at the end.
        RegisterActivity register = register("not-an-email", "secret1", "", null);
        assertEquals(app.getString(R.string.register_error_email),
                ((TextInputLayout) register.findViewById(R.id.til_email)).getError());

        register = register("dan@example.com", "abc", "", null);
        assertEquals(app.getString(R.string.register_error_pwd),
                ((TextInputLayout) register.findViewById(R.id.til_password)).getError());

        // A referral equal to the user's own email is refused on the form.
        register = register("dan@example.com", "secret1", "dan@example.com", null);
        assertEquals(app.getString(R.string.register_error_referral),
                ((TextInputLayout) register.findViewById(R.id.til_referral)).getError());
        assertNull(ShadowToast.getLatestToast());
        assertFalse(new SessionPrefs(app).isRegistered());
    }

    @Test
    public void forgotPasswordRegistersANewPassword() {
        Backend.account("eve@example.com", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_forgot_link);
        Intent forgot = shadowOf(login).getNextStartedActivity();
        assertTrue(forgot.getBooleanExtra("forgot", false));
        // Clicking the forgot link clears the session's registered flag, which Backend.account had
        // set.
        assertFalse(new SessionPrefs(app).isRegistered());

        ShadowToast.reset();
        // Passing the forgot intent turns the registration into a password reset, with its own
        // success message.
        register("eve@example.com", "newpass1", "", forgot);
        assertEquals(app.getString(R.string.re_register_success), awaitToast());

        ShadowToast.reset();
        login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, "eve@example.com");
        // After the reset the old password must fail and the login screen must stay open.
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        assertEquals(app.getString(R.string.error_login), awaitToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void anUnreachableServerIsReported() {
        Backend.deviceWithToken();
        // With the server stopped, the request fails on the network and must leave the session
        // unverified.
        backend.server().stop();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_email, "ann@example.com");
        type(login, R.id.et_password, "secret1");
        click(login, R.id.btn_login);
        assertEquals(app.getString(R.string.volley_network), awaitToast());
        assertFalse(new SessionPrefs(app).isVerified());
    }

    /**
     * The fab puts the screen into editing. The expiry is set six months ahead so that the date
     * passes any future-date check, and the form is returned unsaved.
     */
    static ProfileActivity editProfile(String plate) {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        click(profile, R.id.fab);
        type(profile, R.id.et_name, "Eve Tan");
        type(profile, R.id.et_plate, plate);
        type(profile, R.id.et_ncd, "30");
        type(profile, R.id.et_insurer, "NTUC Income");
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MONTH, 6);
        type(profile, R.id.et_expiry, new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(next.getTime()));
        type(profile, R.id.et_cur_premium, "1200");
        return profile;
    }

    @Test
    public void profileIsCheckedSavedAndUploaded() {
        Backend.account("eve@example.com", "secret1");
        ShadowToast.reset();
        ProfileActivity profile = editProfile("SBA1234A");
        // A premium of 400 and a lone dot are both refused with the same field error before any
        // request is sent.
        type(profile, R.id.et_cur_premium, "400");
        click(profile, R.id.btn_save);
        assertEquals(app.getString(R.string.profile_error_premium),
                ((TextInputLayout) profile.findViewById(R.id.til_cur_premium)).getError());
        type(profile, R.id.et_cur_premium, ".");
        click(profile, R.id.btn_save);
        assertEquals(app.getString(R.string.profile_error_premium),
                ((TextInputLayout) profile.findViewById(R.id.til_cur_premium)).getError());

        type(profile, R.id.et_cur_premium, "1200");
        click(profile, R.id.btn_save);
        assertEquals(app.getString(R.string.profile_updated), awaitToast());
        ProfileStore store = new ProfileStore(app);
        // Only a save the server accepted sets the plate flag and stores the typed values in the
        // profile map.
        assertTrue(store.isPlateUpdated());
        assertEquals("SBA1234A", store.getProfile().get("plate"));
        assertEquals("30", store.getProfile().get("ncd"));
    }

    @Test
    public void leavingAfterASaveThatSentNothingIsReminded() {
        // No account is set up and the plate is not valid, so the save sends nothing; leaving then
        // shows the reminder and keeps the screen open.
        ProfileActivity profile = editProfile("not a plate");
        click(profile, R.id.btn_save);
        profile.onBackPressed();
        assertEquals(app.getString(R.string.profile_remind), ShadowToast.getTextOfLatestToast());
        assertFalse(profile.isFinishing());
    }

    /** Native graphics decode the photo file as the device does. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStoredProfilePhotoShows() throws Exception {
        File photo = new File(app.getFilesDir(), "cs_profile.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A 40 by 30 PNG, so a width of 40 below proves the screen decoded this file.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        new ProfileStore(app).setImagePath(photo.getPath());

        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class).setup().get();
        Drawable shown = ((ImageView) profile.findViewById(R.id.iv_profile)).getDrawable();
        assertEquals(40, ((BitmapDrawable) shown).getBitmap().getWidth());
    }

    @Test
    public void plateOfAnotherAccountIsRefusedAndCleared() throws Exception {
        // A second device registers another account and claims the plate before this user exists.
        Backend.post(UrlConstants.registerUrl, "email=fay@example.com&password=secret1&uuid=other-device&referral=");
        Backend.post(UrlConstants.PROFILE_UPDATE_URL, "email=fay@example.com&uuid=other-device&plate=SBA1234A");
        Backend.account("eve@example.com", "secret1");
        ShadowToast.reset();

        // The lower-case spelling is still refused, so the plate check does not depend on case.
        ProfileActivity profile = editProfile("sba1234a");
        // Clears any toast from setting up the screen so that awaitToast waits for the save's
        // reply.
        ShadowToast.reset();
        click(profile, R.id.btn_save);
        awaitToast();
        // showedToast is checked instead of the latest toast because another toast may follow the
        // refusal.
        assertTrue(ShadowToast.showedToast(app.getString(R.string.error_402)));
        // The refused plate must be cleared from the field and the plate flag left unset.
        assertEquals("", profile.plateField.getText().toString());
        assertFalse(new ProfileStore(app).isPlateUpdated());
    }
}
