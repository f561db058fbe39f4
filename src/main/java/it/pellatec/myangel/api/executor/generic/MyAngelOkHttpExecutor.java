/*
 * Builds and runs a single HTTP call to a JSON backend with OkHttp. Chained setters fill the
 * shared fields (headers, query parameters, request body, listeners and per-instance options)
 * before executeRequest or getResponse is called. To build the request, the code runs the
 * beforeExecute and validateRequest hooks, takes the URL from the auth or free base address,
 * serializes the body for non-GET methods (encrypting it when crypt is on), and then adds the
 * default and crypt headers. executeRequest enqueues the call with this object as the OkHttp
 * Callback, so onResponse and onFailure parse, decrypt and convert the reply and then post the
 * success or error listeners to the main thread. getResponse and getServiceResponse run the call
 * synchronously and report every failure as a StatusResponseException, while swappable spinner and
 * error-message processors handle the progress dialog and the error alert.
 */
package it.pellatec.myangel.api.executor.generic;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.MissingPropertyException;
import it.pellatec.myangel.api.exeception.MyAngelApiRuntimeException;
import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.exeception.ValidationRequestException;
import it.pellatec.myangel.api.executor.crypt.CryptKey;
import it.pellatec.myangel.api.executor.crypt.exception.AuthenticationFailedException;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.request.MyAngelRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.token.RequestTokenGenerator;
import it.pellatec.myangel.utilities.action.EmptyDataAction;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.crypt.CryptManagerFactory;
import it.pellatec.myangel.utilities.exception.AndroidAlertExceptionInterface;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.java.Chronometer;
import it.pellatec.myangel.utilities.java.MapStringObject;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.security.ssl.MyAngelTrustManager;
import it.pellatec.myangel.utilities.security.ssl.TLSSocketFactory;
import it.pellatec.myangel.utilities.shared.SharedCryptUtils;
import it.pellatec.myangel.utilities.util.JsonUtils;
import it.pellatec.security.crypt.MemorySecurityCryptManager;
import it.pellatec.security.crypt.exception.CryptCheckException;

import java.io.IOException;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.ConnectionSpec;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;

/**
 * SR is the type that the "responseData" part of a reply is converted into, via
 * serviceResponseBodyClass. One instance holds the state of one call: responseCode and
 * responseHeaders are written from the OkHttp callback thread and later read by the error-message
 * processors.
 */
@SuppressWarnings({"unchecked", "rawtypes"})
public class MyAngelOkHttpExecutor<SR> implements Callback {
    // Key under which provider() stores its value among the request body parameters, not as a
    // header or query parameter.
    public static final String REQUEST_PARAM_PROVIDER = "provider";
    // The header names below are shared with the server; those listed in
    // headersNameToSymmetricCrypt are sent symmetrically encrypted when crypt is enabled.
    public static final String CRYPT_HEADER_KEY_EXCHANGESERVICE_SERVICE_NAME = "service-name";
    public static final String CRYPT_HEADER_KEY_EXCHANGESERVICE_PUBLIC_KEY = "public-key";
    public static final String CRYPT_HEADER_KEY_UUID = "UUID";
    public static final String CRYPT_HEADER_KEY_USER_ID = "userid";
    // Carries the value that cryptManager.complete derives from the server public key, and is read
    // back from the response to decrypt its data.
    public static final String CRYPT_HEADER_KEY_DECRYPTER_KEY = "mya-key";
    public static final String CRYPT_HEADER_KEY_BUNDLE_ID = "bundleId";

    // The Authorization header is stored as the "Basic " prefix followed by the credential;
    // getAuthentication strips the prefix again.
    private static final String HEADER_BASIC_AUTHENTICATION = "Authorization";
    private static final String HEADER_APPLICATION_JSON_VALUE = "application/json;charset=UTF-8";
    private static final String BASIC_AUTHENTICATION_PREFIX = "Basic ";
    private static final String HEADER_REQUEST_TOKEN = "Request-Token";

    protected final Logger logger = Logger.getIntance(getClass());

    protected final Context context;
    private final Handler mainHandler;
    protected final MemorySecurityCryptManager cryptManager;
    protected final Gson gson;
    protected final MyAngelOkHttpExecutorOptions options;
    // Maps an HTTP status code to a dialog text for the DEFAULT error processor, looked up with
    // the last responseCode, for example 404 mapped to a custom "not found" text.
    private final Map<Integer, String> messagesForCode;
    // Reset to null by initRequest for GET calls, so addRequestProperty and provider must run
    // before the request is built.
    protected MyAngelRequest requestBody;
    protected Map<String, String> queryParameters;
    // Exception classes for which executeRequest rethrows without dismissing the spinner; matching
    // is by exact class through getClass, so subclasses do not match.
    protected final List<Class<? extends Exception>> noStopSpinner;
    // Merged into requestBody with addBodyParameters just before serialization; it is ignored for
    // GET.
    private Object serviceBody;
    private Class<? extends SR> serviceResponseBodyClass;
    private MyAngeErrorListener<SR> srErrorListener;
    private MyAngeSuccessListener<SR> srSuccessListener;
    private SuccessListener successListener;
    private ErrorListener errorListener;
    private DialogInterface.OnDismissListener onDismissListener;
    protected Map<String, String> headers;
    // Must be set before execution: initRequest, initUrl and addDefaultHeaders all dereference it.
    protected Method method;
    protected String service;
    private AbstractSpinnerProcessor spinnerProcessor;
    // Written by onResponse and checkAndThrowsError and read by DefaultErrorMessageProcessor to
    // pick a per-code message.
    private int responseCode;
    private Headers responseHeaders;
    private AbstractErrorMessageProcessor errorMessageProcessor;
    // True only while getServiceResponse runs getResponse, so getResponse skips its own status
    // check and afterExecute, and getServiceResponse runs them once with the converted body.
    private boolean serviceCall;

    // Matched by exact, case-sensitive name in addDefaultHeaders; Authorization, Request-Token and
    // mya-key are not in the set and go out as they are.
    private static final List<String> headersNameToSymmetricCrypt = new ArraySetList<String>() {{
        add(CRYPT_HEADER_KEY_EXCHANGESERVICE_SERVICE_NAME);
        add(CRYPT_HEADER_KEY_EXCHANGESERVICE_PUBLIC_KEY);
        add(CRYPT_HEADER_KEY_UUID);
        add(CRYPT_HEADER_KEY_USER_ID);
        add(CRYPT_HEADER_KEY_BUNDLE_ID);
    }};
    // Receives the raw MyAngelResponse only; the MyAnge variants below also receive the converted
    // SR body.
    public interface SuccessListener {
        void onSuccess(MyAngelOkHttpExecutor requestResult, MyAngelResponse myAngelResponse, int statusCode);
    }

    public interface ErrorListener {
        void onError(MyAngelOkHttpExecutor requestResult, MyAngelResponse myAngelResponse, Exception e, int statusCode);
    }

    public interface MyAngeSuccessListener<SR> {
        void onSuccess(MyAngelOkHttpExecutor<SR> requestResult, MyAngelResponse myAngelResponse, SR response, int statusCode);
    }

    public interface MyAngeErrorListener<SR> {
        void onError(MyAngelOkHttpExecutor<SR> requestResult, MyAngelResponse myAngelResponse, SR response, Exception e, int statusCode);
    }

