/*
 * JFoenix password field given a white background through its inline style.
 */
package gov.zenlalix.einvoice.tky.ui;

import com.jfoenix.controls.JFXPasswordField;

public class AppPasswordField extends JFXPasswordField {

    public AppPasswordField() {
        setStyle(String.format("-fx-background-color: white;"));
    }

}
