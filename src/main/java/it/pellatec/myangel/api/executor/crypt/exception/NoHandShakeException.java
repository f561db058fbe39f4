/*
 * Exception for a call made before a handshake. It forwards context, message and cause to
 * AndroidAlertException, and the context-only form supplies a fixed default message.
 */
package it.pellatec.myangel.api.executor.crypt.exception;

import android.content.Context;

import it.pellatec.myangel.utilities.exception.AndroidAlertException;

public class NoHandShakeException extends AndroidAlertException {

	/**
	 * Chains to the two-argument constructor so the default text follows the same path as a
	 * caller-supplied message.
	 */
	public NoHandShakeException(Context context) {
		this(context, "Non è stato effettuato l'handshake");
	}

	public NoHandShakeException(Context context, String message) {
		super(context, message);
	}

	public NoHandShakeException(Context context, String message, Throwable cause) {
		super(context, message, cause);
	}

	public NoHandShakeException(Context context, Throwable cause) {
		super(context, cause);
	}
}
