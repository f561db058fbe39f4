/*
 * Two-level key/value settings for the OkHttp executor. A static map shared by all instances holds
 * global values written through setOptions, and each instance has its own map written through
 * setSpecificOptions. Every read tries the instance map first and falls back to the global map
 * when the key yields null there. Typed getters cast the stored object to its wrapper type and
 * return zero, false or a supplied default when neither map has it. Some getters substitute
 * built-in defaults, and class-valued options are instantiated reflectively with a Context.
 */
package it.pellatec.myangel.api.executor.generic;

import android.app.ProgressDialog;
import android.content.Context;

import it.pellatec.myangel.utilities.alert.MyAngelSimpleDialog;
import it.pellatec.myangel.utilities.java.MapStringObject;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;

public class MyAngelOkHttpExecutorOptions {

	public static final String OPTION_DETAIL_ERROR_RESPONSE = "detailErrorResponseOption";
	public static final String OPTION_MYANGEL_REQUEST_NULL_LISTENER = "myAngelRequestNullListenerOption";
	public static final String OPTION_UNAUTHORIZED_LISTENER = "unauthorizedListenerOption";
	public static final String OPTION_URLS_LISTENER = "urlsListenerOption";

	public static final String OPTION_REQUIRED_AUTHENTICAION = "requiredAuthentication";

	public static final String OPTION_SET_BASIC_AUTHENTICAION = "setBasicAuthentication";

	public static final String OPTION_URL_AUTH = "urlAuthOption";

	public static final String OPTION_URL_FREE = "urlFreeOption";

	public static final String OPTION_RETRY = "retryOption";

	public static final String OPTION_TIMEOUT = "timeoutOption";

	public static final String OPTION_ERROR_MESSAGE_DIALOG_TYPE = "errorDialogMessageTypeOption";

	public static final String OPTION_ERROR_MESSAGE_DIALOG_DATA = "errorDialogMessageDataOption";

	public static final String OPTION_ERROR_DIALOG_CUSTOM = "errorDialogCustomOption";

	public static final String OPTION_UUID = "uuidOption";

	public static final String OPTION_SPINNER_SHOW = "spinnerShowOption";
	public static final String OPTION_SPINNER_MESSAGE = "spinnerMessageOption";
	public static final String OPTION_SPINNER_CUSTOM = "spinnerCustomOption";

	static final String OPTION_EXECUTE_CRYPT = "executeCryptOption";

	public static final String OPTION_PRINT_PRETTY_JSON = "printPrettyJsonOption";

	/**
	 * Global values visible to every instance, including instances created before a setOptions
	 * call, unless that instance overrides the key.
	 */
	private static final MapStringObject options;

	static {
		options = new MapStringObject();
	}

	public MyAngelOkHttpExecutorOptions() {
		this.optionsSpecific = new MapStringObject();
	}

	/**
	 * Per-instance overrides, consulted before the global map by every getter.
	 */
	final private MapStringObject optionsSpecific;

	public String getUrlAuth() {
		return getValue(OPTION_URL_AUTH);
	}

	public String getUrlFree() {
		return getValue(OPTION_URL_FREE);
	}

	/**
	 * An absent option and an explicit 0 both read as 0 from getInt, so both become 1. Negative
	 * values pass through unchanged.
	 */
	public int getRetry() {
		int retry = getInt(OPTION_RETRY);
		if (retry == 0) {
			retry = 1;
		}
		return retry;
	}

	/**
	 * Same zero rule as getRetry: unset or 0 yields 2500, and any other value, including a
	 * negative one, is returned as stored.
	 */
	public int getTimeOut() {
		int timeOut = getInt(OPTION_TIMEOUT);
		if(timeOut == 0) {
			timeOut = 2500;
		}
		return timeOut;
	}

	/**
	 * The type falls back to DEFAULT when unset. The attached data is whatever is stored under the
	 * data key, possibly null.
	 */
	public ErrorMessageDialogData getMessageErrorType() {
		MyAngelOkHttpExecutor.MessageErrorType messageErrorType = getValue(OPTION_ERROR_MESSAGE_DIALOG_TYPE);
		if(messageErrorType == null) {
			messageErrorType = MyAngelOkHttpExecutor.MessageErrorType.DEFAULT;
		}
		return new ErrorMessageDialogData(messageErrorType, getValue(OPTION_ERROR_MESSAGE_DIALOG_DATA));
	}

