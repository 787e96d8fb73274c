/*
 * JFoenix button whose text is always set to white on creation.
 */
package gov.zenlalix.einvoice.tky.ui;

import com.jfoenix.controls.JFXButton;

import javafx.scene.paint.Color;

/**
 * 共用元件：按鈕
 */

public class AppButton extends JFXButton {

    public AppButton() {
        setTextFill(Color.WHITE);
    }

}
