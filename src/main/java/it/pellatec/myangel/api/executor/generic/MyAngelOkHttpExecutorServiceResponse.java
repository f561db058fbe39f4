/*
 * Extends the call result with a typed service response of type SR. The package-private
 * constructors leave it null, for the executor to fill in later through setServiceResponse. The
 * public constructors set it at creation, so code outside the package can build a complete
 * instance. SR is unconstrained, and nothing here checks that the response is non-null.
 */
package it.pellatec.myangel.api.executor.generic;

import it.pellatec.myangel.api.response.MyAngelResponse;

import okhttp3.Headers;

public class MyAngelOkHttpExecutorServiceResponse<SR> extends MyAngelOkHttpExecutorResponse {

	private SR serviceResponse;

	/**
	 * Leaves serviceResponse null until setServiceResponse is called.
	 */
	MyAngelOkHttpExecutorServiceResponse(int statusCode, String message) {
		super(statusCode, message);
	}

	MyAngelOkHttpExecutorServiceResponse(int statusCode, String message, Headers responseHeaders, MyAngelResponse myAngelResponse) {
		super(statusCode, message, responseHeaders, myAngelResponse);
	}

	public MyAngelOkHttpExecutorServiceResponse(int statusCode, String message, SR serviceResponse) {
		super(statusCode, message);
		this.serviceResponse = serviceResponse;
	}

	public MyAngelOkHttpExecutorServiceResponse(int statusCode, String message, Headers responseHeaders,
                                                MyAngelResponse myAngelResponse, SR serviceResponse) {
		super(statusCode, message, responseHeaders, myAngelResponse);
		this.serviceResponse = serviceResponse;
	}

	public SR getServiceResponse() {
		return serviceResponse;
	}

	/**
	 * Package-private, so only this package can attach the typed response after parsing.
	 */
	void setServiceResponse(SR serviceResponse) {
		this.serviceResponse = serviceResponse;
	}
}
