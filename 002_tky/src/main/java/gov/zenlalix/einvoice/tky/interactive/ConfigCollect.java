/*
 * Provides the console screens that edit the turnkey settings and check them. Each nested screen
 * builds its items from parallel title, type and key arrays, then fills their loaded values. Each
 * entered value is checked as it is typed, and the edits are written back when the shared save
 * item runs. System, mail, base-path, start-password and database settings go to UserConfigFile.
 * The transfer-path screens first create their folder trees, then upsert TaskConfigEntity rows in
 * one JPA transaction. ConfigCheck runs connection and path checks and shows each result.
 */
package gov.zenlalix.einvoice.tky.interactive;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.ConfCheckView;
import gov.zenlalix.einvoice.tky.config.ConfDbView;
import gov.zenlalix.einvoice.tky.config.ConfXferAccountView;
import gov.zenlalix.einvoice.tky.config.ConfXferB2bchgView;
import gov.zenlalix.einvoice.tky.config.ConfXferDlflowView;
import gov.zenlalix.einvoice.tky.config.ConfXferInvnoView;
import gov.zenlalix.einvoice.tky.config.ConfXferStorageView;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.config.WizardView;
import gov.zenlalix.einvoice.tky.enums.ExecEnv;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.util.DbAutoUtil;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.MessageFormatFactory;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.TurnkeyConstant;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// config collect at each child menu class
public class ConfigCollect {
	/**
	 * Shared logger for every nested screen; each failure logs a fixed text and no input values.
	 */
	private static final Logger log = LoggerFactory.getLogger(ConfigCollect.class);