	/**
	 * The stored class needs a public constructor taking a Context, since getConstructor sees only
	 * public ones. Any reflective failure is printed and yields null, the same result as having no
	 * custom dialog configured.
	 */
	public MyAngelSimpleDialog getAlertDialogCustom(Context context) {
		Class<? extends MyAngelSimpleDialog> alertDialogCustom = getValue(OPTION_ERROR_DIALOG_CUSTOM);
		if(alertDialogCustom != null) {
			try {
				return alertDialogCustom.getConstructor(Context.class).newInstance(context);
			} catch (InstantiationException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                e.printStackTrace();
			}
		}
		return null;
	}

	public String getUuid() {
		return getValue(OPTION_UUID);
	}

	/**
	 * The spinner is shown unless some map explicitly holds false for this key.
	 */
	public boolean isShowSpinner() {
		return getBoolean(OPTION_SPINNER_SHOW, true);
	}

	public String getSpinnerMessage() {
		return getValue(OPTION_SPINNER_MESSAGE);
	}

	/**
	 * Same contract as getAlertDialogCustom: it needs a public (Context) constructor, and both
	 * failure and absence return null.
	 */
	public ProgressDialog getCustomProgressDialog(Context context) {
		Class<? extends ProgressDialog> progressDialogClass = getValue(OPTION_SPINNER_CUSTOM);
		if(progressDialogClass != null) {
			try {
				return progressDialogClass.getConstructor(Context.class).newInstance(context);
			} catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException | InstantiationException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	/**
	 * Wraps an arbitrary payload object carried alongside an option.
	 */
	class OptionData implements Serializable {

		public OptionData(Object data) {
			this.data = data;
		}

		private Object data;
		public Object getData() {
			return data;
		}
	}

	class ErrorMessageDialogData extends OptionData {

		private MyAngelOkHttpExecutor.MessageErrorType errorType;

		public ErrorMessageDialogData(MyAngelOkHttpExecutor.MessageErrorType errorType, Object data) {
			super(data);
			this.errorType = errorType;
		}

		public MyAngelOkHttpExecutor.MessageErrorType getErrorType() {
			return errorType;
		}
	}

	/**
	 * A null stored in the instance map does not block the fallback, so it cannot be used to hide
	 * a global value.
	 */
	private Object getData(String key) {
		Object obj = optionsSpecific.get(key);
		if (obj == null) {
			obj = options.get(key);
		}

		return obj;
	}

	/**
	 * The cast is unchecked here. A stored value of the wrong type surfaces as a
	 * ClassCastException where the caller assigns the result.
	 */
	@SuppressWarnings("unchecked")
	public <T> T getValue(String chiave) {
		Object obj = optionsSpecific.getValue(chiave);
		if (obj == null) {
			obj = options.getValue(chiave);
		}
		return (T) obj;
	}

	/**
	 * Each typed getter requires the exact wrapper type. For example, an Integer stored under a
	 * key read with getLong throws ClassCastException rather than widening. An absent key gives 0.
	 */
	public byte getByte(String chiave) {
		Object obj = getData(chiave);
		if (obj != null) {
			return ((Byte) obj).byteValue();
		}

		return 0;
	}

	public short getShort(String chiave) {
		Object obj = getData(chiave);
		if (obj != null) {
			return ((Short) obj).shortValue();
		}

		return 0;
	}

	public int getInt(String chiave) {
		Object obj = getData(chiave);
		if (obj != null) {
			return ((Integer) obj).intValue();
		}

		return 0;
	}

	public long getLong(String chiave) {
		Object obj = getData(chiave);
		if (obj != null) {
			return ((Long) obj).longValue();
		}

		return 0;
	}

	public float getFloat(String chiave) {
		Object obj = getData(chiave);
		if (obj != null) {
			return ((Float) obj).floatValue();
		}

		return 0;
	}

	public double getDouble(String chiave) {
		Object obj = getData(chiave);
		if (obj != null) {
			return ((Double) obj).doubleValue();
		}

		return 0;
	}

	public char getChar(String chiave) {
		Object obj = getData(chiave);
		if (obj != null) {
			return ((Character) obj).charValue();
		}

		return 0;
	}

	/**
	 * Returns the supplied default only when neither map has the key. A stored non-Boolean throws
	 * ClassCastException.
	 */
	public boolean getBoolean(String chiave, boolean defaultValue) {
		Object obj = getData(chiave);
		if (obj == null) {
			return defaultValue;
		}
		return (Boolean) obj;
	}

	/**
	 * Static, so it changes the value seen by every instance that has no override for the key.
	 */
	public static void setOptions(String key, Object value) {
		options.put(key, value);
	}

	/**
	 * Affects only this instance and takes precedence over setOptions for the same key.
	 */
	public void setSpecificOptions(String key, Object value) {
		optionsSpecific.put(key, value);
	}
}
