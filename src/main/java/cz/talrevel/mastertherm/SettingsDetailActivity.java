/*
 * Shows and edits one of four heat-pump settings screens, chosen by the "target" intent extra:
 * operating mode ("hpMode"), function ("hpFunction"), heating curve or cooling curve. onCreate
 * sets the matching layout, looks up its views, and registers a save action and a help action. It
 * then starts a LoadDataTask. loadValues reads AppSession.cachedDevice to fill the fields and
 * check the radio buttons, chooses the curve keys from hcIndex, wires the plus/minus step buttons
 * and enables saving. The save listener reads the key fields that loadValues assigns, so for curve
 * screens loadValues must have run before a save. Each edited value is then sent as its own
 * SaveSettingsTask.
 */
package cz.talrevel.mastertherm;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import cz.talrevel.com.makeramen.segmented.SegmentedRadioGroup;

import app.loader.LoadDataTask;
import app.loader.SaveSettingsTask;
import app.state.AppSession;
import app.ui.FloatTextHelper;
import app.ui.ListItem;

import model.CounterData;

/**
 * Only the view fields that belong to the current target's layout are looked up; all the others
 * stay null for the whole life of the activity.
 */
public class SettingsDetailActivity extends BaseActivity {

    /**
     * Screen selector read by onCreate, both click listeners and loadValues. Only "hpMode",
     * "hpFunction", "heatingCurve" and "coolingCurve" lead to a layout and to any saving.
     */
    public String target;
    /**
     * Index taken from the intent, or -1 when the extra is absent. In loadValues, 1 to 6 pick a
     * specific key set, and -1 or any other value falls to the default set.
     */
    public int hcIndex;
    /**
     * Kept as a field so that loadValues can enable this same item once the values are in place.
     */
    public ListItem saveAction;
    /**
     * Used by both the mode screen and the function screen, which each find it under the same id,
     * segment_img1.
     */
    public SegmentedRadioGroup modeGroup;
    /**
     * Present on both the mode and the function layout, so each of those branches looks it up.
     */
    public RadioButton autoButton;
    public RadioButton winterButton;
    public RadioButton summerButton;
    /**
     * Holds a number followed by the two-character suffix "°C", for example "21.5°C". The save and
     * step code strips the last two characters before parsing.
     */
    public EditText winterEdit;
    public EditText summerEdit;
    public Button plusWinButton;
    public Button plusSumButton;
    public Button minusWinButton;
    public Button minusSumButton;
    /**
     * Exist only on the function layout.
     */
    public RadioButton heatingButton;
    public RadioButton coolingButton;
    /**
     * The same four fields and eight step buttons serve both curve layouts, because both are found
     * under identical ids.
     */
    public EditText aEdit;
    public EditText a2Edit;
    public EditText bEdit;
    public EditText b2Edit;
    public Button plusButA;
    public Button plusButA2;
    public Button minusButA;
    public Button minusButA2;
    public Button plusButB;
    public Button plusButB2;
    public Button minusButB;
    public Button minusButB2;
    /**
     * Device keys for the heating curve fields. They are null until loadValues assigns them from
     * hcIndex, and the save listener sends the field texts under them.
     */
    public String keyA;
    public String keyA2;
    public String keyB;
    public String keyB2;
    /**
     * Device keys for the cooling curve fields. Field a2Edit is paired with keyCoolingB and bEdit
     * with keyCoolingA2, both when loading and when saving.
     */
    public String keyCoolingA;
    public String keyCoolingA2;
    public String keyCoolingB;
    public String keyCoolingB2;
    /**
     * Keys of the cached values that bound the A and B fields from above. They are set in
     * loadValues, and only loadValues reads them.
     */
    public String limitKeyHeating;
    public String limitKeyCooling;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent i = getIntent();
        // The intent must carry a "target" string extra, because every branch below calls equals
        // on it.
        target = i.getExtras().getString("target");
        hcIndex = i.getExtras().getInt("hcIndex", -1);
        // Each branch sets its layout before the findViewById calls, so the lookups resolve
        // against that layout's views. A target outside the four known values sets no layout here.
        if(target.equals("hpMode")) {
            setContentLayout(R.layout.activity_settings_mode);
            setTitleText(getString(R.string.mode));
            modeGroup = (SegmentedRadioGroup) findViewById(R.id.segment_img1);
            autoButton = (RadioButton) findViewById(R.id.button_auto);
            winterButton = (RadioButton) findViewById(R.id.button_winter);
            summerButton = (RadioButton) findViewById(R.id.button_summer);
            winterEdit = (EditText) findViewById(R.id.winter_edt);
            summerEdit = (EditText) findViewById(R.id.summer_edt);
            plusWinButton = (Button) findViewById(R.id.plus_but_win);
            plusSumButton = (Button) findViewById(R.id.plus_but_sum);
            minusWinButton = (Button) findViewById(R.id.minus_but_win);
            minusSumButton = (Button) findViewById(R.id.minus_but_sum);
        }
        else if(target.equals("hpFunction")) {
            setContentLayout(R.layout.activity_settings_function);
            setTitleText(getString(R.string.function));
            // The function layout reuses the segment group and auto button ids from the mode
            // layout, but its other two buttons are heating and cooling.
            modeGroup = (SegmentedRadioGroup) findViewById(R.id.segment_img1);
            autoButton = (RadioButton) findViewById(R.id.button_auto);
            heatingButton = (RadioButton) findViewById(R.id.button_heating);
            coolingButton = (RadioButton) findViewById(R.id.button_cooling);
        }
        else if(target.equals("heatingCurve") || target.equals("coolingCurve")){
            if(target.equals("heatingCurve")) {
                setContentLayout(R.layout.activity_settings_heating);
                setTitleText(getString(R.string.heating));
            }
            else {
                setContentLayout(R.layout.activity_settings_cooling);
                setTitleText(getString(R.string.cooling));
            }
            aEdit = (EditText) findViewById(R.id.a_edt);
            a2Edit = (EditText) findViewById(R.id.a_edt2);
            bEdit = (EditText) findViewById(R.id.b_edt);
            b2Edit = (EditText) findViewById(R.id.b_edt2);
            plusButA = (Button) findViewById(R.id.plus_but_a);
            plusButA2 = (Button) findViewById(R.id.plus_but_a2);
            minusButA = (Button) findViewById(R.id.minus_but_a);
            minusButA2 = (Button) findViewById(R.id.minus_but_a2);
            plusButB = (Button) findViewById(R.id.plus_but_b);
            plusButB2 = (Button) findViewById(R.id.plus_but_b2);
            minusButB = (Button) findViewById(R.id.minus_but_b);
            minusButB2 = (Button) findViewById(R.id.minus_but_b2);
        }

