/*
 * JFoenix check box whose checked mark takes UIUtils.PRIMARY_COLOR on creation.
 */
package gov.zenlalix.einvoice.tky.ui;

import com.jfoenix.controls.JFXCheckBox;

import gov.zenlalix.einvoice.tky.util.UIUtils;

public class AppCheckBox extends JFXCheckBox {

    public AppCheckBox() {
        setCheckedColor(UIUtils.PRIMARY_COLOR);
    }
}
