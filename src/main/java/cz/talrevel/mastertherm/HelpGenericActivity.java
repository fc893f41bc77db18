/*
 * Shows a help page in a WebView: the "target" extra of the starting intent picks a path string
 * resource, which is appended to WebClient.baseUrl and loaded.
 */
package cz.talrevel.mastertherm;

import android.os.Bundle;
import android.webkit.WebView;

import app.net.WebClient;

public class HelpGenericActivity extends BaseActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String mTitle;
		setContentLayout(R.layout.activity_help_generic);
		//set page title
		mTitle = getResources().getString(R.string.title_activity_help_generic);
		setTitleText(mTitle);
		//let's connect our WebView with help
		WebView webview = (WebView) this.findViewById(R.id.webView);
		Bundle extras;
		String type;
		extras = this.getIntent().getExtras(); //read variable from calling intent
		// Callers must put a "target" string extra in the intent, as HeatPumpActivity does with
		// "pGD".
		type = extras.getString("target"); //read string with correct target URL type
		String target;
		// Keys are matched case-sensitively; e.g. "login" loads baseUrl plus hlp_login.
		if (type.equals("DHW")) {
			target = getString(R.string.hlp_DHW);
		} 
		else if (type.equals("pGD")) {
			target = getString(R.string.hlp_pGD);
		} 
		else if (type.equals("pAD")) {
			target = getString(R.string.hlp_pAD);
		}
		else if (type.equals("settings")) {
			target = getString(R.string.hlp_settings);
		}
		else if (type.equals("settingsMode")) {
			target = getString(R.string.hlp_settings_mode);
		}
		else if (type.equals("settingsHeating")) {
			target = getString(R.string.hlp_settings_heating);
		}
		else if (type.equals("settingsCooling")) {
			target = getString(R.string.hlp_settings_cooling);
		}
		else if (type.equals("settingsFunction")) {
			target = getString(R.string.hlp_settings_function);
		}
		else if (type.equals("login")) {
			target = getString(R.string.hlp_login);
		}
		else {
			// Any other key falls back to the pGD help page, the same as "pGD".
			target = getString(R.string.hlp_pGD);
		};
		webview.loadUrl(WebClient.baseUrl + target);
	}
	
}