        // Sends every value of the current screen. A new SaveSettingsTask is made for each key,
        // because an AsyncTask instance can be executed only once.
        saveAction = new ListItem(getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AsyncTask<String, Void, Boolean> task;
                if (target.equals("hpMode")) {
                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    // The text minus its last two characters is sent, so "21.5°C" is sent as
                    // "21.5". Unlike the later calls, this one passes no third argument.
                    task.execute("A_82", winterEdit.getText().toString().substring(0, winterEdit.getText().toString().length() - 2));

                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    task.execute("A_83", summerEdit.getText().toString().substring(0, summerEdit.getText().toString().length() - 2), "0");

                    // The selected button is encoded into I_50: auto 0, winter 1, summer 2. Winter
                    // and summer also write D_24 as 1 and 0, which is the value loadValues uses to
                    // tell them apart.
                    int checkedId = modeGroup.getCheckedRadioButtonId();
                    if(checkedId == autoButton.getId()) {
                        task = new SaveSettingsTask(SettingsDetailActivity.this);
                        task.execute("I_50", "0", "0");
                    }
                    else if (checkedId == winterButton.getId()) {
                        task = new SaveSettingsTask(SettingsDetailActivity.this);
                        task.execute("I_50", "1", "0");

                        task = new SaveSettingsTask(SettingsDetailActivity.this);
                        task.execute("D_24", "1", "0");
                    }
                    else if(checkedId == summerButton.getId()) {
                        task = new SaveSettingsTask(SettingsDetailActivity.this);
                        task.execute("I_50", "2", "0");

                        task = new SaveSettingsTask(SettingsDetailActivity.this);
                        task.execute("D_24", "0", "0");
                    }
                }
                else if(target.equals("hpFunction")) {
                    // The task is built before the branch, but execute is reached only when one of
                    // the three buttons is checked. With no button checked, nothing is sent.
                    int checkedId = modeGroup.getCheckedRadioButtonId();
                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    // I_51 codes: auto 2, heating 0, cooling 1. These match the switch in
                    // loadValues.
                    if(checkedId == autoButton.getId()) {
                        task.execute("I_51", "2");
                    }
                    else if (checkedId == heatingButton.getId()) {
                        task.execute("I_51", "0");
                    }
                    else if(checkedId == coolingButton.getId()) {
                        task.execute("I_51", "1");
                    }

                }
                else if(target.equals("heatingCurve")){
                    // Each field goes to the key of the same letter (aEdit to keyA, a2Edit to
                    // keyA2, and so on), in the same pairing loadValues used to fill them.
                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    task.execute(keyA, aEdit.getText().toString().substring(0, aEdit.getText().toString().length() - 2));
                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    task.execute(keyA2, a2Edit.getText().toString().substring(0, a2Edit.getText().toString().length() - 2), "0");
                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    task.execute(keyB, bEdit.getText().toString().substring(0, bEdit.getText().toString().length() - 2), "0");
                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    task.execute(keyB2, b2Edit.getText().toString().substring(0, b2Edit.getText().toString().length() - 2), "0");
                }
                else if(target.equals("coolingCurve")) {
                    // The second and third fields are saved crosswise, a2Edit under keyCoolingB
                    // and bEdit under keyCoolingA2. This mirrors how loadValues filled them, and
                    // the two places must be changed together.
                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    task.execute(keyCoolingA, aEdit.getText().toString().substring(0, aEdit.getText().toString().length() - 2));
                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    task.execute(keyCoolingB, a2Edit.getText().toString().substring(0, a2Edit.getText().toString().length() - 2), "0");
                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    task.execute(keyCoolingA2, bEdit.getText().toString().substring(0, bEdit.getText().toString().length() - 2), "0");
                    task = new SaveSettingsTask(SettingsDetailActivity.this);
                    task.execute(keyCoolingB2, b2Edit.getText().toString().substring(0, b2Edit.getText().toString().length() - 2), "0");
                }
            }
        });
        // Adds the save item through BaseActivity. It is enabled at the end of loadValues.
        addButton(saveAction);

        // Opens HelpGenericActivity with a help target derived from this screen's target.
        addLeftButton(new ListItem(getString(R.string.help), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(SettingsDetailActivity.this, HelpGenericActivity.class);
                if(target.equals("hpMode")) {
                    i.putExtra("target", "settingsMode");
                }
                else if(target.equals("heatingCurve")) {
                    i.putExtra("target", "settingsHeating");
                }
                else if(target.equals(("coolingCurve"))) {
                    i.putExtra("target", "settingsCooling");
                }
                else if(target.equals("hpFunction")) {
                    i.putExtra("target", "settingsFunction");
                }
                // For an unknown target, the help screen is started with no "target" extra.
                startActivity(i);
            }
        }));

        // Started only after the views and both listeners have been set up.
        LoadDataTask loader = new LoadDataTask(this);
        loader.execute("");
    }

    /**
     * Fills the current screen from AppSession.cachedDevice. For mode and curve screens it also
     * sets the step buttons' listeners. Every value read must parse as a number, or the parse call
     * throws before the save item is enabled.
     */
    public void loadValues(){
        // One snapshot of the cache is used for all reads in this call.
        CounterData cachedDevice = AppSession.cachedDevice;
        if(target.equals("hpMode")) {
            float winTemp = Float.parseFloat(cachedDevice.getValue("A_82"));
            float sumTemp = Float.parseFloat(cachedDevice.getValue("A_83"));
            // A nonzero I_50 does not decide the season on its own: D_24 equal to 1 checks winter,
            // and any other D_24 value checks summer. For example, I_50 2 with D_24 1 still checks
            // winter.
            int autoMode = Integer.parseInt(cachedDevice.getValue("I_50"));
            int manualMode = Integer.parseInt(cachedDevice.getValue("D_24"));
            if(autoMode == 0) {
                modeGroup.check(autoButton.getId());
            }
            else if(manualMode == 1) {
                modeGroup.check(winterButton.getId());
            }
            else {
                modeGroup.check(summerButton.getId());
            }
            // Writes the "°C" suffix that every later substring(0, length - 2) depends on.
            winterEdit.setText(Float.toString(winTemp) + "°C");
            summerEdit.setText(Float.toString(sumTemp) + "°C");
            // Each press adds 0.5 and keeps the result within 10 to 30. For example, "29.8°C"
            // gives 30.3 and then 30, while "21.5°C" gives 22.0.
            plusWinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = winterEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val += 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > 30)){
                        val = 30;
                    }
                    else if(val < 10) {
                        val = 10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", winterEdit);
                }
            });
            // Subtracts 0.5 within the same 10 to 30 range. For example, "10.2°C" gives 9.7, which
            // is raised to 10.
            minusWinButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = winterEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val -= 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > 30)){
                        val = 30;
                    }
                    else if(val < 10) {
                        val = 10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", winterEdit);
                }
            });
            // The summer field uses the same 0.5 step and the same 10 to 30 range as the winter
            // field.
            plusSumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = summerEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val += 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if((val > 30)){
                        val = 30;
                    }
                    else if(val < 10) {
                        val = 10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", summerEdit);
                }
            });
            // Lowers the summer value by 0.5, with the same clamping as above.
            minusSumButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = summerEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val -= 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if((val > 30)){
                        val = 30;
                    }
                    else if(val < 10) {
                        val = 10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", summerEdit);
                }
            });
        }
        else if(target.equals("heatingCurve")){
            // default matches -1 (no extra) and any index other than 1 to 6. Its position first in
            // the switch does not change that.
            switch (hcIndex) {
                default:
                    keyA = "A_35";
                    keyB = "A_36";
                    keyA2 = "A_37";
                    keyB2 = "A_38";
                    break;
                case 1:
                    keyA = "A_101";
                    keyB = "A_102";
                    keyA2 = "A_106";
                    keyB2 = "A_107";
                    break;
                case 2:
                    keyA = "A_108";
                    keyB = "A_109";
                    keyA2 = "A_84";
                    keyB2 = "A_85";
                    break;
                case 3:
                    keyA = "A_113";
                    keyB = "A_114";
                    keyA2 = "A_86";
                    keyB2 = "A_87";
                    break;
                case 4:
                    keyA = "A_122";
                    keyB = "A_88";
                    keyA2 = "A_120";
                    keyB2 = "A_121";
                    break;
                case 5:
                    keyA = "A_387";
                    keyB = "A_389";
                    keyA2 = "A_388";
                    keyB2 = "A_390";
                    break;
                case 6:
                    keyA = "A_401";
                    keyB = "A_403";
                    keyA2 = "A_402";
                    keyB2 = "A_404";
                    break;
            }

            // The limit key is the same for every hcIndex.
            limitKeyHeating = "A_207";
            // The cached values fill the fields in the same pairing the save listener uses: keyA
            // to aEdit, keyA2 to a2Edit, keyB to bEdit, keyB2 to b2Edit.
            float aVal = Float.parseFloat(cachedDevice.getValue(keyA));
            float a2Val = Float.parseFloat(cachedDevice.getValue(keyA2));
            float bVal = Float.parseFloat(cachedDevice.getValue(keyB));
            float b2Val = Float.parseFloat(cachedDevice.getValue(keyB2));
            aEdit.setText(Float.toString(aVal) + "°C");
            a2Edit.setText(Float.toString(a2Val) + "°C");
            bEdit.setText(Float.toString(bVal) + "°C");
            b2Edit.setText(Float.toString(b2Val) + "°C");
            //load upper limit to use as max value of settings, 47.5 if not positive
            Float limit = Float.parseFloat(cachedDevice.getValue(limitKeyHeating));
            if(!(limit.floatValue() > 0)) {
                limit = (float)47.5;
            }
            // Copied into a final local so that the anonymous listeners below can capture it.
            final Float finalLimit = limit;
            // Field A ranges from -50 up to the cached limit. With a limit of 45, "44.8°C" gives
            // 45.3, which is cut to 45.
            plusButA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = aEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val += 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > finalLimit)){
                        val = finalLimit;
                    }
                    else if(val < -50) {
                        val = -50;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", aEdit);
                }
            });
            // Lowers A by 0.5, with the same range of -50 to finalLimit.
            minusButA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = aEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val -= 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > finalLimit)){
                        val = finalLimit;
                    }
                    else if(val < -50) {
                        val = -50;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", aEdit);
                }
            });
            // Field A2 has a fixed range of -10 to 47.5 that ignores the cached limit. For
            // example, "47.2°C" gives 47.7, which becomes 47.5.
            plusButA2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = a2Edit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val += 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > 47.5)){
                        val = (float)47.5;
                    }
                    else if(val < -10) {
                        val = -10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", a2Edit);
                }
            });
            // Lowers A2 by 0.5. For example, "-9.8°C" gives -10.3, which is raised to -10.
            minusButA2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = a2Edit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val -= 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > 47.5)){
                        val = (float)47.5;
                    }
                    else if(val < -10) {
                        val = -10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", a2Edit);
                }
            });
            // Field B shares A's bounds: -50 up to the cached limit.
            plusButB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = bEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val += 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > finalLimit)){
                        val = finalLimit;
                    }
                    else if(val < -50) {
                        val = -50;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", bEdit);
                }
            });
            // Lowers B by 0.5, within -50 to finalLimit.
            minusButB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = bEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val -= 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > finalLimit)){
                        val = finalLimit;
                    }
                    else if(val < -50) {
                        val = -50;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", bEdit);
                }
            });
            // Field B2 shares A2's fixed range of -10 to 47.5.
            plusButB2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = b2Edit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val += 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > 47.5)){
                        val = (float)47.5;
                    }
                    else if(val < -10) {
                        val = -10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", b2Edit);
                }
            });
            // Lowers B2 by 0.5, within -10 to 47.5.
            minusButB2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = b2Edit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val -= 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > 47.5)){
                        val = (float)47.5;
                    }
                    else if(val < -10) {
                        val = -10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", b2Edit);
                }
            });
        }
        else if(target.equals("coolingCurve")) {
            // As in the heating branch, -1 and any index outside 1 to 6 use the default keys.
            switch (hcIndex) {
                default:
                    keyCoolingA = "A_47";
                    keyCoolingA2 = "A_48";
                    keyCoolingB = "A_49";
                    keyCoolingB2 = "A_50";
                    break;
                case 1:
                    keyCoolingA = "A_314";
                    keyCoolingA2 = "A_316";
                    keyCoolingB = "A_315";
                    keyCoolingB2 = "A_317";
                    break;
                case 2:
                    keyCoolingA = "A_330";
                    keyCoolingA2 = "A_332";
                    keyCoolingB = "A_331";
                    keyCoolingB2 = "A_333";
                    break;
                case 3:
                    keyCoolingA = "A_346";
                    keyCoolingA2 = "A_348";
                    keyCoolingB = "A_347";
                    keyCoolingB2 = "A_349";
                    break;
                case 4:
                    keyCoolingA = "A_362";
                    keyCoolingA2 = "A_364";
                    keyCoolingB = "A_363";
                    keyCoolingB2 = "A_365";
                    break;
                case 5:
                    keyCoolingA = "A_379";
                    keyCoolingA2 = "A_381";
                    keyCoolingB = "A_380";
                    keyCoolingB2 = "A_382";
                    break;
                case 6:
                    keyCoolingA = "A_405";
                    keyCoolingA2 = "A_407";
                    keyCoolingB = "A_406";
                    keyCoolingB2 = "A_408";
                    break;
            }
            // One limit key serves every cooling index.
            limitKeyCooling = "A_306";
            // a2Edit is filled from keyCoolingB and bEdit from keyCoolingA2, matching the
            // crosswise order of the save listener.
            float aVal = Float.parseFloat(cachedDevice.getValue(keyCoolingA));
            float a2Val = Float.parseFloat(cachedDevice.getValue(keyCoolingB));
            float bVal = Float.parseFloat(cachedDevice.getValue(keyCoolingA2));
            float b2Val = Float.parseFloat(cachedDevice.getValue(keyCoolingB2));
            aEdit.setText(Float.toString(aVal) + "°C");
            a2Edit.setText(Float.toString(a2Val) + "°C");
            bEdit.setText(Float.toString(bVal) + "°C");
            b2Edit.setText(Float.toString(b2Val) + "°C");
            //load upper limit to use as max value of settings, 47.5 if not positive
            Float limit = Float.parseFloat(cachedDevice.getValue(limitKeyCooling));
            // As for heating, a limit that is zero, negative or NaN becomes 47.5.
            if(!(limit.floatValue() > 0)) {
                limit = (float)47.5;
            }
            // Final copy captured by the cooling listeners below. These replace nothing, since
            // only one target branch runs per activity.
            final Float finalLimit = limit;
            // Cooling field A ranges from -50 up to the cooling limit, with a step of 0.5.
            plusButA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = aEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val += 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > finalLimit)){
                        val = finalLimit;
                    }
                    else if(val < -50) {
                        val = -50;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", aEdit);
                }
            });
            // Lowers cooling field A by 0.5, within -50 to finalLimit.
            minusButA.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = aEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val -= 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > finalLimit)){
                        val = finalLimit;
                    }
                    else if(val < -50) {
                        val = -50;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", aEdit);
                }
            });
            // Cooling a2Edit uses the fixed range of -10 to 47.5, even though its value is saved
            // under keyCoolingB.
            plusButA2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = a2Edit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val += 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > 47.5)){
                        val = (float)47.5;
                    }
                    else if(val < -10) {
                        val = -10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", a2Edit);
                }
            });
            // Lowers a2Edit by 0.5, within -10 to 47.5.
            minusButA2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = a2Edit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val -= 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > 47.5)){
                        val = (float)47.5;
                    }
                    else if(val < -10) {
                        val = -10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", a2Edit);
                }
            });
            // Cooling bEdit is bounded by -50 and the cooling limit, and is saved under
            // keyCoolingA2.
            plusButB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = bEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val += 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > finalLimit)){
                        val = finalLimit;
                    }
                    else if(val < -50) {
                        val = -50;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", bEdit);
                }
            });
            // Lowers bEdit by 0.5, within -50 to finalLimit.
            minusButB.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = bEdit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val -= 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > finalLimit)){
                        val = finalLimit;
                    }
                    else if(val < -50) {
                        val = -50;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", bEdit);
                }
            });
            // Cooling b2Edit uses the fixed range of -10 to 47.5.
            plusButB2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = b2Edit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val += 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > 47.5)){
                        val = (float)47.5;
                    }
                    else if(val < -10) {
                        val = -10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", b2Edit);
                }
            });
            // Lowers b2Edit by 0.5, within -10 to 47.5.
            minusButB2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String currentVal = b2Edit.getText().toString();
                    currentVal = currentVal.substring(0, currentVal.length() - 2);
                    float val = Float.parseFloat(currentVal);
                    val -= 0.5;
                    //round to one decimal
                    val = Math.round(val * 10) / (float)10;
                    if( (val > 47.5)){
                        val = (float)47.5;
                    }
                    else if(val < -10) {
                        val = -10;
                    }
                    FloatTextHelper.appendFloat(val, new StringBuilder(), "°C", b2Edit);
                }
            });
        }
        else if(target.equals("hpFunction")) {
            // Maps I_51 back to a button (0 heating, 1 cooling, 2 auto). Any other value leaves
            // the group as the layout set it.
            int function = Integer.parseInt(cachedDevice.getValue("I_51"));
            switch(function) {
                case 0:
                    modeGroup.check(heatingButton.getId());
                    break;
                case 1:
                    modeGroup.check(coolingButton.getId());
                    break;
                case 2:
                    modeGroup.check(autoButton.getId());
                    break;
            }
        }
        // Reached for every target once the fields are filled and, for curve screens, the keys the
        // save listener needs are assigned.
        enableButton(saveAction);
    }

}
