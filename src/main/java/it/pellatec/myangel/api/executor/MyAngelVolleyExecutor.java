/*
 * Builds JSON requests to a configured service, sends them through one Volley queue shared by all
 * executors, and hands the parsed MyAngelResponse, optionally converted to SR, to the caller's
 * listeners. Fluent setters fill the URL choice, HTTP method, headers, query parameters, request
 * body and listeners; executeRequest then shows a spinner, checks the internet permission, runs
 * beforeExecute and initRequest, and queues a VolleyRequest. When encryption is on, query
 * parameters, body and selected headers are encrypted, and responses are decrypted using the
 * mya-key response header. Success and failure both end in listener calls, spinner dismissal and,
 * for failures, an error dialog. getResponse and getServiceResponse instead block on a
 * RequestFuture.
 */
package it.pellatec.myangel.api.executor;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.android.volley.toolbox.RequestFuture;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import it.pellatec.myangel.api.exeception.InternetPermissionDeniedException;
import it.pellatec.myangel.api.exeception.MissingPropertyException;
import it.pellatec.myangel.api.exeception.MyAngelApiException;
import it.pellatec.myangel.api.exeception.ValidationException;
import it.pellatec.myangel.api.exeception.ValidationRequestException;
import it.pellatec.myangel.api.executor.crypt.CryptKey;
import it.pellatec.myangel.api.executor.crypt.exception.AuthenticationFailedException;
import it.pellatec.myangel.api.executor.crypt.exception.NoHandShakeException;
import it.pellatec.myangel.api.request.MyAngelRequest;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.utilities.alert.ErrorAlertDialog;
import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;
import it.pellatec.myangel.utilities.collection.CollectionUtils;
import it.pellatec.myangel.utilities.crypt.CryptManagerFactory;
import it.pellatec.myangel.utilities.exception.AndroidAlertRuntimeException;
import it.pellatec.myangel.utilities.java.ArraySetList;
import it.pellatec.myangel.utilities.java.MapStringObject;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.JsonUtils;
import it.pellatec.myangel.utilities.util.UrlUtils;
import it.pellatec.security.crypt.MemorySecurityCryptManager;
import it.pellatec.security.crypt.exception.CryptCheckException;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/**
 * @param <SR> - the convertedResponse object
 */
@Deprecated
public class MyAngelVolleyExecutor<SR> {

    /**
     * Key under which provider(...) stores its value among the request body's properties.
     */
    public static final String REQUEST_PARAM_PROVIDER = "provider";
    protected final Logger logger = Logger.getIntance(getClass());
    protected final Gson gson = new GsonBuilder().create();
    protected final MyAngelVolleyExecutorOptions options = new MyAngelVolleyExecutorOptions();
    /**
     * Exception classes that, when thrown out of executeRequest, leave the spinner showing;
     * matched by exact class, so subclasses of a listed class still dismiss it.
     */
    protected final List<Class<? extends Exception>> noStopSpinner = new ArraySetList<>();
    protected final Context context;
    /**
     * Encrypts query parameters, the body and header values, and decrypts responses, whenever
     * executeCrypt() is true.
     */
    protected final MemorySecurityCryptManager cryptManager;
    private static final String HEADER_REQUEST_TOKEN = "Request-Token";
    private static final String HEADER_BASIC_AUTHENTICATION = "Authorization";
    private static final String HEADER_APPLICATION_JSON_VALUE = "application/json";
    private static final String BASIC_AUTHENTICATION_PREFIX = "Basic ";
    protected String service;
    protected Method method;
    protected MyAngelRequest requestBody;
    private Object serviceBody;
    protected Map<String, String> queryParameters = new LinkedHashMap<>();
    private Map<String, String> responseHeaders;
    /**
     * Insertion-ordered map returned as-is by VolleyRequest.getHeaders, so everything written here
     * before the request is queued is sent. It starts with Accept: application/json.
     * addDefaultHeaders writes into this same map, so its values stay on the executor after the
     * call.
     */
    protected Map<String, String> headers = new LinkedHashMap<String, String>() {{
        put("Accept", HEADER_APPLICATION_JSON_VALUE);
    }};
    /**
     * Header names whose current values in headers are passed through cryptSymmetric by
     * addDefaultHeaders when encryption is on.
     */
    private static final List<String> headersNameToSymmetricCrypt = new ArraySetList<String>() {{
        add(CRYPT_HEADER_KEY_EXCHANGESERVICE_SERVICE_NAME);
        add(CRYPT_HEADER_KEY_EXCHANGESERVICE_PUBLIC_KEY);
        add(CRYPT_HEADER_KEY_UUID);
        add(CRYPT_HEADER_KEY_USER_ID);
        add(CRYPT_HEADER_KEY_BUNDLE_ID);
    }};
    private SuccessListener successListener;
    private ErrorListener errorListener;
    private MyAngeSuccessListener<SR> srSuccessListener;
    private MyAngeErrorListener<SR> srErrorListener;
    private Class<? extends SR> serviceResponseBodyClass;
    /**
     * True only while getServiceResponse runs getResponse, so getResponse skips afterExecute and
     * getServiceResponse can call it once with the converted value.
     */
    private boolean serviceCall;
    /**
     * Stays -1 until parseNetworkResponse or getResponse(VolleyError) records a status; is2xx and
     * the success listeners read it.
     */
    private int responseStatusCode = -1;
    private AbstractSpinnerProcessor spinnerProcessor = new DefaultSpinnerProcessor();
    private AbstractErrorMessageProcessor errorMessageProcessor = new DefaultErrorMessageProcessor(null);
    /**
     * Shared by every executor and created lazily in getRequestQueue.
     */
    private static RequestQueue requestQueue;


