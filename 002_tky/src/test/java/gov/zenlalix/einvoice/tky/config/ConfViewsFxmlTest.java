package gov.zenlalix.einvoice.tky.config;

import static gov.zenlalix.einvoice.tky.config.ConfScreens.onFx;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import gov.zenlalix.einvoice.tky.MainView;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.CsvSource;
import org.junit.jupiter.api.io.TempDir;

/**
 * Loads the setup screens the way WizardView, MainView and QryRoutingCodeView do (controller from
 * fx:controller, the "Turnkey" bundle of either language), with a database whose tables exist.
 */
class ConfViewsFxmlTest {

    @TempDir
    static Path dataDir;

    @BeforeAll
    static void databaseAndStage() throws Exception {
        ConfScreens.start(dataDir);
    }

    /**
     * A missing %key, a handler the controller lacks or a control of the wrong type fails the load;
     * too few table columns fails the controller's initialize; a missing fx:id leaves an @FXML
     * field null.
     */
    @ParameterizedTest
    @CsvSource({
        "config/conf-system-view.fxml,         javafx.scene.layout.AnchorPane",
        "config/conf-xfer-b2bchg-view.fxml,    javafx.scene.layout.AnchorPane",
        "config/conf-xfer-storage-view.fxml,   javafx.scene.layout.AnchorPane",
        "config/conf-xfer-dlflow-view.fxml,    javafx.scene.layout.AnchorPane",
        "config/conf-xfer-invno-view.fxml,     javafx.scene.layout.AnchorPane",
        "config/conf-xfer-account-view.fxml,   javafx.scene.layout.AnchorPane",
        "config/conf-xfer-sign-view.fxml,      javafx.scene.layout.AnchorPane",
        "config/conf-xfer-from-view.fxml,      javafx.scene.layout.AnchorPane",
        "config/conf-user-view.fxml,           javafx.scene.layout.AnchorPane",
        "config/conf-check-view.fxml,          javafx.scene.layout.AnchorPane",
        "config/conf-xfer-to-view.fxml,        javafx.scene.layout.Pane",
        "tool/qry-routing-view.fxml,           javafx.scene.layout.Pane",
        "tool/routing-result-view.fxml,        javafx.scene.Parent",
    })
    void screenLoadsWithItsControllerAndBundle(String fxml, String rootType) throws Exception {
        for (Locale locale : new Locale[] {Locale.TAIWAN, Locale.US}) {
            FXMLLoader loader = new FXMLLoader(MainView.class.getResource(fxml), ResourceBundle.getBundle("Turnkey", locale));
            Parent root = onFx(loader::load);

            // WizardView.chgMainView casts to AnchorPane, MainView.chgMainPane to Pane
            assertInstanceOf(Class.forName(rootType), root, fxml);
            Object controller = loader.getController();
            assertNotNull(controller, fxml);
            for (Field field : controller.getClass().getDeclaredFields()) {
                if (field.isAnnotationPresent(FXML.class)) {
                    field.setAccessible(true);
                    assertNotNull(field.get(controller), fxml + ": no control with fx:id " + field.getName());
                }
            }
        }
    }
}
