/*
 * Robolectric journeys through the account screens: sign-up with a mailed verification code,
 * sign-in by email, Google and Facebook, sign-out, password reset, and the messages each form
 * shows for bad input. The screens are chained by taking the next started intent from the
 * application shadow (next) and building that activity from it (open), so each step must start
 * exactly the activity the following line expects. Replies are awaited with the inherited waitFor
 * and replies helpers, and mailed codes are read back from the outbox file. The sign-in and
 * sign-up forms are fragments inside RegistrationActivity, so form looks the current one up on
 * each call.
 */
package jaltato.w3engineers.com.jaltato.ui;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.facebook.login.FacebookLoginStandInActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInStandInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;

import jaltato.w3engineers.com.jaltato.AppTestCase;
import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.helpers.util.LoginUtil;
import jaltato.w3engineers.com.jaltato.helpers.util.SharedPref;
import jaltato.w3engineers.com.jaltato.networking.ApiConfig;
import jaltato.w3engineers.com.jaltato.networking.AppConfig;
import jaltato.w3engineers.com.jaltato.ui.codeinput.CodeInputActivity;
import jaltato.w3engineers.com.jaltato.ui.forgotpassword.ForgotPasswordActivity;
import jaltato.w3engineers.com.jaltato.ui.main.MainActivity;
import jaltato.w3engineers.com.jaltato.ui.registration.RegistrationActivity;
import jaltato.w3engineers.com.jaltato.ui.resetpassword.ResetPasswordActivity;
import jaltato.w3engineers.com.jaltato.ui.welcome.WelcomeActivity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J16-J21: sign up, sign in (email, Google, Facebook), sign out, forgotten password. */
public class AccountTest extends AppTestCase {

    /**
     * Ids shared across screens; on the code screen the PASSWORD field takes the mailed code.
     */
    private static final int EMAIL = R.id.edit_text_email, PASSWORD = R.id.edit_text_password;

    @Test
    public void signUpVerifiesTheMailedCodeAndResendsOnlyAfterSixtySeconds() {
        View form = signUpForm(registration());
        fill(form, R.id.edit_text_name, "Ann Lee", EMAIL, "ann@example.com", PASSWORD, "secret12", R.id.edit_text_confirm_password, "secret12");
        form.findViewById(R.id.text_view_sign_up).performClick();
        // The only sign that sign-up succeeded is the app starting CodeInputActivity.
        CodeInputActivity code = open(CodeInputActivity.class);
        View resend = code.findViewById(R.id.reset_text_view_new_password);
        // The latest dialog is kept so that a progress dialog opened by a resend would show up as
        // a different object.
        Object shown = ShadowDialog.getLatestDialog();
        resend.performClick();
        assertSame(shown, ShadowDialog.getLatestDialog()); // locked: no request, no progress dialog
        // 61 seconds of looper time passes the 60-second lock, after which the link reads "Resend
        // Code".
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("Resend Code", ((TextView) resend).getText().toString());
        resend.performClick();
        waitFor(() -> "A new code was sent to ann@example.com".equals(ShadowToast.getTextOfLatestToast()));
        // mailed keeps the last line for the address, so the resent code is entered, not the first
        // one.
        fill(code.findViewById(android.R.id.content), PASSWORD, mailed("ann@example.com"));
        code.findViewById(R.id.reset_btn_continue).performClick();
        TextView message = open(WelcomeActivity.class).findViewById(R.id.text_view_welcome_message);
        assertEquals(code.getString(R.string.welcome_email_verified), message.getText().toString());
    }

