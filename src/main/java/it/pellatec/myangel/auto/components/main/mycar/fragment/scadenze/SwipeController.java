package it.pellatec.myangel.auto.components.main.mycar.fragment.scadenze;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import it.pellatec.myangel.graphics.recyclerview.HeaderAndFooterRecyclerViewAdapter;
import it.pellatec.myangel.utilities.util.DisplayUtils;

/**
 * A left swipe on a row reveals a delete button on its right instead of removing the row; the row
 * stays shifted until the next touch. A tap on the button calls the actions with the row position.
 * The button is drawn by onDraw, which the list calls from an ItemDecoration.
 */
public class SwipeController extends ItemTouchHelper.Callback {

    private static final String BUTTON_TEXT = "Elimina";

    private final SwipeControllerActions actions;
    private final float buttonWidth;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ButtonsState buttonShowedState = ButtonsState.GONE;
    private RecyclerView.ViewHolder currentItemViewHolder;
    private RectF buttonInstance;
    private RecyclerView recyclerView;

    public SwipeController(Context context, SwipeControllerActions actions) {
        this.actions = actions;
        this.buttonWidth = DisplayUtils.getPxSizeByDp(context.getResources(), 90);
        paint.setTextSize(DisplayUtils.getPxSizeByDp(context.getResources(), 14));
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The empty view, headers and footers cannot be swiped.
        if (viewHolder.getItemViewType() <= HeaderAndFooterRecyclerViewAdapter.TYPE_EMPTY_VIEW) {
            return 0;
        }
        return makeMovementFlags(0, ItemTouchHelper.LEFT);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    /** A row is never swiped away: on release it comes back and only the button stays. */
    @Override
    public float getSwipeThreshold(RecyclerView.ViewHolder viewHolder) {
        return Float.MAX_VALUE;
    }

    @Override
    public float getSwipeEscapeVelocity(float defaultValue) {
        return Float.MAX_VALUE;
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
            listenTaps(recyclerView);
            if (isCurrentlyActive) {
                hideButton();
                currentItemViewHolder = viewHolder;
                if (dX <= -buttonWidth) {
                    buttonShowedState = ButtonsState.RIGHT_VISIBLE;
                }
            }
            if (buttonShowedState == ButtonsState.RIGHT_VISIBLE && viewHolder == currentItemViewHolder) {
                dX = Math.min(dX, -buttonWidth);
            }
        }
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // The row with the button keeps its shift.
        if (buttonShowedState != ButtonsState.RIGHT_VISIBLE || viewHolder != currentItemViewHolder) {
            super.clearView(recyclerView, viewHolder);
        }
    }

    public void onDraw(Canvas c) {
        if (buttonShowedState == ButtonsState.RIGHT_VISIBLE && currentItemViewHolder != null) {
            View itemView = currentItemViewHolder.itemView;
            buttonInstance = new RectF(itemView.getRight() - buttonWidth, itemView.getTop(), itemView.getRight(), itemView.getBottom());
            paint.setColor(Color.RED);
            c.drawRect(buttonInstance, paint);
            paint.setColor(Color.WHITE);
            float textWidth = paint.measureText(BUTTON_TEXT);
            c.drawText(BUTTON_TEXT, buttonInstance.centerX() - textWidth / 2, buttonInstance.centerY() + paint.getTextSize() / 2, paint);
        }
    }

    private void hideButton() {
        if (buttonShowedState == ButtonsState.RIGHT_VISIBLE && currentItemViewHolder != null) {
            currentItemViewHolder.itemView.setTranslationX(0);
        }
        buttonShowedState = ButtonsState.GONE;
        buttonInstance = null;
    }

    /**
     * While the button shows, a touch that starts on it is taken by this listener (before the
     * list's row click) and a release on it runs the action; any other touch hides the button.
     */
    private void listenTaps(RecyclerView list) {
        if (recyclerView == list) {
            return;
        }
        recyclerView = list;
        list.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() != MotionEvent.ACTION_DOWN || buttonShowedState != ButtonsState.RIGHT_VISIBLE) {
                    return false;
                }
                if (buttonInstance != null && buttonInstance.contains(e.getX(), e.getY())) {
                    return true;
                }
                hideButton();
                rv.invalidate();
                return false;
            }

            @Override
            public void onTouchEvent(RecyclerView rv, MotionEvent e) {
                if (e.getActionMasked() == MotionEvent.ACTION_UP && buttonInstance != null && buttonInstance.contains(e.getX(), e.getY())) {
                    int position = currentItemViewHolder.getAdapterPosition();
                    hideButton();
                    rv.invalidate();
                    if (position != RecyclerView.NO_POSITION) {
                        actions.onRightClicked(position);
                    }
                }
            }
        });
    }
}
