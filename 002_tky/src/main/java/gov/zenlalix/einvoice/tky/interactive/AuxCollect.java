/*
 * Builds the interactive console screens for auxiliary tools as nested OperateShow subclasses:
 * cleanup scheduling, string encryption, private key, CSR and PFX generation, file-encryption
 * settings with decryption, QR code key generation and checking, and version information. Most
 * screens build their item list in initial() by walking parallel title and type arrays, pairing
 * position i with ItemKey.values()[i]. The controller then calls back itemChoosable, the value
 * checks, itemValueChanged, itemExecute and itemValueDescription. State is shared through the
 * InteractiveController and UserConfigFile singletons. The key file path produced by SoftCertKey
 * is what the CSR and PFX screens later take as input.
 */
package gov.zenlalix.einvoice.tky.interactive;

import com.cht.kms.pkcs.PFXBuilder;
import com.cht.kms.pkcs.PFXKeyStore;
import com.cht.kms.util.CryptoUtil;
import com.cht.org.bouncycastle.operator.OperatorCreationException;
import com.cht.org.bouncycastle.pkcs.PKCSException;

import gov.zenlalix.einvoice.tky.util.DistKMSService;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.tool.QRCodeCheckView;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableEntryException;
import java.security.cert.CertificateException;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Objects;

import org.apache.commons.io.FileUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 彙整輔助工具相關之功能集
 * <ul>
 * <li>清理工具：{@link CleanFile}
 * <li>密碼加密：{@link EncryptPassword}
 * <li>檔案加密：{@link EncryptFile}
 * <li>產製私鑰檔：{@link SoftCertKey}
 * <li>產製 CSR：{@link SoftCertCsr}
 * <li>產製 PFX：{@link SoftCertPfx}
 * <li>產品資訊：{@link AboutTurnkey}
 * </ul>
 */
public class AuxCollect {

  /**
   * Shared logger; only the CSR, PFX and decrypt paths write to it, and only on failures.
   */
  private static final Logger log = LoggerFactory.getLogger(AuxCollect.class);

  /**
   * Screen that collects a day count and three cleanup targets, then starts or stops a cleanup run
   * through InteractiveController, showing the current schedule mode as a read-only line.
   */
  public static class CleanFile extends OperateShow {

    /**
     * The declaration order must stay in step with c_titleList and c_typeList, because initial()
     * picks the key for item i with ItemKey.values()[i]; inserting a constant shifts every later
     * pairing.
     */
    private enum ItemKey {

      days,
      messageLog,
      eventLog,
      file,
      all,
      start,
      stop,
      status,
      text

    }

    /**
     * Nine titles, one per ItemKey constant in the same order.
     */
    private static final String[] c_titleList =
        new String[] {
          I18nMessage.M("Env014"),
          I18nMessage.M("Cln003"),
          I18nMessage.M("Cln004"),
          I18nMessage.M("Cln005"),
          I18nMessage.M("Cln006"),
          I18nMessage.M("Cln007"),
          I18nMessage.M("Btn012"),
          I18nMessage.M("Cln014"),
          I18nMessage.M("Cln015")
        };

    /**
     * itemCheck entries hold Boolean values, execute entries are actions handled in itemExecute,
     * and the single description entry (status) gets its text from itemValueDescription.
     */
    private static final OperateItem.ItemType[] c_typeList =
        new OperateItem.ItemType[] {
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.itemCheck,
          OperateItem.ItemType.itemCheck,
          OperateItem.ItemType.itemCheck,
          OperateItem.ItemType.itemCheck,
          OperateItem.ItemType.execute,
          OperateItem.ItemType.execute,
          OperateItem.ItemType.description,
          OperateItem.ItemType.execute
        };

    @Override
    public OperateShow initial(Object key) {
      for (int i = 0; i < c_titleList.length; i++) {
        OperateItem item = new OperateItem();
        item.type = c_typeList[i];
        item.title = c_titleList[i];
        item.itemKey = ItemKey.values()[i];

        switch ((ItemKey) item.itemKey) {
          case days:
            {
              item.oldValue = "30";
              break;
            }
          case messageLog:
          case eventLog:
          case file:
          case all:
            {
              item.oldValue = true;
              break;
            }
          default:
        }

        m_itemList.add(item);
      }

      m_location = I18nMessage.M("Menu302");
      m_helpFile = FunctionCode.Cleaner.getFilename();

      return this;
    }

    @Override
    public boolean itemChoosable(Object itemKey) {

      switch ((ItemKey) itemKey) {
          // 設定參數時需無背景作業情境
        case days:
        case messageLog:
        case eventLog:
        case file:
        case all:
        case start:
          {
            if (InteractiveController.getInstance().m_scheduleCurrentMode
                != InteractiveController.ScheduleCurrentMode.idle) {
              return false;
            }
            break;
          }
          // 停止清理作業僅清理中可操作
        case stop:
          {
            if (InteractiveController.getInstance().m_scheduleCurrentMode
                != InteractiveController.ScheduleCurrentMode.clear) {
              return false;
            }
            break;
          }
        default:
      }

      return true;
    }

    @Override
    public boolean itemValueAcceptable(Object itemKey, Object newValue) {

      if (itemKey == ItemKey.days) {
        try {
          int days = Integer.parseInt((String) newValue);
          if (days <= 0) {
            InteractiveController.getOut()
                .printf(
                    I18nMessage.M("Env014")
                        + "'%s'"
                        + I18nMessage.M("Msg035")
                        + System.lineSeparator(),
                    newValue);
            return false;
          }

          if (days > 999) {
            InteractiveController.getOut()
                .println(I18nMessage.M("Env014") + I18nMessage.M("Msg030"));
            return false;
          }
        } catch (NumberFormatException e) {
          InteractiveController.getOut()
              .printf(
                  I18nMessage.M("Env014") + " '%s' " + I18nMessage.M("Msg035") + System.lineSeparator(),
                  newValue);
          return false;
        }
      }

      return true;
    }

