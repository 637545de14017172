// Stand-in for the com.an.biometric library's BiometricManager, written from the app's calls in
// PinActivity.fingerLock: BiometricBuilder(context).setTitle(..).setNegativeButtonText(..).build()
// .authenticate(callback). It hands on to the platform's FingerprintManager, so what the device's
// fingerprint reader reports reaches the callback; the title and negative text are taken but no
// prompt is drawn.
package com.an.biometric;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;

public class BiometricManager {

    private final Context context;

    private BiometricManager(BiometricBuilder builder) {
        this.context = builder.context;
    }

    /**
     * Checks the device in this order and reports the first thing missing: fingerprint API, then
     * hardware, then an enrolled finger, then the permission. Otherwise it starts listening and
     * maps the reader's results: success -> onAuthenticationSuccessful, a finger not recognised ->
     * onAuthenticationFailed, help -> onAuthenticationHelp, error -> onAuthenticationError.
     */
    public void authenticate(final BiometricCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onSdkVersionNotSupported();
            return;
        }
        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
            callback.onBiometricAuthenticationNotSupported();
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            callback.onBiometricAuthenticationNotAvailable();
        } else if (context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
            callback.onBiometricAuthenticationPermissionNotGranted();
        } else {
            fingerprintManager.authenticate(null, null, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    callback.onAuthenticationSuccessful();
                }

                @Override
                public void onAuthenticationFailed() {
                    callback.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    callback.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    callback.onAuthenticationError(errorCode, errString);
                }
            }, null);
        }
    }

    public static class BiometricBuilder {

        private final Context context;

        public BiometricBuilder(Context context) {
            this.context = context;
        }

        public BiometricBuilder setTitle(String title) {
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            return this;
        }

        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }
}
