/*
 * Runs a full-screen WebView activity that loads the "url" extra and hands data back to its caller
 * by watching page navigations. When a started page's decoded URL carries the
 * Common.CALLBACK_PRAM_NAME parameter, the value goes into Common.tempDataString and the activity
 * finishes with Common.RESULT_CODE. Any key press instead clears that string and finishes with
 * RESULT_CANCELED. Page start, page finish, load errors and a 30-second timeout all go through one
 * Handler, which shows or dismisses a shared spinner dialog. An error page or a title containing
 * "error" closes the activity through message 102.
 */
package com.EvmeNex.Plugins;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.HttpAuthHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.net.URLDecoder;

@SuppressWarnings("deprecation")
public class PGWebView extends Activity {
	
	/**
	 * Set to this activity in onCreate before InitWebView runs, because the handler, the web
	 * client and the toasts build their views and dialogs from it.
	 */
	private Activity _Context;
	private WebView mWebView;
	
	private ProgressDialog progressDialog;
	
	private void Log(String msg) {
		if (Common.ENABLE_LOG)
			android.util.Log.e(TAG, msg);
	}
	
	protected static final String TAG = "PGWebView";
	
	/**
	 * Message codes: 0 shows the spinner and arms a 30-second timeout as message 101; 100 cancels
	 * the timeout and dismisses the spinner on page finish; 101 dismisses it on timeout; 102
	 * dismisses it and closes the activity. The dialog is built on the first message of any code,
	 * so every case can dismiss it without a null check.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
	    	try			
	    	{
	    		if(progressDialog == null) {					
	    			// The dialog is shown at creation with empty text, and its content is then
	    			// replaced by a layout that holds only a centered spinner.
	    			progressDialog = ProgressDialog.show(_Context,"","", true, false);
								
					RelativeLayout layout = new RelativeLayout(_Context);
					layout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
					
					ProgressBar progressBar = new ProgressBar(_Context, null,android.R.attr.progressBarStyle);
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
					lp.addRule(RelativeLayout.CENTER_IN_PARENT,RelativeLayout.TRUE);
					layout.addView(progressBar, lp);
									
					progressDialog.setContentView(layout);
	    		}
	    		
	    		switch(msg.what) {
	    			case 0:
					progressDialog.show();
					// A second page start before the first finish queues another 101, and a single
					// message 100 removes every pending 101 at once.
					sendEmptyMessageDelayed(101, 30000);//自己处理时间超时
	    			break;
	    			
		    		case 100:
		    		removeMessages(101);
		    		progressDialog.dismiss();
		    		break;
		    		
		    		case 101:
					removeMessages(100);
					progressDialog.dismiss();
					Log("Time out!!!!!");											
		    		break;
		    		
		    		case 102:
		    		removeMessages(100);
		    		removeMessages(101);
		    		progressDialog.dismiss();
		    		CloseWebView();
		    		break;
		    		default:
		    		break;
		    		}
		    	}
	    	catch (Exception e) {
				e.printStackTrace();
	    	}
	    }  
	};
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);

    	_Context = this;
    	
        InitWebView();
        
        // Only an extra starting with "http" is loaded. Otherwise the WebView stays blank until a
        // key press finishes the activity.
        String url = this.getIntent().getStringExtra("url");
        if(url!=null&&url!=""&&url.startsWith("http")) 
        {
        	mWebView.setVisibility(View.VISIBLE);
        	mWebView.loadUrl(url); 
        }        
    }
	
	/** js调用*/
	public void call_java(String content) {
		// Any non-empty callback value ends the activity with Common.RESULT_CODE and leaves the
		// value in Common.tempDataString for the caller.
		Log("call_java content:" + content);	
		JS2ClientResult(Common.RESULT_CODE, content);
	}
	
	/**
	 * Builds the WebView in code and makes it the whole content view. It must run after _Context
	 * is set, since every view here is created from it.
	 */
	private void InitWebView() 
	{
		/** webview */
		mWebView = new WebView(_Context);	
		
        FrameLayout.LayoutParams android_Layout = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        android_Layout.gravity = Gravity.LEFT | Gravity.TOP;
        android_Layout.leftMargin = 0;
        android_Layout.topMargin = 0;
        
		mWebView.setLayoutParams(android_Layout);		
		setContentView(mWebView);		
		mWebView.setBackgroundColor(Color.TRANSPARENT);
		
		WebSettings webSettings = mWebView.getSettings();
		 
		// Password and form-data saving are turned off while JavaScript stays on.
		webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);

		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(false);

		mWebView.setWebChromeClient(new WebChromeClient());
		
