/*
 * Builds a centered custom dialog from a fixed layout with an optional icon, title, message,
 * right-side header text, four buttons and a collapsible detail section. The constructor first
 * inflates the layout and looks up every view, then hides the icon, title and all buttons, so each
 * of these appears only after its setter is called. Setting a button's text makes the button
 * visible and installs a handler that dismisses the dialog; the single button also logs the
 * optional tag through TagManager before dismissing. The detail section is driven by a swappable
 * strategy object that starts disabled and is replaced by enableDetail.
 */
package it.pellatec.myangel.utilities.alert;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import it.pellatec.myangel.utilities.R;
import it.pellatec.myangel.utilities.java.TextUtils;
import it.pellatec.myangel.utilities.tagmanager.Tag;
import it.pellatec.myangel.utilities.tagmanager.TagManager;
import it.pellatec.myangel.utilities.util.DisplayUtils;
import it.pellatec.myangel.utilities.view.LinkView;

public class MyAngelSimpleDialog extends Dialog {

	protected TextView messageTextView, titleTextView, headerRightTextView;

	protected ImageView iconImageView;

	protected Button button, buttonLeft, buttonCenter, buttonRight;
	
	/**
	 * Logged on each click of the single button when non-null; the three-argument constructor and
	 * both createSimple factories leave it null.
	 */
	protected Tag tag;

	/**
	 * Assigned by the field initializer, which runs before the constructor body, so init() can
	 * already call initLayout on it; this strategy starts with the detail section hidden.
	 */
	private DetailAction detailAction = new DetailDisabledAction();

	protected MyAngelSimpleDialog(Context context, boolean cancelable, OnDismissListener listener) {
		// The cast selects the Dialog constructor that takes an OnCancelListener; no cancel
		// listener is set, only the dismiss listener below.
		super(context, cancelable, (OnCancelListener) null);
		// Views must be inflated and looked up before init(), because initDialog and the detail
		// strategy dereference them.
		initializesViewAndComponent();
		init();
		setOnDismissListener(listener);
	}
	
	protected MyAngelSimpleDialog(Context context, boolean cancelable, OnDismissListener listener, Tag tag) {
		super(context, cancelable, (OnCancelListener) null);
		initializesViewAndComponent();
		init();
		setOnDismissListener(listener);
		// Assigned after init(), which never reads it; it is only read when the single button is
		// clicked.
		this.tag = tag;
	}

	private void init() {
		initDialog();
		detailAction.initLayout();
	}

	/**
	 * Hides the optional elements; the message and header-right views are not touched, so their
	 * initial visibility comes from the layout.
	 */
	protected void initDialog() {

		iconImageView.setVisibility(View.GONE);
		titleTextView.setVisibility(View.GONE);
		button.setVisibility(View.GONE);
		buttonLeft.setVisibility(View.GONE);
		buttonCenter.setVisibility(View.GONE);
		buttonRight.setVisibility(View.GONE);
	}

	private void initializesViewAndComponent() {
		setContentView(LayoutInflater.from(getContext()).inflate(R.layout.graphics_dialog_personal, null));
		// 20 dp is converted to pixels for the current display density before being passed to the
		// centering helper.
		DialogUtilities.setCenterDialog(this, DisplayUtils.getPxSizeByDp(getContext().getResources(), 20));
		// A transparent window background leaves only the inflated layout's own drawing visible
		// instead of the default dialog frame.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		headerRightTextView = (TextView) findViewById(R.id.dp_header_text_right_textView);
		iconImageView = (ImageView) findViewById(R.id.dp_img_icon);
		titleTextView = (TextView) findViewById(R.id.dp_txtTitle);
		messageTextView = (TextView) findViewById(R.id.dp_txtMessage);

		button = (Button) findViewById(R.id.dp_btn_single);
		buttonLeft = (Button) findViewById(R.id.dp_btn_left);
		buttonCenter = (Button) findViewById(R.id.dp_btn_center);
		buttonRight = (Button) findViewById(R.id.dp_btn_right);
	}
	
	/*******************************
	 * Header
	 *******************************/

	@Override
	public void setTitle(CharSequence text) {
		// Does not call Dialog.setTitle, so the window title stays unset; the text goes to the
		// layout's title view that initDialog hid.
		titleTextView.setText(text);
		titleTextView.setVisibility(View.VISIBLE);
	}

	@Override
	public void setTitle(int resId) {
		titleTextView.setText(resId);
		titleTextView.setVisibility(View.VISIBLE);
	}

	/*******************************
	 * Body
	 *******************************/

	public void setMessage(CharSequence text) {
		// The message view's visibility is never changed here, so it follows the layout.
		messageTextView.setText(text);
	}

	public void setMessage(int resId) {
		messageTextView.setText(resId);
	}

