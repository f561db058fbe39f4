/*
 * Executor for shared services that treats a response message with code 506 as an error. The check
 * runs both in the error-checking path and after execution. If such a message is present, the
 * executor switches its error display type to EXCEPTION and throws StatusResponseException
 * carrying that message's description and the code 506.
 */
package it.pellatec.myangel.api.executor.generic;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.response.MyAngelResponse;

public abstract class ServiceSharedExecutor<SR> extends MyAngelOkHttpExecutor<SR> {

	/**
	 * Kept as a String because it is used both as the message lookup key and, parsed, as the
	 * numeric status.
	 */
	private static final String errorCodeForShowMessage = "506";

	protected ServiceSharedExecutor(Context context) {
		super(context);
	}

	protected ServiceSharedExecutor(Context context, boolean showSpinner) {
		super(context, showSpinner);
	}

	@Override
	protected void checkMyAngelResponseForError(MyAngelResponse myAngelResponse, int statusCode) throws StatusResponseException {
		// Base checks run first, so their exceptions take precedence over the 506 check.
		super.checkMyAngelResponseForError(myAngelResponse, statusCode);
		checkStatusCode(myAngelResponse);
	}

	@Override
	protected void afterExecute(final MyAngelResponse myAngelResponse, final SR response) throws StatusResponseException {
		super.afterExecute(myAngelResponse, response);
		checkStatusCode(myAngelResponse);
	}

	/**
	 * The myAngelResponse must be non-null, since getMessage is called on it unconditionally.
	 */
	private void checkStatusCode(final MyAngelResponse myAngelResponse) throws StatusResponseException {
		final MyAngelResponse.Message message = myAngelResponse.getMessage(errorCodeForShowMessage);
		if (message != null) {
			// Set before throwing, because nothing in this method runs after the throw.
			setErrorMessageType(MessageErrorType.EXCEPTION);
			throw new StatusResponseException(getContext(), message.getDescription(), Integer.valueOf(errorCodeForShowMessage));
		}
	}
}