    // Only GET is treated specially: every other value sends a JSON body and puts the service name
    // inside it.
    public enum Method {
        GET,
        POST,
        PUT,
        DELETE,
        HEAD,
        OPTIONS,
        TRACE,
        PATCH;

        /**
         * Linear scan over the ordinals, so 0 maps to GET, 1 to POST and 7 to PATCH, while any
         * other number returns null. This overloads rather than replaces the enum's own
         * valueOf(String).
         */
        public static Method valueOf(int ordinal) {
            for (Method method : Method.values())
                if (method.ordinal() == ordinal)
                    return method;
            return null;
        }
    }

    // Chooses which AbstractErrorMessageProcessor setErrorMessageType installs.
    public enum MessageErrorType {
        DEFAULT,
        EXCEPTION,
        CUSTOM_MESSAGE,
        NONE;
    }

    // Read from the option "myAngelRequestNullListenerOption"; a null return keeps the empty
    // MyAngelRequest that initMyAngelRequest created first.
    public interface OnCreateRequestListener {
        MyAngelRequest initMyAngelRequest(final Context context);
    }

    // Read from the option "urlsListenerOption" and called by getUrl when the base URL is empty,
    // after which the URL is read from the options once more.
    public interface OnLoadUrlsListener {
        void onLoadUrls(Context applicationContext);
    }
    // Read from the option "unauthorizedListenerOption"; when it is present, a 401 reply goes to
    // it instead of to the error listeners.
    public interface OnUnauthorizedStatusListener {
        void onUnauthorizedStatus(AuthenticationFailedException e);
    }

    // Defaults to an authenticated call, which uses the auth URL and adds the Basic header.
    protected MyAngelOkHttpExecutor(Context context) {
        this(context, true);
    }

    public Class<? extends SR> getServiceResponseBodyClass() {
        return serviceResponseBodyClass;
    }

    // options must exist before setRequiredAuthentication and setErrorMessageType write to it, and
    // context must be set before initMyAngelRequest hands it to the listener. init() runs last,
    // but from the superclass constructor, so Java has not yet run a subclass's own field
    // initializers when it is called.
    protected MyAngelOkHttpExecutor(Context context, boolean requiredAuthentication) {
        headers = new LinkedHashMap<String, String>() {{
            put("Content-Type", HEADER_APPLICATION_JSON_VALUE);
            put("Accept", HEADER_APPLICATION_JSON_VALUE);
        }};
        options = new MyAngelOkHttpExecutorOptions();
        gson = new GsonBuilder().create();
        messagesForCode = new LinkedHashMap<>();
        noStopSpinner = new ArraySetList<>();
        queryParameters = new LinkedHashMap<>();
        spinnerProcessor = new DefaultSpinnerProcessor();
        // Placeholder only; setErrorMessageType below replaces it with the type configured in
        // options.
        errorMessageProcessor = new DefaultErrorMessageProcessor(null);

        this.context = context;
        setRequiredAuthentication(requiredAuthentication);
        cryptManager = CryptManagerFactory.getInstance(context);
        // The body is created eagerly so that provider and addRequestProperty can add parameters
        // before the request is built.
        requestBody = initMyAngelRequest();

        MyAngelOkHttpExecutorOptions.ErrorMessageDialogData messageErrorType = options.getMessageErrorType();
        setErrorMessageType(messageErrorType.getErrorType(), messageErrorType.getData());
        // The UUID and bundleId headers are later encrypted symmetrically in addDefaultHeaders
        // when crypt is on.
        header(CRYPT_HEADER_KEY_UUID, options.getUuid());
        header(CRYPT_HEADER_KEY_BUNDLE_ID, context.getPackageName());

        // Bound to the main looper because onResponse runs on an OkHttp thread; every listener
        // call and dialog is posted through this handler.
        mainHandler = new Handler(context.getMainLooper());

        init();
    }

    // Rebuilds the spinner processor from the "show spinner" option and then prepares its dialog,
    // using the custom ProgressDialog from options when one exists and the default indeterminate
    // dialog otherwise.
    private void initSpinner() {
        boolean isShowSpinner = options.isShowSpinner();
        showSpinner(isShowSpinner);
        if (isShowSpinner && !spinnerProcessor.isShowing()) {
            ProgressDialog progressDialog = options.getCustomProgressDialog(context);
            if (progressDialog != null) {
                spinnerProcessor.setProgressDialog(progressDialog);
            } else {
                spinnerProcessor.init(context);
            }
            String spinnerMessage = options.getSpinnerMessage();
            // The configured message overrides the default text only when it is non-empty.
            if (!TextUtils.isEmpty(spinnerMessage)) {
                spinnerProcessor.setMessage(spinnerMessage);
            }
        }
    }

    // Used as the URL path segment for GET and as serviceName in the body for other methods; the
    // value "exchangeKeys" marks the key handshake.
    public MyAngelOkHttpExecutor<SR> service(String service) {
        this.service = service;
        return this;
    }

    // Per-instance base URL; getUrlByOption picks it only when authentication is not required, and
    // specificUrlAuth below is picked otherwise.
    public MyAngelOkHttpExecutor<SR> specificUrlFree(final String url) {
        options.setSpecificOptions("urlFreeOption", url);
        return this;
    }

    public MyAngelOkHttpExecutor<SR> specificUrlAuth(final String url) {
        options.setSpecificOptions("urlAuthOption", url);
        return this;
    }

    // An ordinal outside 0–7 stores null, which makes initRequest fail on method.ordinal().
    public MyAngelOkHttpExecutor<SR> method(int method) {
        this.method = Method.valueOf(method);
        return this;
    }

    public MyAngelOkHttpExecutor<SR> method(Method method) {
        this.method = method;
        return this;
    }

    // Writes into the current requestBody, so a later body() call replaces the object and drops
    // this parameter.
    public MyAngelOkHttpExecutor<SR> provider(final String provider) {
        addRequestProperty(REQUEST_PARAM_PROVIDER, provider);
        return this;
    }

    // putAll overwrites earlier keys, including the default Content-Type and Accept entries.
    public MyAngelOkHttpExecutor<SR> headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public MyAngelOkHttpExecutor<SR> header(String key, String value) {
        this.headers.put(key, value);
        return this;
    }

    // The credential is appended after "Basic " exactly as given; no encoding happens here.
    public MyAngelOkHttpExecutor<SR> basicAuthentication(String basicAuthentication) {
        headers.put(HEADER_BASIC_AUTHENTICATION, BASIC_AUTHENTICATION_PREFIX + basicAuthentication);
        logger.debug("Set {}", HEADER_BASIC_AUTHENTICATION);
        return this;
    }

    // All query parameters are sent together as one "body" query parameter holding their JSON or
    // encrypted form (see initUrl).
    public MyAngelOkHttpExecutor<SR> queryParameters(Map<String, String> queryParameters) {
        this.queryParameters.putAll(queryParameters);
        return this;
    }

    public MyAngelOkHttpExecutor<SR> queryParameter(String key, String value) {
        this.queryParameters.put(key, value);
        return this;
    }

