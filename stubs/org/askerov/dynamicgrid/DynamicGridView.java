// Stand-in for org.askerov.dynamicgrid.DynamicGridView (DynamicGrid library): a GridView whose items are dragged to new cells in edit mode.
package org.askerov.dynamicgrid;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

public class DynamicGridView extends GridView {

    public interface OnDragListener {

        void onDragStarted(int position);

        void onDragPositionsChanged(int oldPosition, int newPosition);
    }

    public interface OnDropListener {

        void onActionDrop();
    }

    private OnDragListener onDragListener;
    private OnDropListener onDropListener;
    private boolean editMode;
    /** Adapter position of the dragged item, or INVALID_POSITION when nothing is dragged. */
    private int dragPosition = INVALID_POSITION;
    /** Picture of the dragged cell, drawn under the finger. */
    private Bitmap hoverBitmap;
    private float hoverLeft;
    private float hoverTop;
    /** Where the finger was when the drag began; NaN until the first touch event of the drag. */
    private float downX = Float.NaN;
    private float downY = Float.NaN;
    /** How far the finger has moved since the drag began. */
    private float offsetX;
    private float offsetY;
    /** True while GridView itself handles a gesture, so that it can be cancelled when a drag takes over. */
    private boolean gestureInGrid;

    public DynamicGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDragListener(OnDragListener onDragListener) {
        this.onDragListener = onDragListener;
    }

    public void setOnDropListener(OnDropListener onDropListener) {
        this.onDropListener = onDropListener;
    }

    /** Turns edit mode on and starts dragging the item at position, as after a long press on it. */
    public void startEditMode(int position) {
        editMode = true;
        startDrag(position);
    }

    public void stopEditMode() {
        editMode = false;
        endDrag();
    }

    public boolean isEditMode() {
        return editMode;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (!editMode) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                gestureInGrid = true;
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                gestureInGrid = false;
            }
            return super.dispatchTouchEvent(event);
        }
        if (gestureInGrid) {
            // A drag began in the middle of a gesture (a long press): the cells stop handling it.
            MotionEvent cancel = MotionEvent.obtain(event);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.dispatchTouchEvent(cancel);
            cancel.recycle();
            gestureInGrid = false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (dragPosition == INVALID_POSITION) {
                    startDrag(pointToPosition((int) x, (int) y));
                }
                downX = x;
                downY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragPosition != INVALID_POSITION) {
                    if (Float.isNaN(downX)) {
                        downX = x;
                        downY = y;
                    }
                    offsetX = x - downX;
                    offsetY = y - downY;
                    moveDraggedItem(pointToPosition((int) x, (int) y));
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                if (dragPosition != INVALID_POSITION) {
                    moveDraggedItem(pointToPosition((int) x, (int) y));
                    endDrag();
                    if (onDropListener != null) {
                        onDropListener.onActionDrop();
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return true;
    }

    private void startDrag(int position) {
        if (position < 0 || position >= getCount()) {
            return;
        }
        dragPosition = position;
        downX = Float.NaN;
        downY = Float.NaN;
        offsetX = 0;
        offsetY = 0;
        View cell = getChildAt(position - getFirstVisiblePosition());
        if (cell != null && cell.getWidth() > 0 && cell.getHeight() > 0) {
            hoverBitmap = Bitmap.createBitmap(cell.getWidth(), cell.getHeight(), Bitmap.Config.ARGB_8888);
            cell.draw(new Canvas(hoverBitmap));
            hoverLeft = cell.getLeft();
            hoverTop = cell.getTop();
        }
        updateCellVisibility();
        if (onDragListener != null) {
            onDragListener.onDragStarted(position);
        }
    }

    /**
     * Moves the dragged item one cell at a time until it reaches target, reordering the adapter's
     * items and telling the drag listener of each step.
     */
    private void moveDraggedItem(int target) {
        if (target == INVALID_POSITION || target >= getCount()) {
            return;
        }
        while (dragPosition != target) {
            int next = dragPosition + (target > dragPosition ? 1 : -1);
            ListAdapter adapter = getAdapter();
            if (adapter instanceof BaseDynamicGridAdapter) {
                ((BaseDynamicGridAdapter) adapter).reorderItems(dragPosition, next);
            }
            int old = dragPosition;
            dragPosition = next;
            if (onDragListener != null) {
                onDragListener.onDragPositionsChanged(old, next);
            }
        }
        updateCellVisibility();
    }

    private void endDrag() {
        dragPosition = INVALID_POSITION;
        hoverBitmap = null;
        updateCellVisibility();
        invalidate();
    }

    /** The cell of the dragged item stays empty while its picture follows the finger. */
    private void updateCellVisibility() {
        for (int i = 0; i < getChildCount(); i++) {
            boolean dragged = getFirstVisiblePosition() + i == dragPosition;
            getChildAt(i).setVisibility(dragged ? View.INVISIBLE : View.VISIBLE);
        }
    }

    @Override
    protected void layoutChildren() {
        super.layoutChildren();
        updateCellVisibility();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (hoverBitmap != null) {
            canvas.drawBitmap(hoverBitmap, hoverLeft + offsetX, hoverTop + offsetY, null);
        }
    }
}
