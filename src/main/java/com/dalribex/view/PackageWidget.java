/*
 * Shows one package option card inflated from a layout, with setters for its month and money text
 * and a selected or unselected look. Every constructor chains to the three-argument one, which
 * inflates the layout. It also caches the three child views in a holder that all setters use.
 */
package com.dalribex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;

/**
 * 描述:自定义的View
 */
public class PackageWidget extends LinearLayout {
    private Context mContext;
    private PackageViewHolder packageViewHolder;
    
    @SuppressLint("NewApi")
    public PackageWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        initView();
    }
    public PackageWidget(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PackageWidget(Context context) {
        this(context, null);
    }
    
    private void initView(){
    	
    	packageViewHolder = new PackageViewHolder();
    	
    	// With attachToRoot true, the layout's views go under this LinearLayout and inflate
    	// returns this, so the lookups search the inflated children.
    	View view = LayoutInflater.from(mContext).inflate(R.layout.item_auth_jiedan_opened, this, true);
    	
    	packageViewHolder.root_rl = (RelativeLayout) view.findViewById(R.id.root_item_auth_jiedan_opened_rl);
    	packageViewHolder.month_tv = (TextView) view.findViewById(R.id.month_item_auth_jiedan_opened_tv);
    	packageViewHolder.money_tv = (TextView) view.findViewById(R.id.money_item_auth_jiedan_opened_tv);
    }
    
    /**
     * Holds the child views found once in initView, so the setters need no further lookups.
     */
    private class PackageViewHolder {
    	RelativeLayout root_rl;
    	TextView month_tv;
    	TextView money_tv;
    }
    
    public void setMonthViewText( String content) {
    	packageViewHolder.month_tv.setText(content);
    }
    
    public void setMoneyViewText( String content) {
    	packageViewHolder.money_tv.setText(content);
    }
    
    /**
     * When checked, the card uses the selected background and orange for both texts. When
     * unchecked, it uses the normal background, black month text and c_ccc money text.
     */
    public void setViewCheckedStatus( boolean isCheck) {
    	if (isCheck) {
    		packageViewHolder.root_rl.setBackgroundResource(R.drawable.c_bg_auth_jiedan_opened_selected);
    		packageViewHolder.month_tv.setTextColor(getResources().getColor(R.color.orange));
    		packageViewHolder.money_tv.setTextColor(getResources().getColor(R.color.orange));
    	}else{
    		packageViewHolder.root_rl.setBackgroundResource(R.drawable.c_bg_auth_jiedan_opened_normal);
    		packageViewHolder.month_tv.setTextColor(getResources().getColor(R.color.black));
    		packageViewHolder.money_tv.setTextColor(getResources().getColor(R.color.c_ccc));
    	}
    	
    }
}
