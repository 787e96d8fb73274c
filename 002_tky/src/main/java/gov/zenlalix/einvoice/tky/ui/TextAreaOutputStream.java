/*
 * OutputStream that turns each byte-array write into text appended to a JavaFX TextArea, always on
 * the FX thread. Once the area is longer than msgLog_Max_word characters it is cleared before the
 * next append, so the log view cannot grow without bound.
 */
package gov.zenlalix.einvoice.tky.ui;

import java.io.IOException;
import java.io.OutputStream;

import javafx.application.Platform;
import javafx.scene.control.TextArea;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TextAreaOutputStream extends OutputStream {
    private static final Logger log = LoggerFactory.getLogger(TextAreaOutputStream.class);
    private TextArea textArea;
    private static final int msgLog_Max_word = 104857;

    public TextAreaOutputStream(TextArea textArea) {
        this.textArea = textArea;
    }
    @Override
    public void write(int b) throws IOException {
    }
    @Override
    public void write(byte[] b) {
        Platform.runLater(() -> {
            if(textArea.getLength() > msgLog_Max_word)
            textArea.clear();
            // The bytes are decoded with the platform default charset.
            textArea.appendText(new String(b));
        });
    }
}
