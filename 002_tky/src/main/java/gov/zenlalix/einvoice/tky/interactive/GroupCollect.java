/*
 * Console screens for creating, viewing, editing and removing five kinds of stored records:
 * transport credentials, signing settings, sender parties, receiver parties and user profiles. A
 * GroupMenu is initialised with the Class of a GroupBase subclass, builds one instance of it
 * reflectively, and offers list, add, edit and remove; list, edit and remove first pass through a
 * GroupMenuList of record keys taken from getDataKeyList. The chosen action is written into the
 * group's m_function before its initial is called, because GroupBase.initial and every saveConfig
 * branch on it: list and edit load the record, remove deletes it at once, and add starts from
 * blank fields. Saving writes the entity in a JPA transaction and pops screens off the
 * InteractiveController stack. Role checks against AuthUtils.userVO confine a client user to
 * editing their own user record.
 */
package gov.zenlalix.einvoice.tky.interactive;

import static gov.zenlalix.einvoice.tky.util.I18nMessage.M;

import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.enums.FunctionCode;
import gov.zenlalix.einvoice.tky.gateway.process.sign.SignInfo.SignType;
import gov.zenlalix.einvoice.tky.interactive.OperateItem.ItemType;
import gov.zenlalix.einvoice.tky.interactive.OperateItem.SelectOption;
import gov.zenlalix.einvoice.tky.interactive.QueryRouting.QueryRoutingMode;
import gov.zenlalix.einvoice.tky.interactive.QueryRouting.RoutingCallback;
import gov.zenlalix.einvoice.tky.model.FromConfigEntity;
import gov.zenlalix.einvoice.tky.model.SignConfigEntity;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.ToConfigEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyTransportConfigEntity;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.hibernate.HibernateException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Only a holder for the nested screen classes and the logger they share; it keeps no state of its
 * own.
 */
public class GroupCollect {
	private final static Logger log = LoggerFactory.getLogger(GroupCollect.class);

	/**
	 * Top-level menu for one record kind; the key given to initial must be a Class of a GroupBase
	 * subclass that has a public no-argument constructor.
	 */
	public static class GroupMenu extends OperateShow {

		/**
		 * Constant order must match c_titleList, because initial pairs the two by index.
		 */
		private enum ItemKey {
			list, add, edit, remove
		}

		/**
		 * Button titles, paired by position with ItemKey.values(): the first title goes with list,
		 * the second with add, and so on; both must keep the same length and order.
		 */
		private static final String[] c_titleList = new String[] { M("Btn009"), M("Btn004"), M("Btn005"), M("Btn006") };

		/**
		 * One group instance is created in initial and reused for every action picked from this
		 * menu, so m_function and m_currentKey carry over from one action to the next.
		 */
		private GroupBase m_embedGroup;

		/**
		 * Linear search comparing keys with equals; returns null when no item has the key.
		 */
		@Override
		public OperateItem getItemByKey(Object itemKey) {
			for (OperateItem item : this.getItemList()) {
				if (item.itemKey.equals(itemKey)) {
					return item;
				}
			}
			return null;
		}

		@Override
		public OperateShow initial(Object key) {
			// Builds the four execute buttons in list, add, edit, remove order.
			for (int i = 0; i < c_titleList.length; ++i) {
				OperateItem item = new OperateItem();
				item.type = OperateItem.ItemType.execute;
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				m_itemList.add(item);
			}
			try {
				// Only the reflective failures below are caught; a key that is not a Class raises
				// ClassCastException, which is not in the catch list.
				m_embedGroup = ((Class<GroupBase>) key).getConstructor().newInstance();
				m_location = m_embedGroup.getTitle();
				m_helpFile = m_embedGroup.getHelp();
			} catch (InvocationTargetException | InstantiationException | IllegalAccessException | NoSuchMethodException e) {
				GroupCollect.log.error("initial error");
				InteractiveController.getOut().println(M("Msg035"));
			}
			return this;
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			// A client user managing users sees only list and edit; add and remove are never
			// offered to them.
			if (AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleClient) && (m_embedGroup instanceof GroupUser)) {

				return itemKey == ItemKey.list || itemKey == ItemKey.edit;
			} else {
				// In every other case list and add are always choosable, while edit and remove
				// need at least one stored record. For example, with no transport records edit and
				// remove are disabled. Each call reads the key list from the database again.
				return !(itemKey == ItemKey.edit || itemKey == ItemKey.remove) || (m_embedGroup.getDataKeyList().size() != 0);
			}
		}
		