    @Override
    public void itemValueChanged(Object itemKey) {

      OperateItem itemMessageLog = getItemByKey(ItemKey.messageLog);
      OperateItem itemEventLog = getItemByKey(ItemKey.eventLog);
      OperateItem itemFile = getItemByKey(ItemKey.file);
      OperateItem itemAll = getItemByKey(ItemKey.all);

      // Toggling all copies its new value onto the three targets, e.g. unchecking all clears
      // messageLog, eventLog and file together.
      if (itemKey == ItemKey.all) {

        itemMessageLog.changeValue(itemAll.getCurrentValue());
        itemEventLog.changeValue(itemAll.getCurrentValue());
        itemFile.changeValue(itemAll.getCurrentValue());

      } else if (itemKey == ItemKey.messageLog
          || itemKey == ItemKey.eventLog
          || itemKey == ItemKey.file) {

        // Any single target change recomputes all as the AND of the three, e.g. unchecking file
        // alone turns all off, and rechecking it turns all back on.
        boolean all = true;

        if (!(boolean) itemMessageLog.getCurrentValue()) {
          all = false;
        }

        if (!(boolean) itemEventLog.getCurrentValue()) {
          all = false;
        }

        if (!(boolean) itemFile.getCurrentValue()) {
          all = false;
        }

        itemAll.changeValue(all);
      }
    }

    @Override
    public void itemExecute(Object itemKey) {
      if (!(itemKey instanceof ItemKey)) {
        return;
      }
      switch ((ItemKey) itemKey) {
        case start:
          {
            // 清理天數大於0，不超過999天
            int days = Integer.parseInt((String) getItemByKey(ItemKey.days).getCurrentValue());

            // 訊息記錄資料表
            boolean clearMsgLog = (boolean) getItemByKey(ItemKey.messageLog).getCurrentValue();

            // 事件記錄資料表
            boolean clearEventLog = (boolean) getItemByKey(ItemKey.eventLog).getCurrentValue();

            // 暫存資料夾
            boolean clearFile = (boolean) getItemByKey(ItemKey.file).getCurrentValue();

            // With no target selected the run is refused and Cln011 is printed, so immediateClear
            // is never called with three false flags.
            if (!(clearMsgLog || clearEventLog || clearFile)) {
              InteractiveController.getOut().println(I18nMessage.M("Cln011"));
              return;
            }

            // 若須清理，執行清理
            InteractiveController.getInstance()
                .immediateClear(days, clearMsgLog, clearEventLog, clearFile);

            break;
          }
        case stop:
          {
            // The mode is checked again at execution time, so interruptClear is only called while
            // a cleanup is actually running.
            InteractiveController controller = InteractiveController.getInstance();
            if (controller.m_scheduleCurrentMode
                == InteractiveController.ScheduleCurrentMode.clear) {
              controller.interruptClear();
            }

            break;
          }
        case text:
          {
            // Opens the background log view by pushing a freshly initialised ShowBackupgroundLog
            // onto the controller's show stack.
            InteractiveController.getInstance()
                .pushShowStack(new InteractiveController.ShowBackupgroundLog().initial(null));
            break;
          }
        default:
      }
    }

    @Override
    public String itemValueDescription(Object itemKey) {
      String description = null;

      if (itemKey == ItemKey.status) {
        description = InteractiveController.getInstance().getScheduleCurrentModeDesc();
      }

      return description;
    }
  }

  /**
   * Screen where the user types plain text and the encrypted item shows that text encrypted with
   * the start password from UserConfigFile.
   */
  public static class EncryptPassword extends OperateShow {

    private enum ItemKey {

      plain,
      encrypted

    }

    private static final String[] c_titleList =
        new String[] {I18nMessage.M("Ecp001"), I18nMessage.M("Ecp002")};

    private static final OperateItem.ItemType[] c_typeList =
        new OperateItem.ItemType[] {OperateItem.ItemType.itemText, OperateItem.ItemType.itemText};

    @Override
    public OperateShow initial(Object key) {
      for (int i = 0; i < c_titleList.length; i++) {
        OperateItem item = new OperateItem();
        item.type = c_typeList[i];
        item.title = c_titleList[i];
        item.itemKey = ItemKey.values()[i];

        item.oldValue = "";

        m_itemList.add(item);
      }

      m_location = I18nMessage.M("Menu303");
      m_helpFile = FunctionCode.Encode.getFilename();

      return this;
    }

    /**
     * The encrypted item is output only, so it cannot be chosen for editing.
     */
    @Override
    public boolean itemChoosable(Object itemKey) {
      return itemKey != ItemKey.encrypted;
    }

    @Override
    public boolean itemValueAcceptable(Object itemKey, Object newValue) {
      if (itemKey == ItemKey.plain) {
        final String plain = (String) newValue;
        if (Objects.toString(plain, "").isBlank()) {
          InteractiveController.getOut().println(I18nMessage.M("Ecp004"));
          return false;
        }
      }

      return true;
    }

    @Override
    public void itemValueChanged(Object itemKey) {
      if (itemKey == ItemKey.plain) {
        OperateItem itemPlain = getItemByKey(ItemKey.plain);
        OperateItem itemEncrypted = getItemByKey(ItemKey.encrypted);

        final String plainText = (String) itemPlain.getCurrentValue();
        final String encryptedText = EncryptUtil.encryptStr(plainText, UserConfigFile.getInstance().getStartPwd());

        itemEncrypted.changeValue(encryptedText);
      }
    }
  }

