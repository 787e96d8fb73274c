/*
 * Builds the interactive console menus that configure the log monitor, and starts and stops its
 * Quartz jobs. MonitorTop resolves the JSON config file once, edits the monitor log path and
 * starts or stops the schedulers; MonitorConfig leads to MonitorConfigList, which lists stored
 * tasks, and to MonitorConfigEdit, which shows, adds, edits or removes one task. Screens read the
 * whole config through loadConfig and write it back whole through saveConfig, both using
 * s_configFile, so MonitorTop.initial must run before either is called. The shared
 * s_schedulerRunning flag decides which menu items are choosable, locking setting changes while
 * jobs run.
 */
package gov.zenlalix.einvoice.tky.interactive;

import com.google.gson.Gson;

import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.interactive.OperateItem.ItemType;
import gov.zenlalix.einvoice.tky.monitor.MonitorJob;
import gov.zenlalix.einvoice.tky.monitor.MonitorLog;
import gov.zenlalix.einvoice.tky.monitor.MonitorMainView;
import gov.zenlalix.einvoice.tky.monitor.MonitorSettingView;
import gov.zenlalix.einvoice.tky.monitor.MonitorSettingView.MonitorTask;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.quartz.JobBuilder;
import org.quartz.JobDetail;
import org.quartz.Scheduler;
import org.quartz.SchedulerException;
import org.quartz.SimpleScheduleBuilder;
import org.quartz.Trigger;
import org.quartz.TriggerBuilder;
import org.quartz.impl.StdSchedulerFactory;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

// @formatter:off
/**
 * a menu collect for quartz monitor functions.
 */
// @formatter:on
public class MonitorCollect {
	private static final Logger log = LoggerFactory.getLogger(MonitorCollect.class);

	/**
	 * Set by startMonitor only when at least one scheduler was registered, and cleared by
	 * stopMonitor only once every scheduler in s_schedulerList has shut down; every itemChoosable
	 * here reads it.
	 */
	private static boolean s_schedulerRunning = false;

	/**
	 * Schedulers that startMonitor scheduled a job on; stopMonitor shuts each down and removes it
	 * from this list.
	 */
	private static final List<Scheduler> s_schedulerList = Collections.synchronizedList(new ArrayList<>());

	/**
	 * the config file for all Monitor Task.
	 */
	private static File s_configFile = null;

	/**
	 * Top monitor menu: log path, save, task configuration, start, stop, running status and quit.
	 */
	public static class MonitorTop extends OperateShow {

		/**
		 * Creates one item per title, then resolves the config file path and shows the stored log
		 * path as the log item's starting value.
		 */
		@Override
		public OperateShow initial(Object key) {
			// The index ties c_titleList, c_typeList and the ItemKey ordinals together, so all
			// three must keep the same length and order.
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Menu00");
			// The path is resolved only once, as def-path/monitor/monitorConfig.json; until this
			// runs, s_configFile is null and loadConfig would throw a NullPointerException.
			if (s_configFile == null) {
				UserConfigFile userConf = UserConfigFile.getInstance();
				s_configFile = TurnkeyTools.concatFolder(new String[] { userConf.getConfigValue("def-path"), "monitor",
						"monitorConfig.json" });
			}

			MonitorSettingView.MonitorConfig config = loadConfig();
			OperateItem item = getItemByKey(ItemKey.log);
			item.oldValue = config.monitorLogPath;

			// Creates an empty log file when none exists yet; createNewFile makes no parent
			// folders, so a missing folder ends in the IOException branch and only a message is
			// printed.
			try {
				if (!FileUtils.isExists(Path.of(config.monitorLogPath))) {
					new File(config.monitorLogPath).createNewFile();
				}
			} catch (IOException e) {
				InteractiveController.getOut().println(String.format("%s%s", I18nMessage.M("Mon007"), I18nMessage.M("Msg035")));
			}

			return this;
		}

