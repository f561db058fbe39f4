/*
 * Unchecked exception for a failed authentication that adds no state or behaviour of its own. Each
 * of its eight constructors passes its context, optional message, optional cause and optional
 * showAlert flag unchanged to the matching constructor of AndroidAlertRuntimeException.
 */
package it.pellatec.myangel.api.executor.crypt.exception;

import android.content.Context;

import it.pellatec.myangel.utilities.exception.AndroidAlertRuntimeException;

public class AuthenticationFailedException extends AndroidAlertRuntimeException {

	public AuthenticationFailedException(Context context) {
		super(context);
	}

	public AuthenticationFailedException(Context context, String message) {
		super(context, message);
	}

	public AuthenticationFailedException(Context context, String message, Throwable cause) {
		super(context, message, cause);
	}

	public AuthenticationFailedException(Context context, Throwable cause) {
		super(context, cause);
	}

	/**
	 * The showAlert variants let the thrower choose per instance. The four constructors above
	 * leave that choice to the superclass.
	 */
	public AuthenticationFailedException(Context context, boolean showAlert) {
		super(context, showAlert);
	}

	public AuthenticationFailedException(Context context, String message, boolean showAlert) {
		super(context, message, showAlert);
	}

	public AuthenticationFailedException(Context context, String message, Throwable cause, boolean showAlert) {
		super(context, message, cause, showAlert);
	}

	public AuthenticationFailedException(Context context, Throwable cause, boolean showAlert) {
		super(context, cause, showAlert);
	}
}
