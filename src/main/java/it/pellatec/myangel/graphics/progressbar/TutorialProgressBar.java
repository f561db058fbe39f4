/*
 * Step indicator for a tutorial: a row of ImageViews, one per step, with the current step drawn in
 * the selected image at twice the height, a line behind them, and a button shown on the last step.
 * Callers set the two images and the margin listener, then call initImages with the step count
 * before setImageSelected. Position 0 hides the indicator. Positions from 1 map to image index
 * position - 1, and each call restyles only the current image and its direct neighbours.
 */
package it.pellatec.myangel.graphics.progressbar;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.utilities.logger.Logger;
import it.pellatec.myangel.utilities.util.DisplayUtils;

public class TutorialProgressBar extends LinearLayout {

    private final Logger logger = Logger.getIntance(getClass());
    private ConstraintLayout root;
    private LinearLayout lineProgressBar;
    private LinearLayout linearLayout;
    private Button endStateButton;
    private int unselectImage;
    private int selectImage;
    /**
     * Step count from initImages; select uses it to detect the last step, and hideProgressBar uses
     * it to walk the children.
     */
    private int imageNumber;
    private OnCalculateMarginLineListener onCalculateMarginLineListener;

    public TutorialProgressBar(Context context) {
        this(context, null);
    }

    public TutorialProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TutorialProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(final Context context) {
        // Inflating with this as the root attaches the layout to this view, so the lookups below
        // find its children.
        final View view = inflate(context, R.layout.progress_bar_tutorial_new, this);
        root = view.findViewById(R.id.id_root);
        linearLayout = view.findViewById(R.id.id_linear_layout);
        lineProgressBar = view.findViewById(R.id.id_line_progress_bar);
        endStateButton = view.findViewById(R.id.id_button_progress_bar);
    }

    /**
     * Steps are 1-based here: setImageSelected(3) selects image index 2, while 0 hides both the
     * indicator and the button.
     */
    public void setImageSelected(int position) {
        if (position == 0) {
            hideProgressBar(true);
            endStateButton.setVisibility(GONE);
        } else {
            select(position - 1);
        }
    }

    private void select(int position) {
        // First step: only the right neighbour is reset, so at least two images are needed for
        // getChildAt(1) to exist.
        if (position == 0) {
            endStateButton.setVisibility(GONE);
            hideProgressBar(false);
            selectImage((ImageView) linearLayout.getChildAt(position));
            unselectImage((ImageView) linearLayout.getChildAt(position + 1));
        } else if (position == imageNumber - 1) {
            endStateButton.setVisibility(VISIBLE);
            hideProgressBar(true);
            selectImage((ImageView) linearLayout.getChildAt(position));
            unselectImage((ImageView) linearLayout.getChildAt(position - 1));
        } else {
            endStateButton.setVisibility(GONE);
            hideProgressBar(false);
            unselectImage((ImageView) linearLayout.getChildAt(position - 1));
            selectImage((ImageView) linearLayout.getChildAt(position));
            unselectImage((ImageView) linearLayout.getChildAt(position + 1));
        }

    }

    private void unselectImage(ImageView imageView) {
        imageView.setImageResource(unselectImage);
        // Height is 1% of display height; width 0 with weight 1 shares the row width equally. A
        // 2000 tall display gives 20 here and 40 when selected.
        int padding = DisplayUtils.getDisplayHeight(getContext().getResources()) / 100;
        LayoutParams layoutParams = new LayoutParams(0, padding, 1f);
        imageView.setLayoutParams(layoutParams);
    }

    private void selectImage(ImageView imageView) {
        imageView.setImageResource(selectImage);
        // Multiplies before dividing so integer division keeps precision: 2000 * 2 / 100 = 40.
        int padding = DisplayUtils.getDisplayHeight(getContext().getResources()) * 2 / 100;
        LayoutParams layoutParams = new LayoutParams(0, padding, 1f);
        imageView.setLayoutParams(layoutParams);
    }

    public void setUnselectImage(int image) {
        unselectImage = image;
    }

    public void setSelectImage(int image) {
        selectImage = image;
    }

