/*
 * JFoenix radio button whose selected mark takes UIUtils.PRIMARY_COLOR on creation.
 */
package gov.zenlalix.einvoice.tky.ui;

import com.jfoenix.controls.JFXRadioButton;

import gov.zenlalix.einvoice.tky.util.UIUtils;

public class AppRadioButton extends JFXRadioButton {

    public AppRadioButton() {
        setSelectedColor(UIUtils.PRIMARY_COLOR);
    }
}
