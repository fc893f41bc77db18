package app.login;

import app.model.ModelBase;

public class ModuleConfig extends ModelBase {
    public final String key;
    public final String unit;
    public final String value;
    public String note;
    public final int type;
    public final String label;

    public ModuleConfig(String key, String label, String value, String unit, int type, String note){
        super(2);
        this.key = key;
        this.label = label;
        this.value = value;
        this.unit = unit;
        this.type = type;
        this.note = note;
    }
}