    /**
     * On requests it carries the value from cryptManager.complete; on responses its value is the
     * key decryptResponse uses.
     */
    public static final String CRYPT_HEADER_KEY_DECRYPTER_KEY = "mya-key";
    public static final String CRYPT_HEADER_KEY_EXCHANGESERVICE_SERVICE_NAME = "service-name";
    public static final String CRYPT_HEADER_KEY_EXCHANGESERVICE_PUBLIC_KEY = "public-key";
    public static final String CRYPT_HEADER_KEY_UUID = "UUID";
    public static final String CRYPT_HEADER_KEY_USER_ID = "userid";
    public static final String CRYPT_HEADER_KEY_BUNDLE_ID = "bundleId";

    /**
     * init() runs last, after requestBody and the error processor exist. Because it is called from
     * this constructor, fields that a subclass initializes in their declarations are not yet set
     * when an override runs.
     */
    protected MyAngelVolleyExecutor(Context context) {
        this.context = context;
        cryptManager = CryptManagerFactory.getInstance(context);
        // Starts from a copy of the options template; the properties go into a new LinkedHashMap,
        // so parameters added to this request land in the copy's map.
        requestBody = copyMyAngelRequest();
        MyAngelVolleyExecutorOptions.ErrorMessageDialogData errorMessageDialogData = options.getMessageErrorType();
        setErrorMessageType(errorMessageDialogData.getErrorType(), errorMessageDialogData.getData());
        init();
    }

    /**
     * Re-reads the show-spinner option and swaps in a matching processor. When the spinner is on,
     * it uses the custom ProgressDialog from options or builds the default one, then applies the
     * configured message unless it is empty.
     */
    private void initSpinner() {
        boolean showSpinner = options.isShowSpinner();
        showSpinner(showSpinner);
        if (showSpinner && !spinnerProcessor.isShowing()) {
            ProgressDialog customProgressDialog = options.getCustomProgressDialog(context);
            if (customProgressDialog != null) {
                spinnerProcessor.setProgressDialog(customProgressDialog);
            } else {
                spinnerProcessor.init(context);
            }
            String spinnerMessage = options.getSpinnerMessage();
            if (!TextUtils.isEmpty(spinnerMessage)) {
                spinnerProcessor.setMessage(spinnerMessage);
            }
        }
    }


    protected void init() {
        // nothing to do
    }


    /**
     * For GET the service is appended to the URL path. For other methods it becomes the body's
     * serviceName. The name exchangeKeys also exempts the call from the handshake check.
     */
    public MyAngelVolleyExecutor<SR> service(String service) {
        this.service = service;
        return this;
    }

    /**
     * Stored on this executor's options under urlFreeOption.
     */
    public MyAngelVolleyExecutor<SR> specificUrlFree(String specificUrl) {
        options.setSpecificOptions("urlFreeOption", specificUrl);
        return this;
    }

    /**
     * Stored on this executor's options under urlAuthOption.
     */
    public MyAngelVolleyExecutor<SR> specificUrlAuth(String specificUrl) {
        options.setSpecificOptions("urlAuthOption", specificUrl);
        return this;
    }

    /**
     * The int is matched against Method ordinals (0 is GET, 1 is POST, up to 7 for PATCH); a code
     * with no match sets method to null.
     */
    public MyAngelVolleyExecutor<SR> method(int method) {
        this.method = Method.valueOf(method);
        return this;
    }

    public MyAngelVolleyExecutor<SR> method(Method method) {
        this.method = method;
        return this;
    }

    /**
     * Written into the current requestBody, so a later body(...) call replaces the object holding
     * it.
     */
    public MyAngelVolleyExecutor<SR> provider(String provider) {
        addRequestProperty(REQUEST_PARAM_PROVIDER, provider);
        return this;
    }

    public MyAngelVolleyExecutor<SR> headers(Map<String, String> headers) {
        this.headers.putAll(headers);
        return this;
    }

    public MyAngelVolleyExecutor<SR> header(String key, String value) {
        headers.put(key, value);
        return this;
    }

    /**
     * Stores "Basic " followed by auth, unchanged. The header's presence makes initUrl use the
     * authenticated URL instead of the free one.
     */
    public MyAngelVolleyExecutor<SR> basicAuthentication(String auth) {
        headers.put(HEADER_BASIC_AUTHENTICATION, BASIC_AUTHENTICATION_PREFIX + auth);
        logger.debug("Set {}", HEADER_BASIC_AUTHENTICATION);
        return this;
    }

    /**
     * Hook run by initRequest for non-GET methods, after a body is guaranteed to exist and before
     * serviceBody and serviceName are added.
     */
    protected void initRequestBody() {
        //do nothing
    }

    /**
     * Entries are merged; initUrl sends the whole map as one query parameter named body, not as
     * separate parameters.
     */
    public MyAngelVolleyExecutor<SR> queryParameters(Map<String, String> queryParameters) {
        this.queryParameters.putAll(queryParameters);
        return this;
    }

    public MyAngelVolleyExecutor<SR> queryParameter(String key, String value) {
        this.queryParameters.put(key, value);
        return this;
    }

    /**
     * For GET the body is discarded in initRequest; for other methods a null body is replaced
     * there by a fresh copy of the options template.
     */
    public MyAngelVolleyExecutor<SR> body(MyAngelRequest body) {
        this.requestBody = body;
        return this;
    }

    public MyAngelRequest getRequestBody() {
        return requestBody;
    }

    /**
     * The cast is unchecked, so a wrong T fails with ClassCastException only where the result is
     * assigned.
     */
    public <T> T getServiceBody() {
        return (T) serviceBody;
    }