		@Override
		public void itemExecute(Object itemKey) {
			// Keys of any other type are ignored.
			if(!(itemKey instanceof ItemKey))
			{
				return;
			}
			switch((ItemKey)itemKey)
			{
			// The three actions share one key-list screen; the action is copied into it, so
			// picking a key later does what was chosen here.
			case list:
			case edit:
			case remove:
				GroupMenuList listShow = new GroupMenuList();
				listShow.m_embedGroup = m_embedGroup;
				listShow.m_function = (ItemKey)itemKey;
				// The key-list screen shows the title of the button that opened it as its
				// location.
				listShow.m_location = this.getItemByKey(itemKey).title;
				// Keys are read again on each choice, so the list reflects records added or
				// removed since the menu was built.
				listShow.initial(m_embedGroup.getDataKeyList());
				InteractiveController.getInstance().pushShowStack(listShow);
				break;
			case add:
				// m_function must be set before initial, which chooses its branch from it;
				// initial(null) leaves m_currentKey null and the fields blank.
				m_embedGroup.m_function = (ItemKey)itemKey;
				m_embedGroup.initial(null);
				InteractiveController.getInstance().pushShowStack(m_embedGroup);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * One execute item per stored record key; choosing one hands the key and the action to the
	 * embedded group.
	 */
	public static class GroupMenuList extends OperateShow {

		/**
		 * Set by GroupMenu before initial; this screen never sets it itself.
		 */
		private GroupBase m_embedGroup;
		
		/**
		 * Action chosen in GroupMenu (list, edit or remove); it decides what choosing a key does.
		 */
		private GroupMenu.ItemKey m_function;
		
		@Override
		public OperateShow initial(Object key) {
			// The key must be a List<String>; each string is used as both the item key and the
			// displayed title.
			List<String> dataList = (List<String>)key;
			for(String data:dataList)
			{
				OperateItem item = new OperateItem();
				item.type = OperateItem.ItemType.execute;
				item.itemKey = data;
				item.title = data;
				this.m_itemList.add(item);
			}
			return this;
		}
		
		@Override
		public void itemExecute(Object itemKey) {
			// Item keys are the record key strings added in initial.
			String dataKey = (String)itemKey;
			m_embedGroup.m_function = m_function;
			// For remove, GroupBase.initial deletes the record immediately and nothing is pushed;
			// for list and edit the group is pushed so its fields are shown.
			m_embedGroup.initial(dataKey);
			if(m_function == GroupMenu.ItemKey.list || m_function == GroupMenu.ItemKey.edit)
			{
				InteractiveController.getInstance().pushShowStack(m_embedGroup);
			}
		}
		
		@Override
		public boolean itemChoosable(Object itemKey)
		{

			// A client user editing users may choose only the entry equal to their own user id;
			// the others are listed but not selectable. Together with GroupUser locking id and
			// role, this leaves a client free to change only their own password.
			if(AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleClient)  && (m_embedGroup instanceof GroupUser)  ) {

					if(m_function == GroupMenu.ItemKey.edit)
					{
						return itemKey.toString().equals(AuthUtils.userVO.getUserId()); // item(user id) may edited by owner
					}
			}

			return true;
		}
	}

	/**
	 * Base for the record editors: subclasses build their field items and supply load, save and
	 * key listing, and this class adds the save and reset buttons and branches on m_function.
	 */
	public static abstract class GroupBase extends OperateShow {

		public enum ItemKey {
			save, reset
		}

		/**
		 * Button titles, paired by index with ItemKey.values(): the first with save, the second
		 * with reset.
		 */
		public static final String[] c_titleList = new String[] { M("Btn010"), M("Btn007") };

		/**
		 * Action set by GroupMenu or GroupMenuList before initial runs; a switch on a null enum
		 * throws NullPointerException, so it must never be null there.
		 */
		protected GroupMenu.ItemKey m_function;

		/**
		 * Key of the record being viewed, edited or removed; null when adding.
		 */
		protected String m_currentKey;

		protected abstract String getTitle();

		protected abstract String getHelp();

		@Override
		public OperateShow initial(Object key) {
			return initial(key, Boolean.FALSE);
		}

		/**
		 * Save and reset are added only for add and edit, so list views are read-only and remove
		 * shows no buttons. pd set to TRUE puts them in m_pdItemList, which GroupTransport,
		 * GroupSign and GroupUser use for their fields.
		 */
		public OperateShow initial(Object key, Boolean pd) {
			if (m_function == GroupMenu.ItemKey.add || m_function == GroupMenu.ItemKey.edit) {
				for (int i = 0; i < c_titleList.length; ++i) {
					OperateItem item = new OperateItem();
					item.type = OperateItem.ItemType.execute;
					item.title = c_titleList[i];
					item.itemKey = ItemKey.values()[i];
					if (pd) {
						m_pdItemList.add(item);
					} else {
						m_itemList.add(item);
					}
				}
			}

			// Cast stays null for add, which passes no key.
			m_currentKey = (String) key;
			switch (m_function) {
			// The location becomes the button title followed by the key in brackets, e.g. key
			// "T01" gives the list title then "[T01]".
			case list:
				loadConfig();
				m_location = String.format(M("Btn009") + "[%s]", m_currentKey);
				break;
			case edit:
				loadConfig();
				m_location = String.format(M("Btn005") + "[%s]", m_currentKey);
				break;
			// Removal happens on entry. The group is not pushed for remove, so on success this pop
			// takes off whatever screen was on top when the key was picked. A failure leaves the
			// stack unchanged.
			case remove:
				if (saveConfig()) {
					InteractiveController.getInstance().popShowStack();
				}
				break;
			case add:
				// No load for add: the fields keep the defaults the subclass's initial gave them.
				m_location = M("Btn004");
				break;
			default:
				break;
			}
			return this;
		}
		
		@Override
		public void itemExecute(Object itemKey) {
			// Subclass-specific keys are ignored here, so subclasses call this first and then
			// handle their own keys.
			if(!(itemKey instanceof ItemKey))
			{
				return;
			}
			switch((ItemKey)itemKey)
			{
			case save:
				// On failure the screen stays open so the user can correct the values; saveConfig
				// has already printed the specific reason.
				if(!saveConfig())
				{
					InteractiveController.getOut().println(M("Msg010"));
					break;
				}
				// An add screen was pushed straight from GroupMenu, so one pop returns to the
				// menu.
				if(m_function == GroupMenu.ItemKey.add || m_function == GroupMenu.ItemKey.edit)
				{
					InteractiveController.getInstance().popShowStack();
				}
				// An edit screen sits above the key list, so a second pop removes that list as
				// well.
				if(m_function == GroupMenu.ItemKey.edit)
				{// Exit configuration manage interface
					InteractiveController.getInstance().popShowStack();
				}
				break;
			case reset:
				// Reset drops pending input on value-bearing items only, by clearing changed and
				// newValue; oldValue, as loaded or defaulted, is kept.
				List<OperateItem> itemList = this.getItemList();
				for (OperateItem item : itemList) {
					if (item.changed
							&& ((item.type == OperateItem.ItemType.itemText) || (item.type == OperateItem.ItemType.itemPassword)
									|| (item.type == OperateItem.ItemType.itemSelect) || (item.type == OperateItem.ItemType.itemCheck))) 
					{
						item.changed = false;
						item.newValue = null;
					}
				}
				break;
			default:
				break;
			}
		}

		/**
		 * Stored record keys in display order; used by GroupMenu to show the key list and to
		 * decide whether edit and remove are choosable.
		 */
		public abstract List<String> getDataKeyList();

		/**
		 * Copies the record for m_currentKey into the items' oldValue.
		 */
		protected abstract void loadConfig();

		/**
		 * Returns true only when the write or delete was committed.
		 */
		protected abstract boolean saveConfig();
	}

	/**
	 * Editor for transport id and password records; its fields live in m_pdItemList.
	 */
	public static class GroupTransport extends GroupBase {

		/**
		 * Order must match c_titleList and c_typeList below, which initial pairs with these
		 * constants by index.
		 */
		private enum ItemKey {
			id, password
		}

		private static final String[] c_titleList = new String[] { M("Tra003"), M("Tra004") };

		/**
		 * Text for the id, password input for the password.
		 */
		private static final ItemType[] c_typeList = new ItemType[] { ItemType.itemText, ItemType.itemPassword };

		public String getTitle() {
			return M("Tra001");
		}
		
		@Override
		public String getHelp()
		{
			return FunctionCode.TransportConfig.getFilename();
		}
		
		@Override
		public OperateShow initial(Object key) {
			// A fresh list on every call, so fields from an earlier action on this reused instance
			// do not carry over.
			m_pdItemList = new ArrayList<OperateItem>();
			for (int i = 0; i < c_titleList.length; ++i) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				// An empty oldValue lets itemValueIsBlank call toString without meeting null
				// before anything is typed.
				item.oldValue = "";
				m_pdItemList.add(item);
			}
			return super.initial(key, Boolean.TRUE);
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			// List is read-only; in edit the id is locked, because saveConfig looks the record up
			// by the id item's current value.
			if (m_function == GroupMenu.ItemKey.list) {
				return false;
			} else if (m_function == GroupMenu.ItemKey.add) {
				return true;
			} else if (m_function == GroupMenu.ItemKey.edit) {
				return !(itemKey == ItemKey.id);
			}
			return true;
		}

		@Override
		public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
			if (itemKey == ItemKey.password) {
				String pwd = (String) newValue;
				// Passwords longer than 60 characters are rejected with a message; a 61-character
				// password is refused.
				if (pwd.length() > 60) {
					InteractiveController.getOut().println(M("Tra004") + " " + M("Msg030"));
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			if (itemKey == ItemKey.id) {
				String id = (String) newValue;
				// Ids longer than 10 characters are rejected; an 11-character id is refused.
				if (id.length() > 10) {
					InteractiveController.getOut().println(M("Tra003") + " " + M("Msg030"));
					return false;
				}
			}
			return true;
		}
		
		public boolean itemValueIsBlank() {
			// Checks run in order and stop at the first blank field with its own message;
			// whitespace-only counts as blank.
			if (this.getItemByKey(ItemKey.id).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Tra006"));
				return true;
			}
			if (this.getItemByKey(ItemKey.password).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Tra007"));
				return true;
			}
			return false;
		}

		@Override
		public List<String> getDataKeyList() {
			List<String> dataKeyList = new ArrayList<String>();
			EntityManager em = TkyEntityManager.getEntityManager();
			// With no entity manager the list is empty, which GroupMenu treats as no stored
			// records.
			if (em == null) {
				return dataKeyList;
			}
			// Sorted by transportId so the key list keeps a stable order.
			List<TurnkeyTransportConfigEntity> storedList = em
					.createQuery("SELECT t FROM TurnkeyTransportConfigEntity t ORDER BY transportId", TurnkeyTransportConfigEntity.class)
					.getResultList();

			for (TurnkeyTransportConfigEntity stored : storedList) {
				dataKeyList.add(stored.getTransportId());
			}
			em.close();
			return dataKeyList;
		}

		@Override
		protected void loadConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return;
			}
			// If no record exists for the key, the fields keep their empty defaults.
			TurnkeyTransportConfigEntity stored = em.find(TurnkeyTransportConfigEntity.class, m_currentKey);
			if (stored != null) {
				this.getItemByKey(ItemKey.id).oldValue = stored.getTransportId();
				// If the stored password cannot be decrypted, only the id is filled; the password
				// stays empty and the error is logged.
				if(stored.getTransportPasswordDecrypt() == null)
				{
					log.error("transport password decrypt error");
					em.close();
					return;
				}
				this.getItemByKey(ItemKey.password).oldValue = stored.getTransportPasswordDecrypt();
			}
			em.close();
		}

