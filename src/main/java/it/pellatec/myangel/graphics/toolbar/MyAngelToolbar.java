/*
 * A toolbar that replaces the platform title with an inflated layout. The layout has a back
 * button, left and right slots that each hold an image or a text, a center logo or title, and a
 * circular image with a caption. Each setter toggles the related views so that one item shows per
 * slot. init and standardMode restore the default of a centered logo only. Back and close actions
 * cast the context to Activity, so the toolbar must live directly in an Activity.
 */
package it.pellatec.myangel.graphics.toolbar;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import it.pellatec.myangel.graphics.R;
import it.pellatec.myangel.graphics.util.TextViewMaterialUtil;

public class MyAngelToolbar extends Toolbar {

    private ImageView back_image;
    private ImageView left_image;
    private ImageView right_image;
    private ImageView logo;
    private ImageView imageCircle;

    private TextView title;
    private TextView left_text;
    private TextView right_text;
    private TextView titleCircle;

    private LinearLayout linearCenterCircular;

    public MyAngelToolbar(Context context) {
        this(context, null);
    }

    public MyAngelToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyAngelToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The body is empty, so the platform title is never shown. setTitleText drives the layout's
     * title instead.
     */
    @Override
    @Deprecated
    public void setTitle(int resId) {

    }

    @Override
    @Deprecated
    public void setTitle(CharSequence title) {

    }

    /**
     * Restores the same visibilities as init and also resets the inner frame to white. Texts,
     * images and listeners set earlier are kept.
     */
    public void standardMode(){
        setMyaDefaultBackgroundColor();
        linearCenterCircular.setVisibility(GONE);
        back_image.setVisibility(GONE);
        // INVISIBLE side slots keep their space in the layout, while GONE views take none.
        left_image.setVisibility(INVISIBLE);
        left_text.setVisibility(INVISIBLE);
        logo.setVisibility(VISIBLE);
        title.setVisibility(INVISIBLE);
        right_text.setVisibility(INVISIBLE);
        right_image.setVisibility(INVISIBLE);
    }