    public MyAngelVolleyExecutor<SR> serviceBody(Object serviceBody) {
        this.serviceBody = serviceBody;
        return this;
    }

    /**
     * At most one of the two success listeners may be set; with both set, onResponse throws
     * IllegalStateException.
     */
    public MyAngelVolleyExecutor<SR> success(SuccessListener successListener) {
        this.successListener = successListener;
        return this;
    }

    /**
     * At most one of the two error listeners may be set; with both set, invokeErrorListener throws
     * IllegalStateException before calling either one.
     */
    public MyAngelVolleyExecutor<SR> error(ErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /**
     * You have to set this value when you use MyAngeSuccessListener, or MyAngeErrorListener.
     *
     * @param serviceResponseBodyClass - json field data class
     */
    public MyAngelVolleyExecutor<SR> serviceResponseClass(Class<? extends SR> serviceResponseBodyClass) {
        // When this stays null, the typed listeners receive a null converted value and onResponse
        // logs an error.
        this.serviceResponseBodyClass = serviceResponseBodyClass;
        return this;
    }

    public MyAngelVolleyExecutor<SR> success(MyAngeSuccessListener<SR> srSuccessListener) {
        this.srSuccessListener = srSuccessListener;
        return this;
    }

    public MyAngelVolleyExecutor<SR> error(MyAngeErrorListener<SR> srErrorListener) {
        this.srErrorListener = srErrorListener;
        return this;
    }

    /**
     * First step of initRequest; in executeRequest a thrown exception reaches the error listeners
     * with status 500 and nothing is sent.
     */
    protected void validateRequest() throws ValidationRequestException {
        //do nothing
    }

    protected void beforeExecute() {
        //do nothing
    }

    /**
     * The asynchronous path calls this with the converted value; if it throws, the error listeners
     * get status 500 and the success listeners are skipped. The blocking getResponse passes null
     * unless it runs inside getServiceResponse.
     */
    protected void afterExecute(MyAngelResponse response, final SR convertedResponse) {
        //do nothing
    }

    /**
     * Stores the flag and swaps the processor at once. initSpinner re-reads the flag on each
     * executeRequest.
     */
    public MyAngelVolleyExecutor<SR> showSpinner(boolean show) {
        options.setSpecificOptions("spinnerShowOption", show);
        if (show) {
            spinnerProcessor = new DefaultSpinnerProcessor();
        } else {
            spinnerProcessor = new NoSpinnerProcessor();
        }
        return this;
    }

    public MyAngelVolleyExecutor<SR> spinnerMessage(String message) {
        options.setSpecificOptions("spinnerMessageOption", message);
        return this;
    }

    public MyAngelVolleyExecutor<SR> errorMessageDialog(String message) {
        setErrorMessageType(MessageErrorType.CUSTOM_MESSAGE, message);
        return this;
    }

    public MyAngelVolleyExecutor<SR> setErrorMessageType(MessageErrorType messageErrorType) {
        setErrorMessageType(messageErrorType, null);
        return this;
    }

    /**
     * Uses the custom alert from options when present; otherwise the processor builds a simple
     * alert each time it shows. CUSTOM_MESSAGE needs a String in data, else checkData throws
     * IllegalStateException. A null type fails in the switch with NullPointerException.
     */
    public MyAngelVolleyExecutor<SR> setErrorMessageType(MessageErrorType messageErrorType, Object data) {
        MyAngelSimpleDialog alertDialog = options.getAlertDialogCustom(context);
        switch (messageErrorType) {
            case DEFAULT:
                errorMessageProcessor = new DefaultErrorMessageProcessor(alertDialog);
                break;
            case EXCEPTION:
                errorMessageProcessor = new ErrorExceptionMessageProcessor(alertDialog);
                break;
            case CUSTOM_MESSAGE:
                // Captured here so the anonymous processor returns this fixed text whatever
                // exception it is given.
                String message = checkData(data, String.class);
                errorMessageProcessor = new DefaultErrorCustomMessageProcessor(alertDialog) {
                    @Override
                    protected String getMessage(Context context, Exception e) {
                        return message;
                    }
                };
                break;
            case NONE:
                errorMessageProcessor = new NoErrorMessageProcessor(null);
                break;
        }
        return this;
    }

    /**
     * method must be set before this runs. Order matters: validate, then build the URL, which
     * already needs method and the query parameters. Next comes the body, then its JSON, and
     * headers last, because addDefaultHeaders reads the body's userId.
     */
    protected InitializedData initRequest() throws NoHandShakeException, ValidationRequestException {
        validateRequest();
        String url = initUrl();
        // Ordinal 0 is GET: no body is sent, and the service travels in the URL instead.
        if (method.ordinal() == 0) {
            requestBody = null;
        } else {
            if (requestBody == null) {
                requestBody = copyMyAngelRequest();
            }
            if (requestBody == null) {
                throw new IllegalStateException("The Request body cannot be null");
            }
            initRequestBody();
            requestBody.addBodyParameters(serviceBody);
            requestBody.setServiceName(service);
            // TextUtils.isEmpty is true for null too, so a missing userId becomes an empty string
            // in the serialized body.
            if (TextUtils.isEmpty(requestBody.getUserId())) {
                requestBody.setUserId("");
            }
        }
        logger.debug("Request Body -> {}", gson.toJson(requestBody));
        // This local shadows the field and holds the JSON text to send, which is the encrypted
        // wrapper when encryption is on.
        String requestBody = convertBodyToJson();
        addDefaultHeaders();
        logger.debug("Creating volley request\nUrl -> {}\nMethod -> {}\nService -> {}\nheaders -> {}", url, method, service, headers.keySet());
        return new InitializedData(url, requestBody);
    }

    /**
     * Copies the device, user and application fields from the options template into a fresh
     * request object.
     */
    private MyAngelRequest copyMyAngelRequest() {
        MyAngelRequest requestBody = options.getMyAngelRequest();
        MyAngelRequest request = new MyAngelRequest();
        request.setOs(requestBody.getOs());
        request.setOsVersion(requestBody.getOsVersion());
        request.setDeviceId(requestBody.getDeviceId());
        request.setUserId(requestBody.getUserId());
        request.setApplicationName(requestBody.getApplicationName());
        request.setApplicationVersion(requestBody.getApplicationVersion());
        Map<String, Object> requestProperties = requestBody.getRequestProperties();
        request.setRequestProperties(new LinkedHashMap<>(requestProperties));
        return request;
    }

    /**
     * The base URL depends on whether an Authorization header exists; an empty URL throws
     * MissingPropertyException. With encryption off, queryParameters {a=1} become a single body
     * parameter whose value is the JSON text {"a":"1"}. With encryption on, that value is the
     * encrypted map.
     */
    private String initUrl() {
        logger.debug("Init request url");
        String url;
        String authorization = headers.get(HEADER_BASIC_AUTHENTICATION);
        // Fully qualified because the imported TextUtils is Android's.
        if (it.pellatec.myangel.utilities.java.TextUtils.isEmptyNull(authorization)) {
            url = options.getUrlFree();
        } else {
            url = options.getUrlAuth();
        }
        if (TextUtils.isEmpty(url)) {
            throw new MissingPropertyException("The url been not defined");
        }
        if (method.ordinal() == 0) {
            url = UrlUtils.concatUrl(url, service);
        }
        if (!queryParameters.isEmpty()) {
            Map<String, String> qp = new LinkedHashMap<>();
            if (executeCrypt()) {
                String encryptvalueString = cryptManager.crypt(queryParameters);
                qp.put("body", encryptvalueString);
            } else {
                qp.put("body", gson.toJson(queryParameters));
            }
            url = UrlUtils.concatQueryParameters(url, qp);
        }
        return url;
    }

    /**
     * With encryption on, the encrypted body string is wrapped as {"json": <encrypted>}. With it
     * off, the body is serialized directly, and a GET's null body serializes to the text null.
     */
    protected String convertBodyToJson() {
        MapStringObject convertedBody = new MapStringObject();
        if (executeCrypt()) {
            String encryptedBody = cryptManager.crypt(requestBody);
            convertedBody.put("json", encryptedBody);
            return gson.toJson(convertedBody);
        }
        return gson.toJson(requestBody);
    }

    /**
     * Replaces header values in place while iterating; overwriting an existing key's value is not
     * a structural change to a LinkedHashMap, so the iteration is not invalidated. UUID and
     * bundleId are always written afterwards, and for non-GET methods a non-empty userId from the
     * body is too. They overwrite any value set earlier through header(...). completeCryptProcess
     * runs last and only with encryption on.
     */
    private void addDefaultHeaders() throws NoHandShakeException {
        logger.debug("Adding headers");
        boolean crypt = executeCrypt();
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (headersNameToSymmetricCrypt.contains(entry.getKey())) {
                String value = entry.getValue();
                if (crypt) {
                    value = cryptManager.cryptSymmetric(value);
                }
                header(entry.getKey(), value);
            }
        }
        if (method.ordinal() != 0) {
            String userId = requestBody.getUserId();
            if (!it.pellatec.myangel.utilities.java.TextUtils.isEmptyNull(userId)) {
                if (crypt) {
                    userId = cryptManager.cryptSymmetric(userId);
                }
                header(CRYPT_HEADER_KEY_USER_ID, userId);
            }
        }
        String uuid = options.getUuid();
        if (crypt) {
            uuid = cryptManager.cryptSymmetric(uuid);
        }
        header(CRYPT_HEADER_KEY_UUID, uuid);
        String packageName = context.getPackageName();
        if (crypt) {
            packageName = cryptManager.cryptSymmetric(packageName);
        }
        header(CRYPT_HEADER_KEY_BUNDLE_ID, packageName);
        if (crypt) {
            completeCryptProcess();
        }
    }


