/*
 * Shows the member's certification requirements as an expandable list: each group has a name and,
 * when present, child items with a status and a certificate id. getData fetches
 * MemberVerify/VerifyList, clears both backing lists and rebuilds them in step, so group i in the
 * header list matches child list i. Tapping a child whose status is not 2 opens the matching
 * certification screen with request code 3000. Any returned result triggers a full reload. goBack
 * reports RESULT_OK when the screen was started with extras.
 */
package com.dalribex.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.dalribex.sdk.view.ioc.IocView;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.auth.AuthLevelDescriptionA;
import com.dalribex.auth.DocumentsUploadA;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.MyMemberUpgrade;
import com.dalribex.model.MyMemberUpgradeChild;
import com.dalribex.publish.ChedongDetails;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SpannableStr;
import com.dalribex.util.ToastUtil;
import com.dalribex.view.MyExpandableListView;
import android.volley.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MemberUpgradeActivity extends BaseActivity{
	@IocView(id = R.id.my_member_content_lv)
	MyExpandableListView my_member_content_lv;
	MemberUpgradeD memberUpgradeD;
	/**
	 * memberUpgradeHade and memberUpgradeChild are parallel lists shared with the adapter, so
	 * their sizes and orders must stay matched.
	 */
	List<MyMemberUpgrade> memberUpgradeHade =new ArrayList<MyMemberUpgrade>();
	List<List<MyMemberUpgradeChild>> memberUpgradeChild =new ArrayList<List<MyMemberUpgradeChild>>();
	@IocView(id=R.id.my_member_show_txt,click="onClick")
	TextView my_member_show_txt;
	@IocView(id=R.id.my_member_translation_txt,click="onClick")
	TextView my_member_translation_txt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_member_upgrade);
		init();
	}
	
	private void init() {
		initTitle();
		my_title.setText("会员升级");
		my_title_imgBtn.setVisibility(View.VISIBLE);
		my_title_imgBtn.setBackgroundResource(R.drawable.new_wenhao);
		my_title_imgBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(MemberUpgradeActivity.this,AuthLevelDescriptionA.class);
				startActivity(intent);
			}
		});
		
		memberUpgradeD = new MemberUpgradeD(MemberUpgradeActivity.this, memberUpgradeHade, memberUpgradeChild);
		my_member_content_lv.setAdapter(memberUpgradeD);
		// Passing null removes the default expand/collapse indicator.
		my_member_content_lv.setGroupIndicator(null);
		
		my_member_content_lv.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
				// Status and certificate_id are stored as strings and parsed here, so they must
				// hold integer text.
				if(Integer.parseInt(memberUpgradeChild.get(groupPosition).get(childPosition).getStatus()) == 2){
					// Status 2 items open nothing, and returning false leaves the click
					// unconsumed.
					return false;
				}else{
					int certificate_id = Integer.parseInt(memberUpgradeChild.get(groupPosition).get(childPosition).getCertificate_id());
					// Certificate id 1000 opens ChedongDetails; every other id opens
					// DocumentsUploadA.
					if(certificate_id == 1000){//个人车动认证
						Intent intent=new Intent();
						intent.setClass(MemberUpgradeActivity.this, ChedongDetails.class);
						startActivityForResult(intent, 3000);
					}else{
						Intent intent = new Intent(MemberUpgradeActivity.this,DocumentsUploadA.class);
						// The id goes to DocumentsUploadA as an int extra, with status_desc passed
						// as "reason".
						intent.putExtra("certificate_id", certificate_id);
						intent.putExtra("reason", memberUpgradeChild.get(groupPosition).get(childPosition).getStatus_desc());
						startActivityForResult(intent, 3000);
					}
				}
				return false;
			}
		});
		// The first load starts only after the adapter is attached to the list view.
		getData();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every returned result reloads the list, whatever its request code or result code.
		getData();
	}
	
	private void getData(){
		loadDialog.show();
		loadDialog.setRequest(
				BJApplication.getHttpClientProcessor().get(MemberUpgradeActivity.this, Constants.INTER + "MemberVerify/VerifyList",
						ParamsUtil.getSignParams("get", new RequestParams()),
						new BaseCallback() {

					@Override
					public void onSuccess(String content) {
						if(loadDialog.isShowing())loadDialog.dismiss();
						try{
							JSONObject object=new JSONObject(content);
							// Both lists are cleared before the status check, so a non-1 status or
							// a parse failure leaves them empty, and the adapter is notified of
							// that.
							memberUpgradeHade.clear();
							memberUpgradeChild.clear();
							memberUpgradeD.notifyDataSetChanged();
							// Status is compared as the string "1" here, not read as an int.
							if(object.getString("status").equals("1")){
								JSONArray list = object.getJSONArray("list");
								// The remark and current_desc texts are only updated when the
								// status is 1.
								my_member_translation_txt.setText(SpannableStr.colorStr2(object.getString("remark")));
								my_member_show_txt.setText(SpannableStr.colorStr2(object.getString("current_desc")));
								// An empty list array skips this second notifyDataSetChanged; the
								// cleared data was already reported above.
								if(list.length()>0){
									for(int i = 0;i<list.length();i++){
										JSONObject jsonobj = list.getJSONObject(i);
										MyMemberUpgrade myMemberUpgrade = new MyMemberUpgrade();
										List<MyMemberUpgradeChild> memberChild = new ArrayList<MyMemberUpgradeChild>();
										JSONArray listItems = jsonobj.getJSONArray("items");
										// A group with items gets type 1, and one with none gets
										// type 0 and an empty child list. For example, groups A
										// with two items and B with none give headers [A(1), B(0)]
										// and children [[x, y], []].
										if(listItems.length()>0){
											myMemberUpgrade.setType(1);
											for(int j = 0;j<listItems.length();j++){
												MyMemberUpgradeChild myMemberUpgradeChild =new MyMemberUpgradeChild();
												JSONObject itemsObj = listItems.getJSONObject(j);
												myMemberUpgradeChild.setTitle(itemsObj.getString("title"));
												myMemberUpgradeChild.setStatus(itemsObj.getString("status"));
												myMemberUpgradeChild.setStatus_desc(itemsObj.getString("status_desc"));
												myMemberUpgradeChild.setCertificate_id(itemsObj.getString("certificate_id"));
												memberChild.add(myMemberUpgradeChild);
												}
										}else{
											myMemberUpgrade.setType(0);
										}
										myMemberUpgrade.setGroup_name(jsonobj.getString("group_name"));
										memberUpgradeHade.add(myMemberUpgrade);
										// A child list is added for every group, including empty
										// ones, so that group and child indices stay aligned.
										memberUpgradeChild.add(memberChild);
									}
									memberUpgradeD.notifyDataSetChanged();
								}
							}else{
								// For a status other than 1, the server's "info" text is toasted
								// and the lists stay cleared.
								ToastUtil.showBottomtoast(MemberUpgradeActivity.this,object.getString("info"));
							}
						} catch (Exception e) {
							// If parsing fails partway, the lists keep the groups added before the
							// failing one, and this notify shows them.
							memberUpgradeD.notifyDataSetChanged();
							ToastUtil.showBottomtoast(MemberUpgradeActivity.this,"解析错误");
						}
					}

					@Override
					public void onFailure(Throwable e, String data) {
						if(loadDialog.isShowing())loadDialog.dismiss();
						ToastUtil.showBottomtoast(MemberUpgradeActivity.this,"网络加载数据失败!");
					}
				}));
	}
	
	@Override
	public void goBack() {
		// A caller that passed extras gets RESULT_OK on back; one that started this screen without
		// extras gets no result set here.
		if(getIntent().getExtras()!=null){
			setResult(RESULT_OK);
		}
		super.goBack();
	}
	
}
