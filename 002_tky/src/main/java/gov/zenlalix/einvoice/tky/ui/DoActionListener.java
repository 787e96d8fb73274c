/*
 * Single-method callback; LoadingView.run invokes it on a background thread.
 */
package gov.zenlalix.einvoice.tky.ui;

/**
 * 開啟執行
 */
public interface DoActionListener {
    void onAction();
}