		/**
		 * items that change the monitor settings are disabled while the scheduler is running.
		 */
		@Override
		public boolean itemChoosable(Object itemKey) {
			// While jobs run, the log path, save, start and quit items are locked; stop is
			// choosable only while jobs run; config and status stay choosable in both states.
			switch ((ItemKey) itemKey) {
			case log:
			case save:
			case start:
			case quit:
				if (s_schedulerRunning) {
					return false;
				}
				break;
			case stop:
				if (!s_schedulerRunning) {
					return false;
				}
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			// A new log path is accepted only if its parent folder already exists; a bare name
			// such as "a.log" has no parent file and is rejected.
			if (itemKey == ItemKey.log) {
				File file = new File((String) newValue);
				if (file.getParentFile() == null || !file.getParentFile().isDirectory()) {
					InteractiveController.getOut().printf(I18nMessage.M("Mon041"), newValue);
					return false;
				}
			}

			return true;
		}

		/**
		 * @see gov.zenlalix.einvoice.tky.interactive.OperateShow#itemExecute(java.lang.Object)
		 */
		@Override
		public void itemExecute(Object itemKey) {
			if (!(itemKey instanceof ItemKey)) {
				return;
			}

			switch ((ItemKey) itemKey) {
			// Reloads the stored config and replaces only monitorLogPath, so the task list on disk
			// is written back unchanged.
			case save:
				OperateItem itemLog = getItemByKey(ItemKey.log);
				MonitorSettingView.MonitorConfig config = loadConfig();
				config.monitorLogPath = (String) itemLog.getCurrentValue();

				// updateValue is called on the log item only after the file was written, and the
				// success message is printed only then.
				if (saveConfig(config)) {
					itemLog.updateValue();
					InteractiveController.getOut().println(I18nMessage.M("Msg009"));
				}
				// The log file is created even when the save failed, using the path just entered.
				try {
					if (!FileUtils.isExists(Path.of(config.monitorLogPath))) {
						new File(config.monitorLogPath).createNewFile();
					}
				} catch (IOException e) {
					InteractiveController.getOut()
							.println(String.format("%s%s", I18nMessage.M("Mon007"), I18nMessage.M("Msg035")));
				}
				break;
			case start:
				startMonitor();
				break;
			case stop:
				stopMonitor();
				break;
			case config:
				// The sub-menu is initialized before it is pushed, so its items exist when it is
				// shown.
				InteractiveController.getInstance().pushShowStack(new MonitorConfig().initial(null));
				break;
			default:
				break;
			}
		}

		@Override
		public String itemValueDescription(Object itemKey) {
			// Only the status item gets a text, picked from the running flag; every other key
			// returns null.
			String description = null;
			if (itemKey == ItemKey.status) {
				description = s_schedulerRunning ? I18nMessage.M("Btn011") : I18nMessage.M("Btn012");
			}

			return description;
		}

		/**
		 * Enum for menu items.
		 *
		 */
		private enum ItemKey {
			log, save, config, start, stop, status, quit
		}

		private static final String[] c_titleList = { I18nMessage.M("Mon007"), I18nMessage.M("Btn010"),  
				I18nMessage.M("Mon008"), I18nMessage.M("Mon038"), I18nMessage.M("Mon039"), I18nMessage.M("Mon040"), 
				I18nMessage.M("Menu000") }; 

		private static final ItemType[] c_typeList = { ItemType.itemText, ItemType.execute, ItemType.execute,
				ItemType.execute, ItemType.execute, ItemType.description, ItemType.quit };
	}

	/**
	 * Task configuration menu whose four entries open the list, add, edit and remove screens.
	 */
	public static class MonitorConfig extends OperateShow {

		@Override
		public OperateShow initial(Object key) {
			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = ItemType.execute;
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				m_itemList.add(item);
			}
			m_location = I18nMessage.M("Mon008");
			return this;
		}

		/**
		 * items that change the monitor settings are disabled while the scheduler is running.
		 */
		@Override
		public boolean itemChoosable(Object itemKey) {
			// Adding, editing and removing tasks are locked while jobs run; listing stays
			// available.
			switch ((ItemKey) itemKey) {
			case add:
			case edit:
			case remove:
				if (s_schedulerRunning) {
					return false;
				}
				break;
			default:
				break;
			}
			return true;
		}

		@Override
		public void itemExecute(Object itemKey) {
			if (!(itemKey instanceof ItemKey)) {
				return;
			}

			switch ((ItemKey) itemKey) {
			// List, edit and remove all start from the task list; m_function is set before initial
			// so that the list later passes the same mode on to MonitorConfigEdit.
			case list:
			case edit:
			case remove:
				MonitorConfigList show = new MonitorConfigList();
				show.m_function = (ItemKey) itemKey;
				show.m_location = getItemByKey(itemKey).title;
				show.initial(null);
				InteractiveController.getInstance().pushShowStack(show);
				break;
			// Adding needs no existing task, so the edit screen opens directly with a null key and
			// every field at its empty default.
			case add:
				MonitorConfigEdit show2 = new MonitorConfigEdit();
				show2.m_function = (ItemKey) itemKey;
				show2.m_location = getItemByKey(itemKey).title;
				show2.initial(null);
				InteractiveController.getInstance().pushShowStack(show2);
				break;
			default:
				break;
			}
		}

		/**
		 * Enum for menu items.
		 *
		 */
		private enum ItemKey {
			list, add, edit, remove
		}