    // Passing null makes initRequest rebuild a fresh body for non-GET methods.
    public MyAngelOkHttpExecutor<SR> body(final MyAngelRequest requestBody) {
        this.requestBody = requestBody;
        return this;
    }

    public MyAngelRequest getRequestBody() {
        return requestBody;
    }

    // Unchecked cast: a wrong target type only fails where the caller assigns the result.
    public <T> T getServiceBody() {
        return (T) serviceBody;
    }

    public MyAngelOkHttpExecutor<SR> serviceBody(final Object serviceBody) {
        this.serviceBody = serviceBody;
        return this;
    }

    public MyAngelOkHttpExecutor<SR> success(final SuccessListener successListener) {
        this.successListener = successListener;
        return this;
    }

    public MyAngelOkHttpExecutor<SR> error(final ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    public MyAngelOkHttpExecutor<SR> onDismissErrorListener(final DialogInterface.OnDismissListener onDismissListener) {
        this.onDismissListener = onDismissListener;
        return this;
    }

    // Without a class no conversion happens and the SR listeners receive a null body.
    public MyAngelOkHttpExecutor<SR> serviceResponseClass(final Class<? extends SR> serviceResponseBodyClass) {
        this.serviceResponseBodyClass = serviceResponseBodyClass;
        return this;
    }

    // Both listener styles can be set together; invokeSuccessListener then posts one runnable that
    // calls both.
    public MyAngelOkHttpExecutor<SR> success(final MyAngeSuccessListener<SR> srSuccessListener) {
        this.srSuccessListener = srSuccessListener;
        return this;
    }

    public MyAngelOkHttpExecutor<SR> error(final MyAngeErrorListener<SR> srErrorListener) {
        this.srErrorListener = srErrorListener;
        return this;
    }

    // Stores the option and swaps the processor; initSpinner calls this again with the stored
    // option, so the last value set wins.
    public MyAngelOkHttpExecutor<SR> showSpinner(final boolean showSpinner) {
        options.setSpecificOptions("spinnerShowOption", showSpinner);
        if(showSpinner) {
            this.spinnerProcessor = new DefaultSpinnerProcessor();
        } else {
            this.spinnerProcessor = new NoSpinnerProcessor();
        }
        return this;
    }

    public MyAngelOkHttpExecutor<SR> spinnerMessage(final String message) {
        options.setSpecificOptions("spinnerMessageOption", message);
        return this;
    }

    // Switches to the CUSTOM_MESSAGE processor; a null message makes checkData throw
    // IllegalStateException.
    public MyAngelOkHttpExecutor<SR> errorMessageDialog(String message) {
        setErrorMessageType(MessageErrorType.CUSTOM_MESSAGE, message);
        return this;
    }

    // Used only by the DEFAULT processor: errorMessageDialog(404, "x") shows "x" when the last
    // responseCode is 404.
    public MyAngelOkHttpExecutor<SR> errorMessageDialog(int errorCode, String errorMessage) {
        messagesForCode.put(errorCode, errorMessage);
        return this;
    }

    public MyAngelOkHttpExecutor<SR> setErrorMessageType(MessageErrorType messageType) {
        setErrorMessageType(messageType, null);
        return this;
    }

    // customDialog may be null, in which case each processor builds a fresh alert every time it
    // shows one. The CUSTOM_MESSAGE branch captures the message in an anonymous subclass.
    public MyAngelOkHttpExecutor<SR> setErrorMessageType(MessageErrorType messageType, Object data) {
        MyAngelSimpleDialog customDialog = options.getAlertDialogCustom(context);
        switch (messageType) {
            case DEFAULT:
                errorMessageProcessor = new DefaultErrorMessageProcessor(customDialog);
                break;
            case EXCEPTION:
                errorMessageProcessor = new ErrorExceptionMessageProcessor(customDialog);
                break;
            case CUSTOM_MESSAGE:
                final String message = checkData(data, String.class);
                errorMessageProcessor = new DefaultErrorCustomMessageProcessor(customDialog) {

                    @Override
                    protected String getMessage(Context context, Exception e) {
                        return message;
                    }

                    @Override
                    MessageErrorType getMessageErrorType() {
                        return MessageErrorType.CUSTOM_MESSAGE;
                    }
                };
                break;
            case NONE:
                errorMessageProcessor = new NoErrorMessageProcessor(null);
                break;
        }
        return this;
    }

    public MessageErrorType getMessageErrorType() {
        return errorMessageProcessor.getMessageErrorType();
    }

    // Stored as an option that chooses between the auth and free URL and gates the Basic header in
    // setBasicAuthentication.
    public MyAngelOkHttpExecutor<SR> setRequiredAuthentication(boolean requiredAuthentication) {
        options.setSpecificOptions("requiredAuthentication", requiredAuthentication);
        return this;
    }

    public MyAngelOkHttpExecutor<SR> setBasicAuthentication(boolean isBasicAuthentication) {
        options.setSpecificOptions("setBasicAuthentication", isBasicAuthentication);
        return this;
    }

    public boolean isRequiredAuthentication() {
        return options.getBoolean("requiredAuthentication", true);
    }

    // The order matters: validation and URL come first, then for non-GET calls a guaranteed body,
    // the initRequestBody hook, the service body merge and the service name, and only then the
    // JSON serialization. The Basic header is put into the headers map before addDefaultHeaders
    // copies that map into the builder.
    protected Request initRequest() throws NoHandShakeException, ValidationRequestException {
        validateRequest();

        Request.Builder builder = new Request.Builder();
        builder.url(initUrl());

        // Comparing ordinals is equivalent to method != GET.
        if (method.ordinal() != Method.GET.ordinal()) {
            if (requestBody == null) {
                requestBody = initMyAngelRequest();
            }

            if (requestBody == null) {
                throw new IllegalStateException("The Request body cannot be null");
            }

            initRequestBody();
            requestBody.addBodyParameters(serviceBody);
            checkServiceName();
            requestBody.setServiceName(this.service);

            // Forces a non-null userId; addDefaultHeaders then skips the userid header for the
            // empty value.
            if(TextUtils.isEmpty(requestBody.getUserId())) {
                requestBody.setUserId("");
            }

            String json = convertBodyToJson();
            logger.debug("Request converted Body -> {}", json);
            // The method name string, for example "PUT", is passed to OkHttp together with the
            // JSON body.
            builder.method(method.name(), RequestBody.create(MediaType.parse(HEADER_APPLICATION_JSON_VALUE), json));
        } else {
            // GET sends no body, so the following debug log prints the body as null.
            requestBody = null;
        }

        setBasicAuthentication();
        addDefaultHeaders(builder);

        Request build = builder.build();
        logger.debug("Request Body -> {}", getStringOptionObject(requestBody));
        logger.debug("Creating OkHttpRequest request\nUrl -> {}\nMethod -> {}\nService -> {}\nheaders -> {}", build.url(), build.method(), service, build.headers().names());

        return build;
    }

    // Reads the stored credential under "basicAuth"; both options default to true, so the header
    // is added unless one of them is turned off.
    private void setBasicAuthentication() {
        if (isRequiredAuthentication() && options.getBoolean("setBasicAuthentication", true)) {
            basicAuthentication(SharedCryptUtils.getString(context, "basicAuth"));
        }
    }

    // Falls back to an empty MyAngelRequest when no listener is set or when it returns null.
    private MyAngelRequest initMyAngelRequest() {
        logger.debug("Init MyAngelRequest");
        MyAngelRequest request = new MyAngelRequest();
        OnCreateRequestListener listener = options.getValue("myAngelRequestNullListenerOption");
        if (listener != null) {
            MyAngelRequest myAngelRequest = listener.initMyAngelRequest(context);
            if (myAngelRequest != null) {
                request = myAngelRequest;
            }
        }
        return request;
    }

    // Replaces the current body and discards any parameters added so far.
    protected void forceInitRequest() {
        this.requestBody = initMyAngelRequest();
    }

    private String initUrl() {
        logger.debug("Init request url");
        String url = getUrl();
        HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) {
            throw new MissingPropertyException("The url been not defined " + url);
        }
        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
        if (method.ordinal() == Method.GET.ordinal()) {
            checkServiceName();
            urlBuilder.addPathSegment(service);
        }
        if (!queryParameters.isEmpty()) {
            urlBuilder.addQueryParameter("body", executeCrypt() ? cryptManager.crypt(queryParameters) : gson.toJson(queryParameters));
        }
        url = urlBuilder.build().toString();
        logger.debug("Builded url '{}'", url);
        return url;
    }

