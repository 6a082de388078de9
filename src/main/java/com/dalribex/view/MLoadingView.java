/*
 * Shows a loading or failure panel with a message and two buttons. A click on either button hides
 * the whole panel and reports which one was pressed through the againInter callback, so the host
 * can retry. The setters change the texts and the search button's visibility. setAgainInter must
 * be called before any button can be clicked.
 */
package com.dalribex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

public class MLoadingView extends RelativeLayout implements View.OnClickListener {
	public Context context;
	/**
	 * 数据加载失败
	 */
	public Button loading_again_bt, loading_search_bt;
	public TextView loading_tv;
	public RelativeLayout loading;
	LayoutInflater minfalter;

	public MLoadingView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		minfalter = LayoutInflater.from(context);
		// With this as the root, inflate attaches the layout here and returns this view itself, so
		// loading is the panel and the lookups below search its new children.
		loading = (RelativeLayout) minfalter.inflate(R.layout.all_view_loading, this);
		loading_search_bt = (Button) loading.findViewById(R.id.loading_search_bt);
		loading_again_bt = (Button) loading.findViewById(R.id.loading_again_bt);
		loading_tv = (TextView) loading.findViewById(R.id.loading_tv);
		loading_again_bt.setOnClickListener(this);
		loading_search_bt.setOnClickListener(this);
	}

	public againInter getAgainInter() {
		return againInter;
	}

	public void setAgainInter(againInter againInter) {
		this.againInter = againInter;
	}

	private againInter againInter;

	/**
	 * againHttp receives 0 for the again button and 1 for the search button.
	 */
	public interface againInter {
		public void againHttp(int position);
	}

	public TextView getLoading_tv() {
		return loading_tv;
	}

	public void setLoading_tv(TextView loading_tv) {
		this.loading_tv = loading_tv;
	}

	public void setLoadingStr(String str) {
		loading_tv.setText(str);
	}

	public void setLoadAgainStr(String str) {
		loading_again_bt.setText(str);
	}

	public Button getLoading_search_bt() {
		return loading_search_bt;
	}

	public void setLoading_search_bt(Button loading_search_bt) {
		this.loading_search_bt = loading_search_bt;
	}

	public void setLoadSearchStr(String str) {
		loading_search_bt.setText(str);
	}

	public void isShowLoadSearch(Boolean isShow) {
		if (isShow) {
			loading_search_bt.setVisibility(View.VISIBLE);
		} else {
			loading_search_bt.setVisibility(View.GONE);
		}
	}

	/**
	 * Hides the panel first, then calls the listener; with no listener set, the call throws a
	 * NullPointerException. Tracing enter and exit calls wrap the switch.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.loading_search_bt:
			setVisibility(View.GONE);
			getAgainInter().againHttp(1);
			break;
		case R.id.loading_again_bt:
			setVisibility(View.GONE);
			getAgainInter().againHttp(0);
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