		private static final String[] c_titleList = { I18nMessage.M("Mon042"),
				I18nMessage.M("Mon043"), I18nMessage.M("Mon044"), I18nMessage.M("Mon045") };
	}

	/**
	 * Lists each stored task as one item keyed by its application name, so choosing an item hands
	 * that name to MonitorConfigEdit.
	 */
	public static class MonitorConfigList extends OperateShow {

		@Override
		public OperateShow initial(Object key) {
			MonitorSettingView.MonitorConfig config = loadConfig();

			// Title example: a task "ap1" scanning every 01:30 shows "ap1" padded to 20
			// characters, then "01:30", then the mail receiver; an empty task list gives an empty
			// menu.
			for (MonitorTask task : config.monitorTaskList) {
				final OperateItem item = new OperateItem();
				item.type = ItemType.execute;
				item.title = String.format("%-20s %02d:%02d %s", task.getApName(), task.getScanHour(),
						task.getScanMin(), task.getMailReceiver());
				item.itemKey = task.getApName();
				m_itemList.add(item);
				log.debug("show config list: {}", item.itemKey);
			}

			return this;
		}

		@Override
		public void itemExecute(Object itemKey) {
			// m_function must be set before initial, because MonitorConfigEdit.initial switches on
			// it and a switch on a null enum throws a NullPointerException.
			MonitorConfigEdit show = new MonitorConfigEdit();
			show.m_function = m_function;
			show.initial(itemKey);
			// In remove mode the edit screen is never pushed: its initial call has already deleted
			// the task and, on success, popped the list screen.
			if (m_function == MonitorConfig.ItemKey.list || m_function == MonitorConfig.ItemKey.edit) {
				InteractiveController.getInstance().pushShowStack(show);
			}
		}

		/**
		 * the function
		 */
		private MonitorConfig.ItemKey m_function;
	}

	/**
	 * One task's fields; m_function picks read-only list mode, add, edit (locked name) or remove,
	 * which deletes the task inside initial.
	 */
	public static class MonitorConfigEdit extends OperateShow {

		@Override
		public OperateShow initial(Object key) {
			// The key is the application name from MonitorConfigList, or null when adding.
			m_currentKey = (String) key;

			for (int i = 0; i < c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.title = c_titleList[i];
				item.type = c_typeList[i];
				item.itemKey = ItemKey.values()[i];
				// Check items start as false and the rest as an empty string, so the boolean and
				// String casts in the validators never meet a null starting value.
				item.oldValue = (item.type == ItemType.itemCheck) ? false : "";

				m_itemList.add(item);

				// In list mode the loop stops after the last data field; with 18 titles, i + 1 >=
				// 16 first holds at i = 15 (mailContent), so the save and reset items are left
				// out.
				if (m_function == MonitorConfig.ItemKey.list) {
					if (i + 1 >= c_titleList.length - 2) {
						break;
					}
				}
			}

			switch (m_function) {
			case list:
				m_location = String.format(I18nMessage.M("Mon046"),
						m_currentKey);
				// Fills the items' starting values from the stored task whose name matches
				// m_currentKey.
				loadConfig();
				break;
			case add:
				m_location = I18nMessage.M("Mon043");
				break;
			case edit:
				m_location = String.format(I18nMessage.M("Mon044") + "[%s]", m_currentKey);
				loadConfig();
				break;
			// Removal happens here, during initial; popShowStack is called only when the task was
			// found and the file was written.
			case remove:
				if (saveConfig()) {
					InteractiveController.getInstance().popShowStack();
				}
				break;
			default:
				break;
			}

			return this;
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			// List mode is view-only, so no item can be chosen.
			if (m_function == MonitorConfig.ItemKey.list) {
				return false;
			}

			// The application name is the key used to find the task on save, so it cannot change
			// while editing.
			if (m_function == MonitorConfig.ItemKey.edit && itemKey == ItemKey.apName) {
				return false;
			}

			if (m_function == MonitorConfig.ItemKey.add || m_function == MonitorConfig.ItemKey.edit) {
				switch ((ItemKey) itemKey) {
				case mailPort:
					// The port field opens only while its check item is ticked; account and
					// password likewise follow the account check item.
					OperateItem item = getItemByKey(ItemKey.useMailPort);
					if (!(boolean) item.getCurrentValue()) {
						return false;
					}
					break;
				case mailAccount:
				case mailPassword:
					item = getItemByKey(ItemKey.useMailAccount);
					if (!(boolean) item.getCurrentValue()) {
						return false;
					}
					break;
				default:
					break;
				}
			}
			return true;
		}