    /**
     * For any service other than exchangeKeys, throws NoHandShakeException unless CryptKey reports
     * a completed handshake. Then, if the server public key is present, the value from
     * cryptManager.complete is sent as mya-key. An empty key is only logged. A CryptCheckException
     * is logged and swallowed, so the request goes out without mya-key.
     */
    protected void completeCryptProcess() throws NoHandShakeException {
        try {
            boolean isHandshake = !isHandshakeService();
            boolean exchangeKeysNotCalled = !CryptKey.isHandshakeExecuted();
            if (isHandshake && exchangeKeysNotCalled) {
                throw new NoHandShakeException(context);
            }

            String pulicKeyServer = CryptKey.getPublicKeyServer();
            if (TextUtils.isEmpty(pulicKeyServer)) {
                logger.error("Public key is null");
            } else {
                String publicKey = cryptManager.complete(CryptKey.getPublicKeyServer());
                header(CRYPT_HEADER_KEY_DECRYPTER_KEY, publicKey);
            }
        } catch (CryptCheckException e) {
            logger.error("No data crypted for this session");
            logger.error(e.getMessage());
        }
    }


    /**
     * Failures from beforeExecute or initRequest, NoHandShakeException included, go to the error
     * listeners with status 500 and the method returns normally. A permission denial dismisses the
     * spinner and shows an alert. Any other exception dismisses the spinner, unless its class is
     * in noStopSpinner, and is rethrown.
     */
    public void executeRequest() throws NoHandShakeException {
        try {
            showSpinner();
            checkPermission(context);
            final InitializedData initializedData;
            try {
                logger.debug("Call before execute");
                beforeExecute();
                initializedData = initRequest();
            } catch (Exception e) {
                invokeErrorListener(null, null, e, 500);
                return;
            }
            // One queue is shared by all calls.
            RequestQueue queue = getRequestQueue(context);
            final Response.ErrorListener errorListener = new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    try {
                        // -1 when Volley produced no network response, for example when the
                        // request never got an answer.
                        int statusCode = error.networkResponse == null ? -1 : error.networkResponse.statusCode;
                        // A 401 implies networkResponse is non-null, so the dereferences below are
                        // safe to read. The resulting AuthenticationFailedException is caught just
                        // below to show its alert, and the error listeners are not called on this
                        // path.
                        if (statusCode == 401 && error instanceof AuthFailureError) {
                            AuthFailureError authenticationError = (AuthFailureError) error;
                            logger.error("Error message -> {}", authenticationError.getMessage());
                            logger.error("Error data    -> {}", new String(authenticationError.networkResponse.data));
                            logger.error("Error headers -> {}", authenticationError.networkResponse.headers);
                            throw new AuthenticationFailedException(context,"Nome utente o password errati", authenticationError);
                        } else {
                            // getResponse may return null, for example for a non-JSON body; the
                            // listener then gets a null response and the status from
                            // networkResponse or -1.
                            MyAngelResponse response = getResponse(error);
                            logger.error(response);
                            invokeErrorListener(response, null, error);
                        }
                    } catch (AuthenticationFailedException exc) {
                        exc.showAlert();
                    } catch (Exception e) {
                        logger.error(e);
                        errorMessageProcessor.showDialog(context, e);
                    }
                    dismissSpinner();
                }
            };
            Response.Listener<MyAngelResponse> listener = new Response.Listener<MyAngelResponse>() {
                @Override
                public void onResponse(MyAngelResponse response) {
                    // Decryption must come before the message codes are read; if it fails, the
                    // error listeners get status 500.
                    if (executeCrypt()) {
                        try {
                            response = decryptResponse(response);
                        } catch (Exception e) {
                            invokeErrorListener(response, null, e, 500);
                            return;
                        }
                    }
                    // A 2xx transport status can still carry an error code in its messages. Codes
                    // that are not integers are logged and skipped.
                    if (CollectionUtils.isNotEmpty(response.getMessages())) {
                        for (MyAngelResponse.Message message : response.getMessages()) {
                            try {
                                Integer rc = Integer.valueOf(message.getCode());
                                if (!isCode2xx(rc)) {
                                    // Example: code "404" becomes a ServerError with status 404
                                    // whose body is the re-serialized response. Here errorListener
                                    // is the local Volley listener, which shadows the field, so
                                    // the failure goes through onErrorResponse. There getResponse
                                    // re-parses the body, records 404 and calls the error
                                    // listeners; that path also dismisses the spinner.
                                    VolleyError error = new ServerError(new NetworkResponse(rc, gson.toJson(response).getBytes(), responseHeaders, false));
                                    errorListener.onErrorResponse(error);
                                    return;
                                }
                            } catch (NumberFormatException e) {
                                logger.error(e);
                            }
                        }
                    }
                    final SR convertedResponse;
                    if (serviceResponseBodyClass != null) {
                        convertedResponse = convertObject(response.getResponseData(), serviceResponseBodyClass);
                    } else {
                        convertedResponse = null;
                        logger.error("No service class for convert present");
                    }
                    printDecryptedJson(response);
                    // Thrown out of this Volley callback rather than passed to the error
                    // listeners.
                    if (successListener != null && srSuccessListener != null) {
                        throw new IllegalStateException("Only one success listener can be setted");
                    }
                    try {
                        logger.debug("Call after execute");
                        afterExecute(response, convertedResponse);
                    } catch (Exception e) {
                        invokeErrorListener(response, convertedResponse, e, 500);
                        return;
                    }
                    // A listener that throws is routed to the error listeners with status 500. The
                    // status passed on success is the one recorded by parseNetworkResponse.
                    if (successListener != null) {
                        try {
                            successListener.onSuccess(MyAngelVolleyExecutor.this, response, responseStatusCode);
                        } catch (Exception e) {
                            invokeErrorListener(response, null, e, 500);
                        }
                    }
                    if (srSuccessListener != null) {
                        try {
                            srSuccessListener.onSuccess(MyAngelVolleyExecutor.this, response, convertedResponse, responseStatusCode);
                        } catch (Exception e) {
                            invokeErrorListener(response, convertedResponse, e, 500);
                        }
                    }
                    // A second dismiss after invokeErrorListener is harmless, since the default
                    // processor dismisses only a dialog that is showing.
                    dismissSpinner();
                }
            };

