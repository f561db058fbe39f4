package it.pellatec.myangel.auto.core.notification.util;

import android.os.Bundle;

import it.pellatec.myangel.api.model.Notifica;
import it.pellatec.myangel.utilities.exception.DataNotNotnullException;
import it.pellatec.myangel.utilities.exception.ValidationException;
import it.pellatec.myangel.utilities.java.TextUtils;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class NotificaUtils {

	private NotificaUtils() {

	}

	/**
	 * Builds a Notifica from the push keys "title", "body", "idMessage", "category" and "sender".
	 * The whole map is also kept as the notification data.
	 */
	public static Notifica createNotificaByData(Map<String, String> data) throws ValidationException {

		if (data == null) {
			throw new DataNotNotnullException("'data' must not be null");
		}
		Notifica notifica = new Notifica();
		notifica.setTitle(data.get("title"));
		// testo
		notifica.setMessage(data.get("body"));
		String idMessage = data.get("idMessage");
		// A missing or non-numeric idMessage makes Long.valueOf throw NumberFormatException. The
		// id is then left unset instead of rejecting the notification.
		try {
			notifica.setId(Long.valueOf(idMessage));
		} catch (NumberFormatException ignored) {

		}
		notifica.setCategoria(data.get("category"));
		// An empty or missing sender leaves the Notifica's own sender value untouched.
		if (!TextUtils.isEmptyNull(data.get("sender"))) {
			notifica.setSender(data.get("sender"));
		}
		notifica.setData(data);
		return notifica;
	}

	public static Notifica createNotificaByData(Bundle bundle) throws ValidationException {

		if (bundle == null) {
			throw new DataNotNotnullException("'data' must not be null");
		}
		// The LinkedHashMap keeps the keys in the order the bundle returns them.
		Map<String, String> data = new LinkedHashMap<>();
		for (String key : bundle.keySet()) {
			try {
				Object value = bundle.get(key);
				data.put(key, value != null ? value.toString() : null);
			} catch (ClassCastException e) {
				// A value that fails the string read is stored as its toString(), or as empty text
				// when it is null.
				data.put(key, bundle.get(key) != null ? bundle.get(key).toString() : "");
			}
		}
		return NotificaUtils.createNotificaByData(data);
	}
}
