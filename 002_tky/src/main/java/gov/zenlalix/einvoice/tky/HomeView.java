/*
 * Controller for the home screen: on FXML initialization it sizes the home image to follow the
 * stage width, swaps in the picture for the current app version, and clears the stage title.
 */
package gov.zenlalix.einvoice.tky;

import gov.zenlalix.einvoice.tky.config.WizardView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Objects;

import javafx.beans.value.ObservableValue;
import javafx.fxml.FXML;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HomeView {

    private static final Logger log = LoggerFactory.getLogger(HomeView.class);

    private final String homeImgPath = "/icons/homeContent.png";
    private final String homeImgPathR = "/icons/homeContent_R.png";

    @FXML
    ImageView imgHome;

    @FXML
    private void initialize() {
        // Responsive image
        imgHome.fitWidthProperty().bind(TurnkeyApp.getDefaultStage().widthProperty());
        // With fitWidth bound to the stage width and the ratio preserved, the image rescales with
        // the window and its height follows the aspect ratio.
        imgHome.setPreserveRatio(true);
        double newHeight = imgHome.getImage().getHeight() * (TurnkeyApp.getDefaultStage().getWidth() / imgHome.getImage().getWidth());
        // einv gets homeContent.png; any other version gets the _R picture.
        try (InputStream in = WizardView.class.getResourceAsStream(
                TurnkeyApp.c_app_version == AppVersion.einv ? homeImgPath : homeImgPathR))
        {
            // The IOException catch covers closing the stream; a missing resource throws
            // NullPointerException from requireNonNull instead.
            imgHome.setImage(new Image((Objects.requireNonNull(in))));
        } catch (IOException e) {
            log.error("Failed to open streams.");
        }

        TurnkeyApp.setStageTitle("");

    }

}
