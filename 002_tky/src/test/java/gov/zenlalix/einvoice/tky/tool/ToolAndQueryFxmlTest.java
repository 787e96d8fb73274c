package gov.zenlalix.einvoice.tky.tool;

import static gov.zenlalix.einvoice.tky.tool.ScreenTestSupport.onFx;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import gov.zenlalix.einvoice.tky.MainView;
import gov.zenlalix.einvoice.tky.TestSetup;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.model.vo.UserVO;
import gov.zenlalix.einvoice.tky.util.AuthUtils;

import java.lang.reflect.Field;
import java.nio.file.Path;
import java.util.Locale;
import java.util.ResourceBundle;

import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.io.TempDir;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/**
 * Loads each query, report, tool and help screen the way MainView.chgMainPane (and HelpUtils,
 * without a bundle) does: the controller comes from fx:controller, every @FXML field must get its
 * control, and the root must be a Pane for the main window's swap.
 */
class ToolAndQueryFxmlTest {

    @TempDir
    static Path dataDir;

    @BeforeAll
    static void gui() throws Exception {
        TestSetup.startFx();
        ScreenTestSupport.useDataFolder(dataDir);
        AuthUtils.userVO = new UserVO("ADMIN", "0");
        onFx(() -> {
            TurnkeyApp.setDefaultStage(new Stage());
            return null;
        });
    }

    @ParameterizedTest
    @ValueSource(strings = { "report/qry-message-log.fxml", "report/qry-sysevent-log.fxml", "report/stat-message-log.fxml",
            "tool/tool-cleanfile-view.fxml", "tool/tool-encrypt-view.fxml", "tool/tool-make-cert-view.fxml",
            "tool/goalkeeper-frame.fxml", "tool/report-view.fxml", "tool/qrcode-check-view.fxml",
            "tool/tool-file-encrypt-view.fxml", "help/help-view.fxml" })
    void screenLoadsWithItsController(String fxml) throws Exception {
        // a %key missing from the bundle, an unknown handler or a control of the wrong type fails the load
        ResourceBundle bundle = fxml.startsWith("help/") ? null : ResourceBundle.getBundle("Turnkey", Locale.TAIWAN);
        FXMLLoader loader = new FXMLLoader(MainView.class.getResource(fxml), bundle);
        Parent root = onFx(loader::load);

        assertInstanceOf(Pane.class, root, fxml);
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
