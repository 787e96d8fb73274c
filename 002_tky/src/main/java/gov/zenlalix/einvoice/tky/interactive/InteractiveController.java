/*
 * Runs the console front end of the program. At start it offers an upgrade from a local zip or a
 * download. It then either logs the user in and pushes the top menu, or pushes the monitor view,
 * and loops: it prints the items of the screen on top of m_showStack and passes the chosen item to
 * an edit or execute handler. Screens form a stack: the breadcrumb joins every level, "q" pops
 * one, and the bottom screen is never popped. Upload, download, housekeeping and schedule work go
 * through JobController and ScheduleController, whose listener lambdas set m_scheduleCurrentMode
 * and m_jobRecycle; the main loop reads that flag after each action to release the finished job
 * controller. The constructor stores the singleton that the static accessors return, so it must
 * run before them.
 */
package gov.zenlalix.einvoice.tky.interactive;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.spi.ILoggingEvent;

import gov.zenlalix.einvoice.tky.LoginView;
import gov.zenlalix.einvoice.tky.config.TurnkeyConfig;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;
import gov.zenlalix.einvoice.tky.gateway.process.connector.ConnectResult;
import gov.zenlalix.einvoice.tky.gateway.process.connector.WSConnector;
import gov.zenlalix.einvoice.tky.job.JobController;
import gov.zenlalix.einvoice.tky.job.ScheduleController;
import gov.zenlalix.einvoice.tky.model.TkyEntityManager;
import gov.zenlalix.einvoice.tky.model.TurnkeyUserProfileEntity;
import gov.zenlalix.einvoice.tky.model.vo.UserVO;
import gov.zenlalix.einvoice.tky.upgrade.UpgradeDownloadView;
import gov.zenlalix.einvoice.tky.util.AuthUtils;
import gov.zenlalix.einvoice.tky.util.EncryptUtil;
import gov.zenlalix.einvoice.tky.util.FileUtils;
import gov.zenlalix.einvoice.tky.util.I18nMessage;
import gov.zenlalix.einvoice.tky.util.LogMessageOutputStreamAppender;
import gov.zenlalix.einvoice.tky.util.SizedReader;
import gov.zenlalix.einvoice.tky.util.StopException;
import gov.zenlalix.einvoice.tky.util.SystemUtils;
import gov.zenlalix.einvoice.tky.util.TurnkeyTools;

import jakarta.persistence.EntityManager;
import jakarta.persistence.PersistenceException;

import java.io.Console;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.regex.Pattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 系統主要人機互動類別
 *
 */
public class InteractiveController {
	private static final Logger log = LoggerFactory.getLogger(InteractiveController.class);

	/** 系統顯示內容堆疊 */
	private final List<OperateShow> m_showStack;
	
	/** 系統輸出串流 */
	private final PrintStream m_out;
	
	/** 系統輸入串流 */
	private final SizedReader m_in;
	
	/** System.console() */
	private final Console m_console;
	
	/** Singleton instance */
	private static InteractiveController s_instance = null;
	
	/** 於要求使用者選擇作業項目，用戶輸入特別代碼而非顯示項目號碼的特殊選擇代碼 */
	private static final int c_selectBack = -1;
	/**
	 * Like c_selectBack, these codes are negative, so they never clash with the zero-based item
	 * index that selectOperateItem otherwise returns; run tests them before it indexes the item
	 * list.
	 */
	private static final int c_selectHelp = -2;
	private static final int c_selectRefresh = -3;