            // Method ordinals line up with Volley's Request.Method codes, GET 0 through PATCH 7,
            // so the ordinal can be passed directly.
            JsonRequest<MyAngelResponse> request = new VolleyRequest(method.ordinal(), initializedData.url,
                    initializedData.jsonBody, listener, errorListener);

            // The timeout is in milliseconds and retry is the retry count, with Volley's default
            // backoff multiplier.
            request.setRetryPolicy(new DefaultRetryPolicy(options.getTimeOut(), options.getRetry(), DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            logger.debug("Add request to queue");
            queue.add(request);
        } catch (InternetPermissionDeniedException e) {
            // A denied permission is reported by alert; nothing is thrown to the caller.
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

    /**
     * Uses the HTTP status when Volley has a network response, else -1.
     */
    private void invokeErrorListener(MyAngelResponse response, SR convertedResponse, VolleyError error) {
        invokeErrorListener(response, convertedResponse, error, error.networkResponse != null ? error.networkResponse.statusCode : -1);
    }

    @SuppressWarnings("unchecked")
    private void invokeErrorListener(MyAngelResponse response, SR convertedResponse, Exception e, int statusCode) {
        logger.error(e);
        if (errorListener != null && srErrorListener != null) {
            throw new IllegalStateException("Only one error listener can be setted");
        }
        if (errorListener != null) {
            errorListener.onError(MyAngelVolleyExecutor.this, response, e, statusCode);
        }
        if (srErrorListener != null) {
            if (convertedResponse == null && serviceResponseBodyClass != null && response != null) {
                convertedResponse = convertObject(response.getResponseData(), serviceResponseBodyClass);
            }
            srErrorListener.onError(MyAngelVolleyExecutor.this, response, convertedResponse, e, statusCode);
        }
        dismissSpinner();
        try {
            // The cast serves as a type test: a ClassCastException means the exception is not a
            // ValidationException.
            ValidationException exc = (ValidationException) e;
            if (exc.isForceAlert()) {
                exc.showAlert();
            }
        } catch (ClassCastException ex) {
            logger.debug(ex.getMessage());
            errorMessageProcessor.showDialog(context, e);
        }
    }

    /**
     * Only string response data with a non-empty mya-key response header is decrypted; otherwise
     * the response comes back unchanged. The result is a whole new MyAngelResponse decoded from
     * the data. responseHeaders must already have been recorded. Non-string data fails the cast
     * and surfaces as IllegalStateException.
     */
    private MyAngelResponse decryptResponse(MyAngelResponse response) {
        if (response.getResponseData() != null) {
            String key = responseHeaders.get(CRYPT_HEADER_KEY_DECRYPTER_KEY);
            if (!TextUtils.isEmpty(key)) {
                try {
                    response = cryptManager.decrypt((String) response.getResponseData(), key, CryptKey.getPrivateKeyClient(), MyAngelResponse.class);
                } catch (Exception e) {
                    logger.error(e);
                    throw new IllegalStateException("Unable to decrypt the response data", e);
                }
            }
        }
        return response;
    }

    /**
     * responseData is already a parsed Gson structure, so it is serialized back to JSON first.
     * Example: a map {name=x} becomes {"name":"x"}. That text goes to the convertResponseData
     * hook. If the hook returns null and JsonUtils sees a JSON object, Gson builds the target
     * class; otherwise, and for null data, the result is null.
     */
    private <T> T convertObject(Object responseData, Class<T> classResponseData) {
        if (responseData != null) {
            T convertedResponse;
            String stringResponseData;
            stringResponseData = gson.toJson(responseData);
            convertedResponse = convertResponseData(stringResponseData, classResponseData);
            if (convertedResponse != null) {
                return convertedResponse;
            }

            if (JsonUtils.isJsonObject(stringResponseData)) {
                convertedResponse = gson.fromJson(stringResponseData, classResponseData);
                return convertedResponse;
            }
        } else {
            logger.error("convertObject: source object null");
        }
        return null;
    }

    /**
     * Hook for subclasses; a non-null result wins over the default Gson conversion of a JSON
     * object.
     */
    protected <T> T convertResponseData(String responseData, Class<T> classResponseData) {
        return null;
    }

    /**
     * Milliseconds; used both as Volley's initial timeout and as the wait limit in the blocking
     * getResponse.
     */
    public MyAngelVolleyExecutor<SR> timeout(int timeout) {
        options.setSpecificOptions("timeoutOption", timeout);
        return this;
    }

    public MyAngelVolleyExecutor<SR> retry(int retry) {
        options.setSpecificOptions("retryOption", retry);
        return this;
    }

    /**
     * Throws only when the permission is not granted, the context is an Activity and no rationale
     * is to be shown. If a rationale applies, the method continues, and a non-Activity context
     * skips the check.
     */
    private void checkPermission(Context context) throws InternetPermissionDeniedException {
        logger.debug("Check internet permission");
        int permission = ContextCompat.checkSelfPermission(context, android.Manifest.permission.INTERNET);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            try {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(((Activity) context), android.Manifest.permission.INTERNET)) {
                    logger.error("Internet permission not available");
                    throw new InternetPermissionDeniedException(context);
                }
            } catch (ClassCastException e) {
                // context is not an Activity: the check is skipped
            }
        }
        logger.debug("Internet permission available");
    }