		mWebView.setWebViewClient(new WebViewClient() {
			
			boolean error;
			
          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
          	super.onPageStarted(view, url, favicon);
          	Log("onPageStarted: " + url);
          	// Every navigation shows the spinner, including the callback URL itself, which then
          	// closes the activity through call_java.
          	handler.sendEmptyMessage(0);  
          	error = false;
          	
          	if(url.startsWith("http"))
          	{
          		try {
          			// The URL is decoded here, and decodeResult decodes the extracted value again,
          			// so a value encoded twice arrives plain. For example, call_java=a%2520b
          			// becomes a%20b here and "a b" after decodeResult. Decoding exceptions are
          			// swallowed, so the page just loads.
          			url = URLDecoder.decode(url);
          			String content = Utils.decodeResult(url, Common.CALLBACK_PRAM_NAME);
          			if(content!=null && content.length()>0)
          			{
          				call_java(content);	          				
          			}
				} catch (Exception e) {
				}
          	}
          	
          }
          
          @Override
          public void onPageFinished(WebView view, String url) {
          	Log("onPageFinished: "+url + ", title:" + view.getTitle());
          	
          	String title = view.getTitle();          	
        	// A page whose title contains "error", in any letter case, counts as failed. Message
        	// 102 closes the activity, and the method returns before super runs.
        	if (title != null && title != "" && title.toLowerCase().contains("error")) 
        	{
        		handler.sendEmptyMessage(102);
        		return;
        	}

          	handler.sendEmptyMessage(100);  
          	super.onPageFinished(view, url);
          }
          
          //解决无网络的情况
          @Override
          public void onReceivedError(WebView view, int errorCode,
          		String description, String failingUrl) {
          	Log(">onReceivedError errorCode：" + errorCode + ", description:" + description + ", failingUrl:" + failingUrl);
          	
          	error = true;
          	// The view is hidden on every load error. A failing URL that contains the callback
          	// name skips the close, the error page and the toast, since onPageStarted has already
          	// passed its value to call_java.
          	view.setVisibility(View.GONE);

          	
          	if(!failingUrl.contains(Common.CALLBACK_PRAM_NAME))
          	{
          		// Message 102 closes the activity. The error page and the toast below are still
          		// issued after it is queued.
          		handler.sendEmptyMessage(102);
              
              view.loadUrl("javascript:document.body.innerHTML=\"" + "Page Not Found！" + "\"");//重新加载错误页面
              
              // Toast text telling the user the network connection failed and to try again.
              String error = "网络连接异常,请重新连接网络再试一次。";
              Toast.makeText(_Context, error, Toast.LENGTH_SHORT).show();
          	}

          	super.onReceivedError(view, errorCode, description, failingUrl);
          }
          
			@Override
			public void onReceivedHttpAuthRequest(WebView view,
					HttpAuthHandler handler, String host, String realm) {

				super.onReceivedHttpAuthRequest(view, handler, host, realm);
			}
			
			@Override
			public void onReceivedLoginRequest(WebView view, String realm,
					String account, String args) {

				super.onReceivedLoginRequest(view, realm, account, args);
			}
		});		
	}
	
	/**
	 * Sets the result code and closes. Only the key handler uses it, passing RESULT_CANCELED.
	 */
	private void WebResult(int result)
	{
		setResult(result);
		CloseWebView();
	}
	
	/**
	 * Shared exit for every path: a key press, a callback result and message 102.
	 */
	private void CloseWebView() {
		// Pending spinner and timeout messages are dropped and the spinner is dismissed, so
		// neither keeps the finished activity or its dialog window.
		handler.removeCallbacksAndMessages(null);
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		finish();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		Log("onKeyDown: " + keyCode);
		// Any key, not only back, clears the stored data and cancels. The event still goes to the
		// superclass after finish() has been requested.
		Common.tempDataString = "";
		WebResult(RESULT_CANCELED);
		return super.onKeyDown(keyCode, event);
	}
	
	private void JS2ClientResult(int result, String _data)
	{
		Log("JS2ClientResult: " + result + ", _data:" + _data);
		// The data reaches the caller through the static Common.tempDataString. setResult here
		// carries only the code, with no Intent.
		Common.tempDataString = _data;
		setResult(result);
		CloseWebView();
	}
		
	/**
	 * Shows the given text, such as page HTML, in a plain alert dialog built on the activity.
	 */
	final class InJavaScriptLocalObj {
		public void showSource(String html) {
			AlertDialog.Builder normalDia = new AlertDialog.Builder(PGWebView.this._Context);	
			normalDia.setMessage(html);
			normalDia.create().show();
		}
	}
}