    @Test
    public void emailSignInFromTheDrawerLoadsFavouritesAndPointsIntoDrawerAndToolbar() throws Exception {
        // Adds wallpaper 12 as a favourite through the API before sign-in, so the sign-in reply is
        // expected to carry it into the stored list.
        AppConfig.getRetrofit().create(ApiConfig.class).sendAddFavourateWallpaperDataToServer(1, 12, "www").execute();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Signed out, this menu item starts RegistrationActivity; the request intent is kept so
        // the result can be handed back to main later.
        main.getNavigationView().getMenu().performIdentifierAction(R.id.action_sign_in, 0);
        Intent request = next(RegistrationActivity.class);
        RegistrationActivity registration = Robolectric.buildActivity(RegistrationActivity.class, request).setup().get();
        // A wrong password first: it must toast the failure and leave the logged-in flag false.
        signIn(registration, "secret13");
        waitFor(() -> "Could not sign in".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(SharedPref.readBoolean("IsUserLoggedIn"));
        signIn(registration, "secret12");
        waitFor(registration::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        assertTrue(SharedPref.readString("UsersFavouriteWallPaperList").contains("\"wallpaper_id\":12"));

        // Robolectric does not pass results between separately built activities, so the result is
        // delivered to main by hand, and main must then refresh its header, points badge and menu
        // title.
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent());
        View header = main.getNavigationView().getHeaderView(0);
        assertEquals("Demo User", ((TextView) header.findViewById(R.id.text_view_name)).getText().toString());
        assertEquals("demo@example.com", ((TextView) header.findViewById(R.id.text_view_email_address)).getText().toString());
        TextView points = main.findViewById(R.id.action_points);
        assertEquals(View.VISIBLE, points.getVisibility());
        assertEquals("100", points.getText().toString());
        assertEquals("Sign Out", main.getNavigationView().getMenu().findItem(R.id.action_sign_in).getTitle().toString());
    }

    @Test
    public void signUpFormSurvivesARotationAndTheReplyToItsRequestStillArrives() {
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
        View form = signUpForm(controller.get());
        fill(form, R.id.edit_text_name, "Ann Lee", EMAIL, "ann@example.com", PASSWORD, "secret12", R.id.edit_text_confirm_password, "secret12");
        // The request goes out, and the activity is recreated before the reply is handled.
        form.findViewById(R.id.text_view_sign_up).performClick();
        controller.recreate();
        // The name typed before recreation must be restored in the new form.
        assertEquals("Ann Lee", ((TextView) form(controller.get()).findViewById(R.id.edit_text_name)).getText().toString());
        // Drains the pending reply; its toast must still appear although the activity that sent
        // the request is gone.
        replies();
        assertEquals("Account created: a verification code was sent to ann@example.com", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signInRepliesArrivingAfterARotationAreStillHandled() {
        ActivityController<RegistrationActivity> controller = Robolectric.buildActivity(RegistrationActivity.class).setup();
        // Each request is sent and then the activity is recreated before its reply is drained; the
        // failed first attempt must not stop the second from signing in.
        for (String password : new String[]{"secret13", "secret12"}) {
            signIn(controller.get(), password);
            controller.recreate();
            replies();
        }
        assertTrue(SharedPref.readBoolean("IsUserLoggedIn"));
        assertEquals(100, SharedPref.readInt("total_points"));
    }

    @Test
    public void googleSignInMakesTheSocialAccountAndCancelLeavesSignedOut() {
        // The third argument is the reg_type the stored account must carry afterwards.
        socialSignIn(R.id.image_view_sign_in_with_google, GoogleSignInStandInActivity.class, 2);
    }

    @Test
    public void facebookSignInMakesTheSocialAccountAndCancelLeavesSignedOut() {
        socialSignIn(R.id.image_view_sign_in_with_facebook, FacebookLoginStandInActivity.class, 3);
    }

    @Test
    public void signOutFromTheDrawerAfterARestartClearsPreferencesDrawerAndToolbar() throws Exception {
        // These are the preferences a Google sign-in leaves, with reg_type 2 as in the Google
        // test.
        SharedPref.write("IsUserLoggedIn", true);
        SharedPref.write("UserId", 2);
        SharedPref.write("reg_type", 2);
        SharedPref.write("UserName", "Ann Lee");
        SharedPref.write("total_points", 40);
        SharedPref.write("UsersFavouriteWallPaperList", "[{\"wallpaper_id\":12}]");
        // Reflection reaches LoginUtil's private static sInstance by name and throws
        // NoSuchFieldException if it is renamed.
        Field instance = LoginUtil.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null); // a new process: the Google client of an earlier sign-in is gone
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TextView name = main.getNavigationView().getHeaderView(0).findViewById(R.id.text_view_name);
        assertEquals("Ann Lee", name.getText().toString());

        // Signed in, the same menu item signs out, first asking in a dialog whose OK view
        // confirms.
        main.getNavigationView().getMenu().performIdentifierAction(R.id.action_sign_in, 0);
        ShadowDialog.getLatestDialog().findViewById(R.id.text_view_ok).performClick();
        assertFalse(SharedPref.readBoolean("IsUserLoggedIn"));
        // Sign-out must remove these keys, not just write defaults over them.
        assertFalse(SharedPref.contains("UserId"));
        assertFalse(SharedPref.contains("UsersFavouriteWallPaperList"));
        // name was looked up before sign-out, so the same header view must be updated in place.
        assertEquals("Not signed in", name.getText().toString());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.action_points).getVisibility());
        assertEquals("Sign In", main.getNavigationView().getMenu().findItem(R.id.action_sign_in).getTitle().toString());
        assertEquals("Signed out successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCodeAndTheNewOneSignsIn() {
        ArrayList<View> link = new ArrayList<>();
        RegistrationActivity registration = registration();
        // The link is found by its visible text, not by an id.
        form(registration).findViewsWithText(link, "Forgot password?", View.FIND_VIEWS_WITH_TEXT);
        link.get(0).performClick();
        ForgotPasswordActivity forgot = open(ForgotPasswordActivity.class);
        fill(forgot.findViewById(android.R.id.content), EMAIL, "demo@example.com");
        forgot.findViewById(R.id.reset_btn_continue).performClick();
        // The code screen takes the mailed code in its PASSWORD field, as in sign-up.
        CodeInputActivity code = open(CodeInputActivity.class);
        fill(code.findViewById(android.R.id.content), PASSWORD, mailed("demo@example.com"));
        code.findViewById(R.id.reset_btn_continue).performClick();
        ResetPasswordActivity reset = open(ResetPasswordActivity.class);
        fill(reset.findViewById(android.R.id.content), R.id.reset_edit_text_password, "newpass1", R.id.reset_edit_text_confirm_password, "newpass1");
        reset.findViewById(R.id.reset_btn_continue).performClick();
        WelcomeActivity welcome = open(WelcomeActivity.class);
        assertEquals(welcome.getString(R.string.welcome_password_reset),
                ((TextView) welcome.findViewById(R.id.text_view_welcome_message)).getText().toString());

        welcome.findViewById(R.id.button_go_to_sign_in).performClick();
        assertTrue(welcome.isFinishing()); // back to the sign-in screen below, no second one
        // Nothing new is started, so the RegistrationActivity built at the start is reused for the
        // sign-in below.
        assertNull(shadowOf(welcome).getNextStartedActivity());
        signIn(registration, "newpass1");
        waitFor(registration::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        // The demo account is expected to come back with UserId 1.
        assertEquals(1, SharedPref.readInt("UserId"));
    }

    @Test
    public void signInFormRefusesBadInputWithItsMessages() {
        View form = form(registration());
        int button = R.id.reset_btn_continue;
        // fill only overwrites the fields it names, so each case keeps the earlier values of the
        // others; the spaced-password case keeps the valid email from the case before it.
        expectToast(form, button, "Please Provide All Information", EMAIL, "", PASSWORD, "secret12");
        // abc12 has five characters and is expected to fail the length check.
        expectToast(form, button, "Password must be more than 6 character", EMAIL, "demo@example.com", PASSWORD, "abc12");
        expectToast(form, button, "Password can't contain space ", PASSWORD, " abc def ");
        expectToast(form, button, "Please provide valid email address", EMAIL, "demo@", PASSWORD, "secret12");
    }

    @Test
    public void signUpFormRefusesBadInputWithItsMessages() {
        View form = signUpForm(registration());
        int button = R.id.text_view_sign_up, confirm = R.id.edit_text_confirm_password;
        // A name of one space is expected to count as missing.
        expectToast(form, button, "Please Provide All Information", R.id.edit_text_name, " ", EMAIL, "ann@example.com", PASSWORD, "secret12", confirm, "secret12");
        // This message ends in a space, unlike the sign-in form's, and assertEquals compares it
        // exactly.
        expectToast(form, button, "Please provide valid email address ", R.id.edit_text_name, "Ann", EMAIL, "ann@");
        expectToast(form, button, "Password must be more than 6 character", EMAIL, "ann@example.com", PASSWORD, "abc12", confirm, "abc12");
        expectToast(form, button, "Password can't contain space ", PASSWORD, "abc 123", confirm, "abc 123");
        expectToast(form, button, "Password Doesn't Match", PASSWORD, "secret12", confirm, "secret13");
        // A mismatch also sets an error on the confirm field, besides the toast.
        assertEquals("Password not matched!", ((TextView) form.findViewById(confirm)).getError().toString());
    }

    @Test
    public void forgotPasswordFormRefusesEmptyAndBadEmail() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        TextView email = forgot.findViewById(EMAIL);
        // Whitespace alone is expected to be reported as empty.
        email.setText("  ");
        forgot.findViewById(R.id.reset_btn_continue).performClick();
        assertEquals("Email can't be empty", email.getError().toString());
        email.setText("demo@");
        forgot.findViewById(R.id.reset_btn_continue).performClick();
        assertEquals("Invalid email", email.getError().toString());
        // No dialog and no started activity show that neither refusal sent a request.
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(forgot).getNextStartedActivity());
    }

