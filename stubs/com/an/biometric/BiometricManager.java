// Stand-in for the com.an.biometric library's BiometricManager, written from the app's calls in
// PinActivity.fingerLock: BiometricBuilder(context).setTitle(..).setNegativeButtonText(..).build()
// .authenticate(callback). It hands on to the platform's FingerprintManager, so what the device's
// fingerprint reader reports reaches the callback, and shows a small prompt with the title and a
// button with the negative text that cancels.
package com.an.biometric;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.CancellationSignal;

public class BiometricManager {

    private final Context context;
    private final String title;
    private final String negativeButtonText;

    private Dialog prompt;

    private BiometricManager(BiometricBuilder builder) {
        this.context = builder.context;
        this.title = builder.title;
        this.negativeButtonText = builder.negativeButtonText;
    }

    /**
     * Checks the device in this order and reports the first thing missing: fingerprint API, then
     * hardware, then an enrolled finger, then the permission. Otherwise it starts listening and
     * maps the reader's results: success -> onAuthenticationSuccessful, a finger not recognised ->
     * onAuthenticationFailed, help -> onAuthenticationHelp, error -> onAuthenticationError. The
     * prompt's button (or closing it) cancels and calls onAuthenticationCancelled.
     */
    public void authenticate(final BiometricCallback callback) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            callback.onSdkVersionNotSupported();
            return;
        }
        FingerprintManager fingerprintManager = context.getSystemService(FingerprintManager.class);
        try {
            if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()) {
                callback.onBiometricAuthenticationNotSupported();
                return;
            }
            if (!fingerprintManager.hasEnrolledFingerprints()) {
                callback.onBiometricAuthenticationNotAvailable();
                return;
            }
            if (!hasPermission()) {
                callback.onBiometricAuthenticationPermissionNotGranted();
                return;
            }

            final CancellationSignal signal = new CancellationSignal();
            showPrompt(signal, callback);
            fingerprintManager.authenticate(null, signal, 0, new FingerprintManager.AuthenticationCallback() {
                @Override
                public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                    if (signal.isCanceled()) {
                        return;
                    }
                    dismissPrompt();
                    callback.onAuthenticationSuccessful();
                }

                @Override
                public void onAuthenticationFailed() {
                    if (signal.isCanceled()) {
                        return;
                    }
                    callback.onAuthenticationFailed();
                }

                @Override
                public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
                    if (signal.isCanceled()) {
                        return;
                    }
                    callback.onAuthenticationHelp(helpCode, helpString);
                }

                @Override
                public void onAuthenticationError(int errorCode, CharSequence errString) {
                    // After our own cancel the reader reports an error too; the callback has
                    // already been told.
                    if (signal.isCanceled()) {
                        return;
                    }
                    dismissPrompt();
                    callback.onAuthenticationError(errorCode, errString);
                }
            }, null);
        } catch (SecurityException e) {
            dismissPrompt();
            callback.onBiometricAuthenticationPermissionNotGranted();
        } catch (RuntimeException e) {
            dismissPrompt();
            callback.onBiometricAuthenticationInternalError(String.valueOf(e.getMessage()));
        }
    }

    private boolean hasPermission() {
        return context.checkSelfPermission(Manifest.permission.USE_FINGERPRINT) == PackageManager.PERMISSION_GRANTED
                || context.checkSelfPermission(Manifest.permission.USE_BIOMETRIC) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * The prompt needs an activity to show in; with any other context the reader still listens.
     */
    private void showPrompt(final CancellationSignal signal, final BiometricCallback callback) {
        if (!(context instanceof Activity) || ((Activity) context).isFinishing()) {
            return;
        }
        final DialogInterface.OnCancelListener cancel = new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (signal.isCanceled()) {
                    return;
                }
                signal.cancel();
                callback.onAuthenticationCancelled();
            }
        };
        prompt = new AlertDialog.Builder(context)
                .setTitle(title)
                .setNegativeButton(negativeButtonText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        cancel.onCancel(dialog);
                    }
                })
                .setOnCancelListener(cancel)
                .create();
        prompt.show();
    }

    private void dismissPrompt() {
        if (prompt != null) {
            prompt.dismiss();
            prompt = null;
        }
    }

    public static class BiometricBuilder {

        private final Context context;
        private String title;
        private String negativeButtonText;

        public BiometricBuilder(Context context) {
            this.context = context;
        }

        public BiometricBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public BiometricBuilder setNegativeButtonText(String negativeButtonText) {
            this.negativeButtonText = negativeButtonText;
            return this;
        }

        public BiometricManager build() {
            return new BiometricManager(this);
        }
    }
}