    @Deprecated
    public MyAngelResponse getResponse() throws ExecutionException, InterruptedException, InternetPermissionDeniedException, TimeoutException, NoHandShakeException, MyAngelApiException {
        checkPermission(context);
        try {
            RequestQueue queue = getRequestQueue(context);
            beforeExecute();
            InitializedData initializedData = initRequest();
            RequestFuture<MyAngelResponse> future = RequestFuture.newFuture();
            JsonRequest<MyAngelResponse> jsObjRequest = new VolleyRequest(method.ordinal(), initializedData.url, initializedData.jsonBody,
                    future, future);
            queue.add(jsObjRequest);
            MyAngelResponse response = future.get(options.getTimeOut(), TimeUnit.MILLISECONDS);
            if (executeCrypt()) {
                response = decryptResponse(response);
            }
            printDecryptedJson(response);
            // Skipped inside getServiceResponse, which calls afterExecute itself with the
            // converted value.
            if (!serviceCall) {
                afterExecute(response, null);
            }
            return response;
        } catch (ExecutionException e) {
            logger.error(e);
            throw e;
        } catch (Exception e) {
            logger.error(e);
            throw e;
        }
    }

    @Deprecated
    public SR getServiceResponse() throws ExecutionException, InterruptedException, InternetPermissionDeniedException, TimeoutException, NoHandShakeException, MyAngelApiException {
        serviceCall = true;
        MyAngelResponse response;
        try {
            response = getResponse();
        } finally {
            serviceCall = false;
        }
        SR convertedResponse = convertObject(response.getResponseData(), serviceResponseBodyClass);
        afterExecute(response, convertedResponse);
        serviceCall = false;
        return convertedResponse;
    }

