/*
 * Maps a touch's height to one of 26 equal letter bands and asks the list's adapter, unwrapped
 * from any header wrapper, where that letter's rows begin. onDraw lays the letters out in the same
 * bands, so a letter is drawn where it is touched.
 */
package com.dalribex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * An A-Z index beside a list: touching a letter scrolls the list to the first row of that
 * letter, as the list's SectionIndexer adapter finds it.
 */
public class SideBar extends View {

    private static final char[] LETTERS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ".toCharArray();

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ListView listView;

    public SideBar(Context context) {
        super(context);
    }

    public SideBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SideBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Up, cancel and other actions are consumed without scrolling; only down and move select a
        // letter.
        if (action != MotionEvent.ACTION_DOWN && action != MotionEvent.ACTION_MOVE) {
            return true;
        }
        // For example, a touch at y 130 on a 520 px bar gives 130 / 520 * 26 = 6.5, truncated to
        // 6, the letter G.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        // A move dragged above or below the bar would give an index out of range, so it is held to
        // A or Z.
        index = Math.max(0, Math.min(LETTERS.length - 1, index));
        if (listView == null) {
            return true;
        }
        Adapter adapter = listView.getAdapter();
        int headers = 0;
        // Adapter positions do not count header rows, so the header count is added back before
        // selecting.
        if (adapter instanceof HeaderViewListAdapter) {
            headers = ((HeaderViewListAdapter) adapter).getHeadersCount();
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (adapter instanceof SectionIndexer) {
            // The letter's char code (65 for A) is passed as the section number, so the adapter
            // must read sections as char codes.
            int position = ((SectionIndexer) adapter).getPositionForSection(LETTERS[index]);
            // -1 means the adapter has no row for the letter, and the list stays where it is.
            if (position != -1) {
                listView.setSelection(position + headers);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = (float) getHeight() / LETTERS.length;
        paint.setColor(Color.rgb(0x66, 0x66, 0x66));
        // Text is 80% of a band's height or of the bar's width, whichever is smaller, so letters
        // fit both ways.
        paint.setTextSize(Math.min(cell * 0.8f, getWidth() * 0.8f));
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < LETTERS.length; i++) {
            // Each baseline sits 80% of the way down its band.
            canvas.drawText(String.valueOf(LETTERS[i]), getWidth() / 2f, cell * (i + 1) - cell * 0.2f, paint);
        }
    }
}