		@Override
		protected boolean saveConfig() {
			
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return false;
			}
			boolean saved = false;
			if (m_function == GroupMenu.ItemKey.add || m_function == GroupMenu.ItemKey.edit) {
				// A blank required field ends the save; GroupBase then prints its failure message
				// and keeps the screen open.
				if (this.itemValueIsBlank())
				{
					em.close();
					return false;
				}
				
				OperateItem itemId = this.getItemByKey(ItemKey.id);
				OperateItem itemPassword = this.getItemByKey(ItemKey.password);
				TurnkeyTransportConfigEntity stored = null;
				if (m_function == GroupMenu.ItemKey.add) {
					// Add refuses an id that is already stored, reporting it instead of
					// overwriting the existing record.
					if (em.find(TurnkeyTransportConfigEntity.class, itemId.getCurrentValue()) != null) {
						InteractiveController.getOut().printf(M("Tra003") + " '%s' " + M("Msg013"), itemId.getCurrentValue());
						em.close();
						return false;
					}
					stored = new TurnkeyTransportConfigEntity();
					stored.setTransportId((String) itemId.getCurrentValue());
				}
				if (m_function == GroupMenu.ItemKey.edit) {
					// Edit reads the record again in this entity manager, so it is managed and its
					// changes are flushed at commit.
					stored = em.find(TurnkeyTransportConfigEntity.class, itemId.getCurrentValue());
					if (stored == null) {
						InteractiveController.getOut().printf(M("Tra003") + " '%s' " + M("Msg014"), itemId.getCurrentValue());
						em.close();
						return false;
					}
				}
				
				assert (stored != null);
				
				// The typed password goes to the entity's setter, which decides how it is stored.
				stored.setTransportPasswordEncrypt((String) itemPassword.getCurrentValue());

				try {
					em.getTransaction().begin();
					// persist inserts a new entity on add; on edit the entity is already managed,
					// so the commit writes the changes.
					em.persist(stored);
					em.getTransaction().commit();
					// saved becomes true only after a commit; any of the caught exceptions prints
					// a generic message, logs, and leaves it false.
					saved = true;
					if (m_function == GroupMenu.ItemKey.add) {
						InteractiveController.getOut().println(M("Msg003"));
					}
					else if (m_function == GroupMenu.ItemKey.edit) {
						InteractiveController.getOut().println(M("Msg005"));
					}
				} catch (HibernateException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("TurnkeyTransportConfig persistence error.");
				} catch (IllegalArgumentException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("save TurnkeyTransportConfig sql illegal");
				}
				
			} else if (m_function == GroupMenu.ItemKey.remove) {
				OperateItem itemId = this.getItemByKey(ItemKey.id);
				// Removal looks up m_currentKey, the key picked in the list, because loadConfig is
				// not run for remove.
				TurnkeyTransportConfigEntity stored = em.find(TurnkeyTransportConfigEntity.class, m_currentKey);
				if (stored == null) {
					InteractiveController.getOut().printf(M("Tra003") + " '%s' " + M("Msg014"), itemId.getCurrentValue());
					em.close();
					return false;
				}
				try {
					em.getTransaction().begin();
					em.remove(stored);
					em.getTransaction().commit();
					saved = true;
					InteractiveController.getOut().println(M("Msg007"));
				} catch (HibernateException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("TurnkeyTransportConfig persistence error.");
				} catch (IllegalArgumentException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("save TurnkeyTransportConfig sql illegal");
				}
			}
			// Reached after both branches whether or not the commit succeeded; the early returns
			// above close the manager themselves.
			TkyEntityManager.rollbackAndClose(em);
			return saved;
		}
	}

	/**
	 * Editor for signing settings: id, password, sign type and key-file path, with fields in
	 * m_pdItemList.
	 */
	public static class GroupSign extends GroupBase {

		/**
		 * Order must match c_titleList and c_typeList below, which initial pairs with these
		 * constants by index.
		 */
		private enum ItemKey {
			id, password, type, path
		}

		private static final String[] c_titleList = new String[] { M("Sig003"), M("Sig009"), M("Sig004"), M("Sig007") };

		private static final ItemType[] c_typeList = new ItemType[] { ItemType.itemText, ItemType.itemPassword, ItemType.itemSelect,
				ItemType.itemText };

		/**
		 * Sign type choices, each using the enum name as both value and label; the first one
		 * becomes the default.
		 */
		private static final SelectOption[] c_typeOptions = 
			new SelectOption[] { new SelectOption(SignType.PFX.name(), SignType.PFX.name()),
				new SelectOption(SignType.Card.name(), SignType.Card.name()) };

		public String getTitle() {
			return M("Sig001");
		}
		
		@Override
		public String getHelp()
		{
			return FunctionCode.SignConfig.getFilename();
		}

		@Override
		public OperateShow initial(Object key) {
			// A fresh list each call, so a reused instance starts from defaults; the type field
			// starts at the first option.
			m_pdItemList = new ArrayList<OperateItem>();
			for (int i = 0; i < c_titleList.length; ++i) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				item.oldValue = "";
				if (item.itemKey == ItemKey.type) {
					item.selectOptions = c_typeOptions;
					item.oldValue = c_typeOptions[0].value;
				}
				m_pdItemList.add(item);
			}
			return super.initial(key, Boolean.TRUE);
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			// List is read-only, and edit locks the id that saveConfig uses for lookup.
			if (m_function == GroupMenu.ItemKey.list) {
				return false;
			} else if (m_function == GroupMenu.ItemKey.add) {
				return true;
			} else if (m_function == GroupMenu.ItemKey.edit) {
				return !(itemKey == ItemKey.id);
			}
			return true;
		}

		@Override
		public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
			if (itemKey == ItemKey.password) {
				String pwd = (String) newValue;
				// Passwords longer than 60 characters are rejected.
				if (pwd.length() > 60) {
					InteractiveController.getOut().println(M("Sig009") + " " + M("Msg030"));
					return false;
				}
			}
			return true;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			if (itemKey == ItemKey.id) {
				String id = (String) newValue;
				// Ids are limited to 4 characters, so "ABCDE" is refused.
				if (id.length() > 4) {
					InteractiveController.getOut().println(M("Sig003") + " " + M("Msg030"));
					return false;
				}
			}
			if (itemKey == ItemKey.path) {
				String path = (String) newValue;
				// Paths longer than 100 characters are refused before the file check.
				if (path.length() > 100) {
					InteractiveController.getOut().println(M("Sig007") + M("Msg030"));
					return false;
				}
				File pfxFile = new File(path);
				// A non-blank path must name an existing regular file; a directory or missing file
				// is refused with the path echoed, while a blank path is accepted here.
				if (!path.isBlank() && (!pfxFile.exists() || !pfxFile.isFile())) {
					InteractiveController.getOut().printf(M("Sig022") + " '%s'%n", newValue);
					return false;
				}
			}
			return true;
		}
		
		public boolean itemValueIsBlank() {
			if (this.getItemByKey(ItemKey.id).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Sig011"));
				return true;
			}
			if (this.getItemByKey(ItemKey.password).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Sig012"));
				return true;
			}
			if (this.getItemByKey(ItemKey.type).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Sig013"));
				return true;
			}

			// A path is required only when the type equals PFX's string form, so type Card with an
			// empty path passes.
			if (this.getItemByKey(ItemKey.type).getCurrentValue().equals(SignType.PFX.toString())
					&& this.getItemByKey(ItemKey.path).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Sig014"));
				return true;
			}
			return false;
		}

		@Override
		public List<String> getDataKeyList() {
			List<String> dataKeyList = new ArrayList<String>();
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return dataKeyList;
			}
			// Sorted by signId for a stable key list.
			List<SignConfigEntity> storedList = em
					.createQuery("SELECT t FROM SignConfigEntity t ORDER BY signId", SignConfigEntity.class)
					.getResultList();

			for (SignConfigEntity stored : storedList) {
				dataKeyList.add(stored.getSignId());
			}
			em.close();
			return dataKeyList;
		}

		@Override
		protected void loadConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return;
			}
			SignConfigEntity stored = em.find(SignConfigEntity.class, m_currentKey);
			if (stored != null) {
				this.getItemByKey(ItemKey.id).oldValue = stored.getSignId();
				// If the password cannot be decrypted, only the id is filled; password, type and
				// path keep their initial defaults.
				if(stored.getSignPasswordDecrypt() == null)
				{
					log.error("sign password decrypt error");
					em.close();
					return;
				}
				this.getItemByKey(ItemKey.password).oldValue = stored.getSignPasswordDecrypt();
				this.getItemByKey(ItemKey.type).oldValue = stored.getSignType();
				this.getItemByKey(ItemKey.path).oldValue = stored.getPfxPath();
			}
			em.close();
		}

		@Override
		protected boolean saveConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return false;
			}
			boolean saved = false;
			if (m_function == GroupMenu.ItemKey.add || m_function == GroupMenu.ItemKey.edit) {
				if (this.itemValueIsBlank())
				{
					em.close();
					return false;
				}
				
				OperateItem itemId = this.getItemByKey(ItemKey.id);
				OperateItem itemPassword = this.getItemByKey(ItemKey.password);
				OperateItem itemType = this.getItemByKey(ItemKey.type);
				OperateItem itemPath = this.getItemByKey(ItemKey.path);

				SignConfigEntity stored = null;
				if (m_function == GroupMenu.ItemKey.add) {
					// Add refuses a sign id that is already stored.
					if (em.find(SignConfigEntity.class, itemId.getCurrentValue()) != null) {
						InteractiveController.getOut().printf(M("Sig003") + " '%s' " + M("Msg013"), itemId.getCurrentValue());
						em.close();
						return false;
					}
					stored = new SignConfigEntity();
					stored.setSignId((String) itemId.getCurrentValue());
				}
				if (m_function == GroupMenu.ItemKey.edit) {
					// Edit re-reads by the locked id, giving a managed entity that the commit
					// updates.
					stored = em.find(SignConfigEntity.class, itemId.getCurrentValue());
					if (stored == null) {
						InteractiveController.getOut().printf(M("Sig003") + " '%s' " + M("Msg014"), itemId.getCurrentValue());
						em.close();
						return false;
					}
				}
				
				assert (stored != null);
				
				stored.setSignPasswordEncrypt((String) itemPassword.getCurrentValue());
				// Type and path are copied as chosen; the path may be blank when the type is not
				// PFX.
				stored.setSignType((String) itemType.getCurrentValue());
				stored.setPfxPath((String) itemPath.getCurrentValue());

				try {
					em.getTransaction().begin();
					em.persist(stored);
					em.getTransaction().commit();
					saved = true;
					if (m_function == GroupMenu.ItemKey.add) {
						InteractiveController.getOut().println(M("Msg003"));
					}
					else if (m_function == GroupMenu.ItemKey.edit) {
						InteractiveController.getOut().println(M("Msg005"));
					}
				} catch (HibernateException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("SignConfig persistence error.");
				} catch (IllegalArgumentException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("save SignConfig sql illegal");
				}
			} else if (m_function == GroupMenu.ItemKey.remove) {
				OperateItem itemId = this.getItemByKey(ItemKey.id);
				// Removal uses the key picked in the list, as loadConfig is not run for remove.
				SignConfigEntity stored = em.find(SignConfigEntity.class, m_currentKey);
				if (stored == null) {
					InteractiveController.getOut().printf(M("Sig003") + " '%s' " + M("Msg014"), itemId.getCurrentValue());
					em.close();
					return false;
				}
				try {
					em.getTransaction().begin();
					em.remove(stored);
					em.getTransaction().commit();
					saved = true;
					InteractiveController.getOut().println(M("Msg007"));
				} catch (HibernateException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("SignConfig persistence error.");
				} catch (IllegalArgumentException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("save SignConfig sql illegal");
				}
			}
			// Reached after both branches whatever the outcome; the early returns close the
			// manager themselves.
			TkyEntityManager.rollbackAndClose(em);
			return saved;
		}
	}

	/**
	 * Editor for sender party records, kept in m_itemList. It also acts as the routing callback,
	 * so a routing lookup started from its query button can fill in the routing fields.
	 */
	public static class GroupFrom extends GroupBase implements RoutingCallback {

		/**
		 * Order must match c_titleList and c_typeList, paired by index; queryRouting is an execute
		 * button, not a stored field.
		 */
		private enum ItemKey {
			id, signId, description, transportId, queryRouting, routingId, routingDescription, proxy
		}

		private static final String[] c_titleList = new String[] { M("Sen003"), M("Sen004"), M("Sen005"), M("Sen007"), M("Btn015"),
				M("Sen006"), M("Sen008"), M("Sen009") };

		private static final ItemType[] c_typeList = new ItemType[] { ItemType.itemText, ItemType.itemText, ItemType.itemText,
				ItemType.itemText, ItemType.execute, ItemType.itemText, ItemType.itemText, ItemType.itemCheck };

		public String getTitle() {
			return M("Sen001");
		}
		
		@Override
		public String getHelp()
		{
			return FunctionCode.FromConfig.getFilename();
		}

		@Override
		public OperateShow initial(Object key) {
			// m_itemList is rebuilt on each call so the reused instance drops earlier values;
			// proxy is a check item and starts as false, not "".
			m_itemList = new ArrayList<OperateItem>();
			for (int i = 0; i < c_titleList.length; ++i) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				item.oldValue = "";
				if (item.itemKey == ItemKey.proxy) {
					item.oldValue = false;
				}
				m_itemList.add(item);
			}
			return super.initial(key, Boolean.FALSE);
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			if (m_function == GroupMenu.ItemKey.list) {
				return false;
			} else if (m_function == GroupMenu.ItemKey.add) {
				return true;
			} else if (m_function == GroupMenu.ItemKey.edit) {
				// In edit the id and both routing fields are locked; the routing fields then
				// change only through queryRoutingResult.
				return !(itemKey == ItemKey.id || itemKey == ItemKey.routingId || itemKey == ItemKey.routingDescription);
			}
			return true;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			// Keys of other types are refused outright.
			if (!(itemKey instanceof ItemKey)) {
				return false;
			}
			switch ((ItemKey) itemKey) {
			case id:
				if (newValue.toString().length() > 10) {
					InteractiveController.getOut().println(M("Sen003") + " " + M("Msg030"));
					return false;
				}
				break;
			case signId:
				// A sign id is accepted only if a SignConfigEntity with that key exists; with no
				// entity manager the check is skipped and any value passes.
				EntityManager em = TkyEntityManager.getEntityManager();
				if (em != null) {
					SignConfigEntity conf = em.find(SignConfigEntity.class, newValue);
					em.close();
					if (conf == null) {
						InteractiveController.getOut().printf(M("Sig003") + " '%s'%n", newValue);
						return false;
					}
				}
				break;
			case description:
				if (newValue.toString().length() > 200) {
					InteractiveController.getOut().println(M("Sen005") + " " + M("Msg030"));
					return false;
				}
				break;
			case transportId:
				// Same existence rule for the transport id, checked against stored transport
				// records.
				em = TkyEntityManager.getEntityManager();
				if (em != null) {
					TurnkeyTransportConfigEntity conf = em.find(TurnkeyTransportConfigEntity.class, newValue);
					em.close();
					if (conf == null) {
						InteractiveController.getOut().printf(M("Sen007") + " '%s'%n", newValue);
						return false;
					}
				}
				break;
			case routingId:
				// Routing ids are limited to 39 characters.
				if (newValue.toString().length() > 39) {
					InteractiveController.getOut().println(M("Sen006") + " " + M("Msg030"));
					return false;
				}
				break;
			case routingDescription:
				if (newValue.toString().length() > 200) {
					InteractiveController.getOut().println(M("Sen008") + " " + M("Msg030"));
					return false;
				}
				break;
			default:
				break;
			}
			return true;
		}

		public boolean itemValueIsBlank() {
			// Id, sign id, transport id and routing id are required; the descriptions and the
			// proxy flag may be left as they are.
			if (this.getItemByKey(ItemKey.id).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Sen013"));
				return true;
			}
			if (this.getItemByKey(ItemKey.signId).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Sen011"));
				return true;
			}
			if (this.getItemByKey(ItemKey.transportId).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Sen012"));
				return true;
			}
			if (this.getItemByKey(ItemKey.routingId).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Sen014"));
				return true;
			}
			return false;
		}

		@Override
		public List<String> getDataKeyList() {
			List<String> dataKeyList = new ArrayList<String>();
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return dataKeyList;
			}
			// Sorted by partyId for a stable key list.
			List<FromConfigEntity> storedList = em
					.createQuery("SELECT t FROM FromConfigEntity t ORDER BY partyId", FromConfigEntity.class)
					.getResultList();
			for (FromConfigEntity stored : storedList) {
				dataKeyList.add(stored.getPartyId());
			}
			em.close();
			return dataKeyList;
		}
		
		@Override
		public void itemExecute(Object itemKey)
		{
			// The base class handles save and reset; only the routing query button is handled
			// here.
			super.itemExecute(itemKey);
			if(itemKey == ItemKey.queryRouting)
			{
				String partyId = (String)this.getItemByKey(ItemKey.id).getCurrentValue();
				String transportId = (String)this.getItemByKey(ItemKey.transportId).getCurrentValue();
				// Starts a sender-mode routing query with the current party id and transport id
				// and no password, passing this object to receive the result.
				QueryRouting.createQueryRouteingShow(QueryRoutingMode.sender, transportId, null, partyId, this);
			}
		}
		
		public void queryRoutingResult(String routingId, String routingDescription)
		{
			// Writes the result through changeValue, the only way the routing fields get new
			// values in edit, where itemChoosable locks them.
			this.getItemByKey(GroupFrom.ItemKey.routingId).changeValue(routingId);
			this.getItemByKey(GroupFrom.ItemKey.routingDescription).changeValue(routingDescription);
		}

		@Override
		protected void loadConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return;
			}
			FromConfigEntity stored = em.find(FromConfigEntity.class, m_currentKey);
			if (stored != null) {
				this.getItemByKey(ItemKey.id).oldValue = stored.getPartyId();
				this.getItemByKey(ItemKey.signId).oldValue = stored.getSignId();
				this.getItemByKey(ItemKey.description).oldValue = stored.getPartyDescription();
				this.getItemByKey(ItemKey.transportId).oldValue = stored.getTransportId();
				this.getItemByKey(ItemKey.routingId).oldValue = stored.getRoutingId();
				this.getItemByKey(ItemKey.routingDescription).oldValue = stored.getRoutingDescription();
				// Stored "Y" maps to a checked box; anything else, null included, maps to
				// unchecked.
				this.getItemByKey(ItemKey.proxy).oldValue = "Y".equals(stored.getSubstitutePartyId()) ? true : false;
			}
			em.close();
		}

		@Override
		protected boolean saveConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return false;
			}
			boolean saved = false;
			if (m_function == GroupMenu.ItemKey.add || m_function == GroupMenu.ItemKey.edit) {
				if (this.itemValueIsBlank())
				{
					em.close();
					return false;
				}
				
				OperateItem itemId = this.getItemByKey(ItemKey.id);
				OperateItem itemSignId = this.getItemByKey(ItemKey.signId);
				OperateItem itemDescription = this.getItemByKey(ItemKey.description);
				OperateItem itemTransportId = this.getItemByKey(ItemKey.transportId);
				OperateItem itemRoutingId = this.getItemByKey(ItemKey.routingId);
				OperateItem itemRoutingDescription = this.getItemByKey(ItemKey.routingDescription);
				OperateItem itemProxy = this.getItemByKey(ItemKey.proxy);

				FromConfigEntity stored = null;
				
				if (m_function == GroupMenu.ItemKey.add) {
					// Add refuses a party id that is already stored.
					if (em.find(FromConfigEntity.class, itemId.getCurrentValue()) != null) {
						InteractiveController.getOut().printf(M("Sen003") + " '%s' " + M("Msg013"), itemId.getCurrentValue());
						em.close();
						return false;
					}
					stored = new FromConfigEntity();
					stored.setPartyId((String) itemId.getCurrentValue());
				}
				if (m_function == GroupMenu.ItemKey.edit) {
					// Edit re-reads by the locked id, giving a managed entity that the commit
					// updates.
					stored = em.find(FromConfigEntity.class, itemId.getCurrentValue());
					if (stored == null) {
						InteractiveController.getOut().printf(M("Sen003") + " '%s' " + M("Msg014"), itemId.getCurrentValue());
						em.close();
						return false;
					}
				}
				
				assert (stored != null);
				stored.setSignId((String) itemSignId.getCurrentValue());
				stored.setPartyDescription((String) itemDescription.getCurrentValue());
				stored.setTransportId((String) itemTransportId.getCurrentValue());
				stored.setRoutingId((String) itemRoutingId.getCurrentValue());
				stored.setRoutingDescription((String) itemRoutingDescription.getCurrentValue());
				// The checkbox is stored back as "Y" or "N", the reverse of the mapping in
				// loadConfig.
				stored.setSubstitutePartyId((Boolean) itemProxy.getCurrentValue() ? "Y" : "N");

				try {
					em.getTransaction().begin();
					em.persist(stored);
					em.getTransaction().commit();
					saved = true;
					if (m_function == GroupMenu.ItemKey.add) {
						InteractiveController.getOut().println(M("Msg003"));
					}
					else if (m_function == GroupMenu.ItemKey.edit) {
						InteractiveController.getOut().println(M("Msg005"));
					}
				} catch (HibernateException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("FromConfig persistence error.");
				} catch (IllegalArgumentException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("save FromConfig sql illegal");
				}
				
			} else if (m_function == GroupMenu.ItemKey.remove) {
				OperateItem itemId = this.getItemByKey(ItemKey.id);
				// Removal uses the key picked in the list, as loadConfig is not run for remove.
				FromConfigEntity stored = em.find(FromConfigEntity.class, m_currentKey);
				if (stored == null) {
					InteractiveController.getOut().printf(M("Sen003") + " '%s' " + M("Msg014"), itemId.getCurrentValue());
					em.close();
					return false;
				}
				try {
					em.getTransaction().begin();
					em.remove(stored);
					em.getTransaction().commit();
					saved = true;
					InteractiveController.getOut().println(M("Msg007"));
				} catch (HibernateException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("FromConfig persistence error.");
				} catch (IllegalArgumentException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("save FromConfig sql illegal");
				}
			}
			// Reached after both branches whatever the outcome; the early returns close the
			// manager themselves.
			TkyEntityManager.rollbackAndClose(em);
			return saved;
		}
	}

	/**
	 * Editor for receiver party records, kept in m_itemList. Records are stored under a composite
	 * key whose second part is always the same "00000000" constant in this class.
	 */
	public static class GroupTo extends GroupBase implements RoutingCallback {

		/**
		 * Order must match c_titleList and c_typeList, paired by index; queryRouting is an execute
		 * button.
		 */
		private enum ItemKey {
			id, description,  queryRouting, routingId, routingDescription 
		}

		private static final String[] c_titleList = new String[] { M("Rec002"), M("Rec003"), M("Btn015"), M("Rec004"), M("Rec005") };

		private static final ItemType[] c_typeList = new ItemType[] { ItemType.itemText, ItemType.itemText, ItemType.execute, ItemType.itemText, ItemType.itemText };

		public String getTitle() {
			return M("Rec001");
		}
		
		@Override
		public String getHelp()
		{
			return FunctionCode.ToConfig.getFilename();
		}

		@Override
		public OperateShow initial(Object key) {
			// m_itemList is rebuilt on each call so the reused instance starts from empty fields.
			m_itemList = new ArrayList<OperateItem>();
			for (int i = 0; i < c_titleList.length; ++i) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				item.oldValue = "";
				m_itemList.add(item);
			}
			return super.initial(key, Boolean.FALSE);
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			if (m_function == GroupMenu.ItemKey.list) {
				return false;
			} else if (m_function == GroupMenu.ItemKey.add) {
				return true;
			} else if (m_function == GroupMenu.ItemKey.edit) {
				// In edit the id and routing fields are locked; routing values then change only
				// through queryRoutingResult.
				return !(itemKey == ItemKey.id || itemKey == ItemKey.routingId || itemKey == ItemKey.routingDescription);
			}
			return true;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			if (!(itemKey instanceof ItemKey)) {
				return false;
			}
			switch ((ItemKey) itemKey) {
			case id:
				// Ids are limited to 10 characters, and routing ids further down to 39.
				if (newValue.toString().length() > 10) {
					InteractiveController.getOut().println(M("Rec002") + " " + M("Msg030"));
					return false;
				}
				break;
			case description:
				if (newValue.toString().length() > 200) {
					InteractiveController.getOut().println(M("Rec003") + " " + M("Msg030"));
					return false;
				}
				break;
			case routingId:
				if (newValue.toString().length() > 39) {
					InteractiveController.getOut().println(M("Rec004") + " " + M("Msg030"));
					return false;
				}
				break;
			case routingDescription:
				if (newValue.toString().length() > 200) {
					InteractiveController.getOut().println(M("Rec005") + " " + M("Msg030"));
					return false;
				}
				break;
			default:
				break;
			}
			return true;
		}
		
		public boolean itemValueIsBlank() {
			// Id, routing id and routing description are required; unlike the sender editor, the
			// routing description must not be blank.
			if (this.getItemByKey(ItemKey.id).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Rec007"));
				return true;
			}
			if (this.getItemByKey(ItemKey.routingId).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Rec008"));
				return true;
			}
			if (this.getItemByKey(ItemKey.routingDescription).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Rec010"));
				return true;
			}
			return false;
		}

		@Override
		public List<String> getDataKeyList() {
			List<String> dataKeyList = new ArrayList<String>();
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return dataKeyList;
			}
			// Sorted by partyId; each stored record contributes its party id as a key.
			List<ToConfigEntity> storedList = em
					.createQuery("SELECT t FROM ToConfigEntity t ORDER BY partyId", ToConfigEntity.class)
					.getResultList();

			for (ToConfigEntity stored : storedList) {
				dataKeyList.add(stored.getPartyId());
			}
			em.close();
			return dataKeyList;
		}
		
		public void itemExecute(Object itemKey)
		{
			super.itemExecute(itemKey);
			if(itemKey == ItemKey.queryRouting)
			{
				String partyId = (String)this.getItemByKey(ItemKey.id).getCurrentValue();
				// Transport credentials come from TurnkeyConfig when a partner user is configured,
				// element 0 as id and element 1 as password; otherwise an empty id and
				// EncryptUtil's default string are passed.
				String transportId = "";
				String transportPassword = EncryptUtil.getDefStr();
				if(TurnkeyConfig.getWebservicePartnerUser() != null)
				{
					transportId = TurnkeyConfig.getWebservicePartnerUser()[0];
					transportPassword = TurnkeyConfig.getWebservicePartnerUser()[1];
				}
				// Starts a receiver-mode routing query, passing this object to receive the result.
				QueryRouting.createQueryRouteingShow(QueryRoutingMode.receiver, transportId, transportPassword, partyId, this);
			}
		}
		
		public void queryRoutingResult(String routingId, String routingDescription)
		{
			this.getItemByKey(GroupTo.ItemKey.routingId).changeValue(routingId);
			this.getItemByKey(GroupTo.ItemKey.routingDescription).changeValue(routingDescription);
		}

		@Override
		protected void loadConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return;
			}
			// Lookups always pair the key with the same constant second part that saveConfig
			// stores through setFromPartyId, so records saved here are found again here.
			ToConfigEntity stored = em.find(ToConfigEntity.class, new ToConfigEntity.Key(m_currentKey, "00000000"));
			if (stored != null) {
				this.getItemByKey(ItemKey.id).oldValue = stored.getPartyId();
				this.getItemByKey(ItemKey.description).oldValue = stored.getPartyDescription();
				this.getItemByKey(ItemKey.routingId).oldValue = stored.getRoutingId();
				this.getItemByKey(ItemKey.routingDescription).oldValue = stored.getRoutingDescription();
			}
			em.close();
		}

		@Override
		protected boolean saveConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return false;
			}
			boolean saved = false;
			if (m_function == GroupMenu.ItemKey.add || m_function == GroupMenu.ItemKey.edit) {
				if (this.itemValueIsBlank())
				{
					em.close();
					return false;
				}
				
				OperateItem itemId = this.getItemByKey(ItemKey.id);
				OperateItem itemDescription = this.getItemByKey(ItemKey.description);
				OperateItem itemRoutingId = this.getItemByKey(ItemKey.routingId);
				OperateItem itemRoutingDescription = this.getItemByKey(ItemKey.routingDescription);

				ToConfigEntity stored = null;
				
				if (m_function == GroupMenu.ItemKey.add) {
					// Objects.toString turns a null id into "" so the composite key is never built
					// from null.
					if (em.find(ToConfigEntity.class, new ToConfigEntity.Key(Objects.toString(itemId.getCurrentValue(), ""), "00000000")) != null) {
						InteractiveController.getOut().printf(M("Rec002") + " '%s' " + M("Msg013"), itemId.getCurrentValue());
						em.close();
						return false;
					}
					stored = new ToConfigEntity();
					stored.setPartyId((String) itemId.getCurrentValue());
				}
				if (m_function == GroupMenu.ItemKey.edit) {
					// Edit re-reads under the same composite key, giving a managed entity that the
					// commit updates.
					stored = em.find(ToConfigEntity.class,  new ToConfigEntity.Key(Objects.toString(itemId.getCurrentValue(), ""), "00000000"));
					if (stored == null) {
						InteractiveController.getOut().printf(M("Rec002") + " '%s' " + M("Msg014"), itemId.getCurrentValue());
						em.close();
						return false;
					}
				}
				
				assert (stored != null);
				stored.setPartyDescription((String) itemDescription.getCurrentValue());
				stored.setRoutingId((String) itemRoutingId.getCurrentValue());
				stored.setRoutingDescription((String) itemRoutingDescription.getCurrentValue());
				// Sets the second key part so that a new record matches the composite key used by
				// find in this class.
				stored.setFromPartyId("00000000");

				try {
					em.getTransaction().begin();
					em.persist(stored);
					em.getTransaction().commit();
					saved = true;
					if (m_function == GroupMenu.ItemKey.add) {
						InteractiveController.getOut().println(M("Msg003"));
					}
					else if (m_function == GroupMenu.ItemKey.edit) {
						InteractiveController.getOut().println(M("Msg005"));
					}
				} catch (HibernateException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("ToConfig persistence error.");
				} catch (IllegalArgumentException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("save ToConfig sql illegal");
				}
				
			} else if (m_function == GroupMenu.ItemKey.remove) {
				OperateItem itemId = this.getItemByKey(ItemKey.id);
				// Removal uses the picked key with the same constant second part.
				ToConfigEntity stored = em.find(ToConfigEntity.class, new ToConfigEntity.Key(m_currentKey, "00000000"));
				if (stored == null) {
					InteractiveController.getOut().printf(M("Rec002") + " '%s' " + M("Msg014"), itemId.getCurrentValue());
					em.close();
					return false;
				}
				try {
					em.getTransaction().begin();
					em.remove(stored);
					em.getTransaction().commit();
					saved = true;
					InteractiveController.getOut().println(M("Msg007"));
				} catch (HibernateException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("ToConfig persistence error.");
				} catch (IllegalArgumentException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("save ToConfig sql illegal");
				}
			}
			// Reached after both branches whatever the outcome; the early returns close the
			// manager themselves.
			TkyEntityManager.rollbackAndClose(em);
			return saved;
		}
	}

	/**
	 * Editor for user profiles with id, password and role, with fields in m_pdItemList. GroupMenu
	 * and GroupMenuList use this class to restrict client users.
	 */
	public static class GroupUser extends GroupBase {

		/**
		 * Order must match c_titleList and c_typeList, which initial pairs with these constants by
		 * index.
		 */
		private enum ItemKey {
			id, password, role
		}

		private static final String[] c_titleList = new String[] { M("Usr003"), M("Usr004"),  M("Usr005") };

		private static final ItemType[] c_typeList = new ItemType[] { ItemType.itemText, ItemType.itemPassword, ItemType.itemSelect };

		/**
		 * Role choices are admin and client, each labelled by convRoleIdDesc; the first, admin, is
		 * the default for new users.
		 */
		private static final SelectOption[] c_roleOptions = 
				new SelectOption[] { 
						
						new SelectOption(TurnkeyUserProfileEntity.c_userRoleAdmin, TurnkeyUserProfileEntity.convRoleIdDesc(TurnkeyUserProfileEntity.c_userRoleAdmin)),
						new SelectOption(TurnkeyUserProfileEntity.c_userRoleClient, TurnkeyUserProfileEntity.convRoleIdDesc(TurnkeyUserProfileEntity.c_userRoleClient))};

		public String getTitle() {
			return M("Usr001");
		}
		
		@Override
		public String getHelp()
		{
			return FunctionCode.UserManage.getFilename();
		}

		@Override
		public OperateShow initial(Object key) {
			// A fresh list each call; the role field starts at the first option.
			m_pdItemList = new ArrayList<OperateItem>();
			for (int i = 0; i < c_titleList.length; ++i) {
				OperateItem item = new OperateItem();
				item.type = c_typeList[i];
				item.title = c_titleList[i];
				item.itemKey = ItemKey.values()[i];
				item.oldValue = "";
				if (item.itemKey == ItemKey.role) {
					item.selectOptions = c_roleOptions;
					item.oldValue = c_roleOptions[0].value;
				}
				m_pdItemList.add(item);
			}
			return super.initial(key, Boolean.TRUE);
		}

		@Override
		public boolean itemChoosable(Object itemKey) {
			if (m_function == GroupMenu.ItemKey.list) {
				return false;
			} else if (m_function == GroupMenu.ItemKey.add) {
				return true;
			} else if (AuthUtils.userVO.getRole().equals(TurnkeyUserProfileEntity.c_userRoleClient) && m_function == GroupMenu.ItemKey.edit
					&& itemKey == ItemKey.role) {
				return false;
			} else if (m_function == GroupMenu.ItemKey.edit) {
				return !(itemKey == ItemKey.id);
			}
			return true;
		}

		@Override
		public boolean itemPdValueAcceptable(Object itemKey, Object newValue) {
			if(!(itemKey instanceof ItemKey))
			{
				return false;
			}
			switch((ItemKey)itemKey)
			{
			case password:
				// Passwords longer than 100 characters are refused.
				if (newValue.toString().length() > 100) {
					InteractiveController.getOut().println(M("Usr004") + " " + M("Msg030"));
					return false;
				}
				break;
			default:break;
			}
			return true;
		}

		@Override
		public boolean itemValueAcceptable(Object itemKey, Object newValue) {
			if(!(itemKey instanceof ItemKey))
			{
				return false;
			}
			switch((ItemKey)itemKey)
			{
			case id:
				// User ids are limited to 10 characters.
				if (newValue.toString().length() > 10) {
					InteractiveController.getOut().println(M("Usr003") + " " + M("Msg030"));
					return false;
				}
				break;
			default:break;
			}
			return true;
		}
		
		public boolean itemValueIsBlank() {
			// Id, password and role are all required and checked in that order.
			if (this.getItemByKey(ItemKey.id).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Usr009"));
				return true;
			}
			if (this.getItemByKey(ItemKey.password).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Usr010"));
				return true;
			}
			if (this.getItemByKey(ItemKey.role).getCurrentValue().toString().isBlank()) {
				InteractiveController.getOut().println(M("Usr011"));
				return true;
			}
			return false;
		}

		@Override
		public List<String> getDataKeyList() {
			List<String> dataKeyList = new ArrayList<String>();
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return dataKeyList;
			}
			// Sorted by userId; GroupMenuList compares these ids with the logged-in user's id.
			List<TurnkeyUserProfileEntity> storedList = em
					.createQuery("SELECT t FROM TurnkeyUserProfileEntity t ORDER BY userId", TurnkeyUserProfileEntity.class)
					.getResultList();

			for (TurnkeyUserProfileEntity stored : storedList) {
				dataKeyList.add(stored.getUserId());
			}
			em.close();
			return dataKeyList;
		}

		@Override
		protected void loadConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return;
			}
			TurnkeyUserProfileEntity stored = em.find(TurnkeyUserProfileEntity.class, m_currentKey);
			if (stored != null) {
				this.getItemByKey(ItemKey.id).oldValue = stored.getUserId();
				// The decrypted password and role fill the fields that edit lets the user change.
				this.getItemByKey(ItemKey.password).oldValue = stored.getUserPasswordDecrypt();
				this.getItemByKey(ItemKey.role).oldValue = stored.getUserRole();
			}
			em.close();
		}
		
		@Override
		protected boolean saveConfig() {
			EntityManager em = TkyEntityManager.getEntityManager();
			if (em == null) {
				return false;
			}
			boolean saved = false;
			if (m_function == GroupMenu.ItemKey.add || m_function == GroupMenu.ItemKey.edit) {
				if (this.itemValueIsBlank())
				{
					em.close();
					return false;
				}
				
				OperateItem itemId = this.getItemByKey(ItemKey.id);
				OperateItem itemPassword = this.getItemByKey(ItemKey.password);
				OperateItem itemRole = this.getItemByKey(ItemKey.role);
				
				TurnkeyUserProfileEntity stored = null;
				if (m_function == GroupMenu.ItemKey.add) {
					// Add refuses a user id that is already stored.
					if (em.find(TurnkeyUserProfileEntity.class, itemId.getCurrentValue()) != null) {
						InteractiveController.getOut().printf(M("Usr003") + " '%s' " + M("Msg013"), itemId.getCurrentValue());
						em.close();
						return false;
					}
					stored = new TurnkeyUserProfileEntity();
					stored.setUserId((String) itemId.getCurrentValue());
				}
				else if (m_function == GroupMenu.ItemKey.edit) {
					// Edit re-reads by the locked id, giving a managed entity that the commit
					// updates.
					stored = em.find(TurnkeyUserProfileEntity.class, itemId.getCurrentValue());
					if (stored == null) {
						InteractiveController.getOut().printf(M("Usr003") + " '%s' " + M("Msg014"), itemId.getCurrentValue());
						em.close();
						return false;
					}
				} else {
					stored = new TurnkeyUserProfileEntity();
				}
				
				assert (stored != null);

				// Password and role go to the entity's setters, which decide how they are stored.
				stored.setUserPasswordEncrypt((String) itemPassword.getCurrentValue());
				stored.setUserRole((String) itemRole.getCurrentValue());

				try {
					em.getTransaction().begin();
					em.persist(stored);
					em.getTransaction().commit();
					saved = true;
					if (m_function == GroupMenu.ItemKey.add) {
						InteractiveController.getOut().println(M("Msg003"));
					}
					else if (m_function == GroupMenu.ItemKey.edit) {
						InteractiveController.getOut().println(M("Msg005"));
					}
				} catch (HibernateException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("TurnkeyUserProfile persistence error.");
				} catch (IllegalArgumentException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("save TurnkeyUserProfile sql illegal");
				}
				
			} else if (m_function == GroupMenu.ItemKey.remove) {
				OperateItem itemId = this.getItemByKey(ItemKey.id);
				// Removal uses the key picked in the list, as loadConfig is not run for remove.
				TurnkeyUserProfileEntity stored = em.find(TurnkeyUserProfileEntity.class, m_currentKey);
				if (stored == null) {
					InteractiveController.getOut().printf(M("Usr003") + " '%s' " + M("Msg014"), itemId.getCurrentValue());
					em.close();
					return false;
				}
				try {
					em.getTransaction().begin();
					em.remove(stored);
					em.getTransaction().commit();
					saved = true;
					InteractiveController.getOut().println(M("Msg007"));
				} catch (HibernateException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("Initial SessionFactory creation failed.");
				} catch (PersistenceException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("TurnkeyUserProfile persistence error.");
				} catch (IllegalArgumentException e) {
					InteractiveController.getOut().println(M("Msg035"));
					log.error("save TurnkeyUserProfile sql illegal");
				}
			}
			// Reached after both branches whatever the outcome; the early returns close the
			// manager themselves.
			TkyEntityManager.rollbackAndClose(em);
			return saved;
		}

	}
}
