package com.beltetra.dancezone;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Shows the web page whose address arrives in the intent extra URL. The page opens inside this
 * activity, under its own title bar with the title text and action buttons hidden.
 */
public class WebviewActivity extends Activity{
	private TextView tv_titlebar;
	private ImageButton but_setting_profile, but_notification;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_webview);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.part_titlebar);
		
		initWidget();
		
		// initWidget must run first because flushWebview uses the WebView it finds.
		flushWebview();
	}
	
	public void initWidget(){
		tv_titlebar = (TextView)findViewById(R.id.custom_title_txt);
		but_setting_profile = (ImageButton)findViewById(R.id.butaction_setting);
		but_notification = (ImageButton)findViewById(R.id.butaction_notifications);
		webView = (WebView)findViewById(R.id.webViewJoinUS);
		
		tv_titlebar.setVisibility(View.GONE);
		but_setting_profile.setVisibility(View.GONE);
		but_notification.setVisibility(View.GONE);
	}
	
	//2. Flush webview
	public void flushWebview(){
		//Retrieve URL 
		String getUrl = getIntent().getStringExtra("URL");
		Log.e("Webview Url : ", getUrl);
		
		// A plain WebViewClient keeps pages that links open inside this WebView instead of handing
		// them to a browser. JavaScript is switched on so pages that need scripts can run.
		webView.setWebViewClient(new WebViewClient());
		webView.getSettings().setJavaScriptEnabled(true);
		webView.loadUrl(getUrl);
	}
}
