/*
 * Wraps the caller's adapter so that each header fills a whole grid row. The header sits in the
 * row's first cell inside a frame forced to the grid's full width, and the other cells of that row
 * are invisible fillers. Setting an adapter or changing the headers rebuilds the wrapper. After
 * the children draw, each registered custom view is measured, laid out and drawn onto the canvas
 * at its item's row. That row's top comes from the laid-out cell or, when the cell is off screen,
 * from the first visible child plus a given item height.
 */
package com.dalribex.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A GridView with header views above its items, each across the whole width (an advert banner
 * over the car grid), and with custom views laid across the row of a given item (the notice
 * "cars of cities not open yet" over the placeholder item the list put there).
 */
public class ExtHeaderGridView extends GridView {

    /**
     * List order gives each header's row: header i fills grid positions i*columns through
     * i*columns+columns-1.
     */
    private final List<View> headers = new ArrayList<View>();
    private final List<CustomView> customViews = new ArrayList<CustomView>();
    /**
     * Kept so the wrapper can be rebuilt around it whenever the headers change.
     */
    private ListAdapter userAdapter;

    public ExtHeaderGridView(Context context) {
        super(context);
    }

    public ExtHeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExtHeaderGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Adds a view above the items, across the whole width. */
    public void addHeaderView(View v) {
        headers.add(v);
        wrap();
    }

    public void removeHeaderView(View v) {
        if (headers.remove(v)) {
            wrap();
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        userAdapter = adapter;
        wrap();
    }

    private void wrap() {
        // A new HeaderAdapter is made each time so the grid picks up the current header count.
        // Only with no adapter and no headers is the grid left without one.
        super.setAdapter(userAdapter == null && headers.isEmpty() ? null : new HeaderAdapter(userAdapter));
    }

    /**
     * A count of zero or less is treated as one column, which keeps the divisions and products
     * below defined.
     */
    private int columns() {
        int n = getNumColumns();
        return n > 0 ? n : 1;
    }

    /**
     * Lays {@code view} across the row of the item at {@code position} of {@code list}.
     *
     * @param columns    how many columns the view spans
     * @param viewHeight the view's height
     * @param itemHeight the height of an item row
     */
    public void addCustomViewByPosition(View view, int position, int columns, List<?> list, int viewHeight,
                                        int itemHeight) {
        // Positions outside the list are dropped without notice. The list is used only for this
        // bounds check.
        if (list == null || position < 0 || position >= list.size()) {
            return;
        }
        // Each call adds an entry, so the same position can be overlaid more than once.
        customViews.add(new CustomView(view, position, columns, viewHeight, itemHeight));
        invalidate();
    }

    public void clearCustomView() {
        customViews.clear();
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Items are drawn first, so custom views appear on top of them.
        super.dispatchDraw(canvas);
        for (CustomView custom : customViews) {
            // Header rows come before the items: with 2 headers and 3 columns, item 4 sits at grid
            // position 2*3+4 = 10.
            int gridPosition = headers.size() * columns() + custom.position;
            int first = getFirstVisiblePosition();
            // The child index is the grid position minus the first visible position. Outside the
            // visible range, getChildAt returns null.
            View cell = getChildAt(gridPosition - first);
            int top;
            if (cell != null) {
                top = cell.getTop();
            } else {
                // not laid out: count rows of items from the first one shown
                View firstChild = getChildAt(0);
                if (firstChild == null) {
                    continue;
                }
                int offset = gridPosition - first;
                // Whole rows from the first visible cell, rounded down for cells above it. With 3
                // columns, offset 7 gives 2 rows, and offset -1 gives (-1-3+1)/3 = -1, one row up.
                // Every row is taken to be itemHeight tall.
                int rows = offset >= 0 ? offset / columns() : (offset - columns() + 1) / columns();
                top = firstChild.getTop() + rows * custom.itemHeight;
            }
            // Skipped when it lies wholly below the grid or wholly above it.
            if (top > getHeight() || top + custom.viewHeight < 0) {
                continue;
            }
            // Width is the content width times the spanned columns over the column count, capped
            // at all columns: 600 px of content, 3 columns and a span of 2 give 400 px.
            int width = (getWidth() - getPaddingLeft() - getPaddingRight()) * Math.min(custom.columns, columns())
                    / columns();
            // Measured and laid out on every draw because the grid never adds this view as a
            // child. The height is fixed to viewHeight.
            custom.view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(custom.viewHeight, MeasureSpec.EXACTLY));
            custom.view.layout(0, 0, width, custom.viewHeight);
            int save = canvas.save();
            // Placed at the left padding edge and the computed row top. Save and restore keep the
            // shift local to this view.
            canvas.translate(getPaddingLeft(), top);
            custom.view.draw(canvas);
            canvas.restoreToCount(save);
        }
    }

