/*
 * Base for the order-step fragments. It remembers the attached activity and reads the order id and
 * the quick flag from the argument bundle once the activity is created. It also holds an
 * OrderBaseResultCallback that subclasses notify when a step refreshes or its step info is parsed.
 * Subclasses are built through the static setArguments helper and override doConnect to load their
 * step's data.
 */
package com.dalribex.order.fragment.jiake;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dalribex.BJApplication;
import com.dalribex.model.OrderStepInfoBean;
import com.dalribex.model.User;
import com.dalribex.my.MyBaseFragment;

public class OrderBaseFragment extends MyBaseFragment {
    private View contentView;
    private Activity mActivity;
    protected String orderId;
    protected boolean isKuaijie = false;
    /** The signed-in user; the steps send its uid and login state. */
    protected User mUser = BJApplication.getInstance().mUser;

    /**
     * Returns the same instance it was given, so subclass factory methods can attach arguments and
     * return in one statement.
     */
    protected static OrderBaseFragment setArguments(OrderBaseFragment f, Bundle args) {
        f.setArguments(args);
        return f;
    }

    /**
     * Empty here; subclasses override it with their own data request.
     */
    public void doConnect() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mActivity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // With no argument bundle, orderId stays null and isKuaijie stays false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            orderId = bundle.getString("orderId");
            isKuaijie = bundle.getBoolean("isKuaijie", false);
        }
    }

    public interface OrderBaseResultCallback{
        void onRefreshCallback();
        void onResultCallback(OrderStepInfoBean mOrderStepInfoBean);
    }

    protected OrderBaseResultCallback orderBaseResultCallback;

    public OrderBaseResultCallback getOrderBaseResultCallback() {
        return orderBaseResultCallback;
    }

    public void setOrderBaseResultCallback(OrderBaseResultCallback orderBaseResultCallback) {
        this.orderBaseResultCallback = orderBaseResultCallback;
    }
}