    private void init() {
        inflate(getContext(), R.layout.toolbar_layout, this);
        left_image = (ImageView) findViewById(R.id.left_image);
        left_text = (TextView) findViewById(R.id.left_text);

        logo = (ImageView) findViewById(R.id.logo);
        logo.setContentDescription("logoMya");

        title = (TextView) findViewById(R.id.title);
        right_text = (TextView) findViewById(R.id.right_text);
        right_image = (ImageView) findViewById(R.id.right_image);
        back_image = (ImageView) findViewById(R.id.back_image);

        linearCenterCircular = (LinearLayout) findViewById(R.id.linearCenterCircular);
        imageCircle = (ImageView) findViewById(R.id.imageCircle);
        titleCircle = (TextView) findViewById(R.id.titleCircle);
        titleCircle.setTypeface(TextViewMaterialUtil.getBoldRoboto(getContext()));

        final ImageView back_image = this.back_image;
        back_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A context that is not an Activity makes this cast throw, and nothing catches it.
                invokeBackPressed();
            }
        });
        back_image.setVisibility(GONE);
        left_image.setVisibility(INVISIBLE);
        left_text.setVisibility(INVISIBLE);
        logo.setVisibility(VISIBLE);
        title.setVisibility(INVISIBLE);
        right_text.setVisibility(INVISIBLE);
        right_image.setVisibility(INVISIBLE);
        linearCenterCircular.setVisibility(GONE);
    }

    /**
     * The circular block takes the center, so both the title and the logo are removed.
     */
    public void setTitleAndCircularImage(String titleCircle, Bitmap image) {
        linearCenterCircular.setVisibility(VISIBLE);
        this.titleCircle.setText(titleCircle);
        imageCircle.setImageBitmap(image);

        title.setVisibility(GONE);
        logo.setVisibility(GONE);
    }

    public void setTitleText(CharSequence text) {
        title.setText(text);
        // Showing the title hides the logo, because both share the center position.
        title.setVisibility(VISIBLE);
        logo.setVisibility(GONE);
    }

    public void setTitleText(int resText) {
        title.setText(resText);
        title.setVisibility(VISIBLE);
        logo.setVisibility(GONE);
    }

    @Override
    public void setLogo(int resId) {
        // This changes only the image and leaves visibility as it is. After a null
        // setLogo(Drawable), the logo stays hidden.
        logo.setImageResource(resId);
    }

    @Override
    public void setLogo(Drawable drawable) {
        if (drawable == null) {
            logo.setVisibility(GONE);
        } else {
            // A non-null drawable is set as the background, not the image, so it draws behind any
            // image set through setLogo(int).
            logo.setBackground(drawable);
        }
    }

    public void showCenterLog() {
        final ImageView logo = this.logo;
        logo.setVisibility(VISIBLE);
        // The title text is cleared but its view is not hidden, so the logo and an empty title are
        // both laid out.
        title.setText("");
    }

    public void hideBackButton() {
        back_image.setVisibility(GONE);
    }

    public void showBackButton() {
        // The back button takes the left slot, so the left text and image are removed.
        back_image.setVisibility(VISIBLE);
        left_text.setVisibility(GONE);
        left_image.setVisibility(GONE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    public void setImmagineDestra(int resourceId, final OnClickListener onClickListener) {
        // A null listener keeps whichever listener the view already had.
        if (onClickListener != null) {
            right_image.setOnClickListener(onClickListener);
        }

        right_image.setBackgroundResource(resourceId);

        right_text.setVisibility(GONE);
        right_image.setVisibility(VISIBLE);
    }

    public void setImmagineSinistra(int resourceId, final OnClickListener onClickListener) {
        if (onClickListener != null) {
            left_image.setOnClickListener(onClickListener);
        }

        left_image.setBackgroundResource(resourceId);

        left_text.setVisibility(GONE);
        left_image.setVisibility(VISIBLE);
        // A left image replaces the back button as well as the left text.
        back_image.setVisibility(GONE);
    }

    public void setTestoSinistra(CharSequence text, final OnClickListener onClickListener) {
        if (onClickListener != null) {
            left_text.setOnClickListener(onClickListener);
        }
        final TextView left_text = this.left_text;
        left_text.setText(text);
        left_text.setVisibility(VISIBLE);
        // The back button's visibility is not changed here, so it must be hidden separately if it
        // is showing.
        left_image.setVisibility(INVISIBLE);
    }

    public void setTestoDestra( CharSequence text, final OnClickListener onClickListener) {
        if (onClickListener != null) {
            right_text.setOnClickListener(onClickListener);
        }
        final TextView right_text = this.right_text;
        right_text.setText(text);
        right_text.setVisibility(VISIBLE);
        right_image.setVisibility(INVISIBLE);
    }

    public void setMyaBackgroundColor(int color) {
        // This colors the inner background frame, not the Toolbar view itself, which is what
        // setDefaultBackgroundColor colors.
        final FrameLayout myaToolbar = findViewById(R.id.frameLayoutBackground);
        myaToolbar.setBackgroundColor(color);
    }

    public void showCloseButton() {
        // The cast picks the listener overload over the boolean one, so a click only finishes the
        // activity.
        showCloseButton((OnClickListener) null);
    }

    /***
     *
     * @param backOnClick
     *
     *
     *   true : al click sull'immagine eseguo un back sull'activity e poi la chiudo
     *
     *   false: al click sull'immagine chiudo soltanto l'activity
     */
    public void showCloseButton(boolean backOnClick) {
        // When true, the back handling runs first, and finish is then called anyway.
        if (backOnClick) {
            showCloseButton(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    invokeBackPressed();
                }
            });
        } else {
            showCloseButton();
        }

    }

    public void showCloseButton(final OnClickListener onClickListener) {
        // The close icon goes through setImmagineSinistra, so it replaces the back button and the
        // left text.
        setImmagineSinistra(R.drawable.ic_close, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The caller's listener runs before finish. A ClassCastException thrown inside
                    // it is also caught below, and finish is then skipped.
                    if (onClickListener != null) {
                        onClickListener.onClick(v);
                    }
                    ((Activity) getContext()).finish();
                } catch (ClassCastException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    public void setVisibilityTestoDestra(int visibilityTestoDestra) {
        // Takes a raw View visibility constant: VISIBLE, INVISIBLE or GONE.
        right_text.setVisibility(visibilityTestoDestra);
    }

    public void setDefaultBackgroundColor() {
        setBackgroundColor(getResources().getColor(R.color.white));
    }

    public void setMyaDefaultBackgroundColor() {
        setMyaBackgroundColor(getResources().getColor(R.color.white));
    }

    //metodi privati

    private void invokeBackPressed() {
        ((Activity) getContext()).onBackPressed();
    }
}