    /**
     * One overlay request. itemHeight is used only when the item's cell is not laid out.
     */
    private static class CustomView {
        final View view;
        final int position;
        final int columns;
        final int viewHeight;
        final int itemHeight;

        CustomView(View view, int position, int columns, int viewHeight, int itemHeight) {
            this.view = view;
            this.position = position;
            this.columns = columns;
            this.viewHeight = viewHeight;
            this.itemHeight = itemHeight;
        }
    }

    /** A frame as wide as the grid, holding a header in the first cell of its row. */
    private class FullWidthFrame extends FrameLayout {
        FullWidthFrame(Context context) {
            super(context);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // Takes the grid's content width and ignores the cell width the grid offers, so the
            // header spans every column.
            int width = ExtHeaderGridView.this.getMeasuredWidth() - ExtHeaderGridView.this.getPaddingLeft()
                    - ExtHeaderGridView.this.getPaddingRight();
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** Puts each header into the first cell of a row of its own, the rest of the row left empty. */
    private class HeaderAdapter extends android.widget.BaseAdapter implements WrapperListAdapter {

        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                // Forwards the wrapped adapter's change and invalidation events so the grid
                // refreshes its cells.
                adapter.registerDataSetObserver(new DataSetObserver() {
                    @Override
                    public void onChanged() {
                        notifyDataSetChanged();
                    }

                    @Override
                    public void onInvalidated() {
                        notifyDataSetInvalidated();
                    }
                });
            }
        }

        private int headerCells() {
            return headers.size() * columns();
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        @Override
        public int getCount() {
            // Each header adds a full row of cells: 2 headers, 4 columns and 10 items give 8 + 10
            // = 18.
            return headerCells() + (adapter == null ? 0 : adapter.getCount());
        }

        @Override
        public Object getItem(int position) {
            int h = headerCells();
            if (position < h) {
                return null;
            }
            return adapter.getItem(position - h);
        }

        @Override
        public long getItemId(int position) {
            int h = headerCells();
            return position < h || adapter == null ? -1 : adapter.getItemId(position - h);
        }

        @Override
        public boolean areAllItemsEnabled() {
            // Header and filler cells are never enabled, so not all items are.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int h = headerCells();
            return position >= h && adapter.isEnabled(position - h);
        }

        @Override
        public int getViewTypeCount() {
            return (adapter == null ? 1 : adapter.getViewTypeCount()) + 1;
        }

        @Override
        public int getItemViewType(int position) {
            int h = headerCells();
            if (position < h) {
                // Header frames and fillers use the ignored view type, so the grid does not
                // recycle them into convertView for items.
                return IGNORE_ITEM_VIEW_TYPE;
            }
            return adapter.getItemViewType(position - h);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int h = headerCells();
            if (position >= h) {
                return adapter.getView(position - h, convertView, parent);
            }
            // position / columns is the header's row index. Only the first cell of that row holds
            // the header.
            View header = headers.get(position / columns());
            if (position % columns() == 0) {
                // A header attached to any other parent is detached first, since a view can have
                // only one parent.
                if (header.getParent() instanceof ViewGroup && !(header.getParent() instanceof FullWidthFrame)) {
                    ((ViewGroup) header.getParent()).removeView(header);
                }
                // Returns the frame built on an earlier call rather than wrapping the header
                // again.
                if (header.getParent() instanceof FullWidthFrame) {
                    return (View) header.getParent();
                }
                FullWidthFrame frame = new FullWidthFrame(parent.getContext());
                frame.addView(header);
                return frame;
            }
            // the rest of the header's row: empty, as tall as the header
            View filler = new View(parent.getContext());
            filler.setVisibility(View.INVISIBLE);
            // Matches the header's last measured height so the row lines up. A header not yet
            // measured gives a 1 px filler.
            filler.setLayoutParams(new AbsListView.LayoutParams(1, Math.max(header.getMeasuredHeight(), 1)));
            return filler;
        }
    }
}
