/*
 * Holds one entry of an operation screen: its type, key, title, optional select options and an
 * old/new value pair that tracks an unsaved edit. changeValue records an edit, updateValue commits
 * it, resetValue discards it, and getCurrentValue returns whichever value is live.
 */
package gov.zenlalix.einvoice.tky.interactive;

/**
 * 單一操作項目
 *
 */
public class OperateItem {

    public enum ItemType {
        itemText, itemPassword, itemSelect, itemCheck,  // 輸入
        execute, description,  // 執行
        quit    // 離開
    }

    public ItemType type;       // 項目型態
    public boolean changed;     // 是否已變動
    public Object itemKey;      // 項目key值
    public String title;        // 項目名稱
    public Object oldValue;     //(修改前)舊值，可為任一型別
    public Object newValue;     //(修改後)新值，可為任一型別

    public static class SelectOption {
        public Object value;
        public String text;
        public SelectOption(Object v, String t) {
            value = v;
            text = t;
        }
    }
    public SelectOption[] selectOptions;

    public SelectOption getOptionByValue(Object value) {
        if(selectOptions == null) {
            return null;
        }
        for(SelectOption option : selectOptions) {
            // equals is called on each option's value, so options are expected to carry non-null
            // values.
            if(option.value.equals(value)) {
                return option;
            }
        }
        return null;
    }

    public String getOptionTextByValue(Object value) {
        SelectOption option = getOptionByValue(value);
        if(option == null || option.text == null) {
            return "";
        }
        return option.text;
    }

    public void changeValue(Object nv) {
        // Setting the committed value again clears the pending edit: with oldValue 5,
        // changeValue(5) leaves changed false. A null value always counts as a change.
        if(nv != null && nv.equals(oldValue)) {
            changed = false;
            this.newValue = null;
        } else {
            changed = true;
            this.newValue = nv;
        }
    }

    public void updateValue() {
        changed = false;
        this.oldValue = this.newValue;
        this.newValue = null;
    }

    public void resetValue() {
        changed = false;
        this.newValue = null;
    }
    
    public Object getCurrentValue() {
        return (changed ? newValue : oldValue);
    }
}
