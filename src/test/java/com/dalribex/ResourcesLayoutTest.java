package com.dalribex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.view.MyListView;
import com.dalribex.view.RoundImageView;
import com.dalribex.view.UISwitchButton;
import com.dalribex.view.pull.PullDownScrollView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The busiest screens' layouts inflate, with each view the code looks up there of the type it casts it to. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesLayoutTest {

    private View inflate(int layout) {
        ContextThemeWrapper themed = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        return LayoutInflater.from(themed).inflate(layout, null);
    }

    private static <T extends View> T find(View root, int id, Class<T> type) {
        View v = root.findViewById(id);
        assertNotNull(root.getResources().getResourceEntryName(id), v);
        assertTrue(root.getResources().getResourceEntryName(id) + " is " + v.getClass().getName(), type.isInstance(v));
        return type.cast(v);
    }

    /** MainA: the four tabs sit in the bottom RadioGroup, which switches the fragment container. */
    @Test
    public void homeTabsAreRadioButtonsInTheirGroup() {
        View root = inflate(R.layout.main);
        RadioGroup group = find(root, R.id.bottomRg, RadioGroup.class);
        for (int tab : new int[] {R.id.tab_recent, R.id.tab_order, R.id.tab_message, R.id.tab_myinfo}) {
            RadioButton button = find(root, tab, RadioButton.class);
            assertSame(group, button.getParent());
            assertTrue(button.getText().length() > 0);
        }
        group.check(R.id.tab_order);
        assertEquals(R.id.tab_order, group.getCheckedRadioButtonId());
        find(root, R.id.main_allfragment, FrameLayout.class);
    }

    /** NewMainF ("me") and the title bar every BaseActivity screen looks up in initTitle(). */
    @Test
    public void meTabAndTitleBarViewsHaveTheCastTypes() {
        View me = inflate(R.layout.my_new_main_c);
        find(me, R.id.personal_ib_head, RoundImageView.class);
        find(me, R.id.my_main_title, RelativeLayout.class);
        find(me, R.id.tv_username, TextView.class);
        find(me, R.id.text_mycar, LinearLayout.class);

        View submit = inflate(R.layout.activity_new_order_submit);
        find(submit, R.id.actionbar_my_title_rl, RelativeLayout.class);
        assertTrue(find(submit, R.id.my_new_fanhui, TextView.class).getText().length() > 0);
        find(submit, R.id.my_new_right_imgBtn, ImageButton.class);
        find(submit, R.id.listview_order_insureUpdate, MyListView.class);
        find(submit, R.id.sw_auto_match_dismiss_order, UISwitchButton.class);
        assertTrue(find(submit, R.id.btn_orderPayBtn, Button.class).getText().length() > 0);
    }

    /** ReservationManagement: the order list sits inside its pull-down view; the guide views sit in guideLl. */
    @Test
    public void ordersListIsInsideItsPullViewAndGuideInsideItsHolder() {
        View root = inflate(R.layout.my_reservation_management);
        PullDownScrollView pull = find(root, R.id.refresh_root, PullDownScrollView.class);
        ListView list = find(root, R.id.resvermangelistview_reservation, ListView.class);
        assertSame(pull, list.getParent());
        ViewGroup guide = find(root, R.id.guide_chedong_jiaoyi_ll, LinearLayout.class);
        assertNotNull(guide.findViewById(R.id.rent_dingdan_guide_btn));
        find(root, R.id.back_dingdan_guide_iv, ImageView.class);
    }

    /** The car list row the collection adapters inflate. */
    @Test
    public void carListRowHoldsItsViews() {
        View row = inflate(R.layout.car_list_item);
        find(row, R.id.car_list_item_img, ImageView.class);
        find(row, R.id.car_list_item_price, TextView.class);
        find(row, R.id.car_list_item_address, TextView.class);
        find(row, R.id.linlay_body, LinearLayout.class);
    }
}
