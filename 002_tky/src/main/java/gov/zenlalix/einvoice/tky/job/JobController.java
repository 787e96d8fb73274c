/*
 * Runs one kind of job, either on the caller's thread or on a background thread, by creating the
 * step objects that the job type needs and running them in a fixed order. executeJob does this
 * work on both paths: it clears every step field, builds the steps for the chosen JobType, then
 * runs each non-null step in turn and logs and swallows any failure. A background run uses two
 * threads. A monitor thread notifies listeners, starts a worker thread that calls executeJob,
 * polls m_running and joins the worker. interrupt sets a shared flag that stops later steps and
 * forwards the interrupt to whichever step objects currently exist.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.AppVersion;
import gov.zenlalix.einvoice.tky.TurnkeyApp;
import gov.zenlalix.einvoice.tky.config.UserConfigFile;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class JobController
{
	private static final Logger log = LoggerFactory.getLogger(JobController.class);

	/**
	 * Single-step values build one step object each, Upload and Download combine several steps,
	 * and each Rpt value builds one report.
	 */
	public enum JobType
	{
		UpCast, Pack, SendFile, ReceiveFile, Unpack, DownCast, Upload, Download, HouseKeeping, RptUploadInvoice, RptResultFail, RptTkyFail, RptStorageChk
	}

	/**
	 * Set true by the monitor thread before the worker starts and set false when executeJob ends;
	 * it is volatile so the monitor's 200 ms poll sees the worker's write.
	 */
	private volatile boolean m_running;
	/**
	 * Checked before each step in executeJob; set by interrupt from another thread and cleared at
	 * the start of each run.
	 */
	private volatile boolean m_interrupt;
	/**
	 * Monitor thread of the current background run; while it is non-null, runJobBackground refuses
	 * to start another run, and only waitJobBackground clears it.
	 */
	private Thread m_thrSelf;
	private Thread m_thrJob;
	private final List<BackgroundJobListener> m_backgroundJobListenerList;

	private UpCast m_upCast;
	private Pack m_pack;
	private SendFile m_sendFile;
	private ReceiveFile m_receiveFile;
	private Unpack m_unpack;
	private DownCast m_downCast;
	private CleanFileProcess m_houseKeeping;
	/**
	 * The housekeeping settings are passed to CleanFileProcess.setCondition only when a
	 * HouseKeeping job runs; the three flags default to true.
	 */
	private int m_clearKeepDataDays;
	private boolean m_clearMsgLog = true;
	private boolean m_clearEventLog = true;
	private boolean m_clearFile = true;

	private UploadInvStatRpt m_rptUploadInvoice;
	private ResultFailRpt m_rptResultFail;
	private TkyFailRpt m_rptTkyFail;
	private StorageChkRpt m_rptStorageChk;

	public JobController()
	{
		m_thrSelf = null;
		m_backgroundJobListenerList = Collections.synchronizedList(new ArrayList<BackgroundJobListener>());

		try
		{
			// Integer.parseInt throws NumberFormatException for a null, empty or non-numeric
			// value, so any of these falls back to 30 days.
			m_clearKeepDataDays = Integer.parseInt(UserConfigFile.getInstance().getConfigValue("data-keep-days"));
		}
		catch(NumberFormatException e)
		{
			m_clearKeepDataDays = 30;
		}
	}

	/**
	 * Takes effect on the next HouseKeeping run, because the values are read only when that step
	 * executes.
	 */
	public void setHouseKeepingParam(int clearKeepDataDays, boolean clearMsgLog, boolean clearEventLog, boolean clearFile)
	{
		m_clearKeepDataDays = clearKeepDataDays;
		m_clearMsgLog = clearMsgLog;
		m_clearEventLog = clearEventLog;
		m_clearFile = clearFile;
	}

	/**
	 * Runs on either the caller's thread or the worker thread and always ends by setting m_running
	 * to false, which lets the background monitor's loop exit.
	 */
	private void executeJob(JobType jobType)
	{
		// Nulling every step first means interrupt only reaches objects built for this run, not
		// leftovers from an earlier job.
		m_upCast = null;
		m_pack = null;
		m_sendFile = null;
		m_receiveFile = null;
		m_unpack = null;
		m_downCast = null;
		m_houseKeeping = null;

		m_rptUploadInvoice = null;
		m_rptResultFail = null;
		m_rptTkyFail = null;
		m_rptStorageChk = null;

		switch(jobType)
		{
			case UpCast:
			{
				m_upCast = new UpCast();
				break;
			}
			case Pack:
			{
				m_pack = new Pack();
				break;
			}
			case SendFile:
			{
				m_sendFile = new SendFile();
				break;
			}
			case ReceiveFile:
			{
				m_receiveFile = new ReceiveFile();
				break;
			}
			case Unpack:
			{
				m_unpack = new Unpack();
				break;
			}
			case DownCast:
			{
				m_downCast = new DownCast();
				break;
			}
			case Upload:
			{
				m_upCast = new UpCast();
				m_pack = new Pack();
				m_sendFile = new SendFile();
				break;
			}
			case Download:
			{
				m_receiveFile = new ReceiveFile();
				m_unpack = new Unpack();
				// For Download, the DownCast step is added only in the einv app version; otherwise
				// the job ends after Unpack.
				if( TurnkeyApp.c_app_version == AppVersion.einv )
					m_downCast = new DownCast();
				break;
			}
			case HouseKeeping:
			{
				m_houseKeeping = new CleanFileProcess();
				break;
			}
			case RptUploadInvoice:
			{
				m_rptUploadInvoice = new UploadInvStatRpt();
				break;
			}
			case RptResultFail:
			{
				m_rptResultFail = new ResultFailRpt();
				break;
			}
			case RptTkyFail:
			{
				m_rptTkyFail = new TkyFailRpt();
				break;
			}
			case RptStorageChk:
			{
				m_rptStorageChk = new StorageChkRpt();
				break;
			}
		}

		// Steps run in this fixed order: UpCast, Pack, SendFile, ReceiveFile, Unpack, DownCast,
		// housekeeping, then the four reports. Each step catches its own exception, so one failure
		// does not skip later steps; for example, in Upload, SendFile still runs if Pack throws. A
		// set interrupt flag skips every step not yet started.
		if(m_upCast != null && !m_interrupt)
		{
			try
			{
				m_upCast.process();
			}
			catch(Exception e)
			{
				log.error("upCast exception :", e);
			}
		}

		if(m_pack != null && !m_interrupt)
		{
			try
			{
				m_pack.process();
			}
			catch(Exception e)
			{
				log.error("pack exception :", e);
			}
		}

		if(m_sendFile != null && !m_interrupt)
		{
			try
			{
				m_sendFile.process();
			}
			catch(Exception e)
			{
				log.error("sendFile exception :", e);
			}
		}

		if(m_receiveFile != null && !m_interrupt)
		{
			try
			{
				m_receiveFile.process();
			}
			catch(Exception e)
			{
				log.error("receiveFile exception :", e);
			}
		}

		if(m_unpack != null && !m_interrupt)
		{
			try
			{
				m_unpack.process();
			}
			catch(Exception e)
			{
				log.error("unpack exception :", e);
			}
		}

		if(m_downCast != null && !m_interrupt)
		{
			try
			{
				m_downCast.process();
			}
			catch(Exception e)
			{
				log.error("downCast exception :", e);
			}
		}

		if(m_houseKeeping != null && !m_interrupt)
		{
			try
			{
				// The settings are applied just before deletion, so the latest
				// setHouseKeepingParam values are used.
				m_houseKeeping.setCondition(m_clearKeepDataDays, m_clearMsgLog, m_clearEventLog, m_clearFile);
				m_houseKeeping.doDel();
			}
			catch(Exception e)
			{
				log.error("houseKeeping exception :", e);
			}
		}

		if(m_rptUploadInvoice != null && !m_interrupt)
		{
			try
			{
				m_rptUploadInvoice.generateExcel();
			}
			catch(Exception e)
			{
				log.error("rptUploadInvoice exception :", e);
			}
		}

		if(m_rptResultFail != null && !m_interrupt)
		{
			try
			{
				m_rptResultFail.generateExcel();
			}
			catch(Exception e)
			{
				log.error("rptResultFail exception :", e);
			}
		}

		if(m_rptTkyFail != null && !m_interrupt)
		{
			try
			{
				m_rptTkyFail.generateExcel();
			}
			catch(Exception e)
			{
				log.error("rptTkyFail exception :", e);
			}
		}

		if(m_rptStorageChk != null && !m_interrupt)
		{
			try
			{
				m_rptStorageChk.generateExcel();
			}
			catch(Exception e)
			{
				log.error("rptStorageChk exception :", e);
			}
		}

		m_running = false;
	}

	/**
	 * Blocks until the job finishes and does not notify background listeners.
	 */
	public void runJobForeground(JobType jobType)
	{
		m_interrupt = false;
		executeJob(jobType);
	}

	/**
	 * Returns at once; completion is reported to listeners with false, or the caller can wait with
	 * waitJobBackground.
	 */
	public void runJobBackground(JobType jobType)
	{
		// A second call is ignored until waitJobBackground has joined and cleared the previous
		// monitor thread, even if that job has already finished.
		if(m_thrSelf != null)
			return;

		m_interrupt = false;

		m_thrJob = new Thread(() ->
		{
			executeJob(jobType);
			m_running = false;
		});

		m_thrSelf = new Thread(() ->
		{
			try
			{
				// Iterates over a copy of the synchronized list so listeners may add or remove
				// themselves during notification; a listener that throws is logged and the others
				// still run.
				for(BackgroundJobListener listener : new ArrayList<BackgroundJobListener>(m_backgroundJobListenerList))
				{
					try
					{
						listener.backgroundJobStateChange(true);
					}
					catch(Exception e)
					{
						log.error("run job background error, when start back job");
					}
				}

				// Set before the worker starts so the polling loop below cannot exit before
				// executeJob begins.
				m_running = true;
				m_thrJob.start();

				// Polls every 200 ms; an interrupted sleep is logged and polling continues.
				while(m_running)
				{
					try
					{
						try 
						{
							Thread.sleep(200);
						}
						catch(InterruptedException e) {
							log.error("scheduleRun thread interrupted");
						}	
					}
					catch(Exception e)
					{
						log.error("run job background error");
						e.printStackTrace();
						m_running = false;
					}
				}

				// Joining makes sure the worker has fully returned before listeners are told that
				// the job stopped.
				m_thrJob.join();
				m_thrJob = null;
				
				for(BackgroundJobListener listener : new ArrayList<BackgroundJobListener>(m_backgroundJobListenerList))
				{
					try
					{
						listener.backgroundJobStateChange(false);
					}
					catch(Exception e)
					{
						log.error("run job background error, when stop job");
					}
				}
			} 
			catch(InterruptedException e) {
				log.error("runJobBackground thread interrupted");
			}
		});

		m_thrSelf.start();
	}

	public boolean isJobRunning()
	{
		return m_running;
	}

	/**
	 * Blocks until the monitor thread has finished, which includes the job and the stop
	 * notifications, and then allows a new background run.
	 */
	public void waitJobBackground()
	{
		if(m_thrSelf != null)
		{
			try {
				m_thrSelf.join();
			} catch (InterruptedException e) {
				log.error("waitJobBackground thread interrupted");
			}
			m_thrSelf = null;
		}
	}

	/**
	 * May be called from any thread. A running step object gets its own interrupt call, and steps
	 * not yet started are skipped because of the flag. The null checks skip fields that were
	 * cleared or not yet built.
	 */
	public void interrupt()
	{
		m_interrupt = true;

		if(m_downCast != null)
			m_downCast.interrupt();

		if(m_unpack != null)
			m_unpack.interrupt();

		if(m_receiveFile != null)
			m_receiveFile.interrupt();

		if(m_sendFile != null)
			m_sendFile.interrupt();

		if(m_pack != null)
			m_pack.interrupt();

		if(m_upCast != null)
			m_upCast.interrupt();

		if(m_houseKeeping != null)
			m_houseKeeping.interrupt();

		if(m_rptUploadInvoice != null)
			m_rptUploadInvoice.interrupt();	

		if(m_rptResultFail != null)
			m_rptResultFail.interrupt();

		if(m_rptTkyFail != null)
			m_rptTkyFail.interrupt();	

		if(m_rptStorageChk != null)
			m_rptStorageChk.interrupt();		
	}

	public void addBackgroundJobDListener(BackgroundJobListener listener)
	{
		m_backgroundJobListenerList.add(listener);
	}

	public void removeBackgroundJobDListener(BackgroundJobListener listener)
	{
		m_backgroundJobListenerList.remove(listener);
	}

	/**
	 * start is true before the worker thread starts and false after the worker has been joined.
	 */
	public interface BackgroundJobListener
	{
		public void backgroundJobStateChange(boolean start);
	}
}
