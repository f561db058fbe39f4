/*
 * Executor whose service response is always a PayloadMessagesResponse. After the base
 * post-processing, it can convert the loosely typed payload into a concrete type. Subclasses opt
 * in by overriding getType, and the base getType returns null, so by default the payload is left
 * as parsed.
 */
package it.pellatec.myangel.api.executor.generic;

import android.content.Context;

import it.pellatec.myangel.api.exeception.StatusResponseException;
import it.pellatec.myangel.api.response.MyAngelResponse;
import it.pellatec.myangel.api.response.generic.PayloadMessagesResponse;

import java.lang.reflect.Type;

public class PayloadMyAngelOkHttpExecutor<T> extends MyAngelOkHttpExecutor<PayloadMessagesResponse> {

	protected PayloadMyAngelOkHttpExecutor(Context context) {
		super(context);
	}

	protected PayloadMyAngelOkHttpExecutor(Context context, boolean showSpinner) {
		super(context, showSpinner);
	}

	@Override
	protected void init() {
		super.init();
		// Called after super.init so this response class replaces whatever the base initialization
		// registered.
		serviceResponseClass(PayloadMessagesResponse.class);
	}

	@Override
	protected void afterExecute(final MyAngelResponse myAngelResponse, final PayloadMessagesResponse response) throws StatusResponseException {
		// The base checks run first. If they throw, the payload conversion is skipped.
		super.afterExecute(myAngelResponse, response);
		final Type type = getType();
		if(type != null) {
			// Re-serialize the generic payload to convert it into the concrete type
			Object payload = response.getPayload();
			response.setPayload(gson.fromJson(gson.toJson(payload), type));
		}
	}

	/**
	 * Override to return the target Type, e.g. a TypeToken type for a list. Null means no
	 * conversion.
	 */
	protected Type getType() {
		return null;
	}
}