	public void setIcon(int resId) {
		iconImageView.setImageResource(resId);
		iconImageView.setVisibility(View.VISIBLE);
	}

	public void setIcon(Drawable drawable) {
		iconImageView.setImageDrawable(drawable);
		iconImageView.setVisibility(View.VISIBLE);
	}

	/*******************************
	 * Header Right
	 *******************************/

	public void setHeaderRightText(int resId) {
		// The view becomes visible whatever the text is, even an empty one.
		headerRightTextView.setVisibility(View.VISIBLE);
		headerRightTextView.setText(resId);
	}

	public void setHeaderRightText(CharSequence text) {
		headerRightTextView.setVisibility(View.VISIBLE);
		headerRightTextView.setText(text);
	}

	public void setHeaderRightText(int resId, View.OnClickListener listener) {
		headerRightTextView.setVisibility(View.VISIBLE);
		headerRightTextView.setText(resId);
		setHeaderRightTextClickListener(listener);
	}

	public void setHeaderRightText(CharSequence text, View.OnClickListener listener) {
		headerRightTextView.setVisibility(View.VISIBLE);
		headerRightTextView.setText(text);
		setHeaderRightTextClickListener(listener);
	}

	public void setHeaderRightTextClickListener(View.OnClickListener listener) {
		// Replaces any earlier handler; passing null leaves the view with none.
		headerRightTextView.setOnClickListener(listener);
	}

	/*******************************
	 * Buttons
	 *******************************/

	public void setButtonMessage(int resId) {
		button.setText(resId);
		initButton();
	}

	public void setButtonMessage(CharSequence text) {
		button.setText(text);
		initButton();
	}
	
	public void setButtonCenterMessage(int resId) {
		buttonCenter.setText(resId);
		initCenterButton();
	}

	public void setButtonCenterMessage(CharSequence text) {
		buttonCenter.setText(text);
		initCenterButton();
	}

	public void setButtonLeftMessage(CharSequence text) {
		buttonLeft.setText(text);
		initLeftButton();
	}

	public void setButtonLeftMessage(int resId) {
		buttonLeft.setText(resId);
		initLeftButton();
	}

	public void setButtonRightMessage(int resId) {
		buttonRight.setText(resId);
		initRightButton();
	}

	public void setButtonRightMessage(CharSequence text) {
		buttonRight.setText(text);
		initRightButton();
	}

	/**
	 * Installs the wrapping handler with no inner callback, so a click logs the tag if any and
	 * dismisses. Calling setButtonMessage after setButton therefore drops the caller's listener.
	 */
	private void initButton() {
		button.setVisibility(View.VISIBLE);
		setButtonClickListener(null);
	}

	/**
	 * The default handler only dismisses. setButtonRightClickListener replaces it entirely, so a
	 * custom listener on this button neither dismisses nor logs unless it does so itself; setting
	 * the text again later restores the plain dismiss handler.
	 */
	private void initRightButton() {
		buttonRight.setVisibility(View.VISIBLE);
		setButtonRightClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	private void initLeftButton() {
		buttonLeft.setVisibility(View.VISIBLE);
		setButtonLeftClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	private void initCenterButton() {
		buttonCenter.setVisibility(View.VISIBLE);
		setButtonCenterClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
	
	/**
	 * Unlike the left, center and right setters, this wraps the given listener: tag logging first,
	 * then the callback (null is allowed), then dismiss, so the dialog closes after every click of
	 * this button.
	 */
	public void setButtonClickListener(final View.OnClickListener buttonClickListener) {
		button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (tag != null) {
					TagManager.log(getContext(), tag);
				}
				if (buttonClickListener != null){
					buttonClickListener.onClick(v);
				}
				dismiss();
			}
		});
	}

	public void setButtonLeftClickListener(View.OnClickListener listener) {
		buttonLeft.setOnClickListener(listener);
	}
	
	public void setButtonCenterClickListener(View.OnClickListener listener) {
		buttonCenter.setOnClickListener(listener);
	}

	public void setButtonRightClickListener(View.OnClickListener listener) {
		buttonRight.setOnClickListener(listener);
	}

	/**
	 * Order matters: setButtonMessage installs the default handler, and the given listener then
	 * replaces it inside a new wrapper.
	 */
	public void setButton(int resId, View.OnClickListener listener) {
		setButtonMessage(resId);
		setButtonClickListener(listener);
	}

	/**
	 * The message setter installs a dismissing handler that the given listener then replaces, so
	 * the left button no longer dismisses on its own.
	 */
	public void setButtonLeft(int resId, View.OnClickListener listener) {
		setButtonLeftMessage(resId);
		setButtonLeftClickListener(listener);
	}
	
	public void setButtonCenter(int resId, View.OnClickListener listener) {
		setButtonCenterMessage(resId);
		setButtonCenterClickListener(listener);
	}

