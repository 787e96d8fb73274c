/*
 * Opens a help window with a plain-text resource chosen by function code and by the UI locale
 * stored in the user config. One static Stage is kept: while it is still showing, its scene is
 * swapped and it is brought to front; otherwise a new stage is made.
 */
package gov.zenlalix.einvoice.tky.util;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.help.HelpView;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Objects;

import javafx.fxml.FXMLLoader;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.stage.Stage;

import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class HelpUtils {
	private static final Logger log = LoggerFactory.getLogger(HelpUtils.class);

	/**
	 * Shared across calls. Once the user closes it, the next call replaces it.
	 */
	private static Stage helpStage;

	public static void showHelpView(FunctionCode functionCode) {
		try {
			FXMLLoader fxmlLoader = new FXMLLoader(HelpView.class.getResource("help-view.fxml"));
			Parent parent = fxmlLoader.load();

			UserConfigFile userConf = UserConfigFile.getInstance();
			String userConfigLocale = userConf.getConfigValue("locale"); // UI language option
			// A blank setting means 2. A value that is not a number throws NumberFormatException,
			// which the IOException catch does not handle.
			int locale = (userConfigLocale.isBlank()) ? 2 : Integer.parseInt(userConfigLocale);

			// The name is built as filename_desc.txt. LANG.tw's description is used when rawValue
			// finds no language for the number.
			String fileName = String.format("%s_%s.txt",
					functionCode.getFilename(),
					Objects.requireNonNullElse(I18nMessage.LANG.rawValue(locale), I18nMessage.LANG.tw).getDesc());

			// The resource is looked up under help/ on the system class path.
			try (InputStream inputStream = ClassLoader.getSystemClassLoader().getResourceAsStream("help/" + fileName)) {
				String content = IOUtils.toString(inputStream, StandardCharsets.UTF_8);

				HelpView helpView = fxmlLoader.getController();
				helpView.setTxtHelp(content);

				if (helpStage != null && helpStage.isShowing()) {
					helpStage.setScene(new Scene(parent));
					helpStage.toFront();
				} else {
					helpStage = new Stage();
					UIUtils.setIcon(helpStage);
					helpStage.setTitle(I18nMessage.getMsg("Hlp000"));
					helpStage.setScene(new Scene(parent));
					helpStage.show();
				}
			}

		} catch (IOException e) {
			log.error("help util: read help txt file error");
		}
	}

}
