package com.dalribex.view.sortlistview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalribex.model.Brand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The brand index: brands are found by the pinyin of their Chinese names, sorted by letter with
 * "#" last, and touching a letter on the side bar names the letter whose first row the list
 * jumps to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BrandIndexTest {

    /**
     * Sorting and indexing go by the sort letter set here, not by the name.
     */
    private static Brand brand(String name, String letter) {
        Brand b = new Brand();
        b.setName(name);
        b.setSortLetters(letter);
        return b;
    }

    @Test
    public void brandsAreSpelledSortedAndIndexedByLetter() {
        CharacterParser parser = CharacterParser.getInstance();
        // The pinyin is lower case, and non-Chinese characters such as "A4" pass through as they
        // are.
        assertEquals("aodiA4", parser.getSelling("奥迪A4"));
        assertTrue(parser.getSelling("宝马").startsWith("bao"));

        List<Brand> brands = new ArrayList<Brand>();
        // "#" is added first but must sort last.
        brands.add(brand("其他", "#"));
        brands.add(brand("奔驰", "B"));
        brands.add(brand("奥迪", "A"));
        brands.add(brand("宝马", "B"));
        // Letters sort A before B, and "#" comes after every letter. The order within B isn't
        // checked.
        Collections.sort(brands, new PinyinComparator());
        assertEquals("A", brands.get(0).getSortLetters());
        assertEquals("#", brands.get(3).getSortLetters());

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrandSortAdapter adapter = new BrandSortAdapter(activity, brands);
        // A letter's section is its first row: B starts at 1. C has no brands and gives -1.
        assertEquals(1, adapter.getPositionForSection('B'));
        assertEquals(-1, adapter.getPositionForSection('C'));
        View firstB = adapter.getView(1, null, null);
        View secondB = adapter.getView(2, null, null);
        // Child 0 of a row is the letter heading, shown only on the first row of its letter.
        TextView letterOfFirst = (TextView) ((LinearLayout) firstB).getChildAt(0);
        assertEquals(View.VISIBLE, letterOfFirst.getVisibility());
        assertEquals("B", letterOfFirst.getText().toString());
        assertEquals(View.GONE, ((LinearLayout) secondB).getChildAt(0).getVisibility());
    }

    @Test
    public void touchingTheSideBarNamesTheLetterAndShowsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        BrandSideBar bar = new BrandSideBar(activity);
        TextView dialog = new TextView(activity);
        dialog.setVisibility(View.INVISIBLE);
        root.addView(bar, new LinearLayout.LayoutParams(40, 270));
        root.addView(dialog);
        activity.setContentView(root, new ViewGroup.LayoutParams(400, 400));
        shadowOf(Looper.getMainLooper()).idle();
        // The dialog starts invisible and shows only while the bar is touched.
        bar.setTextView(dialog);
        final List<String> letters = new ArrayList<String>();
        bar.setOnTouchingLetterChangedListener(new BrandSideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });

        long t = SystemClock.uptimeMillis();
        // 27 letters over 270 px: 10 px each; y 15 is "B", y 265 is "#"
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 15, 0));
        // While the finger is down, the dialog names the touched letter.
        assertEquals(View.VISIBLE, dialog.getVisibility());
        assertEquals("B", dialog.getText().toString());
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 20, 265, 0));
        // The move to "#" reports a second letter before the finger lifts.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 20, 265, 0));

        assertEquals("B", letters.get(0));
        assertEquals("#", letters.get(1));
        // Lifting the finger hides the dialog again.
        assertEquals(View.INVISIBLE, dialog.getVisibility());
    }
}