	/**
	 * Keeps only names ending in ".zip". The match is case-sensitive, so a name ending in ".ZIP"
	 * is skipped.
	 */
	class Zipfilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String fileName) {
			return fileName.endsWith(".zip");
		}
	}
	/**
	 * Set by upgrade and download: the EINVUPGRADE folder under the configured def-path, and the
	 * full path of the file being downloaded, which download deletes again when the transfer
	 * fails.
	 */
	private String UPGRADE_APP_FILE_PATH = "";
	private String UPGRADE_PATH = "";

	private String NEW_APP_LINUX_FILENAME = "run_ui.sh";

	/**
	 * 排程控制目前處理狀態
	 */
	public enum ScheduleCurrentMode {
		idle,
		run,
		upload,
		download,
		clear;
	}
	
	/**
	 * Written by the listener lambdas registered in immediateUpload, immediateDownload,
	 * immediateClear and scheduleStart. The immediate* methods read it and refuse to start while
	 * it is not idle, so only one job or schedule is active at a time.
	 */
	public ScheduleCurrentMode m_scheduleCurrentMode = ScheduleCurrentMode.idle;
	/**
	 * Reads the mode of the singleton returned by getInstance rather than of this object, and maps
	 * it to localized text; the default branch leaves an empty string.
	 */
	public String getScheduleCurrentModeDesc() {
		String description = "";
		
		switch (InteractiveController.getInstance().m_scheduleCurrentMode) {
		case idle:
			description = I18nMessage.M("Sch133");
			break;
		case download:
			description = I18nMessage.M("Sch045");
			break;
		case upload:
			description = I18nMessage.M("Sch044");
			break;
		case run:
			description = I18nMessage.M("Sch134");
			break;
		case clear:
			description = I18nMessage.M("Sch153");
			break;
		default:
			break;
		}
		
		return description;
	}
	
	/**
	 * Filled by the output stream that startJobLog installs on the log appender and drained by
	 * run. It is a synchronized list because the appender adds to it while the console loop reads
	 * and clears it.
	 */
	public final List<String> m_jobLog;
	/**
	 * Non-null only from an immediate* call until run sees m_jobRecycle and drops it.
	 * m_jobStatListener keeps the registered lambda so it can be removed again.
	 */
	private JobController m_jobController;
	private JobController.BackgroundJobListener m_jobStatListener;
	/**
	 * Set by scheduleStart and cleared by scheduleStop; the two listener fields keep the
	 * registered lambdas so scheduleStop can remove them.
	 */
	private ScheduleController m_scheduleController;
	private ScheduleController.ScheduleStateListener m_scheduleStateListener;
	private ScheduleController.TaskStateListener m_taskStateListener;
	
	/** 需要在下一次螢幕整理時，做工作結束的整理工作 */
	private boolean m_jobRecycle = false;
	
	/**
	 * Returns null until the constructor has run once; each later construction replaces the stored
	 * instance.
	 */
	public static InteractiveController getInstance() {
		return s_instance;
	}
	
	/**
	 * Needs a constructed instance, since it dereferences s_instance directly.
	 */
	public static PrintStream getOut() {
		return s_instance.m_out; 
	}
	
	/**
	 * The input charset comes from the CONSOLE_ENCODING system property first, then from the
	 * environment variable of the same name, and otherwise from the platform default reader.
	 */
	public InteractiveController(PrintStream out, InputStream in, Console console) throws UnsupportedEncodingException {
		String consoleEncodingKey = "CONSOLE_ENCODING";
		String encoding = null;
		
		// 顯示串流代碼表，windows OS內無法順利轉換讀入字串，以Java properties設定 UTF-8 讀取
		// 設定 CONSOLE_ENCODING = UTF-8
		if (System.getProperties().containsKey(consoleEncodingKey)) {
			encoding = System.getProperty(consoleEncodingKey);
		}
		
		// 如果沒有，檢查環境變數
		if (encoding == null) {
			if (System.getenv().containsKey(consoleEncodingKey)) {
				encoding = System.getenv(consoleEncodingKey);
			}
		}
		
		m_out = out;
		// Example: with -DCONSOLE_ENCODING=UTF-8 typed input is decoded as UTF-8. An unknown
		// charset name makes the InputStreamReader constructor throw UnsupportedEncodingException
		// out of this constructor.
		m_in = new SizedReader(encoding == null ? new InputStreamReader(in) : new InputStreamReader(in, encoding));
		m_console = console;
		m_showStack = new ArrayList<>();
		s_instance = this;
		
		// 手動系統間的背景作業記錄
		m_jobLog = Collections.synchronizedList(new ArrayList<>());
	}
	
	/**
	 * 從顯示產出堆疊刪除目前顯示的產出類別，該顯示卻無法完成依據選項顯示而加
	 * 入堆疊內的顯示產出類別，且至少需保留一個顯示產出類別
	 * 
	 * @return
	 */
	public OperateShow popShowStack() {
		OperateShow show = null;
		
		// When only one screen is left, this returns null and leaves the stack untouched, so the
		// bottom screen stays for getCurrentShow.
		if (m_showStack.size() > 1) {
			show = m_showStack.remove(m_showStack.size() - 1);
		}
		
		return show;
	}
	
	/**
	 * 將新的顯示產出類別處理物件加入顯示產出堆疊
	 * 
	 * @param show
	 */
	public void pushShowStack(OperateShow show) {
		m_showStack.add(show);
	}
	
	/**
	 * 選得堆疊頂端的顯示產出類別作業
	 */
	private OperateShow getCurrentShow() {
		// Precondition: the stack is not empty. run pushes the first screen before it calls
		// anything that reads it.
		return m_showStack.get(m_showStack.size() - 1);
	}

	/**
	 * Asks the server for version data; a failed call prints a message and skips the upgrade
	 * entirely. A zip already present in EINVUPGRADE is offered first. Otherwise, when
	 * checkVersion accepts the server's version, the archive for this OS is downloaded. Either
	 * path unpacks the zip into its own folder and ends the process with exit code 0. IO and stop
	 * errors are only logged, and start-up continues.
	 */
	private void upgrade() {

		WSConnector.VersionRes versionRes = new WSConnector.VersionRes();
		ConnectResult connectResult = TurnkeyTools.getApiVersion(versionRes, false);
		if (!connectResult.isOk()) {
			m_out.println(I18nMessage.M("Upd010"));
			return;
		}
		TurnkeyTools.platformMessageProcess(versionRes.getTurnkeyMsg());

		UserConfigFile userConf = UserConfigFile.getInstance();
		String defPath = userConf.getConfigValue("def-path");
		UPGRADE_PATH = defPath + File.separator + "EINVUPGRADE";
		try {
			FileUtils.checkFileAndMkdir(new File(UPGRADE_PATH));
			File upgradPath = new File(UPGRADE_PATH);
			// listFiles returns files in no specified order, so with several zips the one offered
			// is whichever comes first. A null result means the folder could not be listed.
			File upgradFile[] = upgradPath.listFiles(new Zipfilter());
			if (Objects.nonNull(upgradFile) && upgradFile.length > 0) {
				m_out.print(String.format("%s? (Y/N)", String.format(I18nMessage.M("Upd017"), upgradFile[0].getName())));
				String isupdateZip = m_in.readLine();
				if (isupdateZip != null && isupdateZip.equalsIgnoreCase("Y")) {
					log.info("upgradeFile :{}", upgradFile[0].toString());
					try {
						File destDir = upgradFile[0].getParentFile();
						UpgradeDownloadView.unzip(upgradFile[0].toString(), destDir.toString());
						log.debug("update finish");
						m_out.print(I18nMessage.M("Upd021"));
						System.exit(0);
					} catch (IOException e) {

						m_out.print(String.format("%s%s", I18nMessage.M("Upd012"), I18nMessage.M("Upd016")));
						// An unzip failure prints the error text and then aborts start-up by
						// rethrowing unchecked, which passes the IOException and StopException
						// handlers below.
						throw new RuntimeException(e);

					}
				}
			} else {
				// 取 new trunkey_version
				m_out.println("new Turnkey Version: " + versionRes.getTurnkeyVersion());
				m_out.println("local Turnkey Version: " + TurnkeyConfig.getValue("c_cfkeyTurnkeyVersion"));
				if (TurnkeyTools.checkVersion(versionRes.getTurnkeyVersion())) {
					m_out.print(String.format("%s? (Y/N)", I18nMessage.M("Upd003")));
					String isupdate = m_in.readLine();
					if (isupdate != null && isupdate.equalsIgnoreCase("Y")) {

						// 更新 app
						String url = "";
						// On a platform that matches none of these checks, url stays empty;
						// download then fails while parsing the URL and returns false, which leads
						// to the manual-download message.
						if (SystemUtils.isWindows()) {
							url = versionRes.getTurnkeyWindowsDownloadUrl();
						} else if (SystemUtils.isUnix() || SystemUtils.isMac()) {
							url = versionRes.getTurnkeyLinuxDownloadUrl();
						}


						m_out.println(I18nMessage.M("Upd004"));
						if(download(url)){

							m_out.println( I18nMessage.M("Upd005"));

							// 解壓縮到資料夾
							try {
								// The folder is listed again to pick up the file download just
								// wrote; finding no zip means nothing usable arrived.
								upgradFile = upgradPath.listFiles(new Zipfilter());
								if (Objects.isNull(upgradFile) || upgradFile.length == 0) {
									m_out.print(String.format("%s%s download err", I18nMessage.M("Upd012"), I18nMessage.M("Upd016")));
									return;
								}
								File destDir = upgradFile[0].getParentFile();
								UpgradeDownloadView.unzip(upgradFile[0].toString(), destDir.toString());
								log.debug("update finish");
								m_out.print(I18nMessage.M("Upd021"));
								System.exit(0);
							} catch (IOException e) {

								m_out.print(String.format("%s%s", I18nMessage.M("Upd012"), I18nMessage.M("Upd016")));
								throw new RuntimeException(e);

							}

						}
						else{
							m_out.println(String.format( I18nMessage.M("Upd006") ,"https://www.einvoice-portal.example/"));
						}
					}
				}
			}

		} catch(IOException e){
			log.error(e.toString());
		}catch(StopException e){
			log.error(e.toString());
		}
	}


	/**
	 * 從 url 下載升級檔案到 def-path 下的 EINVUPGRADE 資料夾
	 *
	 */
	public Boolean download(String url) {
		try {
			// The file name is the text after the last slash with the query prefix removed.
			// Example: ".../DownLoad?fileName=tky.zip" gives "DownLoad?fileName=tky.zip" and then
			// "tky.zip".
			String fileName = url.substring(url.lastIndexOf("/") + 1, url.length());
			fileName = fileName.replace("DownLoad?fileName=", "");
			URL realUrl = new URL(url);
			URLConnection conn = realUrl.openConnection();
			// Used only for the progress bar when the server sends no content length, so the bar
			// is then an estimate.
			long fileLength = 22283777; // 預設22mb
			if (conn.getContentLength() > 0) {
				fileLength = conn.getContentLength();
			}
			UserConfigFile conf = UserConfigFile.getInstance();
			// 檔案的暫存路徑
			UPGRADE_PATH = conf.getConfigValue("def-path") + File.separator + "EINVUPGRADE" + File.separator;
			FileUtils.checkFileAndMkdir(new File(UPGRADE_PATH));
			UPGRADE_APP_FILE_PATH = UPGRADE_PATH + fileName;
			try (InputStream is = conn.getInputStream();
					OutputStream os = Files.newOutputStream(Paths.get(UPGRADE_APP_FILE_PATH))) {
				byte[] buf = new byte[8192];
				//每次所讀取的byte長度
				int n;
				long readBytes = 0; //所讀取的byte
				int stageValue = 10;
				int percent = 0;
				// A block is printed each time percent exceeds the next multiple of ten. Example:
				// with length 1000, a chunk that brings readBytes to 120 gives percent 12 > 10, so
				// one block prints and stageValue becomes 20. A single chunk that jumps from 12%
				// to 35% prints only one block, because stageValue rises by 10 per chunk.
				while ((n = is.read(buf)) > 0) {
					os.write(buf, 0, n);
					readBytes += n;
					percent = (int) Math.round(readBytes * 1.0 / fileLength * 100);
					//目前下載進度
					//百分比 //整數
					if (percent > stageValue) {
						m_out.print("▉");
						stageValue += 10;
					}
				}
				m_out.println("▉");
				// This check is possible only when the length is known. A short read is treated as
				// a failure, so the catch below deletes the partial file and returns false.
				if (conn.getContentLength() > 0 && readBytes < conn.getContentLength()) {
					throw new IOException("incomplete download");
				}
			}
		} catch (IOException e) {
			// Deletes the file most recently targeted by this or an earlier call; an empty path
			// means no target has been set yet.
			if (!UPGRADE_APP_FILE_PATH.isEmpty()) {
				new File(UPGRADE_APP_FILE_PATH).delete();
			}
			return false;
		}
		return true;
	}

	
	/**
	 * Allows three attempts in one of three modes chosen from config: a start password, the
	 * built-in admin account before a database is configured, or the database user table. Success
	 * sets AuthUtils.userVO and returns; if all attempts are used up, the program exits.
	 */
	private void login() {
		UserConfigFile conf = UserConfigFile.getInstance();
		boolean showResetDB = false;
		
		int retry = 3;
		
		if (conf.getConfigValueBool("enable-start-pwd")) {
			// 啟動密碼
			while(retry > 0) {
				try {
					retry--;
					
					m_out.print(I18nMessage.M("Lgi025") + ": ");
					char[] readPassword = m_console.readPassword();
					SizedReader startPwd = new SizedReader(readPassword);
					// 讀取驗證資料
					
					String startPwdVerify = conf.getConfigValue("start-pwd-verify");
					// Only the right password decrypts the stored verify value to "ADMIN". A wrong
					// one either yields other text or throws StopException, and both use up the
					// attempt.
					String mark = EncryptUtil.decryptStr(startPwdVerify, startPwd.getString());
					if (!"ADMIN".equals(mark)) {
						m_out.println(I18nMessage.M("Lgi006"));
						continue;
					} else {
						// Hands the accepted start password to the config object before login
						// completes.
						conf.setStartPwd(startPwd.getString());
						m_out.println(I18nMessage.M("Lgi022"));
						AuthUtils.userVO = new UserVO("ADMIN", "0");
						// 轉換PKCS簽章
						TurnkeyTools.transPKCS();
						return;
					}
					
				} catch (StopException e) {
					m_out.println(e.toString());
					m_out.println(I18nMessage.M("Msg035"));
					continue;
				}
				
			}
		} else if (!UserConfigFile.getInstance().getConfigValueBool("db-config-ok")) {
			// 只在未設定資料庫時使用的系統管理員帳號密碼
			while (retry > 0) {
				retry--;
				
				try {
					m_out.print(I18nMessage.M("Lgi020") + ": ");
					String userId = m_in.readLine();
					
					m_out.print(I18nMessage.M("Lgi021") + ": ");
					char[] readPassword = m_console.readPassword();
					SizedReader userPassword = new SizedReader(readPassword);
					
					// Only the "ADMIN" id with LoginView.c_defaultLoginPwd is accepted here,
					// because no user table is configured yet.
					if("ADMIN".equals(userId) && LoginView.c_defaultLoginPwd.equals(userPassword.getString())) {
						m_out.println(I18nMessage.M("Lgi022"));
						AuthUtils.userVO = new UserVO("ADMIN", "0");
						return;
					} else {
						m_out.println(I18nMessage.M("Lgi005"));
						continue;
					}
					
				} catch (IOException e) {
					m_out.println(I18nMessage.M("Msg035"));
					log.error("readPassword IO error");
					continue;
				} catch (StopException e) {
					log.error(e.toString());
					m_out.println(I18nMessage.M("Msg035"));
					continue;
				}

			}
		} else {
			// 設定好資料庫後，依據資料庫資料進行登入動作
			EntityManager em = null;
			while (retry > 0) {
				retry--;
				
				try  {
					String resetDB = "2";
					
					// After a database failure, the next attempt first asks whether to reset the
					// database settings. "1" clears db-config-ok and the stored database password,
					// saves the config, and then accepts only the default admin login, exiting the
					// program on a wrong entry. Any other answer continues with a normal login.
					if (showResetDB) {
						m_out.print(I18nMessage.M("Dbs045") + " 1. "  + I18nMessage.M("Btn007") + ", 2. "  + I18nMessage.M("Lgi004") + ": ");
						resetDB = m_in.readLine();
					}
					
					if (resetDB.equals("1")) {
						conf.setConfigValueBool("db-config-ok", false);
						conf.setConfigValue("db-password", "");
						conf.saveConfig();
						
						m_out.print(I18nMessage.M("Lgi020") + ": ");
						String userId = m_in.readLine();
						
						m_out.print(I18nMessage.M("Lgi021") + ": ");
						char[] readPassword = m_console.readPassword();
						SizedReader userPassword = new SizedReader(readPassword);
						
						if("ADMIN".equals(userId) && LoginView.c_defaultLoginPwd.equals(userPassword.getString())) {
							m_out.println(I18nMessage.M("Lgi022"));
							AuthUtils.userVO = new UserVO("ADMIN", "0");
							// 轉換PKCS簽章
							TurnkeyTools.transPKCS();
							return;
						} else {
							m_out.println(I18nMessage.M("Lgi005"));
							System.exit(0);
						}
					} else {
						// retry is already decremented, so it runs 2, 1, 0 across the three
						// attempts. The flag is therefore cleared on the second and third
						// attempts, before the entity manager is requested.
						if (retry <= 1) {
							TkyEntityManager.s_dbConfConnectionError = false;
						}
					}
					
					m_out.print(I18nMessage.M("Lgi020") + ": ");
					String userId = m_in.readLine();
					
					m_out.print(I18nMessage.M("Lgi021") + ": ");
					char[] readPassword = m_console.readPassword();
					SizedReader userPassword = new SizedReader(readPassword);
					
					// A null manager means no connection. The attempt is spent, and the next
					// attempt offers the database reset.
					em = TkyEntityManager.getEntityManager();
					if (em == null) {
						m_out.println(I18nMessage.M("Dbs018"));
						showResetDB = true;
						continue;
					}
					
					// Looks the user up with the typed id as primary key, and closes the manager
					// before the password comparison.
					TurnkeyUserProfileEntity user = em.find(TurnkeyUserProfileEntity.class, userId);
					em.close();
					
					// An unknown id and a wrong password print the same message and use up the
					// attempt.
					if (user == null || !userPassword.getString().equals(user.getUserPasswordDecrypt())) {
						m_out.println(I18nMessage.M("Lgi005"));
						continue;
					} else {
						m_out.println(I18nMessage.M("Lgi022"));
						AuthUtils.userVO =  new UserVO(user.getUserId(), user.getUserRole());
						// 轉換PKCS簽章
						TurnkeyTools.transPKCS();
						return;
					}
					
				} catch (IOException e) {
					log.error("readPassword IO error");
					m_out.println(I18nMessage.M("Msg035"));
					continue;
				} catch (StopException e) {
					log.error(e.toString());
					m_out.println(I18nMessage.M("Msg035"));
					continue;
				} catch (PersistenceException e) {
					// 資料庫連線異常
					if (em != null && em.isOpen()) {
						em.close();
					}
					log.error(e.toString());
					m_out.println(I18nMessage.M("Dbs018"));
					showResetDB = true;
				}
			}
		}

		// 重試次數用盡仍未登入成功，結束系統
		if (retry == 0) {
			m_out.println(I18nMessage.M("Lgi023"));
			System.exit(0);
		}
	}
	
	/**
	 * 要求使用者依據選單編號選擇項目或依據 q, h, m 代碼選擇，輸入無效時重新要求輸入
	 * 
	 * @return
	 */
	private int selectOperateItem() {
		// Keeps reading until the input is valid. A 1-based number of a choosable, non-description
		// item returns its zero-based index. "q" and "m" return the back and refresh codes, and
		// "h" returns the help code only when the screen has a help file. Blank lines are re-read
		// silently; anything else prints the invalid-input message with the typed text.
		int select = 0;
		
		OperateShow show = getCurrentShow();
		int itemCount = show.getItemList().size();
		
		while (true) {
			boolean ok = false;
			String line = "";
			
			try {
				line = m_in.readLine();
				
				// A null line means input has ended.
				if (line == null) {
					// End of input: the running schedule and job end first, as the stop entry does.
					if (m_scheduleController != null)
						scheduleStop();
					if (m_jobController != null)
						m_jobController.waitJobBackground();
					System.exit(0);
				}
				
				if (line.isBlank()) {
					continue;
				} else if ("q".equalsIgnoreCase(line)) {
					select = c_selectBack;
					ok = true;
				} else if ("h".equalsIgnoreCase(line)) {
					if (show.getHelpFile() != null) {
						select = c_selectHelp;
						ok = true;
					}
				} else if ("m".equalsIgnoreCase(line)) {
					select = c_selectRefresh;
					ok = true;
				} else {
					Pattern pattern = Pattern.compile("\\d+"); // 正則
					if (pattern.matcher(line).matches() == true) {
						// Example: with 5 items, "3" gives index 2 and is accepted, while "0"
						// gives -1 and "6" gives 5, and both are rejected.
						int v = Integer.parseInt(line) - 1;
						if (v >= 0 && v < itemCount) {
							ok = true;
							select = v;
						}
					}
				}
				
				try {
					// For the negative special codes, get throws IndexOutOfBoundsException, which
					// is swallowed so those choices keep ok. The description and choosable checks
					// therefore apply only to real item indexes.
					OperateItem selected = show.getItemList().get(select);
					
					if (ok && selected.type == OperateItem.ItemType.description) {
							ok = false;
					}
					
					if (ok && !show.itemChoosable(selected.itemKey)) {
						ok = false;
					}
				} catch (IndexOutOfBoundsException e) {
					;
				}
				
			} catch (IOException | StopException | NullPointerException e) {
				log.error("select item error");
			}
			
			if (ok) {
				break;
			}
			
			m_out.printf(I18nMessage.M("Msg043") + " '%s'%n", line);
		}
		
		return select;
	}
	
	/**
	 * 列出目前內容產出堆疊最上方 OperateShow 的作業功能項目
	 */
	private void listOperateItem() {
		// The breadcrumb joins the location of every stack level with '/', starting from the
		// bottom screen.
		StringBuilder location = new StringBuilder("\n\n" + I18nMessage.M("Menu01") + ": ");
		for (int i = 0; i < m_showStack.size(); i++) {
			if (i > 0) {
				location.append('/');
			}
			location.append(m_showStack.get(i).getLocation());
		}
		m_out.println(location);
		
		OperateShow show = getCurrentShow();
		List<OperateItem> itemList = show.getItemList();
		
		// 格式化選單項目編號，將會格式化為 %2d，%3d，%4d...等，最前方字數
		int order = 2;
		int maxCount = 100;
		while(itemList.size() >= maxCount) {
			order++;
			maxCount *= 10;
		}
		
		String labelFormat = String.format("%%%dd", order);
		
		for (int i = 0; i < itemList.size(); i++) {
			OperateItem item = itemList.get(i);
			String value = null;
			Object currentValue = item.getCurrentValue();

			// The value text depends on the type. Text shows as is, a password as one asterisk per
			// character, a select as its option text, a check as [X] or [ ], an execute item only
			// when its value is not blank, and a description as text from the screen.
			if (item.type == OperateItem.ItemType.itemText) {
				value = Objects.toString(currentValue, "");
			} else if (item.type == OperateItem.ItemType.itemPassword) {
				value = "*".repeat(Objects.toString(currentValue, "").length());
			} else if (item.type == OperateItem.ItemType.itemSelect) {
				value = item.getOptionTextByValue(currentValue);
			} else if (item.type == OperateItem.ItemType.itemCheck) {
				value = String.format("[%c]", (currentValue instanceof Boolean && (boolean)currentValue) ? 'X' : ' ');
			} else if (item.type == OperateItem.ItemType.execute) {
				value = Objects.toString(currentValue, "").isBlank() ? null : currentValue.toString();
			} else if (item.type == OperateItem.ItemType.description) {
				value = show.itemValueDescription(item.itemKey);
			}
			
			String label = String.format(labelFormat, i + 1);
			// Description items and items the screen does not allow show "--" instead of a number,
			// which matches what selectOperateItem rejects.
			if (item.type == OperateItem.ItemType.description || !show.itemChoosable(item.itemKey)) {
				label = "--";
			}
			
			// A leading '*' marks an item whose changed flag is set.
			m_out.printf("%s. %c%s%s%s%n", label, (item.changed ? '*' : ' '), item.title, value != null ? ": " : "", Objects.toString(value, ""));
		}
		
		// 如果有說明檔案，顯示說明功能選擇
		if (show.getHelpFile() != null) {
			m_out.printf("%sh.  %s%n", " ".repeat(order - 1), I18nMessage.M("Hlp000"));
		}
		
		// 如果作業項目堆疊內存在兩個以上的作業項目，顯示返回主選單選擇
		if (m_showStack.size() > 1) {
			m_out.printf("%sq.  %s%n", " ".repeat(order - 1), I18nMessage.M("Menu02"));
		}
	}
	
	/**
	 * 於 classpath:/help 路徑下會找到 {helpName}_{Lang}.txt 檔案
	 * 
	 * @param helpName
	 */
	private void showHelp(String helpName) {
		InputStream is = null;
		SizedReader rd = null;
		String line;
		
		try {
			String helpFile = String.format("/help/%s_%s.txt", helpName, I18nMessage.getCurrentLang());
			is = InteractiveController.class.getResourceAsStream(helpFile);
			assert(is != null);
			rd = new SizedReader(new InputStreamReader(is, "UTF-8"));
			
			m_out.println("========== 功能說明 ==========");
			while((line = rd.readLine()) != null) {
				m_out.println(line);
			}
			m_out.println("==============================");
			rd.close();
		} catch (IOException | StopException e) {
			log.error("show help error");
			m_out.println(I18nMessage.M("Msg035"));
		} finally {
			if (rd != null) {
				try {
					rd.close();
				} catch (IOException e1) {
					log.error("close file error");
				}
			}
			if (is != null) {
				try {
					is.close();
				} catch (IOException e1) {
					log.error("close file error");
				}
			}
		}
	}
	
	/**
	 * 執行 OperateItem itemText 編輯動作
	 * 
	 * @param show
	 * @param item
	 */
	private void processItemText(OperateShow show, OperateItem item) {
		// Shows the title and current value, reads one line, and stores it only if
		// itemValueAcceptable agrees, then tells the screen through itemValueChanged. A rejected
		// value leaves the item unchanged.
		try {
			// item is OperateItem.itemText
			m_out.printf(I18nMessage.M("Oth005") + ": %s%n", item.title);
			m_out.printf(I18nMessage.M("Oth006") + ": %s%n", item.getCurrentValue());
			m_out.print(I18nMessage.M("Oth007") + ": ");
			
			String line = m_in.readLine();
			
			if (show.itemValueAcceptable(item.itemKey, line)) {
				item.changeValue(line);
				show.itemValueChanged(item.itemKey);
			}
		} catch (IOException | StopException e) {
			log.error("process item error");
			m_out.println(I18nMessage.M("Msg035"));
		}
	}
	
	/**
	 * 執行 OperateItem itemPassword 編輯動作
	 * 
	 * @param show
	 * @param item
	 */
	private void processItemPassword(OperateShow show, OperateItem item) {
		// item is OperateItem.itemPassword
		try {
			m_out.printf(I18nMessage.M("Oth005") + ": %s%n", item.title);
			// The current password is shown only as asterisks of the same length.
			String s = item.getCurrentValue() == null ? "" : "*".repeat(((String)item.getCurrentValue()).length());
			m_out.printf(I18nMessage.M("Oth006") + ": %s%n", s);
			m_out.print(I18nMessage.M("Oth008") + ": ");
			
			char[] passwordCh = m_console.readPassword();
			m_out.print(I18nMessage.M("Oth009") + ": ");
			char[] confirmCh = m_console.readPassword();
			
			SizedReader pdSr = new SizedReader(passwordCh);
			// Both entries must match exactly; on a mismatch the item is left unchanged.
			if (!Arrays.equals(passwordCh, confirmCh)) {
				m_out.println(I18nMessage.M("Lgi024"));
				return;
			}

			// The screen validates the value through its own password check,
			// itemPdValueAcceptable, not the general one.
			if (show.itemPdValueAcceptable(item.itemKey, pdSr.getString())) {
				item.changeValue(pdSr.getString());
				show.itemValueChanged(item.itemKey);
			}
			
			// Overwrites the typed characters once they have been used.
			Arrays.fill(passwordCh, ' ');
			Arrays.fill(confirmCh, ' ');
		} catch (IOException | StopException e) {
			log.error("process item error");
			m_out.println(I18nMessage.M("Msg035"));
		}
	}
	
	/**
	 * 執行 OperateItem itemSelect 編輯動作
	 * 
	 * @param show
	 * @param item
	 */
	private void processItemSelect(OperateShow show, OperateItem item) {
		m_out.printf(I18nMessage.M("Oth005") + ": %s%n", item.title);
		m_out.printf(I18nMessage.M("Oth006") + ": %s%n", item.getOptionTextByValue(item.getCurrentValue()));
		
		// Options are numbered from 1, and '*' marks the option whose value equals the current
		// value.
		for (int i = 0; i < item.selectOptions.length; i++) {
			m_out.printf("%2d. %c%s%n", i + 1,
					(item.selectOptions[i].value.equals(item.getCurrentValue()) ? '*' : ' '), item.selectOptions[i].text);
		}
		
		m_out.print(I18nMessage.M("Oth007") + ": ");
		
		try {
			String line = m_in.readLine();
			
			int sel;
			try {
				// Non-numeric input, including a null line at end of input, makes parseInt throw,
				// which gives the invalid-choice message.
				sel = Integer.parseInt(line) - 1;
			} catch (NumberFormatException e1) {
				m_out.println(I18nMessage.M("Msg044"));
				return;
			}
			
			if (sel < 0 || sel >=item.selectOptions.length) {
				m_out.println(I18nMessage.M("Msg044"));
			} else {
				// Stores the option's value, not its display text.
				if (show.itemValueAcceptable(item.itemKey, item.selectOptions[sel].value)) {
					item.changeValue(item.selectOptions[sel].value);
					show.itemValueChanged(item.itemKey);
				}
			}
		} catch (IOException e) {
			log.error("Check item error");
		} catch (StopException e) {
			log.error("process item error");
		}
	}
	
	/**
	 * 執行 OperateItem itemCheck 編輯動作
	 * 
	 * @param show
	 * @param item
	 */
	private void processItemCheck(OperateShow show, OperateItem item) {
		// 依 Check 值，不顯示項目內容
		try {
			// No input is read: the current Boolean value simply flips, for example true becomes
			// false, subject to the screen's acceptance check.
			Boolean newValue = !(Boolean)item.getCurrentValue();
			
			if (show.itemValueAcceptable(item.itemKey, newValue)) {
				item.changeValue(newValue);
				show.itemValueChanged(item.itemKey);
			}

		} catch (IOException e) {
			log.error("process item error");
			m_out.println(I18nMessage.M("Msg035"));
		}
	}
	
	/**
	 * 執行 OperateItem execute
	 * 
	 * @param show
	 * @param item
	 */
	private void processItemExecute(OperateShow show, OperateItem item) {
		try {
			// The screen carries out the action itself; only IllegalArgumentException is caught
			// here.
			show.itemExecute(item.itemKey);
		} catch (IllegalArgumentException e) {
			log.error("process Item execute error");
			m_out.println(I18nMessage.M("Msg035"));
		}
	}
	
	/**
	 * 系統主要流程實作作業序列
	 * 
	 * @param monitor
	 */
	public void run(boolean monitor) {
		// The upgrade check runs before login and may end the process.
		upgrade();

		// Monitor mode skips login and starts at the monitor top view instead of the menu.
		if (monitor) {
			m_showStack.add(new MonitorCollect.MonitorTop().initial(null));
		} else {
			login();
			
			// 主選單設定到選單堆疊內容
			m_showStack.add(new MenuShow().initial(MenuShow.MenuKey.topMenu));
		}
		
		boolean runFlag = true;
		
		while(runFlag) {
			listOperateItem();
			m_out.print(I18nMessage.M("Msg042") + ": ");
			
			// The background log view prints the captured job log right after the prompt and then
			// clears it, so each message appears once.
			if (getCurrentShow() instanceof ShowBackupgroundLog) {
				// the job thread adds to the list meanwhile
				synchronized (m_jobLog) {
					for (String text : m_jobLog) {
						m_out.print(text);
					}
					m_jobLog.clear();
				}
			}
			
			int select = selectOperateItem();
			OperateShow show = getCurrentShow();
			
			// The special codes are negative, so they are handled here before the item list is
			// indexed.
			if (select == c_selectRefresh) {
				continue;
			} else if (select == c_selectBack) {
				// 返回上一個選單
				popShowStack();
				continue;
			} else if (select == c_selectHelp) {
				String help = show.getHelpFile();
				if (help != null) {
					showHelp(help);
				} else {
					m_out.println(I18nMessage.M("Msg054"));
				}
				continue;
			}
			
			OperateItem item = show.getItemList().get(select);
			log.debug("{}", item.title);
			
			// 依據使用者選得項目功能代碼，執行對應的輸入動作進行編輯作業
			switch (item.type) {
			case itemText:
				processItemText(show, item);
				break;
				
			case itemPassword:
				processItemPassword(show, item);
				break;
				
			case itemSelect:
				processItemSelect(show, item);
				break;
			
			case itemCheck:
				processItemCheck(show, item);
				break;
			
			case execute:
				processItemExecute(show, item);
				break;
			case quit:
				runFlag = false;
				break;			
			}
			
			// After each action, a job that has finished and set m_jobRecycle has its listener
			// removed; the loop waits for it and drops it, so the next immediate* call builds a
			// fresh controller. A recycle flag set with no job controller, such as by the schedule
			// listener, is simply reset.
			if (m_jobRecycle && m_jobController != null) {
				m_jobController.removeBackgroundJobDListener(m_jobStatListener);
				m_jobController.waitJobBackground();
				m_jobController = null;
				m_jobRecycle = false;
			} else if (m_jobController == null) {
				m_jobRecycle = false;
			}
		}
	}
	
	/**
	 * 執行上傳作業
	 */
	public void immediateUpload() {
		// Refused unless the mode is idle, which includes while a schedule is running.
		if (m_scheduleCurrentMode != ScheduleCurrentMode.idle) {
			getOut().println(I18nMessage.M("Msg045"));
			return;
		}
		
		// Log capture starts before the job, so the job's log output lands in m_jobLog.
		startJobLog();
		m_jobController = new JobController();
		// The listener switches to upload mode while the job runs. On finish it returns to idle
		// and sets m_jobRecycle for the run loop.
		m_jobController.addBackgroundJobDListener(m_jobStatListener = (run) -> {
			if (run) {
				m_scheduleCurrentMode = ScheduleCurrentMode.upload;
			} else {
				m_scheduleCurrentMode = ScheduleCurrentMode.idle;
				m_jobRecycle = true;
			}
		});
		m_jobController.runJobBackground(JobController.JobType.Upload);
	}
	
	/**
	 * 執行下載作業
	 */
	public void immediateDownload() {
		if (m_scheduleCurrentMode != ScheduleCurrentMode.idle) {
			m_out.println(I18nMessage.M("Msg045"));
			return;
		}
		
		startJobLog();
		m_jobController = new JobController();
		m_jobController.addBackgroundJobDListener(m_jobStatListener = (run) -> {
			if (run) {
				m_scheduleCurrentMode = ScheduleCurrentMode.download;
			} else {
				m_scheduleCurrentMode = ScheduleCurrentMode.idle;
				m_jobRecycle = true;
			}
		});
		m_jobController.runJobBackground(JobController.JobType.Download);
	}
	
	/**
	 * 中斷上傳與下載作業
	 */
	public void interruptUploadDownload() {
		// Only acts in upload or download mode; otherwise it prints a message, so m_jobController
		// is non-null when interrupt is called.
		if (m_scheduleCurrentMode != ScheduleCurrentMode.upload && m_scheduleCurrentMode != ScheduleCurrentMode.download) {
			m_out.println(I18nMessage.M("Msg046"));
			return;
		}
		
		m_jobController.interrupt();
	}
	
	/**
	 * 執行清除(HouseKeeping)作業
	 * 
	 * @param days
	 * @param clearMsgLog
	 * @param clearEventLog
	 * @param clearFile
	 */
	public void immediateClear(int days, boolean clearMsgLog, boolean clearEventLog, boolean clearFile) {
		if (m_scheduleCurrentMode != ScheduleCurrentMode.idle) {
			getOut().println(I18nMessage.M("Msg045"));
			return;
		}
		
		startJobLog();
		m_jobController = new JobController();
		// The housekeeping parameters are passed before the job starts.
		m_jobController.setHouseKeepingParam(days, clearMsgLog, clearEventLog, clearFile);
		m_jobController.addBackgroundJobDListener(m_jobStatListener = (run) -> {
			if (run) {
				m_scheduleCurrentMode = ScheduleCurrentMode.clear;
			} else {
				m_scheduleCurrentMode = ScheduleCurrentMode.idle;
				m_jobRecycle = true;
			}
		});
		m_jobController.runJobBackground(JobController.JobType.HouseKeeping);
	}
	
	/**
	 * 停止執行清除作業
	 */
	public void interruptClear() {
		if (m_scheduleCurrentMode != ScheduleCurrentMode.clear) {
			m_out.println(I18nMessage.M("Msg046"));
			return;
		}
		
		m_jobController.interrupt();
	}
	
	/**
	 * 啟動排程控制
	 */
	public void scheduleStart() {
		// Unlike the immediate* methods, this has no idle check.
		startJobLog();
		m_scheduleController = new ScheduleController();
		
		m_scheduleController.addScheduleStateListener(m_scheduleStateListener = (start) -> {
			if (start) {
				m_scheduleCurrentMode = ScheduleCurrentMode.run;
			} else {
				m_scheduleCurrentMode = ScheduleCurrentMode.idle;
				m_jobRecycle = true;
			}
		});
		
		// 不需要執行動作
		m_scheduleController.addTaskStateListener(m_taskStateListener = (job, run)->{
			return;
		});
		
		m_scheduleController.scheduleStart();
	}
	
	/**
	 * 背景作業的畫面記錄 (LoadLogger 的 "logmessage" appender) 導向 m_jobLog，由背景作業記錄畫面顯示
	 */
	@SuppressWarnings("unchecked")
	private void startJobLog() {
		// Relies on logback being the SLF4J backend and on a "logmessage" appender of this type on
		// that logger. Once the appender is started, later calls return early, so the stream is
		// installed only once.
		LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();
		LogMessageOutputStreamAppender<ILoggingEvent> osa = (LogMessageOutputStreamAppender<ILoggingEvent>) context.getLogger("gov.zenlalix.einvoice.tky").getAppender("logmessage");
		if (osa.isStarted()) {
			return;
		}
		osa.setOutputStream(new OutputStream() {
			@Override
			public void write(int b) {
				// A single byte becomes one char, while bulk writes are decoded with the platform
				// default charset.
				m_jobLog.add(String.valueOf((char) b));
			}

			@Override
			public void write(byte[] b, int off, int len) {
				m_jobLog.add(new String(b, off, len));
			}
		});
		osa.start();
	}

	/**
	 * 停止排程相關動作
	 */
	public void scheduleStop() {
		// Requires an earlier scheduleStart. It stops the schedule, detaches both listeners and
		// drops the controller, so the next start builds a new one.
		m_scheduleController.scheduleStop();
		m_scheduleController.removeScheduleStateListener(m_scheduleStateListener);
		m_scheduleController.removeTaskStateListener(m_taskStateListener);
		m_scheduleController = null;
	}
	
	/**
	 * 於監控狀態下呈現顯示背景作業產生的訊息
	 * 
	 *
	 */
	public static class ShowBackupgroundLog extends OperateShow {
		
		/**
		 * Sets only the breadcrumb location and ignores key. run recognizes this type on top of
		 * the stack and prints the captured job output after the prompt.
		 */
		@Override
		public OperateShow initial(Object key) {
			m_location = I18nMessage.M("Msg047");
			return this;
		}

	}
}