	/**
	 * Base for the editable screens. It adds the save and reset items and dispatches them. It also
	 * holds two helpers that upsert or delete one TaskConfigEntity row inside the caller's
	 * transaction. Subclasses supply saveConfig to persist edits and loadConfig to fill each
	 * item's oldValue.
	 */
	public static abstract class ConfigBase extends OperateShow {
		/**
		 * Position here must match position in c_titleList, because initial pairs them by index.
		 * Each subclass declares its own private ItemKey, which hides this one inside it. So save
		 * and reset keep this enum type, and the two kinds of item are told apart with instanceof.
		 */
		public enum ItemKey {
			save,
			reset,
		}
		/**
		 * Button titles read by message key: index 0 belongs to save and index 1 to reset.
		 */
		public static final String[] c_titleList = {
				I18nMessage.M("Btn010"),
				I18nMessage.M("Btn007"),
		};
		/**
		 * Adds the buttons to the regular item list, which is the case for every screen except the
		 * start-password screen.
		 */
		public void initial() {
			initial(Boolean.FALSE);
		}
		/**
		 * pd picks the target list: TRUE adds the buttons to m_pdItemList and FALSE to m_itemList.
		 * loadConfig runs last because it finds items by key, so a subclass must add its own items
		 * before calling this. That order also puts save and reset after the screen's own items.
		 */
		public void initial(Boolean pd) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = OperateItem.ItemType.execute;
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				if (pd)
					m_pdItemList.add(item);
				else
					m_itemList.add(item);
			}
			loadConfig();
		}
		/**
		 * Handles only the two base buttons; a subclass key fails the instanceof test and returns
		 * at once. That lets ConfigDb call this first and then act on its own keys.
		 */
		@Override
		public void itemExecute(Object itemKey) {
			if (!(itemKey instanceof ItemKey))
				return;

			// Fetched once and walked by both branches; OperateShow decides which list getItemList
			// returns.
			List<OperateItem> itemList = getItemList();
			switch ((ItemKey)itemKey) {
			case save:
				// A false result from saveConfig prints a single failure message and leaves every
				// pending edit in place. The user can then correct a value and save again.
				if (!saveConfig()) {
					InteractiveController.getOut().println(I18nMessage.M("Msg010"));
					break;
				}
				InteractiveController.getOut().println(I18nMessage.M("Msg009"));
				// After a successful save, updateValue is called only on changed items of the four
				// editable types (text, password, select, check). Execute items hold no value and
				// are skipped.
				for(OperateItem item : itemList) {
					if (item.changed && (item.type == OperateItem.ItemType.itemText || item.type == OperateItem.ItemType.itemPassword || item.type == OperateItem.ItemType.itemSelect || item.type == OperateItem.ItemType.itemCheck)) {
						item.updateValue();
					}
				}
				break;
			case reset:
				// Reset drops pending edits on the same four types by clearing changed and
				// newValue. Nothing is reread from storage, so each item keeps whatever oldValue
				// it already had.
				for(OperateItem item : itemList) {
					if (item.changed && (item.type == OperateItem.ItemType.itemText || item.type == OperateItem.ItemType.itemPassword || item.type == OperateItem.ItemType.itemSelect || item.type == OperateItem.ItemType.itemCheck)) {
						item.changed = false;
						item.newValue = null;
					}
				}
				break;
			default:
				break;
			}
		}

		protected abstract boolean saveConfig();

		protected abstract void loadConfig();

		/**
		 * Upserts one task row keyed by category, process and task. It runs inside the caller's
		 * open transaction and never commits. A missing row is created. A row returned by find is
		 * already managed, so persist is ignored for it and the setter changes are written at
		 * commit. Example: the exchange Pack task with source /data/Pack and target /data/SendFile
		 * gets those two paths and the chosen version.
		 */
		protected void saveTaskConfig(String category,String process,String task,String srcPath,String targetPath,String version,EntityManager em) {
			// create_config add
			TaskConfigEntity conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(category,process,task));
			if (conf == null) {
				conf = new TaskConfigEntity(category,process,task);
			}
			conf.setSrcPath(srcPath);
			conf.setTargetPath(targetPath);
			conf.setVersion(version);
			em.persist(conf);
		}
		/**
		 * Deletes the row with this key when it exists; a missing row is a no-op. Like
		 * saveTaskConfig, it relies on the caller's transaction.
		 */
		protected void removeTaskConfig(String category,String process,String task,EntityManager em) {
			// create_config remove
			TaskConfigEntity conf = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key(category,process,task));
			if (conf != null)
				em.remove(conf);
		}
	}
	// 環境設定 - 実行環境
	public static class ConfigSystem extends ConfigBase {
		/**
		 * Keys of the execution-environment screen. Their order must match c_titleList and
		 * c_typeList, which initial reads by the same index.
		 */
		private enum ItemKey {
			logFile,
			environment,
			locale,
			dataKeepDays,
			reduceLog,
			backupFile,
		}

		private static final String[] c_titleList = {
				I18nMessage.M("Env006"),
				I18nMessage.M("Env007"),
				I18nMessage.M("Env011"),
				I18nMessage.M("Env014"),
				I18nMessage.M("Env015"),
				I18nMessage.M("Env016")
		};

		/**
		 * logFile and dataKeepDays are free text, environment and locale are selects, and
		 * reduceLog and backupFile are checkboxes holding Boolean values.
		 */
		private static final OperateItem.ItemType[] c_typeList = {
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemCheck,
				OperateItem.ItemType.itemCheck
		};
		/**
		 * Each option's value is the ExecEnv env string, which saveConfig writes unchanged to
		 * execute-environment. Its label comes from ExecEnv.getDesc.
		 */
		private static final OperateItem.SelectOption[] c_environmentOptions = {
				            new OperateItem.SelectOption(ExecEnv.EXEC_production.getEnv(), ExecEnv.getDesc(ExecEnv.EXEC_production.getEnv())),
				            new OperateItem.SelectOption(ExecEnv.EXEC_test.getEnv(), ExecEnv.getDesc(ExecEnv.EXEC_test.getEnv())),
		};
		/**
		 * The locale values stored in the config file are the strings "2" and "1"; both labels
		 * come from message keys.
		 */
		private static final OperateItem.SelectOption[] c_localeOptions = {
						new OperateItem.SelectOption("2", I18nMessage.M("Env012")),
						new OperateItem.SelectOption("1", I18nMessage.M("Env013"))
		};
		public ConfigSystem() {
		}

		/**
		 * Builds one item per title and attaches the options arrays to the two select items only.
		 * It then hands over to the base so the buttons follow and values load.
		 */
		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				if (item.itemKey == ItemKey.environment) {
					item.selectOptions = c_environmentOptions;
				}
				if (item.itemKey == ItemKey.locale) {
					item.selectOptions = c_localeOptions;
				}
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Env002");

			super.initial();
			return this;
		}
		/**
		 * Checks one entered value; false marks it unacceptable after printing the reason. The two
		 * selects and two checkboxes are always accepted.
		 */
		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			if (!(itemKey instanceof ItemKey))
				return false;

			switch ((ItemKey)itemKey) {
			case logFile: {
				// The value is treated as a file path. It is rejected when blank, when longer than
				// 200 characters, or when its parent is not an existing directory. Example:
				// "turnkey.log" has no parent, so it is rejected and the message shows an empty
				// path. "/var/log/tky/turnkey.log" passes only if /var/log/tky is a directory; the
				// file itself need not exist yet.
				File logFile = new File((String)newValue);
				File parentFile = logFile.getParentFile();
				if (Objects.isNull(logFile) || logFile.getPath().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env068"));
					break;
				}
				if (logFile.getPath().length() > 200) {
					InteractiveController.getOut().println(I18nMessage.M("Env006") + I18nMessage.M("Msg030"));
					break;
				}
				if (parentFile == null || !parentFile.exists() || !parentFile.isDirectory()) {
					InteractiveController.getOut().printf(I18nMessage.M("Env006") + "'%s'" + I18nMessage.M("Msg035") + "%n",
							parentFile != null ? parentFile.getPath() : "");
					break;
				}
				return true;
			}
			// Accepts whole numbers from 1 to 999. "0" and "-3" fail the first test and "1000"
			// fails the second. "30d" throws NumberFormatException and gets the same message as a
			// non-positive number.
			case dataKeepDays:
				try {
					int days = Integer.parseInt((String)newValue);
					if (days <= 0) {
						InteractiveController.getOut().printf(I18nMessage.M("Env014") + "'%s'" + I18nMessage.M("Msg035") + "%n", newValue);
						return false;
					}
					if (days > 999) {
						InteractiveController.getOut().println(I18nMessage.M("Env014") + I18nMessage.M("Msg030"));
						return false;
					} else
						return true;
				}
				catch (NumberFormatException nfe) {
					InteractiveController.getOut().printf(I18nMessage.M("Env014") + " '%s' " + I18nMessage.M("Msg035") + "%n", newValue);
					return false;
				}
			case environment:
				return true;
			case locale:
				return true;
			case reduceLog:
				return true;
			case backupFile:
				return true;
			}
			// Reached when a failing check breaks out of its case.
			return false;
		}

		/**
		 * Walks the keys in enum order and writes only changed items. The flag any records whether
		 * something was written, so the file is saved only then.
		 */
		@Override
		protected boolean saveConfig() {
			UserConfigFile userConf = UserConfigFile.getInstance();

			boolean any = false;
			for(ItemKey itemKey : ItemKey.values()) {
				// The log file item is rechecked on every pass by its current value, whether or
				// not it was edited. A blank value prints a message and ends the loop.
				OperateItem logFileItem = getItemByKey(ItemKey.logFile);
				if (Objects.isNull(logFileItem) || ((String)logFileItem.getCurrentValue()).isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env068"));
					break;
				}
				OperateItem item = getItemByKey(itemKey);
				if (!item.changed) {
					continue;
				}
				any = true;
				// Maps each item to its config-file key. Text and select values are stored as
				// strings, and the two checkboxes go through setConfigValueBool.
				switch (itemKey) {
				case logFile:
					userConf.setConfigValue("file-log", (String)item.newValue);
					break;
				case dataKeepDays:
					userConf.setConfigValue("data-keep-days", (String)item.newValue);
					break;
				case environment:
					userConf.setConfigValue("execute-environment", (String)item.newValue);
					break;
				case locale:
					userConf.setConfigValue("locale", (String)item.newValue);
					break;
				case reduceLog:
					userConf.setConfigValueBool("reduce-db-log", (Boolean)item.newValue);
					break;
				case backupFile:
					userConf.setConfigValueBool("backup-file", (Boolean)item.newValue);
					break;
				default:
					break;
				}
			}
			// The file is written once, after all keys are set. A StopException from that write
			// returns false, and the base then prints its save-failed message.
			if (any) {
				try {
					userConf.saveConfig();
				}
				catch (StopException e) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Copies stored values into each oldValue. The two checkboxes read getConfigValueBool, so
		 * they hold the Boolean type that saveConfig casts back.
		 */
		@Override
		protected void loadConfig() {
			UserConfigFile userConf = UserConfigFile.getInstance();
			getItemByKey(ItemKey.logFile).oldValue = userConf.getConfigValue("file-log");
			getItemByKey(ItemKey.environment).oldValue = userConf.getConfigValue("execute-environment");
			getItemByKey(ItemKey.locale).oldValue = userConf.getConfigValue("locale");
			getItemByKey(ItemKey.dataKeepDays).oldValue = userConf.getConfigValue("data-keep-days");
			getItemByKey(ItemKey.reduceLog).oldValue = userConf.getConfigValueBool("reduce-db-log");
			getItemByKey(ItemKey.backupFile).oldValue = userConf.getConfigValueBool("backup-file");
		}
	}
	// 環境設定 - メール
	public static class ConfigNotify extends ConfigBase {
		/**
		 * Keys of the mail notification screen, in the same order as both arrays below.
		 * mailPassword is the one password item, and mailNotify, mailAuth and mailDefaultText are
		 * checkboxes.
		 */
		private enum ItemKey {
			monitorAppName,
			mailNotify,
			senderAddress,
			receiverAddress,
			mailServer,
			mailPort,
			mailAuth,
			mailAccount,
			mailPassword,
			notifyCycle,
			mailDefaultText,
			onExit,
			onSysEvent,
			onMonitorError,
			mailLog,
		}

		private static final String[] c_titleList = {
				I18nMessage.M("Env017"),
				I18nMessage.M("Env018"),
				I18nMessage.M("Env019"),
				I18nMessage.M("Env020"),
				I18nMessage.M("Env021"),
				I18nMessage.M("Env022"),
				I18nMessage.M("Env023"),
				I18nMessage.M("Env024"),
				I18nMessage.M("Env025"),
				I18nMessage.M("Env026"),
				I18nMessage.M("Env029"),
				I18nMessage.M("Env030"),
				I18nMessage.M("Env031"),
				I18nMessage.M("Env032"),
				I18nMessage.M("Env033"),
		};
		private static final OperateItem.ItemType[] c_typeList = {
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemCheck,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemCheck,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemPassword,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemCheck,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText
		};
		public ConfigNotify() {
		}

		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Env003");

			super.initial();
			return this;
		}

		/**
		 * Checks values arriving through the pd path; only mailPassword is accepted here. The
		 * current mailAuth checkbox decides whether the rules apply. With authentication off any
		 * value passes; with it on, the value must be non-blank and at most 60 characters.
		 */
		@Override
		public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
			if (!(itemKey instanceof ItemKey))
				return false;
			OperateItem itemMailAuth = getItemByKey(ItemKey.mailAuth);
			boolean mailAuth = (boolean)itemMailAuth.getCurrentValue();
			switch ((ItemKey)itemKey) {
			case mailPassword:
				String mailPassword = (String)newValue;
				if (mailAuth && Objects.toString(mailPassword, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env065"));
					break;
				}
				if (mailAuth && mailPassword.length() > 60) {
					InteractiveController.getOut().println(I18nMessage.M("Env025") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			default:
				break;
			}
			return false;
		}

		/**
		 * Reads both checkboxes up front because several rules only apply while mail notification
		 * or authentication is currently on.
		 */
		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			if (!(itemKey instanceof ItemKey))
				return false;
			OperateItem item = getItemByKey(ItemKey.mailNotify);
			boolean mailNotify = (boolean)item.getCurrentValue();
			item = getItemByKey(ItemKey.mailAuth);
			boolean mailAuth = (boolean)item.getCurrentValue();
			switch ((ItemKey)itemKey) {
			case mailLog:
				// A bare file name or an empty value has no parent and is rejected. Otherwise the
				// rule matches the system log path: at most 200 characters, with an existing
				// parent directory.
				File logFile = new File((String)newValue);
				File parentFile = logFile.getParentFile();
				if (logFile.getPath().length() > 200) {
					InteractiveController.getOut().println(I18nMessage.M("Env033") + I18nMessage.M("Msg030"));
					break;
				}
				if (parentFile == null || !parentFile.exists() || !parentFile.isDirectory()) {
					InteractiveController.getOut().printf(I18nMessage.M("Env033") + " '%s' " + I18nMessage.M("Msg035") + "%n",
							parentFile != null ? parentFile.getPath() : "");
					break;
				}
				return true;
			// Ports 1 to 65535 pass. "0", "65536" and "25a" all reach the same message, and a
			// non-number is also logged.
			case mailPort:
				try {
					int port = Integer.parseInt((String)newValue);
					if (port > 0 && port < 65536)
						return true;
				}
				catch (NumberFormatException nfe) {
					log.error("format error");
				}
				InteractiveController.getOut().printf(I18nMessage.M("Env022") + "'%s' " + I18nMessage.M("Msg035") + "%n", newValue);
				return false;
			// Accepts exactly two digits, a colon and two digits. Hours 0 to 24 and minutes 0 to
			// 59 are allowed, but the total may not pass 24 hours. "24:00" gives 1440 and passes,
			// "24:30" gives 1470 and fails, and "1:30" fails the two-digit length test before any
			// parsing.
			case notifyCycle:
				String[] cyclePart = ((String)newValue).split(":");
				if (cyclePart.length == 2 && cyclePart[0].length() == 2 && cyclePart[1].length() == 2) {
					try {
						int hour = Integer.parseInt(cyclePart[0]);
						int min = Integer.parseInt(cyclePart[1]);
						if (hour >=0 && hour <= 24 && min >= 0 && min < 60 && hour*60+min <= 24*60)
							return true;
					}
					catch (NumberFormatException nfe) {
						log.error("format error");
					}
				}
				InteractiveController.getOut().printf(I18nMessage.M("Env026") + " '%s' " + I18nMessage.M("Msg031") + "(" + I18nMessage.M("Msg040") + " HH:MM)%n", newValue);
				return false;
			// The monitored app name is required and limited to 30 characters, whatever the
			// checkbox states.
			case monitorAppName:
				String monitorAppName = (String)newValue;
				if (Objects.toString(monitorAppName, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env061"));
					break;
				}
				if (monitorAppName.length() > 30) {
					InteractiveController.getOut().println(I18nMessage.M("Env017") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			// Only a 130-character limit applies, and only while notification is on; a blank
			// sender is accepted.
			case senderAddress:
				String senderAddress = (String)newValue;
				if (mailNotify && senderAddress.length() > 130) {
					InteractiveController.getOut().println(I18nMessage.M("Env019") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			// While notification is on, the receiver and the mail server must each be non-blank
			// and at most 30 characters. With notification off, any value passes for both.
			case receiverAddress:
				String receiverAddress = (String)newValue;
				if (mailNotify && Objects.toString(receiverAddress, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env062"));
					break;
				}
				if (mailNotify && receiverAddress.length() > 30) {
					InteractiveController.getOut().println(I18nMessage.M("Env020") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			case mailServer:
				String mailServer = (String)newValue;
				if (mailNotify && Objects.toString(mailServer, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env063"));
					break;
				}
				if (mailNotify && mailServer.length() > 30) {
					InteractiveController.getOut().println(I18nMessage.M("Env021") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			// The account follows the same blank and 30-character rule, keyed on the
			// authentication checkbox instead.
			case mailAccount:
				String mailAccount = (String)newValue;
				if (mailAuth && Objects.toString(mailAccount, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env064"));
					break;
				}
				if (mailAuth && mailAccount.length() > 30) {
					InteractiveController.getOut().println(I18nMessage.M("Env024") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			case mailNotify:
				return true;
			case mailAuth:
				return true;
			case mailDefaultText:
				return true;
			// The three on-event texts are each limited to 200 characters, with no blank check.
			case onExit:
				String onExit = (String)newValue;
				if (onExit.length() > 200) {
					InteractiveController.getOut().println(I18nMessage.M("Env030") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			case onSysEvent:
				String onSysEvent = (String)newValue;
				if (onSysEvent.length() > 200) {
					InteractiveController.getOut().println(I18nMessage.M("Env031") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			case onMonitorError:
				String onMonitorError = (String)newValue;
				if (onMonitorError.length() > 200) {
					InteractiveController.getOut().println(I18nMessage.M("Env032") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			}
			return false;
		}

		/**
		 * Validation sits inside the loop before the changed test. So the first pass checks every
		 * cross-field rule against current values and returns false before anything is written,
		 * and later passes repeat the same checks. The app name and mail log are always required.
		 * The receiver and server are required with notification on, and the account and password
		 * with authentication on.
		 */
		@Override
		protected boolean saveConfig() {
			UserConfigFile userConf = UserConfigFile.getInstance();

			boolean any = false;
			for(ItemKey itemKey : ItemKey.values()) {
				OperateItem item = getItemByKey(itemKey);
				String monitorAppName = (String)getItemByKey(ItemKey.monitorAppName).getCurrentValue();
				if (Objects.toString(monitorAppName, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env061"));
					return false;
				}
				boolean mailNotify = (boolean)getItemByKey(ItemKey.mailNotify).getCurrentValue();
				OperateItem receiverAddressItem = getItemByKey(ItemKey.receiverAddress);
				String receiverAddress = (String)receiverAddressItem.getCurrentValue();
				if (mailNotify && Objects.toString(receiverAddress, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env062"));
					return false;
				}
				String mailServer = (String)getItemByKey(ItemKey.mailServer).getCurrentValue();
				if (mailNotify && Objects.toString(mailServer, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env063"));
					return false;
				}
				boolean mailAuth = (boolean)getItemByKey(ItemKey.mailAuth).getCurrentValue();
				String mailAccount = (String)getItemByKey(ItemKey.mailAccount).getCurrentValue();
				if (mailAuth && Objects.toString(mailAccount, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env064"));
					return false;
				}
				String mailPassword = (String)getItemByKey(ItemKey.mailPassword).getCurrentValue();
				if (mailAuth && Objects.toString(mailPassword, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env065"));
					return false;
				}
				String mailLog = (String)getItemByKey(ItemKey.mailLog).getCurrentValue();
				if (Objects.toString(mailLog, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Env067"));
					return false;
				}
				if (!item.changed) {
					continue;
				}
				any = true;
				switch (itemKey) {
				// A null or blank new password is stored as an empty string. Anything else goes
				// through setConfigValueEncrypt, and loadConfig reads it back with
				// getConfigValueDecrypt.
				case mailPassword:
					if (Objects.isNull(item.newValue) || ((String)item.newValue).isBlank()) {
						userConf.setConfigValue("mail-password", "");
					} else {
						userConf.setConfigValueEncrypt("mail-password", (String)item.newValue);
					}
					break;
				case mailLog:
					userConf.setConfigValue("mail-log", (String)item.newValue);
					break;
				case mailPort:
					userConf.setConfigValue("mail-port", (String)item.newValue);
					break;
				case notifyCycle:
					userConf.setConfigValue("mail-notify-cycle", (String)item.newValue);
					break;
				case monitorAppName:
					userConf.setConfigValue("monitor-apname", (String)item.newValue);
					break;
				case senderAddress:
					userConf.setConfigValue("mail-sender-address", (String)item.newValue);
					break;
				case receiverAddress:
					// The receiver item is stored under email-address, not under a mail- prefixed
					// key; loadConfig reads the same key.
					userConf.setConfigValue("email-address", (String)item.newValue);
					break;
				case mailServer:
					userConf.setConfigValue("mail-server", (String)item.newValue);
					break;
				case mailAccount:
					userConf.setConfigValue("mail-account", (String)item.newValue);
					break;
				case mailNotify:
					userConf.setConfigValueBool("mail-notify", (Boolean)item.newValue);
					break;
				case mailAuth:
					userConf.setConfigValueBool("mail-auth", (Boolean)item.newValue);
					break;
				case mailDefaultText:
					userConf.setConfigValueBool("mail-default-text", (Boolean)item.newValue);
					break;
				case onExit:
					userConf.setConfigValue("mail-on-exit", (String)item.newValue);
					break;
				case onSysEvent:
					userConf.setConfigValue("mail-on-system-event", (String)item.newValue);
					break;
				case onMonitorError:
					userConf.setConfigValue("mail-on-monitor-err", (String)item.newValue);
					break;
				default:
					break;
				}
			}
			// As on the system screen, the file is saved only when some item changed, and a
			// StopException fails the save.
			if (any) {
				try {
					userConf.saveConfig();
				}
				catch (StopException e) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Fills every item from the file. The password is read through getConfigValueDecrypt, so
		 * the item holds the decrypted value.
		 */
		@Override
		protected void loadConfig() {
			UserConfigFile userConf = UserConfigFile.getInstance();

			getItemByKey(ItemKey.monitorAppName).oldValue = userConf.getConfigValue("monitor-apname");
			getItemByKey(ItemKey.mailNotify).oldValue = userConf.getConfigValueBool("mail-notify");
			getItemByKey(ItemKey.senderAddress).oldValue = userConf.getConfigValue("mail-sender-address");
			getItemByKey(ItemKey.receiverAddress).oldValue = userConf.getConfigValue("email-address");
			getItemByKey(ItemKey.mailServer).oldValue = userConf.getConfigValue("mail-server");
			getItemByKey(ItemKey.mailPort).oldValue = userConf.getConfigValue("mail-port");
			getItemByKey(ItemKey.mailAuth).oldValue = userConf.getConfigValueBool("mail-auth");
			getItemByKey(ItemKey.mailAccount).oldValue = userConf.getConfigValue("mail-account");
			getItemByKey(ItemKey.mailPassword).oldValue = userConf.getConfigValueDecrypt("mail-password");
			getItemByKey(ItemKey.notifyCycle).oldValue = userConf.getConfigValue("mail-notify-cycle");
			getItemByKey(ItemKey.mailDefaultText).oldValue = userConf.getConfigValueBool("mail-default-text");
			getItemByKey(ItemKey.onExit).oldValue = userConf.getConfigValue("mail-on-exit");
			getItemByKey(ItemKey.onSysEvent).oldValue = userConf.getConfigValue("mail-on-system-event");
			getItemByKey(ItemKey.onMonitorError).oldValue = userConf.getConfigValue("mail-on-monitor-err");
			getItemByKey(ItemKey.mailLog).oldValue = userConf.getConfigValue("mail-log");
		}
	}
	// 環境設定 - 基本パス
	public static class ConfigDefPath extends ConfigBase {
		/**
		 * Single-item screen for the base path that other screens build on.
		 */
		private enum ItemKey {
			defPath
		}

		private static final String[] c_titleList = {
				I18nMessage.M("Env034"),
		};
		private static final OperateItem.ItemType[] c_typeList = {
				OperateItem.ItemType.itemText
		};

		public ConfigDefPath() {
		}

		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Env004");

			super.initial();
			return this;
		}

		/**
		 * Accepts the path only when FileUtils.checkPathAuthAndMkdir returns true for it. An
		 * IOException from that check goes to the caller instead of being reported here.
		 */
		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) throws IOException {
			if (!(itemKey instanceof ItemKey))
				return false;
			// file path
			if (itemKey == ItemKey.defPath) {
				File defPath = new File((String)newValue);
				if (FileUtils.checkPathAuthAndMkdir(defPath.toPath()))
					return true;
				InteractiveController.getOut().printf(I18nMessage.M("Env004") + " '%s' " + I18nMessage.M("Msg023") + "%n", defPath.getPath());
			}
			return false;
		}

		/**
		 * With one item, the loop writes def-path when it changed and stops. ConfigDb builds the
		 * H2 URL from def-path at save time, and the transfer-path screens derive their default
		 * folders from it when loading.
		 */
		@Override
		protected boolean saveConfig() {
			UserConfigFile userConf = UserConfigFile.getInstance();

			boolean any = false;
			for(ItemKey itemKey : ItemKey.values()) {
				OperateItem item = getItemByKey(itemKey);
				if (!item.changed)
					continue;
				any = true;
				if (itemKey == ItemKey.defPath) {
					userConf.setConfigValue("def-path", (String)item.newValue);
					break;
				}
			}
			if (any) {
				try {
					userConf.saveConfig();
				}
				catch (StopException e) {
					return false;
				}
			}
			return true;
		}

		@Override
		protected void loadConfig() {
			UserConfigFile userConf = UserConfigFile.getInstance();

			getItemByKey(ItemKey.defPath).oldValue = userConf.getConfigValue("def-path");
		}
	}
	// 環境設定 - 起動パスワード
	public static class ConfigStartPwd extends ConfigBase {
		/**
		 * enable is a checkbox; orgStartPwd and newStartPwd are password items for the current and
		 * the replacement start password.
		 */
		private enum ItemKey {
			enable,
			orgStartPwd,
			newStartPwd,
		}

		private static final String[] c_titleList = {
				I18nMessage.M("Env035"),
				I18nMessage.M("Env036"),
				I18nMessage.M("Env037"),
		};
		private static final OperateItem.ItemType[] c_typeList = {
				OperateItem.ItemType.itemCheck,
				OperateItem.ItemType.itemPassword,
				OperateItem.ItemType.itemPassword
		};

		public ConfigStartPwd() {
		}

		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				// Every item here, and below them the buttons via initial(TRUE), goes into
				// m_pdItemList instead of m_itemList.
				m_pdItemList.add(item);
			}
			m_location = I18nMessage.M("Env005");

			super.initial(Boolean.TRUE);
			return this;
		}
		/**
		 * Returns the text of message key Env005, the same value initial puts in m_location.
		 */
		@Override
		public String getLocation() {
			return I18nMessage.M("Env005");
		}

		/**
		 * Both password items accept up to 10 characters, an empty value included; keys not
		 * handled here are refused.
		 */
		@Override
		public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
			if (!(itemKey instanceof ItemKey))
				return false;
			switch ((ItemKey)itemKey) {
			case orgStartPwd:
				String orgStartPwd = (String)newValue;
				if (orgStartPwd.length() > 10) {
					InteractiveController.getOut().println(I18nMessage.M("Env036") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			case newStartPwd:
				String newStartPwd = (String)newValue;
				if (newStartPwd.length() > 10) {
					InteractiveController.getOut().println(I18nMessage.M("Env037") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			default:
				break;
			}
			return false;
		}

		/**
		 * Only the enable checkbox is accepted on this path; the password items are checked by
		 * itemPdValueAcceptable.
		 */
		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			if (!(itemKey instanceof ItemKey))
				return false;
			switch ((ItemKey)itemKey) {
				case enable:
					return true;
				default:
					return false;
			}
		}

		/**
		 * Changes the start password through a fixed order of checks, each returning false with
		 * its own message. Something must have changed. If protection is currently on, the entered
		 * old password must verify; if it is off, no old password may be entered. Enabling needs a
		 * new password and disabling forbids one. Only after that are the stored values rewritten
		 * and the file saved.
		 */
		@Override
		protected boolean saveConfig() {
			UserConfigFile userConf = UserConfigFile.getInstance();

			OperateItem enaItem = getItemByKey(ItemKey.enable);
			OperateItem orgItem = getItemByKey(ItemKey.orgStartPwd);
			OperateItem newItem = getItemByKey(ItemKey.newStartPwd);
			if (!enaItem.changed && !orgItem.changed && !newItem.changed) {
				InteractiveController.getOut().println(I18nMessage.M("Env059"));
				return false;
			}

			// Verification decrypts the stored start-pwd-verify value with the entered old
			// password. It passes only when the result equals ADMIN, the same text written below
			// when a new password is set.
			if (userConf.getConfigValueBool("enable-start-pwd")) {
				if (!orgItem.changed) {
					InteractiveController.getOut().println(I18nMessage.M("Env041"));
					return false;
				}
				String startPwdOld = (String)orgItem.newValue;
				String verify = EncryptUtil.decryptStr(userConf.getConfigValue("start-pwd-verify"), startPwdOld);
				if (!"ADMIN".equals(verify)) {
					InteractiveController.getOut().println(I18nMessage.M("Env041"));
					return false;
				}
			}
			else {
				if (orgItem.changed) {
					InteractiveController.getOut().println(I18nMessage.M("Env041"));
					return false;
				}
			}
			// enable uses the current checkbox value. Example: protection is on, and the user
			// unchecks enable and enters only the correct old password. Every check passes,
			// newStartPwd becomes null, and protection is switched off.
			boolean enable = (boolean)enaItem.getCurrentValue();
			if (enable) {
				if (!newItem.changed) {
					InteractiveController.getOut().println(I18nMessage.M("Env042"));
					return false;
				}
			}
			else {
				if (newItem.changed) {
					InteractiveController.getOut().println(I18nMessage.M("Env080"));
					return false;
				}
			}

			// Unchanged items become null before the call, and newStartPwd is also null whenever
			// enable is off.
			String orgStartPwd = orgItem.changed ? (String)orgItem.newValue : null;
			String newStartPwd = enable ? (newItem.changed ? (String)newItem.newValue : null) : null;
			try {
				// The db-password text is captured before chgStartPwdRelated so it can be put back
				// when that call reports failure.
				String dbPwdOld = userConf.getConfigValue("db-password");
				if (!userConf.chgStartPwdRelated(orgStartPwd, newStartPwd)) {
					// The db password may already be re-encrypted under the refused new start password.
					userConf.setConfigValue("db-password", dbPwdOld);
					InteractiveController.getOut().println(I18nMessage.M("Env056"));
					return false;
				}
			}
			catch (IllegalArgumentException e) {
				log.error("save config error");
				InteractiveController.getOut().println(I18nMessage.M("Env056"));
				return false;
			}
			// The flag follows newStartPwd instead of the checkbox. Both agree here, because a
			// checked box with no new password was already rejected.
			userConf.setConfigValueBool("enable-start-pwd", newStartPwd != null);
			userConf.setStartPwd(newStartPwd);
			// The verify value is written after setStartPwd(newStartPwd). When protection is
			// turned off, it is set to an empty string along with the flag.
			if (newStartPwd != null)
				userConf.setConfigValueEncrypt("start-pwd-verify", "ADMIN");
			else
				userConf.setConfigValue("start-pwd-verify", "");
			try {
				userConf.saveConfig();
			}
			catch (StopException e) {
				return false;
			}

			return true;
		}

		/**
		 * Both password items start as empty strings; only the enabled flag is read from the file.
		 */
		@Override
		protected void loadConfig() {
			UserConfigFile userConf = UserConfigFile.getInstance();

			getItemByKey(ItemKey.enable).oldValue = userConf.getConfigValueBool("enable-start-pwd");
			getItemByKey(ItemKey.orgStartPwd).oldValue = "";
			getItemByKey(ItemKey.newStartPwd).oldValue = "";
		}
	}
	// Turkeyプログラムの接続情報設定
	public static class ConfigDb extends ConfigBase {
		/**
		 * Order must match c_titleList and c_typeList. dbCreate is an execute item that runs table
		 * creation, not a stored value.
		 */
		private enum ItemKey {
			dbType,
			dbAddress,
			dbPort,
			dbInstance,
			dbSchema,
			dbAccount,
			dbPassword,
			dbPath,
			dbCreate
		}
		private static final String[] c_titleList = {
				I18nMessage.M("Dbs002"),  // 接続先RDBの種類
				I18nMessage.M("Dbs008"),  // サーバーアドレス
				I18nMessage.M("Dbs010"),  // サーバーポート
				I18nMessage.M("Dbs034"),  // インスタンス名
				I18nMessage.M("Dbs011"),  // スキーマ名
				I18nMessage.M("Dbs012"),  // 接続アカウント
				I18nMessage.M("Dbs013"),  // 接続パスワード
				I18nMessage.M("Dbs015"),  // ファイルパス
				I18nMessage.M("Dbs016"),	// 設定保存し、データベースに接続して存在のテーブルの確認
		};
		private static final OperateItem.ItemType[] c_typeList = {
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemPassword,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.execute
		};
		/**
		 * Option values are DbType constants, so the type item holds an enum value. saveConfig
		 * writes its name() and loadConfig parses it back with valueOf.
		 */
		private static final OperateItem.SelectOption[] c_dbTypeOptions = {
				new OperateItem.SelectOption(TkyEntityManager.DbType.postgresql, "PostgreSQL"),
				new OperateItem.SelectOption(TkyEntityManager.DbType.mysql, "My SQL"),
				new OperateItem.SelectOption(TkyEntityManager.DbType.mssql, "MS SQL"),
				new OperateItem.SelectOption(TkyEntityManager.DbType.oracle, "Oracle"),
				new OperateItem.SelectOption(TkyEntityManager.DbType.mariadb, "MariaDB"),
				new OperateItem.SelectOption(TkyEntityManager.DbType.h2, "H2"),
		};

		public ConfigDb() {
		}

		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				if (item.itemKey == ItemKey.dbType)
					item.selectOptions = c_dbTypeOptions;
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Dbs001");
			m_helpFile = FunctionCode.DbConnConfig.getFilename();

			super.initial();
			return this;
		}
		/**
		 * Decides which items can be picked. dbCreate needs db-type, jdbc-driver, jdbc-url and
		 * db-user all stored non-blank, and db-config-ok false. So once a connection test passes,
		 * table creation is no longer offered. Every other item depends on the currently selected
		 * type, and the call also changes loaded values as described below.
		 */
		@Override
		public boolean itemChoosable(Object itemKey) {
			if (itemKey == ItemKey.dbCreate) {
				UserConfigFile userConf = UserConfigFile.getInstance();
				if (userConf.getConfigValue("db-type").isBlank()
						|| userConf.getConfigValue("jdbc-driver").isBlank()
						|| userConf.getConfigValue("jdbc-url").isBlank()
						|| userConf.getConfigValue("db-user").isBlank()) // 系統設定の必須項目
					return false;
			}
			if (itemKey == ItemKey.dbCreate) {
				return !UserConfigFile.getInstance().getConfigValueBool("db-config-ok");
			}

			TkyEntityManager.DbType dbType = (TkyEntityManager.DbType)getItemByKey(ItemKey.dbType).getCurrentValue();
			// When the selected type differs from the stored db-type, the schema, account and
			// password loaded for the old type are emptied. They are then not offered as values
			// for the new type.
			String oldType = UserConfigFile.getInstance().getConfigValue("db-type");
			if (oldType != null && !oldType.isBlank()) {
				TkyEntityManager.DbType oldDbType = TkyEntityManager.DbType.valueOf(oldType);
				if (dbType != oldDbType) {
					getItemByKey(ItemKey.dbSchema).oldValue = "";
					getItemByKey(ItemKey.dbAccount).oldValue = "";
					getItemByKey(ItemKey.dbPassword).oldValue = "";
				}
			}
			// dbPath is hidden for every type. The four host-and-port server types also hide the
			// instance, and MS SQL hides only the path. H2 hides everything but the type and
			// dbCreate, and empties the address and port values.
			switch (dbType) {
			case postgresql:
			case mysql:
			case oracle:
			case mariadb:
				if (itemKey == ItemKey.dbInstance || itemKey == ItemKey.dbPath)
					return false;
				break;
			case mssql:
				if (itemKey == ItemKey.dbPath)
					return false;
				break;
			case h2:
				getItemByKey(ItemKey.dbAddress).oldValue = "";
				getItemByKey(ItemKey.dbPort).oldValue = "";
				if (itemKey == ItemKey.dbAddress || itemKey == ItemKey.dbPort || itemKey == ItemKey.dbInstance
						|| itemKey == ItemKey.dbSchema || itemKey == ItemKey.dbAccount || itemKey == ItemKey.dbPassword
						|| itemKey == ItemKey.dbPath )
					return false;
				break;
			}
			return true;
		}

		/**
		 * The database password must be non-blank, whatever type is selected.
		 */
		@Override
		public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
			if (!(itemKey instanceof ItemKey))
				return false;
			switch ((ItemKey)itemKey) {
			case dbPassword:
				String dbPassword = (String)newValue;
				if (Objects.toString(dbPassword, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs031"));
					break;
				}
				return true;
			default:
				break;
			}
			return false;
		}

		/**
		 * The address and account are limited to 30 characters and the schema to 100, and none may
		 * be blank. The instance name is accepted as entered. The port follows the same 1 to 65535
		 * rule as the mail port, and a path must pass FileUtils.checkPathAuthAndMkdir.
		 */
		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) throws IOException {
			if (!(itemKey instanceof ItemKey))
				return false;
			switch ((ItemKey)itemKey) {
			case dbType:
				return true;
			case dbAddress:
				String dbAddress = (String)newValue;
				if (Objects.toString(dbAddress, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs027"));
					break;
				}
				if (dbAddress.length() > 30) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs008") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			case dbInstance:
				return true;
			case dbSchema:
				String dbSchema = (String)newValue;
				if (Objects.toString(dbSchema, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs029"));
					break;
				}
				if (dbSchema.length() > 100) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs011") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			case dbAccount:
				String dbAccount = (String)newValue;
				if (Objects.toString(dbAccount, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs030"));
					break;
				}
				if (dbAccount.length() > 30) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs012") + I18nMessage.M("Msg030"));
					break;
				}
				return true;
			case dbPort:
				try {
					int port = Integer.parseInt((String)newValue);
					if (port > 0 && port < 65536)
						return true;
				}
				catch (NumberFormatException nfe) {
					log.error("format error");
				}
				InteractiveController.getOut().printf(I18nMessage.M("Dbs010") + " '%s' " + I18nMessage.M("Msg023") + "%n", newValue);
				return false;
			case dbPath:
				File dbPath = new File((String)newValue);
				if (FileUtils.checkPathAuthAndMkdir(dbPath.toPath()))
					return true;
				InteractiveController.getOut().printf(I18nMessage.M("Dbs015") + " '%s' " + I18nMessage.M("Msg023") + "%n", dbPath.getPath());
				break;
			default:
				break;
			}
			return false;
		}

		/**
		 * Saving needs at least one changed screen item, except for H2, which is saved even when
		 * unchanged. The save and reset buttons carry the base ItemKey type and are skipped by the
		 * instanceof test. An unselected type fails first with its own message; an unchanged
		 * non-H2 screen returns false with none.
		 */
		@Override
		protected boolean saveConfig() {
			boolean any = false;
			List<OperateItem> itemList = getItemList();
			for(OperateItem item : itemList) {
				if (!(item.itemKey instanceof ItemKey))
					continue;
				if (item.changed) {
					any = true;
					break;
				}
			}
			OperateItem itemDbType = getItemByKey(ItemKey.dbType);
			TkyEntityManager.DbType dbType = (TkyEntityManager.DbType)itemDbType.getCurrentValue();
			if (dbType == null) {
				InteractiveController.getOut().println(I18nMessage.M("Dbs026"));
				return false;
			}
			if (!any && dbType != TkyEntityManager.DbType.h2)
				return false;

			UserConfigFile userConf = UserConfigFile.getInstance();
			OperateItem itemAddress = getItemByKey(ItemKey.dbAddress);
			OperateItem itemPort = getItemByKey(ItemKey.dbPort);
			OperateItem itemSchema = getItemByKey(ItemKey.dbSchema);
			OperateItem itemInstance = getItemByKey(ItemKey.dbInstance);
			String address, schema;
			address = (String)itemAddress.getCurrentValue();
			schema = (String)itemSchema.getCurrentValue();
			// Server databases need an address, a schema, an account and a password before any key
			// is written.
			if (dbType == TkyEntityManager.DbType.postgresql
					|| dbType == TkyEntityManager.DbType.mysql
					|| dbType == TkyEntityManager.DbType.mssql
					|| dbType == TkyEntityManager.DbType.oracle
					|| dbType == TkyEntityManager.DbType.mariadb) {
				if (Objects.toString(address, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs027"));
					return false;
				}
				if (Objects.toString(schema, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs029"));
					return false;
				}
				if (Objects.toString(getItemByKey(ItemKey.dbAccount).getCurrentValue(), "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs030"));
					return false;
				}
				if (Objects.toString(getItemByKey(ItemKey.dbPassword).getCurrentValue(), "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs031"));
					return false;
				}
			}
			dbType = (TkyEntityManager.DbType)itemDbType.getCurrentValue();
			userConf.setConfigValue("db-type", dbType.name());
			switch (dbType) {
			case postgresql:
				userConf.setConfigValue("jdbc-driver", "org.postgresql.Driver");
				String url = String.format("jdbc:postgresql://%s:%s/%s", itemAddress.getCurrentValue(), itemPort.getCurrentValue(), itemSchema.getCurrentValue());
				userConf.setConfigValue("jdbc-url", url);
				break;
			case mysql:
				userConf.setConfigValue("jdbc-driver", "com.mysql.cj.jdbc.Driver");
				url = String.format("jdbc:mysql://%s:%s/%s", itemAddress.getCurrentValue(), itemPort.getCurrentValue(), itemSchema.getCurrentValue());
				userConf.setConfigValue("jdbc-url", url);
				break;
			case oracle:
				userConf.setConfigValue("jdbc-driver", "oracle.jdbc.driver.OracleDriver");
				url = String.format("jdbc:oracle:thin:@%s:%s:%s", itemAddress.getCurrentValue(), itemPort.getCurrentValue(), itemSchema.getCurrentValue());
				userConf.setConfigValue("jdbc-url", url);
				break;
			case mariadb:
				userConf.setConfigValue("jdbc-driver", "org.mariadb.jdbc.Driver");
				url = String.format("jdbc:mariadb://%s:%s/%s", itemAddress.getCurrentValue(), itemPort.getCurrentValue(), itemSchema.getCurrentValue());
				userConf.setConfigValue("jdbc-url", url);
				break;
			case mssql:
				userConf.setConfigValue("jdbc-driver", "com.microsoft.sqlserver.jdbc.SQLServerDriver");
				if (!Objects.toString(itemInstance.getCurrentValue(), "").isBlank()) {
					url = String.format("jdbc:sqlserver://;serverName=%s\\%s;databaseName=%s;encrypt=true;trustServerCertificate=false",
							itemAddress.getCurrentValue(), itemInstance.getCurrentValue(),
							itemSchema.getCurrentValue());
				} else {
					url = String.format("jdbc:sqlserver://%s:%s;databaseName=%s;encrypt=true;trustServerCertificate=false;",
							itemAddress.getCurrentValue(), itemPort.getCurrentValue(),
							itemSchema.getCurrentValue());
				}
				userConf.setConfigValue("jdbc-url", url);
				break;
			case h2:
				// H2 ignores the screen fields and puts the file under def-path. Example: def-path
				// /opt/tky gives jdbc:h2:file:/opt/tky/innerfs/EINVTurnkey.
				userConf.setConfigValue("jdbc-driver", "org.h2.Driver");
				url = String.format("jdbc:h2:file:%s/%s/%s",
						userConf.getConfigValue("def-path"), "innerfs", "EINVTurnkey");
				userConf.setConfigValue("jdbc-url", url);
				break;
			default:
				break;
			}
			// Server types store the account and encrypt the password, marking that with
			// encrypt-db-pwd true. H2 uses the sa account with an empty password and the flag
			// false. loadConfig reads the flag to choose between decrypting the password and
			// reading it as stored.
			if (dbType != TkyEntityManager.DbType.h2) {
				OperateItem itemAccount = getItemByKey(ItemKey.dbAccount);
				OperateItem itemPassword = getItemByKey(ItemKey.dbPassword);
				userConf.setConfigValue("db-user", (String)itemAccount.getCurrentValue());
				userConf.setConfigValueBool("encrypt-db-pwd", true);
				userConf.setConfigValueEncrypt("db-password", (String)itemPassword.getCurrentValue());
			} else {
				userConf.setConfigValue("db-user", "sa");
				userConf.setConfigValueBool("encrypt-db-pwd", false);
				userConf.setConfigValue("db-password", "");
			}

			// Tests the new settings. The connection-error flag is cleared and
			// TkyEntityManager.reset() runs before getEntityManager(). A select on
			// TurnkeyUserProfileEntity then runs, and db-config-ok becomes true only when that
			// query returns without an exception. A null manager or any caught Hibernate,
			// persistence or illegal-argument failure sets it false.
			try {
				TkyEntityManager.s_dbConfConnectionError = Boolean.FALSE;
				TkyEntityManager.reset();
				EntityManager em = TkyEntityManager.getEntityManager();
				if (em != null) {
					try {
						em.createQuery("SELECT t FROM TurnkeyUserProfileEntity t", TurnkeyUserProfileEntity.class).getResultList();
						userConf.setConfigValueBool("db-config-ok", true);
					}
					catch (HibernateException e) {
						userConf.setConfigValueBool("db-config-ok", false);
						log.error("Initial SessionFactory creation failed.");
					}
					catch (jakarta.persistence.PersistenceException e) {
						userConf.setConfigValueBool("db-config-ok", false);
						log.error("urnkeyUserProfile persistence error.");
					}
					catch (IllegalArgumentException  e) {
						userConf.setConfigValueBool("db-config-ok", false);
						log.error("select urnkeyUserProfile sql illegal");
					}
					// The manager opened for the test is closed here whether the query passed or
					// failed.
					em.close();
				}
				else
					userConf.setConfigValueBool("db-config-ok", false);
			}
			catch (jakarta.persistence.PersistenceException e) {
				userConf.setConfigValueBool("db-config-ok", false);
				log.error("save config error");
			}
			catch (IllegalArgumentException  e) {
				userConf.setConfigValueBool("db-config-ok", false);
				log.error("save config error");
			}
			// The file is written whatever the test result, so a failed connection still keeps the
			// entered settings, with db-config-ok false. Only a failure writing the file makes the
			// method return false.
			try {
				userConf.saveConfig();
			}
			catch (StopException e) {
				return false;
			}

			return true;
		}

		/**
		 * Rebuilds the edit fields from the stored URL. An unknown db-type name falls back to H2.
		 * The address, port, schema, instance and path fields start empty, and each is filled only
		 * when the URL matches the pattern for its type.
		 */
		@Override
		protected void loadConfig() {
			UserConfigFile userConf = UserConfigFile.getInstance();

			TkyEntityManager.DbType dbType;
			try {
				dbType = TkyEntityManager.DbType.valueOf(userConf.getConfigValue("db-type"));
			}
			catch (IllegalArgumentException e) {
				dbType = TkyEntityManager.DbType.h2;
			}
			getItemByKey(ItemKey.dbType).oldValue = dbType;
			OperateItem itemAddress = getItemByKey(ItemKey.dbAddress);
			itemAddress.oldValue = "";
			OperateItem itemPort = getItemByKey(ItemKey.dbPort);
			itemPort.oldValue = "";
			OperateItem itemSchema = getItemByKey(ItemKey.dbSchema);
			itemSchema.oldValue = "";
			OperateItem itemInstance = getItemByKey(ItemKey.dbInstance);
			itemInstance.oldValue = "";
			OperateItem itemDbPath = getItemByKey(ItemKey.dbPath);
			itemDbPath.oldValue = "";
			switch (dbType) {
			case postgresql: {
				String url = userConf.getConfigValue("jdbc-url");
				Pattern reUrl = Pattern.compile("jdbc:postgresql://(.*?)(:(.*))?/(.*)");
				Matcher ma = reUrl.matcher(url);
				if (ma.matches()) {
					itemAddress.oldValue = ma.group(1);
					itemPort.oldValue = ma.group(2) != null ? ma.group(3) : "5432";
					itemSchema.oldValue = ma.group(4);
				}
				else {
					itemAddress.oldValue = "";
					itemPort.oldValue = "";
					itemSchema.oldValue = "";
				}
				break;
			}
			case mysql: {
				String url = userConf.getConfigValue("jdbc-url");
				// Same pattern as PostgreSQL, with 3306 filled in when the URL has no port.
				Pattern reUrl = Pattern.compile("jdbc:mysql://(.*?)(:(.*))?/(.*)");
				Matcher ma = reUrl.matcher(url);
				if (ma.matches()) {
					itemAddress.oldValue = ma.group(1);
					itemPort.oldValue = ma.group(2) != null ? ma.group(3) : "3306";
					itemSchema.oldValue = ma.group(4);
				}
				else {
					itemAddress.oldValue = "";
					itemPort.oldValue = "";
					itemSchema.oldValue = "";
				}
				break;
			}
			case oracle: {
				String url = userConf.getConfigValue("jdbc-url");
				// Oracle separates every part with colons. jdbc:oracle:thin:@dbhost:1521:ORCL
				// gives dbhost, 1521 and ORCL. jdbc:oracle:thin:@dbhost:ORCL leaves the optional
				// port group empty, so 1521 is used and ORCL becomes the schema.
				Pattern reUrl = Pattern.compile("jdbc:oracle:thin:@(.*?)(:(.*))?:(.*)");
				Matcher ma = reUrl.matcher(url);
				if (ma.matches()) {
					itemAddress.oldValue = ma.group(1);
					itemPort.oldValue = ma.group(2) != null ? ma.group(3) : "1521";
					itemSchema.oldValue = ma.group(4);
				}
				else {
					itemAddress.oldValue = "";
					itemPort.oldValue = "";
					itemSchema.oldValue = "";
				}
				break;
			}
			case mariadb: {
				String url = userConf.getConfigValue("jdbc-url");
				// Same pattern as MySQL, including the 3306 default port.
				Pattern reUrl = Pattern.compile("jdbc:mariadb://(.*?)(:(.*))?/(.*)");
				Matcher ma = reUrl.matcher(url);
				if (ma.matches()) {
					itemAddress.oldValue = ma.group(1);
					itemPort.oldValue = ma.group(2) != null ? ma.group(3) : "3306";
					itemSchema.oldValue = ma.group(4);
				}
				else {
					itemAddress.oldValue = "";
					itemPort.oldValue = "";
					itemSchema.oldValue = "";
				}
				break;
			}
			case mssql: {
				String url = userConf.getConfigValue("jdbc-url");
				Pattern reUrl = Pattern.compile("jdbc:sqlserver://(.*?)(\\\\(.*?))?(:(.*?))?;databaseName=(.*);encrypt=true;trustServerCertificate=(?:true|false);");
				Matcher ma = reUrl.matcher(url);
				Pattern instanceUrl = Pattern.compile("jdbc:sqlserver://;serverName=(.*?)(\\\\(.*?));databaseName=(.*);encrypt=true;trustServerCertificate=(?:true|false)");
				Matcher instanceMa = instanceUrl.matcher(url);
				if (ma.matches()) {
					itemAddress.oldValue = ma.group(1);
					if (ma.group(2) != null) {
						itemPort.oldValue = ma.group(4) != null ? ma.group(5) : "";
					}
					else{itemPort.oldValue = ma.group(4) != null ? ma.group(5) : "1433";}
					itemSchema.oldValue = ma.group(6);
				} else if (instanceMa.matches()) {
					itemAddress.oldValue = instanceMa.group(1);
					if (instanceMa.group(2) != null) {
						itemInstance.oldValue = instanceMa.group(3);
					} else {
						itemInstance.oldValue = "";
					}
					itemSchema.oldValue = instanceMa.group(4);
				} else {
					itemAddress.oldValue = "";
					itemPort.oldValue = "";
					itemSchema.oldValue = "";
				}
				break;
			}
			case h2: {
				String url = userConf.getConfigValue("jdbc-url");
				Pattern reUrl = Pattern.compile("jdbc:h2:file:(.*?)/einv");
				Matcher ma = reUrl.matcher(url);
				if (ma.matches()) {
					itemDbPath.oldValue = ma.group(1);
				}
				else {
					itemDbPath.oldValue = "";
				}
				break;
			}
			}
			// The account and password are loaded only for server types; for H2 both stay unset.
			if (dbType != TkyEntityManager.DbType.h2) {
				getItemByKey(ItemKey.dbAccount).oldValue = userConf.getConfigValue("db-user");
				getItemByKey(ItemKey.dbPassword).oldValue = userConf.getConfigValueBool("encrypt-db-pwd") ? userConf.getConfigValueDecrypt("db-password") : userConf.getConfigValue("db-password");
			}
		}

		/**
		 * The base handles save and reset first, and only this screen's dbCreate key does more.
		 * Creation runs in order: stop with a message if the connection already tested fine,
		 * create tables, get a manager, then create the admin user. Each failure prints its
		 * message and stops, so later steps never run after an earlier one fails.
		 */
		@Override
		public void itemExecute(Object itemKey) {
			super.itemExecute(itemKey);

			if (!(itemKey instanceof ItemKey))
				return;

			if (itemKey == ItemKey.dbCreate) {
				UserConfigFile userConf = UserConfigFile.getInstance();
				if (userConf.getConfigValueBool("db-config-ok")) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs038"));
					return;
				}
				if (!DbAutoUtil.AutoTableCreate(userConf)) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs021"));
					return;
				}
				EntityManager em = TkyEntityManager.getEntityManager();
				if (em == null) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs018"));
					return;
				}
				if (!DbAutoUtil.AutoAdminUserCreate(userConf, em)) {
					InteractiveController.getOut().println(I18nMessage.M("Dbs021"));
					return;
				}
				InteractiveController.getOut().println(I18nMessage.M("Dbs022"));
			}
		}

	}
	// 転送定義設定 - 南港
	public static class ConfigExchangePath extends ConfigBase {
		/**
		 * Three stage folders, which saveConfig chains in this order, plus the version select.
		 */
		private enum ItemKey {
			upCast,
			pack,
			sendFile,
			version,
		}

		private static final String[] c_titleList = {
				I18nMessage.M("Tfd001"),
				I18nMessage.M("Tfd002"),
				I18nMessage.M("Tfd003"),
				I18nMessage.M("Tfd004"),
		};
		private static final OperateItem.ItemType[] c_typeList = {
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemSelect,
		};
		/**
		 * Each option takes an odd-index entry of TurnkeyConstant.c_supportedEinvVersion as its
		 * value and the entry before it as its label, giving three options.
		 */
		private static final OperateItem.SelectOption[] c_versionOptions = {
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[1], TurnkeyConstant.c_supportedEinvVersion[0]),
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[3], TurnkeyConstant.c_supportedEinvVersion[2]),
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[5], TurnkeyConstant.c_supportedEinvVersion[4])
		};

		public ConfigExchangePath() {
		}

		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				if (item.itemKey == ItemKey.version) {
					// Without the new-platform status, only the first two options are offered,
					// copied into a new two-slot array; otherwise all three are offered.
					if (!UserConfigFile.getInstance().getNewPlatformStatus()) {
						OperateItem.SelectOption[] firstTwoElements = new OperateItem.SelectOption[2];
						if (c_versionOptions.length >= 2) {
							firstTwoElements[0] = c_versionOptions[0];
							firstTwoElements[1] = c_versionOptions[1];
						}
						item.selectOptions = firstTwoElements;
					} else {
						item.selectOptions = c_versionOptions;
					}
				}
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Exc001");
			m_helpFile = FunctionCode.UploadCfg.getFilename();

			super.initial();
			return this;
		}

		/**
		 * A folder item passes only when FileUtils.checkPathAuthAndMkdir returns true, and the
		 * message names the item by its title. An IOException from the check propagates. The
		 * version always passes.
		 */
		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) throws IOException {
			if (!(itemKey instanceof ItemKey))
				return false;
			switch ((ItemKey)itemKey) {
			case upCast:
			case pack:
			case sendFile: {
				File path = new File((String)newValue);
				if (FileUtils.checkPathAuthAndMkdir(path.toPath()))
					return true;
				InteractiveController.getOut().printf("%s '%s' " + I18nMessage.M("Msg023") + "%n", getItemByKey(itemKey).title, path.getPath());
				break;
			}
			case version:
				return true;
			}
			return false;
		}

		/**
		 * A null manager fails the save with no message. All four values must be non-blank; then
		 * the folders are made, then the three task rows are upserted in one transaction. The
		 * finally block passes the manager to rollbackAndClose on every exit, including the early
		 * validation returns and the exit after commit.
		 */
		@Override
		protected boolean saveConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return false;

			try {
				String upCastSrc, packSrc, sendFileSrc, version;
				upCastSrc = (String)getItemByKey(ItemKey.upCast).getCurrentValue();
				packSrc = (String)getItemByKey(ItemKey.pack).getCurrentValue();
				sendFileSrc = (String)getItemByKey(ItemKey.sendFile).getCurrentValue();
				version = (String)getItemByKey(ItemKey.version).getCurrentValue();

				if (Objects.toString(upCastSrc, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Tfd018"));
					return false;
				}
				if (Objects.toString(packSrc, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Tfd019"));
					return false;
				}
				if (Objects.toString(sendFileSrc, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Tfd020"));
					return false;
				}
				if (Objects.toString(version, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Tfd021"));
					return false;
				}

				// create folder
				String categoryType = TurnkeyApp.c_app_version.equals(AppVersion.einv)?"B2B":"R2C";
				// The message-format list, and so the per-format folders, depends on the app
				// version: B2B and EXCHANGE for einv, R2C and STORAGE otherwise. The task rows
				// below are always keyed B2B and EXCHANGE.
				String processType = TurnkeyApp.c_app_version.equals(AppVersion.einv)?"EXCHANGE":"STORAGE";
				String[] msgList = MessageFormatFactory.getMessageFormatList(version, categoryType, processType);
				// Folders come before the transaction, so an IOException here returns false with
				// no row written. For each format name msg, upCast/msg gets SRC, BAK and ERR; pack
				// and sendFile get those three directly.
				for (String msg : msgList) {
					FileUtils.checkFileAndMkdir(new File(upCastSrc, msg+"/SRC"));
					FileUtils.checkFileAndMkdir(new File(upCastSrc, msg+"/BAK"));
					FileUtils.checkFileAndMkdir(new File(upCastSrc, msg+"/ERR"));
				}
				FileUtils.checkFileAndMkdir(new File(packSrc, "SRC"));
				FileUtils.checkFileAndMkdir(new File(packSrc, "BAK"));
				FileUtils.checkFileAndMkdir(new File(packSrc, "ERR"));
				FileUtils.checkFileAndMkdir(new File(sendFileSrc, "SRC"));
				FileUtils.checkFileAndMkdir(new File(sendFileSrc, "BAK"));
				FileUtils.checkFileAndMkdir(new File(sendFileSrc, "ERR"));

				// Each task's target is the next task's source: UpCast feeds Pack, Pack feeds
				// SendFile, and SendFile, the last stage, gets an empty target.
				em.getTransaction().begin();
				// create_config add
				saveTaskConfig("B2B", "EXCHANGE", "UpCast", upCastSrc, packSrc, version, em);
				saveTaskConfig("B2B", "EXCHANGE", "Pack", packSrc, sendFileSrc, version, em);
				saveTaskConfig("B2B", "EXCHANGE", "SendFile", sendFileSrc, "", version, em);
				em.getTransaction().commit();
			}
			catch (HibernateException e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("Initial SessionFactory creation failed.");
				return false;
			}
			catch (jakarta.persistence.PersistenceException e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("TaskConfig persistence error.");
				return false;
			}
			catch (IllegalArgumentException  e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("save TaskConfig sql illegal");
				return false;
			}
			catch (IOException e) {
				log.error("save config error");
				return false;
			}
			finally {
				TkyEntityManager.rollbackAndClose(em);
			}
			return true;
		}

		@Override
		protected void loadConfig() {
			// Defaults come first, then stored rows override them. Each folder default joins
			// def-path, the stage name and B2BEXCHANGE through TurnkeyTools.concatFolder. The
			// version default is v10 for the ercp app, otherwise v32 or v40 depending on
			// new-platform status. With no manager, the method returns before setting any value.
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return;
			OperateItem itemUpCast = getItemByKey(ItemKey.upCast);
			OperateItem itemPack = getItemByKey(ItemKey.pack);
			OperateItem itemSendFile = getItemByKey(ItemKey.sendFile);
			OperateItem itemVersion = getItemByKey(ItemKey.version);

			// set default
			String defPath = UserConfigFile.getInstance().getConfigValue("def-path");
			itemUpCast.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "UpCast", "B2BEXCHANGE"}).getPath();
			itemPack.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "Pack", "B2BEXCHANGE"}).getPath();
			itemSendFile.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "SendFile", "B2BEXCHANGE"}).getPath();
			if (TurnkeyApp.c_app_version == AppVersion.ercp) {
				itemVersion.oldValue = "v10";
			} else {
				if (!UserConfigFile.getInstance().getNewPlatformStatus()) {
					itemVersion.oldValue = "v32";
				} else {
					itemVersion.oldValue = "v40";
				}
			}

			// create_config get
			TaskConfigEntity config;
			// Each row found sets its source folder and overwrites the version. So the last row
			// present, in UpCast, Pack, SendFile order, decides the version shown.
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B","EXCHANGE", "UpCast"))) != null) {
				itemUpCast.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B","EXCHANGE", "Pack"))) != null) {
				itemPack.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B","EXCHANGE", "SendFile"))) != null) {
				itemSendFile.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			em.close();
		}
	}
	// 転送定義設定 - 北港・東南
	public static class ConfigStoragePath extends ConfigBase {
		/**
		 * version comes first because itemChoosable reads it to decide which folder group is
		 * offered.
		 */
		private enum ItemKey {
			version,
			upCastB2b,
			packB2b,
			sendFileB2b,
			upCastB2c,
			packB2c,
			sendFileB2c,
			upCastB2s,
			packB2s,
			sendFileB2s
		}

		private static final String[] c_titleList = {
				I18nMessage.M("Tfd004"),
				"B2B" + I18nMessage.M("Tfd001"),
				"B2B" + I18nMessage.M("Tfd002"),
				"B2B" + I18nMessage.M("Tfd003"),
				"B2C" + I18nMessage.M("Tfd001"),
				"B2C" + I18nMessage.M("Tfd002"),
				"B2C" + I18nMessage.M("Tfd003"),
				"B2S" + I18nMessage.M("Tfd001"),
				"B2S" + I18nMessage.M("Tfd002"),
				"B2S" + I18nMessage.M("Tfd003"),
		};
		private static final OperateItem.ItemType[] c_typeList = {
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
		};
		private static final OperateItem.SelectOption[] c_versionOptions = {
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[1], TurnkeyConstant.c_supportedEinvVersion[0]),
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[3], TurnkeyConstant.c_supportedEinvVersion[2]),
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[5], TurnkeyConstant.c_supportedEinvVersion[4])
		};
		public ConfigStoragePath() {
		}

		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				if (item.itemKey == ItemKey.version) {
					if (!UserConfigFile.getInstance().getNewPlatformStatus()) {
						OperateItem.SelectOption[] firstTwoElements = new OperateItem.SelectOption[2];
						if (c_versionOptions.length >= 2) {
							firstTwoElements[0] = c_versionOptions[0];
							firstTwoElements[1] = c_versionOptions[1];
						}
						item.selectOptions = firstTwoElements;
					} else {
						item.selectOptions = c_versionOptions;
					}
				}
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Sto001");
			m_helpFile = FunctionCode.UploadCfg.getFilename();

			super.initial();
			return this;
		}

		/**
		 * For v40, only the B2S folders can be picked; for any other version, only the B2B and B2C
		 * folders. The version item and the buttons stay choosable.
		 */
		@Override
		public boolean itemChoosable(Object itemKey) {
			String version = (String)getItemByKey(ItemKey.version).getCurrentValue();
			if ("v40".equals(version)) {
				if (itemKey == ItemKey.upCastB2b || itemKey == ItemKey.packB2b || itemKey == ItemKey.sendFileB2b
					|| itemKey == ItemKey.upCastB2c || itemKey == ItemKey.packB2c || itemKey == ItemKey.sendFileB2c)
					return false;
			} else {
				if (itemKey == ItemKey.upCastB2s || itemKey == ItemKey.packB2s || itemKey == ItemKey.sendFileB2s)
					return false;
			}
			return true;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) throws IOException {
			if (!(itemKey instanceof ItemKey))
				return false;
			switch ((ItemKey)itemKey) {
				case upCastB2b:
				case packB2b:
				case sendFileB2b:
				case upCastB2c:
				case packB2c:
				case sendFileB2c:
				case upCastB2s:
				case packB2s:
				case sendFileB2s: {
					File path = new File((String)newValue);
					if (FileUtils.checkPathAuthAndMkdir(path.toPath()))
						return true;
					InteractiveController.getOut().printf("%s '%s' " + I18nMessage.M("Msg023") + "%n", getItemByKey(itemKey).title, path.getPath());
					break;
				}
				case version:
					return true;
			}
			return false;
		}

		/**
		 * Saves one of two layouts in a single transaction. For v40, the three B2S folders must be
		 * non-blank; their trees are made and rows saved, and all six B2B and B2C storage rows are
		 * removed. Otherwise the B2B and B2C rows are saved and the three B2S rows removed. A
		 * version switch therefore replaces the stored set in one commit, and a validation return
		 * after begin is left to rollbackAndClose.
		 */
		@Override
		protected boolean saveConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return false;

			try {
				String version = (String)getItemByKey(ItemKey.version).getCurrentValue();

				em.getTransaction().begin();
				if ("v40".equals(version)) {
					String upCastSrcB2s = (String)getItemByKey(ItemKey.upCastB2s).getCurrentValue();
					String packSrcB2s = (String)getItemByKey(ItemKey.packB2s).getCurrentValue();
					String sendFileSrcB2s = (String)getItemByKey(ItemKey.sendFileB2s).getCurrentValue();
					if (upCastSrcB2s.isBlank() || upCastSrcB2s.isEmpty()) {
						InteractiveController.getOut().println("B2S" + I18nMessage.M("Tfd018"));
						return false;
					}
					if (packSrcB2s.isBlank() || packSrcB2s.isEmpty()) {
						InteractiveController.getOut().println("B2S" + I18nMessage.M("Tfd019"));
						return false;
					}
					if (sendFileSrcB2s.isBlank() || sendFileSrcB2s.isEmpty()) {
						InteractiveController.getOut().println("B2S" + I18nMessage.M("Tfd020"));
						return false;
					}
					// The format list is asked for B2S and STORAGE at the chosen version before
					// any folder is made.
					String[] msgListB2s = MessageFormatFactory.getMessageFormatList(version, "B2S", "STORAGE");
					mkdirs(upCastSrcB2s, packSrcB2s, sendFileSrcB2s, msgListB2s);

					saveTaskConfig("B2S", "STORAGE", "UpCast", upCastSrcB2s, packSrcB2s, version, em);
					saveTaskConfig("B2S", "STORAGE", "Pack", packSrcB2s, sendFileSrcB2s, version, em);
					saveTaskConfig("B2S", "STORAGE", "SendFile", sendFileSrcB2s, "", version, em);

					removeTaskConfig("B2B", "STORAGE", "UpCast", em);
					removeTaskConfig("B2B", "STORAGE", "Pack", em);
					removeTaskConfig("B2B", "STORAGE", "SendFile", em);
					removeTaskConfig("B2C", "STORAGE", "UpCast", em);
					removeTaskConfig("B2C", "STORAGE", "Pack", em);
					removeTaskConfig("B2C", "STORAGE", "SendFile", em);

				} else {
					String upCastSrcB2b = (String)getItemByKey(ItemKey.upCastB2b).getCurrentValue();
					String packSrcB2b = (String)getItemByKey(ItemKey.packB2b).getCurrentValue();
					String sendFileSrcB2b = (String)getItemByKey(ItemKey.sendFileB2b).getCurrentValue();
					String[] msgListB2b = MessageFormatFactory.getMessageFormatList(version, "B2B", "STORAGE");
					mkdirs(upCastSrcB2b, packSrcB2b, sendFileSrcB2b, msgListB2b);

					saveTaskConfig("B2B", "STORAGE", "UpCast", upCastSrcB2b, packSrcB2b, version, em);
					saveTaskConfig("B2B", "STORAGE", "Pack", packSrcB2b, sendFileSrcB2b, version, em);
					saveTaskConfig("B2B", "STORAGE", "SendFile", sendFileSrcB2b, "", version, em);

					String upCastSrcB2c = (String)getItemByKey(ItemKey.upCastB2c).getCurrentValue();
					String packSrcB2c = (String)getItemByKey(ItemKey.packB2c).getCurrentValue();
					String sendFileSrcB2c = (String)getItemByKey(ItemKey.sendFileB2c).getCurrentValue();
					String[] msgListB2c = MessageFormatFactory.getMessageFormatList(version, "B2C", "STORAGE");
					mkdirs(upCastSrcB2c, packSrcB2c, sendFileSrcB2c, msgListB2c);

					saveTaskConfig("B2C", "STORAGE", "UpCast", upCastSrcB2c, packSrcB2c, version, em);
					saveTaskConfig("B2C", "STORAGE", "Pack", packSrcB2c, sendFileSrcB2c, version, em);
					saveTaskConfig("B2C", "STORAGE", "SendFile", sendFileSrcB2c, "", version, em);

					removeTaskConfig("B2S", "STORAGE", "UpCast", em);
					removeTaskConfig("B2S", "STORAGE", "Pack", em);
					removeTaskConfig("B2S", "STORAGE", "SendFile", em);
				}
				em.getTransaction().commit();
			}
			catch (HibernateException e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("Initial SessionFactory creation failed.");
				return false;
			}
			catch (jakarta.persistence.PersistenceException e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("TaskConfig persistence error.");
				return false;
			}
			catch (IllegalArgumentException  e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("save/remove TaskConfig sql illegal");
				return false;
			}
			catch (IOException e) {
				log.error("save config error");
				return false;
			}
			finally {
				TkyEntityManager.rollbackAndClose(em);
			}
			return true;
		}

		/**
		 * Makes the same tree as the exchange screen: SRC, BAK and ERR under upCast/msg for each
		 * format, and directly under the pack and send folders. An IOException from any call stops
		 * the rest.
		 */
		private void mkdirs(String upCast, String upPack, String upSend, String[] msgList) throws IOException {
			for (String msg : msgList) {
				FileUtils.checkFileAndMkdir(new File(upCast, msg+"/SRC"));
				FileUtils.checkFileAndMkdir(new File(upCast, msg+"/BAK"));
				FileUtils.checkFileAndMkdir(new File(upCast, msg+"/ERR"));
			}
			FileUtils.checkFileAndMkdir(new File(upPack, "SRC"));
			FileUtils.checkFileAndMkdir(new File(upPack, "BAK"));
			FileUtils.checkFileAndMkdir(new File(upPack, "ERR"));
			FileUtils.checkFileAndMkdir(new File(upSend, "SRC"));
			FileUtils.checkFileAndMkdir(new File(upSend, "BAK"));
			FileUtils.checkFileAndMkdir(new File(upSend, "ERR"));
		}

		/**
		 * Sets defaults for all nine folders from def-path with B2BSTORAGE, B2CSTORAGE or
		 * B2SSTORAGE, then overrides them from the storage rows that exist. The version shown
		 * comes from the last row found, in the order B2B, B2C, B2S and UpCast, Pack, SendFile.
		 * With no rows it falls back to the app and platform default.
		 */
		@Override
		protected void loadConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return;
			OperateItem itemVersion = getItemByKey(ItemKey.version);
			OperateItem itemUpCastB2b = getItemByKey(ItemKey.upCastB2b);
			OperateItem itemPackB2b = getItemByKey(ItemKey.packB2b);
			OperateItem itemSendFileB2b = getItemByKey(ItemKey.sendFileB2b);
			OperateItem itemUpCastB2c = getItemByKey(ItemKey.upCastB2c);
			OperateItem itemPackB2c = getItemByKey(ItemKey.packB2c);
			OperateItem itemSendFileB2c = getItemByKey(ItemKey.sendFileB2c);
			OperateItem itemUpCastB2s = getItemByKey(ItemKey.upCastB2s);
			OperateItem itemPackB2s = getItemByKey(ItemKey.packB2s);
			OperateItem itemSendFileB2s = getItemByKey(ItemKey.sendFileB2s);

			String defPath = UserConfigFile.getInstance().getConfigValue("def-path");
			if (TurnkeyApp.c_app_version == AppVersion.ercp) {
				itemVersion.oldValue = "v10";
			} else {
				if (!UserConfigFile.getInstance().getNewPlatformStatus()) {
					itemVersion.oldValue = "v32";
				} else {
					itemVersion.oldValue = "v40";
				}
			}
			itemUpCastB2b.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "UpCast", "B2BSTORAGE"}).getPath();
			itemPackB2b.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "Pack", "B2BSTORAGE"}).getPath();
			itemSendFileB2b.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "SendFile", "B2BSTORAGE"}).getPath();
			itemUpCastB2c.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "UpCast", "B2CSTORAGE"}).getPath();
			itemPackB2c.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "Pack", "B2CSTORAGE"}).getPath();
			itemSendFileB2c.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "SendFile", "B2CSTORAGE"}).getPath();
			itemUpCastB2s.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "UpCast", "B2SSTORAGE"}).getPath();
			itemPackB2s.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "Pack", "B2SSTORAGE"}).getPath();
			itemSendFileB2s.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "SendFile", "B2SSTORAGE"}).getPath();

			TaskConfigEntity config;
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B","STORAGE", "UpCast"))) != null) {
				itemUpCastB2b.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B","STORAGE", "Pack"))) != null) {
				itemPackB2b.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B","STORAGE", "SendFile"))) != null) {
				itemSendFileB2b.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2C","STORAGE", "UpCast"))) != null) {
				itemUpCastB2c.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2C","STORAGE", "Pack"))) != null) {
				itemPackB2c.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2C","STORAGE", "SendFile"))) != null) {
				itemSendFileB2c.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2S","STORAGE", "UpCast"))) != null) {
				itemUpCastB2s.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2S","STORAGE", "Pack"))) != null) {
				itemPackB2s.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2S","STORAGE", "SendFile"))) != null) {
				itemSendFileB2s.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			em.close();
		}
	}
	// 転送定義設定 - 問合せ
	public static class ConfigMessagePath extends ConfigBase {
		/**
		 * Same three chained folders and version select as the exchange screen.
		 */
		private enum ItemKey {
			upCast,
			pack,
			sendFile,
			version
		}

		private static final String[] c_titleList = {
				I18nMessage.M("Tfd001"),
				I18nMessage.M("Tfd002"),
				I18nMessage.M("Tfd003"),
				I18nMessage.M("Tfd004"),
		};
		private static final OperateItem.ItemType[] c_typeList = {
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemSelect,
		};
		private static final OperateItem.SelectOption[] c_versionOptions = {
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[1], TurnkeyConstant.c_supportedEinvVersion[0]),
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[3], TurnkeyConstant.c_supportedEinvVersion[2]),
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[5], TurnkeyConstant.c_supportedEinvVersion[4])
		};

		public ConfigMessagePath() {
		}

		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				if (item.itemKey == ItemKey.version) {
					if (!UserConfigFile.getInstance().getNewPlatformStatus()) {
						OperateItem.SelectOption[] firstTwoElements = new OperateItem.SelectOption[2];
						if (c_versionOptions.length >= 2) {
							firstTwoElements[0] = c_versionOptions[0];
							firstTwoElements[1] = c_versionOptions[1];
						}
						item.selectOptions = firstTwoElements;
					} else {
						item.selectOptions = c_versionOptions;
					}
				}
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Inv001");
			m_helpFile = FunctionCode.UploadCfg.getFilename();

			super.initial();
			return this;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) throws IOException {
			if (!(itemKey instanceof ItemKey))
				return false;
			switch ((ItemKey)itemKey) {
			case upCast:
			case pack:
			case sendFile:
				File path = new File((String)newValue);
				if (FileUtils.checkPathAuthAndMkdir(path.toPath()))
					return true;
				InteractiveController.getOut().printf("%s '%s' " + I18nMessage.M("Msg023") + "%n", getItemByKey(itemKey).title, path.getPath());
				break;
			case version:
				return true;
			}
			return false;
		}

		/**
		 * Same flow as the exchange screen, but the format list and the three task rows use B2P
		 * and MESSAGE whatever the app version.
		 */
		@Override
		protected boolean saveConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return false;

			try {
				String upCastSrc, packSrc, sendFileSrc, version;
				upCastSrc = (String)getItemByKey(ItemKey.upCast).getCurrentValue();
				packSrc = (String)getItemByKey(ItemKey.pack).getCurrentValue();
				sendFileSrc = (String)getItemByKey(ItemKey.sendFile).getCurrentValue();
				version = (String)getItemByKey(ItemKey.version).getCurrentValue();

				if (Objects.toString(upCastSrc, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Tfd018"));
					return false;
				}
				if (Objects.toString(packSrc, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Tfd019"));
					return false;
				}
				if (Objects.toString(sendFileSrc, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Tfd020"));
					return false;
				}
				if (Objects.toString(version, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Tfd021"));
					return false;
				}

				// create folder
				String categoryType = "B2P";
				String processType = "MESSAGE";
				String[] msgList = MessageFormatFactory.getMessageFormatList(version, categoryType, processType);
				for (String msg : msgList) {
					FileUtils.checkFileAndMkdir(new File(upCastSrc, msg+"/SRC"));
					FileUtils.checkFileAndMkdir(new File(upCastSrc, msg+"/BAK"));
					FileUtils.checkFileAndMkdir(new File(upCastSrc, msg+"/ERR"));
				}
				FileUtils.checkFileAndMkdir(new File(packSrc, "SRC"));
				FileUtils.checkFileAndMkdir(new File(packSrc, "BAK"));
				FileUtils.checkFileAndMkdir(new File(packSrc, "ERR"));
				FileUtils.checkFileAndMkdir(new File(sendFileSrc, "SRC"));
				FileUtils.checkFileAndMkdir(new File(sendFileSrc, "BAK"));
				FileUtils.checkFileAndMkdir(new File(sendFileSrc, "ERR"));

				em.getTransaction().begin();
				// create_config add
				saveTaskConfig("B2P", "MESSAGE", "UpCast", upCastSrc, packSrc, version, em);
				saveTaskConfig("B2P", "MESSAGE", "Pack", packSrc, sendFileSrc, version, em);
				saveTaskConfig("B2P", "MESSAGE", "SendFile", sendFileSrc, "", version, em);
				em.getTransaction().commit();
			}
			catch (HibernateException e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("Initial SessionFactory creation failed.");
				return false;
			}
			catch (jakarta.persistence.PersistenceException e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("TaskConfig persistence error.");
				return false;
			}
			catch (IllegalArgumentException  e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("save TaskConfig sql illegal");
				return false;
			}
			catch (IOException e) {
				log.error("save config error");
				return false;
			}
			finally {
				TkyEntityManager.rollbackAndClose(em);
			}
			return true;
		}

		/**
		 * Defaults under def-path use the B2PMESSAGE folder name. Stored B2P/MESSAGE rows override
		 * them, and the last row found sets the version.
		 */
		@Override
		protected void loadConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return;
			OperateItem itemUpCast = getItemByKey(ItemKey.upCast);
			OperateItem itemPack = getItemByKey(ItemKey.pack);
			OperateItem itemSendFile = getItemByKey(ItemKey.sendFile);
			OperateItem itemVersion = getItemByKey(ItemKey.version);

			// set default
			String defPath = UserConfigFile.getInstance().getConfigValue("def-path");
			itemUpCast.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "UpCast", "B2PMESSAGE"}).getPath();
			itemPack.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "Pack", "B2PMESSAGE"}).getPath();
			itemSendFile.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "SendFile", "B2PMESSAGE"}).getPath();
			if (TurnkeyApp.c_app_version == AppVersion.ercp) {
				itemVersion.oldValue = "v10";
			} else {
				if (!UserConfigFile.getInstance().getNewPlatformStatus()) {
					itemVersion.oldValue = "v32";
				} else {
					itemVersion.oldValue = "v40";
				}
			}

			// create_config get
			TaskConfigEntity config;
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2P","MESSAGE", "UpCast"))) != null) {
				itemUpCast.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2P","MESSAGE", "Pack"))) != null) {
				itemPack.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2P","MESSAGE", "SendFile"))) != null) {
				itemSendFile.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			em.close();
		}
	}
	// 転送定義設定 - StorageDownload
	public static class ConfigDownloadPath extends ConfigBase {
		/**
		 * Four folders, chained in this order by saveConfig, plus the version select.
		 */
		private enum ItemKey {
			receiveFile,
			unpack,
			downCast,
			target,
			version,
		}

		private static final String[] c_titleList = {
				I18nMessage.M("Dwn002"),
				I18nMessage.M("Dwn003"),
				I18nMessage.M("Dwn004"),
				I18nMessage.M("Dwn005"),
				I18nMessage.M("Tfd004"),
		};
		private static final OperateItem.ItemType[] c_typeList = {
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemText,
				OperateItem.ItemType.itemSelect,
		};
		private static final OperateItem.SelectOption[] c_versionOptions = {
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[1], TurnkeyConstant.c_supportedEinvVersion[0]),
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[3], TurnkeyConstant.c_supportedEinvVersion[2]),
				new OperateItem.SelectOption(TurnkeyConstant.c_supportedEinvVersion[5], TurnkeyConstant.c_supportedEinvVersion[4])
		};

		public ConfigDownloadPath() {
		}

		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				if (item.itemKey == ItemKey.version) {
					if (!UserConfigFile.getInstance().getNewPlatformStatus()) {
						OperateItem.SelectOption[] firstTwoElements = new OperateItem.SelectOption[2];
						if (c_versionOptions.length >= 2) {
							firstTwoElements[0] = c_versionOptions[0];
							firstTwoElements[1] = c_versionOptions[1];
						}
						item.selectOptions = firstTwoElements;
					} else {
						item.selectOptions = c_versionOptions;
					}
				}
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Dwn001");
			m_helpFile = FunctionCode.DownCfg.getFilename();

			super.initial();

			return this;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) throws IOException {
			if (!(itemKey instanceof ItemKey))
				return false;
			switch ((ItemKey)itemKey) {
			case receiveFile:
			case unpack:
			case downCast:
			case target: {
				File path = new File((String)newValue);
				if (FileUtils.checkPathAuthAndMkdir(path.toPath()))
					return true;
				InteractiveController.getOut().printf("%s '%s' " + I18nMessage.M("Msg023") + "%n", getItemByKey(itemKey).title, path.getPath());
				break;
			}
			case version:
				return true;
			}
			return false;
		}

		/**
		 * All five values must be non-blank. The format list uses B2B or R2C by app version and
		 * EXCHANGE in both cases. Each format gets one plain folder under target, while unpack,
		 * downCast and receiveFile each get SRC, BAK and ERR.
		 */
		@Override
		protected boolean saveConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return false;
			try {

				String receiveFileSrc, unpackSrc, downCastSrc, target, version;
				receiveFileSrc = (String)getItemByKey(ItemKey.receiveFile).getCurrentValue();
				unpackSrc = (String)getItemByKey(ItemKey.unpack).getCurrentValue();
				downCastSrc = (String)getItemByKey(ItemKey.downCast).getCurrentValue();
				target = (String)getItemByKey(ItemKey.target).getCurrentValue();
				version = (String)getItemByKey(ItemKey.version).getCurrentValue();

				if (Objects.toString(receiveFileSrc, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dwn012"));
					return false;
				}
				if (Objects.toString(unpackSrc, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dwn013"));
					return false;
				}
				if (Objects.toString(downCastSrc, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dwn014"));
					return false;
				}
				if (Objects.toString(target, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dwn015"));
					return false;
				}
				if (Objects.toString(version, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Dwn016"));
					return false;
				}

				// create folder
				String categoryType = TurnkeyApp.c_app_version.equals(AppVersion.einv)?"B2B":"R2C";
				String processType = "EXCHANGE";
				String[] msgList = MessageFormatFactory.getMessageFormatList(version, categoryType, processType);
				for (String msg : msgList) {
					// The target tree holds one folder per format name, with no SRC, BAK or ERR
					// beneath it.
					FileUtils.checkFileAndMkdir(new File(target, msg));
				}
				FileUtils.checkFileAndMkdir(new File(unpackSrc, "SRC"));
				FileUtils.checkFileAndMkdir(new File(unpackSrc, "BAK"));
				FileUtils.checkFileAndMkdir(new File(unpackSrc, "ERR"));
				FileUtils.checkFileAndMkdir(new File(downCastSrc, "SRC"));
				FileUtils.checkFileAndMkdir(new File(downCastSrc, "BAK"));
				FileUtils.checkFileAndMkdir(new File(downCastSrc, "ERR"));
				FileUtils.checkFileAndMkdir(new File(receiveFileSrc, "SRC"));
				FileUtils.checkFileAndMkdir(new File(receiveFileSrc, "BAK"));
				FileUtils.checkFileAndMkdir(new File(receiveFileSrc, "ERR"));

				// Rows chain ReceiveFile to Unpack, Unpack to DownCast and DownCast to target. The
				// target is stored only as DownCast's targetPath.
				em.getTransaction().begin();
				// create_config add
				saveTaskConfig("B2B", "EXCHANGE", "ReceiveFile", receiveFileSrc, unpackSrc, version, em);
				saveTaskConfig("B2B", "EXCHANGE", "Unpack", unpackSrc, downCastSrc, version, em);
				saveTaskConfig("B2B", "EXCHANGE", "DownCast", downCastSrc, target, version, em);
				em.getTransaction().commit();
			}
			catch (HibernateException e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("Initial SessionFactory creation failed.");
				return false;
			}
			catch (jakarta.persistence.PersistenceException e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("TaskConfig persistence error.");
				return false;
			}
			catch (IllegalArgumentException  e) {
				InteractiveController.getOut().println(I18nMessage.M("Msg035"));
				log.error("save TaskConfig sql illegal");
				return false;
			}
			catch (IOException e) {
				log.error("save config error");
				return false;
			}
			finally {
				TkyEntityManager.rollbackAndClose(em);
			}
			return true;
		}

		/**
		 * Defaults join def-path with ReceiveFile, Unpack, DownCast and RecvTarget. target is read
		 * back from DownCast's targetPath, the only place saveConfig stores it.
		 */
		@Override
		protected void loadConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return;

			OperateItem itemReceiveFile = getItemByKey(ItemKey.receiveFile);
			OperateItem itemUnpack = getItemByKey(ItemKey.unpack);
			OperateItem itemDownCast = getItemByKey(ItemKey.downCast);
			OperateItem itemTarget = getItemByKey(ItemKey.target);
			OperateItem itemVersion = getItemByKey(ItemKey.version);

			// set default
			String defPath = UserConfigFile.getInstance().getConfigValue("def-path");
			itemReceiveFile.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "ReceiveFile"}).getPath();
			itemUnpack.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "Unpack"}).getPath();
			itemDownCast.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "DownCast"}).getPath();
			itemTarget.oldValue = TurnkeyTools.concatFolder(new String[]{
					defPath, "RecvTarget"}).getPath();
			if (TurnkeyApp.c_app_version == AppVersion.ercp) {
				itemVersion.oldValue = "v10";
			} else {
				if (!UserConfigFile.getInstance().getNewPlatformStatus()) {
					itemVersion.oldValue = "v32";
				} else {
					itemVersion.oldValue = "v40";
				}
			}

			// create_config get
			TaskConfigEntity config;
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B","EXCHANGE", "ReceiveFile"))) != null) {
				itemReceiveFile.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B","EXCHANGE", "Unpack"))) != null) {
				itemUnpack.oldValue = config.getSrcPath();
				itemVersion.oldValue = config.getVersion();
			}
			if ((config = em.find(TaskConfigEntity.class, new TaskConfigEntity.Key("B2B","EXCHANGE", "DownCast"))) != null) {
				itemDownCast.oldValue = config.getSrcPath();
				itemTarget.oldValue = config.getTargetPath();
				itemVersion.oldValue = config.getVersion();
			}
			em.close();
		}
	}
	// 各パス／接続先の正常性チェック
	public static class ConfigCheck extends OperateShow {
		/**
		 * Each check key comes before the result key it fills, and pathCheck fills the four
		 * results after it. Order must match c_titleList and c_typeList.
		 */
		private enum ItemKey {
			dbCheck,
			dbResult,
			transportCheck,
			transportResult,
			sftpCheck,
			sftpResult,
			webApiCheck,
			webApiResult,
			pathCheck,
			exchangeResult,
			storageResult,
			messageResult,
			downloadResult,
		}

		private static final String[] c_titleList = {
				I18nMessage.M("Chk002"),
				I18nMessage.M("Chk011"),
				I18nMessage.M("Chk003"),
				I18nMessage.M("Chk012"),
				I18nMessage.M("Chk004"),
				I18nMessage.M("Chk013"),
				I18nMessage.M("Chk005"),
				I18nMessage.M("Chk014"),
				I18nMessage.M("Chk022"),
				I18nMessage.M("Chk015"),
				I18nMessage.M("Chk016"),
				I18nMessage.M("Chk017"),
				I18nMessage.M("Chk018"),
		};
		private static final OperateItem.ItemType[] c_typeList = {
				OperateItem.ItemType.execute,
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.execute,
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.execute,
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.execute,
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.execute,
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.itemSelect,
				OperateItem.ItemType.itemSelect
		};
		/**
		 * Result items are selects over these three ConfigStat values, so a stored result shows as
		 * its label.
		 */
		private static final OperateItem.SelectOption[] c_statusOptions = {
				new OperateItem.SelectOption(WizardView.ConfigStat.ok, I18nMessage.M("Chk024")),
				new OperateItem.SelectOption(WizardView.ConfigStat.fail, I18nMessage.M("Chk025")),
				new OperateItem.SelectOption(WizardView.ConfigStat.empty, I18nMessage.M("Msg053")),
		};
		public ConfigCheck() {
		}
		/**
		 * Extends OperateShow directly, so there are no save or reset items and no loadConfig.
		 * Result items have no value until their check runs.
		 */
		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				if (item.type == OperateItem.ItemType.itemSelect) {
					item.selectOptions = c_statusOptions;
				}
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Chk001");
			m_helpFile = FunctionCode.CheckConfig.getFilename();
			return this;
		}
		/**
		 * Only execute items, the checks, can be picked; result items are only shown.
		 */
		@Override
		public boolean itemChoosable(Object itemKey) {
			if (!(itemKey instanceof ItemKey))
				return false;
			return getItemByKey(itemKey).type == OperateItem.ItemType.execute;
		}
		/**
		 * Each check returns a ConfigStat, which is stored as its result item's oldValue, and
		 * appends any details to the shared msg buffer. pathCheck runs all four path checks into
		 * the same buffer, and picking a result key does nothing. The collected text is printed
		 * once through the Chk023 format, or not at all when no check added text.
		 */
		@Override
		public void itemExecute(Object itemKey) {
			if (!(itemKey instanceof ItemKey))
				return;
			StringBuffer msg = new StringBuffer();
			switch ((ItemKey)itemKey) {
			case dbCheck:
				getItemByKey(ItemKey.dbResult).oldValue = ConfDbView.checkConfig(msg);
				break;
			case transportCheck:
				getItemByKey(ItemKey.transportResult).oldValue = ConfXferAccountView.checkConfig(msg);
				break;
			case sftpCheck:
				getItemByKey(ItemKey.sftpResult).oldValue = ConfXferAccountView.checkSftpConfig(msg);
				break;
			case webApiCheck:
				getItemByKey(ItemKey.webApiResult).oldValue = ConfCheckView.checkWebApi(msg);
				break;
			case pathCheck:
				getItemByKey(ItemKey.exchangeResult).oldValue = ConfXferB2bchgView.checkConfig(msg);
				getItemByKey(ItemKey.storageResult).oldValue = ConfXferStorageView.checkConfig(msg);
				getItemByKey(ItemKey.messageResult).oldValue = ConfXferInvnoView.checkConfig(msg);
				getItemByKey(ItemKey.downloadResult).oldValue = ConfXferDlflowView.checkConfig(msg);
				break;
			case dbResult:
			case transportResult:
			case sftpResult:
			case webApiResult:
			case exchangeResult:
			case storageResult:
			case messageResult:
			case downloadResult:
				break;
			}
			if (msg.length() > 0)
				InteractiveController.getOut().printf(I18nMessage.M("Chk023"), msg);
		}
	}
}