    public void setLeftImageEnterButton(int imageResource) {
        endStateButton.setCompoundDrawablesRelativeWithIntrinsicBounds(imageResource, 0, 0, 0);
        // A negative padding of the icon's own width pulls the text left by that width.
        int widthLateralIcon = endStateButton.getCompoundDrawablesRelative()[0].getIntrinsicWidth();
        endStateButton.setCompoundDrawablePadding(-widthLateralIcon);
    }

    public void setLeftImageEnterButton(int imageResource, int paddingButton) {
        endStateButton.setCompoundDrawablesRelativeWithIntrinsicBounds(imageResource, 0, 0, 0);
        endStateButton.setCompoundDrawablePadding(-paddingButton);
    }

    /**
     * Adds images without removing earlier ones, so a second call adds to the row. The check logs
     * when no unselected image was set, since 0 or less is not a resource.
     */
    public void initImages(int imagesNumber) {
        imageNumber = imagesNumber;

        if (unselectImage <= 0) {
            logger.error("The unselectImage not been set. This may cause a malfunction of the progress bar");
        }

        for (int i = 0; i < imagesNumber; i++) {
            ImageView imageView = new ImageView(getContext());
            unselectImage(imageView);
            linearLayout.addView(imageView);
        }

        setMarginLineProgressBar();
    }

    private void hideProgressBar(boolean hide) {
        if (hide) {
            LayoutParams params = (LayoutParams) root.getLayoutParams();
            // Bottom margin is 2.5% of screen height when hidden and 5% when shown; for an 800 dp
            // tall screen that is 20 dp versus 40 dp, converted to px.
            params.setMargins(0, 0, 0, calculateMarginInPx(false, 2.5f));
            root.setLayoutParams(params);

            for (int i = 0; i < imageNumber; i++) {
                linearLayout.getChildAt(i).setVisibility(GONE);
            }
            lineProgressBar.setVisibility(GONE);
        } else {
            LayoutParams params = (LayoutParams) root.getLayoutParams();
            params.setMargins(0, 0, 0, calculateMarginInPx(false, 5f));
            root.setLayoutParams(params);

            for (int i = 0; i < imageNumber; i++) {
                linearLayout.getChildAt(i).setVisibility(VISIBLE);
            }
            lineProgressBar.setVisibility(VISIBLE);
        }
    }

    private void setMarginLineProgressBar() {
        if (onCalculateMarginLineListener != null) {
            // The cast needs the line's parent to be a ConstraintLayout.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) lineProgressBar.getLayoutParams();
            int marginDp = onCalculateMarginLineListener.getMarginDp(this);
            // The listener's dp value is converted to px and applied to both sides of the line.
            int margin = DisplayUtils.getPxSizeByDp(getResources(), Math.round(marginDp));
            params.setMargins(margin, 0, margin, 0);
            lineProgressBar.setLayoutParams(params);
        } else {
            logger.error("No onCalculateMarginLineListener set");
        }
    }

    /**
     * Converts the screen size to dp, takes the percentage, rounds it and converts it back to px.
     * For example, 1920 px at density 2 is 960 dp; 5% gives 48 dp.
     */
    private int calculateMarginInPx(boolean isWidth, float percentage) {
        DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
        float screenWithDP = isWidth ? displayMetrics.widthPixels / displayMetrics.density : displayMetrics.heightPixels / displayMetrics.density;
        float margin = screenWithDP * percentage / 100;
        int marginInPx = DisplayUtils.getPxSizeByDp(getResources(), Math.round(margin));
        return marginInPx;
    }

    public void setOnClickListenerButton(OnClickListener listener) {
        endStateButton.setOnClickListener(listener);
    }

    public LinearLayout getLinearLayout() {
        return linearLayout;
    }

    public LinearLayout getLineProgressBar() {
        return lineProgressBar;
    }

    public Button getEndStateButton() {
        return endStateButton;
    }

    public void setOnCalculateMarginLineListener(OnCalculateMarginLineListener onCalculateMarginLineListener) {
        this.onCalculateMarginLineListener = onCalculateMarginLineListener;
    }

    /**
     * Supplies the line's side margin in dp; it is read once, when initImages runs.
     */
    public interface OnCalculateMarginLineListener {
        int getMarginDp(TutorialProgressBar tutorialProgressBar);
    }
}
