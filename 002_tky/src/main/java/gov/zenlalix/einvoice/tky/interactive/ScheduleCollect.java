/*
 * Builds the interactive console screens that configure the scheduled jobs and the report-keeper
 * jobs. Each screen is an OperateShow subclass that fills m_itemList in initial and then reacts
 * through itemChoosable, itemValueAcceptable, itemValueChanged and itemExecute. Navigation is a
 * stack held by InteractiveController: a top menu pushes a config menu, which pushes a list or
 * edit screen, and the edit screen pushes week and time pickers that write their result back into
 * one of its own OperateItems. Each schedule row is a ScheduleConfigEntity keyed by a TaskJob
 * name, and every read or write opens its own EntityManager and closes it before returning. The
 * parent sets m_function before calling initial, and that field decides whether an edit screen is
 * read-only, adds, edits or removes.
 */
package gov.zenlalix.einvoice.tky.interactive;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.interactive.InteractiveController.ScheduleCurrentMode;
import gov.zenlalix.einvoice.tky.interactive.OperateItem.ItemType;
import gov.zenlalix.einvoice.tky.interactive.OperateItem.SelectOption;
import gov.zenlalix.einvoice.tky.job.JobController;
import gov.zenlalix.einvoice.tky.job.ScheduleView;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity.ScheduleType;
import gov.zenlalix.einvoice.tky.model.ScheduleConfigEntity.TaskJob;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.StopException;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScheduleCollect {
	/**
	 * Shared by every nested screen; it only records database, save and interrupt failures, while
	 * user-facing messages go to InteractiveController.getOut().
	 */
	private static final Logger log = LoggerFactory.getLogger(ScheduleCollect.class);


	//
	// schedule-popup
	//
	public static class ScheduleTop extends OperateShow {
		/**
		 * The enum order must match c_titleList, because initial pairs ItemKey.values()[i] with
		 * c_titleList[i]. Adding a key means adding a title at the same index.
		 */
		private enum ItemKey {
			config, upload, download, start, stop, status, text,
		}

		private static final String[] c_titleList = {
			I18nMessage.M("Sch001"),
			I18nMessage.M("Sch044"),
			I18nMessage.M("Sch045"),
			I18nMessage.M("Sch047"),
			I18nMessage.M("Btn012"),
			I18nMessage.M("Sch046"),
			I18nMessage.M("Sch002"),
		};

		@Override
		public OperateShow initial(Object key) {
			// Builds one execute item per title. The status entry is switched to a description
			// item, so it shows the text from itemValueDescription instead of being run.
			for (int i=0; i<c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = OperateItem.ItemType.execute;
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				if (item.itemKey == ItemKey.status)
					item.type = OperateItem.ItemType.description;
				m_itemList.add(item);
			}

			m_location = I18nMessage.M("Menu101");
			m_helpFile = FunctionCode.Schedule.getFilename();
			return this;
		}

		/**
		 * Uses the controller's shared m_scheduleCurrentMode to grey out actions. Config, upload,
		 * download and start need the idle mode, stop needs upload, download or run, and text and
		 * status are always choosable.
		 */
		@Override
		public boolean itemChoosable(Object itemKey) {
			switch ((ItemKey)itemKey) {
			case config:
			case upload:
			case download:
			case start:
				if (InteractiveController.getInstance().m_scheduleCurrentMode != ScheduleCurrentMode.idle)
					return false;
				break;
			case stop:
				if (InteractiveController.getInstance().m_scheduleCurrentMode != ScheduleCurrentMode.upload
					&& InteractiveController.getInstance().m_scheduleCurrentMode != ScheduleCurrentMode.download
					&& InteractiveController.getInstance().m_scheduleCurrentMode != ScheduleCurrentMode.run)
					return false;
				break;
			}
			return true;
		}

		@Override
		public void itemExecute(Object itemKey) {
			// A key from another enum, or null, ends the call quietly instead of failing the cast
			// below.
			if (!(itemKey instanceof ItemKey))
				return;

			switch ((ItemKey)itemKey) {
			case config:
				// The config menu is pushed on top of this one, so leaving it returns here.
				InteractiveController.getInstance().pushShowStack(new ScheduleConfig().initial(null));
				break;
			case upload:
				InteractiveController.getInstance().immediateUpload();
				break;
			case download:
				InteractiveController.getInstance().immediateDownload();
				break;
			case start:
				InteractiveController.getInstance().scheduleStart();
				// Waits 200 ms after scheduleStart before returning to the menu. If that wait is
				// interrupted, the exception is only logged and the flag is not restored.
				try {
					Thread.sleep(200);
				} catch (InterruptedException e) {
					log.error("itemExecute thread interrupted");
				}
				break;
			case stop:
				InteractiveController controller = InteractiveController.getInstance();
				// Stop picks its action from the current mode: run stops the scheduler, while
				// upload or download interrupts the running transfer. Any other mode does nothing,
				// although itemChoosable already blocks those.
				if (controller.m_scheduleCurrentMode == ScheduleCurrentMode.run)
					controller.scheduleStop();
				else if (controller.m_scheduleCurrentMode == ScheduleCurrentMode.upload
					|| controller.m_scheduleCurrentMode == ScheduleCurrentMode.download)
					controller.interruptUploadDownload();
				break;
			case text:
				InteractiveController.getInstance().pushShowStack(new InteractiveController.ShowBackupgroundLog().initial(null));
				break;
			}
		}

		@Override
		public String itemValueDescription(Object itemKey) {
			String description = null;
			// Only the status item has a value text. Every other key returns null.
			if (itemKey == ItemKey.status) {
				description = InteractiveController.getInstance().getScheduleCurrentModeDesc();
			}
			return description;
		}
	}

	//
	// schedule-config-popup
	//
	public static class ScheduleConfig extends OperateShow {
		/**
		 * Order must match c_titleList below, index for index. The same four keys are later copied
		 * into m_function of the list and edit screens to tell them which action they serve.
		 */
		private enum ItemKey {
			list, add, edit, remove,
		}

		private static final String[] c_titleList = {
			I18nMessage.M("Sch135"),
			I18nMessage.M("Sch136"),
			I18nMessage.M("Sch137"),
			I18nMessage.M("Sch138"),
		};

		@Override
		public OperateShow initial(Object key) {
			for (int i=0; i<c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = OperateItem.ItemType.execute;
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				m_itemList.add(item);
			}

			m_location = I18nMessage.M("Sch001");
			return this;
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			// Add needs the idle mode and at least one task that getExistTask does not already
			// report. For example, if every task in c_taskOptions already has a row, or is covered
			// through an Upload or Download link, add is greyed out.
			switch ((ItemKey)itemKey) {
			case add:
				if (InteractiveController.getInstance().m_scheduleCurrentMode != ScheduleCurrentMode.idle)
					return false;
				// check available task
				boolean avail = false;
				Set<TaskJob> existTaskSet = getExistTask();
				// Loops over the version-dependent option list of ScheduleConfigEdit, so a task
				// outside that list never counts towards availability.
				for(SelectOption option : ScheduleConfigEdit.c_taskOptions) {
					if (!existTaskSet.contains((TaskJob)option.value)) {
						avail = true;
						break;
					}
				}
				if(!avail)
					return false;
				break;
			case edit:
			case remove:
				if (InteractiveController.getInstance().m_scheduleCurrentMode != ScheduleCurrentMode.idle)
					return false;
				break;
			}
			return true;
		}

		@Override
		public void itemExecute(Object itemKey) {
			if (!(itemKey instanceof ItemKey))
				return;

			// List, edit and remove all go through the list screen first. The chosen row then
			// decides which task the edit screen works on, and m_function tells that screen what
			// to do with it.
			switch ((ItemKey)itemKey) {
			case edit:
			case remove:
			case list:
				ScheduleConfigList show = new ScheduleConfigList();
				// Sets m_function before initial because the list screen passes it to every edit
				// screen it creates.
				show.m_function = (ItemKey)itemKey;
				show.m_location = getItemByKey(itemKey).title;
				show.initial(null);
				InteractiveController.getInstance().pushShowStack(show);
				break;
			// Add skips the list and opens an empty edit screen; passing null as the key is fine
			// because the add branch of initial never reads m_currentKey.
			case add:
				ScheduleConfigEdit show2 = new ScheduleConfigEdit();
				show2.m_function = (ItemKey)itemKey;
				show2.m_location = getItemByKey(itemKey).title;
				show2.initial(null);
				InteractiveController.getInstance().pushShowStack(show2);
				break;
			}
		}
	}

	//
	// schedule-config-list-popup
	//
	public static class ScheduleConfigList extends OperateShow {
		/**
		 * Which action of ScheduleConfig opened this list. It is copied to each ScheduleConfigEdit
		 * built from a chosen row.
		 */
		private ScheduleConfig.ItemKey m_function;

		@Override
		public OperateShow initial(Object key) {
			// TkyEntityManager.getEntityManager may return null, and the list is then left empty
			// with no message.
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em != null) {
				List<ScheduleConfigEntity> scheduleList
					= em.createQuery("SELECT t FROM ScheduleConfigEntity t ORDER BY task", ScheduleConfigEntity.class).getResultList();
				for(ScheduleConfigEntity schedule : scheduleList) {

					boolean found = false;
					// Keeps only rows whose task appears in ScheduleConfigEdit.c_taskOptions. This
					// hides the report-keeper rows, which share the table but are listed by
					// GoalKeeperList.
					for(SelectOption option : ScheduleConfigEdit.c_taskOptions) {
						if (((TaskJob)option.value).name().equals(schedule.getTask())) {
							found = true;
							break;
						}
					}

					if(found) {
						OperateItem item = new OperateItem();
						item.type = OperateItem.ItemType.execute;

						// TaskJob.valueOf throws IllegalArgumentException if a stored task name is
						// not a TaskJob constant. The filter above only lets through names that
						// match an option, so the call cannot fail here.
						String jobText = ScheduleView.convTextByTaskJob(TaskJob.valueOf(schedule.getTask()));
						String enableText = "Y".equals(schedule.getEnable()) ? I18nMessage.M("Msg017") : I18nMessage.M("Msg018");
						// Fixed rows show their time list, and periodic rows show period and range
						// instead; the columns match what saveConfig stores for each type.
						if(ScheduleType.FIX.name().equals(schedule.getScheduleType())) {
							item.title = String.format("%s %s %-6s %-13s %s",
								jobText,
								enableText,
								schedule.getScheduleType(),
								schedule.getScheduleWeek(),
								schedule.getScheduleTime());
						} else {
							// Pads the type to 6 and the week to 13 characters, so "1,2,3,4,5,6,7"
							// exactly fills its column. A periodic row could read "… PERIOD
							// 1,2,3,4,5,6,7 01:00 08:00,18:00", and a null range prints as an
							// empty string.
							item.title = String.format("%s %s %-6s %-13s %5s %s",
								jobText,
								enableText,
								schedule.getScheduleType(),
								schedule.getScheduleWeek(),
								schedule.getSchedulePeriod(),
								Objects.toString(schedule.getScheduleRange(), ""));
						}
						// The item key is the TaskJob itself, and itemExecute passes it to
						// ScheduleConfigEdit.initial as m_currentKey.
						item.itemKey = TaskJob.valueOf(schedule.getTask());
						m_itemList.add(item);
					}
				}
				em.close();
			}

			return this;
		}

		@Override
		public void itemExecute(Object itemKey) {
			// Initial runs before any push, so remove deletes the row and pops this list inside
			// initial. That is why only list and edit push the new screen.
			ScheduleConfigEdit show = new ScheduleConfigEdit();
			show.m_function = m_function;
			show.initial(itemKey);
			if (m_function == ScheduleConfig.ItemKey.list || m_function == ScheduleConfig.ItemKey.edit)
				InteractiveController.getInstance().pushShowStack(show);
		}
	}

	//
	// schedule-config-edit-popup
	//
	public static class ScheduleConfigEdit extends OperateShow {
		/**
		 * Order must match both c_titleList and c_typeList. The first seven keys are data fields,
		 * and save and reset are actions; the list mode depends on that layout.
		 */
		private enum ItemKey {
			task, enable, type, week, time, period, range, save, reset,
		}

		private static final String[] c_titleList = {
			I18nMessage.M("Sch005"),
			I18nMessage.M("Sch006"),
			I18nMessage.M("Sch007"),
			I18nMessage.M("Sch008"),
			I18nMessage.M("Sch158"),
			I18nMessage.M("Sch159"),
			I18nMessage.M("Sch160"),
			I18nMessage.M("Btn010"),
			I18nMessage.M("Btn007"),
		};

		/**
		 * Type per item, by the same index: task and type are selects, enable is a check box, and
		 * period is typed directly. Week, time and range are execute items that open picker
		 * screens instead of taking text.
		 */
		private static final ItemType[] c_typeList = {
			OperateItem.ItemType.itemSelect,
			OperateItem.ItemType.itemCheck,
			OperateItem.ItemType.itemSelect,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.itemText,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.execute,
		};

		/**
		 * Task choices when TurnkeyApp.c_app_version is einv. Each option's value is the TaskJob,
		 * and its text comes from ScheduleView.convTextByTaskJob.
		 */
		private static final SelectOption[] c_taskOptionsEinv = {
			new SelectOption(TaskJob.UpCast, ScheduleView.convTextByTaskJob(TaskJob.UpCast)),
			new SelectOption(TaskJob.Pack, ScheduleView.convTextByTaskJob(TaskJob.Pack)),
			new SelectOption(TaskJob.SendFile, ScheduleView.convTextByTaskJob(TaskJob.SendFile)),
			new SelectOption(TaskJob.ReceiveFile, ScheduleView.convTextByTaskJob(TaskJob.ReceiveFile)),
			new SelectOption(TaskJob.Unpack, ScheduleView.convTextByTaskJob(TaskJob.Unpack)),
			new SelectOption(TaskJob.DownCast, ScheduleView.convTextByTaskJob(TaskJob.DownCast)),
			new SelectOption(TaskJob.Upload, ScheduleView.convTextByTaskJob(TaskJob.Upload)),
			new SelectOption(TaskJob.Download, ScheduleView.convTextByTaskJob(TaskJob.Download)),
			new SelectOption(TaskJob.HouseKeeping, ScheduleView.convTextByTaskJob(TaskJob.HouseKeeping))	
		};

		/**
		 * Task choices for the other app version; this list is the einv list without DownCast.
		 */
		private static final SelectOption[] c_taskOptionsErcp = {
			new SelectOption(TaskJob.UpCast, ScheduleView.convTextByTaskJob(TaskJob.UpCast)),
			new SelectOption(TaskJob.Pack, ScheduleView.convTextByTaskJob(TaskJob.Pack)),
			new SelectOption(TaskJob.SendFile, ScheduleView.convTextByTaskJob(TaskJob.SendFile)),
			new SelectOption(TaskJob.ReceiveFile, ScheduleView.convTextByTaskJob(TaskJob.ReceiveFile)),
			new SelectOption(TaskJob.Unpack, ScheduleView.convTextByTaskJob(TaskJob.Unpack)),
			new SelectOption(TaskJob.Upload, ScheduleView.convTextByTaskJob(TaskJob.Upload)),
			new SelectOption(TaskJob.Download, ScheduleView.convTextByTaskJob(TaskJob.Download)),   
			new SelectOption(TaskJob.HouseKeeping, ScheduleView.convTextByTaskJob(TaskJob.HouseKeeping))
		};

		/**
		 * Chosen once at class initialisation from the app version. ScheduleConfig,
		 * ScheduleConfigList and getExistTask's callers all read this array, so every schedule
		 * screen offers the same tasks.
		 */
		private static final SelectOption[] c_taskOptions = TurnkeyApp.c_app_version==AppVersion.einv ? c_taskOptionsEinv : c_taskOptionsErcp;


		/**
		 * The first option, PERIOD, is the default type of a new schedule in initial.
		 */
		private static final SelectOption[] c_typeOptions = {
			new SelectOption(ScheduleType.PERIOD, ScheduleType.PERIOD.name()),
			new SelectOption(ScheduleType.FIX, ScheduleType.FIX.name()),
		};

		/**
		 * Set by the parent before initial and never changed afterwards. It selects read-only view
		 * (list), add, edit or delete (remove) behaviour.
		 */
		private ScheduleConfig.ItemKey m_function;
		/**
		 * The task whose row is loaded, edited or removed. It is null in add mode, so only the add
		 * branch may run without it.
		 */
		private TaskJob m_currentKey;

		@Override
		public OperateShow initial(Object key) {
			// Key must be a TaskJob or null; any other type throws ClassCastException here.
			m_currentKey = (TaskJob)key;

			for (int i=0; i<c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.title = c_titleList[i];
				item.type = c_typeList[i];
				item.itemKey = ItemKey.values()[i];
				item.oldValue = "";

				// Defaults before any row is loaded: text fields start as "", enable starts
				// checked, and task starts with no value.
				if (item.itemKey == ItemKey.enable)
					item.oldValue = true;
				if (item.itemKey == ItemKey.task) {
					item.selectOptions = c_taskOptions;
					item.oldValue = null;
				}
				if (item.itemKey == ItemKey.type) {
					item.selectOptions = c_typeOptions;
					item.oldValue = c_typeOptions[0].value;
				}

				m_itemList.add(item);
				// In list mode the loop stops after the range item, leaving out save and reset.
				// With 9 titles the check i+1 >= 7 is first true at i=6, so items 0 to 6 (task to
				// range) are added.
				if (m_function == ScheduleConfig.ItemKey.list) {
					if (i+1 >= c_titleList.length-2)
						break;
				}
			}

			switch (m_function) {
			case list:
				// Both list and edit load the stored row into the items' oldValue, so they show
				// the saved settings as the unchanged baseline.
				m_location = String.format(I18nMessage.M("Sch139") + "%s]", getItemByKey(ItemKey.task).getOptionTextByValue(m_currentKey));
				loadConfig();
				break;
			case add:
				m_location = I18nMessage.M("Sch136");
				// Offers only tasks that getExistTask does not report, and preselects the first of
				// them. If none remain, the task item gets an empty option array and no value;
				// ScheduleConfig.itemChoosable blocks add in that case.
				List<SelectOption> taskOptions = new ArrayList<>();
				Set<TaskJob> existTaskSet = getExistTask();
				for (SelectOption option : c_taskOptions) {
					if (!existTaskSet.contains((TaskJob)option.value))
						taskOptions.add(option);
				}
				OperateItem itemTask = getItemByKey(ItemKey.task);
				itemTask.selectOptions = taskOptions.toArray(new SelectOption[0]);
				if (taskOptions.size() > 0)
					itemTask.oldValue = taskOptions.get(0).value;
				break;
			case edit:
				m_location = String.format(I18nMessage.M("Sch137") + "[%s]", getItemByKey(ItemKey.task).getOptionTextByValue(m_currentKey));
				loadConfig();
				break;
			case remove:
				// Remove never shows this screen. It deletes the row through saveConfig at once
				// and, on success, prints Msg007 and pops the list screen that created it; on
				// failure the list stays and saveConfig has printed the reason.
				if (saveConfig()) {
					InteractiveController.getOut().printf(I18nMessage.M("Msg007"), TaskJob.valueOf(m_currentKey.toString()));
					InteractiveController.getInstance().popShowStack();
				}
				break;
			}

			return this;
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			// List mode is read-only, so no item can be picked.
			if (m_function == ScheduleConfig.ItemKey.list)
				return false;

			// The task is the row's primary key, so an edit may not change it; saveConfig looks
			// the row up by m_currentKey instead.
			if (m_function == ScheduleConfig.ItemKey.edit && itemKey == ItemKey.task)
				return false;

			// add and edit
			if (m_function == ScheduleConfig.ItemKey.add || m_function == ScheduleConfig.ItemKey.edit) {
				// Type decides which fields apply: a fixed schedule uses time and hides period and
				// range, and a periodic one uses period and range and hides time. Changing the
				// type item switches this at once, because the current value is read on every
				// call.
				ScheduleType type = (ScheduleType)getItemByKey(ItemKey.type).getCurrentValue();
				if (type == ScheduleType.FIX && (itemKey == ItemKey.period || itemKey == ItemKey.range))
					return false;
				if (type == ScheduleType.PERIOD && (itemKey == ItemKey.time))
					return false;
			}

			return true;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			// Length limits follow each field's text form: task 30, type 10, week 15, time 50,
			// period 10, range 15. A longer value is rejected with Msg030 after the field's title.
			if (itemKey == ItemKey.task && newValue.toString().length() > 30) {
				InteractiveController.getOut().println(I18nMessage.M("Sch005") + " " + I18nMessage.M("Msg030"));
				return false;
			}

			if (itemKey == ItemKey.type && newValue.toString().length() > 10) {
				InteractiveController.getOut().println(I18nMessage.M("Sch007") + " " + I18nMessage.M("Msg030"));
				return false;
			}

			if (itemKey == ItemKey.week && newValue.toString().length() > 15) {
				InteractiveController.getOut().println(I18nMessage.M("Sch008") + " " + I18nMessage.M("Msg030"));
				return false;
			}

			if (itemKey == ItemKey.time && newValue.toString().length() > 50) {
				InteractiveController.getOut().println(I18nMessage.M("Sch009") + " " + I18nMessage.M("Msg030"));
				return false;
			}

			if (itemKey == ItemKey.period) {
				if (newValue.toString().length() > 10) {
					InteractiveController.getOut().println(I18nMessage.M("Sch010") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				// Period is the only field typed by hand, so it also has to be HH:MM. The period
				// flag allows exactly 24:00: "24:00" passes, while "24:01" (1441 minutes) fails.
				if (! ScheduleConfigEditTime.isTimeFormat((String)newValue, true)) {
					InteractiveController.getOut().printf(I18nMessage.M("Msg048")+"'%s' ("+I18nMessage.M("Msg040")+"HH:MM)%n", newValue);
					return false;
				}
			}

			if (itemKey == ItemKey.range && newValue.toString().length() > 15) {
				InteractiveController.getOut().println(I18nMessage.M("Sch011") + " " + I18nMessage.M("Msg030"));
				return false;
			}

			return true;
		}

		/**
		 * Runs before saving. Week is required for both types, time only for a fixed schedule and
		 * period only for a periodic one, while range may stay empty. The first missing field
		 * prints its message and stops the save.
		 */
		public boolean itemValueIsBlank() {
			// week
			if (getItemByKey(ItemKey.week).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(I18nMessage.M("Sch114"));
				return true;
			}
			// Only the type in effect matters, so a hidden field left from the other type is
			// neither required nor checked.
			ScheduleType type = (ScheduleType)getItemByKey(ItemKey.type).getCurrentValue();
			// time: required for a fixed schedule
			if (type == ScheduleType.FIX
				&& (getItemByKey(ItemKey.time).getCurrentValue() == null 
					|| getItemByKey(ItemKey.time).getCurrentValue().toString().isBlank())) {
				InteractiveController.getOut().println(I18nMessage.M("Sch124"));
				return true;
			}
			// period: required for a periodic schedule
			if (type == ScheduleType.PERIOD 
				&& (getItemByKey(ItemKey.period).getCurrentValue() == null 
					|| getItemByKey(ItemKey.period).getCurrentValue().toString().isBlank())) {
				InteractiveController.getOut().println(I18nMessage.M("Sch110"));
				return true;
			}
			return false;
		}
		@Override
		public void itemExecute(Object itemKey) {
			if (!(itemKey instanceof ItemKey))
				return;

			ScheduleType type;

			switch ((ItemKey)itemKey) {
			case week:
				// Opens the day picker on the week item itself. The picker rewrites that item's
				// value as days are toggled, so nothing needs copying back on return.
				OperateItem item = getItemByKey(itemKey);
				ScheduleConfigEditWeek show = new ScheduleConfigEditWeek();
				show.initial(item);
				show.m_location = item.title;
				type = (ScheduleType)getItemByKey(ItemKey.type).getCurrentValue();
				if (m_function == ScheduleConfig.ItemKey.add && type == ScheduleType.FIX) {
					// Index 7 is the picker's "all" item. For a new fixed schedule this ticks it
					// and runs itemValueChanged(all), which sets all seven days and writes
					// "1,2,3,4,5,6,7" into the week item before the screen appears, replacing any
					// earlier choice.
					show.m_itemList.get(7).changeValue(true);
					show.itemValueChanged(ScheduleConfigEditWeek.ItemKey.all);
				}
				InteractiveController.getInstance().pushShowStack(show);
				break;
			case time:
			case range:
				// Time and range share one picker, which tells them apart by the item's key: 8
				// time slots for time, or begin and end for range.
				OperateItem item2 = getItemByKey(itemKey);
				ScheduleConfigEditTime show2 = new ScheduleConfigEditTime();
				show2.initial(item2);
				show2.m_location = item2.title;
				InteractiveController.getInstance().pushShowStack(show2);
				break;
			case save:
				// A missing required field stops the save; itemValueIsBlank has already printed
				// which one.
				if (itemValueIsBlank()) {
					return;
				}
				if (!saveConfig()) {
					InteractiveController.getOut().println(I18nMessage.M("Msg010"));
				} else {
					InteractiveController.getOut().println(I18nMessage.M("Msg009"));
					// After a successful save, add pops once, back to the config menu. Edit pops
					// twice, removing both this screen and the list under it, so the list is not
					// shown again with the values from before the save.
					if (m_function == ScheduleConfig.ItemKey.add || m_function == ScheduleConfig.ItemKey.edit)
						InteractiveController.getInstance().popShowStack();
					if (m_function == ScheduleConfig.ItemKey.edit)
						InteractiveController.getInstance().popShowStack();
				}
				break;
			case reset:
				// Reset returns every item, including task, to its oldValue, which is the loaded
				// row in edit mode or the defaults from initial in add mode.
				for (OperateItem i : m_itemList)
					i.resetValue();
				break;
			}
		}

		private void loadConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return;

			// Looks the row up by primary key, the task name. If it is gone, the items keep their
			// defaults from initial and no message is shown.
			ScheduleConfigEntity schedule = em.find(ScheduleConfigEntity.class, m_currentKey.name());
			if (schedule != null) {
				getItemByKey(ItemKey.task).oldValue = TaskJob.valueOf(schedule.getTask());
				// The enable column stores "Y" or "N", and any other value loads as unchecked.
				getItemByKey(ItemKey.enable).oldValue = "Y".equals(schedule.getEnable()) ? true : false;
				getItemByKey(ItemKey.type).oldValue = ScheduleType.valueOf(schedule.getScheduleType());
				getItemByKey(ItemKey.week).oldValue = schedule.getScheduleWeek();
				getItemByKey(ItemKey.time).oldValue = schedule.getScheduleTime();
				getItemByKey(ItemKey.period).oldValue = schedule.getSchedulePeriod();
				getItemByKey(ItemKey.range).oldValue = schedule.getScheduleRange();
			}

			em.close();
		}

		/**
		 * Handles add and edit (write the row) and remove (delete the row) for the current
		 * m_function. Returns false when no entity manager is available, the key check fails or
		 * the row cannot be written or removed. The entity manager is closed on every return path.
		 */
		private boolean saveConfig() {
			ScheduleConfigEntity stored;

			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return false;

			if (m_function == ScheduleConfig.ItemKey.add || m_function == ScheduleConfig.ItemKey.edit) {
				OperateItem itemTask = getItemByKey(ItemKey.task);
				OperateItem itemEnable = getItemByKey(ItemKey.enable);
				OperateItem itemType = getItemByKey(ItemKey.type);
				OperateItem itemWeek = getItemByKey(ItemKey.week);
				OperateItem itemTime = getItemByKey(ItemKey.time);
				OperateItem itemPeriod = getItemByKey(ItemKey.period);
				OperateItem itemRange = getItemByKey(ItemKey.range);

				stored = null;
				// The duplicate check uses the task name as the key. It can only catch a row added
				// since the options were built, because initial already removed taken tasks.
				if (m_function == ScheduleConfig.ItemKey.add) {
					// warn if duplicate key
					if (em.find(ScheduleConfigEntity.class, ((TaskJob)itemTask.getCurrentValue()).name()) != null) {
						InteractiveController.getOut().printf(I18nMessage.M("Sch142"), itemTask.getCurrentValue());
						em.close();
						return false;
					}

					stored = new ScheduleConfigEntity();
					stored.setTask(((TaskJob)itemTask.getCurrentValue()).name());
				}

				// For edit, the row is found through this same EntityManager, so it is managed;
				// persist below changes nothing and the commit writes the changed fields. For add,
				// persist inserts the new entity.
				if (m_function == ScheduleConfig.ItemKey.edit) {
					stored = em.find(ScheduleConfigEntity.class, m_currentKey.name());
					if (stored == null) {
						InteractiveController.getOut().printf(I18nMessage.M("Sch140"), itemTask.getCurrentValue());
						em.close();
						return false;
					}
				}

				assert(stored != null);

				// Each save writes every column, so a fixed row's period and range and a periodic
				// row's time are cleared to null. This keeps one stored shape per type, which
				// ScheduleConfigList relies on to pick its format.
				stored.setEnable(true == (boolean)itemEnable.getCurrentValue() ? "Y" : "N");
				stored.setScheduleType(((ScheduleType)itemType.getCurrentValue()).name());
				stored.setScheduleWeek((String)itemWeek.getCurrentValue());
				if (((ScheduleType)itemType.getCurrentValue()).name().equals(ScheduleType.FIX.name())) {
					stored.setScheduleTime((String)itemTime.getCurrentValue());
					stored.setSchedulePeriod(null);
					stored.setScheduleRange(null);
				} else {
					stored.setScheduleTime(null);
					stored.setSchedulePeriod((String)itemPeriod.getCurrentValue());
					stored.setScheduleRange((String)itemRange.getCurrentValue());
				}				
				// Each failure type gives the same result: Msg035 on the console, a log line, the
				// manager passed to rollbackAndClose, and false, which makes itemExecute print
				// Msg010.
				try {
					em.getTransaction().begin();
					em.persist(stored);
					em.getTransaction().commit();
				} catch (HibernateException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("ScheduleConfig persistence error.");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				} catch (java.lang.IllegalArgumentException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("select ScheduleConfig sql illegal");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				}
			}

			// Remove looks the row up again by m_currentKey and deletes it in its own transaction.
			// A row that is already gone prints Sch141 and returns false.
			if (m_function == ScheduleConfig.ItemKey.remove) {
				stored = em.find(ScheduleConfigEntity.class, m_currentKey.name());
				if (stored == null) {
					InteractiveController.getOut().printf(I18nMessage.M("Sch141"), TaskJob.valueOf(m_currentKey.toString()));
					em.close();
					return false;
				}
				try {
					em.getTransaction().begin();
					em.remove(stored);
					em.getTransaction().commit();
				} catch (HibernateException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("ScheduleConfig persistence error.");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				} catch (java.lang.IllegalArgumentException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("select ScheduleConfig sql illegal");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				}
			}
			// List mode reaches here without touching the database and returns true.
			em.close();
			return true;
		}

	}

	//
	// schedule-config-week-popup
	//
	public static class ScheduleConfigEditWeek extends OperateShow {
		/**
		 * Seven day items, monday to sunday, at indexes 0 to 6, followed by "all" at index 7. Day
		 * i is stored as the digit i+1, so monday is 1 and sunday is 7.
		 */
		private enum ItemKey {
			monday, tuesday, wednesday, thursday, friday, saturday, sunday, all,
		}

		private static final String[] c_titleList = {
			I18nMessage.M("Sch027"),
			I18nMessage.M("Sch028"),
			I18nMessage.M("Sch029"),
			I18nMessage.M("Sch030"),
			I18nMessage.M("Sch031"),
			I18nMessage.M("Sch032"),
			I18nMessage.M("Sch033"),
			I18nMessage.M("Sch034"),
		};

		/**
		 * The week item of the parent edit screen. This screen reads its text once in initial and
		 * overwrites it on every change.
		 */
		private OperateItem m_currentItem;

		@Override
		public OperateShow initial(Object key) {
			m_currentItem = (OperateItem)key;

			// The current week text is a comma-separated day list such as "1,3,5"; a null value
			// here would throw NullPointerException on contains.
			String text = (String)m_currentItem.getCurrentValue();
			for (int i=0; i<c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = OperateItem.ItemType.itemCheck;
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				// A day is ticked when its digit occurs in the text. With "1,3,5", monday,
				// wednesday and friday start checked, while "all" looks for "8" and starts
				// unchecked until checkAll sets it.
				item.oldValue = text.contains(Integer.toString(i+1)) ? true : false;
				m_itemList.add(item);
			}

			// Sets "all" from the loaded days as its oldValue, so opening the screen does not
			// count as a change. "1,2,3,4,5,6,7" starts with "all" ticked.
			checkAll(true);

			return this;
		}

		@Override
		public void itemValueChanged(Object itemKey) {
			OperateItem itemAll = m_itemList.get(7);

			// Toggling "all" copies its state to all seven days. Toggling one day instead
			// recomputes "all", so unticking tuesday also unticks "all".
			if (itemKey == ItemKey.all) {
				for (int i=0; i<7; i++) {
					m_itemList.get(i).changeValue(itemAll.getCurrentValue());
				}
			} else {
				checkAll(false);
			}

			// Rebuilds the text from the ticked days in monday-to-sunday order, whatever order
			// they were ticked in. Monday, wednesday and sunday give "1,3,7", and no days give an
			// empty string, which the parent's itemValueIsBlank rejects.
			StringBuilder result = new StringBuilder();
			for (int i=0; i<7; i++) {
				if ((boolean)m_itemList.get(i).getCurrentValue()) {
					if (result.length() > 0)
						result.append(',');
					result.append(i + 1);
				}
			}
			m_currentItem.changeValue(result.toString());
		}

		/**
		 * The old flag chooses between setting the baseline (oldValue, used while loading) and a
		 * user-visible change (changeValue, used after a day is toggled).
		 */
		private void checkAll(boolean old) {
			boolean all = true;
			for (int i=0; i<7; i++) {
				if (!(boolean)m_itemList.get(i).getCurrentValue()) {
					all = false;
					break;
				}
			}
			OperateItem itemAll = m_itemList.get(7);
			if (old)
				itemAll.oldValue = all;
			else
				itemAll.changeValue(all);
		}
	}

	/**
	 * Picker behind both the fixed-time list and the periodic range of ScheduleConfigEdit. It
	 * splits the parent's comma-separated value into text slots and joins the valid slots back,
	 * sorted, after each change.
	 */
	public static class ScheduleConfigEditTime extends OperateShow {
		/**
		 * Time uses time1 to time8 (indexes 0 to 7), and range uses begin and end (indexes 8 and
		 * 9). initial builds only the slice for the parent's key.
		 */
		private enum ItemKey {
			time1, time2, time3, time4, time5, time6, time7, time8, begin, end,
		}

		private static final String[] c_titleList = {
			I18nMessage.M("Sch143"),
			I18nMessage.M("Sch144"),
			I18nMessage.M("Sch145"),
			I18nMessage.M("Sch146"),
			I18nMessage.M("Sch147"),
			I18nMessage.M("Sch148"),
			I18nMessage.M("Sch149"),
			I18nMessage.M("Sch150"),
			I18nMessage.M("Sch040"),
			I18nMessage.M("Sch041"),
		};

		/**
		 * The time or range item of the parent screen. Its itemKey picks the slot slice, and it
		 * receives the joined result.
		 */
		private OperateItem m_currentItem;

		@Override
		public OperateShow initial(Object key) {
			m_currentItem = (OperateItem)key;

			String text[] = null;
			int begin = 0, count = 0;
			// Up to 8 times are loaded in order; values past the eighth are dropped, and missing
			// ones leave empty slots. For example, "06:00,12:00" fills time1 and time2 and leaves
			// six blanks.
			if (m_currentItem.itemKey == ScheduleConfigEdit.ItemKey.time) {
				text = m_currentItem.getCurrentValue() != null ? ((String)m_currentItem.getCurrentValue()).split(",") : new String[0];
				begin = 0;
				count = 8;
			}
			else if (m_currentItem.itemKey == ScheduleConfigEdit.ItemKey.range) {
				text = m_currentItem.getCurrentValue() != null ? ((String)m_currentItem.getCurrentValue()).split(",") : new String[0];
				begin = 8;
				count = 2;
			}
			else
				text = new String[0];

			// i walks the title and key indexes from begin, while j indexes the split text from 0.
			// For range, slots 8 and 9 take text[0] and text[1], so "08:00,18:00" gives begin
			// 08:00 and end 18:00.
			for (int i=begin, j=0; j<count; i++, j++) {
				OperateItem item = new OperateItem();
				item.type = OperateItem.ItemType.itemText;
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				item.oldValue = "";
				if (Objects.nonNull(text)) {
					item.oldValue = j < text.length ? text[j] : "";
				}	
				m_itemList.add(item);
			}
			return this;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			// An empty entry clears its slot and is accepted without a format check.
			if ("".equals(newValue))
				return true;

			// Slots use the non-period rule, so the latest time is 23:59 and "24:00" is rejected
			// here, though a period of "24:00" is allowed.
			if (! isTimeFormat((String)newValue, false)) {
				InteractiveController.getOut().printf(I18nMessage.M("Msg048")+"'%s' ("+I18nMessage.M("Msg040")+"HH:MM)%n", newValue);
				return false;
			}

			return true;
		}

		@Override
		public void itemValueChanged(Object itemKey) {
			// Gathers every slot that holds a valid HH:MM. Blank slots are skipped, and duplicate
			// times are kept.
			List<String> timeList = new ArrayList<>();
			for (OperateItem item : m_itemList) {
				String time = (String)item.getCurrentValue();
				if (isTimeFormat(time, false))
					timeList.add(time);
			}

			// Zero-padded HH:MM strings sort in time order, so "18:30", "06:00" becomes
			// "06:00,18:30". If every slot is cleared, the time item keeps its earlier value
			// instead of going empty.
			if (m_currentItem.itemKey == ScheduleConfigEdit.ItemKey.time && timeList.size() > 0) {
				Collections.sort(timeList);
				m_currentItem.changeValue(String.join(",", timeList));
			}

			// A range needs both ends. Two valid times are sorted, so begin 19:00 and end 07:00
			// store "07:00,19:00"; with fewer than two, the range becomes null.
			if (m_currentItem.itemKey == ScheduleConfigEdit.ItemKey.range) {
				if (timeList.size() == 2) {
					Collections.sort(timeList);
					m_currentItem.changeValue(String.join(",", timeList));
				} else
					m_currentItem.changeValue(null);
			}
		}

		/**
		 * Private to this class but also called by ScheduleConfigEdit and GoalKeeperEdit, which
		 * the language allows inside one top-level class. Null text counts as invalid.
		 */
		private static boolean isTimeFormat(String text, boolean period) {
			if (text == null)
				return false;
			// matches() needs the whole string to be exactly two digits, a colon and two digits,
			// so "6:00" and "06:00 " both fail.
			Matcher ma = Pattern.compile("(\\d{2}):(\\d{2})").matcher(text);
			if (!ma.matches())
				return false;

			// Both groups are exactly two digits, so parseInt cannot fail. Hours up to 24 pass
			// this step, leaving the combined check below to limit hour 24.
			int hour = Integer.parseInt(ma.group(1));
			if (hour < 0 || hour > 24)
				return false;

			int min = Integer.parseInt(ma.group(2));
			if (min < 0 || min >= 60)
				return false;

			// Compares total minutes against 1440 (24*60). For a period, 24:00 is 1440 and passes,
			// while 24:05 is 1445 and fails; for a clock time, 24:00 already fails, since it must
			// stay below 1440.
			if ((period && (hour*60 + min) > 24*60) || (!period && (hour*60 + min) >= 24*60))
				return false;

			return true;
		}
	}

	//
	// reportKeeper-main-popup
	//
	public static class GoalKeeperTop extends OperateShow {
		/**
		 * Order must match c_titleList and c_typeList. Enable and reportPath are editable
		 * settings, save and reset act on them, and the rest open the schedule config or run one
		 * report job.
		 */
		private enum ItemKey {
			enable, reportPath, save, reset, config, uploadInvoice, resultFail, turnkeyFail, storageCheck,
		}

		private static final String[] c_titleList = {
			I18nMessage.M("Gkr003"),
			I18nMessage.M("Gkr004"),
			I18nMessage.M("Btn010"),
			I18nMessage.M("Btn007"),
			I18nMessage.M("Gkr005"),
			I18nMessage.M("Gkr007"),
			I18nMessage.M("Gkr008"),
			I18nMessage.M("Gkr009"),
			I18nMessage.M("Gkr010"),
		};

		private static final ItemType[] c_typeList = {
			OperateItem.ItemType.itemCheck,
			OperateItem.ItemType.itemText,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.execute,
		};

		@Override
		public OperateShow initial(Object key) {
			for (int i=0; i<c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				// Enable defaults to true and every other item to "", until the user config values
				// below replace the two settings.
				item.oldValue = item.itemKey == ItemKey.enable ? true : "";
				m_itemList.add(item);
			}

			m_location = I18nMessage.M("Gkr001");

			OperateItem itemEnable = getItemByKey(ItemKey.enable);
			OperateItem itemReportPath = getItemByKey(ItemKey.reportPath);
			
			// The two settings live in UserConfigFile under "report-enable" and "report-path", not
			// in the schedule table.
			UserConfigFile userConf = UserConfigFile.getInstance();
			itemEnable.oldValue = userConf.getConfigValueBool("report-enable");
			itemReportPath.oldValue = userConf.getConfigValue("report-path");

			return this;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			if ( itemKey == ItemKey.reportPath ) {
				// A path is accepted only if it is at most 225 characters and names an existing
				// directory at the moment it is typed. The directory is not checked again at save.
				if (newValue.toString().length() > 225) {
					InteractiveController.getOut().println(I18nMessage.M("Gkr004") + I18nMessage.M("Msg030"));
					return false;
				}
				if(!(new File((String)newValue)).isDirectory())
				{
					InteractiveController.getOut().printf("'%s'"+I18nMessage.M("Gkr077"), newValue);
					return false;
				}
			}
			return true;
		}

		/**
		 * Refuses to save an enabled report keeper with a blank path. A disabled one may keep an
		 * empty path.
		 */
		public boolean itemValueIsBlank() {
			if ( (boolean)getItemByKey(ItemKey.enable).getCurrentValue() == true
				&& getItemByKey(ItemKey.reportPath).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(I18nMessage.M("Gkr063"));
				return true;
			}
			return false;
		}

		@Override
    	public void itemExecute(Object itemKey) {
			if (!(itemKey instanceof ItemKey))
				return;

			switch ((ItemKey)itemKey) {
			case save:
				if (itemValueIsBlank()) {
					return;
				}
				OperateItem itemEnable = getItemByKey(ItemKey.enable);
				OperateItem itemReportPath = getItemByKey(ItemKey.reportPath);
				
				UserConfigFile userConf = UserConfigFile.getInstance();
				// Both keys are set in memory before saveConfig writes the file. If saveConfig
				// throws StopException, Msg010 is shown and the items keep their unsaved values.
				userConf.setConfigValueBool("report-enable", (boolean) itemEnable.getCurrentValue());
				userConf.setConfigValue("report-path", (String) itemReportPath.getCurrentValue());
				try {
					userConf.saveConfig();
				} catch (StopException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg010"));
					return;
				}
				InteractiveController.getOut().println(I18nMessage.M("Msg009"));
				// After a successful write, each changed text or check item's value becomes its
				// new oldValue, so a later reset returns to what was just saved.
				for (OperateItem i : getItemList()) {
					if ( i.changed && (i.type == OperateItem.ItemType.itemText || i.type == OperateItem.ItemType.itemCheck) ) {
						i.updateValue();
					}
				}
					
				break;
			case reset:
				// Reset restores only the two settings; the other items hold no value.
				getItemByKey(ItemKey.enable).resetValue();
				getItemByKey(ItemKey.reportPath).resetValue();
				break;
			case config:
				InteractiveController.getInstance().pushShowStack(new GoalKeeperConfig().initial(null));
				break;
			case uploadInvoice:
				// Each report action runs its job in the foreground on a new JobController,
				// without a schedule row and whatever the schedule mode is.
				JobController jobUpload = new JobController();
				jobUpload.runJobForeground(JobController.JobType.RptUploadInvoice);
				break;
			case resultFail:
				JobController jobFail = new JobController();
				jobFail.runJobForeground(JobController.JobType.RptResultFail);
				break;
			case turnkeyFail:
				JobController jobTurnkey = new JobController();
				jobTurnkey.runJobForeground(JobController.JobType.RptTkyFail);
				break;
			case storageCheck:
				JobController jobStorage = new JobController();
				jobStorage.runJobForeground(JobController.JobType.RptStorageChk);
				break;
			}

		}
	}

	//
	// reportKeeper-schedule-config-popup
	//
	public static class GoalKeeperConfig extends OperateShow {
		/**
		 * Same four actions as ScheduleConfig.ItemKey but a separate type. GoalKeeperList and
		 * GoalKeeperEdit store this one in m_function.
		 */
		private enum ItemKey {
			list, add, edit, remove,
		}

		private static final String[] c_titleList = {
			I18nMessage.M("Sch135"),
			I18nMessage.M("Sch136"),
			I18nMessage.M("Sch137"),
			I18nMessage.M("Sch138"),
		};

		@Override
		public OperateShow initial(Object key) {
			for (int i=0; i<c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.type = OperateItem.ItemType.execute;
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				m_itemList.add(item);
			}

			m_location = I18nMessage.M("Gkr005");
			return this;
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			switch ((ItemKey)itemKey) {
			case add:
				if (InteractiveController.getInstance().m_scheduleCurrentMode != ScheduleCurrentMode.idle)
					return false;
				// check available task
				boolean avail = false;
				Set<TaskJob> existTaskSet = getExistTask();
				// The platform flag decides which report tasks may be scheduled. The new platform
				// excludes RptResultFail and RptUploadInvoice, the old one excludes RptStorageChk,
				// and add stays choosable only if an allowed task has no row yet.
				boolean newPlatform = UserConfigFile.getInstance().getNewPlatformStatus();
				for(SelectOption option : GoalKeeperEdit.c_taskOptions) {
					TaskJob task = (TaskJob)option.value;
					if (newPlatform ? (task == TaskJob.RptResultFail || task == TaskJob.RptUploadInvoice) : task == TaskJob.RptStorageChk)
						continue;
					if (!existTaskSet.contains((TaskJob)option.value)) {
						avail = true;
						break;
					}
				}
				if(!avail)
					return false;
				break;
			case edit:
			case remove:
				if (InteractiveController.getInstance().m_scheduleCurrentMode != ScheduleCurrentMode.idle)
					return false;
				break;
			}
			return true;
		}

		@Override
		public void itemExecute(Object itemKey) {
			if (!(itemKey instanceof ItemKey))
				return;

			// Same flow as ScheduleConfig: list, edit and remove start from the list, and add
			// opens an empty edit screen.
			switch ((ItemKey)itemKey) {
			case edit:
			case remove:
			case list:
				GoalKeeperList show = new GoalKeeperList();
				show.m_function = (ItemKey)itemKey;
				show.m_location = getItemByKey(itemKey).title;
				show.initial(null);
				InteractiveController.getInstance().pushShowStack(show);
				break;
			case add:
				GoalKeeperEdit show2 = new GoalKeeperEdit();
				show2.m_function = (ItemKey)itemKey;
				show2.m_location = getItemByKey(itemKey).title;
				show2.initial(null);
				InteractiveController.getInstance().pushShowStack(show2);
				break;
			}
		}


	}

	//
	// reportKeeper-schedule-config-list-popup
	//
	public static class GoalKeeperList extends OperateShow {
		/**
		 * Set by GoalKeeperConfig before initial; it is passed to each GoalKeeperEdit opened from
		 * a row.
		 */
		private GoalKeeperConfig.ItemKey m_function;

		@Override
		public OperateShow initial(Object key) {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em != null) {
				List<ScheduleConfigEntity> scheduleList
					= em.createQuery("SELECT t FROM ScheduleConfigEntity t ORDER BY task", ScheduleConfigEntity.class).getResultList();
				for(ScheduleConfigEntity schedule : scheduleList) {

					boolean found = false;
					// Keeps only rows whose task is one of the four report tasks, so scheduler
					// rows from ScheduleConfigEdit are hidden.
					for(SelectOption option : GoalKeeperEdit.c_taskOptions) {
						if (((TaskJob)option.value).name().equals(schedule.getTask())) {
							found = true;
							break;
						}
					}
					if(found) {
						OperateItem item = new OperateItem();
						item.type = OperateItem.ItemType.execute;

						// Uses the option text for the label. The task name stays as a fallback,
						// though the filter above ensures a matching option exists.
						String jobText = schedule.getTask();
						for (SelectOption option : GoalKeeperEdit.c_taskOptions) {
							if (((TaskJob)option.value).name().equals(schedule.getTask()))
								jobText = option.text;
						}

						String enableText = "Y".equals(schedule.getEnable()) ? I18nMessage.M("Msg017") : I18nMessage.M("Msg018");
							// Report rows are always fixed daily schedules written by
							// GoalKeeperEdit, so only job, enabled state and time are shown.
							item.title = String.format("%s %s %s",
								jobText,
								enableText,
								schedule.getScheduleTime());

						item.itemKey = TaskJob.valueOf(schedule.getTask());
						m_itemList.add(item);
					}
				}
				em.close();
			}

			return this;
		}

		@Override
		public void itemExecute(Object itemKey) {
			// As in ScheduleConfigList, initial does the whole removal for remove mode, and only
			// list and edit push the screen.
			GoalKeeperEdit show = new GoalKeeperEdit();
			show.m_function = m_function;
			show.initial(itemKey);
			if (m_function == GoalKeeperConfig.ItemKey.list || m_function == GoalKeeperConfig.ItemKey.edit)
				InteractiveController.getInstance().pushShowStack(show);
		}
	}

	//
	// reportKeeper-schedule-config-edit-popup
	//
	public static class GoalKeeperEdit extends OperateShow {
		/**
		 * Order must match c_titleList and c_typeList. In list mode initial stops after time,
		 * leaving out save and reset.
		 */
		private enum ItemKey {
			task, enable, time, save, reset,
		}

		private static final String[] c_titleList = {
			I18nMessage.M("Gkr006"),
			I18nMessage.M("Gkr015"),
			I18nMessage.M("Gkr089"),
			I18nMessage.M("Btn010"),
			I18nMessage.M("Btn007"),
		};

		private static final ItemType[] c_typeList = {
			OperateItem.ItemType.itemSelect,
			OperateItem.ItemType.itemCheck,
			OperateItem.ItemType.itemText,
			OperateItem.ItemType.execute,
			OperateItem.ItemType.execute,
		};

		/**
		 * The four report tasks in a fixed order: the old platform uses indexes 0 to 2, and the
		 * new platform uses indexes 2 and 3.
		 */
		private static final SelectOption[] c_taskOptions = {
			new SelectOption(TaskJob.RptUploadInvoice, I18nMessage.M("Gkr007")),
			new SelectOption(TaskJob.RptResultFail, I18nMessage.M("Gkr008")),
			new SelectOption(TaskJob.RptTkyFail, I18nMessage.M("Gkr009")),
			new SelectOption(TaskJob.RptStorageChk, I18nMessage.M("Gkr010")),
		};
		/**
		 * Set by the parent before initial; it decides view, add, edit or remove.
		 */
		private GoalKeeperConfig.ItemKey m_function;
		/**
		 * The row's task, or null in add mode.
		 */
		private TaskJob m_currentKey;

		@Override
		public OperateShow initial(Object key) {
			m_currentKey = (TaskJob)key;

			for (int i=0; i<c_titleList.length; i++) {
				OperateItem item = new OperateItem();
				item.title = c_titleList[i];
				item.type = c_typeList[i];
				item.itemKey = ItemKey.values()[i];
				item.oldValue = "";
				// Enable starts checked, task has no value, and time starts as "".
				switch((ItemKey)item.itemKey) {
					case enable:
						item.oldValue = true;
						break;
					case task:
						// new platform: only the last two options, otherwise the first three
						if (UserConfigFile.getInstance().getNewPlatformStatus()) {
							// New platform: RptTkyFail and RptStorageChk. These options serve list
							// and edit, where getOptionTextByValue must find the stored task; add
							// replaces them below with a filtered list.
							SelectOption[] LastTwoElements = new SelectOption[2];
							if (c_taskOptions.length == 4) {
								LastTwoElements[0] = c_taskOptions[2];
								LastTwoElements[1] = c_taskOptions[3];
							}
							item.selectOptions = LastTwoElements;
						} else {
							// Old platform: RptUploadInvoice, RptResultFail and RptTkyFail.
							SelectOption[] firstThreeElements = new SelectOption[3];
							if (c_taskOptions.length == 4) {
								firstThreeElements[0] = c_taskOptions[0];
								firstThreeElements[1] = c_taskOptions[1];
								firstThreeElements[2] = c_taskOptions[2];
							}
							item.selectOptions = firstThreeElements;
						}
						item.oldValue = null;
						break;
				}

				m_itemList.add(item);
				// With 5 titles, i+1 >= 3 is first true at i=2, so the list view shows task,
				// enable and time only.
				if (m_function == GoalKeeperConfig.ItemKey.list) {
					if (i+1 >= c_titleList.length-2)
						break;
				}
			}

			switch (m_function) {
			case list:
				m_location = String.format(I18nMessage.M("Sch139") + "%s]", getItemByKey(ItemKey.task).getOptionTextByValue(m_currentKey));
				loadConfig();
				break;
			case add:
				m_location = I18nMessage.M("Sch136");
				List<SelectOption> taskOptions = new ArrayList<>();
				Set<TaskJob> existTaskSet = getExistTask();
				// Keeps the options allowed on the current platform that have no row yet and
				// preselects the first; this is the same rule GoalKeeperConfig.itemChoosable uses
				// for add.
				for (SelectOption option : c_taskOptions) {
					if (UserConfigFile.getInstance().getNewPlatformStatus()) {
						// new platform
						if ((((TaskJob)option.value != TaskJob.RptResultFail) && ((TaskJob)option.value != TaskJob.RptUploadInvoice)) && !existTaskSet.contains((TaskJob)option.value)) 
							taskOptions.add(option);
					} else {
						// old platform
						if (((TaskJob)option.value != TaskJob.RptStorageChk) && !existTaskSet.contains((TaskJob)option.value))
							taskOptions.add(option);
					}
				}
				OperateItem itemTask = getItemByKey(ItemKey.task);
				itemTask.selectOptions = taskOptions.toArray(new SelectOption[0]);
				if (taskOptions.size() > 0)
					itemTask.oldValue = taskOptions.get(0).value;
				break;
			case edit:
				m_location = String.format(I18nMessage.M("Sch137") + "[%s]", getItemByKey(ItemKey.task).getOptionTextByValue(m_currentKey));
				loadConfig();
				break;
			case remove:
				// Deletes at once and pops the list on success, as ScheduleConfigEdit does; this
				// screen is never pushed.
				if (saveConfig()) {
					InteractiveController.getOut().printf(I18nMessage.M("Msg007"), TaskJob.valueOf(m_currentKey.toString()));
					InteractiveController.getInstance().popShowStack();
				}
				break;
			}

			return this;
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			if (m_function == GoalKeeperConfig.ItemKey.list)
				return false;

			// List is read-only, and edit locks the task because it is the row key. The time is
			// typed directly, so it has no picker.
			if (m_function == GoalKeeperConfig.ItemKey.edit && itemKey == ItemKey.task)
				return false;

			return true;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			if (itemKey == ItemKey.task && newValue.toString().length() > 30) {
				InteractiveController.getOut().println(I18nMessage.M("Gkr006") + " " + I18nMessage.M("Msg030"));
				return false;
			}

			if (itemKey == ItemKey.time) {
				if (newValue.toString().length() > 50) {
					InteractiveController.getOut().println(I18nMessage.M("Gkr012") + " " + I18nMessage.M("Msg030"));
					return false;
				}
				// The time is checked with the period rule, so "24:00" is accepted here even
				// though the time picker would reject it.
				if (! ScheduleConfigEditTime.isTimeFormat((String)newValue, true)) {
					InteractiveController.getOut().printf(I18nMessage.M("Msg048")+"'%s' ("+I18nMessage.M("Msg040")+"HH:MM)%n", newValue);
					return false;
				}
			}

			return true;
		}

		public boolean itemValueIsBlank() {
			// reportPath empty check
			String ReportPath = UserConfigFile.getInstance().getConfigValue("report-path");
			// Needs a report path already saved in UserConfigFile, not just typed on
			// GoalKeeperTop, before any report schedule can be saved.
			if (Objects.toString(ReportPath, "").isBlank()) {
				InteractiveController.getOut().println(I18nMessage.M("Gkr063"));
				return true;
			}
			// task choice check
			if (getItemByKey(ItemKey.task).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(I18nMessage.M("Gkr061"));
				return true;
			}
			// time input check
			if (getItemByKey(ItemKey.time).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(I18nMessage.M("Gkr062"));
				return true;
			}
			return false;
		}
		@Override
		public void itemExecute(Object itemKey) {
			if (!(itemKey instanceof ItemKey))
				return;

			switch ((ItemKey)itemKey) {
			case save:
				if (itemValueIsBlank()) {
					return;
				}
				if (!saveConfig()) {
					InteractiveController.getOut().println(I18nMessage.M("Msg010"));
				} else {
					InteractiveController.getOut().println(I18nMessage.M("Msg009"));
					// As in ScheduleConfigEdit, add pops back to the config menu, and edit also
					// pops the list under it.
					if (m_function == GoalKeeperConfig.ItemKey.add || m_function == GoalKeeperConfig.ItemKey.edit)
						InteractiveController.getInstance().popShowStack();
					if (m_function == GoalKeeperConfig.ItemKey.edit)
						InteractiveController.getInstance().popShowStack();
				}
				break;
			case reset:
				for (OperateItem i : m_itemList)
					i.resetValue();
				break;
			}
		}

		private void loadConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return;

			// Loads only task, enable and time; the week and type columns are fixed by saveConfig
			// and are not shown.
			ScheduleConfigEntity schedule = em.find(ScheduleConfigEntity.class, m_currentKey.name());
			if (schedule != null) {
				getItemByKey(ItemKey.task).oldValue = TaskJob.valueOf(schedule.getTask());
				getItemByKey(ItemKey.enable).oldValue = "Y".equals(schedule.getEnable()) ? true : false;
				getItemByKey(ItemKey.time).oldValue = schedule.getScheduleTime();
			}

			em.close();
		}

		private boolean saveConfig() {
			ScheduleConfigEntity stored;

			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null)
				return false;

			if (m_function == GoalKeeperConfig.ItemKey.add || m_function == GoalKeeperConfig.ItemKey.edit) {
				OperateItem itemTask = getItemByKey(ItemKey.task);
				OperateItem itemEnable = getItemByKey(ItemKey.enable);
				OperateItem itemTime = getItemByKey(ItemKey.time);

				stored = null;
				if (m_function == GoalKeeperConfig.ItemKey.add) {
					// warn if duplicate key
					if (em.find(ScheduleConfigEntity.class, ((TaskJob)itemTask.getCurrentValue()).name()) != null) {
						InteractiveController.getOut().printf(I18nMessage.M("Sch142"), itemTask.getCurrentValue());
						em.close();
						return false;
					}

					// A new report row is always FIX; edit keeps the type already stored.
					stored = new ScheduleConfigEntity();
					stored.setTask(((TaskJob)itemTask.getCurrentValue()).name());
					stored.setScheduleType(ScheduleType.FIX.name());
				}

				if (m_function == GoalKeeperConfig.ItemKey.edit) {
					stored = em.find(ScheduleConfigEntity.class, m_currentKey.name());
					if (stored == null) {
						InteractiveController.getOut().printf(I18nMessage.M("Sch140"), itemTask.getCurrentValue());
						em.close();
						return false;
					}
				}

				assert(stored != null);

				// Each save stores the one time and the full week "1,2,3,4,5,6,7", so a report job
				// is scheduled daily. The period and range columns are not touched.
				stored.setEnable(true == (boolean)itemEnable.getCurrentValue() ? "Y" : "N");
				stored.setScheduleTime((String)itemTime.getCurrentValue());
				stored.setScheduleWeek("1,2,3,4,5,6,7");	
				try {
					em.getTransaction().begin();
					em.persist(stored);
					em.getTransaction().commit();
				} catch (HibernateException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("ScheduleConfig persistence error.");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				} catch (java.lang.IllegalArgumentException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("select ScheduleConfig sql illegal");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				}
			}

			// Removal works as in ScheduleConfigEdit.saveConfig: the row is looked up again, a
			// missing row prints Sch141, and the delete runs in its own transaction.
			if (m_function == GoalKeeperConfig.ItemKey.remove) {
				stored = em.find(ScheduleConfigEntity.class, m_currentKey.name());
				if (stored == null) {
					InteractiveController.getOut().printf(I18nMessage.M("Sch141"), TaskJob.valueOf(m_currentKey.toString()));
					em.close();
					return false;
				}
				try {
					em.getTransaction().begin();
					em.remove(stored);
					em.getTransaction().commit();
				} catch (HibernateException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("ScheduleConfig persistence error.");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				} catch (java.lang.IllegalArgumentException e) {
					InteractiveController.getOut().println(I18nMessage.M("Msg035"));
					log.error("select ScheduleConfig sql illegal");
					TkyEntityManager.rollbackAndClose(em);
					return false;
				}
			}
			// List mode does nothing here and returns true.
			em.close();
			return true;
		}

	}

	/**
	 * Returns the tasks that the add screens should treat as taken: every task with a row, plus
	 * tasks blocked by linked ones. Without an EntityManager the set is empty, so every task would
	 * look free.
	 */
	public static Set<TaskJob> getExistTask()
	{
		Set<TaskJob> existTaskSet = new HashSet<>();
		EntityManager em = TkyEntityManager.getEntityManager();
		if (em != null) {
			// Every stored task name must be a TaskJob constant, because TaskJob.valueOf throws
			// IllegalArgumentException otherwise. This also covers the report tasks, which share
			// the table.
			List<ScheduleConfigEntity> scheduleList
				= em.createQuery("SELECT t FROM ScheduleConfigEntity t",ScheduleConfigEntity.class).getResultList();
			for(ScheduleConfigEntity schedule : scheduleList) {
				existTaskSet.add(TaskJob.valueOf(schedule.getTask()));
			}
			StringBuffer sqlUp          = new StringBuffer("");
			StringBuffer sqlDw          = new StringBuffer("");	
			StringBuffer sqlUpAll	    = new StringBuffer("");
			StringBuffer sqlDwAll	    = new StringBuffer("");		
			// check UpCast Pack Send all exits
			sqlUp.append("SELECT count(*) ");
			// Counts rows of the three-step upload chain UpCast, Pack and SendFile, binding the
			// enum names as parameters. count(*) comes back as a single Long.
			sqlUp.append("  FROM ScheduleConfigEntity t ");
			sqlUp.append(" WHERE t.task IN (:upCast, :pack, :sendFile) ");
			List<?> queryDataUp = em.createQuery(sqlUp.toString())
				.setParameter("upCast", TaskJob.UpCast.toString())
				.setParameter("pack", TaskJob.Pack.toString())
				.setParameter("sendFile", TaskJob.SendFile.toString())	
				.getResultList();
			Long up = (Long) queryDataUp.get(0);

			// check ReceiveFile Unpack DownCast Exists all
			sqlDw.append("SELECT count(*) ");
			// Counts rows of the download chain ReceiveFile, Unpack and DownCast.
			sqlDw.append("  FROM ScheduleConfigEntity t ");
			sqlDw.append(" WHERE t.task IN (:receiveFile, :unpack, :downCast) ");	
			List<?> queryDataDw = em.createQuery(sqlDw.toString())
				.setParameter("receiveFile", TaskJob.ReceiveFile.toString())
				.setParameter("unpack", TaskJob.Unpack.toString())
				.setParameter("downCast", TaskJob.DownCast.toString())				
				.getResultList();
			Long dw = (Long) queryDataDw.get(0);

			// check upload
			sqlUpAll.append("SELECT count(*) ");
			// Counts Upload rows; the single-value IN acts as an equality test.
			sqlUpAll.append("  FROM ScheduleConfigEntity t ");
			sqlUpAll.append(" WHERE t.task IN (:upload) ");	
			List<?> queryDataUpAll = em.createQuery(sqlUpAll.toString())
				.setParameter("upload", TaskJob.Upload.toString())			
				.getResultList();
			Long upAll = (Long) queryDataUpAll.get(0);

			// check download
			sqlDwAll.append("SELECT count(*) ");
			sqlDwAll.append("  FROM ScheduleConfigEntity t ");
			sqlDwAll.append(" WHERE t.task IN (:download) ");	
			List<?> queryDataDwAll = em.createQuery(sqlDwAll.toString())
				.setParameter("download", TaskJob.Download.toString())			
				.getResultList();
			Long dwAll = (Long) queryDataDwAll.get(0);


			// Upload and the upload chain exclude each other. An Upload row marks UpCast, Pack and
			// SendFile as taken, and any of those marks Upload as taken; for example, a lone
			// UpCast row gives {UpCast, Upload}.
			if(upAll > 0) {
				existTaskSet.add(TaskJob.UpCast);
				existTaskSet.add(TaskJob.Pack);
				existTaskSet.add(TaskJob.SendFile);
			}
			// The download side follows the same rule: a Download row takes ReceiveFile, Unpack
			// and DownCast, and any of those takes Download.
			if(dwAll > 0) {
				existTaskSet.add(TaskJob.ReceiveFile);
				existTaskSet.add(TaskJob.Unpack);
				existTaskSet.add(TaskJob.DownCast);
			}
			if(up > 0) {
				existTaskSet.add(TaskJob.Upload);
			}
			if(dw > 0) {
				existTaskSet.add(TaskJob.Download);
			}
			// The manager is closed only on the normal path; an exception from one of the queries
			// leaves this method before the close.
			em.close();
		}
		return existTaskSet;
	}
}
