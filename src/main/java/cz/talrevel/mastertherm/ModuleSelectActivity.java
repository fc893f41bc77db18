package cz.talrevel.mastertherm;

import android.os.Bundle;

import s2.a_2;

public class ModuleSelectActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Android throws an exception if an activity skips super.onCreate.
        super.onCreate(savedInstanceState);
        g(R.layout.activity_module_select);

        a_2.b.isEmpty();
    }
}
