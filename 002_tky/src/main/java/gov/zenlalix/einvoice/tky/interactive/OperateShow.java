package gov.zenlalix.einvoice.tky.interactive;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 操作畫面的基礎類別
 *
 */
public abstract class OperateShow {
    
    /**
     * Subclasses fill one of these lists. getItemList returns m_pdItemList only while m_itemList
     * is empty.
     */
    protected List<OperateItem> m_itemList = new ArrayList<>();
    protected List<OperateItem> m_pdItemList = new ArrayList<>();
    protected String m_location;
    protected String m_helpFile;

    public abstract OperateShow initial(Object initParam);

    public String getLocation() {
        return m_location;
    }

    /**
     * Returns the first item whose key equals itemKey, or null if none does. itemKey must not be
     * null.
     */
    protected OperateItem getItemByKey(Object itemKey) {
        for(OperateItem item : getItemList()) {
            if(itemKey.equals(item.itemKey)) {
                return item;
            }
        }
        return null;
    }

    public List<OperateItem> getItemList() {
        return ((m_itemList.size() > 0) ? m_itemList : m_pdItemList);
    }

    /**
     * 排程進行中、是否可選
     *
     * @param itemKey 該選項的key值
     * @return 是否選取
     */
    public boolean itemChoosable(Object itemKey) {
        // By default every item stays selectable, even while a schedule runs.
        return true;
    }

    /**
     * 判斷修改後的值是否可接受
     *
     * @param itemKey 該選項的key值
     * @param value 要修改的值(可為任一型別)
     * @return true:可接受
     * @throws IOException is thrown when it goes wrong.
     */
    public boolean itemValueAcceptable(Object itemKey, Object value) throws IOException {
        // By default any value is accepted.
        return true;
    }

    public boolean itemPdValueAcceptable(Object itemKey, Object value) throws IOException {
        return true;
    }

    /**
     * 更新修改後的值(List之OperateItem.changed = true)
     *
     * @param itemKey 該選項的key值
     */
    public void itemValueChanged(Object itemKey) { }

    /**
     * 執行選項
     *
     * @param itemKey 該選項的key值
     */
    public void itemExecute(Object itemKey) {
    }

    /**
     * 該選項類別(SelectOption)之敘述(for combo box)
     *
     * @param itemKey 該選項的key值
     * @return 該類別之敘述
     */
    public String itemValueDescription(Object itemKey) {
        return null;
    }

    /**
     * 該選項之說明文件
     *
     * @return 該說明文件
     */
    public String getHelpFile() {
        return m_helpFile;
    }
}
