/*
 * Adds a modal, indeterminate spinner dialog to a task: by default it appears before the
 * background work starts and closes after postExecute or on cancellation. A strategy object
 * decides whether those lifecycle points touch the dialog; with the no-automatic flag the caller
 * shows and dismisses it directly. The options map keeps the message and the flag so that the
 * dialog can be rebuilt for a new context. The context is held weakly, so getContext can return
 * null once the context has been collected.
 */
package it.pellatec.myangel.utilities.asynctask;

import android.app.ProgressDialog;
import android.content.Context;

import it.pellatec.myangel.utilities.java.MapStringObject;
import it.pellatec.myangel.utilities.logger.Logger;

import java.lang.ref.WeakReference;

public abstract class ProgressAsyncTask<Params, Progress, Result> extends CustomAsyncTask<Params, Progress, Result> {

	private SpinnerManager spinnerManager = new DefaultSpinnerMangaer();

	protected final Logger logger = Logger.getIntance(this.getClass());

	/**
	 * The double-brace initializer creates an anonymous map subclass holding the default message;
	 * it runs before the constructor body, which relies on it.
	 */
	private final MapStringObject options = new MapStringObject() {{
		put("message", "Attendere...");
	}};

	protected ProgressDialog progressDialog;

	private WeakReference<Context> context;

	private boolean dismissCalled;

	public ProgressAsyncTask(final Context context) {
		this(context, false);
	}

	/**
	 * The flag is stored before the dialog is built because initProgressDialogAndChangeContext
	 * reads it.
	 */
	public ProgressAsyncTask(final Context context, final boolean noAutomaticSpinnerStart) {
		options.put("noAutomaticSpinnerStart", noAutomaticSpinnerStart);
		initProgressDialogAndChangeContext(context);
	}

	/**
	 * Builds a new dialog for the given context and reapplies the stored message, so a message set
	 * earlier survives; cancelable goes back to false.
	 */
	public ProgressDialog initProgressDialogAndChangeContext(final Context context) {
		this.context = new WeakReference<Context>(context);
		this.progressDialog = new ProgressDialog(context);
		initProgressDialog();
		// Once the manager is switched to NoSpinnerShow, nothing switches it back, even if this
		// method is called again.
		if (options.getBoolean("noAutomaticSpinnerStart")) {
			noAutomaticShowSpinner();
		}
		return progressDialog;
	}

	protected void initProgressDialog() {
		progressDialog.setCancelable(false);
		progressDialog.setIndeterminate(true);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage((String) options.getValue("message"));
	}

	public void setProgressDialogMessage(final String message) {
		options.put("message", message);
		progressDialog.setMessage(message);
	}

	public void setProgressDialogCancelable(final boolean cancelable) {
		progressDialog.setCancelable(cancelable);
	}

	protected void noAutomaticShowSpinner() {
		this.spinnerManager = new NoSpinnerShow();
	}

	/**
	 * Final so the order is fixed: listener callback, then the automatic spinner, then the
	 * preExecute hook.
	 */
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		spinnerManager.showSpinner();
		preExecute();
	}

	/**
	 * postExecute runs while the spinner is still shown; the dialog is dismissed only afterwards.
	 */
	@Override
	protected final void onPostExecute(Result result) {
		super.onPostExecute(result);
		postExecute(result);
		spinnerManager.dismissSpinner();
	}

	@Override
	protected void onCancelled(Result result) {
		super.onCancelled(result);
		spinnerManager.dismissSpinner();
	}

	protected void preExecute() {
		//override
	}

	protected void postExecute(Result result) {
		//override
	}

	public void showSpinner() {
		progressDialog.show();
		logger.debug("Show spinner");
	}

	/**
	 * Shows the spinner only if dismissSpinner has never been called on this task, because that
	 * flag is never cleared.
	 */
	public void continueSpinner() {
		if (!dismissCalled) {
			showSpinner();
		}
	}

	public void dismissSpinner() {
		// Set before dismissing and never reset, which turns every later continueSpinner call into
		// a no-op.
		dismissCalled = true;
		progressDialog.dismiss();
		logger.debug("Dismiss spinner");
	}

	public Context getContext() {
		return context.get();
	}

	private interface SpinnerManager {

		void showSpinner();

		void dismissSpinner();
	}

	private class DefaultSpinnerMangaer implements SpinnerManager {

		@Override
		public void showSpinner() {
			ProgressAsyncTask.this.showSpinner();
		}

		@Override
		public void dismissSpinner() {
			ProgressAsyncTask.this.dismissSpinner();
		}
	}

	/**
	 * Used with noAutomaticSpinnerStart: the lifecycle callbacks leave the dialog alone, and the
	 * caller must use showSpinner and dismissSpinner directly.
	 */
	private class NoSpinnerShow implements SpinnerManager {

		@Override
		public void showSpinner() {
		}

		@Override
		public void dismissSpinner() {
		}
	}

	public boolean isDismissCalled() {
		return dismissCalled;
	}
}