		/**
		 * Validates the password field separately from the other fields: it is required, and at
		 * most 60 characters, only when a mail account is used.
		 */
		@Override
		public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
			boolean useMailAccount = (boolean) getItemByKey(ItemKey.useMailAccount).getCurrentValue();

			switch ((ItemKey) itemKey) {
			case mailPassword:
				if (useMailAccount && newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon034"));
					return false;
				}
				if (useMailAccount && newValue.toString().length() > 60) {
					InteractiveController.getOut().println(I18nMessage.M("Mon018") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				break;
			default:
				break;
			}

			return true;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			// Both check values are read first because the port, account and password rules apply
			// only while their check item is ticked.
			boolean useMailPort = (boolean) getItemByKey(ItemKey.useMailPort).getCurrentValue();
			boolean useMailAccount = (boolean) getItemByKey(ItemKey.useMailAccount).getCurrentValue();

			switch ((ItemKey) itemKey) {
			case apName:
				if (newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon020"));
					return false;
				}
				if (newValue.toString().length() > 30) {
					InteractiveController.getOut().println(I18nMessage.M("Mon001") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				break;
			case logFile:
				File file = new File((String) newValue);
				// Log and status paths must be at most 200 characters and already exist as regular
				// files.
				if (file.getPath().length() > 200) {
					InteractiveController.getOut().printf(I18nMessage.M("Mon002") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				if (!file.exists() || !file.isFile()) {
					InteractiveController.getOut().printf(I18nMessage.M("Msg049") + "'%s'%n", newValue);
					return false;
				}
				break;
			case statusFile:
				file = new File((String) newValue);
				if (file.getPath().length() > 200) {
					InteractiveController.getOut().printf(I18nMessage.M("Mon003") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				if (!file.exists() || !file.isFile()) {
					InteractiveController.getOut().printf(I18nMessage.M("Msg049") + "'%s'%n",newValue);
					return false;
				}
				break;
			case scan:
				if (newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon029"));
					return false;
				}
				// The pattern checks only the two-digit HH:MM shape, not ranges; the minimum
				// intervals are enforced later in saveConfig.
				if (!((String) newValue).matches("\\d{2}:\\d{2}")) {
					InteractiveController.getOut().println(I18nMessage.M("Msg048") + "(" + I18nMessage.M("Msg040") + "HH:MM)");
					return false;
				}
				break;
			case mailAlert:
				if (newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon030"));
					return false;
				}
				if (!((String) newValue).matches("\\d{2}:\\d{2}")) {
					InteractiveController.getOut().println(I18nMessage.M("Msg048") + "(" + I18nMessage.M("Msg040") + "HH:MM)");
					return false;
				}
				break;
			case mailInterval:
				if (newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon031"));
					return false;
				}
				if (!((String) newValue).matches("\\d{2}:\\d{2}")) {
					InteractiveController.getOut().println(I18nMessage.M("Msg048") + "(" + I18nMessage.M("Msg040") + "HH:MM)");
					return false;
				}
				break;
			case mailSender:
				if (newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon022"));
					return false;
				}
				if (newValue.toString().length() > 60) {
					InteractiveController.getOut().println(I18nMessage.M("Mon014") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				break;
			case mailReceiver:
				if (newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon023"));
					return false;
				}
				if (newValue.toString().length() > 60) {
					InteractiveController.getOut().println(I18nMessage.M("Mon005") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				break;
			case mailServer:
				if (newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon024"));
					return false;
				}
				if (newValue.toString().length() > 30) {
					InteractiveController.getOut().println(I18nMessage.M("Mon015") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				break;
			case mailPort:
				if (useMailPort && newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon032"));
					return false;
				}
				if (useMailPort && newValue.toString().length() > 10) {
					InteractiveController.getOut().println(I18nMessage.M("Mon025") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				break;
			case mailAccount:
				if (useMailAccount && newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon033"));
					return false;
				}
				if (useMailAccount && newValue.toString().length() > 30) {
					InteractiveController.getOut().println(I18nMessage.M("Mon017") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				break;
			case mailSubject:
				if (newValue.toString().isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon035"));
					return false;
				}
				if (newValue.toString().length() > 150) {
					InteractiveController.getOut().println(I18nMessage.M("Mon006") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				break;
			case mailContent:
				// Mail content is optional and only its length is limited, to 500 characters.
				if (!newValue.toString().isBlank() && newValue.toString().length() > 500) {
					InteractiveController.getOut().println(I18nMessage.M("Mon019") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				break;
			default:
				break;
			}

			return true;
		}

		@SuppressWarnings("incomplete-switch")
		@Override
		public void itemExecute(Object itemKey) {
			if (!(itemKey instanceof ItemKey)) {
				return;
			}

			switch ((ItemKey) itemKey) {
			case save:
				// On failure the screen stays open so the input can be corrected.
				if (!saveConfig()) {
					InteractiveController.getOut().println(I18nMessage.M("Msg010"));
					return;
				}

				// Add was pushed straight from MonitorConfig, so one pop returns there; edit was
				// reached through the list, so a second pop also leaves the list screen.
				if (m_function == MonitorConfig.ItemKey.add || m_function == MonitorConfig.ItemKey.edit) {
					InteractiveController.getInstance().popShowStack();
				}
				if (m_function == MonitorConfig.ItemKey.edit) {
					InteractiveController.getInstance().popShowStack();
				}

				InteractiveController.getOut().printf(I18nMessage.M("Mon054"));
				break;
			case reset:
				// Every item, including check items, goes back to the value it held when the
				// screen was loaded.
				for (OperateItem item : m_itemList) {
					item.resetValue();
				}
				break;
			}
		}

		/**
		 * load configuration
		 */
		private void loadConfig() {
			// Only the first task with a matching name is used; when none matches, every item
			// keeps its empty or false default.
			MonitorSettingView.MonitorConfig config = MonitorCollect.loadConfig();
			for (MonitorTask task : config.monitorTaskList) {
				if (!task.getApName().equals(m_currentKey)) {
					continue;
				}
				OperateItem item = getItemByKey(ItemKey.apName);
				item.oldValue = task.getApName();

				item = getItemByKey(ItemKey.logFile);
				item.oldValue = task.getLogFile();

				item = getItemByKey(ItemKey.statusFile);
				item.oldValue = task.getStatusFile();

				item = getItemByKey(ItemKey.scan);
				// Times are stored as separate hour and minute numbers and joined back as "HH:MM",
				// for example 1 and 30 become "01:30".
				item.oldValue = String.format("%02d:%02d", task.getScanHour(), task.getScanMin());

				item = getItemByKey(ItemKey.mailAlert);
				item.oldValue = String.format("%02d:%02d", task.getMailAlertHour(), task.getMailAlertMin());

				item = getItemByKey(ItemKey.mailInterval);
				item.oldValue = String.format("%02d:%02d", task.getMailIntervalHour(), task.getMailIntervalMin());

				item = getItemByKey(ItemKey.mailSender);
				item.oldValue = task.getMailSender();

				item = getItemByKey(ItemKey.mailReceiver);
				item.oldValue = task.getMailReceiver();

				item = getItemByKey(ItemKey.mailServer);
				item.oldValue = task.getMailServer();

				item = getItemByKey(ItemKey.useMailPort);
				item.oldValue = task.isUseMailPort();

				item = getItemByKey(ItemKey.mailPort);
				item.oldValue = task.getMailPort();

				item = getItemByKey(ItemKey.useMailAccount);
				item.oldValue = task.isUseMailAccount();

				item = getItemByKey(ItemKey.mailAccount);
				item.oldValue = task.getMailAccount();

				item = getItemByKey(ItemKey.mailPassword);
				// This is the stored password text as kept on disk, which saveConfig compares
				// against to tell an untouched password from a new one.
				item.oldValue = task.getMailPwd();

				item = getItemByKey(ItemKey.mailSubject);
				item.oldValue = task.getMailSubject();

				item = getItemByKey(ItemKey.mailContent);
				item.oldValue = task.getMailContent();

				break;
			}
		}

		/**
		 * save configuration
		 * 
		 * @return true success or false failure.
		 */
		private boolean saveConfig() {
			// Add and edit read the current item values into a freshly loaded config; remove
			// deletes the entry named by m_currentKey.
			if (m_function == MonitorConfig.ItemKey.add || m_function == MonitorConfig.ItemKey.edit) {
				OperateItem itemApName = getItemByKey(ItemKey.apName);
				OperateItem itemLogFile = getItemByKey(ItemKey.logFile);

				MonitorSettingView.MonitorConfig config = MonitorCollect.loadConfig();
				MonitorTask task = null;
				// One pass both checks for conflicts and finds the task to update: add rejects any
				// task with the same name or the same log file, while edit rejects only a
				// different task that uses the same log file.
				for (MonitorTask _task : config.monitorTaskList) {
					if (m_function == MonitorConfig.ItemKey.add && (
					_task.getApName().equals(itemApName.getCurrentValue())
							|| _task.getLogFile().equals(itemLogFile.getCurrentValue()))) {
						InteractiveController.getOut().println(I18nMessage.M("Mon047"));
						return false;
					}

					if (m_function == MonitorConfig.ItemKey.edit && (
					!_task.getApName().equals(itemApName.getCurrentValue())
							&& _task.getLogFile().equals(itemLogFile.getCurrentValue()))) {
						InteractiveController.getOut().println(I18nMessage.M("Mon048"));
						return false;

					}

					if (_task.getApName().equals(itemApName.getCurrentValue())) {
						// for edit
						task = _task;
					}
				}

				// Edit needs the task to still be in the file, since another screen may have
				// removed it.
				if (m_function == MonitorConfig.ItemKey.edit && task == null) {
					InteractiveController.getOut().println(I18nMessage.M("Mon049"));
					return false;
				}

				// check the input
				String apName = (String) getItemByKey(ItemKey.apName).getCurrentValue();
				String logFile = (String) getItemByKey(ItemKey.logFile).getCurrentValue();
				String scan = (String) getItemByKey(ItemKey.scan).getCurrentValue();
				String mailAlert = (String) getItemByKey(ItemKey.mailAlert).getCurrentValue();
				String mailInterval = (String) getItemByKey(ItemKey.mailInterval).getCurrentValue();
				String mailSender = (String) getItemByKey(ItemKey.mailSender).getCurrentValue();
				String mailReceiver = (String) getItemByKey(ItemKey.mailReceiver).getCurrentValue();
				String mailServer = (String) getItemByKey(ItemKey.mailServer).getCurrentValue();
				String mailPort = (String) getItemByKey(ItemKey.mailPort).getCurrentValue();
				String mailAccount = (String) getItemByKey(ItemKey.mailAccount).getCurrentValue();
				String mailPassword = (String) getItemByKey(ItemKey.mailPassword).getCurrentValue();
				String mailSubject = (String) getItemByKey(ItemKey.mailSubject).getCurrentValue();

				boolean useMailPort = (boolean) getItemByKey(ItemKey.useMailPort).getCurrentValue();
				boolean useMailAccount = (boolean) getItemByKey(ItemKey.useMailAccount).getCurrentValue();

				// Repeats the required-field checks, because fields that were never entered still
				// hold their empty defaults.
				if (Objects.toString(apName, "").isEmpty()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon020"));
					return false;
				}

				if (Objects.toString(logFile, "").isEmpty()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon021"));
					return false;
				}

				if (Objects.toString(scan, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon029"));
					return false;
				}

				if (Objects.toString(mailAlert, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon030"));
					return false;
				}

				if (Objects.toString(mailInterval, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon031"));
					return false;
				}

				if (Objects.toString(mailSender, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon022"));
					return false;
				}

				if (Objects.toString(mailReceiver, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon023"));
					return false;
				}

				if (Objects.toString(mailServer, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon024"));
					return false;
				}

				if (useMailPort && Objects.toString(mailPort, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon032"));
					return false;
				}

				if (useMailAccount && Objects.toString(mailAccount, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon033"));
					return false;
				}

				if (useMailAccount && Objects.toString(mailPassword, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon034"));
					return false;
				}

				if (Objects.toString(mailSubject, "").isBlank()) {
					InteractiveController.getOut().println(I18nMessage.M("Mon035"));
					return false;
				}

				// A new task is appended to the loaded list before the time checks; a later
				// rejection simply drops this in-memory config, since nothing is written until
				// MonitorCollect.saveConfig.
				if (task == null) {
					task = new MonitorTask();
					config.monitorTaskList.add(task);
					task.setApName((String) itemApName.getCurrentValue());
				}

				Pattern reTime = Pattern.compile("(\\d{2}):(\\d{2})");
				Matcher ma;

				task.setLogFile((String) getItemByKey(ItemKey.logFile).getCurrentValue());
				task.setStatusFile((String) getItemByKey(ItemKey.statusFile).getCurrentValue());

				ma = reTime.matcher((String) getItemByKey(ItemKey.scan).getCurrentValue());
				if (ma.matches()) {
					// Rejects scan intervals under 6 minutes: "00:05" fails and "00:06" passes,
					// and any hour other than "00" passes.
					if ((ma.group(1).equals("00") && Integer.parseInt(ma.group(2)) < 6)) {
						InteractiveController.getOut().println(I18nMessage.M("Mon029"));
						return false;
					}
					task.setScanHour(Integer.parseInt(ma.group(1)));
					task.setScanMin(Integer.parseInt(ma.group(2)));
				} else {
					task.setScanHour(0);
					task.setScanMin(0);
				}

				ma = reTime.matcher((String) getItemByKey(ItemKey.mailAlert).getCurrentValue());
				if (ma.matches()) {
					task.setMailAlertHour(Integer.parseInt(ma.group(1)));
					task.setMailAlertMin(Integer.parseInt(ma.group(2)));

					// The alert time is set on the task before its check, which is harmless
					// because a rejected config is never written; values under 00:06 fail.
					if ((ma.group(1).equals("00") && Integer.parseInt(ma.group(2)) < 6)) {
						InteractiveController.getOut().println(I18nMessage.M("Mon030"));
						return false;
					}
				} else {
					task.setMailAlertHour(0);
					task.setMailAlertMin(0);
				}

				ma = reTime.matcher((String) getItemByKey(ItemKey.mailInterval).getCurrentValue());
				if (ma.matches()) {
					task.setMailIntervalHour(Integer.parseInt(ma.group(1)));
					task.setMailIntervalMin(Integer.parseInt(ma.group(2)));

					// The mail interval must be at least 11 minutes: "00:10" fails and "00:11"
					// passes.
					if ((ma.group(1).equals("00") && Integer.parseInt(ma.group(2)) < 11)) {
						InteractiveController.getOut().println(I18nMessage.M("Mon031"));
						return false;
					}
				} else {
					task.setMailIntervalHour(0);
					task.setMailIntervalMin(0);
				}

				task.setMailSender((String) getItemByKey(ItemKey.mailSender).getCurrentValue());
				task.setMailReceiver((String) getItemByKey(ItemKey.mailReceiver).getCurrentValue());
				task.setMailServer((String) getItemByKey(ItemKey.mailServer).getCurrentValue());
				task.setUseMailPort((boolean) getItemByKey(ItemKey.useMailPort).getCurrentValue());
				task.setMailPort((String) getItemByKey(ItemKey.mailPort).getCurrentValue());
				task.setUseMailAccount((boolean) getItemByKey(ItemKey.useMailAccount).getCurrentValue());
				task.setMailAccount((String) getItemByKey(ItemKey.mailAccount).getCurrentValue());
				// The password is stored after passing through EncryptUtil.encryptStr. An untouched one
				// is the stored encrypted text and is kept as it is.
				String mailPwd = (String) getItemByKey(ItemKey.mailPassword).getCurrentValue();
				task.setMailPwd(mailPwd != null && mailPwd.equals(task.getMailPwd()) ? mailPwd : EncryptUtil.encryptStr(mailPwd));
				task.setMailSubject((String) getItemByKey(ItemKey.mailSubject).getCurrentValue());
				task.setMailContent((String) getItemByKey(ItemKey.mailContent).getCurrentValue());

				if (!MonitorCollect.saveConfig(config)) {
					return false;
				}
			} else if (m_function == MonitorConfig.ItemKey.remove) {
				log.debug("do remove: {}", m_currentKey);

				MonitorSettingView.MonitorConfig config = MonitorCollect.loadConfig();
				int pos;
				// Searching from the end finds the last task with the name; pos ends at -1 when
				// none matches.
				for (pos = config.monitorTaskList.size() - 1; pos >= 0; pos--) {
					if (config.monitorTaskList.get(pos).getApName().equals(m_currentKey)) {
						break;
					}
				}
				if (pos < 0) {
					InteractiveController.getOut().printf(I18nMessage.M("Mon055"),
							m_currentKey);
					return false;
				}

				config.monitorTaskList.remove(pos);
				if (!MonitorCollect.saveConfig(config)) {
					return false;
				}
			}
			return true;
		}

		/**
		 * Enum for menu items.
		 *
		 */
		private enum ItemKey {
			apName, logFile, statusFile, scan,
			mailAlert, mailInterval, mailSender,
			mailReceiver, mailServer, useMailPort,
			mailPort, useMailAccount, mailAccount, mailPassword,
			mailSubject, mailContent,
			save, reset
		}

		private static final String[] c_titleList = { I18nMessage.M("Mon001"),
				I18nMessage.M("Mon002"), I18nMessage.M("Mon003"), I18nMessage.M("Mon004"),
				I18nMessage.M("Mon012"), I18nMessage.M("Mon013"), I18nMessage.M("Mon014"),
				I18nMessage.M("Mon005"), I18nMessage.M("Mon015"), I18nMessage.M("Mon025"),
				I18nMessage.M("Mon025"), I18nMessage.M("Mon016"), I18nMessage.M("Mon017"),
				I18nMessage.M("Mon018"), I18nMessage.M("Mon006"), I18nMessage.M("Mon019"),
				I18nMessage.M("Btn010"), I18nMessage.M("Btn007") }; 

		private static final ItemType[] c_typeList = { 
				ItemType.itemText, ItemType.itemText, ItemType.itemText, ItemType.itemText,
				ItemType.itemText, ItemType.itemText, ItemType.itemText,
				ItemType.itemText, ItemType.itemText, ItemType.itemCheck,
				ItemType.itemText, ItemType.itemCheck, ItemType.itemText,
				ItemType.itemPassword, ItemType.itemText, ItemType.itemText,
				ItemType.execute, ItemType.execute }; 
		
		/**
		 * the function
		 */
		private MonitorConfig.ItemKey m_function;

		/**
		 * the key for current item.
		 */
		private String m_currentKey;
	}

	/**
	 * load config from config file.
	 * 
	 * @return the monitor config in config file.
	 */
	private static MonitorSettingView.MonitorConfig loadConfig() {
		// Reads the whole monitor config from s_configFile; this needs MonitorTop.initial to have
		// set the path first.
		return MonitorSettingView.getMonitorConfig(s_configFile.toPath().toString());
	}

	/**
	 * save the config file.
	 * 
	 * @param config the config store to save.
	 * @return true success or false failure.
	 */
	private static boolean saveConfig(MonitorSettingView.MonitorConfig config) {
		// Writes the whole config as JSON in UTF-8, replacing the previous file contents.
		FileWriter fw = null;
		try {
			Gson gson = new Gson();
			fw = new FileWriter(s_configFile, StandardCharsets.UTF_8);
			fw.write(gson.toJson(config));
			fw.close();
		} catch (IOException e) {
			InteractiveController.getOut().printf(I18nMessage.M("Msg050"), s_configFile.getPath(), e);
			return false;
		} finally {
			// The close in finally covers a failed write; after a successful close, closing the
			// writer again has no effect.
			if (fw != null) {
				try {
					fw.close();
				} catch (IOException e) {
					log.error("close file error");
				}
			}
		}

		return true;
	}

	/**
	 * start monitor
	 */
	private static void startMonitor() {
		// Starting twice would schedule the same job identities again, so a second start only
		// prints a message.
		if (s_schedulerRunning) {
			InteractiveController.getOut().println(I18nMessage.M("Mon050"));
			return;
		}

		MonitorSettingView.MonitorConfig config = loadConfig();

		// create monitor logger
		MonitorMainView.monitorLogger = new MonitorLog().createLog(config.monitorLogPath, "");

		StdSchedulerFactory factory = new StdSchedulerFactory();
		for (MonitorTask task : config.monitorTaskList) {
			try {
				// A task whose log file path does not exist is skipped, and the loop goes on with
				// the next task.
				if( !FileUtils.checkFilePathExist(Path.of(task.getLogFile())) ) {
					InteractiveController.getOut().printf("%s's log file not exist.", task.getApName());
					continue;
				}
				
				Scheduler scheduler = factory.getScheduler();
				scheduler.start();

				// The job is identified by the task's name in "group1" and carries the whole task
				// as JSON under the key "monitorTask" for MonitorJob to use.
				JobDetail job = JobBuilder.newJob(MonitorJob.class)
						.withIdentity(task.getApName(), "group1")
						.usingJobData("monitorTask", new Gson().toJson(task))
						.withDescription(String.format("%s-job", task.getApName()))
						.build();

				// The trigger fires at once and then repeats forever every scanHour * 60 + scanMin
				// minutes, for example 01:30 gives 90 minutes.
				Trigger trigger = TriggerBuilder.newTrigger()
						.withIdentity(task.getApName(), "group1")
						.startNow()
						.withSchedule(SimpleScheduleBuilder.simpleSchedule()
								.withIntervalInMinutes(task.getScanHour() * 60 + task.getScanMin()).repeatForever())
						.build();

				scheduler.scheduleJob(job, trigger);
				s_schedulerList.add(scheduler);
			} catch (SchedulerException | IOException e) {
				InteractiveController.getOut().println(I18nMessage.M("Mon051") + e);
			}
		}

		// If every task was skipped or failed, the flag stays false, so start remains choosable
		// and stop stays locked.
		if (s_schedulerList.size() > 0) {
			s_schedulerRunning = true;
		}
	}

	/**
	 * stop monitor
	 */
	private static void stopMonitor() {
		if (!s_schedulerRunning) {
			InteractiveController.getOut().println(I18nMessage.M("Mon052"));
			return;
		}

		// Walking backwards lets remove(i) drop an entry without shifting the ones still to visit;
		// a scheduler that fails to shut down stays in the list.
		for (int i = s_schedulerList.size() - 1; i >= 0; i--) {
			Scheduler scheduler = s_schedulerList.get(i);
			try {
				scheduler.shutdown();
				s_schedulerList.remove(i);
			} catch (SchedulerException e) {
				InteractiveController.getOut().println(I18nMessage.M("Mon053") + e);
			}
		}

		// The flag is cleared only when every scheduler has shut down, so after a failed shutdown
		// stop stays choosable and can be retried.
		if (s_schedulerList.size() == 0) {
			s_schedulerRunning = false;
		}
	}
}