    // Throws IllegalStateException when isEmptyNull flags the service name, before it is used in
    // the URL or the body.
    private void checkServiceName() {
        if(it.pellatec.myangel.utilities.java.TextUtils.isEmptyNull(service)) {
            throw new IllegalStateException("Not setted serviceName");
        }
    }

    // When the option URL is empty, asks the OnLoadUrlsListener to load the URLs and reads the
    // option once more; it does not retry a second time.
    private String getUrl() {
        String url = getUrlByOption();
        if (it.pellatec.myangel.utilities.java.TextUtils.isEmptyNull(url)) {
            OnLoadUrlsListener listener = options.getValue("urlsListenerOption");
            if (listener != null) {
                listener.onLoadUrls(context);
                url = getUrlByOption();
            }
        }
        return url;
    }

    // Picks the auth base URL when authentication is required and the free base URL otherwise.
    private String getUrlByOption() {
        return isRequiredAuthentication() ? options.getUrlAuth() : options.getUrlFree();
    }

    // With crypt on, the body is sent as {"json": "<cipher text>"}; otherwise it is the plain Gson
    // form of requestBody.
    protected String convertBodyToJson() {
        if (executeCrypt()) {
            String cryptedBody = cryptManager.crypt(requestBody);
            MapStringObject map = new MapStringObject();
            map.put("json", cryptedBody);
            return gson.toJson(map);
        } else {
            return gson.toJson(requestBody);
        }
    }