    /**
     * Records the error's headers and status, then parses the body. A non-JSON body gives null.
     * Response data that is a string but not a JSON object is decrypted when encryption is on,
     * giving null if decryption fails; with encryption off it is returned as parsed.
     */
    private MyAngelResponse getResponse(VolleyError error) {
        if (error.networkResponse != null) {
            this.responseHeaders = error.networkResponse.headers;
            this.responseStatusCode = error.networkResponse.statusCode;
            String jsonError = new String(error.networkResponse.data);
            logger.error("Json response error -> {}", jsonError);
            if (!JsonUtils.isJsonObject(jsonError)) {
                return null;
            }
            MyAngelResponse myAngelResponse = gson.fromJson(jsonError, MyAngelResponse.class);
            if (myAngelResponse == null) return null;
            if (myAngelResponse.getResponseData() instanceof String && !JsonUtils.isJsonObject((String) myAngelResponse.getResponseData())) {
                if (executeCrypt()) {
                    try {
                        myAngelResponse = decryptResponse(myAngelResponse);
                    } catch (IllegalStateException e) {
                        return null;
                    }
                } else {
                    return myAngelResponse;
                }
            }
            return myAngelResponse;
        }
        return null;
    }

    /**
     * completeCryptProcess skips the handshake requirement only for this exact service name.
     */
    private boolean isHandshakeService() {
        return "exchangeKeys".equals(service);
    }

    /**
     * Synchronized so concurrent first calls create a single queue. It is built from the
     * application context, so the shared queue holds no reference to the Activity passed in.
     */
    private static synchronized RequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    /**
     * Passes the name and value to MyAngelVolleyExecutorOptions.setOptions rather than to this
     * instance's options.
     */
    public static void setOption(String name, Object obj) {
        MyAngelVolleyExecutorOptions.setOptions(name, obj);
    }

    /**
     * Casts the data to the given type; null or a wrong type raise an IllegalStateException.
     */
    private <T> T checkData(Object obj, Class<T> classType) {
        try {
            if (obj == null) {
                throw new IllegalStateException(classType.getSimpleName() + " cannot be null");
            } else {
                return classType.cast(obj);
            }
        } catch (ClassCastException e) {
            throw new IllegalStateException("Data type is not correct. It must be " + classType.getName());
        }
    }

    public String getService() {
        return service;
    }

    /**
     * Rebuilds the spinner from the current options before showing it.
     */
    public void showSpinner() {
        initSpinner();
        spinnerProcessor.show();
    }

    public void dismissSpinner() {
        spinnerProcessor.dismiss();
    }

    public String getAuthentication() {
        String basicAuth = headers.get(HEADER_BASIC_AUTHENTICATION);
        // Returns the text after "Basic ", which is 6 characters long, so "Basic abc" gives "abc".
        // A null or empty value is returned unchanged.
        return !TextUtils.isEmpty(basicAuth) ? basicAuth.substring(basicAuth.indexOf(BASIC_AUTHENTICATION_PREFIX) + 6) : basicAuth;
    }

    /**
     * Adds to whichever requestBody is current, so call it after any body(...) replacement.
     */
    public MyAngelVolleyExecutor addRequestProperty(String key, Object value) {
        requestBody.addParameter(key, value);
        return this;
    }

    public void setCrypt(boolean value) {
        options.setSpecificOptions("executeCryptOption", value);
    }

    public boolean executeCrypt() {
        // Encryption is on unless setCrypt(false) was called on this executor.
        return options.getBoolean("executeCryptOption", true);
    }

    public void setPrentyPrintJson(boolean value) {
        options.setSpecificOptions("printPrettyJsonOption", value);
    }

    /**
     * Builds a separate Gson so pretty printing can be toggled, and logs the whole response at
     * debug level.
     */
    private void printDecryptedJson(MyAngelResponse decryptedResponse) {
        boolean prettyPrint = options.getBoolean("printPrettyJsonOption", false);
        GsonBuilder builder = new GsonBuilder();
        if (prettyPrint) {
            builder.setPrettyPrinting();
        }
        String jsonDecryptedResponseData = builder.create().toJson(decryptedResponse);
        logger.debug("decryptedResponseString string: {}", jsonDecryptedResponseData);
    }

    public Context getContext() {
        return context;
    }

    public boolean is2xx() {
        // Reflects the last recorded status; before any response it is -1, so this returns false.
        return isCode2xx(responseStatusCode);
    }

    private boolean isCode2xx(int responseStatusCode) {
        return responseStatusCode >= 200 && responseStatusCode < 300;
    }

    private void throwVolleyError() throws VolleyError {
    }

    /**
     * Declaration order must match Volley's method codes, because ordinals are sent as those
     * codes. valueOf(int) returns null when no ordinal matches.
     */
    public enum Method {
        GET, POST, PUT, DELETE, HEAD, OPTIONS, TRACE, PATCH;

        public static Method valueOf(int ordinal) {
            for (Method m : values()) {
                if (m.ordinal() == ordinal)
                    return m;
            }
            return null;
        }
    }

    public enum MessageErrorType {
        DEFAULT, EXCEPTION, CUSTOM_MESSAGE, NONE
    }

    /**
     * Pairs the final URL with the JSON body text produced by initRequest.
     */
    protected class InitializedData implements Serializable {
        private final String url;
        private final String jsonBody;

