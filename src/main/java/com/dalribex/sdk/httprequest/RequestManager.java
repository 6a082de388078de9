/*
 * Sends HTTP requests through one shared Volley queue held by a lazily created singleton. get and
 * post funnel into send, and getImg into sendImg, while put and the two postJSONToJavaInterface
 * overloads build their own requests on the same queue. String and JSON responses are trimmed to
 * their outer JSON text by filterJsonIllegalCharacter and handed to the callback by doSuccess, and
 * errors go through doFailure. Form parameters are recovered from RequestParams.toString() by
 * splitting on '&' and '=', and the user agent read once in the constructor is shared by all three
 * header builders.
 */
package com.dalribex.sdk.httprequest;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.volley.DefaultRetryPolicy;
import android.volley.NetworkResponse;
import android.volley.Request;
import android.volley.RequestParams;
import android.volley.RequestQueue;
import android.volley.Response;
import android.volley.VolleyError;
import android.volley.constant.Priority;
import android.volley.listener.ErrorListener;
import android.volley.listener.Listener;
import android.volley.toolbox.ImageRequest;
import android.volley.toolbox.JsonObjectRequest;
import android.volley.toolbox.MultipartEntity;
import android.volley.toolbox.MultipartRequest;
import android.volley.toolbox.StringRequest;
import android.volley.toolbox.Volley;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.dalribex.sdk.BaseApplication;
import com.dalribex.sdk.config.AppConfig;
import com.dalribex.sdk.httprequest.CallBacks.BaseCallback;
import com.dalribex.sdk.httprequest.CallBacks.HttpResponseHandlerI;
import com.dalribex.sdk.util.LogUtil;
import com.dalribex.sdk.util.NetUtil;
import com.dalribex.sdk.util.StringUtil;
import com.dalribex.util.SystemUtils;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;

