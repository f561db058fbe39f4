/*
 * Extends AsyncTask so that each lifecycle callback can be observed by an optional listener as
 * well as by subclassing. Every override calls the superclass first and then the listener, and
 * skips the listener when none is set. The setters return the task itself, so listeners can be
 * chained onto a new task before it is executed.
 */
package it.pellatec.myangel.utilities.asynctask;

import android.os.AsyncTask;

public abstract class CustomAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	private OnPreExecuteListener onPreExecuteListener;

	private OnProgressUpdateListener<Progress> onProgressUpdateListener;

	private onPostExecuteListener<Result> onPostExecuteListener;

	private OnCancelledListener onCancelledListener;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		if (onPreExecuteListener != null) {
			onPreExecuteListener.onPreExecute();
		}
	}

	@Override
	protected void onProgressUpdate(Progress[] values) {
		super.onProgressUpdate(values);

		if (onProgressUpdateListener != null) {
			onProgressUpdateListener.onProgressUpdate(values);
		}
	}

	@Override
	protected void onPostExecute(Result result) {
		super.onPostExecute(result);

		if (onPostExecuteListener != null) {
			onPostExecuteListener.onPostExecute(result);
		}
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();

		if (onCancelledListener != null) {
			onCancelledListener.onCancelled();
		}
	}

	/**
	 * AsyncTask's default onCancelled(Result) calls onCancelled(), so on cancellation a listener
	 * receives onCancelled() first and then onCancelled(result).
	 */
	@Override
	protected void onCancelled(Result result) {
		super.onCancelled(result);

		if (onCancelledListener != null) {
			onCancelledListener.onCancelled(result);
		}
	}

	public CustomAsyncTask<Params, Progress, Result> setOnPreExecuteListener(final OnPreExecuteListener listener) {
		this.onPreExecuteListener = listener;
		return this;
	}

	public CustomAsyncTask<Params, Progress, Result> setOnProgressUpdateListener(
			final OnProgressUpdateListener<Progress> listener) {
		this.onProgressUpdateListener = listener;
		return this;
	}

	public CustomAsyncTask<Params, Progress, Result> setOnPostExecuteListener(final onPostExecuteListener<Result> listener) {
		this.onPostExecuteListener = listener;
		return this;
	}

	public CustomAsyncTask<Params, Progress, Result> setOnCancelledListener(final OnCancelledListener listener) {
		this.onCancelledListener = listener;
		return this;
	}

	public static interface OnPreExecuteListener {
		void onPreExecute();
	}

	public static interface OnProgressUpdateListener<Progress> {
		void onProgressUpdate(Progress[] values);
	}

	public static interface onPostExecuteListener<Result> {
		void onPostExecute(Result result);
	}

	/**
	 * A non-static inner class, so it can only be instantiated through an enclosing task instance;
	 * both methods are package-private no-ops that a subclass may override.
	 */
	public abstract class OnCancelledListener {
		void onCancelled() {
			//override
		}

		void onCancelled(Result result) {
			//override
		}
	}
}
