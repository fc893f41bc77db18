package cz.talrevel.mastertherm;

import android.os.Bundle;
import android.webkit.WebView;

public class AboutActivity extends BaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mTitle;
		// The content must be inserted before findViewById, or the WebView is not found; the help
		// layout is reused here.
		setContentLayout(R.layout.activity_help_generic);
		//set page title
		mTitle = getResources().getString(R.string.title_activity_about);
		setTitleText(mTitle);
		//let's connect our WebView with the about page
		WebView webview = (WebView) this.findViewById(R.id.webView);
		String target= getString(R.string.about_url); //URL for about page
		webview.loadUrl(target);
	}	
	
}