import java.io.File;
import java.net.URLEncoder;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class RequestManager {
	/**
	 * Tag set on every string, image and JSON request so that cancelAllByTag can cancel them as a
	 * group.
	 */
	private static final String TAG="RequestManager";
	/**
	 * Guards creation of the single instance in getInstance.
	 */
	private static Object _lock = new Object();
	private static RequestManager instance = null;
	/**
	 * Name=value part of the last Set-Cookie header seen by a string request; each response
	 * overwrites it, and it becomes null when the header is absent.
	 */
	private String cookie="";
	/**
	 * Method codes passed to the callback in place of Volley's Request.Method values, so it can
	 * tell put, the RootUrl JSON post and the explicit-root JSON post apart; they sit far above
	 * Volley's small method constants.
	 */
	public  static int method_put=10000;
	public  static int method_post_json=10001;
	
	public  static int method_post_json2=10002;
	/**
	 * Fallback user agent, replaced in the constructor by the WebView default when that is
	 * non-empty.
	 */
	private String User_Agent="Mozilla/5.0 (Windows NT 6.3; WOW64; Trident/7.0; rv:11.0) like Gecko";
	private RequestQueue requestQueue=null;

	/**
	 * Only the first Context that reaches getInstance is used: it backs the queue and the
	 * throwaway WebView whose default user agent is read once here.
	 */
	private RequestManager(Context context){
		requestQueue= Volley.newRequestQueue(context);
		//获取默认的UA
		WebView webview = new WebView(context);
		webview.layout(0, 0, 0, 0);
		WebSettings settings = webview.getSettings();
		String temp=settings.getUserAgentString();
		if(!StringUtil.isEmpty(temp)){
			User_Agent=temp;
		}
	}
	
	
	/**
	 * 取消当前所有的类 RequestManager的请求
	 *
	 */
	public void cancelAllByTag() {
		// Cancels the string, image and JSON requests tagged with TAG; put requests carry no tag,
		// so they stay queued.
		if(requestQueue!=null) {
			requestQueue.cancelAll(TAG);
		}
	}
	
	/**
	 * Lazily creates the shared instance with double-checked locking; the context argument is
	 * ignored after the first call.
	 */
	public static RequestManager getInstance(Context context){
		if(instance==null){
			synchronized (_lock) {
				if(instance==null){
					instance=new RequestManager(context);
				}
			}
		}
		return instance;
	}
	
	
	/**
	 * 构建URL编码的参数串
	 * @param params
	 * @return
	 */
	private String getURLEncoderString(RequestParams params) {
		// Rebuilds params.toString(), read as key=value pairs joined by '&', with each value
		// URL-encoded in UTF-8; for example "a=1&b=x y" becomes "a=1&b=x+y".
		String str = "";
		if (params != null) {
			String s=params.toString();
			String temp="";
			int pos=-1;
			do{
				pos=s.indexOf("&");
				// pos>0 means a separator after the first character; otherwise the rest of the
				// string is taken as the last piece and the loop ends.
				if(pos>0){
					temp=s.substring(0, pos);
					s=s.substring(pos+1);
				}
				else{
					temp=s;
					s="";
				}
				pos=temp.indexOf("=");
				// Pieces with no '=' or with an empty key are dropped; only the first '=' splits,
				// so "k=a=b" gives key k and value "a=b".
				if(pos>0){
					String key=temp.substring(0, pos);
					String value=temp.substring(pos+1);
					try {
						str += String.format("&%s=%s", key,
								URLEncoder.encode(value, "UTF-8"));
					} catch (Exception e) {}
				}
			}while(s.length()>0);
		}
		// Every kept pair was prefixed with '&', so one leading '&' is removed; if no pairs were
		// kept the result is an empty string.
		if(str.startsWith("&")){
			str=str.substring(1);
		}
		return str;
	}
	/**
	 * 将参数解析为键值对，没有参数时返回null
	 * @param params
	 * @return
	 */
	private HashMap<String,String> getHashMap(RequestParams params) {
		// Splits the same way as getURLEncoderString but keeps values raw; the map is created at
		// the first valid pair, so null or pair-less params yield null, and a repeated key keeps
		// its last value.
		HashMap<String,String> mapResult=null;
		if (params != null) {
			String s=params.toString();
			String temp="";
			int pos=-1;
			do{
				pos=s.indexOf("&");
				if(pos>0){
					temp=s.substring(0, pos);
					s=s.substring(pos+1);
				}
				else{
					temp=s;
					s="";
				}
				pos=temp.indexOf("=");
				if(pos>0){
					String key=temp.substring(0, pos);
					String value=temp.substring(pos+1);
					if(mapResult==null){
						mapResult=new HashMap<String, String>();
					}
					try {
						mapResult.put(key, value);
					} catch (Exception e) {}
				}
			}while(s.length()>0);
		}
		return mapResult;
	}
	
	/**
	 * 异步get
	 * @param context
	 * @param url
	 * @param params
	 * @param handler
	 */
	public Request<String> get(Context context,String url,
			RequestParams params,BaseCallback handler) {
		// GET at normal priority; send appends the parameters to the URL.
		return send(context,url,Request.Method.GET,params,handler,Priority.NORMAL);
	}
	
	
	/**
	 * 异步post
	 * @param context
	 * @param url
	 * @param params
	 * @param handler
	 */
	public Request<String> post(Context context,String url,
			RequestParams params,BaseCallback handler) {
		// POST at normal priority; the parameters go into the form body through getParams.
		return send(context,url,Request.Method.POST,params,handler,Priority.NORMAL);
	}

	public ImageRequest getImg(Context context,String url,
			RequestParams params,HttpResponseHandlerI handler) {
		// 0 is Volley's Request.Method.GET value, so sendImg appends params to the URL.
		return sendImg(context,url,0,params,handler);
	}
	/**
	 * 异步获取图片
	 * @param context
	 * @param url
	 * @param method
	 * @param params
	 * @param handler
	 */
	private synchronized ImageRequest sendImg(final Context context,String url,final int method,
			final RequestParams params,final HttpResponseHandlerI handler){

		ImageRequest imageRequest=null;
		// When offline, handler.onFailure gets a null error and a connect-first message, and null
		// is returned without queuing anything.
		if (!NetUtil.isConnectNet()) {
            String err = "亲！请先连接好网络哦。";
            handler.onFailure(null, err);
            return imageRequest;
        }
		url=url.trim();
		if(method==0&&params!=null)
		{
			try {
				String pa= getURLEncoderString(params);
				if(url.indexOf("?")>0){
					if(url.endsWith("?")){
						url+=pa;
					}else{
						url+="&"+pa;
					}
				}else{
					url+="?"+pa;
				}
			} catch (Exception e) {}
		}

		if(AppConfig.DEBUG){
			if(method==0){
				LogUtil.i("get", url);
			}else{
				if(params!=null){
					LogUtil.i("post", url+params.toString());
				}
			}
		}
		if(url.toLowerCase().startsWith("http://")){
			int pos=url.indexOf("/", 7);
			if(pos<0){
				pos=url.length();
			}
			url.substring(7, pos);
		}
        // If building or queuing throws, the exception is swallowed and handler gets no callback.
        try {
			// Width and height 0 make Volley decode the bitmap at full size; both callbacks go
			// straight to handler, without the JSON filtering used for text responses.
			imageRequest=new ImageRequest(url, new Listener<Bitmap>() {
				@Override
				public void onResponse(Bitmap bitmap) {
					handler.onSuccess(bitmap);
				}
			}, 0, 0, Bitmap.Config.ARGB_8888, new ErrorListener() {
				@Override
				public void onErrorResponse(VolleyError error) {
					handler.onFailure(error,error.toString());
				}
			});
			// Timeout and retry count come from AppConfig; multiplier 1.0 keeps every retry's
			// timeout equal to the first; caching is off so each call reaches the network.
			imageRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.HTTP_TIMEOUT, AppConfig.MAX_RETRIES, 1.0f));
			imageRequest.setShouldCache(false);
			imageRequest.setTag(TAG);
			requestQueue.add(imageRequest);
        } catch (Exception er) {

        }
		return imageRequest;
    }
	/**
	 * 异步发送GET、POST请求
	 * @param context
	 * @param url
	 * @param method
	 * @param params
	 * @param handler
	 */
	private Request<String> send(final Context context,final String url,final int method,
			final RequestParams params,final BaseCallback handler,final Priority p){

		StringRequest stringRequest=null;
		if (!NetUtil.isConnectNet()) {
            String err = "亲！请先连接好网络哦。";
            handler.onFailure(null, err);
            return stringRequest;
        }
		String tempFUrl=url;
		tempFUrl=tempFUrl.trim();
		// Only GET (method 0) puts params in the URL, merged by the same '?' rules as sendImg;
		// POST sends them through getParams. An encoding failure reports to handler and returns
		// null.
		if(method==0&&params!=null)
		{
			try {
				String pa= getURLEncoderString(params);
				if(tempFUrl.indexOf("?")>0){
					if(tempFUrl.endsWith("?")){
						tempFUrl+=pa;
					}else{
						tempFUrl+="&"+pa;
					}
				}else{
					tempFUrl+="?"+pa;
				}
			} catch (Exception e) {
				handler.onFailure(null,"解析url错误");
				return null;
			}
		}
		// fUrl keeps the full URL with its query for failure reports, while success reports pass
		// the caller's original url.
		final String fUrl=tempFUrl;

		// In debug builds GET logs the final URL, and POST logs the URL followed by the raw
		// params.
		if(AppConfig.DEBUG){
			if(method==0){
				LogUtil.i("get", tempFUrl);
			}else{
				if(params!=null){
					LogUtil.i("post", tempFUrl+params.toString());
				}
			}
		}
		String temp="api.service.example";
		int start=tempFUrl.toLowerCase().startsWith("https://")?8:7;
		if(tempFUrl.toLowerCase().startsWith("http://")||start==8){
			int pos=tempFUrl.indexOf("/", start);
			if(pos<0){
				pos=tempFUrl.length();
			}
			temp=tempFUrl.substring(start, pos);
		}
		final String host=temp;
        try {
        	stringRequest=new StringRequest(method,tempFUrl.trim(), new Listener<String>() {
        		@Override
        		public void onResponse(String response) {
					doSuccess(null, null,p, params, method, url, context, handler, response);
        		}
        	},new ErrorListener() {
        		@Override
        		public void onErrorResponse(VolleyError e) {
        			doFailure(fUrl, context, handler, e);
        		}
        	}){
	        	@Override
	        	protected HashMap<String, String> getParams() {
	        		return getHashMap(params);
	        	}
	
				@Override
				public Map<String, String> getHeaders() {
					// Built on each call, so If-Modified-Since carries the current time and Host
					// carries the value derived above.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Accept", "*/*");
					map.put("Accept-Charset", "UTF-8");
					map.put("Accept-Language", "zh-CN");
					map.put("Accept-Encoding", "gzip,deflate");
					map.put("Content-Type", "application/x-www-form-urlencoded");
					map.put("User-Agent", User_Agent);
					map.put("Host", host);
					map.put("Cache-Control", "max-age=600");
					map.put("If-Modified-Since", new Date().toGMTString());
					map.put("Connection", "close");
					return map;
				}
	
				@Override
				protected Response<String> parseNetworkResponse(
						NetworkResponse response) {
					Map<String, String> headers = response.headers;
					// Runs for each response before parsing and keeps only the part before the
					// first ';', so "sid=1; Path=/" becomes "sid=1".
					cookie = headers.get("Set-Cookie");
					if (cookie != null && cookie.indexOf(";") > 0) {
						cookie = cookie.substring(0, cookie.indexOf(";"));
					}
					LogUtil.i("Cookie", cookie);
					return super.parseNetworkResponse(response);
				}
				// Lets the queue order this request by the priority passed to send.
				public Priority getPriority(){
					return p;
				}
	        };

			// Same retry, no-cache and tag settings as sendImg.
			stringRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.HTTP_TIMEOUT, AppConfig.MAX_RETRIES, 1.0f));
			stringRequest.setShouldCache(false);
			stringRequest.setTag(TAG);
			requestQueue.add(stringRequest);
        } catch (Exception er) {
			// Failures while building or queuing take the same failure path as network errors.
			doFailure(tempFUrl, context, handler, er);
        }
		return stringRequest;
    }
	/**
	 * Sends params in the URL query, except an avatar or picture key (any case), whose value is
	 * read as a file path and attached as a multipart file part.
	 */
	public Request<String> put(Context context,String url,RequestParams params,BaseCallback handler) {
		final String originalUrl=url;
		StringBuffer paramStr=new StringBuffer();
		String imageKey=null;
		String imageValue=null;
		HashMap<String,String> params1=getHashMap(params);
		// 没有参数时getHashMap返回null
		if(params1!=null){
	    Set<String> keys = params1.keySet();
	    // HashMap order is unspecified, so the query order varies, and if both avatar and picture
	    // are present the one visited last is attached.
	    for (String key : keys) {
	         String value = params1.get(key);
	         if(",avatar,picture,".indexOf(","+key.toLowerCase()+",")==-1){
	        	 paramStr.append("&");
	        	 paramStr.append(key);
	        	 paramStr.append("=");
	        	 try {
					paramStr.append(URLEncoder.encode(value,"UTF-8"));
				} catch (Exception e) {
					paramStr.append(value);
				}
	         }else{
	        	 imageKey=key;
	        	 imageValue=value;
	         }
	    }
		}
	    // paramStr starts with '&', so substring(1) drops it before merging with the same '?'
	    // rules as send.
	    if(paramStr.length()>0){
			if(url.indexOf("?")>0){
				if(url.endsWith("?")){
					url+=paramStr.substring(1);
				}else{
					url+="&"+paramStr.substring(1);
				}
			}else{
				url+="?"+paramStr.substring(1);
			}
		}
		LogUtil.i("put",url);
		MultipartRequest multiPartRequest = null;
		final String fUrl=url;
		// Any exception here is swallowed without a callback, and the returned request may then be
		// null.
		try {
	        // Success reports pass originalUrl, the URL before the query was added, together with
	        // method_put; failures get the full URL.
	        multiPartRequest = new MultipartRequest(url,
	                                                new Listener<String>() {
									                    @Override
														public void onResponse(String response) {
	                                                        doSuccess(null, null, null, params,
																	method_put, originalUrl, context, handler, response);
	                                                    }
	                                                },
	                                                new ErrorListener() {
	                                                    @Override
	                                                    public void onErrorResponse(VolleyError e) {
															doFailure(fUrl, context, handler, e);
	                                                    }
	                                                });
	        if(imageKey!=null&&imageValue!=null){
	        	MultipartEntity multi = multiPartRequest.getMultiPartEntity();
		        multi.addFilePart(imageKey, new File(imageValue));
	        }
	        requestQueue.add(multiPartRequest);
		}catch (Exception e) {}
        return multiPartRequest;
	}
	/**
	 * Trims the response to its outer JSON text and passes it to handler._onSuccess with the
	 * request's original arguments; a response with no JSON brackets produces no callback at all,
	 * and an exception thrown by the handler is routed to doFailure.
	 */
	private void doSuccess(String rootUrl,JSONObject jsonobject,Priority p,RequestParams params,int method,String url,Context context,BaseCallback handler,String response){
		try {
			String s=filterJsonIllegalCharacter(response);
			if(!StringUtil.isEmpty(s)){
				handler._onSuccess(rootUrl, jsonobject, p, params, method, url, context, s);
			}
		} catch (Exception e) {
			doFailure(url, context, handler, e);
		}
	}
	/**
	 * err is the exception's toString(), or empty for null; exceptions from the handler are caught
	 * and printed so they do not escape into the Volley listener.
	 */
	private void doFailure(String url,Context context,BaseCallback handler,Exception er){
		String err = "";
		if (er != null) {
			err = er.toString();
		}
		LogUtil.i("onFailure", err);
		try {
			handler._onFailure(url,context,er,err);
		} catch (Exception e0) {
			e0.printStackTrace();
		}
	}
	/**
	 * 过滤对json不合法的字符
	 * @param content
	 * @return
	 */
	private String filterJsonIllegalCharacter(String content){
		// Keeps the span from the first '{' or '[', whichever comes first, through the last
		// matching '}' or ']'; for example "x[1,2]y" gives index 1, lastIndex 5 and "[1,2]".
		// Nesting is not checked, and null, empty or bracket-free input gives "".
		if(!StringUtil.isEmpty(content)){
			int index=-1;
			char lastChar=0;
			for(int i=0;i<content.length();i++){
				char c=content.charAt(i);
				if(c=='{'){
					index=i;
					lastChar='}';
					break;
				}
				if(c=='['){
					index=i;
					lastChar=']';
					break;
				}
			}
			if(index<0){
				return "";
			}else{
				int lastIndex=-1;
				for(int i=content.length()-1;i>0;i--){
					char c=content.charAt(i);
					if(c==lastChar){
						lastIndex=i;
						break;
					}
				}
				if(lastIndex<0){
					return "";
				}else{
					return content.substring(index, lastIndex+1);
				}
			}
		}
		return "";
	}
	
	
	/**
	 * Posts jsonobject to AppConfig.RootUrl plus url; the reply JSONObject is turned back into
	 * text and goes through doSuccess with method_post_json and the relative url, and failures
	 * also report the relative url.
	 */
	public Request<JSONObject>  postJSONToJavaInterface(Context context, final String url, final JSONObject jsonobject, BaseCallback handler) {

		final String originalUrl=url;
		String temp=AppConfig.RootUrl+url;
		LogUtil.i("javaUrl",temp);
		if(jsonobject!=null)
		{
			LogUtil.i("javaParams",(jsonobject instanceof JSONObject)?NBSJSONObjectInstrumentation.toString(jsonobject):jsonobject.toString());
		}


		JsonObjectRequest jsonRequest=null;
		try {

			jsonRequest=new JsonObjectRequest(Request.Method.POST,temp,jsonobject, new Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					doSuccess(null,jsonobject,null,null,method_post_json,originalUrl,context,handler,(response instanceof JSONObject)?NBSJSONObjectInstrumentation.toString(response):response.toString());
				}
			},new ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error) {
					doFailure(originalUrl,context,handler,error);
				}
			})

			{

				@Override
				public Map<String,String> getHeaders() {
					// Adds the app id and secret from AppConfig, uid and iflogin when they pass
					// the checks below, the installed versionName (left out if the package lookup
					// fails) and the device id to the common JSON headers.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put("Accept", "*/*");
					map.put("Accept-Charset","UTF-8");
					map.put("Accept-Language","zh-CN");
					map.put("Accept-Encoding","gzip,deflate");
					map.put("Content-Type", "application/json");
					map.put("User-Agent", User_Agent);
					map.put("Cache-Control", "max-age=600");
					map.put("If-Modified-Since", new Date().toGMTString());
					map.put("Connection","close");

					map.put("appid", AppConfig.JavaAppid);
					map.put("secret", AppConfig.JavaSecret);
					if (AppConfig.Uid!="")
					{
						map.put("uid",AppConfig.Uid);
					}
					if (AppConfig.IfLogin!="")
					{
						map.put("iflogin", AppConfig.IfLogin);
					}

					BaseApplication.getApplicationInstance().getPackageName();
					try {
						String version= BaseApplication.getApplicationInstance().getPackageManager().getPackageInfo
								(BaseApplication.getApplicationInstance().getPackageName(),0).versionName;
						map.put("version",version);//版本信息

					} catch (PackageManager.NameNotFoundException e) {
						e.printStackTrace();
					}
					String udid= SystemUtils.getDeviceId();
					map.put("udid", udid);
					return map;
				}

			};
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.HTTP_TIMEOUT, AppConfig.MAX_RETRIES, 1.0f));
			jsonRequest.setShouldCache(false);
			jsonRequest.setTag(TAG);
		} catch (Exception e) {

		}
		requestQueue.add(jsonRequest);
		return jsonRequest;

	}

	/**
	 * Works like the RootUrl overload, but the caller supplies the root, nothing is logged, and
	 * doSuccess also receives rootUrl along with method_post_json2.
	 */
	public Request<JSONObject>  postJSONToJavaInterface(String rootUrl, Context context, final String url, final JSONObject jsonobject, BaseCallback handler) {

		final String oriUrl=url;
		String temp=rootUrl+url;
		JsonObjectRequest jsonRequest=null;
		final String fUrl=url;
		try {

			jsonRequest=new JsonObjectRequest(Request.Method.POST,temp,jsonobject, new Listener<JSONObject>() {

				@Override
				public void onResponse(JSONObject response) {
					doSuccess(rootUrl,jsonobject,null,null,method_post_json2,oriUrl,context,handler,(response instanceof JSONObject)?NBSJSONObjectInstrumentation.toString(response):response.toString());
				}
			},new ErrorListener(){

				@Override
				public void onErrorResponse(VolleyError error) {
					doFailure(fUrl,context,handler,error);
				}
			})

				{

					@Override
					public Map<String,String> getHeaders() {
						// Same header set as the other JSON overload.
						HashMap<String, String> map = new HashMap<String, String>();
						map.put("Accept", "*/*");
						map.put("Accept-Charset","UTF-8");
						map.put("Accept-Language","zh-CN");
						map.put("Accept-Encoding","gzip,deflate");
						map.put("Content-Type", "application/json");
						map.put("User-Agent", User_Agent);
						map.put("Cache-Control", "max-age=600");
						map.put("If-Modified-Since", new Date().toGMTString());
						map.put("Connection","close");
						map.put("appid", AppConfig.JavaAppid);
						map.put("secret", AppConfig.JavaSecret);
						if (AppConfig.Uid!="")
						{
							map.put("uid",AppConfig.Uid);
						}
						if (AppConfig.IfLogin!="")
						{
							map.put("iflogin", AppConfig.IfLogin);
						}
						BaseApplication.getApplicationInstance().getPackageName();
						try {
							String version= BaseApplication.getApplicationInstance().getPackageManager().getPackageInfo
									(BaseApplication.getApplicationInstance().getPackageName(),0).versionName;
							map.put("version",version);
						} catch (PackageManager.NameNotFoundException e) {
							e.printStackTrace();
						}

						String udid= SystemUtils.getDeviceId();
						map.put("udid", udid);
						return map;
					}

				};
			jsonRequest.setRetryPolicy(new DefaultRetryPolicy(AppConfig.HTTP_TIMEOUT, AppConfig.MAX_RETRIES, 1.0f));
			jsonRequest.setShouldCache(false);
			jsonRequest.setTag(TAG);
		} catch (Exception e) {

		}
		requestQueue.add(jsonRequest);
		return jsonRequest;

	}


}
