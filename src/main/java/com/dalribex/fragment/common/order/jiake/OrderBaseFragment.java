/*
 * Base for order-step fragments. At activity creation it reads orderId and isKuaijie from the
 * fragment arguments. It holds two optional host callbacks and gives subclasses empty hooks for
 * reconnecting and permission results. Subclass factories use the static setArguments to attach a
 * Bundle and return the fragment in one expression.
 */
package com.dalribex.fragment.common.order.jiake;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.dalribex.fragment.BjFragment;
import com.dalribex.model.OrderStepInfoBean;

public class OrderBaseFragment extends BjFragment {


    protected OrderBaseResultCallback orderBaseResultCallback;
    protected OrderHourRentedBaseResultCallback orderHourRentedBaseResultCallback;

    private View mContentView;
    /**
     * Null until onActivityCreated runs here, and stays null when there are no arguments or no
     * orderId key.
     */
    protected String orderId;
    /**
     * Remains false when the argument is missing.
     */
    protected boolean isKuaijie = false;
    private Activity mActivity;

    protected static OrderBaseFragment setArguments(OrderBaseFragment f, Bundle args) {
        f.setArguments(args);
        return f;
    }

    /**
     * A step's answer to a permission request. The support Fragment of this build has no such
     * callback, so the steps that ask for permissions override this one.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    /**
     * 重新连接实现方法，子类可重写
     */
    public void doConnect() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.mActivity = activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle extras = getArguments();
        if (null != extras) {
            // These values replace any set before, since this runs on each activity creation.
            orderId = extras.getString("orderId");
            isKuaijie = extras.getBoolean("isKuaijie", false);
        }
    }

    public OrderBaseResultCallback getOrderBaseResultCallback() {
        return orderBaseResultCallback;
    }

    public void setOrderBaseResultCallback(OrderBaseResultCallback orderBaseResultCallback) {
        this.orderBaseResultCallback = orderBaseResultCallback;
    }


    public OrderHourRentedBaseResultCallback getOrdeHourRentedrBaseResultCallback() {
        return orderHourRentedBaseResultCallback;
    }

    /**
     * Overloads the setter above by parameter type. Java picks one from the argument's static
     * type, so a bare null argument does not compile as ambiguous.
     */
    public void setOrderBaseResultCallback(OrderHourRentedBaseResultCallback orderBaseResultCallback) {
        this.orderHourRentedBaseResultCallback = orderBaseResultCallback;
    }

    public interface OrderBaseResultCallback {
        void onResultCallback(OrderStepInfoBean bean);

        void onRefreshCallback();
    }

    /**
     * The hour-rented fragment passes each raw successful response to onFragmentCompleted.
     */
    public interface OrderHourRentedBaseResultCallback {

        void onFragmentCompleted(String data);

        void onFragmentChanged(int index);
    }
}