    @Test
    public void resetPasswordFormRefusesEmptyShortSpacedAndMismatchedPasswords() {
        // Built directly with email and token extras instead of being reached through the code
        // screen.
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class,
                new Intent().putExtra("email", "demo@example.com").putExtra("token", "123456")).setup().get();
        TextView password = reset.findViewById(R.id.reset_edit_text_password), confirm = reset.findViewById(R.id.reset_edit_text_confirm_password);
        View button = reset.findViewById(R.id.reset_btn_continue);
        // Errors appear as the text changes, without a tap, and a bad field makes the button
        // unclickable.
        password.setText("abc12");
        assertEquals("Please give minimum 6 characters", password.getError().toString());
        assertFalse(button.isClickable());
        password.setText("abc 123");
        assertEquals("Space not allowed", password.getError().toString());
        password.setText("secret12");
        confirm.setText("secret13");
        assertEquals("Password not matched!", confirm.getError().toString());
        assertFalse(button.isClickable());
        confirm.setText("secret12");
        password.setText("secret14"); // changed after confirming: the button takes taps again
        button.performClick();
        // String.valueOf turns a null error into "null", so a missing error fails the comparison
        // rather than throwing.
        assertEquals("Password not matched!", String.valueOf(confirm.getError()));
        password.setText("abc12");
        confirm.setText("abc12");
        // Matching passwords that are too short still leave the button unclickable.
        assertFalse(button.isClickable());
        expectToast(reset.findViewById(android.R.id.content), R.id.reset_btn_continue, "All information must be provided!",
                R.id.reset_edit_text_password, " ", R.id.reset_edit_text_confirm_password, " ");
        assertNull(shadowOf(reset).getNextStartedActivity());
    }

    @Test
    public void emailFieldsTakeAddressesWithLongTopLevelDomains() {
        ForgotPasswordActivity forgot = Robolectric.buildActivity(ForgotPasswordActivity.class).setup().get();
        TextView email = forgot.findViewById(EMAIL);
        // A six-letter top-level domain must leave no error and keep the continue button
        // clickable.
        email.setText("ann@example.museum");
        assertNull(email.getError());
        assertTrue(forgot.findViewById(R.id.reset_btn_continue).isClickable());
        RegistrationActivity registration = registration();
        TextView signIn = form(registration).findViewById(EMAIL);
        signIn.setText("ann@example.travel");
        assertNull(signIn.getError());
        // signUpForm switches the same activity to the sign-up fragment, whose EMAIL field is a
        // different view.
        TextView signUp = signUpForm(registration).findViewById(EMAIL);
        signUp.setText("ann@example.travel");
        assertNull(signUp.getError());
    }

    /** Signs in by the given stand-in button: cancelled first, then with an account. */
    private void socialSignIn(int button, Class<? extends Activity> standIn, int regType) {
        RegistrationActivity registration = registration();
        // The first pass cancels and the second confirms, both on the same RegistrationActivity,
        // so a cancel must leave it usable.
        for (boolean cancel : new boolean[]{true, false}) {
            form(registration).findViewById(button).performClick();
            Intent request = next(standIn);
            Activity screen = Robolectric.buildActivity(standIn, request).setup().get();
            // text1 and text2 take the account's name and email; button2 cancels and button1
            // confirms.
            fill(screen.findViewById(android.R.id.content), android.R.id.text1, "Ann Lee", android.R.id.text2, "ann@example.com");
            screen.findViewById(cancel ? android.R.id.button2 : android.R.id.button1).performClick();
            // Hands the sign-in screen's result code and data back to the registration screen by
            // hand.
            shadowOf(registration).receiveResult(request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
            if (cancel) {
                waitFor(() -> "Could not sign in".equals(ShadowToast.getTextOfLatestToast()));
                assertFalse(SharedPref.readBoolean("IsUserLoggedIn"));
                assertFalse(registration.isFinishing());
            }
        }
        waitFor(registration::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(registration).getResultCode());
        assertTrue(SharedPref.readBoolean("IsUserLoggedIn"));
        // Both providers are expected to end with UserId 2.
        assertEquals(2, SharedPref.readInt("UserId"));
        assertEquals(regType, SharedPref.readInt("reg_type"));
        assertEquals("Ann Lee", SharedPref.readString("UserName"));
    }

    private static RegistrationActivity registration() {
        return Robolectric.buildActivity(RegistrationActivity.class).setup().get();
    }

    private static View form(RegistrationActivity registration) {
        // Looked up on each call because the sign-up link and recreation replace the fragment;
        // requireView throws if it has no view yet.
        return registration.getSupportFragmentManager().findFragmentById(R.id.coordinator_layout_whole_container).requireView();
    }

    /** Taps the "Sign Up" link of the sign-in form. */
    private static View signUpForm(RegistrationActivity registration) {
        // The link is a ClickableSpan inside the text, not a clickable view, so its first span is
        // fired directly and the looper idled to run the fragment change.
        TextView link = form(registration).findViewById(R.id.text_view_sign_up);
        ((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
        shadowOf(getMainLooper()).idle();
        return form(registration);
    }

    private static void signIn(RegistrationActivity registration, String password) {
        View form = form(registration);
        fill(form, EMAIL, "demo@example.com", PASSWORD, password);
        form.findViewById(R.id.reset_btn_continue).performClick();
    }

    private static void fill(View root, Object... idsAndTexts) {
        // Takes id and text pairs; an odd count throws ArrayIndexOutOfBoundsException, a missing
        // id NullPointerException and a view that is not a TextView ClassCastException.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((TextView) root.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Fills, clicks, and expects the toast, with no request sent (no progress dialog left open). */
    private static void expectToast(View root, int button, String toast, Object... idsAndTexts) {
        // Resetting stops a toast from an earlier case from satisfying this one; if no toast
        // appears the assertion sees null.
        ShadowToast.reset();
        fill(root, idsAndTexts);
        root.findViewById(button).performClick();
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        // A dialog from earlier may still exist, but none may be showing.
        assertFalse(ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    private static Intent next(Class<?> type) {
        Intent[] next = new Intent[1];
        // Started intents from every activity land on the application shadow; the one-element
        // array carries the value out of the lambda, and since the intent is taken off the queue
        // each one can be read only once.
        waitFor(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        assertEquals(type.getName(), next[0].getComponent().getClassName());
        return next[0];
    }

    private static <T extends Activity> T open(Class<T> type) {
        // Builds the activity from the very intent the app started, so its extras reach the new
        // screen.
        return Robolectric.buildActivity(type, next(type)).setup().get();
    }

    /** The last code the server mailed to the address. */
    private static String mailed(String email) {
        try {
            String code = null;
            // The outbox path falls back to target/stubserver-outbox.txt when the property is
            // unset.
            for (String line : Files.readAllLines(Path.of(System.getProperty("stubserver.outbox", "target/stubserver-outbox.txt")))) {
                if (line.startsWith("to=" + email + " ")) {
                    // The last matching line wins, so a resent code replaces the first; 5 is the
                    // length of "code=", and null is returned if no line matches.
                    code = line.substring(line.indexOf("code=") + 5);
                }
            }
            return code;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
