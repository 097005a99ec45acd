/*
 * Hosts the sign-in screens: each screen is a fragment swapped into one container through
 * commitFragment with a fade, and SignInFragment is shown on first creation. Fragments call back
 * into commitFragment and goForAuthentication, and a layout click calls goToForgetPassword. On
 * each creation the SHA-1 hashes of the app's signing certificates are written to the debug log.
 */
package jaltato.w3engineers.com.jaltato.ui.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import jaltato.w3engineers.com.jaltato.R;
import jaltato.w3engineers.com.jaltato.ui.codeinput.CodeInputActivity;
import jaltato.w3engineers.com.jaltato.ui.forgotpassword.ForgotPasswordActivity;

public class RegistrationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);
        // Runs on every creation, rotations included.
        printKeyHash(this);

        // setStatusBarColor exists only from API 21, and the color is drawn only while the window
        // draws the system bar backgrounds.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
            // add FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag to the window:
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.registration_page_status_bar));
        }

        // After a rotation the fragment manager restores the fragment that was shown.
        if (savedInstanceState == null) {
            commitFragment(SignInFragment.newInstance());
        }
    }

    /**
     * replace drops whatever fragment the container held and adds nothing to the back stack;
     * commit is asynchronous and throws IllegalStateException if called after the state was saved.
     */
    public void commitFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.fade_in, R.anim.fade_out);
        transaction.replace(R.id.coordinator_layout_whole_container,fragment);
        transaction.commit();
    }

	/**
	 * Each signing signature is hashed and logged under the "FbKeyHash" tag; key keeps only the
	 * last hash, and lookup or algorithm failures are swallowed.
	 */
	public void printKeyHash(Activity context) {
		PackageInfo packageInfo;
		String key = null;

		try {
			//getting application package name, as defined in manifest
			String packageName = context.getApplicationContext().getPackageName();
			//Retriving package info
			packageInfo = getPackageManager().getPackageInfo(packageName,
					PackageManager.GET_SIGNATURES);

			for (Signature signature : packageInfo.signatures) {
				// "SHA" names SHA-1 in the standard Java algorithm names: a 20-byte digest, which
				// encodes to 28 Base64 characters plus the newline.
				MessageDigest md = MessageDigest.getInstance("SHA");
				md.update(signature.toByteArray());
				// Base64.DEFAULT ends each logged hash with a newline.
				key = Base64.encodeToString(md.digest(), Base64.DEFAULT);

				Log.d("FbKeyHash", key);
			}
		} catch (PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
			// key hash logging is best-effort only
		}
	}

    /**
     * The View parameter fits the signature a layout onClick attribute needs; it is not read.
     */
    public void goToForgetPassword(View view)
    {
        startActivity(new Intent(RegistrationActivity.this , ForgotPasswordActivity.class));
    }

	/**
	 * Passes the email and a marker of the calling screen to CodeInputActivity, then resets the
	 * container to sign-in so that screen shows on return.
	 */
	public void goForAuthentication(String email){
		Intent intent = new Intent(RegistrationActivity.this, CodeInputActivity.class);
		intent.putExtra("previousActivity","cameFromRegistrationActivity");
		intent.putExtra("email",email);
		startActivity(intent);
		commitFragment(SignInFragment.newInstance());
	}

    /**
     * Back closes the activity outright; with no back stack entries there is no earlier fragment
     * to return to.
     */
    @Override
    public void onBackPressed() {
		finish();
    }
}
