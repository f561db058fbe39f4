/*
 * Edit text whose content is checked by validators registered under string ids, and whose compound
 * drawables can be tapped. A failed validation shows its message as the error when at least one
 * validator is registered, attaches a watcher that clears the error on the next edit, and
 * rethrows. Touches are handled in two steps: ACTION_DOWN hit-tests the bottom, top, start and end
 * drawables in that order and records the one hit, and ACTION_UP passes that drawable to the
 * DrawableClickListener.
 */
package it.pellatec.myangel.graphics.editText;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.validator.NotEmptyValidator;
import it.pellatec.myangel.utilities.validator.StringValidatorManager;
import it.pellatec.myangel.utilities.validator.Validator;
import it.pellatec.myangel.utilities.validator.binder.BindMethod;
import it.pellatec.myangel.utilities.validator.binder.ValidatorValue;
import it.pellatec.myangel.utilities.validator.exception.ValidationException;

/**
 * 
 * Classe derivata da EditText con la possibilità di aggiungere regole di validazione per il
 * testo 
 *
 */
@BindMethod(get = "getString",set = "setValue")
public class CustomizableEditText extends AppCompatEditText implements ValidatorValue{

	/**
	 * Ids under which the built-in validators are registered, so a later call can remove or
	 * re-register the same rule.
	 */
	protected final static String IDENTIFICATOR_NOT_EMPTY = "notEmpty";
	protected final static String IDENTIFICATOR_MIN_LENGHT = "minLenght";
	protected final static String IDENTIFICATOR_COMPARE_TO = "compareTo";

	/**
	 * Touch position saved on ACTION_DOWN and read by the hit tests.
	 */
	int actionX, actionY;

	private final static Logger logger = Logger.getIntance(CustomizableEditText.class);
	private final StringValidatorManager validatorManager = new StringValidatorManager();

	private DrawableClickListener drawableClickListener;
	private DrawableClickListener.DrawablePosition drawablePositionToActive;
	/**
	 * True whenever the validator manager holds at least one validator; recomputed after every add
	 * and remove.
	 */
	private boolean mErrorEnabled;

	/**
	 * Attached after a failed validation and removed at the next text change; its toAdd flag stops
	 * a second attach.
	 */
	private ErrorTextWatcher errorTextWatcher = new ErrorTextWatcher();

	public CustomizableEditText(Context context) {
		super(context);
	}

