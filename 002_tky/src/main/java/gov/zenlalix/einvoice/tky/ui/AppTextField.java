/*
 * JFoenix text field given a white background through its inline style.
 */
package gov.zenlalix.einvoice.tky.ui;

import com.jfoenix.controls.JFXTextField;

public class AppTextField extends JFXTextField {

    public AppTextField() {
        setStyle(String.format("-fx-background-color: white;"));
    }

}
