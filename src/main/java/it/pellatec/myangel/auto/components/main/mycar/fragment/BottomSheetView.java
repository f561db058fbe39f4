/*
 * Custom bottom sheet that inflates its own layout into itself from every constructor, so it works
 * whether it is built in code or from XML. The annotation sets a collapsed dimension resource and
 * pairs the close button's id with the hidden state.
 */
package it.pellatec.myangel.auto.components.main.mycar.fragment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import it.pellatec.myangel.auto.R;
import it.pellatec.myangel.graphics.bottomsheet.BottomSheetOption;
import it.pellatec.myangel.graphics.bottomsheet.ChangeState;

@BottomSheetOption(
    collapsedDimDp = R.integer.MYA_BottomSheet_DefaultDim,
    value = @ChangeState(
        state = 5, // hidden state
        value = R.id.bottom_sheet_buttom_close
    )
)
public class BottomSheetView extends RelativeLayout {

  public BottomSheetView(Context context) {
    super(context);
    init();
  }

  public BottomSheetView(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public BottomSheetView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    init();
  }

  private void init() {
    inflate(getContext(), R.layout.test_bottom_sheet_layout, this);
  }
}
