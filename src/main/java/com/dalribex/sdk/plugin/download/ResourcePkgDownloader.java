/*
 * Downloads one URL into a local file and can resume a partial download. The constructor fetches
 * the content length on a background thread, then calls download(), which looks up saved progress
 * for the URL and either broadcasts that the file is already complete or starts a DownLoaderThread
 * at the saved offset. That thread sends a Range request, appends bytes, broadcasts progress, and
 * on exit saves progress and, when finished, broadcasts completion and calls the listener. pause()
 * and stop() change the shared state field, which ends the read loop.
 */
package com.dalribex.sdk.plugin.download;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.networkbench.agent.impl.instrumentation.NBSInstrumentation;

import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourcePkgDownloader {

	/**
	 * Bytes written so far, counting the resumed offset; saved as both completed size and next
	 * start position.
	 */
	private int completeSize; //已下载的大小
	/**
	 * Set from Content-Length on the size thread; a missing length gives -1, which completeSize
	 * never equals.
	 */
	private int size = 0; //要下载文件的总大小
	private String url;
	/**
	 * Whole percent done, e.g. 512 of 2048 bytes gives 25.
	 */
	private int rate = 0;
	private Context context;
	public static final String TAG = "ResourcePkgDownloader";
	private String filePath;

	private int UPDATE_PROGRESS = 1;
	private static final int COMPLETE = 0;
	private static final int INIT = 1;
	private static final int DOWNLOADING = 2;
	private static final int PAUSE = 3;
	private static final int STOP = 4;
	/**
	 * Checked before every buffer read, so pause() or stop() from another thread halts the
	 * download after the current chunk.
	 */
	private int state = INIT;
	private SharedPreferencesHelper<FileInfo> sharedPreferencesHelper;
	Handler handler = new Handler(Looper.getMainLooper());

	public interface DownloadCompleteListener {
		void complete(FileInfo fileInfo, Context context);
	}
	
	DownloadCompleteListener comListener;

	public ResourcePkgDownloader(final Context context, final String url, String filepath,DownloadCompleteListener listener) {
		this.url = url;
		this.context = context;
		sharedPreferencesHelper = new SharedPreferencesHelper<FileInfo>(context);
		setDownloadCompleteListener(listener);
		filePath = filepath;

		// Getting the length needs a network call, which Android forbids on the main thread;
		// download() runs only after size is set.
		Thread getSizeThread = new Thread(){

			@Override
			public void run() {
				size = getHttpURLConnection(url).getContentLength();
				Log.d("devlog","size-" + size);
				download();
			}
		};

		getSizeThread.start();


	}

	public void download(){

		// Progress records are stored under the URL, so each URL resumes independently.
		FileInfo fileInfo = sharedPreferencesHelper.readObject(url);

		if(fileInfo == null){//第一次下载
			Log.d("devlog","info==null-size-" +size+"-url-"+url);
			DownLoaderThread downloadThread = new DownLoaderThread(0,size,url);
			downloadThread.start();
		}else{//断点续传
			// Already complete: no thread is started, only the not-changed broadcast is sent.
			if(fileInfo.getCompleteSize() == fileInfo.getSize()){
				Log.d("devlog","download--已下载完--info.getCompleteSize() == info.getSize()");
				Intent intent = new Intent();
				intent.setAction("BROAD_FILTER_DOWNLOAD_COMPLETE_BUT_NOT_CHANGED");
				intent.putExtra("url",url);
				context.sendBroadcast(intent);
				return;
			}else {
				Log.d("devlog","info!=null-startpos-"+fileInfo.getStartPos()+"-size-" +size+"-url-"+url);
				DownLoaderThread downloadThread = new DownLoaderThread(fileInfo.getStartPos(),size,url);
				downloadThread.start();
			}

		}
	}

	public class DownLoaderThread extends Thread{

		private int startPos;
		private int endPos;
		private String url;

		public DownLoaderThread(int startPos,int endPos,String url) {
			this.startPos = startPos;
			this.endPos = endPos;
			this.url = url;
		}


		@Override
		public void run() {
			try{
				HttpURLConnection con = getHttpURLConnection(url);
				// Open-ended range asks for everything from startPos to the end.
				con.setRequestProperty("Range", "bytes=" + startPos + "-");
				int resultCode = con.getResponseCode();
				if(resultCode == 206 || resultCode == 200){
					state = DOWNLOADING;
					// A 200 means the server ignored the range and sends the whole body, so
					// writing restarts at offset 0.
					if(resultCode == 200){
						startPos = 0;
					}
					completeSize = startPos;
					InputStream in = con.getInputStream();
					// "rwd" writes content synchronously to storage; seek puts new bytes right
					// after the resumed part.
					RandomAccessFile accessFile = new RandomAccessFile(filePath, "rwd");//断点续传模式写文件
					accessFile.seek(startPos);
					byte[] buffer = new byte[1024];
					int len;

					while(state == DOWNLOADING && (len = in.read(buffer)) != -1){
						accessFile.write(buffer, 0, len);
						completeSize += len;
						rate = (int) (completeSize *1.0/size * 100);
						// Sent on every chunk while rate sits on a multiple of 5, e.g. all chunks
						// between 25% and 26%.
						if(rate%5 == 0){
							//下载进度广播
							Intent intent = new Intent();
							intent.setAction("BROAD_FILTER_DOWNLOAD_PROGRESS");
							intent.putExtra("completeSize",completeSize);
							intent.putExtra("size", size);
							intent.putExtra("url",url);
							intent.putExtra("state","downloading");
							context.sendBroadcast(intent);
						}
					}



					// The loop ends at end of stream or on a state change; a stopped download is
					// also recorded here as PAUSE.
					if(completeSize == size){
						state = COMPLETE;
					}else{
						state = PAUSE;//暂停
					}

				}
			}catch (Exception e){
				e.printStackTrace();
			}finally {
				// Runs even after an exception or another response code, saving completeSize so
				// the next download() resumes from it.
				FileInfo info = new FileInfo();
				info.setUrl(url);
				info.setSize(size);
				info.setStartPos(completeSize);
				info.setCompleteSize(completeSize);
				info.setRate(rate);
				info.setFilePath(filePath);
				sharedPreferencesHelper.saveObject(info,url);
				if (size == completeSize){
					//下载完成的广播，state为unzip
					Intent intent = new Intent();
					intent.setAction("BROAD_FILTER_DOWNLOAD_COMPLETE");
					intent.putExtra("state","unzip");
					context.sendBroadcast(intent);

					// The listener is called on the download thread, not the main thread.
					if (comListener != null){
						Log.d("devlog","下载资源包完成");
						comListener.complete(info, context);
					}
				}


			}
		}
	}


	public void setDownloadCompleteListener(DownloadCompleteListener listener){
		this.comListener = listener;
	}

	public void pause(){
		state = PAUSE;
	}

	public void _continue(){
		state = DOWNLOADING;
	}

	public void stop(){
		state = STOP;
	}

	public int getState(){
		return state;
	}

	/**
	 * Opens a GET connection with 10-second connect and read timeouts; on failure the exception is
	 * only printed and null may be returned.
	 */
	public static HttpURLConnection getHttpURLConnection(String url){
		long _GetHttpURLConnection_start_time = System.currentTimeMillis();
		HttpURLConnection con = null;
		try {
			URL _url = new URL(url);
			con = (HttpURLConnection) NBSInstrumentation.openConnection(_url.openConnection());
			con.setConnectTimeout(10 * 1000);
			con.setReadTimeout(10 * 1000);
			con.setDoInput(true);
			con.setRequestMethod("GET");
		} catch (Exception e) {
			e.getMessage();
			e.printStackTrace();
		}

		Log.d(TAG, "_GetHttpURLConnection:   " + (System.currentTimeMillis() - _GetHttpURLConnection_start_time));
		return con;
	}
}
