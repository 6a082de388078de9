/*
 * Checks two adapters on their own, each fed hand-built data and drawn against a bare activity.
 * The trip-place grid is checked for its trailing add cell and its delete marks. The top-up grid
 * is checked for the free amount cell, whose typed value is read back through the adapter.
 */
package com.dalribex.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.TextView;

import com.dalribex.model.BuyBabyMoneyModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Rows the screens count on: the trip's places end in an "add" cell and show delete marks in
 * delete mode; the free top-up amount is read back as typed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RowAdaptersTest {

    /**
     * JUnit builds a fresh test instance for each case, so each case gets its own host activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void tripPlacesEndInAnAddCellAndShowDeleteMarksInDeleteMode() {
        List<String> places = new ArrayList<String>(Arrays.asList("北京", "天津"));
        AddressGridAdapter adapter = new AddressGridAdapter(activity, places);
        GridView grid = new GridView(activity);

        // Two places plus the add cell make three positions.
        assertEquals(3, adapter.getCount());
        FrameLayout add = (FrameLayout) adapter.getView(2, null, grid);
        assertEquals("+", ((TextView) add.getChildAt(0)).getText().toString());
        FrameLayout first = (FrameLayout) adapter.getView(0, null, grid);
        // Child 1 of a cell is its delete mark, hidden while delete mode is off.
        assertEquals(View.GONE, first.getChildAt(1).getVisibility());

        adapter.setIsShowDelete(true);
        // Passing the old cell back as the recycled view checks that reuse refreshes both the text
        // and the mark.
        first = (FrameLayout) adapter.getView(0, first, grid);
        assertEquals("北京", ((TextView) first.getChildAt(0)).getText().toString());
        assertEquals(View.VISIBLE, first.getChildAt(1).getVisibility());
        add = (FrameLayout) adapter.getView(2, add, grid);
        // The add cell at position 2 keeps its mark hidden even in delete mode.
        assertEquals(View.GONE, add.getChildAt(1).getVisibility());
    }

    @Test
    public void freeTopUpAmountIsReadBackAsTyped() {
        BuyBabyMoneyModel model = new BuyBabyMoneyModel();
        List<BuyBabyMoneyModel.Set_meal> meals = new ArrayList<BuyBabyMoneyModel.Set_meal>();
        // Set_meal is an inner class, so each meal needs the model as its enclosing instance.
        BuyBabyMoneyModel.Set_meal hundred = model.new Set_meal();
        hundred.id = 1;
        hundred.amount = 100;
        BuyBabyMoneyModel.Set_meal free = model.new Set_meal();
        // This meal gets no amount; the test uses it as the cell where the amount is typed, whose
        // first child is the EditText.
        free.id = 6;
        meals.add(hundred);
        meals.add(free);
        SelectMoneyAdapter adapter = new SelectMoneyAdapter(activity, meals);

        ViewGroup freeCell = (ViewGroup) adapter.getView(1, null, new GridView(activity));
        ((EditText) freeCell.getChildAt(0)).setText(" 250 ");

        // The surrounding spaces are dropped, so the value parses as the number 250.
        assertEquals("250", adapter.getTextValue());
        assertEquals(250, Integer.valueOf(adapter.getTextValue()).intValue());
    }
}