	public void setButtonRight(int resId, View.OnClickListener listener) {
		setButtonRightMessage(resId);
		setButtonRightClickListener(listener);
	}

	public void setButton(CharSequence text, View.OnClickListener listener) {
		setButtonMessage(text);
		setButtonClickListener(listener);
	}

	public void setButtonLeft(CharSequence text, View.OnClickListener listener) {
		setButtonLeftMessage(text);
		setButtonLeftClickListener(listener);
	}
	
	public void setButtonCenter(CharSequence text, View.OnClickListener listener) {
		setButtonCenterMessage(text);
		setButtonCenterClickListener(listener);
	}

	public void setButtonRight(CharSequence text, View.OnClickListener listener) {
		setButtonRightMessage(text);
		setButtonRightClickListener(listener);
	}

	/*******************************
	 * Detail
	 *******************************/

	public void enableDetail() {
		// Swaps in the active strategy and rebuilds the detail views: the container becomes
		// visible and the text stays hidden until the link is checked. Text passed to setDetail
		// earlier is kept, because both strategies look up the same views by id, so calling
		// setDetail before or after this gives the same result.
		detailAction = new DetailActiveAction();
		detailAction.initLayout();
	}

	/**
	 * Delegates to the current strategy; while detail is disabled the text is stored in the hidden
	 * view and the link state is still updated.
	 */
	public void setDetail(CharSequence text) {
		detailAction.setDetail(text);
	}
	
	/*******************************
	 * TAG
	 *******************************/
	
	public void setTag(Tag tag) {
		this.tag = tag;
	}

	/*******************************
	 * Utilities
	 *******************************/
	public void setAnimation(int resId) {
		getWindow().getAttributes().windowAnimations = resId;
	}

	/**
	 * Only the text and visibility are reset; the click handler stays attached until a later
	 * message or listener setter replaces it.
	 */
	public void cleanButton() {
		button.setText(null);
		button.setVisibility(View.GONE);
	}

	public void cleanButtonLeft() {
		buttonLeft.setText(null);
		buttonLeft.setVisibility(View.GONE);
	}
	
	public void cleanButtonCenter() {
		buttonCenter.setText(null);
		buttonCenter.setVisibility(View.GONE);
	}

	public void cleanButtonRight() {
		buttonRight.setText(null);
		buttonRight.setVisibility(View.GONE);
	}

	public void cleanButtons() {
		cleanButton();
		cleanButtonLeft();
		cleanButtonCenter();
		cleanButtonRight();
	}

	/**
	 * Hides the whole detail container; the link and text views are still looked up, so setDetail
	 * keeps working.
	 */
	private class DetailDisabledAction extends AbstractDetail {

		@Override
		public void internalInitLayout() {
			findViewById(R.id.dp_detail_layout).setVisibility(View.GONE);
		}
	}

	private class DetailActiveAction extends AbstractDetail {

		@Override
		public void internalInitLayout() {
			findViewById(R.id.dp_detail_layout).setVisibility(View.VISIBLE);
			// Checking the link shows the detail text and unchecking hides it again; initLayout
			// has already hidden the text, so it starts collapsed.
			linkView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

				@Override
				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
					if (isChecked) {
						textView.setVisibility(View.VISIBLE);
					} else {
						textView.setVisibility(View.GONE);
					}
				}
			});
			linkView.setDisabledText("Nessun dettaglio disponibile");
		}

	}

	private abstract class AbstractDetail implements DetailAction {

		protected LinkView linkView;
		protected TextView textView;

		@Override
		public final void initLayout() {

			linkView = (LinkView) findViewById(R.id.dp_detail_link);
			textView = (TextView) findViewById(R.id.dp_detail_text);
			textView.setVisibility(View.GONE);

			internalInitLayout();

			checkStatus();
		}

		protected void internalInitLayout() {
			//override in child.
		}

		@Override
		public void setDetail(CharSequence text) {
			textView.setText(text);
			checkStatus();
		}

		private void checkStatus() {
			// The link's active state follows the TextUtils check on the current text and is
			// recomputed on every initLayout and setDetail.
			boolean hasText = !TextUtils.isEmptyNull(textView.getText());
			linkView.setActiveStatus(hasText);
		}
	}

	private interface DetailAction {

		void initLayout();
		
		void setDetail(final CharSequence text);
	}

	/**
	 * Both factories use the constructor without a tag; call setTag afterwards to enable logging
	 * on the single button.
	 */
	public static MyAngelSimpleDialog createSimple(final Context context, final boolean cancelable) {
		return new MyAngelSimpleDialog(context, cancelable, null);
	}

	public static MyAngelSimpleDialog createSimple(final Context context, final boolean cancelable,
			final OnDismissListener onDismissListener) {
		return new MyAngelSimpleDialog(context, cancelable, onDismissListener);
	}
}