        public InitializedData(String url, String jsonBody) {
            this.url = url;
            this.jsonBody = jsonBody;
        }
    }

    /**
     * Uses the base behavior: a ProgressDialog created in init or supplied through
     * setProgressDialog.
     */
    private static class DefaultSpinnerProcessor extends AbstractSpinnerProcessor {
    }

    /**
     * Every operation is a no-op, so no dialog is ever created and isShowing stays false.
     */
    private class NoSpinnerProcessor extends AbstractSpinnerProcessor {

        @Override
        void init(Context context) {
            //do nothing
        }

        @Override
        public void show() {
            //do nothing
        }

        @Override
        public void dismiss() {
            //do nothing
        }
    }

    /**
     * show, dismiss and setMessage expect init or setProgressDialog to have set progressDialog;
     * isShowing alone accepts a null dialog.
     */
    private static abstract class AbstractSpinnerProcessor {

        protected ProgressDialog progressDialog;

        /**
         * Non-cancelable, indeterminate spinner with a default message.
         */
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

        boolean isShowing() {
            return progressDialog != null && progressDialog.isShowing();
        }
    }

    /**
     * statusCode is the HTTP status when one exists, -1 when there is none, or 500 for failures
     * raised in this code.
     */
    public interface ErrorListener {

        void onError(MyAngelVolleyExecutor volleyExecutor, MyAngelResponse myAngelResponse, Exception error, int statusCode);

    }

    /**
     * statusCode is the one recorded by parseNetworkResponse.
     */
    public interface SuccessListener {

        void onSuccess(MyAngelVolleyExecutor volleyExecutor, MyAngelResponse response, int statusCode);

    }

    public interface MyAngeSuccessListener<SR> {

        void onSuccess(MyAngelVolleyExecutor<SR> volleyExecutor, MyAngelResponse response, SR convertedResponse, int statusCode);

    }

    public interface MyAngeErrorListener<SR> {

        void onError(MyAngelVolleyExecutor<SR> volleyExecutor, MyAngelResponse response, SR serviceResponse, Exception error, int statusCode);

    }

    /**
     * Shows the dialog chosen by setErrorMessageType; the base message is empty.
     */
    private abstract class AbstractErrorMessageProcessor {
        private MyAngelSimpleDialog alertDialog;

        public AbstractErrorMessageProcessor(MyAngelSimpleDialog alertDialog) {
            this.alertDialog = alertDialog;
        }

        void showDialog(Context context, Exception e) {
            // Without a supplied dialog, each call creates a new simple alert.
            MyAngelSimpleDialog d = alertDialog != null ? alertDialog : ErrorAlertDialog.createSimpleAlert(context, "");
            d.setMessage(getMessage(context, e));
            d.show();
        }

        protected String getMessage(Context context, Exception e) {
            return "";
        }
    }

    private abstract class DefaultErrorCustomMessageProcessor extends AbstractErrorMessageProcessor {

        public DefaultErrorCustomMessageProcessor(MyAngelSimpleDialog alertDialog) {
            super(alertDialog);
        }

    }

    /**
     * Shows one fixed message whatever the exception.
     */
    private class DefaultErrorMessageProcessor extends AbstractErrorMessageProcessor {

        public DefaultErrorMessageProcessor(MyAngelSimpleDialog alertDialog) {
            super(alertDialog);
        }

        @Override
        protected String getMessage(Context context, Exception e) {
            return "Si è verificato un errore improvviso";
        }
    }

    /**
     * Shows the exception's own message.
     */
    private class ErrorExceptionMessageProcessor extends AbstractErrorMessageProcessor {

        public ErrorExceptionMessageProcessor(MyAngelSimpleDialog alertDialog) {
            super(alertDialog);
        }

        @Override
        protected String getMessage(Context context, Exception e) {
            return e.getMessage();
        }
    }

    /**
     * Suppresses the dialog entirely.
     */
    private class NoErrorMessageProcessor extends AbstractErrorMessageProcessor {

        public NoErrorMessageProcessor(MyAngelSimpleDialog alertDialog) {
            super(alertDialog);
        }

        @Override
        void showDialog(Context context, Exception e) {
            ///nothing
        }
    }

    /**
     * Inner class, so parsing writes the executor's status and headers directly.
     */
    private class VolleyRequest extends JsonRequest<MyAngelResponse> {

        private VolleyRequest(int method, String url, String requestBody, Response.Listener<MyAngelResponse> listener, Response.ErrorListener errorListener) {
            super(method, url, requestBody, listener, errorListener);
        }

        @Override
        protected Response<MyAngelResponse> parseNetworkResponse(NetworkResponse response) {
            // Runs on Volley's network thread before the listener is called, so onResponse and
            // decryptResponse can read these fields.
            responseStatusCode = (response.statusCode);
            responseHeaders = (response.headers);
            logger.debug("Parse response -> response status code: {}", responseStatusCode);
            logger.debug("Parse response -> response headers: {}", responseHeaders);
            String data = new String(response.data);
            logger.debug("Parse response -> response data: {}", data);
            // Volley's dispatcher turns a runtime exception thrown during parsing into a
            // VolleyError without a network response, so onErrorResponse then sees status -1.
            if (!JsonUtils.isJsonObject(data)) {
                throw new AndroidAlertRuntimeException(context, data);
            }
            // Cache metadata comes from the response headers via HttpHeaderParser.
            return Response.success(gson.fromJson(data, MyAngelResponse.class), HttpHeaderParser.parseCacheHeaders(response));
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // Returns the live headers map, including the values addDefaultHeaders wrote.
            return headers;
        }

        @Override
        public String getBodyContentType() {
            return HEADER_APPLICATION_JSON_VALUE;
        }
    }
}
