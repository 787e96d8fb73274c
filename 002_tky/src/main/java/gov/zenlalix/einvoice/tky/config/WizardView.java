/*
 * JavaFX controller for a configuration wizard: a column of buttons, one per settings section,
 * most with a status icon, and a scroll pane that shows the FXML view of the chosen section.
 * initialize runs once after FXML injection. It hides buttons for the client role, paints each
 * icon from that section's checkConfig result, registers a listener on the start-password
 * property, applies the language and version layout, then enables buttons through controlWizard.
 * The listener stays on the UserConfigFile singleton until terminate removes it. The static
 * changeIcon and mergeStat are public, so other code can paint icons and combine statuses.
 */
package gov.zenlalix.einvoice.tky.config;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.ui.AppButton;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;

import java.io.IOException;
import java.util.Locale;
import java.util.Objects;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.fxml.FXML;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ScrollPane;
import javafx.scene.layout.AnchorPane;
import javafx.scene.shape.SVGPath;

import org.jetbrains.annotations.NotNull;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class WizardView {

  private static final Logger log = LoggerFactory.getLogger(WizardView.class);

  /**
   * Icon for both ok and fail; the two states differ only by the style class that changeIcon sets.
   */
  private static final String svgChkPath = "M 12 2 C 6.486 2 2 6.486 2 12 C 2 17.514 6.486 22 12 22 C 17.514 22 22 17.514 22 12 C 22 10.874 21.803984 9.7942031 21.458984 8.7832031 L 19.839844 10.402344 C 19.944844 10.918344 20 11.453 20 12 C 20 16.411 16.411 20 12 20 C 7.589 20 4 16.411 4 12 C 4 7.589 7.589 4 12 4 C 13.633 4 15.151922 4.4938906 16.419922 5.3378906 L 17.851562 3.90625 C 16.203562 2.71225 14.185 2 12 2 z M 21.292969 3.2929688 L 11 13.585938 L 7.7070312 10.292969 L 6.2929688 11.707031 L 11 16.414062 L 22.707031 4.7070312 L 21.292969 3.2929688 z";
  /**
   * Icon used only for the empty status.
   */
  private static final String svgEmptyPath = "M 19.517 4.0093 c -0.4624 -0.4671 -1.0772 -0.7243 -1.7311 -0.7243 c -0.6539 0 -1.2709 0.2572 -1.7333 0.7243 l -1.4722 1.4848 V 0.6292 c 0 -0.3035 -0.2392 -0.5495 -0.5397 -0.5495 H 4.9007 c -0.1443 0 -0.2827 0.0579 -0.3847 0.1609 L 0.1615 4.637 C 0.0595 4.74 0 4.8798 0 5.0255 v 14.7826 c 0 0.3035 0.2479 0.5495 0.5484 0.5495 h 13.4923 c 0.3005 0 0.5397 -0.246 0.5397 -0.5495 V 12.4887 l 4.9344 -4.9821 C 19.9773 7.0394 20.233 6.4185 20.233 5.7579 S 19.9794 4.4764 19.517 4.0093 z M 4.3524 1.9559 v 2.5201 H 1.8618 L 4.3524 1.9559 z M 13.4923 19.2587 H 1.0881 V 5.5751 h 3.8127 c 0.3005 0 0.5397 -0.246 0.5397 -0.5495 V 1.1787 h 8.0519 v 5.4144 L 7.3968 12.7524 c -0.0026 0.0027 -0.0038 0.0056 -0.0064 0.0083 c -0.0695 0.0684 -0.1207 0.1552 -0.1463 0.2534 l -0.9614 3.6915 c -0.0492 0.189 0.0047 0.3902 0.1416 0.5285 c 0.1033 0.1043 0.2423 0.1609 0.3848 0.1609 c 0.0461 0 0.0927 -0.0059 0.1385 -0.0181 l 3.6546 -0.9715 c 0.0971 -0.0258 0.183 -0.078 0.2508 -0.1482 c 0.0027 -0.0026 0.0035 -0.0049 0.0062 -0.0076 l 2.6331 -2.6619 V 19.2587 z M 8.056 14.2191 l 1.3534 1.367 l -1.8367 0.4882 L 8.056 14.2191 z M 10.4766 15.084 l -1.9235 -1.9429 l 6.9246 -6.9945 l 1.9235 1.9429 L 10.4766 15.084 z M 18.7476 6.7293 l -0.577 0.5829 l -1.9235 -1.9429 l 0.577 -0.5828 c 0.2569 -0.2595 0.5985 -0.4024 0.9618 -0.4024 c 0.3632 0 0.7049 0.1429 0.9618 0.4024 c 0.2569 0.2595 0.3983 0.6045 0.3983 0.9714 S 19.0045 6.4699 18.7476 6.7293 z M 11.7557 3.1021 H 7.0769 c -0.3005 0 -0.544 0.246 -0.544 0.5495 s 0.2436 0.5495 0.544 0.5495 H 11.7557 c 0.3005 0 0.544 -0.246 0.544 -0.5495 S 12.0562 3.1021 11.7557 3.1021 z M 9.2531 7.4985 H 3.051 c -0.3005 0 -0.544 0.246 -0.544 0.5495 s 0.2436 0.5495 0.544 0.5495 h 6.2021 c 0.3005 0 0.544 -0.246 0.544 -0.5495 S 9.5536 7.4985 9.2531 7.4985 z M 5.4448 11.8948 H 3.051 c -0.3005 0 -0.544 0.246 -0.544 0.5495 c 0 0.3035 0.2436 0.5495 0.544 0.5495 h 2.3938 c 0.3005 0 0.544 -0.246 0.544 -0.5495 C 5.9889 12.1408 5.7453 11.8948 5.4448 11.8948 z M 4.6287 16.2911 H 3.051 c -0.3005 0 -0.544 0.246 -0.544 0.5495 c 0 0.3035 0.2436 0.5495 0.544 0.5495 h 1.5777 c 0.3005 0 0.544 -0.246 0.544 -0.5495 C 5.1728 16.5371 4.9292 16.2911 4.6287 16.2911 z";

  /**
   * Receives the root of whichever section view chgMainView loads last.
   */
  @FXML private ScrollPane configPane;
  @FXML private SVGPath imgSystemStat;
  @FXML private AppButton btnSystem;
  @FXML private SVGPath imgDbStat;
  @FXML private AppButton btnDb;
  @FXML private SVGPath imgB2bchgStat;
  @FXML private AppButton btnB2bchg;
  @FXML private SVGPath imgStorageStat;
  @FXML private AppButton btnStorage;
  @FXML private SVGPath imgDlflowStat;
  @FXML private AppButton btnDlflow;
  @FXML private SVGPath imgInvnoStat;
  @FXML private AppButton btnInvno;
  @FXML private SVGPath imgAccountStat;
  @FXML private AppButton btnAccount;
  @FXML private SVGPath imgSignStat;
  @FXML private AppButton btnSign;
  @FXML private SVGPath imgFromStat;
  @FXML private AppButton btnFrom;
  @FXML private SVGPath imgUserStat;
  @FXML private AppButton btnUser;
  /**
   * Opens the overall check view and has no status icon of its own.
   */
  @FXML private AppButton btnConfig;

  // 変更イベントリスナー
  private ChangeListener<Boolean> m_startPwdEnableChg;

  /*
   * 初期表示設定。
   */
  @FXML
  private void initialize() {
    // clientの場合
    if (AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleClient)) {
      // Hides every section button except btnUser, so a client can only reach the business-user
      // section.
      setClientPane();
    }
    // One buffer collects the messages of every check below; the checks only append to it.
    StringBuffer msg = new StringBuffer();
    changeIcon(imgSystemStat, ConfSystemView.checkConfig(msg));
    changeIcon(imgDbStat, ConfDbView.checkConfig(msg));

    // Unless the stored db-config-ok flag is true, the sections that depend on the database are
    // not checked at all and are painted as empty.
    if (UserConfigFile.getInstance().getConfigValueBool("db-config-ok")) {
      changeIcon(imgB2bchgStat, ConfXferB2bchgView.checkConfig(msg));
      changeIcon(imgStorageStat, ConfXferStorageView.checkConfig(msg));
      changeIcon(imgDlflowStat, ConfXferDlflowView.checkConfig(msg));
      changeIcon(imgInvnoStat, ConfXferInvnoView.checkConfig(msg));
      changeIcon(imgAccountStat, ConfXferAccountView.checkConfig(msg, 5000));
      changeIcon(imgSignStat, ConfXferSignView.checkConfig(msg));
      changeIcon(imgFromStat, ConfXferFromView.checkConfig(msg));
      changeIcon(imgUserStat, ConfUserView.checkConfig(msg));
    } else {
      changeIcon(imgB2bchgStat, ConfigStat.empty);
      changeIcon(imgStorageStat, ConfigStat.empty);
      changeIcon(imgDlflowStat, ConfigStat.empty);
      changeIcon(imgInvnoStat, ConfigStat.empty);
      changeIcon(imgAccountStat, ConfigStat.empty);
      changeIcon(imgSignStat, ConfigStat.empty);
      changeIcon(imgFromStat, ConfigStat.empty);
      changeIcon(imgUserStat, ConfigStat.empty);
    }

    // Ignores the old and new values; any change simply recomputes button states, and
    // controlWizard rereads enable-start-pwd itself.
    m_startPwdEnableChg = (obs, oldval, newval) -> {
      controlWizard();
    };
    // The singleton holds this listener, and through it this view, until terminate removes it.
    UserConfigFile.getInstance().startPwdEnableProperty().addListener(m_startPwdEnableChg);

    TurnkeyApp.setStageTitle(I18nMessage.getMsg("Menu102"));
    loadLanguage();
    setVersionLayout();
    // Runs after setVersionLayout, so buttons hidden for ERCP still get their disabled state set,
    // though they stay invisible.
    controlWizard();

    try {
      // With a null file and button, this only clears every selected highlight and loads no view,
      // so configPane keeps its FXML content.
      chgMainView(null, null);
    } catch (IOException e) {
      log.error("initialize error");
    }
  }

  /*
   * 言語対応。
   */
  private void loadLanguage() {
    if (TurnkeyApp.c_app_version.equals(AppVersion.einv)) {
      // Only the label of the B2B button depends on the application version; the other labels come
      // from the FXML.
      btnB2bchg.setText(I18nMessage.getMsg("Exc001"));
    } else {
      btnB2bchg.setText(I18nMessage.getMsg("Exc002"));
    }
  }

  /*
   * バージョン対応レイアウト。
   */
  private void setVersionLayout() {
    // ERCPはルテ保管、発番を使わない
    if (TurnkeyApp.c_app_version == AppVersion.ercp) {
      // ルテ保管ボタン
      btnStorage.setVisible(false);
      // Unmanaged as well as invisible, so the hidden button leaves no gap in the layout.
      btnStorage.setManaged(false);
      // 発番ボタン
      btnInvno.setVisible(false);
      btnInvno.setManaged(false);
    }
  }

  /*
   * 終了処理。
   */
  public void terminate() {
    // Must get the same instance that initialize added; a new lambda would not match and the
    // listener would stay attached.
    UserConfigFile.getInstance().startPwdEnableProperty().removeListener(m_startPwdEnableChg);
  }

  /*
   * 画面コントロール。
   */
  //システム設定画面。
  @FXML
  private void onSystemConfig() throws IOException {
    chgMainView("conf-system-view.fxml", btnSystem);
  }

  // DB設定画面。
  @FXML
  private void onDbConfig() throws IOException {
    chgMainView("conf-db-view.fxml", btnDb);
  }

  // B2Bやり取りデータ設定画面。
  @FXML
  private void onB2bchgConfig() throws IOException {
    chgMainView("conf-xfer-b2bchg-view.fxml", btnB2bchg);
  }

  // ストレージ設定画面。
  @FXML
  private void onStorageConfig() throws IOException {
    chgMainView("conf-xfer-storage-view.fxml", btnStorage);
  }

  // ダウンロードフロー設定画面。
  @FXML
  private void onDlflowConfig() throws IOException {
    chgMainView("conf-xfer-dlflow-view.fxml", btnDlflow);
  }

  // 発番設定画面。
  @FXML
  private void onInvnoConfig() throws IOException {
    chgMainView("conf-xfer-invno-view.fxml", btnInvno);
  }

  // アカウント設定画面。
  @FXML
  private void onAccountConfig() throws IOException {
    chgMainView("conf-xfer-account-view.fxml", btnAccount);
  }

  // 電子署名設定画面。
  @FXML
  private void onSignConfig() throws IOException {
    chgMainView("conf-xfer-sign-view.fxml", btnSign);
  }

  // 送信元設定画面。
  @FXML
  private void onFromConfig() throws IOException {
    chgMainView("conf-xfer-from-view.fxml", btnFrom);
  }

  // 業務ユーザ設定画面。
  @FXML
  private void onUserConfig() throws IOException {
    chgMainView("conf-user-view.fxml", btnUser);
  }

  /**
   * Same path as the section handlers, but it loads the overall status check view and highlights
   * btnConfig.
   */
  @FXML
  private void onConfigCheck() throws IOException {
    // 設定ステータスチェック
    chgMainView("conf-check-view.fxml", btnConfig);
  }

  /*
   * システム設定項目のステータス列挙。
   */
  public enum ConfigStat {
    /**
     * A set and valid section, shown with the check icon and the ok style.
     */
    ok, // 設定済
    /**
     * A section with settings that failed validation; it has the same icon as ok, so only the
     * style tells them apart.
     */
    fail, // 設定有、エラーあり
    /**
     * An unset section, shown with the empty icon.
     */
    empty, // 未設定
  }

  /*
   * 設定項目ステータス表示色変更。
   */
  public static void changeIcon(SVGPath svg, @NotNull ConfigStat stat) {
    // Clearing first leaves exactly one status class, named after the enum constant, so an earlier
    // ok, fail or empty style cannot remain.
    svg.getStyleClass().clear();
    svg.getStyleClass().add(stat.toString());
    svg.prefHeight(30);
    svg.prefWidth(30);

    // Only the empty status changes the shape; ok and fail share the check path.
    switch (stat) {
    case ok:
      svg.setContent(svgChkPath);
      break;
    case fail:
      svg.setContent(svgChkPath);
      break;
    case empty:
      svg.setContent(svgEmptyPath);
      break;
    }
  }

  /*
   * ステータス結合。
   */
  public static ConfigStat mergeStat(ConfigStat a, ConfigStat b) {
    // Precedence is fail over empty over ok: mergeStat(ok, empty) gives empty, mergeStat(empty,
    // fail) gives fail, and only ok with ok gives ok.
    if (a == ConfigStat.fail || b == ConfigStat.fail) {
      return ConfigStat.fail;
    } else if (a == ConfigStat.empty || b == ConfigStat.empty) {
      return ConfigStat.empty;
    } else {
      return ConfigStat.ok;
    }
  }

  /*
   * メイン画面変更。
   */
  private void chgMainView(String fxmlfile, AppButton button) throws IOException {
    // Includes hidden buttons, so a stale highlight can never survive on any of them.
    AppButton[] allButtons =
        {btnSystem, btnDb, btnB2bchg, btnStorage, btnDlflow, btnInvno, btnAccount, btnSign, btnFrom, btnUser, btnConfig};
    for (AppButton b : allButtons) {
      b.getStyleClass().remove("selected");
    }
    // A null button leaves no button highlighted.
    if (Objects.nonNull(button)) {
      button.getStyleClass().add("selected");
    }

    if (fxmlfile != null) {
      UserConfigFile userConf = UserConfigFile.getInstance();
      String userConfigLocale = userConf.getConfigValue("locale");
      // A blank locale setting defaults to 2. The value 2 selects Locale.TAIWAN and any other
      // number, such as "1", selects Locale.US. A non-numeric value makes parseInt throw
      // NumberFormatException.
      int locale = userConfigLocale.isBlank() ? 2 : Integer.parseInt(userConfigLocale);
      Locale configLocale = Locale.US;
      if (locale == 2) {
        configLocale = Locale.TAIWAN;
      }
      // The loaded view gets the bundle for the configured locale, so its text follows the user
      // setting and not the JVM default.
      ResourceBundle resourceBundle = ResourceBundle.getBundle("Turnkey", configLocale);

      // The FXML path is resolved against this class's package, and the root element must be an
      // AnchorPane or the cast throws ClassCastException.
      AnchorPane content =
          (AnchorPane) new FXMLLoader(WizardView.class.getResource(fxmlfile), resourceBundle).load();
      // Replaces the previous section view; the old content is no longer referenced here.
      configPane.setContent(content);
    }
  }

  // clientの場合
  public void setClientPane() {
    // システム設定ボタン
    btnSystem.setVisible(false);
    // Each button is both hidden and unmanaged, as in setVersionLayout, so the remaining buttons
    // close up.
    btnSystem.setManaged(false);
    // DB設定ボタン
    btnDb.setVisible(false);
    btnDb.setManaged(false);
    // B2B変換
    btnB2bchg.setVisible(false);
    btnB2bchg.setManaged(false);
    // ルテ保管ボタン
    btnStorage.setVisible(false);
    btnStorage.setManaged(false);
    // ダウンロードフローボタン
    btnDlflow.setVisible(false);
    btnDlflow.setManaged(false);
    // 発番ボタン
    btnInvno.setVisible(false);
    btnInvno.setManaged(false);
    // アカウント設定ボタン
    btnAccount.setVisible(false);
    btnAccount.setManaged(false);
    // 署名設定ボタン
    btnSign.setVisible(false);
    btnSign.setManaged(false);
    // 送信元設定ボタン
    btnFrom.setVisible(false);
    btnFrom.setManaged(false);
    // 設定確認
    btnConfig.setVisible(false);
    btnConfig.setManaged(false);
  }

  /**
   * The system and DB sections gate all the others: fresh buffers are used because only the
   * statuses matter here, and the checks run again on every call instead of reusing the icons
   * painted in initialize.
   */
  private void controlWizard() {
    // システム設定済＆DB設定済のみ以降のボタンを活性化
    ConfigStat statSys = ConfSystemView.checkConfig(new StringBuffer());
    ConfigStat statDb = ConfDbView.checkConfig(new StringBuffer());

    // Both must be ok; fail or empty in either one disables every dependent button, btnUser
    // included.
    if (statSys.equals(ConfigStat.ok) && statDb.equals(ConfigStat.ok)) {
      btnB2bchg.setDisable(false);
      btnStorage.setDisable(false);
      btnDlflow.setDisable(false);
      btnInvno.setDisable(false);
      btnAccount.setDisable(false);
      btnSign.setDisable(false);
      btnFrom.setDisable(false);
      // Even with system and DB configured, the business-user button stays disabled while
      // enable-start-pwd is true.
      btnUser.setDisable(UserConfigFile.getInstance().getConfigValueBool("enable-start-pwd"));
      btnConfig.setDisable(false);
    } else {
      btnB2bchg.setDisable(true);
      btnStorage.setDisable(true);
      btnDlflow.setDisable(true);
      btnInvno.setDisable(true);
      btnAccount.setDisable(true);
      btnSign.setDisable(true);
      btnFrom.setDisable(true);
      btnUser.setDisable(true);
      btnConfig.setDisable(true);
    }
  }
}