    // A new Request-Token is put into the headers map on every build, overwriting the previous
    // one. The userid header goes straight to the builder from the body. completeCryptProcess must
    // run before the loop so that its mya-key entry in the map is copied too.
    private void addDefaultHeaders(Request.Builder builder) throws NoHandShakeException {
        logger.debug("Adding headers");

        header(HEADER_REQUEST_TOKEN, RequestTokenGenerator.generateToken());

        boolean executeCrypt = executeCrypt();
        if (method.ordinal() != Method.GET.ordinal()) {
            String userId = requestBody.getUserId();
            if(!it.pellatec.myangel.utilities.java.TextUtils.isEmptyNull(userId)) {
                builder.addHeader(CRYPT_HEADER_KEY_USER_ID, executeCrypt ? cryptManager.cryptSymmetric(userId) : userId);
            }
        }

        if (executeCrypt) {
            completeCryptProcess();
        }

        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (executeCrypt && headersNameToSymmetricCrypt.contains(entry.getKey())) {
                builder.addHeader(entry.getKey(), cryptManager.cryptSymmetric(entry.getValue()));
            } else {
                builder.addHeader(entry.getKey(), entry.getValue());
            }
        }
    }

    // Any service except "exchangeKeys" requires a finished handshake. A missing server public key
    // only logs and leaves mya-key out, and a CryptCheckException is logged and swallowed, so in
    // both cases the request still goes ahead.
    protected void completeCryptProcess() throws NoHandShakeException {
        try {
            boolean notHandshakeService = !isHandshakeService();
            boolean handshakeExecuted = CryptKey.isHandshakeExecuted();
            if (notHandshakeService && !handshakeExecuted) {
                throw new NoHandShakeException(context);
            } else if (TextUtils.isEmpty(CryptKey.getPublicKeyServer())) {
                logger.error("Public key is null");
                return;
            } else {
                header(CRYPT_HEADER_KEY_DECRYPTER_KEY, this.cryptManager.complete(CryptKey.getPublicKeyServer()));
            }
        } catch (CryptCheckException e) {
            logger.error("No data crypted for this session");
            logger.error(e.getMessage());
        }
    }

    // Failures while building the request go to the error listeners with status 500 and are not
    // thrown. A denied INTERNET permission dismisses the spinner and shows its alert. Any other
    // exception is rethrown, and the spinner stays up only for classes listed in noStopSpinner.
    public void executeRequest() throws NoHandShakeException {
        try {
            showSpinner();
            checkPermission(this.context);
            final Request request;
            try {
                request = initReqeustAndFirstOperation();
            } catch (Exception e) {
                invokeErrorListener(null, null, e, 500);
                return;
            }
            // Asynchronous: the reply arrives in onResponse or onFailure on an OkHttp thread, with
            // this object as the callback.
            getOkHttpClient().newCall(request).enqueue(this);
            logger.debug("Add request to queue");
        } catch (InternetPermissionDeniedException e) {
            dismissSpinner();
            e.showAlert();
        } catch (Exception e) {
            e.printStackTrace();
            if (!noStopSpinner.contains(e.getClass())) {
                dismissSpinner();
            }
            throw e;
        }
    }

    // beforeExecute runs first so that a subclass can still set the service, method or body that
    // initRequest reads.
    private Request initReqeustAndFirstOperation() throws NoHandShakeException, ValidationRequestException {
        logger.debug("Call before execute");
        beforeExecute();
        return initRequest();
    }

    // Hook run at the end of the constructor.
    protected void init() {
    }

    // Hook run for non-GET calls before serviceBody is merged and the body is serialized.
    protected void initRequestBody() {

    }

    // Hook run first in initRequest; a ValidationRequestException it throws reaches the error
    // listener in executeRequest or becomes a 500 StatusResponseException in getResponse.
    protected void validateRequest() throws ValidationRequestException {

    }

    // A transport failure is reported with an empty MyAngelResponse and status 500;
    // invokeErrorListener also dismisses the spinner.
    @Override
    public final void onFailure(Call call, IOException e) {
        logger.error(e);
        logger.error(call);
        invokeErrorListener(new MyAngelResponse(), null, e, 500);
    }

    // A 401 reply takes its own path. Otherwise a JSON-object body is parsed, decrypted and
    // converted, and a successful HTTP status is still checked message by message for error codes.
    // A body that is not a JSON object always goes to the error listeners with the HTTP reason
    // phrase.
    @Override
    public final void onResponse(Call call, Response response) throws IOException {
        logger.debug(call);
        responseHeaders = response.headers();
        responseCode = response.code();
        MyAngelResponse myAngelResponse = null;
        // string() reads and closes the body, so the JSON is read once here and reused below.
        String json = response.body().string();
        printResponse(response, json);
        logger.debug("Response json -> {}", json);

        // Handling is tried in order: the subclass hook, then the OnUnauthorizedStatusListener
        // option, then the ordinary error listeners.
        if(responseCode == 401) {
            AuthenticationFailedException exception = new AuthenticationFailedException(getContext(),"Nome utente o password errati",true);
            logger.error(exception);

            if (specificOperatiOnOnUnauthorizedStatus(exception)) {
                invokeErrorListener(new MyAngelResponse(), null, exception, responseCode);
                dismissSpinner();
                return;
            }

            try {
                OnUnauthorizedStatusListener unauthorizedListener = options.getValue("unauthorizedListenerOption");
                if(unauthorizedListener != null) {
                    dismissSpinner();
                    unauthorizedListener.onUnauthorizedStatus(exception);
                    return;
                }
            } catch (ClassCastException e){
                // option of another type: fall back to the error listener
            }
            invokeErrorListener(new MyAngelResponse(), null, exception, responseCode);
            dismissSpinner();
            return;
        }

        SR responseBody = null;
        if (JsonUtils.isJsonObject(json)) {
            myAngelResponse = gson.fromJson(json, MyAngelResponse.class);
            // A decryption failure reports status 500; the spinner is still dismissed inside
            // invokeErrorListener.
            if (executeCrypt()) {
                try {
                    myAngelResponse = decryptResponse(myAngelResponse);
                } catch (IllegalStateException e) {
                    invokeErrorListener(new MyAngelResponse(), null, e, 500);
                    return;
                }
            }

            if (serviceResponseBodyClass != null) {
                responseBody = convertObject(myAngelResponse, serviceResponseBodyClass);
            } else {
                logger.error("No service class for convert present");
            }

            // For example, HTTP 200 with a message code "409" makes checkAndThrowsError throw with
            // status 409, so the error listeners receive 409. Codes that cannot be parsed as
            // numbers are logged and skipped.
            if (response.isSuccessful()) {
                try {
                    if(CollectionUtils.isNotEmpty(myAngelResponse.getMessages())) {
                        for(MyAngelResponse.Message message : myAngelResponse.getMessages()) {
                            try {
                                checkAndThrowsError(myAngelResponse, Integer.valueOf(message.getCode()));
                            } catch (NumberFormatException e) {
                                logger.error(e);
                            }
                        }
                    }
                    invokeSuccessListener(myAngelResponse, responseBody, responseCode);
                } catch (StatusResponseException e) {
                    invokeErrorListener(myAngelResponse, responseBody, e, e.getStatusCode());
                }
            } else {
                // The JSON body of a non-2xx reply is still parsed and converted, so the error
                // listeners receive both the response and the body.
                invokeErrorListener(myAngelResponse, responseBody, new MyAngelApiRuntimeException(getContext(), response.message()), responseCode);
            }
        } else {
            invokeErrorListener(new MyAngelResponse(), null, new MyAngelApiRuntimeException(getContext(), response.message()), responseCode);
        }

        dismissSpinner();
    }

    // A new client is built for each call, with the same timeout in milliseconds for connect, read
    // and write. On API 19 and lower it adds TLS 1.2 through TLSSocketFactory and allows the
    // compatible and cleartext specs after it; setup errors are only logged, leaving the builder's
    // default socket settings.
    private OkHttpClient getOkHttpClient() {
        int timeOut = options.getTimeOut();

        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(timeOut, TimeUnit.MILLISECONDS)
                .readTimeout(timeOut, TimeUnit.MILLISECONDS)
                .writeTimeout(timeOut, TimeUnit.MILLISECONDS);
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            try {
                SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
                MyAngelTrustManager myAngelTrustManager = new MyAngelTrustManager();
                sslContext.init(null, new TrustManager[]{myAngelTrustManager}, new SecureRandom());
                builder.sslSocketFactory(new TLSSocketFactory(sslContext.getSocketFactory()), myAngelTrustManager);
                ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS).tlsVersions(TlsVersion.TLS_1_2).build();
                List<ConnectionSpec> specs = new ArrayList<>();
                specs.add(cs);
                specs.add(ConnectionSpec.COMPATIBLE_TLS);
                specs.add(ConnectionSpec.CLEARTEXT);
                builder.connectionSpecs(specs);
            } catch (NoSuchAlgorithmException | KeyManagementException e) {
                logger.error(e);
            }
        }
        return builder.build();
    }

    protected void beforeExecute() {
    }

    // afterExecute runs before any success listener. A StatusResponseException from it is rethrown
    // so that onResponse reports its status, while any other exception reports 500 and cancels the
    // success callback. The two ifs post at most one runnable, which then calls both listeners.
    private void invokeSuccessListener(MyAngelResponse myAngelResponse, SR responseBody, int statusCode) throws StatusResponseException {
        try {
            logger.debug("Call after execute");
            afterExecute(myAngelResponse, responseBody);
        } catch (StatusResponseException e) {
            throw e;
        } catch (Exception e) {
            invokeErrorListener(myAngelResponse, responseBody, e, 500);
            return;
        }

        if (successListener != null) {
            mainHandlerInvoke(new SuccessListenerRunnable(myAngelResponse, responseBody, statusCode));
        }

        if (srSuccessListener != null && successListener == null) {
            mainHandlerInvoke(new SuccessListenerRunnable(myAngelResponse, responseBody, statusCode));
        }
    }

    protected void afterExecute(MyAngelResponse myAngelResponse, SR responseBody) throws StatusResponseException {

    }

    // The onError hook may replace the exception and status, for example a thrown
    // StatusResponseException with 403 reaches the listeners as 403. Afterwards the exception's
    // own alert is shown if it forces one; otherwise the processor's dialog is shown. An exception
    // that does not implement AndroidAlertExceptionInterface fails the cast, which also leads to
    // the processor's dialog.
    private void invokeErrorListener(MyAngelResponse myAngelResponse, SR responseBody, Exception e, int statusCode) {
        try {
            onError(myAngelResponse, responseBody, e, statusCode);
        } catch (StatusResponseException e2) {
            e = e2;
            statusCode = e2.getStatusCode();
        } catch (Exception e2) {
            e = e2;
            statusCode = 500;
        }

        // This branch runs only when the plain listener is the sole listener, and it passes a null
        // body; when both are set, the runnable below calls both.
        if (errorListener != null && srErrorListener == null) {
            mainHandlerInvoke(new ErrorListenerRunnable(myAngelResponse, null, e, statusCode));
        }

        if (srErrorListener != null) {
            // The body is converted here only when the caller had none, for example after a 401 or
            // a transport failure that still has a response object.
            if (responseBody == null && serviceResponseBodyClass != null && myAngelResponse != null) {
                responseBody = convertObject(myAngelResponse, serviceResponseBodyClass);
            }
            mainHandlerInvoke(new ErrorListenerRunnable(myAngelResponse, responseBody, e, statusCode));
        }

        dismissSpinner();
        try {
            checkAlertException(e);
        } catch (ClassCastException exception) {
            logger.debug(exception.getMessage());
            showDefaultAlert(e, myAngelResponse);
        } catch (EmptyDataAction action) {
            showDefaultAlert(e, myAngelResponse);
        }
    }

    // Posted to the main thread because Android dialogs must be shown from the UI thread.
    private void showDefaultAlert(final Exception e, final MyAngelResponse myAngelResponse) {
        mainHandlerInvoke(new Runnable() {
            @Override
            public void run() {
                errorMessageProcessor.showDialog(context, e, myAngelResponse);
            }
        });
    }

    // Hook called before the error listeners run. Throwing StatusResponseException replaces the
    // exception and status; any other exception replaces them with status 500.
    protected void onError(MyAngelResponse myAngelResponse, SR responseBody, Exception e, int statusCode) throws StatusResponseException {

    }

    // Uses EmptyDataAction as a signal that the exception does not force its own alert, so the
    // caller falls back to the default dialog.
    private void checkAlertException(Exception e) throws EmptyDataAction {
        final AndroidAlertExceptionInterface alertE = (AndroidAlertExceptionInterface) e;
        if (alertE.isForceAlert()) {
            mainHandlerInvoke(new Runnable() {
                @Override
                public void run() {
                    alertE.showAlert();
                }
            });
        } else {
            throw new EmptyDataAction();
        }
    }

    private void mainHandlerInvoke(Runnable runnable) {
        mainHandler.post(runnable);
    }

    // Decrypts only when responseData is non-null and the mya-key response header is non-empty;
    // otherwise the response is returned unchanged. The decrypted payload becomes a whole new
    // MyAngelResponse. responseHeaders must be set before this call, which both onResponse and
    // getResponse do.
    private MyAngelResponse decryptResponse(MyAngelResponse myAngelResponse) {
        if (null != myAngelResponse.getResponseData()) {
            String crypterKeyResponseHeader = responseHeaders.get(CRYPT_HEADER_KEY_DECRYPTER_KEY);
            if (!TextUtils.isEmpty(crypterKeyResponseHeader)) {
                try {
                    myAngelResponse = this.cryptManager.decrypt((String) myAngelResponse.getResponseData(), crypterKeyResponseHeader, CryptKey.getPrivateKeyClient(), MyAngelResponse.class);
                } catch (Exception e) {
                    logger.error(e);
                    throw new IllegalStateException("Response decryption failed", e);
                }
            }
        }

        printDecryptedJson(myAngelResponse);

        return myAngelResponse;
    }

    // Takes the property named by getKeyResponseProperties, turns it back into JSON and lets
    // convertResponseData try first. Otherwise Gson maps only JSON objects, so responseData
    // {"id":5} yields an SR with id 5, while an array or a primitive yields null unless the hook
    // handles it.
    private <T> T convertObject(MyAngelResponse myAngelResponse, Class<T> tClass) {
        Object objectToConvert = getObjectToConvert(myAngelResponse);
        if (objectToConvert != null) {
            String json = gson.toJson(objectToConvert);

            T responseData = convertResponseData(json, tClass);
            if(responseData != null) {
                return responseData;
            }

            if(JsonUtils.isJsonObject(json)) {
                try {
                    return gson.fromJson(json, tClass);
                } catch (Exception e) {
                    logger.error(e);
                }
            }

        } else {
            logger.error("convertObject: source object null");
        }
        return null;
    }

    // Hook for payloads Gson cannot map from a Class alone, such as lists; returning null falls
    // back to the default object mapping.
    protected <T> T convertResponseData(String json, Class<T> tClass) {
        return null;
    }

    protected Object getObjectToConvert(MyAngelResponse myAngelResponse) {
        return myAngelResponse.getResponseProperties().get(getKeyResponseProperties());
    }

    // Default key "responseData"; subclasses can read another property from responseProperties.
    protected String getKeyResponseProperties() {
        return "responseData";
    }

    // Milliseconds, applied by getOkHttpClient to the connect, read and write timeouts.
    public MyAngelOkHttpExecutor<SR> timeout(int timeOut) {
        options.setSpecificOptions("timeoutOption", timeOut);
        return this;
    }

    public MyAngelOkHttpExecutor<SR> retry(int retry) {
        options.setSpecificOptions("retryOption", retry);
        return this;
    }

    // A denied permission aborts the call only when the context is an Activity that reports no
    // rationale; in every other case the call goes on.
    private void checkPermission(Context context) throws InternetPermissionDeniedException {
        logger.debug("Check internet permission");
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.INTERNET) != PackageManager.PERMISSION_GRANTED) {
            try {
                Activity activity = (Activity) context;
                if (!ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.INTERNET)) {
                    Exception e = new InternetPermissionDeniedException(context);
                    logger.error("Internet permission not available");
                    throw (InternetPermissionDeniedException) e;
                }
            } catch (ClassCastException e) {
                // context is not an Activity: no rationale check possible
            }
        }
        logger.debug("Internet permission available");
    }

    // Blocks the calling thread and uses neither spinner nor listeners. Every failure is rethrown
    // as a StatusResponseException, with 500 for failures that carry no status, and a reply that
    // is not JSON fails inside Gson and becomes 500 as well. The chronometer times only the
    // network execute.
    public MyAngelOkHttpExecutorResponse getResponse() throws StatusResponseException, InternetPermissionDeniedException {
        checkPermission(context);
        StatusResponseException exception = null;
        Chronometer chronometer = new Chronometer(false);
        try {
            Request request = initReqeustAndFirstOperation();
            OkHttpClient okHttpClient = getOkHttpClient();
            chronometer.start();
            Response response = okHttpClient.newCall(request).execute();
            chronometer.stop();
            responseHeaders = response.headers();
            String json = response.body().string();
            printResponse(response, json);
            MyAngelResponse myAngelResponse = executeCrypt() ? decryptResponse(gson.fromJson(json, MyAngelResponse.class)) : gson.fromJson(json, MyAngelResponse.class);

            // Skipped during getServiceResponse, which runs the same check and afterExecute itself
            // after conversion.
            if(!serviceCall) {
                // For example, HTTP 404 throws a StatusResponseException with status 404 whose
                // text is built from the non-2xx message descriptions.
                checkAndThrowsError(myAngelResponse, response.code());
                afterExecute(myAngelResponse, null);
            }
            return new MyAngelOkHttpExecutorResponse(response.code(), response.message(), responseHeaders, myAngelResponse);
        } catch (StatusResponseException e) {
            chronometer.stop();
            exception = e;
        } catch (NoHandShakeException e) {
            chronometer.stop();
            logger.error(e);
            exception = new StatusResponseException(getContext(),e.getMessage(),e, 500);
        } catch (Exception e) {
            chronometer.stop();
            logger.error(e);
            exception = new StatusResponseException(getContext(),e.getMessage(),e, 500);
        } finally {
            logger.debug("Request executed in {} ", chronometer.getTimeWithUnit());
        }
        throw exception;
    }

    private void throwVolleyError() throws VolleyError {

    }

    // The finally block resets serviceCall even when getResponse throws. A successful reply whose
    // body converts to null is turned into 500, so checkAndThrowsError then throws: for example, a
    // 200 reply without responseData becomes a StatusResponseException with status 500.
    public MyAngelOkHttpExecutorServiceResponse<SR> getServiceResponse() throws InternetPermissionDeniedException, StatusResponseException {
        serviceCall = true;
        MyAngelOkHttpExecutorResponse response;
        try {
            response = getResponse();
        } finally {
            serviceCall = false;
        }
        Object responseBody = convertObject(response.getMyAngelResponse(), serviceResponseBodyClass);

        if(response.isSuccessful() && responseBody == null) {
            response.setStatusCode(500);
        }

        checkAndThrowsError(response.getMyAngelResponse(), response.getStatusCode());
        afterExecute(response.getMyAngelResponse(), (SR) responseBody);
        serviceCall = false;
        return new MyAngelOkHttpExecutorServiceResponse<SR>(response.getStatusCode(), response.getMessage(), response.getResponseHeaders(),response.getMyAngelResponse(), (SR) responseBody);
    }

    // Does nothing for 2xx. Otherwise it records the status, lets the subclass hook throw its own
    // exception (whose status is recorded instead), and else joins the descriptions of non-2xx
    // messages. For example, codes 200, 400 and 422 give "bad; invalid; " before replaseLastString
    // is applied with the separator.
    private void checkAndThrowsError(MyAngelResponse myAngelResponse, int statusCode) throws StatusResponseException {
        if(!isCode2xx(statusCode)) {
            responseCode = statusCode;
            try {
                checkMyAngelResponseForError(myAngelResponse, statusCode);
            } catch (StatusResponseException ex) {
                responseCode = ex.getStatusCode();
                throw ex;
            }

            StringBuilder errorMessage = new StringBuilder();
            if(CollectionUtils.isNotEmpty(myAngelResponse.getMessages())) {
                for (MyAngelResponse.Message message : myAngelResponse.getMessages()) {
                    try {
                        if(!isCode2xx(Integer.valueOf(message.getCode()))) {
                            errorMessage.append(message.getDescription()).append("; ");
                        }
                    } catch (NumberFormatException e) {
                        logger.error(e);
                    }
                }
                it.pellatec.myangel.utilities.java.TextUtils.replaseLastString(errorMessage, "; ");
            }

            StatusResponseException ex = new StatusResponseException(getContext(), errorMessage.toString(), statusCode);
            logger.error(ex);
            throw ex;
        }
    }

    // Half-open range: 200 through 299 pass, while 300 does not.
    private boolean isCode2xx(int statusCode) {
        return statusCode >= 200 && statusCode < 300;
    }

    // Hook called before the generic status error is built; it may throw a more specific
    // StatusResponseException.
    protected void checkMyAngelResponseForError(MyAngelResponse myAngelResponse, int statusCode) throws StatusResponseException {

    }

    // Non-2xx replies are logged at error level; the headers and body are always logged at debug
    // level.
    private void printResponse(Response response, String json) {
        if (response.isSuccessful()) {
            logger.debug("Response -> {}", response);
        } else {
            logger.error("Response -> {}", response);
        }
        logger.debug("Response headers -> {}", response.headers());
        logger.debug("Response data -> {}", json);
    }

    // The exact service name marks the key exchange call, which completeCryptProcess lets through
    // before the handshake has happened.
    private boolean isHandshakeService() {
        return "exchangeKeys".equals(this.service);
    }

    // Writes to the options class's static store through a static call, not to this instance's
    // specific options.
    public static void setOption(String key, Object value) {
        MyAngelOkHttpExecutorOptions.setOptions(key, value);
    }

    // Null and a value of the wrong type both become IllegalStateException, naming the expected
    // class.
    private <T> T checkData(Object value, Class<T> clazz) {
        try {
            if (value == null) {
                throw new IllegalStateException(clazz.getSimpleName() + " cannot be null");
            } else {
                return clazz.cast(value);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException("Data type is not correct. It must be " + clazz.getName());
        }
    }

    public String getService() {
        return service;
    }

    // Rebuilds the processor and its dialog each time, then shows the dialog if it is not already
    // showing.
    public void showSpinner() {
        initSpinner();
        spinnerProcessor.show();
    }

    public void dismissSpinner() {
        spinnerProcessor.dismiss();
    }

    // For example, a stored "Basic abc" returns "abc"; a null or empty header is returned as it
    // is.
    public String getAuthentication() {
        String basicAuthentication = this.headers.get(HEADER_BASIC_AUTHENTICATION);
        if (!TextUtils.isEmpty(basicAuthentication)) {
            basicAuthentication = basicAuthentication.substring(basicAuthentication.indexOf(BASIC_AUTHENTICATION_PREFIX) + BASIC_AUTHENTICATION_PREFIX.length());
        }
        return basicAuthentication;
    }

    // Adds to the current requestBody, so it must run before initRequest clears the body for GET
    // or before body() replaces it.
    public MyAngelOkHttpExecutor addRequestProperty(String key, Object value) {
        this.requestBody.addParameter(key, value);
        return this;
    }

    // Defaults to true and controls body, query parameter and header encryption as well as
    // response decryption.
    public void setCrypt(boolean executeCrypt) {
        options.setSpecificOptions("executeCryptOption", executeCrypt);
    }

    public boolean executeCrypt() {
        return options.getBoolean("executeCryptOption", true);
    }

    // Affects only logging output and getStringOptionObject.
    public void setPrentyPrintJson(boolean enable) {
        this.options.setSpecificOptions("printPrettyJsonOption", enable);
    }

    // Re-serializes the final response for the debug log only; the response object itself is
    // unchanged.
    private void printDecryptedJson(final MyAngelResponse decryptedResponse) {
        boolean prettyPrint = options.getBoolean("printPrettyJsonOption", false);
        GsonBuilder gsonBuilder = new GsonBuilder();
        if(prettyPrint) {
            gsonBuilder.setPrettyPrinting();
        }
        Gson gson = gsonBuilder.create();
        String decryptedResponseString = gson.toJson(decryptedResponse);
        logger.debug("decryptedResponseString string: {}", decryptedResponseString);
    }

    // Used for the debug log of the request body; it honours the pretty-print option.
    protected String getStringOptionObject(Object object) {
        GsonBuilder gsonBuilder = new GsonBuilder();
        if(options.getBoolean("printPrettyJsonOption", false)) {
            gsonBuilder.setPrettyPrinting();
        }
        Gson gson = gsonBuilder.create();
        return gson.toJson(object);
    }

    // Hook for 401 replies: returning true reports the error to the listeners directly and skips
    // the OnUnauthorizedStatusListener option.
    protected boolean specificOperatiOnOnUnauthorizedStatus(AuthenticationFailedException exception) {
        return false;
    }

    public Context getContext() {
        return context;
    }

    public Logger getLogger() {
        return logger;
    }

    // Wraps one ProgressDialog; show and dismiss check isShowing so that repeated calls do not
    // stack or fail. init creates a non-cancelable, indeterminate spinner with a fixed default
    // text.
    private abstract static class AbstractSpinnerProcessor {
        protected ProgressDialog progressDialog;

        void init(Context context) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setIndeterminate(true);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.setMessage("Attendere...");
        }

        void setProgressDialog(ProgressDialog progressDialog) {
            this.progressDialog = progressDialog;
        }

        public void setMessage(String message) {
            progressDialog.setMessage(message);
        }

        void show() {
            if (!progressDialog.isShowing()) {
                progressDialog.show();
            }
        }

        void dismiss() {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }

        /**
         * Null-safe, unlike show and dismiss, so initSpinner can ask before any dialog exists.
         */
        boolean isShowing() {
            return progressDialog != null && progressDialog.isShowing();
        }
    }

    // Never creates a dialog and turns show and dismiss into no-ops; initSpinner calls setMessage
    // only when the spinner is enabled, so this class never reaches it.
    private class NoSpinnerProcessor extends AbstractSpinnerProcessor {
        @Override
        void init(Context context) { }
        @Override
        public void show() { }
        @Override
        public void dismiss() { }
    }

    // Uses the base behaviour unchanged; it is instantiated again on every showSpinner(true).
    private static class DefaultSpinnerProcessor extends AbstractSpinnerProcessor {

    }

    // Non-static so that it can read context, options, onDismissListener and responseCode from the
    // executor.
    private abstract class AbstractErrorMessageProcessor {
        private MyAngelSimpleDialog alertDialog;

        public AbstractErrorMessageProcessor(MyAngelSimpleDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        /**
         * A custom dialog from options is reused on every call; without one, a fresh simple alert
         * is built each time, carrying onDismissListener.
         */
        void showDialog(Context context, Exception e, MyAngelResponse myAngelResponse) {
            MyAngelSimpleDialog dialog = alertDialog;
            if(dialog == null) {
                dialog = ErrorAlertDialog.createSimpleAlert(context, "", onDismissListener);
            }
            initContent(dialog, e, myAngelResponse);
            dialog.show();
        }

        /**
         * When the option "detailErrorResponseOption" is true, the dialog's detail area shows the
         * cause chain and the pretty-printed response JSON.
         */
        protected void initContent(MyAngelSimpleDialog dialog, Exception e, MyAngelResponse myAngelResponse) {
            dialog.setMessage(getMessage(context, e));
            if(options.getBoolean("detailErrorResponseOption", false)) {
                dialog.enableDetail();
                StringBuilder builder = new StringBuilder("Exception message: \n")
                        .append(getRecursiveErrorMessage(e))
                        .append("\n");
                GsonBuilder gsonBuilder = new GsonBuilder();
                gsonBuilder.setPrettyPrinting();
                Gson gson = gsonBuilder.create();
                builder.append(gson.toJson(myAngelResponse));
                dialog.setDetail(builder);
            }
        }

        /**
         * Follows at most 10 levels of getCause, which bounds the loop even for a cause chain that
         * cycles. For example, the decryption wrapper yields "- Response decryption failed"
         * followed by the cause's message.
         */
        private String getRecursiveErrorMessage(Exception e) {
            Throwable temp = e;
            StringBuilder builder = new StringBuilder();
            for(int i = 10; i > 0; i--) {
                builder.append("- ").append(temp.getMessage()).append("\n");
                if(temp.getCause() != null) {
                    temp = temp.getCause();
                } else {
                    break;
                }
            }
            return builder.toString();
        }

        protected String getMessage(Context context, Exception e) {
            return "";
        }

        abstract MessageErrorType getMessageErrorType();
    }

    // Shows the message mapped to the last responseCode, or a fixed fallback text when none is
    // mapped.
    private class DefaultErrorMessageProcessor extends AbstractErrorMessageProcessor {
        public DefaultErrorMessageProcessor(MyAngelSimpleDialog alertDialog) {
            super(alertDialog);
        }

        @Override
        protected String getMessage(Context context, Exception e) {
            String message = messagesForCode.get(responseCode);
            return TextUtils.isEmpty(message) ? "Si è verificato un errore improvviso" : message;
        }

        @Override
        MessageErrorType getMessageErrorType() {
            return MessageErrorType.DEFAULT;
        }
    }

    // Abstract so that setErrorMessageType's anonymous subclass supplies both the fixed message
    // and the CUSTOM_MESSAGE type.
    private abstract class DefaultErrorCustomMessageProcessor extends AbstractErrorMessageProcessor {
        public DefaultErrorCustomMessageProcessor(MyAngelSimpleDialog alertDialog) {
            super(alertDialog);
        }
    }

    // Shows the exception's own message, which may be null.
    private class ErrorExceptionMessageProcessor extends AbstractErrorMessageProcessor {
        public ErrorExceptionMessageProcessor(MyAngelSimpleDialog alertDialog) {
            super(alertDialog);
        }

        @Override
        protected String getMessage(Context context, Exception e) {
            return e.getMessage();
        }

        @Override
        MessageErrorType getMessageErrorType() {
            return MessageErrorType.EXCEPTION;
        }
    }

    // Suppresses the default dialog only; an exception whose isForceAlert is true still shows its
    // own alert through checkAlertException.
    private class NoErrorMessageProcessor extends AbstractErrorMessageProcessor {
        public NoErrorMessageProcessor(MyAngelSimpleDialog alertDialog) {
            super(alertDialog);
        }

        @Override
        MessageErrorType getMessageErrorType() {
            return MessageErrorType.NONE;
        }

        @Override
        void showDialog(Context context, Exception e, MyAngelResponse myAngelResponse) { }
    }

    // Runs on the main thread and calls the SR listener before the plain one. If either throws,
    // the error path runs with status 500, even when one success callback has already run.
    private class SuccessListenerRunnable implements Runnable {
        private MyAngelResponse myAngelResponse;
        private SR responseBody;
        private int statusCode;

        public SuccessListenerRunnable(MyAngelResponse myAngelResponse, SR responseBody, int statusCode) {
            this.myAngelResponse = myAngelResponse;
            this.responseBody = responseBody;
            this.statusCode = statusCode;
        }

        @Override
        public void run() {
            try {
                if(srSuccessListener != null) {
                    srSuccessListener.onSuccess(MyAngelOkHttpExecutor.this, myAngelResponse, responseBody, statusCode);
                }

                if(successListener != null) {
                    successListener.onSuccess(MyAngelOkHttpExecutor.this, myAngelResponse, statusCode);
                }
            } catch (Exception e) {
                logger.error(e);
                invokeErrorListener(myAngelResponse, responseBody, e, 500);
            }
        }
    }

    // Runs on the main thread and calls the SR listener before the plain one. The new Handler here
    // binds to the current, main, looper, so the error logging runs after both listeners have
    // returned.
    private class ErrorListenerRunnable implements Runnable {
        private MyAngelResponse myAngelResponse;
        private SR responseBody;
        private Exception e;
        private int statusCode;

        public ErrorListenerRunnable(MyAngelResponse myAngelResponse, SR responseBody, Exception e, int statusCode) {
            this.myAngelResponse = myAngelResponse;
            this.responseBody = responseBody;
            this.e = e;
            this.statusCode = statusCode;

        }

        @Override
        public void run() {
            Handler handler = new Handler();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    logger.error(e);
                    logger.error(new GsonBuilder().setPrettyPrinting().create().toJson(myAngelResponse));
                }
            });

            if(srErrorListener != null) {
                srErrorListener.onError(MyAngelOkHttpExecutor.this, myAngelResponse, responseBody, e, statusCode);
            }

            if(errorListener != null) {
                errorListener.onError(MyAngelOkHttpExecutor.this, myAngelResponse, e, statusCode);
            }
        }

    }
}
