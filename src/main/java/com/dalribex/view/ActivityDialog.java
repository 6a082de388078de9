/*
 * A Dialog tied to an owner Context that shows or dismisses only while that context is an Activity
 * accepted by ActivityManager.containByActivityName. Callers can attach a String request, a JSON
 * Volley request and a clicked view. Dismissing cancels and drops both requests, makes the view
 * clickable again and, for a BaseActivity owner, sets isNetworkClickable to true. onProgress
 * rewrites the dialog_text view with an upload percentage.
 */
package com.dalribex.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.volley.Request;
import android.widget.TextView;

import com.dalribex.R;

import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.activity.BaseActivity;

import org.json.JSONObject;

public class ActivityDialog extends Dialog
{
    private Context context;

    private Request<String> request = null;

    private Request<JSONObject> request2 = null;

    private View clickView = null;

    /** The dialog's own text, before an upload's percentage was added to it. */
    private String progressLabel = null;

    public ActivityDialog(Context c, int theme)
    {
        super(c, theme);
        this.context = c;
    }

    @Override
    public void show()
    {
        try
        {
            if (getowerContext() == null)
            {
                return;
            }
            if (!(getowerContext() instanceof Activity))
            {
                return;
            }
            if (!ActivityManager.containByActivityName((Activity)getowerContext()))
            {
                return;
            }
            // A dialog already showing goes through this class's dismiss first, so any attached
            // requests are cancelled before it reappears.
            if (isShowing())
            {
                dismiss();
            }
            super.show();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss()
    {
        // The view is made clickable again even when the guards below return early and the dialog
        // stays open.
        if (clickView != null)
        {
            clickView.setClickable(true);
        }
        if (getowerContext() == null)
        {
            return;
        }
        if (!(getowerContext() instanceof Activity))
        {
            return;
        }
        if (!ActivityManager.containByActivityName((Activity)getowerContext()))
        {
            return;
        }
        super.dismiss();
        if (getowerContext() instanceof BaseActivity)
        {
            ((BaseActivity)getowerContext()).isNetworkClickable = true;
        }
        try
        {
            // Requests are cancelled only after a dismiss that passed the guards, and any
            // exception raised here is ignored.
            if (getRequest() != null)
            {
                getRequest().cancel();
                request = null;
            }
            if (getJSONRequest() != null)
            {
                getJSONRequest().cancel();
                request2 = null;
            }
        }
        catch (Exception e)
        {
        }
    }

    public Context getowerContext()
    {
        return context;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public Request<String> getRequest()
    {
        return request;
    }

    public void setRequest(Request<String> request)
    {
        this.request = request;
    }

    public void setJSONRequest(Request<JSONObject> request2)
    {
        this.request2 = request2;
    }

    public Request<JSONObject> getJSONRequest()
    {
        return request2;
    }

    public View getClickView()
    {
        return clickView;
    }

    public void setClickView(View clickView)
    {
        this.clickView = clickView;
    }

    /**
     * Shows how far an upload has come: the dialog's text followed by the percentage done.
     */
    public void onProgress(int current, int total)
    {
        View view = findViewById(R.id.dialog_text);
        if (!(view instanceof TextView) || total <= 0)
        {
            return;
        }
        TextView text = (TextView) view;
        // The original text is captured once, so later calls replace the percentage instead of
        // appending another one.
        if (progressLabel == null)
        {
            progressLabel = text.getText().toString();
        }
        // Multiplying as a long keeps large values from overflowing an int: current 512 and total
        // 2048 give 51200 / 2048 = 25, shown as the label plus " 25%".
        text.setText(progressLabel + " " + (int) (current * 100L / total) + "%");
    }

}
