/*
 * Runs real HttpRequest instances on Robolectric against the Host test servers and records what
 * each one hands its callback. The first test checks parsed replies reaching onSuccess; the second
 * checks a 404 reply, a parser failure and a null parse result reaching onHttpError. It then
 * checks that AppHttpCallback sorts replies into onSuccess or onError and closes the progress
 * dialog. Requests run asynchronously, so each test starts them and then waits on Host.waitFor
 * until every Reply has an outcome.
 */
package net.prilanor.inet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import androidx.fragment.app.FragmentActivity;

import com.galberex.commonslib.http.HttpCallback;
import com.galberex.commonslib.http.HttpParser;
import com.galberex.commonslib.http.HttpRequest;
import com.galberex.commonslib.http.RequestMethod;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.prilanor.inet.api.callback.AppHttpCallback;
import net.prilanor.inet.api.parsers.GetVersionResponseParser;
import net.prilanor.inet.api.parsers.ValidatePinParser;
import net.prilanor.inet.api.requests.GetPushLogRequest;
import net.prilanor.inet.api.requests.GetVersionRequest;
import net.prilanor.inet.api.requests.ValidatePinRequest;
import net.prilanor.inet.api.response.BaseResponseModel;
import net.prilanor.inet.api.response.GetVersionResponseModel;
import net.prilanor.inet.api.response.PushLogResponse;
import net.prilanor.inet.api.response.ValidatePinResponse;
import net.prilanor.inet.ui.activity.UpdateVersionActivity;
import net.prilanor.inet.ui.dialog.ProgressDialogFragment;
import net.prilanor.inet.util.PreferenceUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 20: the commons library's HTTP requests and callbacks, as the API requests use them. */
@RunWith(RobolectricTestRunner.class)
public class CommonsTest {

    @After
    public void tearDown() throws Exception {
        // The first test changes the server's app version, so it is put back to the build's own
        // version for later tests.
        Host.servers().setAppVersion(BuildConfig.VERSION_NAME);
        Host.reset();
    }

    @Test
    public void requestsSendTheirParametersAndParsedRepliesReachOnSuccess() throws Exception {
        // The getVersion reply must carry this value, as the last assertion of the test checks.
        Host.servers().setAppVersion("11.30.v2");
        Reply<ValidatePinResponse> rightPin = new Reply<>();
        // The same IMEI and car number as the wrong-PIN request below, so only the PIN decides
        // between "ok" and "error".
        new ValidatePinRequest(rightPin, Map.of("imei", "356938035643809", "car_number", "31045", "pin", "4821")).execute();
        Reply<ValidatePinResponse> wrongPin = new Reply<>();
        new ValidatePinRequest(wrongPin, Map.of("imei", "356938035643809", "car_number", "31045", "pin", "1111")).execute();
        // An unset push token reads "" and the server refuses it.
        Reply<PushLogResponse> noToken = new Reply<>();
        new GetPushLogRequest(noToken).execute();
        // All three requests run at once; the token is set only after their replies have arrived.
        Host.waitFor("replies", () -> rightPin.done() && wrongPin.done() && noToken.done());
        PreferenceUtil.pushToken().set("commons-test-token");
        Reply<PushLogResponse> token = new Reply<>();
        new GetPushLogRequest(token).execute();
        Reply<GetVersionResponseModel> version = new Reply<>();
        new GetVersionRequest(version).execute();
        Host.waitFor("replies", () -> token.done() && version.done());

        assertEquals("ok", rightPin.response.status);
        assertEquals("error", wrongPin.response.status);
        assertEquals("error", noToken.response.status);
        assertEquals("ok", token.response.status);
        // A valid token with no stored pushes gives an empty log list, not null.
        assertEquals(0, token.response.getLogMessages().size());
        assertEquals("11.30.v2", version.response.getAndroidVersion());
    }