  /**
   * Screen that takes a ban value and a password and generates a private key file under
   * def-path/cert/PFX, then shows the written path in the keyFile item.
   */
  public static class SoftCertKey extends OperateShow {

    private enum ItemKey {

      ban,
      password,
      keyFile,
      generate

    }

    private static final String[] c_titleList =
        new String[] {
          I18nMessage.M("Pfx004"),
          I18nMessage.M("Pfx005"),
          I18nMessage.M("Pfx025"),
          I18nMessage.M("Pfx006")
        };

    private static final OperateItem.ItemType[] c_typeList =
        new OperateItem.ItemType[] {
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.itemPassword,
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.execute
        };

    @Override
    public OperateShow initial(Object key) {
      for (int i = 0; i < c_titleList.length; i++) {
        OperateItem item = new OperateItem();
        item.type = c_typeList[i];
        item.title = c_titleList[i];
        item.itemKey = ItemKey.values()[i];

        item.oldValue = "";

        m_itemList.add(item);
      }

      m_location = I18nMessage.M("Pfx001");
      return this;
    }

    @Override
    public boolean itemChoosable(Object itemKey) {
      // keyFile is filled in by generate, so it is not choosable.
      return itemKey != ItemKey.keyFile;
    }

    @Override
    public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
      if (!(itemKey instanceof ItemKey)) {
        return false;
      }

      boolean noValue = Objects.toString(newValue, "").isBlank();

