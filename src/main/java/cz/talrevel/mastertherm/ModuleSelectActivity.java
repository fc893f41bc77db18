/*
 * Shows the module selection screen by loading its layout when the activity is created.
 */
package cz.talrevel.mastertherm;

import android.os.Bundle;

import app.state.AppSession;

public class ModuleSelectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android requires the superclass setup to run first.
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_module_select);

        AppSession.modules.isEmpty();
    }
}
