// Stand-in for the com.an.biometric library's BiometricCallback, written from the app's calls: the
// callbacks PinActivity implements for its fingerprint unlock.
package com.an.biometric;

public interface BiometricCallback {

    /** The Android version has no fingerprint API. */
    void onSdkVersionNotSupported();

    /** The device has no fingerprint hardware. */
    void onBiometricAuthenticationNotSupported();

    /** No fingerprint is enrolled. */
    void onBiometricAuthenticationNotAvailable();

    /** The app lacks the fingerprint permission. */
    void onBiometricAuthenticationPermissionNotGranted();

    void onBiometricAuthenticationInternalError(String error);

    /** A finger was read but not recognised; the device keeps listening. */
    void onAuthenticationFailed();

    /** The user closed the prompt. */
    void onAuthenticationCancelled();

    void onAuthenticationSuccessful();

    void onAuthenticationHelp(int helpCode, CharSequence helpString);

    /** The device stopped listening with an error. */
    void onAuthenticationError(int errorCode, CharSequence errString);
}