      switch ((ItemKey) itemKey) {
        case password:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx017"));
              return false;
            } else if (newValue.toString().length() > 8) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx038"));
              return false;
            } else if (!newValue.toString().matches("[a-zA-Z0-9]*")) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx043"));
              return false;
            }
            break;
          }
        default:
      }

      return true;
    }

    @Override
    public boolean itemValueAcceptable(Object itemKey, Object newValue) {
      if (!(itemKey instanceof ItemKey)) {
        return false;
      }

      boolean noValue = Objects.toString(newValue, "").isBlank();

      switch ((ItemKey) itemKey) {
        case ban:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx016"));
              return false;
            }
            else if (newValue.toString().length() > 8) {
              InteractiveController.getOut()
                  .println(I18nMessage.M("Pfx004") + " " + I18nMessage.M("Msg030"));
              return false;
            }
            break;
          }
        default:
      }
      return true;
    }

    @Override
    public void itemExecute(Object itemKey) {

      if (itemKey == ItemKey.generate) {

        OperateItem itemBan = getItemByKey(ItemKey.ban);
        OperateItem itemPassword = getItemByKey(ItemKey.password);
        OperateItem itemFile = getItemByKey(ItemKey.keyFile);

        if (!itemValueAcceptable(ItemKey.ban, itemBan.getCurrentValue())) {
          return;
        }

        if (!itemPdValueAcceptable(ItemKey.password, itemPassword.getCurrentValue())) {
          return;
        }

        // 設定檔預設路徑
        // 私鑰檔檔名：統編 + _ + 現在時間 yyyyMMddHHmmss + .key
        Calendar now = new GregorianCalendar();
        String keyFilename =
            String.format(
                "%s_%tY%tm%td%tH%tM%tS.key",
                itemBan.getCurrentValue(), now, now, now, now, now, now);

        // The file is placed under def-path/cert/PFX, with the parts joined by
        // TurnkeyTools.concatFolder.
        File keyFile =
            TurnkeyTools.concatFolder(
                new String[] {
                  UserConfigFile.getInstance().getConfigValue("def-path"),
                  "cert",
                  "PFX",
                  keyFilename
                });

        // 若私鑰檔所在資料夾不存在，需於產製時新增資料夾
        if (!keyFile.getParentFile().exists() && !keyFile.getParentFile().mkdirs()) {
          InteractiveController.getOut()
              .printf(I18nMessage.M("Pfx026"), keyFile.getParentFile().getPath());
          return;
        }

        try {
          // Generates an RSA key pair through PFXBuilder and writes it to keyFile protected by the
          // typed password, passing the ban value as the third argument.
          PFXBuilder pfx = new PFXBuilder.CKM_RSA_PKCS_KEY_PAIR_GEN();

          pfx.generate(
              keyFile.getPath(),
              ((String) itemPassword.getCurrentValue()).toCharArray(),
              (String) itemBan.getCurrentValue());
        } catch (CertificateException
            | NoSuchAlgorithmException
            | KeyStoreException
            | IOException
            | OperatorCreationException
            | PKCSException e) {
          // On any of the listed failures, Pfx027 is printed with the path and the exception, and
          // keyFile is left unchanged.
          InteractiveController.getOut().printf(I18nMessage.M("Pfx027"), keyFile.getPath(), e);
          return;
        }

        // Reached only on success, so the keyFile item shows a path only after a key file has been
        // written.
        itemFile.changeValue(keyFile.getPath());
        InteractiveController.getOut().println(I18nMessage.M("Pfx013"));
      }
    }
  }

  /**
   * Screen that opens an existing key file with its password, builds a certificate request from it
   * and writes the request as UTF-8 text to a .csr file beside the key file.
   */
  public static class SoftCertCsr extends OperateShow {

    private enum ItemKey {

      keyFile,
      password,
      csrFile,
      generate

    }

    private static final String[] c_titleList =
        new String[] {
          I18nMessage.M("Pfx007"),
          I18nMessage.M("Pfx008"),
          I18nMessage.M("Pfx028"),
          I18nMessage.M("Pfx009")
        };

    private static final OperateItem.ItemType[] c_typeList =
        new OperateItem.ItemType[] {
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.itemPassword,
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.execute
        };

    @Override
    public OperateShow initial(Object key) {
      for (int i = 0; i < c_titleList.length; i++) {
        OperateItem item = new OperateItem();
        item.type = c_typeList[i];
        item.title = c_titleList[i];
        item.itemKey = ItemKey.values()[i];

        item.oldValue = "";

        m_itemList.add(item);
      }

      m_location = I18nMessage.M("Pfx002");
      return this;
    }

    @Override
    public boolean itemChoosable(Object itemKey) {
      // csrFile is output only and is filled in after a successful generate.
      return itemKey != ItemKey.csrFile;
    }

    @Override
    public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
      if (!(itemKey instanceof ItemKey)) {
        return false;
      }

      boolean noValue = Objects.toString(newValue, "").isBlank();

      switch ((ItemKey) itemKey) {
        case password:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx017"));
              return false;
            } else if (newValue.toString().length() > 8) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx038"));
              return false;
            } else if (!newValue.toString().matches("[a-zA-Z0-9]*")) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx043"));
              return false;
            }
            break;
          }
        default:
      }

      return true;
    }

    @Override
    public boolean itemValueAcceptable(Object itemKey, Object newValue) {
      if (!(itemKey instanceof ItemKey)) {
        return false;
      }

      boolean noValue = Objects.toString(newValue, "").isBlank();

      switch ((ItemKey) itemKey) {
        case keyFile:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx018"));
              return false;
            }
            else if (!new File((String) newValue).isFile()) {
              InteractiveController.getOut().printf(I18nMessage.M("Pfx029"), newValue);
              return false;
            }
            break;
          }
        default:
      }
      return true;
    }

    @Override
    public void itemExecute(Object itemKey) {

      if (itemKey == ItemKey.generate) {

        OperateItem itemKeyFile = getItemByKey(ItemKey.keyFile);
        OperateItem itemPassword = getItemByKey(ItemKey.password);
        OperateItem itemCsrFile = getItemByKey(ItemKey.csrFile);

        // Values are validated again because generate may run before or without any edit.
        if (!itemValueAcceptable(ItemKey.keyFile, itemKeyFile.getCurrentValue())) {
          return;
        }

        if (!itemPdValueAcceptable(ItemKey.password, itemPassword.getCurrentValue())) {
          return;
        }
        // 私鑰檔及請求檔檔名
        // 以輸入之私鑰檔檔名為依據，修改副檔名為.csr
        File keyFile = new File((String) itemKeyFile.getCurrentValue());

        // Only the file name is used. "A_1.key" becomes "A_1.csr" and "noext" becomes "noext.csr";
        // because pos must be above 0, a name such as ".key" keeps its whole name and becomes
        // ".key.csr".
        int pos = keyFile.getName().lastIndexOf('.');
        String csrFilename = (pos > 0 ? keyFile.getName().substring(0, pos) : keyFile.getName()) + ".csr";

        // The request file always goes in the same folder as the key file.
        File csrFile = new File(keyFile.getParentFile(), csrFilename);

        // 產製請求檔
        OutputStream os = null;
        try {

          PFXKeyStore ks =
              PFXKeyStore.load(
                  (String) itemKeyFile.getCurrentValue(),
                  ((String) itemPassword.getCurrentValue()).toCharArray());

          // The same password both opens the keystore and is passed to generateCertreq.
          String csr = ks.generateCertreq(((String) itemPassword.getCurrentValue()).toCharArray());
          os = new FileOutputStream(csrFile);
          os.write(csr.getBytes(StandardCharsets.UTF_8));
          os.close();
        } catch (UnrecoverableEntryException
            | CertificateException
            | KeyStoreException
            | IOException
            | NoSuchAlgorithmException
            | OperatorCreationException e) {
          // Only an exception whose message is exactly "keystore password was incorrect" is
          // reported as a wrong password (Pfx023); any other failure prints the generic Pfx009
          // plus Pfx024, and csrFile stays unchanged.
          String failDesc = e.getMessage();
          log.error("generate CSR file error :{}", failDesc);
          if (failDesc.equals("keystore password was incorrect")) {
            // 	輸入密碼錯誤
            InteractiveController.getOut().printf(I18nMessage.M("Pfx023"));
            return;
          } else {
            // 	產製請求檔失敗
            InteractiveController.getOut()
                .printf(I18nMessage.M("Pfx009") + I18nMessage.M("Pfx024"));
            return;
          }

        } finally {
          // Closes the stream whether writing succeeded or failed; an IOException on close is only
          // logged.
          if (os != null) {
            try {
              os.close();
            }
            catch (IOException e) {
              log.error("close file error");
            }
          }
        }

        // The output path and the success message are shown only when no exception occurred.
        itemCsrFile.changeValue(csrFile.getPath());
        InteractiveController.getOut()
            .println(I18nMessage.M("Pfx014") + I18nMessage.M("Pfx020"));
      }
    }
  }

  /**
   * Screen that loads a key file with its password, imports a certificate from cerFile into that
   * keystore and stores the result as a .pfx file, shown in pfxFile.
   */
  public static class SoftCertPfx extends OperateShow {

    private enum ItemKey {

      keyFile,
      cerFile,
      password,
      pfxFile,
      generate

    }

    private static final String[] c_titleList =
        new String[] {
          I18nMessage.M("Pfx031"),
          I18nMessage.M("Pfx032"),
          I18nMessage.M("Pfx008"),
          I18nMessage.M("Pfx033"),
          I18nMessage.M("Pfx034")
        };

    private static final OperateItem.ItemType[] c_typeList =
        new OperateItem.ItemType[] {
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.itemPassword,
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.execute
        };

    @Override
    public OperateShow initial(Object key) {
      for (int i = 0; i < c_titleList.length; i++) {
        OperateItem item = new OperateItem();
        item.type = c_typeList[i];
        item.title = c_titleList[i];
        item.itemKey = ItemKey.values()[i];

        item.oldValue = "";

        m_itemList.add(item);
      }

      m_location = I18nMessage.M("Pfx003");
      return this;
    }

    @Override
    public boolean itemChoosable(Object itemKey) {
      // pfxFile is output only.
      return itemKey != ItemKey.pfxFile;
    }

    @Override
    public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
      if (!(itemKey instanceof ItemKey)) {
        return false;
      }

      boolean noValue = Objects.toString(newValue, "").isBlank();

      switch ((ItemKey) itemKey) {
        case password:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx017"));
              return false;
            } else if (newValue.toString().length() > 8) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx038"));
              return false;
            } else if (!newValue.toString().matches("[a-zA-Z0-9]*")) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx043"));
              return false;
            }
            break;
          }
        default:
      }

      return true;
    }

    @Override
    public boolean itemValueAcceptable(Object itemKey, Object newValue) {
      if (!(itemKey instanceof ItemKey)) {
        return true;
      }

      boolean noValue = Objects.toString(newValue, "").isBlank();

      switch ((ItemKey) itemKey) {
        case keyFile:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx018"));
              return false;
            }
            else if (!new File((String) newValue).isFile()) {
              InteractiveController.getOut().printf(I18nMessage.M("Pfx029"), newValue);
              return false;
            }
            break;
          }
        case cerFile:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Pfx019"));
              return false;
            }
            else if (!new File((String) newValue).isFile()) {
              InteractiveController.getOut().printf(I18nMessage.M("Pfx035"), newValue);
              return false;
            }
            break;
          }
        default:
      }
      return true;
    }

    @Override
    public void itemExecute(Object itemKey) {

      if (itemKey == ItemKey.generate) {

        OperateItem itemKeyFile =  getItemByKey(ItemKey.keyFile);
        OperateItem itemCerFile =  getItemByKey(ItemKey.cerFile);
        OperateItem itemPassword = getItemByKey(ItemKey.password);
        OperateItem itemPfxFile =  getItemByKey(ItemKey.pfxFile);

        // All three inputs are validated again in a fixed order (key file, certificate file,
        // password), and the first failure stops generation.
        if (!itemValueAcceptable(ItemKey.keyFile, itemKeyFile.getCurrentValue())) {
          return;
        }

        if (!itemValueAcceptable(ItemKey.cerFile, itemCerFile.getCurrentValue())) {
          return;
        }

        if (!itemPdValueAcceptable(ItemKey.password, itemPassword.getCurrentValue())) {
          return;
        }

        // 以輸入之私鑰檔檔名為依據，修改副檔名為.pfx
        File keyFile = new File((String) itemKeyFile.getCurrentValue());
        // Works on the full path string, so the .pfx lands beside the key file, e.g. "dir/A_1.key"
        // becomes "dir/A_1.pfx". When there is no dot past index 0, only getName() plus ".pfx" is
        // used.
        int pos = keyFile.toString().lastIndexOf('.');
        String pfxFilename =
            (pos > 0 ? keyFile.toString().substring(0, pos) : keyFile.getName()) + ".pfx";

        // 產製pfx檔案
        OutputStream os = null;
        try {

          PFXKeyStore ks =
              PFXKeyStore.load(
                  (String) itemKeyFile.getCurrentValue(),
                  ((String) itemPassword.getCurrentValue()).toCharArray());

          // The certificate is read from cerFile by CryptoUtil and imported under the same
          // password that opened the key file.
          ks.importCert(
              ((String) itemPassword.getCurrentValue()).toCharArray(),
              CryptoUtil.loadCertificateFromFile((String) itemCerFile.getCurrentValue()));

          os = new FileOutputStream(pfxFilename);
          // The keystore is written with the same password, so the .pfx opens with the password
          // typed here.
          ks.store(os, ((String) itemPassword.getCurrentValue()).toCharArray());
          os.close();
        } catch (KeyStoreException e) {
          String failDesc = e.getMessage();
          log.error("Tool make cert keyStore error :{}", failDesc);
          InteractiveController.getOut().printf(I18nMessage.M("Pfx039"));
          return;
        } catch (UnrecoverableEntryException | CertificateException | IOException | NoSuchAlgorithmException e) {
          String failDesc = e.getMessage();
          log.error("combo error :{}", failDesc);

          // Other failures are sorted by message text: an exact wrong-password text prints Pfx023,
          // a text starting with "DerInputStream.getLength" prints Pfx040, a text starting with
          // "Unable to initialize" prints Pfx041, and anything else prints Pfx024.
          if (failDesc.equals("keystore password was incorrect")) {
            // 輸入密碼錯誤
            InteractiveController.getOut().printf(I18nMessage.M("Pfx023"));
            return;
          } else if (failDesc.matches("^DerInputStream.getLength.*")) {
            // 未產製私鑰檔或私鑰檔案格式錯誤
            InteractiveController.getOut().printf(I18nMessage.M("Pfx040"));
            return;
          } else if (failDesc.matches("^Unable to initialize.*")) {
            InteractiveController.getOut().printf(I18nMessage.M("Pfx041"));
            return;
          } else {
            // 產製PFX檔案失敗
            InteractiveController.getOut().printf(I18nMessage.M("Pfx024"));
            return;
          }

        } finally {
          if (os != null) {
            try {
              os.close();
            }
            catch (IOException e) {
              log.error("close file error");
            }
          }
        }

        // pfxFile shows the file name string as built above, only after a successful store.
        itemPfxFile.changeValue(pfxFilename);
        InteractiveController.getOut().println(I18nMessage.M("Pfx037"));
      }
    }
  }

  /**
   * Screen with two parts: saving the file-encryption settings (file-encrypt-enable and file-pwd
   * in UserConfigFile), and decrypting a chosen file into def-path/decodeFolder.
   */
  public static class EncryptFile extends OperateShow {

    /**
     * initial loops over the seven titles, so only the first seven constants get items and
     * passwordE0504 never becomes one.
     */
    private enum ItemKey {

      encBakEnable,
      passwordEncBak,
      saveEncBak,
      resetEncBak,
      encryptedFile,
      decryptedFile,
      decrypt,
      passwordE0504

    }

    private static final String[] c_titleList =
        new String[] {
          I18nMessage.M("Edf003"),
          I18nMessage.M("Edf004"),
          I18nMessage.M("Edf022"),
          I18nMessage.M("Edf023"),
          I18nMessage.M("Edf005"),
          I18nMessage.M("Edf017"),
          I18nMessage.M("Edf006")
        };

    private static final OperateItem.ItemType[] c_typeList =
        new OperateItem.ItemType[] {
          OperateItem.ItemType.itemCheck,
          OperateItem.ItemType.itemPassword,
          OperateItem.ItemType.execute,
          OperateItem.ItemType.execute,
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.execute
        };

    @Override
    public OperateShow initial(Object key) {
      for (int i = 0; i < c_titleList.length; i++) {
        OperateItem item = new OperateItem();
        item.type = c_typeList[i];
        item.title = c_titleList[i];
        item.itemKey = ItemKey.values()[i];

        item.oldValue = item.itemKey == ItemKey.encBakEnable ? Boolean.valueOf(false) : "";

        m_pdItemList.add(item);
      }

      m_location = I18nMessage.M("Menu306");
      m_helpFile = FunctionCode.FileEncrypt.getFilename();

      // 初始化時，需自設定檔讀入加密相關參數設定
      OperateItem itemEncryptEnable = getItemByKey(ItemKey.encBakEnable);
      OperateItem itemEncBakPassword = getItemByKey(ItemKey.passwordEncBak);

      UserConfigFile userConf = UserConfigFile.getInstance();

      itemEncryptEnable.oldValue = userConf.getConfigValueBool("file-encrypt-enable");

      itemEncBakPassword.oldValue =
          EncryptUtil.decryptStr(userConf.getConfigValue("file-pwd"));

      return this;
    }

    @Override
    public boolean itemChoosable(Object itemKey) {
      // decryptedFile is output only and is filled in after a successful decrypt.
      return itemKey != ItemKey.decryptedFile;
    }

    @Override
    public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
      if (!(itemKey instanceof ItemKey)) {
        return false;
      }

      switch ((ItemKey) itemKey) {
          // 加密/解密設定參數時，檢查密碼長度
        case passwordEncBak:
        case passwordE0504:
          {
            if (newValue.toString().length() > 60) {
              InteractiveController.getOut()
                  .println(I18nMessage.M("Edf004") + " " + I18nMessage.M("Msg030"));
              return false;
            }
            break;
          }
        default:
      }

      return true;
    }

    @Override
    public boolean itemValueAcceptable(Object itemKey, Object newValue) {
      if (!(itemKey instanceof ItemKey)) {
        return true;
      }

      boolean noValue = Objects.toString(newValue, "").isBlank();

      switch ((ItemKey) itemKey) {
        case encryptedFile:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Edf007"));
              return false;
            }
            else if (!new File((String) newValue).isFile()) {
              InteractiveController.getOut().printf(I18nMessage.M("Edf018"), newValue);
              return false;
            }
            break;
          }
        default:
      }

      return true;
    }

    @Override
    public void itemExecute(Object itemKey) {
      if (!(itemKey instanceof ItemKey)) {
        return;
      }
      switch ((ItemKey) itemKey) {
          // 	儲存進階設定
        case saveEncBak:
          {
            OperateItem itemEncryptEnable = getItemByKey(ItemKey.encBakEnable);
            OperateItem itemPassword = getItemByKey(ItemKey.passwordEncBak);

            // Enabling encryption with a blank password is refused with Edf007, and nothing is
            // written to the config.
            if (itemEncryptEnable.getCurrentValue() == Boolean.TRUE
                && Objects.toString(itemPassword.getCurrentValue(), "").isBlank()) {

              InteractiveController.getOut().println(I18nMessage.M("Edf007"));

            } else {

              UserConfigFile userConf = UserConfigFile.getInstance();

              userConf.setConfigValueBool(
                  "file-encrypt-enable", (boolean) itemEncryptEnable.getCurrentValue());

              // A non-blank password is stored encrypted with the one-argument encryptStr; a blank
              // or null password stores "", which clears file-pwd.
              String pwd =
                  ((itemPassword.getCurrentValue() != null
                              && !itemPassword.getCurrentValue().toString().isBlank())
                          ? EncryptUtil.encryptStr((String) itemPassword.getCurrentValue())
                          : "");

              userConf.setConfigValue("file-pwd", pwd);

              // A StopException from saving ends the save here, so nothing is marked stored and the
              // saved message is not printed.
              try { // may throw StopException
                userConf.saveConfig();
              }
              catch (StopException e) {
                InteractiveController.getOut().println(I18nMessage.M("Msg010") + "," + e.getMessage());
                break;
              }

              // After a successful save, updateValue makes the saved values the new baseline, so a
              // later resetEncBak returns to what was saved rather than to the values loaded at
              // start.
              if (itemEncryptEnable.changed) {
                itemEncryptEnable.updateValue();
              }
              if (itemPassword.changed) {
                itemPassword.updateValue();
              }
              InteractiveController.getOut().println(I18nMessage.M("Edf009"));
            }
            break;
          }
          // 	復原進階設定
        case resetEncBak:
          {
            // Both settings items return to their baseline, either the loaded config or the last
            // successful save.
            getItemByKey(ItemKey.encBakEnable).resetValue();
            getItemByKey(ItemKey.passwordEncBak).resetValue();
            break;
          }
        case decrypt:
          {
            // 	密碼解密，若檔案不存在，則提示訊息
            OperateItem itemEncryptedFile = getItemByKey(ItemKey.encryptedFile);
            OperateItem itemDecryptedFile = getItemByKey(ItemKey.decryptedFile);
            OperateItem itemPassword = getItemByKey(ItemKey.passwordEncBak);

            // The path comes from the typed encryptedFile value.
            File encryptedFile = new File((String) itemEncryptedFile.getCurrentValue());

            if (!encryptedFile.isFile()) {
              InteractiveController.getOut().printf(I18nMessage.M("Edf018"), encryptedFile.getPath());
              return;
            }

            // 取進階設定密碼
            String pwd = UserConfigFile.getInstance().getConfigValue("file-pwd");

            // 取不到密碼時提示訊息
            if (pwd.equals("")) {
              InteractiveController.getOut().printf(I18nMessage.M("Edf007"));
              return;
            }

            // 	解密檔案資料夾
            File deCryptoFolder =
                new File(UserConfigFile.getInstance().getConfigValue("def-path"), "decodeFolder");
            // A failure to create the folder is only logged at debug level and does not stop the
            // decryption attempt.
            if (!deCryptoFolder.exists()) {
              if (!deCryptoFolder.mkdirs()) {
                log.debug(String.format("path.mkdirs error: %s", deCryptoFolder.getName()));
              }
            }

            // 解密檔案檔名，將副檔名修改為.decode
            File decryptedFile =
                new File(
                    deCryptoFolder, encryptedFile.getName().replace(".encode", "") + ".decode");

            // 密碼解密
            try {

              // The whole file is read into one string; Files.readString decodes it as UTF-8.
              String encryptedText = Files.readString(encryptedFile.toPath());

              // 如果檔案未被加密，需提示訊息
              if (EncryptUtil.isEncryptedStr(encryptedText)
                  .equals(EncryptUtil.EncryptRes.Unencrypted)) {

                InteractiveController.getOut().println(I18nMessage.M("Edf012"));
                return;
              }

              // Decryption uses the password currently typed in the passwordEncBak item, not the
              // stored file-pwd. The stored value only decides above whether decryption may start.
              // A null or empty result means the password did not match.
              String decryptedText =
                  EncryptUtil.decryptStr(encryptedText, (String) itemPassword.getCurrentValue());

              if (!Objects.toString(decryptedText, "").isEmpty()) {
                // The output is written as UTF-8 and its path is shown only when decryption
                // produced text.
                FileUtils.writeStringToFile(decryptedFile, decryptedText, StandardCharsets.UTF_8);
                InteractiveController.getOut().println(I18nMessage.M("Edf010"));
                itemDecryptedFile.changeValue(decryptedFile.getPath());

              } else {

                // 密碼比對不一致，提示訊息
                InteractiveController.getOut().println(I18nMessage.M("Edf011"));
                return;
              }
            } catch (IOException e) {
              // A read or write IOException is reported with the same message as a password
              // mismatch, with the exception appended.
              InteractiveController.getOut().println(I18nMessage.M("Edf011") + " : " + e);
              return;
            }
          }
      }
    }
  }

  /**
   * Screen with two actions: generate derives a hex key from a seed through DistKMSService and
   * shows it in aes; verify checks a QR code string against a key, using the selected decode
   * method.
   */
  public static class QRCode extends OperateShow {

    private enum ItemKey {
      seed,
      aes,
      generate,
      qrcode,
      decodeMethod,
      decodeKey,
      verify
    }

    /**
     * Seven titles, matching the seven ItemKey constants position by position.
     */
    private static final String[] c_titleList =
        new String[] {
          I18nMessage.M("Gkr021"),
          I18nMessage.M("Gkr076"),
          I18nMessage.M("Gkr018"),
          I18nMessage.M("Gkr019"),
          I18nMessage.M("Gkr020"),
          I18nMessage.M("Gkr085"),
          I18nMessage.M("Gkr086"),
        };

    private static final OperateItem.ItemType[] c_typeList =
        new OperateItem.ItemType[] {
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.execute,
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.itemSelect,
          OperateItem.ItemType.itemText,
          OperateItem.ItemType.execute
        };

    /**
     * Choice for verify: seed makes it pass "passphrase" as the phase, and aes makes it pass an
     * empty string.
     */
    private enum DecodeMethod {

      seed, aes
    }

    private static final OperateItem.SelectOption[] c_decodeMethodOptions =
        new OperateItem.SelectOption[] {
            new OperateItem.SelectOption(DecodeMethod.seed, I18nMessage.M("Gkr021")),
            new OperateItem.SelectOption(DecodeMethod.aes, I18nMessage.M("Gkr022"))
        };

    @Override
    public OperateShow initial(Object key) {
      for (int i = 0; i < c_titleList.length; i++) {
        OperateItem item = new OperateItem();
        item.type = c_typeList[i];
        item.title = c_titleList[i];
        item.itemKey = ItemKey.values()[i];

        item.oldValue = "";

        if (item.itemKey == ItemKey.decodeMethod) {
          item.selectOptions = c_decodeMethodOptions;
          item.oldValue = c_decodeMethodOptions[0].value;
        }

        m_itemList.add(item);
      }

      m_location = I18nMessage.M("Gkr086");

      return this;
    }

    @Override
    public boolean itemChoosable(Object itemKey) {
      return itemKey != ItemKey.aes;
    }

    @Override
    public boolean itemValueAcceptable(Object itemKey, Object newValue) {
      if (!(itemKey instanceof ItemKey)) {
        return true;
      }

      boolean noValue = Objects.toString(newValue, "").isBlank();

      switch ((ItemKey) itemKey) {
        case seed:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Gkr064"));
              return false;
            }
            if (newValue.toString().length() > 32) {
              InteractiveController.getOut()
                  .println(I18nMessage.M("Gkr021") + " " + I18nMessage.M("Msg030"));
              return false;
            }
            break;
          }
        case qrcode:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Gkr065"));
              return false;
            }
            if (newValue.toString().length() > 77) {
              InteractiveController.getOut()
                  .println(I18nMessage.M("Gkr019") + " " + I18nMessage.M("Msg030"));
              return false;
            }
            break;
          }
        case decodeKey:
          {
            if (noValue) {
              InteractiveController.getOut().println(I18nMessage.M("Gkr067"));
              return false;
            }
            if (newValue.toString().length() > 77) {
              InteractiveController.getOut()
                  .println(I18nMessage.M("Gkr023") + " " + I18nMessage.M("Msg030"));
              return false;
            }
            break;
          }
        default:
      }

      return true;
    }

    @Override
    public void itemExecute(Object itemKey) {
      if (!(itemKey instanceof ItemKey)) {
        return;
      }

      switch ((ItemKey) itemKey) {
        case generate:
          // The seed is validated again because generate can run while the seed is still empty.
          if (!itemValueAcceptable(ItemKey.seed, getItemByKey(ItemKey.seed).getCurrentValue())) {
            return;
          }

          try {
            String seedText = (String) getItemByKey(ItemKey.seed).getCurrentValue();

            // The key is derived from the seed text alone, and its hex form becomes the aes value.
            DistKMSService keyUtil = new DistKMSService(seedText);

            String aesText = keyUtil.getSecretKeyHex();
            getItemByKey(ItemKey.aes).changeValue(aesText);
            InteractiveController.getOut().println(I18nMessage.M("Gkr079"));
          } catch (UnrecoverableEntryException
              | CertificateException
              | KeyStoreException
              | IOException
              | NoSuchAlgorithmException e) {
            InteractiveController.getOut().println(I18nMessage.M("Gkr078") + ": " + e);
          } catch (Exception e) {
            throw new RuntimeException(e);
          }
          break;

        case verify:
          // Both the QR code and the key must pass their checks before validation runs.
          if (!itemValueAcceptable(ItemKey.qrcode, getItemByKey(ItemKey.qrcode).getCurrentValue())) {
            return;
          }
          if (!itemValueAcceptable(ItemKey.decodeKey, getItemByKey(ItemKey.decodeKey).getCurrentValue())) {
            return;
          }

          String qrcode = (String) getItemByKey(ItemKey.qrcode).getCurrentValue();
          String key = (String) getItemByKey(ItemKey.decodeKey).getCurrentValue();
          // The comparison is by enum identity on the selected value, so any selection other than
          // DecodeMethod.seed yields "".
          String phase = (DecodeMethod.seed == getItemByKey(ItemKey.decodeMethod).getCurrentValue()) ? "passphrase" : "";
          boolean result ;
          // IllegalArgumentException is reported with Gkr087 and counted as a failed check; the
          // final line then prints Gkr080 for a pass or Gkr081 for a fail.
          try {
            result = QRCodeCheckView.validateQRCode(phase, key, qrcode);
          } catch (IllegalArgumentException e) {
            InteractiveController.getOut().println(I18nMessage.M("Gkr087") + "unknown error");
            result = false;
          }
          InteractiveController.getOut().println(result ? I18nMessage.M("Gkr080") : I18nMessage.M("Gkr081"));

          break;

        default:
      }
    }
  }

  public static class AboutTurnkey extends OperateShow {

    private enum ItemKey {

      turnkey,
      gateway,
      copyright,
      text

    }

    /**
     * Literal titles, used as they are rather than looked up through I18nMessage.
     */
    private static final String[] c_titleList =
        new String[] {"EINVTurnkey", "Gateway API", "Copyright", "All Right Reserved"};

    @Override
    public OperateShow initial(Object key) {

      for (int i = 0; i < c_titleList.length; i++) {
        OperateItem item = new OperateItem();
        item.type = OperateItem.ItemType.itemText;
        item.title = c_titleList[i];
        item.itemKey = ItemKey.values()[i];

        switch ((ItemKey) item.itemKey) {
          case turnkey:
            {
              item.oldValue = TurnkeyConfig.getValue("c_cfkeyTurnkeyVersion");
              break;
            }
          case gateway:
            {
              item.oldValue = TurnkeyConfig.getValue("c_cfkeyGatewayApiVersion");
              break;
            }
          case copyright:
            {
              item.oldValue = TurnkeyConfig.getValue("c_cfkeyCopyright");
              break;
            }
          case text:
            {
              item.type = OperateItem.ItemType.execute;
              break;
            }
          default:
        }

        m_itemList.add(item);
      }

      m_location = I18nMessage.M("Menu401");
      return this;
    }

    @Override
    public boolean itemChoosable(Object itemKey) {
      return false;
    }
  }
}
