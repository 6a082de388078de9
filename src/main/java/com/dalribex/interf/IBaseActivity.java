/*
 * Contract for a screen: supply a layout id, set up a View, and handle business, resume, destroy
 * and connect steps given a Context.
 */
package com.dalribex.interf;

import android.content.Context;
import android.view.View;

public interface IBaseActivity {

    public int bindLayout();

    public void initView (final View view);

    public void doBusiness (Context mContext);

    public void resume (Context mContext);

    public void destroy (Context mContext);

    public void doConnect (Context mContext);

}