	public CustomizableEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CustomizableEditText(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Clears the recorded position whether or not a listener exists, and returns true only when a
	 * listener was called.
	 */
	private boolean invokeDrawableClickListener(Drawable drawable){
		boolean onDrawableClick=false;
		if(drawableClickListener!=null){
			logger.debug("Activing drawable click listener");
			drawableClickListener.onDrawableClick(drawable,drawablePositionToActive);
			onDrawableClick=true;
		}
		drawablePositionToActive=null;
		return onDrawableClick;
	}

	/**
	 * Finds the left edge of a drawable centered between the compound paddings and moves the touch
	 * into the drawable's bounds space. E.g. width 200, paddings 20 and 20, drawable width 40
	 * gives left = 20 + (200 - 80) / 2 = 80, so a touch at x 90 maps to 10 past bounds.left.
	 */
	private boolean isTouchOnCenteredDrawable(Drawable drawable, int top) {
		Rect bounds = drawable.getBounds();
		int left = getCompoundPaddingLeft() + (getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight() - bounds.width()) / 2;
		return bounds.contains(actionX - left + bounds.left, actionY - top + bounds.top);
	}



	public void setNotEmpty(boolean flag) {
		if (flag) {
			// Registered at StringValidatorManager.MAX_PRIORITY through the three-argument
			// overload.
			addValidator(IDENTIFICATOR_NOT_EMPTY, new NotEmptyValidator(), StringValidatorManager.MAX_PRIORITY);
		} else {
			removeValidator(IDENTIFICATOR_NOT_EMPTY);
		}
		checkErrorEnabled();
	}

	public void addValidator(String id, Validator validator) {
		validatorManager.addValidator(id, validator);
		checkErrorEnabled();
	}

	public void addValidator(String id, Validator validator, int level) {
		validatorManager.addValidator(id, validator, level);
		checkErrorEnabled();
	}

	public void removeValidator(String id) {
		validatorManager.removeValidator(id);
		checkErrorEnabled();
	}

	public  void addView(View child) {
		throw new RuntimeException("Stub!");
	}

	public void setValue(CharSequence value) {
		setText(value);
	}

	public String getString() {
		return getText().toString();
	}

	public boolean isErrorEnabled() {
		return mErrorEnabled;
	}

	/**
	 * Runs every validator first, so a failing rule throws ValidationException instead of
	 * returning the text.
	 */
	public String getValue() throws ValidationException {

		validate();
		return getString();
	}

	@Override
	public void validate() throws ValidationException {
	try {
		validatorManager.validate(getString());
	} catch (ValidationException e) {
		if(isErrorEnabled()) {
			setError(e.getMessage());
		}
		// Attaches the watcher only when it is not already attached, then the exception still
		// reaches the caller.
		if(errorTextWatcher.toAdd) {
			addTextChangedListener(errorTextWatcher);
			errorTextWatcher.toAdd = false;
		}
		throw e;
	}
	}


	
	public void setMinLenght(final int lenght){
		// E.g. with lenght 8, "abc" fails with the message "Lunghezza minima 8".
		addValidator(IDENTIFICATOR_MIN_LENGHT, new Validator() {
			
			@Override
			public void validate(String value) throws ValidationException {
				if(value.length()<lenght){
					throw new ValidationException("Lunghezza minima "+lenght);
				}
				
			}
		});
	}
	
	public void compare(final String compareTo){
		// compareTo is captured at call time; comparing against text that changes later needs a
		// fresh call.
		addValidator(IDENTIFICATOR_COMPARE_TO, new Validator() {
			
			@Override
			public void validate(String value) throws ValidationException {
				if(!value.equals(compareTo)){
					throw new ValidationException("Password non coincidono ");
				}
				
			}
		});
	}
	
	
	
	
	
	
	private void checkErrorEnabled() {
		mErrorEnabled = !validatorManager.isEmpty();
	}
	
	@Override
	 public boolean onTouchEvent(MotionEvent event) {

	
	
	  // Relative drawables come in the order start, top, end, bottom, so "left" and "right" here
	  // mean start and end.
	  Drawable drawableLeft = getCompoundDrawablesRelative()[0];
	  
	  Drawable drawableTop = getCompoundDrawablesRelative()[1];
	  
	  Drawable drawableRight = getCompoundDrawablesRelative()[2];
	  
	  Drawable drawableBottom = getCompoundDrawablesRelative()[3];

	    
	  // ACTION_DOWN records which drawable was hit, and ACTION_UP fires the listener for it.
	  // ACTION_CANCEL clears the recorded position; other actions go straight to super.
	  switch (event.getAction()){

	    case MotionEvent.ACTION_DOWN:
	    	actionX = (int) event.getX();
	    	actionY = (int) event.getY();
	    	drawablePositionToActive = null;
	    	// Vertical start of the bottom drawable: the view height minus the bottom padding and
	    	// the drawable height.
	    	if (drawableBottom != null && isTouchOnCenteredDrawable(drawableBottom, getHeight() - getPaddingBottom() - drawableBottom.getBounds().height())) {
	    		logger.debug("ACTION_DOWN -> Click Bottom");
	    		drawablePositionToActive = DrawableClickListener.DrawablePosition.BOTTOM;
		      return super.onTouchEvent(event);
		    }

	    	if (drawableTop!= null && isTouchOnCenteredDrawable(drawableTop, getPaddingTop())) {
	    		logger.debug("ACTION_DOWN -> Click Top");
	    		drawablePositionToActive = DrawableClickListener.DrawablePosition.TOP;
		      return super.onTouchEvent(event);
		    }
	    	
	      //this works for left since container shares 0,0 origin with bounds
	      if (drawableLeft != null) {

	        Rect bounds = drawableLeft.getBounds();

	        int x, y;
	        // 13dp turned into pixels with rounding, e.g. density 2 gives 26.
	        int extraTapArea = (int) (13 * getResources().getDisplayMetrics().density + 0.5);

	        x = actionX;
	        y = actionY;
	        
	        // A miss is moved up and left by the extra area, keeping either original coordinate
	        // that would drop to zero or below. E.g. bounds (0,0,40,40), touch (50,30), extra 26
	        // gives (24,4), a hit.
	        if (!bounds.contains(actionX, actionY)) {
	          /** Drawabale area hasn't been pressed */

	          x = actionX - extraTapArea;
	          y = actionY - extraTapArea;

	          if (x <= 0) {
	            x = actionX;
	          }

	          if (y <= 0) {
	            y = actionY;
	          }

	          if (x < y) {
	            y = x;
	          }
	        }
	        if(bounds.contains(x, y)){
	    		logger.debug("ACTION_DOWN -> Click Start");
	        }
	        
	        // Recorded only when a listener is set. The event is turned into ACTION_CANCEL before
	        // reaching super, so the text view does not handle the tap.
	        if(bounds.contains(x, y) &&drawableClickListener!=null){
	        	drawablePositionToActive=DrawableClickListener.DrawablePosition.START;
	          event.setAction(MotionEvent.ACTION_CANCEL);//ignore touch events then return super :P
	         
	          return super.onTouchEvent(event);
	        }
	        
	        
	      }//if


	      //this works for right since container shares 0,0 origin with bounds
	      if(drawableRight != null) {

	          Rect bounds = drawableRight.getBounds();

	          int x, y;
	          // Raw pixels here, not scaled by density like the start area.
	          int extraTapArea = 13;

	          /***
	           * IF USER CLICKS JUST OUT SIDE THE RECTANGLE OF THE DRAWABLE
	           * THAN ADD X AND SUBTRACT THE Y WITH SOME VALUE SO THAT AFTER
	           * CALCULATING X AND Y CO-ORDINATE LIES INTO THE DRAWBABLE
	           * BOUND. - this process help to increase the tappable area of
	           * the rectangle.
	           */
	          x = actionX + extraTapArea;
	          y = actionY - extraTapArea;
	          
	          // Measures from the right edge, e.g. width 300 and touch x 280 gives 300 - 293 = 7,
	          // inside bounds of width 40.
	          x= getWidth() - x;
	          
		      if (x <= 0) {
			        x += extraTapArea;
			      }

		      if (y <= 0) {
		            y = actionY;
		          }
	  

			if (bounds.contains(x,y)) {
				logger.debug("ACTION_DOWN -> Click End");
			}

			if(bounds.contains(x,y) && drawableClickListener!=null) {
	        	drawablePositionToActive=DrawableClickListener.DrawablePosition.END;
	        	event.setAction(MotionEvent.ACTION_CANCEL);//ignore touch events then return super :P
	        	
	          return super.onTouchEvent(event);
	        }

	          // A miss on the end drawable returns here, so the break below is reached only when
	          // there is no end drawable.
	          return super.onTouchEvent(event);
	        }

	      break;

	      

	    // Falls through to the dispatch below, which uses the position recorded on ACTION_DOWN.
	    case MotionEvent.ACTION_UP:
	    	
	    	break;
	    case MotionEvent.ACTION_CANCEL:
	    	drawablePositionToActive = null;
	    	return super.onTouchEvent(event);
	    default:
	    	return super.onTouchEvent(event);
	  }
	  
	    if(drawablePositionToActive!=null) {
	    	Drawable drawableToActive=null;
	    	switch (drawablePositionToActive) {
			case BOTTOM:
				drawableToActive=drawableBottom;
				break;
			case START:
				drawableToActive=drawableLeft;
				break;
			case END:
				drawableToActive=drawableRight;
				break;
			case TOP:
				drawableToActive=drawableTop;
				break;

			default:
				break;
			}
	    	
	    	// When a listener runs, the short-circuit skips super.onTouchEvent for this ACTION_UP.
	    	if(invokeDrawableClickListener(drawableToActive)||super.onTouchEvent(event)) {
	    		return true;
	    	}else{
	    		return false;
	    	}
	    }else {
	    	return super.onTouchEvent(event);
	    }
	  }  


	
	/**
	 * START and END hits are recorded only while a listener is set; TOP and BOTTOM are recorded
	 * regardless but then reach no listener.
	 */
	public void setOnDrawableClickListener(DrawableClickListener listener){
		this.drawableClickListener=listener;
	}

	public interface DrawableClickListener{
		
		
		  public static enum DrawablePosition {TOP, BOTTOM,START,END};
		  public void onDrawableClick(Drawable drawable,DrawablePosition target);
		}
	private class ErrorTextWatcher implements TextWatcher {

		private boolean toAdd = true;

		/**
		 * Clears the error at the first edit, detaches itself and marks itself ready for the next
		 * failed validation.
		 */
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			try {
				setError(null);
				removeTextChangedListener(errorTextWatcher);
				toAdd = true;
			} catch (Exception e) {
				logger.error(e);
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			
		}
	}

}