    @Test
    public void failuresReachOnHttpErrorAndAppCallbackRoutesStatusAndDismissesProgress() throws Exception {
        String api = Host.servers().getApiUrl();
        Reply<ValidatePinResponse> missing = new Reply<>();
        // An unknown method gives 404, which reaches onHttpError through onFailure.
        request(api + "noSuchMethod", new ValidatePinParser(), missing).execute();
        Reply<GetVersionResponseModel> unparsable = new Reply<>();
        // The reply is a validatePin one, which the getVersion parser cannot turn into a model, so
        // HttpRequest reports the reply's own status, 200.
        request(api + "validatePin", new GetVersionResponseParser(), unparsable).execute();
        Reply<ValidatePinResponse> empty = new Reply<>();
        // A parser returning null counts as a failure too, again reported with status 200.
        request(api + "getVersion", text -> null, empty).execute();
        Host.waitFor("errors", () -> missing.done() && unparsable.done() && empty.done());
        assertEquals(Integer.valueOf(404), missing.httpError);
        assertEquals(Integer.valueOf(200), unparsable.httpError);
        assertEquals(Integer.valueOf(200), empty.httpError);

        // setup moves the activity through create, start and resume, so dialogs can be shown on
        // it.
        FragmentActivity activity = Robolectric.buildActivity(UpdateVersionActivity.class).setup().get();
        List<String> outcomes = new ArrayList<>();
        AppHttpCallback<ValidatePinResponse> callback = new AppHttpCallback<ValidatePinResponse>(activity) {
            @Override
            public void onSuccess(ValidatePinResponse response) {
                outcomes.add("success " + response.status);
            }

            @Override
            public void onError(String message) {
                outcomes.add("error " + message);
            }
        };
        // Three cases, in the order of the expected outcomes: validatePin with no parameters, the
        // right PIN sent in the URL's own query, and an unknown method.
        String[] urls = {"validatePin", "validatePin?imei=356938035643809&car_number=31045&pin=4821", "noSuchMethod"};
        for (String url : urls) {
            ProgressDialogFragment.show(activity);
            // A shown DialogFragment is added by a fragment transaction that runs later, so the
            // test waits until the tag can be found.
            Host.waitFor("progress", () -> progress(activity) != null);
            // Counted before the request, so the wait below ends on this request's own outcome.
            int before = outcomes.size();
            request(api + url, new ValidatePinParser(), callback).execute();
            Host.waitFor(url, () -> outcomes.size() > before);
            // The callback must have closed the dialog by the time it reported its outcome.
            assertNull(progress(activity));
        }
        // A server error reaches onError with the reply's message, null here; a 404 brings no
        // reply, so onError gets the app's error_occurred text.
        assertEquals(List.of("error null", "success ok", "error " + activity.getString(R.string.error_occurred)), outcomes);
    }

    private static Object progress(FragmentActivity activity) {
        // The same tag ProgressDialogFragment shows itself under; null once the dialog is gone.
        return activity.getSupportFragmentManager().findFragmentByTag(ProgressDialogFragment.class.getSimpleName());
    }

    private static <T> HttpRequest<T> request(String url, HttpParser<T> parser, HttpCallback<T> callback) {
        // A GET with no parameters of its own, so any parameters must be written into the URL.
        return new HttpRequest<T>(RequestMethod.GET, parser, callback) {
            @Override
            public String getUrl() {
                return url;
            }

            @Override
            public void prepareParams() {
            }
        };
    }

    /** Records what a request hands its callback. */
    private static class Reply<T extends BaseResponseModel> implements HttpCallback<T> {
        /**
         * Set only by onSuccess; the bound on T lets the tests read the status field.
         */
        T response;
        Integer httpError;

        @Override
        public void onSuccess(T response, int requestCode) {
            // HttpCallback promises a non-null response, so a null here fails the test.
            assertNotNull(response);
            this.response = response;
        }

        @Override
        public void onHttpError(int errorCode) {
            httpError = errorCode;
        }

        boolean done() {
            // True once either callback has run; Host.waitFor is given this as its condition.
            return response != null || httpError != null;
        }
    }
}
