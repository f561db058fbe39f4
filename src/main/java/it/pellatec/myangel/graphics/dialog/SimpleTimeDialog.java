/*
 * Shows a time picker as two scrolling lists: hours 0–23, and minutes in steps of five. Each list
 * has two blank rows at each end, so source item n is drawn in list row n + 2. Scrolling a list
 * takes the item two rows below its top row as the chosen value, highlights it in the adapter and
 * pushes it to the TimeTextView that shows the result. onDismiss hands that text view's calendar,
 * formatted string and Time to the listener. A preset from any select overload is stored in hours
 * and minutes, and is applied to the lists only once onCreateView has built them, with minutes
 * moved up to the next step of five.
 */
package it.pellatec.myangel.graphics.dialog;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.textview.TimeTextView;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;
import it.pellatec.myangel.utilities.action.ErrorDataAction;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.CustomTypefaceSpan;
import it.pellatec.myangel.utilities.util.DisplayUtils;

import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.ParsePosition;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class SimpleTimeDialog extends AbstractCustomDialog {

	private final Logger logger = Logger.getIntance(getClass());
	

	/**
	 * Kept as fields so each scroll listener can mark the chosen value in its own adapter.
	 */
	private TimeAdapter timeAdapterHours;
	private TimeAdapter timeAdapterMinutes;

	/**
	 * Formats every number shown in the lists as at least two digits.
	 */
	private static final NumberFormat NUMBER_FORMAT; 
	
	/**
	 * Static lists shared by every dialog; their indexes are the positions used by setSelection
	 * and returned by getIndexNextCloserValue.
	 */
	private static final List<Integer> hoursSource = new ArrayList<>();
	private static final List<Integer> minutesSource = new ArrayList<>();
	static{
		for (int i = 0; i < 24; i++) {
			hoursSource.add(i);
		}
		// Step of five gives twelve values, 0 to 55; a minute between steps is moved by
		// getIndexNextCloserValue.
		for (int i = 0; i < 60; i+=5) {
			minutesSource.add(i);
		}
	    NUMBER_FORMAT=   new NumberFormat() {
			
			@Override
			public Number parse(String string, ParsePosition position) {
				return null;
			}
			
			@Override
			public StringBuffer format(long longNumber, StringBuffer toAppendTo,
					FieldPosition pos) {
				StringBuffer sb = new StringBuffer(); 
				if(longNumber>=0 && longNumber<10) {
					sb.append("0");
				}
				return sb.append(longNumber);
			}
			
			@Override
			public StringBuffer format(double doubleNumber, StringBuffer toAppendTo,
					FieldPosition pos) {
				//nn utilizzato
				return null;
			}
		}; 
	}

	private ListView listViewHours;
	private ListView listViewMinutes;

	/**
	 * Requested time, written by the select overloads or initView and read by select() once the
	 * lists exist; minutes may fall between steps.
	 */
	private int hours;

	private int minutes;
	
	private TimeTextView timeTextView;
	
	private OnTimeSelectedListener onTimeSelectedListener ;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.time_dialog_layout, container,
				false);
		
        listViewHours = (ListView) view.findViewById(R.id.time_dialog_hours);
        listViewMinutes = (ListView) view.findViewById(R.id.time_dialog_minutes);
        
        timeTextView = (TimeTextView) view.findViewById(R.id.time_dialog_result_textView);


        timeAdapterHours = new TimeAdapter(getContext(),hoursSource);
        listViewHours.setAdapter(timeAdapterHours);
        listViewHours.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				// With two blank rows first, source item firstVisibleItem is the one drawn two
				// rows below the top row, so it is taken as chosen; its value, not its index, goes
				// to setSelectedPosition. An index past the source is logged and leaves the choice
				// unchanged.
				try {
					Integer hour = hoursSource.get(firstVisibleItem);
					timeAdapterHours.setSelectedPosition(hour);
	                timeTextView.setHour(hour);
				} catch (IndexOutOfBoundsException e) {
					logger.error("Hour",e.getMessage());
				}
			}
		});
        
        timeAdapterMinutes = new TimeAdapter(getContext(),minutesSource);
        listViewMinutes.setAdapter(timeAdapterMinutes);
        listViewMinutes.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				try {
	                Integer minutes =  minutesSource.get(firstVisibleItem);
	                timeAdapterMinutes.setSelectedPosition(minutes);
	            	timeTextView.setMinute(minutes);
				} catch (IndexOutOfBoundsException e) {
					logger.error("Minute ",e.getMessage());
				}

			}
		});
		// Runs last because select() does nothing until listViewMinutes has been assigned above.
		initView();
		return view;
	}
	
	@Override
	public void onDismiss(DialogInterface dialog) {
		super.onDismiss(dialog);
		// Reports whatever the text view shows when the dialog closes; with no listener set,
		// nothing is reported.
		if(onTimeSelectedListener!=null) {
			onTimeSelectedListener.onTimeSelected(timeTextView.getSelectedTimeCalendar(),timeTextView.getSelectedTimeFormetted(),timeTextView.getSelectedTime());
		}
	}
	
	/**
	 * Maps list rows to source items by subtracting two, and reports four more rows than the
	 * source so the first and last values can reach the chosen row.
	 */
	private class TimeAdapter extends ArrayAdapter<Integer>{
		

		private static final int EMPTY_POS_NUM = 4;
		private static final int EMPTY_POS_NUM_MET = 2;
		
		/**
		 * Holds a value rather than an index: getView compares it with the item, e.g. 15 for
		 * minute 15, not index 3.
		 */
		private int selectedPosition;

		private TimeAdapter(Context context,List<Integer> source) {
			super(context,0,source);
		}
		
		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TimeViewHolder timeViewHolder = null;
			// New rows are inflated without a parent; the holder sets their size and layout
			// params, and recycled rows reuse it through the tag.
			if(convertView==null){
	    		convertView =LayoutInflater.from(getContext()).inflate(R.layout.text_numeric_layout_item, null);
				timeViewHolder = new TimeViewHolder(convertView);
				convertView.setTag(timeViewHolder);
			}else{
				timeViewHolder =(TimeViewHolder) convertView.getTag();
			}
			TextView textView = timeViewHolder.itemView;
			
			// Rows 0–1 and the last two stay blank; for hours the count is 28 and rows 2–25 show
			// 0–23.
			if(position>=EMPTY_POS_NUM_MET&& position<super.getCount()+EMPTY_POS_NUM_MET){
				
				Integer item = getItem(position-EMPTY_POS_NUM_MET);
				String text = NUMBER_FORMAT.format(item);
				
				SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(text);
				spannableStringBuilder.setSpan(new CustomTypefaceSpan("", TextViewMaterialUtil.getBoldRoboto(getContext())), 0, text.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
				
				textView.setText(spannableStringBuilder);
				
                if (item.intValue() == selectedPosition) {
                	textView.setTextColor(getResources().getColor(R.color.colorCarattereGrigio));
                } else{
                	textView.setTextColor(getResources().getColor(R.color.grigio_chiaro));
                }
			}else{
				textView.setText(null);
			}


			return convertView;
		}

		// two empty rows before and after the values
		@Override
			public int getCount() {
				return super.getCount()+EMPTY_POS_NUM;
			}
		
		
		/**
		 * notifyDataSetChanged makes the visible rows redraw with the new highlight color.
		 */
		public void setSelectedPosition(int selectedPosition) {
			this.selectedPosition = selectedPosition;
			notifyDataSetChanged();
		}
	}
	/**
	 * Casts the inflated root to TextView, then gives it centered 18sp text and a fixed 30dp row
	 * height.
	 */
	private class TimeViewHolder{
			private TextView itemView;
            public TimeViewHolder(View convertView) {
            	itemView = (TextView)convertView;
            	itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            	itemView.setGravity(Gravity.CENTER);
				itemView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.WRAP_CONTENT, DisplayUtils.getPxSizeByDp(getResources(), 30)));
			}
            
		
		
	}
	private void initView() {
		// Both fields zero or less, an explicit 0:00 included, counts as no preset and is replaced
		// by the current hour and minute.
		if(hours<=0 && minutes<=0) {
			Calendar now = Calendar.getInstance(Locale.ITALIAN);
			hours = now.get(Calendar.HOUR_OF_DAY);
			minutes = now.get(Calendar.MINUTE);
		}
		select();
	}

	
	/**
	 * Before onCreateView this only stores the time; after it, the lists scroll at once.
	 */
	public void select(int hours,int minutes) {
		this.hours = hours;
		this.minutes = minutes;
		select();
	}
	
	public void select(Date time) {
		Calendar calendar = Calendar.getInstance(Locale.ITALIAN);
		calendar.setTime(time);
		select(calendar);
	}
	
	private void select(Calendar initValue) {
		select(initValue.get(Calendar.HOUR_OF_DAY),initValue.get(Calendar.MINUTE));
	}
	
	
	public void select(TimeTextView.Time time) {
		select(time.getHour(),time.getMinute());
	}
	
	public void select(String time) {
		Calendar initValue = Calendar.getInstance(Locale.ITALIAN);
		try {
			// On a parse failure initValue keeps the current time, so the current time is
			// selected.
			initValue.setTime(TimeTextView.DATE_FORMAT.parse(time));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		select(initValue);
	}
	
	
	private void select() {
        if(listViewMinutes!=null) {
        	int indexMinutes,indexHours;
        	// A minute past the last step finds no gap and throws: the minutes list goes to index
        	// 0 and the stored hour is incremented, so 10:57 becomes 11:00. Hour 23 becomes 24,
        	// which is then not found, giving 00:00.
        	try {
        		 indexMinutes = getIndexNextCloserValue(minutesSource, minutes);
			} catch (ErrorDataAction e) {
				 indexMinutes =  0;
				 hours++;
			}
        	 // setSelection puts that list row at the top, so source item indexMinutes is drawn
        	 // two rows below it.
        	 listViewMinutes.setSelection(indexMinutes);
        	 try {
        		 indexHours = getIndexNextCloserValue(hoursSource, hours);
			} catch (ErrorDataAction e) {
				indexHours =  0;
			}
        	 listViewHours.setSelection(indexHours);
        }
	}

	/**
	 * Returns the exact index when present. Otherwise it returns the index of the first item whose
	 * predecessor is below the value and which is itself above it, e.g. 7 in 0, 5, 10 gives 2, the
	 * index of 10. Throws ErrorDataAction when no such pair exists, as for 57 or a negative value.
	 */
	private int getIndexNextCloserValue(List<Integer> source, int value) throws ErrorDataAction{
		int index = source.indexOf(value);
		if(index != -1) { //caso in cui esista l'elemento preferito
			return index; 
		} else {
			for (int i = 1; i < source.size(); i++) {
				Integer item = source.get(i - 1);
				try {
					Integer nextItem = source.get(i);

					if (item < value && nextItem > value) {
						return i;
					}
				} catch (IndexOutOfBoundsException e){
					return source.get(source.size() - 1);
				}
			}
		}
		throw new ErrorDataAction();
	}

	public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
		this.onTimeSelectedListener = onTimeSelectedListener;
	}
	
	public interface OnTimeSelectedListener{
		void onTimeSelected(Calendar value, String valueFormatted, TimeTextView.Time time);
	}
}
