/*
 * Result of one executor call. It always carries a status code and message. When built with the
 * four-argument constructor it also carries the OkHttp response headers and the parsed
 * MyAngelResponse; otherwise those stay null. Its constructors and setStatusCode are
 * package-private, so only code in this package creates or alters it.
 */
package it.pellatec.myangel.api.executor.generic;

import it.pellatec.myangel.api.response.MyAngelResponse;

import java.io.Serializable;

import okhttp3.Headers;

public class MyAngelOkHttpExecutorResponse implements Serializable {

	private int statusCode;
	private final String message;

	private Headers responseHeaders;
	private MyAngelResponse myAngelResponse;

	MyAngelOkHttpExecutorResponse(int statusCode, String message) {
		this.statusCode = statusCode;
		this.message = message;
	}

	MyAngelOkHttpExecutorResponse(int statusCode, String message, Headers responseHeaders, MyAngelResponse myAngelResponse) {
		this.statusCode = statusCode;
		this.message = message;
		this.responseHeaders = responseHeaders;
		this.myAngelResponse = myAngelResponse;
	}

	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Lets the executor package correct the status after construction, which changes what
	 * isSuccessful reports.
	 */
	void setStatusCode(int statusCode) {
		this.statusCode = statusCode;
	}

	public String getMessage() {
		return message;
	}

	public Headers getResponseHeaders() {
		return responseHeaders;
	}

	public MyAngelResponse getMyAngelResponse() {
		return myAngelResponse;
	}

	/**
	 * True only for the 2xx range, e.g. 204 gives true and 300 gives false.
	 */
	public boolean isSuccessful() {
		return statusCode >= 200 && statusCode < 300;
	}
}
