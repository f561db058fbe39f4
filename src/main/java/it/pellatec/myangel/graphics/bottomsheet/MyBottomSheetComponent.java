/*
 * Hosts a bottom sheet inside a RelativeLayout: init inflates a layout whose NestedScrollView is
 * driven by a BottomSheetBehavior, then XML attributes can add one content view and set the
 * starting peek height and state. Only the one-argument addView puts a child into that scroll
 * container; there the child can receive the behavior through OnBottomSheetBehavior, and its
 * BottomSheetOption annotation can set a dp peek height and bind clicks to state changes. The
 * other addView overloads go straight to the RelativeLayout, which is how the inflated frame
 * itself is attached.
 */
package it.pellatec.myangel.graphics.bottomsheet;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.core.widget.NestedScrollView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.utilities.logger.Logger;

public class MyBottomSheetComponent extends RelativeLayout {

	private static final Logger LOGGER = Logger.getIntance(MyBottomSheetComponent.class);
	/**
	 * Created from the scroll container in init; every state and peek-height setter goes through
	 * it.
	 */
	private BottomSheetBehavior<NestedScrollView> bottomSheetBehavior;
	private NestedScrollView bottomsheetContainer;
	
	
	public MyBottomSheetComponent(Context context) {
		this(context, null);
	}

	public MyBottomSheetComponent(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MyBottomSheetComponent(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(attrs);
	}
	
	private void init(AttributeSet attrs) {
		// Attaching the inflated layout to this view goes through the two-argument addView
		// overload, so the frame becomes a direct child and not content of the sheet.
		inflate(getContext(), R.layout.myangel_bottomsheet_layout,  this);
		bottomsheetContainer = (NestedScrollView) findViewById(R.id.myangel_bottomsheet_container);
		bottomSheetBehavior = BottomSheetBehavior.from(bottomsheetContainer);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			setNestedScrollingEnabled(false);

		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            bottomsheetContainer.cancelDragAndDrop();
        }
		initAttributeSet(attrs);
	}
	
	public void clearAllViews () {
		bottomsheetContainer.removeAllViewsInLayout();
	}
	
	/**
	 * inflateLayout and layoutClass are mutually exclusive. Without attributes the sheet starts
	 * hidden; otherwise the peek height defaults to 30 px and the state defaults to hidden.
	 */
	private void initAttributeSet(AttributeSet attrs) {
		if (attrs != null) {
			TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.MyBottomSheetComponent);
			int sl = typedArray.getResourceId(R.styleable.MyBottomSheetComponent_inflateLayout, -1);
			String pagerClass = typedArray.getString (R.styleable.MyBottomSheetComponent_layoutClass);
			
			
			if (sl != -1 && !TextUtils.isEmpty(pagerClass)) {
				throw new IllegalStateException ("Only beetwen inflateLayout and layoutClass can be set");
			}
			
			if (sl != -1) {
				try {
					// The one-argument addView sends the inflated view into the sheet container;
					// inflation errors are printed and the sheet stays empty.
					addView(LayoutInflater.from(getContext()).inflate(sl, null));
				} catch (Exception e) {
					e.printStackTrace();
					
				}
			} 
			if (!TextUtils.isEmpty(pagerClass)) {
				try {
					// Needs a public constructor taking a Context; any reflection failure is
					// rethrown as IllegalStateException, so a bad class name fails construction.
					View view = (View) (Class.forName(pagerClass).getConstructor(Context.class).newInstance((getContext())));
					addView(view);
				} catch (Exception e) {
					e.printStackTrace();
					throw new IllegalStateException (e);
				}
			}
			setPeekHeight((int) typedArray.getDimension(R.styleable.MyBottomSheetComponent_peekHeight, 30));
			setState(typedArray.getInt(R.styleable.MyBottomSheetComponent_state, BottomSheetBehavior.STATE_HIDDEN));
			typedArray.recycle();
		} else {
			setState(BottomSheetBehavior.STATE_HIDDEN);
		}
	}

	@Override
	public void addView(View child) {
		try {
			((OnBottomSheetBehavior)child).setBottomSheetBehavior(bottomSheetBehavior); 
		} catch (ClassCastException e) {
			LOGGER.error (e.getMessage());
		}
		BottomSheetOption options = child.getClass().getAnnotation(BottomSheetOption.class);
		if (options != null) {
			if (options.collapsedDimDp() != 0) {
				// collapsedDimDp is an integer resource id; its value is read as dp and converted
				// to px, replacing the XML peek height.
				setPeekHeightToDp(getResources().getInteger(options.collapsedDimDp()));
			}
			final ChangeState[] list = options.value();
			for (final ChangeState changeState : list) {
					try {
						// Each ChangeState binds its view id to a click that moves the sheet to
						// its state.
						child.findViewById(changeState.value()).setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								setState(changeState.state());
							}
						});
					} catch (Resources.NotFoundException e) {
						LOGGER.error (e.getMessage());
					}
			}
		}
		bottomsheetContainer.addView(child);
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
	}

	@Override
	public void addView(View child, int index) {
		super.addView(child, index);
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	@Override
	public void addView(View child, ViewGroup.LayoutParams params) {
		super.addView(child, params);
	}

	@Override
	public void addView(View child, int width, int height) {
		super.addView(child, width, height);
	}

	/**
	 * Before any visible state, myangel_bottomsheet_main is given MATCH_PARENT in both directions;
	 * hiding leaves its size unchanged.
	 */
	public void setState (int state) {

		if (state != BottomSheetBehavior.STATE_HIDDEN) {
			View v = findViewById(R.id.myangel_bottomsheet_main);
			v.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		}

		bottomSheetBehavior.setState(state);
	}

	/**
	 * Converts dp to px with the display density; for example, 48 dp at density 2.0 gives a peek
	 * height of 96 px.
	 */
	public void setPeekHeightToDp (int measure) {
		int value = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, measure, 
				getResources().getDisplayMetrics());
		bottomSheetBehavior.setPeekHeight (value);
	}

    /**
     * Takes pixels directly, unlike setPeekHeightToDp.
     */
    public void setPeekHeight (int value) {
        bottomSheetBehavior.setPeekHeight (value);
    }

	public void setBottomSheetCallback(BottomSheetBehavior.BottomSheetCallback callback) {
		bottomSheetBehavior.setBottomSheetCallback(callback);
	}
	
	
	/**
	 * Implemented by content views that need the sheet's behavior; the one-argument addView hands
	 * it over before adding the child.
	 */
	public static interface OnBottomSheetBehavior {
		public void setBottomSheetBehavior (BottomSheetBehavior behavior);
	}
	
	
}
