/*
 * Lets a user edit a saved bank account: it loads the account from the server, fills the form,
 * checks the edits and posts them back to the same AccountUpdate address. onCreate runs initView
 * and then getData. initView reads the account passed in the intent, builds the shared request
 * parameters and fills the bank spinner. getData fetches the current record and fills the fields.
 * For enterprise users the form also shows a name field and two proof documents; their review
 * status decides whether tapping a row opens an upload screen, and uploaded URLs come back through
 * shared preferences in onActivityResult. The card number is shown in groups of four, first by
 * getGh and then by MyWatcher while the user types, and the spaces are stripped again before
 * checking and saving.
 */
package com.dalribex.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.volley.RequestParams;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.dalribex.sdk.util.ImageDownloader;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.sdk.view.ioc.IocView;
import com.alibaba.fastjson.JSON;
import com.dalribex.BaseActivity;
import com.dalribex.R;
import com.dalribex.sdk.view.activity.ActivityManager;
import com.dalribex.config.Constants;
import com.dalribex.BJApplication;
import com.dalribex.model.MyFinancialPo;
import com.dalribex.model.User;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.util.ParamsUtil;
import com.dalribex.util.SystemUtils;
import com.dalribex.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTrace;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class AccountUpdataF extends BaseActivity {
	String TAG = "AccountUpdataF";
	@IocView(id = R.id.accountName_updata_text)
	TextView accountName;//账户名称
	@IocView(id = R.id.accountNumber_updata_edit)
	EditText accountNumber;//账户号码
	@IocView(id = R.id.account_bankName_Spinner_updata)
	Spinner accountbankName;//开户行名称
	@IocView(id = R.id.account_branchName_edit_updata)
	EditText accountbranchName;//开户支行名称
	@IocView(id = R.id.accountNumber_updata_edit_guishu)
	TextView tv_guishu;//开户行归属地


	@IocView(id = R.id.et_accountName_update_text)
	EditText et_accountName_update_text;//新的（企业）账户名称
	@IocView(id = R.id.ll_enterprise_account)
	LinearLayout ll_enterprise_account;//企业账户布局
	@IocView(id = R.id.rl_entrusting)
	RelativeLayout rl_entrusting;//企业委托证明
	@IocView(id = R.id.rl_license)
	RelativeLayout rl_license;//企业营业执照
	@IocView(id = R.id.tv_agent_name)
	TextView tv_agent_name;//法定代表人
	@IocView(id = R.id.tv_proxy_state)
	TextView tv_proxy_state;//委托证明状态
	@IocView(id = R.id.tv_license_state)
	TextView tv_license_state;

	/**
	 * Holds the same list object as banklist. toSubmit reads the bank name from banklist at the
	 * spinner's selected position, so the adapter and the list must stay in the same order.
	 */
	SpinnerBankItem bankAdapter;
	private List<BankInfo> banklist;
	/**
	 * Set in getUser_2 and used both for the GET in getData and for the POST in toSubmit.
	 */
	private String ConnecttUrl = "";
	/**
	 * Created in getUser_2 with uid and iflogin. getData adds id, and toSubmit adds the edited
	 * fields to this same object, so initView must run before getData or the put hits null.
	 */
	private RequestParams requestParams = null;

	/**
	 * provinceId and the names are loaded in getData. cityId stays -1 until a region is picked in
	 * MineInfoAddress. Both ids are sent as strings on save, for example "-1".
	 */
	private int provinceId = -1;
	private int cityId = -1;
	private String cityName = "";
	private String provinceName = "";
	/**
	 * The account handed over by the caller. The user type and account id used by checkInfo and
	 * toSubmit come from this object, not from the copy fetched in getData.
	 */
	MyFinancialPo po;
	ImageDownloader mAbImageDownloader;
	private int user_type = 0;
	private String certificate_url = "";// 委托证明
	private String license_url = "";// 营业执照

	/**
	 * Both statuses stay -1 until getData loads them. Any value other than 2 keeps the row
	 * tappable for upload.
	 */
	private int license_status = -1;// 营业执照审核状态
	private int certificate_status = -1;// 委托证明审核状态

	// 审核状态为2时表示已通过

	// 上传图片的请求码
	public final int UPLOAD_CERTIFICATE = 100;
	/**
	 * Request codes for UploadEnterpriseAccoutActivity. getPhotoState maps each one to the
	 * preference key that holds the uploaded URL.
	 */
	public final int UPLOAD_LICENSE = 110;

	//未审核通过时显示的箭头
	private Drawable right_arrow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initView sets po and requestParams, and getData uses both.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_financial_accountupdata);
		initView();
		getData();
	}

	public void getData(){
		loadDialog.show();
		// The account id stays in the shared params; toSubmit later puts the same key again.
		requestParams.put("id", po.getAccount_id());
		BJApplication.getHttpClientProcessor().get(AccountUpdataF.this, ConnecttUrl, ParamsUtil.getSignParams("get", requestParams),
				new BaseCallback() {
					@Override
					public void onSuccess(String content) {
						loadDialog.dismiss();
						try {
							// This local po hides the field. Its values only fill the views and
							// the status and URL fields, and the intent's po is left as it was.
							MyFinancialPo po = JSON.parseObject(
									NBSJSONObjectInstrumentation.init(content).getString("account"), MyFinancialPo.class);
							/**
							 *	 企业用户信息
							 */
							if("1".equals(po.getUser_type())){////企业用户
								tv_agent_name.setText(po.getFinance_username());//法定代表人
								certificate_url = po.getCertificate_url();// 委托证明
								license_url = po.getLicense_url();// 营业执照
								tv_proxy_state.setText(po.getCertificate_tip()); //企业委托证明
								tv_license_state.setText(po.getLicense_tip());//营业执照
								
								license_status = po.getLicense_status();// 营业执照审核状态
								certificate_status = po.getCertificate_status();// 委托证明审核状态
								
								if (license_status == 2) {//审核通过
									// setCompoundDrawables draws with the bounds set in initView.
									// Approved rows lose the arrow, and their click handlers then
									// do nothing.
									tv_license_state.setCompoundDrawables(null, null, null, null);
								} else {
									tv_license_state.setCompoundDrawables(null, null, right_arrow, null);
								}
								
								if (certificate_status == 2) {//审核通过
									tv_proxy_state.setCompoundDrawables(null, null, null, null);
								} else {
									tv_proxy_state.setCompoundDrawables(null, null, right_arrow, null);
								}
								ll_enterprise_account.setVisibility(View.VISIBLE);//企业用户布局显示
								accountName.setVisibility(View.GONE);
								et_accountName_update_text.setVisibility(View.VISIBLE);
								et_accountName_update_text.setText(po.getAccount_name());
								// Puts the caret after the loaded name.
								et_accountName_update_text.setSelection(po.getAccount_name().length());
							}else{///个人用户
								accountName.setVisibility(View.VISIBLE);
								et_accountName_update_text.setVisibility(View.GONE);
								accountName.setText(po.getAccount_name());
							}
							
							// getGh adds a space after every fourth digit, so 16 digits give "1234
							// 5678 9012 3456 " with a trailing space. That trailing space is
							// dropped once MyWatcher regroups the text on a later edit.
							String stt = getGh(po.getAccount_no());
							accountNumber.setText(stt);
							accountbranchName.setText(po.getAccount_branch_name());
							MyWatcher textWatcher=new MyWatcher();
							// The watcher is attached only after the loaded number is set, so that
							// setText is not passed through MyWatcher.
							accountNumber.addTextChangedListener(textWatcher);
							accountNumber.setSelection(stt.length());
							// The region label is only rewritten when the account carries a
							// province id; otherwise it keeps whatever text it had.
							if (!StringUtil.isEmpty(po.getProvince_id())) {
								provinceId = SystemUtils.parseInt(po.getProvince_id());
								provinceName = po.getProvince_name();
								cityName = po.getCity_name();
								String address = po.getProvince_name() + po.getCity_name();
								if (!address.equals("")) {
									// 省份id为10001~10004时只显示城市名
									if (10001 != provinceId && 10002 != provinceId && 10003 != provinceId
											&& 10004 != provinceId) {
										tv_guishu.setText(po.getProvince_name() + " " + po.getCity_name());
									} else {
										tv_guishu.setText(po.getCity_name());
									}
								}
							}
						} catch (Exception e) {

						}
					}

					@Override
					public void onFailure(Throwable error, String content) {
						loadDialog.dismiss();
					}
				});
	}

	/**
	 * 初始化控件
	 *
	 */
	public void initView() {
		initTitle();
		my_title.setText("编辑");//编辑
		my_title_right.setVisibility(View.VISIBLE);//右侧的保存
		my_title_right.setText("保存");//保存
		//企业用户箭头
		right_arrow = context.getResources().getDrawable(R.drawable.jiantou_yd_normal);
		// setCompoundDrawables draws a drawable with its own bounds, so without this call the
		// arrow would have zero size.
		right_arrow.setBounds(0, 0, right_arrow.getMinimumWidth(), right_arrow.getMinimumHeight());
		//账户信息
		po = (MyFinancialPo) getIntent().getSerializableExtra("MyFinancialPo");
		getUser_2();
		mAbImageDownloader = new ImageDownloader(this);//异步抓取图片类
		mAbImageDownloader.setWidth(15);
		mAbImageDownloader.setHeight(15);
		mAbImageDownloader.setType(1);
		mAbImageDownloader.setLoadingImage(R.drawable.image_loading);
		mAbImageDownloader.setErrorImage(R.drawable.image_error);
		mAbImageDownloader.setNoImage(R.drawable.image_no);
		accountbankName.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				NBSEventTrace.onTouchEvent(v, event);
				closeInput();
				// Returning false lets the spinner still handle the touch and open its list; the
				// keyboard is closed first.
				return false;
			}
		});
		//保存
		my_title_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				toSubmit(v);
			}
		});
		//归属地
		tv_guishu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				Intent intent = new Intent();
				intent.putExtra("fromTixian", true);
				intent.setClass(AccountUpdataF.this, MineInfoAddress.class);
				// The request code 15 is not checked in onActivityResult; the picker's result code
				// 30 is what updates the region.
				startActivityForResult(intent, 15);
			}
		});
        //委托
		rl_entrusting.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				// Approved documents (status 2) cannot be replaced. The current status is passed
				// on to the upload screen.
				if (certificate_status != 2) {//不是审核通过的状态
					Intent intent = new Intent();
					intent.putExtra("savepath_type", "proxy_file");
					intent.putExtra("status", certificate_status);
					intent.setClass(AccountUpdataF.this, UploadEnterpriseAccoutActivity.class);
					// A RESULT_OK reply makes getPhotoState read the new URL from the proxyState
					// preference.
					startActivityForResult(intent, UPLOAD_CERTIFICATE);
				}
			}
		});
        //营业执照
		rl_license.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				NBSEventTrace.onClickEvent(v);
				if (license_status != 2) {//不是审核通过的状态
					Intent intent = new Intent();
					intent.putExtra("savepath_type", "business_licence");
					intent.putExtra("status", license_status);
					intent.setClass(AccountUpdataF.this, UploadEnterpriseAccoutActivity.class);
					// A RESULT_OK reply makes getPhotoState read the new URL from the licenseState
					// preference.
					startActivityForResult(intent, UPLOAD_LICENSE);
				}
			}
		});

		banklist = new ArrayList<BankInfo>();
		// banklist must exist before this call, because the download branch appends into it.
		getBankNames();
	}

	/**
	 * 得到银行接口
	 *
	 */

	private void getBankNames() {
		// FinanceA.banklist is a static cache. When it is reused, this screen and its adapter hold
		// that same list object, and a fresh download fills the cache for later use.
		if (FinanceA.banklist != null && !FinanceA.banklist.isEmpty()) {
			banklist = FinanceA.banklist;
			bankAdapter = new SpinnerBankItem(AccountUpdataF.this, banklist);
			accountbankName.setAdapter(bankAdapter);
			// returnIndex calls equals on this name, so the account's bank name must not be null.
			accountbankName.setSelection(returnIndex(po.getAccount_bank_name()));
		} else {
			BJApplication.getHttpClientProcessor().get(AccountUpdataF.this,
					Constants.INTER + "System/getBanks?", null, new BaseCallback() {

						@Override
						public void onSuccess(String content) {
							try {
								if (!HttpUntil.isEmpty(content)) {
									JSONArray jsonobj = NBSJSONArrayInstrumentation.init(content);
									if (banklist == null) {
										banklist = new ArrayList<BankInfo>();
									}
									// Each element needs "img" and "name". A missing key throws,
									// the catch stops the loop, and neither the cache nor the
									// adapter is set.
									for (int i = 0; i < jsonobj.length(); i++) {
										BankInfo info = new BankInfo();
										info.setImg(jsonobj.getJSONObject(i).getString("img"));
										info.setName(jsonobj.getJSONObject(i).getString("name"));
										banklist.add(info);
									}
									// The cache is written only after the whole array has been
									// parsed.
									FinanceA.banklist = banklist;
									bankAdapter = new SpinnerBankItem(AccountUpdataF.this, banklist);
									accountbankName.setAdapter(bankAdapter);
									bankAdapter = new SpinnerBankItem(AccountUpdataF.this, banklist);
									accountbankName.setAdapter(bankAdapter);
									accountbankName.setSelection(returnIndex(po.getAccount_bank_name()));
								}
							} catch (Exception e) {
							}
						}

						@Override
						public void onFailure(Throwable error, String content) {
						}
					});
		}

	}

	/**
	 * Does a linear search for the first bank whose name equals str. For example, names [A, B, C]
	 * with str "B" give 1. No match gives 0, so the spinner falls back to the first bank. str must
	 * not be null.
	 */
	private int returnIndex(String str) {
		int size = banklist.size();
		int index_1 = 0;
		for (int i = 0; i < size; i++) {
			if (str.equals(banklist.get(i).getName())) {
				index_1 = i;
				break;
			}
		}
		return index_1;
	}

	/**
	 * 初始化请求地址和参数
	 */
	private void getUser_2() {
		// Needs a logged-in user object; a null mUser throws on the first put.
		User user = BJApplication.getInstance().mUser;
		ConnecttUrl = Constants.INTER + "MemberFinancial/AccountUpdate?";
		requestParams = new RequestParams();
		requestParams.put("uid", user.getUid());
		requestParams.put("iflogin", user.getIfLogin());

	}

	/**
	 * 表单验证
	 *
	 * @return 是否通过验证
	 */
    public boolean checkInfo() {
        boolean flg = true;
        // Strips the grouping spaces, so "1234 5678" is checked and sent as "12345678".
        String number = accountNumber.getText().toString().replaceAll(" ", "").trim();
        String branchName = accountbranchName.getText().toString();
        //企业账户名称
        if("1".equals(po.getUser_type())){
        //输入框内输入账户名称
	       	 String businessName = et_accountName_update_text.getText().toString();
			 // Returns at once, so for an empty enterprise name no other check runs or shows a
			 // toast.
			 if("".equals(businessName)||businessName.length()==0){//输入框内没有数据
				 ToastUtil.showBottomtoast(this, "请填写账户名称");
				 return  false;
			 }
        }
        
        // The three checks are nested, so only the first failure among number, region and branch
        // is shown.
        if ("".equals(number) || number.length() == 0) {//账户号码
            ToastUtil.showBottomtoast(this, "请填写账户号码");
            flg = false;
        } else {
            // A label that still shows exactly this placeholder text counts as no region chosen.
            if (tv_guishu.getText().toString().equals("请选择开户行归属地")) {//开户行归属地
                ToastUtil.showBottomtoast(this, "请选择开户行归属地");
                flg = false;
            } else {
                if ("".equals(branchName) || branchName.trim().length() == 0) {//开户支行
                    ToastUtil.showBottomtoast(this, "请填写开户支行");
                    flg = false;
                }
            }
        }

        // flg collects failures instead of returning, so a toast here can follow one from the
        // checks above. The certificate is checked before the license, and only one of the two is
        // reported.
        if (user_type == 1) {//企业用户
            if (TextUtils.isEmpty(certificate_url)) {
                ToastUtil.showBottomtoast(this, "请上传委托证明");
                flg = false;
            } else if (TextUtils.isEmpty(license_url)) {
                ToastUtil.showBottomtoast(this, "请上传营业执照");
                flg = false;
            }
        }

        return flg;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {//返回键
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    @Override
    public void goBack() {
        // Runs both on the back key and after a successful save, so the caller gets
        // RESULT_CANCELED in both cases.
        setResult(RESULT_CANCELED);
        ActivityManager.finishCurrent();
    }

    public void toSubmit(View v) {
        if (checkInfo()) {
            try {
                //账户id
                requestParams.put("id", po.getAccount_id());
                //账户号码
                requestParams.put("no", accountNumber.getText().toString().replaceAll(" ", "").trim());
                // If the spinner has no selection (-1) or banklist is empty, get throws and the
                // outer catch drops the save without a message.
                requestParams.put("bankName", banklist.get(accountbankName.getSelectedItemPosition()).getName());
                requestParams.put("branchName", accountbranchName.getText().toString());
                requestParams.put("provinceId", provinceId + "");
                requestParams.put("cityId", cityId + "");
                // The user type is read from the intent's po, so these fields follow the type the
                // caller passed in.
                if("1".equals(po.getUser_type())){//企业用户上传的图片
                	//账户名称
                	 requestParams.put("account_name", et_accountName_update_text.getText().toString());//账户名称
                	 requestParams.put("certificate_url", certificate_url);//委托证明
                	 requestParams.put("license_url", license_url);//营业执照
                }
                loadDialog.show();
                loadDialog.setRequest(BJApplication.getHttpClientProcessor()
						.post(this, ConnecttUrl, ParamsUtil.getSignParams("post", requestParams),
                        new BaseCallback() {
                            @Override
                            public void onSuccess(String content) {
                                loadDialog.dismiss();
                                try {
                                    JSONObject jsonObj = NBSJSONObjectInstrumentation.init(content);
                                    // A status above 0 means success. The server's info text is
                                    // shown in both branches.
                                    if (jsonObj.getInt("status") > 0) {
                                        ToastUtil.showBottomtoast(AccountUpdataF.this, jsonObj.getString("info"));
                                        // Clears the upload URLs that getPhotoState reads, so they
                                        // are not picked up again after this save.
                                        BJApplication.getPerferenceUtil().removePerKey("licenseState");
                                        BJApplication.getPerferenceUtil().removePerKey("proxyState");
                                        goBack();
                                    } else {
                                        ToastUtil.showBottomtoast(AccountUpdataF.this, jsonObj.getString("info"));
                                    }
                                } catch (Exception e) {
                                }
                            }

                            @Override
                            public void onFailure(Throwable error, String content) {
                                loadDialog.dismiss();
                            }
                        }));
            } catch (Exception e1) {
            }
        }
    }

    /**
     * Reads the URL that the upload screen stored for the matching request code. An empty value
     * keeps the current URL. Only the URL changes here; the status fields and labels stay as
     * loaded.
     */
    private void getPhotoState(int requestCode) {
        if (requestCode == UPLOAD_CERTIFICATE) {
            String url = BJApplication.getPerferenceUtil().getPerString("proxyState", "");
            if (!StringUtil.isEmpty(url)) {
                certificate_url = url;
            }
        } else if (requestCode == UPLOAD_LICENSE) {
            String url = BJApplication.getPerferenceUtil().getPerString("licenseState", "");
            if (!StringUtil.isEmpty(url)) {
                license_url = url;
            }
        }
    }

	/**
	 * 自动添加空格
	 * @param str
	 * @return
	 */
private String getGh(String str) {
			StringBuffer buffer = new StringBuffer("");
			// Appends a space after every fourth character, including the last one: "123456789"
			// gives "1234 5678 9" and "12345678" gives "1234 5678 ". str must not be null.
			int size = str.length();
			for (int i = 0; i < size; i++) {
				buffer.append(str.substring(i, i+1));
				if ((i+1) % 4 == 0 ) {
					buffer.append(" ");
				}
			}
	        return buffer.toString();
	    }

	public void closeInput() {//关闭软件盘
		// Hides the keyboard using each edit field's window token in turn, whichever field had
		// focus.
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(accountNumber.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(accountbranchName.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		imm.hideSoftInputFromWindow(et_accountName_update_text.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
	}

    @Override
    protected void onActivityResult(int requestCode, int resultcode, Intent data) {
        super.onActivityResult(requestCode, resultcode, data);
        // Upload results are recognised by RESULT_OK, and the request code then picks which URL to
        // update; other request codes fall through getPhotoState unchanged.
        if (resultcode == RESULT_OK) {
            getPhotoState(requestCode);
        }

        // Result code 30 carries the chosen region. Only then is the label rewritten, so other
        // results leave it as it is, placeholder included.
        if (resultcode == 30) {
            // The ids default to -1 when the picker leaves them out.
            provinceId = data.getIntExtra("provinceId", -1);
            cityId = data.getIntExtra("cityId", -1);
            provinceName = data.getStringExtra("provinceName");
            cityName = data.getStringExtra("cityName");
            // 省份id为10001~10004时只显示城市名
            if (provinceId != 10001 && provinceId != 10002 && provinceId != 10003 && provinceId != 10004) {
                tv_guishu.setText(provinceName + " " + cityName);
            } else {
                tv_guishu.setText(cityName);
            }
        }
    }
	/**
	 * It is an inner class so getView can reach the activity's image downloader. BaseAdapter's
	 * drop-down view falls back to getView, so the open list shows the same logo-and-name rows.
	 */
	public class SpinnerBankItem extends BaseAdapter {
		private Context mContext;
		private List<BankInfo> banklist;

		public SpinnerBankItem(Context context, List<BankInfo> banklist) {
			this.mContext = context;
			this.banklist = banklist;
		}

		public int getCount() {
			return banklist.size();
		}

		public Object getItem(int position) {
			return banklist.get(position);
		}

		public long getItemId(int position) {
			// The position serves as the id, since banks have no other key here.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup viewgroup) {
			ViewHolder holder;
			// Rows are inflated once and reused through the tag; the ViewHolder saves repeated
			// findViewById calls.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.c_form_list_imgtext, null);
				holder = new ViewHolder();
				holder.logo1 = (ImageView) convertView.findViewById(R.id.itemImg);
				holder.text1 = (TextView) convertView.findViewById(R.id.itemText);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			BankInfo item = banklist.get(position);
			// display runs on every bind, so a reused row gets the logo for its new position.
			mAbImageDownloader.display(holder.logo1, item.getImg());
			holder.text1.setText(item.getName());
			return convertView;
		}

		class ViewHolder {
			ImageView logo1;
			TextView text1;
		}
	}

	/**
	 * 改变卡号的格式
	 *
	 */
    class MyWatcher implements TextWatcher {
        /**
         * Works across the three callbacks: beforeTextChanged clears buffer and counts the old
         * spaces, onTextChanged copies the new text into buffer, and afterTextChanged regroups
         * that copy and writes it back.
         */
        int beforeTextLength = 0;
        int onTextLength = 0;
        boolean isChanged = false;
        int location = 0;// 记录光标的位置
        private char[] tempChar;
        private StringBuffer buffer = new StringBuffer();
        int konggeNumberB = 0;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            onTextLength = s.length();
            buffer.append(s.toString());
            // isChanged flips rather than just being set. When afterTextChanged calls setText,
            // this method runs again while isChanged is still true, so it goes false and the
            // nested afterTextChanged leaves the text alone. Texts of three characters or fewer,
            // and edits that keep the length (replacing one digit), are not regrouped.
            if (onTextLength != beforeTextLength && onTextLength > 3 && !isChanged) {
                isChanged = true;
            } else {
                isChanged = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            beforeTextLength = s.length();
            if (buffer.length() > 0) {
                buffer.delete(0, buffer.length());
            }
            konggeNumberB = 0;
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) == ' ') {
                    konggeNumberB++;
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            if (isChanged) {
                // Keeps the caret's place so it can be restored after the text is replaced.
                location = accountNumber.getSelectionEnd();
                int index = 0;
                // Removes all spaces; index only advances when nothing was deleted, so spaces that
                // sit next to each other are also removed.
                while (index < buffer.length()) {
                    if (buffer.charAt(index) == ' ') {
                        buffer.deleteCharAt(index);
                    } else {
                        index++;
                    }
                }

                index = 0;
                int konggeNumberC = 0;
                // Inserts a space at indexes 4, 9, 14 and so on, which gives groups of four with
                // no trailing space: "12345" becomes "1234 5", and "12345678" becomes "1234 5678".
                while (index < buffer.length()) {
                    if ((index + 1) % 5 == 0) {
                        buffer.insert(index, ' ');
                        konggeNumberC++;
                    }
                    index++;
                }

                // Moves the caret past added spaces: typing "5" after "1234" (zero spaces before,
                // one after) moves it from 5 to 6. Removed spaces are not subtracted; the clamp
                // below handles that, for example deleting "5" from "1234 5" leaves location 5,
                // which is clamped to 4.
                if (konggeNumberC > konggeNumberB) {
                    location += (konggeNumberC - konggeNumberB);
                }

                tempChar = new char[buffer.length()];
                buffer.getChars(0, buffer.length(), tempChar, 0);
                String str = buffer.toString();
                if (location > str.length()) {
                    location = str.length();
                } else if (location < 0) {
                    location = 0;
                }

                // This re-enters the watcher; see onTextChanged for why that nested pass changes
                // nothing.
                accountNumber.setText(str);
                Editable etable = accountNumber.getText();
                try {
                    Selection.setSelection(etable, location);
                } catch (Exception e) {

                }
                // Reset so that the next user edit is evaluated fresh.
                isChanged = false;
            }
        }
    }

}
