/*
 * A RelativeLayout that combines a progress bar, a percent label, a count label and an arrow
 * image, and moves the arrow and count label sideways to track the current progress. setProgress
 * computes a pixel offset from the bar's width and left edge and keeps the offset inside the bar.
 * Past the bar's midpoint it shifts the offset left. It relies on the child views already being
 * laid out, since every offset comes from their measured widths.
 */
package com.dalribex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalribex.R;

public class ArrowProgressBar extends RelativeLayout{
	private ProgressBar mProgressBar = null;
	private TextView mProgressTxt = null;
	private TextView mProgressNumTxt = null;
	private ImageView mArrowImg = null;
	
	public ArrowProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initArrowProgressBar(context);
	}

	public ArrowProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		initArrowProgressBar(context);
	}

	public ArrowProgressBar(Context context) {
		super(context);
		initArrowProgressBar(context);
	}
	
	private void initArrowProgressBar(Context context){
		// Inflated with no parent, so the XML root's own layout attributes are not applied;
		// addView below attaches it with default parameters.
		View view = LayoutInflater.from(context).inflate(R.layout.arrow_progress_bar_layout, null);
		
		mProgressBar = (ProgressBar)view.findViewById(R.id.downloadProgressId);
		// The bar's scale is fixed at 1000 and does not depend on the PROGRESS_MAX passed to
		// setProgress.
		mProgressBar.setMax(1000);
		mProgressTxt = (TextView)view.findViewById(R.id.progressTxtId);
		mProgressNumTxt = (TextView)view.findViewById(R.id.progressNumTxtId);
		
		mArrowImg = (ImageView)view.findViewById(R.id.arrowImgId);
		this.addView(view);
	}
	
	@SuppressLint("UseValueOf")
	public void setProgress(int number,int progress,float PROGRESS_MAX){
		mProgressNumTxt.setText(number+"");
		if(progress<=PROGRESS_MAX){
			mArrowImg.setVisibility(View.VISIBLE);
			//根据比例显示箭头和显示次数
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mArrowImg.getLayoutParams();
			// Example: width 500, left 20, max 100, progress 40 gives 500/100*40+20-5 = 215 px.
			float px = mProgressBar.getWidth()/PROGRESS_MAX*(progress+0)+mProgressBar.getLeft()-5;
			lp.leftMargin = (int) Math.ceil(px);
			// Clamps the arrow between the bar's left edge and its right edge minus the arrow
			// width.
			if(lp.leftMargin>(mProgressBar.getWidth()+mProgressBar.getLeft()-mArrowImg.getWidth())){
				lp.leftMargin = mProgressBar.getWidth()+mProgressBar.getLeft()-mArrowImg.getWidth();
			}else{
				if(lp.leftMargin<mProgressBar.getLeft()){
					lp.leftMargin = mProgressBar.getLeft();
				}
			}
			
			if(progress!=PROGRESS_MAX){
				// Beyond the midpoint (width+left)/2 the arrow moves left by a third of its width;
				// at exactly the maximum it is not moved.
				if(lp.leftMargin>(mProgressBar.getWidth()+mProgressBar.getLeft())/2){
					lp.leftMargin -= mArrowImg.getWidth()/3;
				}
			}
			mArrowImg.setLayoutParams(lp);
			
			RelativeLayout.LayoutParams numlp = (RelativeLayout.LayoutParams)mProgressNumTxt.getLayoutParams();
			// Starts from the unclamped px, not from the arrow's final margin.
			numlp.leftMargin = (int)Math.ceil(px);
			if(progress!=PROGRESS_MAX){
				if(numlp.leftMargin>(mProgressBar.getWidth()+mProgressBar.getLeft())/2){
					numlp.leftMargin -= mArrowImg.getWidth()/3;
				}
			}
			int mTxtWid = mProgressNumTxt.getWidth();
			// Centres the label on the arrow: arrow 30 px and text 20 px add (30-20)/2 = 5 px.
			numlp.leftMargin += (mArrowImg.getWidth()-mTxtWid)/2;
			if(numlp.leftMargin>(mProgressBar.getWidth()+mProgressBar.getLeft()-mTxtWid)){
				numlp.leftMargin=mProgressBar.getWidth()+mProgressBar.getLeft()-mTxtWid;
			}else{
				if(numlp.leftMargin<mProgressBar.getLeft()){
					numlp.leftMargin =mProgressBar.getLeft();
				}
			}
			mProgressNumTxt.setLayoutParams(numlp);
		}else{
			// Above the maximum only the arrow is hidden; the count label keeps its last position.
			mArrowImg.setVisibility(View.GONE);
		}
		
		// progress is passed unscaled to a bar whose maximum is 1000.
		mProgressBar.setProgress(progress);
		mProgressTxt.setText(progress+"%");
	}
}
