/*
 * Base for job steps that write one-line log records to the logger named "LogInfoBase". Subclasses
 * fill the protected context fields, call setTask and setAction, then call one of the log methods.
 * writeMessage builds each line from a timestamp, getTitle, the level, the action and task fields,
 * the message and the fields named by setAction, then appends the stack trace of any stored
 * exception. The last message is kept in errorMessage, and the stored exception is cleared after
 * every write, so each exception appears in only one record.
 */
package gov.zenlalix.einvoice.tky.job;

import gov.zenlalix.einvoice.tky.model.TaskConfigEntity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class LogInfoBase
{	
	private static final Logger log = LoggerFactory.getLogger(LogInfoBase.class);

	/**
	 * EXCEPTION and ERROR are both written at error level; WARN and INFO map to warn and info, and
	 * any other level string writes nothing.
	 */
	protected static final String c_logLevelException = "EXCEPTION";
	protected static final String c_logLevelError = "ERROR";
	protected static final String c_logLevelWarn = "WARN";
	protected static final String c_logLevelInfo = "INFO";

	protected String task;
	protected String categoryType;
	protected String processType;
	protected String version;
	protected String messageType;
	protected String seqNo;
	protected String subSeqNo;
	protected String uuid;
	protected String messageDts;
	protected String fromBan;
	protected String toBan;
	protected String toBanMsgLog;
	protected String toBanFile;
	protected File sourceFolder;
	protected File sourceFile;
	protected File processFolder;
	protected File processFile;
	protected File targetFolder;
	protected File targetFile;
	protected File backupFolder;
	protected File backupFile;
	protected File errorFolder;
	protected File errorFile;
	protected Enum<?> action;
	protected Object[] otherTypeList;
	protected String errorMessage;
	protected Exception exception;

	/**
	 * Names the context fields that appendOtherMessage can add to a record, each written as a
	 * name=value pair.
	 */
	protected enum OtherTypeBase
	{
		seqNo,
		subSeqNo,
		uuid,
		messageDts,
		fromBan,
		toBan,
		toBanMsgLog,
		toBanFile,
		sourceFolder,
		sourceFile,
		processFolder,
		processFile,
		targetFolder,
		targetFile,
		backupFolder,
		backupFile,
		errorFolder,
		errorFile,
	}

	public enum LogCode
	{
		done,
		mark,
		exception,
		unknown,
		folderNotExists,
		msgLogNotFound,
		taskNotFound,
		connectDbFail,
		parseFilenameFail,
		validateXmlFail,
		parseXmlFail,
		createXmlFail,
		fromBanError,
		toBanError,
		signError,
		transportError,
		sftpFail,
		webapiFail,
		copyFileFail,
		moveFileFail,
		deleteFileFail,
		duplicatedFile,
		skipSftp,
		readFileFail,
		writeFileFail,
		makeFolderFail,
		writeSysLog,
		interrupted,
		decryptFileFail,
		qryCrossFail,
		crossFromBan,
		fileNodataSize
	}	

	/**
	 * Task, categoryType, processType and version are written only when task is non-blank.
	 */
	protected void setTask(TaskConfigEntity taskConf)
	{
		task = taskConf.getTask();
		categoryType = taskConf.getCategoryType();
		processType = taskConf.getProcessType();
		version = taskConf.getVersion();
	}

	/**
	 * The varargs choose which context fields follow the message and in what order; for example,
	 * setAction(a, OtherTypeBase.uuid, OtherTypeBase.sourceFile) appends " uuid=...
	 * sourceFile=<path>". Both values stay in effect for later records until they are set again.
	 */
	protected void setAction(Enum<?> _action, Object... _otherTypeList)
	{
		action = _action;
		otherTypeList = _otherTypeList;
	}


	protected abstract String getTitle();	

	/**
	 * A null message is logged as empty, and the logged text becomes errorMessage.
	 */
	protected void logEvent(String level, Enum code, String _errorMessage)
	{
		if(_errorMessage == null)
			_errorMessage = "";

		String text = _errorMessage;

		writeMessage(level, text);

		errorMessage = text;
	}	
	
	/**
	 * Logged at ERROR with the stack trace; the exception is stored before logEvent runs because
	 * writeMessage reads it and then clears it.
	 */
	protected void logException(Enum<?> code, String _errorMessage, Exception _exception)
	{
		exception = _exception;
		logEvent(c_logLevelError, code, _errorMessage);
	}

	protected void logError(Enum code, String _errorMessage)
	{
		logEvent(c_logLevelError, code, _errorMessage);
	}

	protected void logWarn(Enum code, String _errorMessage)
	{
		logEvent(c_logLevelWarn, code, _errorMessage);
	}

	protected void logInfo(Enum code, String _errorMessage)
	{
		logEvent(c_logLevelInfo, code, _errorMessage);
	}	
	
	/**
	 * Uses the EXCEPTION level, which is still written at error level, and includes the stack
	 * trace.
	 */
	protected void logUnexpectedException(Exception e, String _errorMessage)
	{
		exception = e;
		logEvent(c_logLevelException, null, _errorMessage);
	}	

	/**
	 * Objects that are not OtherTypeBase values add nothing. File fields print their path, and a
	 * null field prints as "null".
	 */
	protected void appendOtherMessage(Object otherType, StringBuilder text)
	{
		if(otherType instanceof OtherTypeBase)
		{
			switch((OtherTypeBase)otherType)
			{
				case seqNo:
				{
					text.append(String.format(" seqNo=%s", seqNo));
					break;
				}
				case subSeqNo:
				{
					text.append(String.format(" subSeqNo=%s", subSeqNo));
					break;
				}
				case uuid:
				{
					text.append(String.format(" uuid=%s", uuid));
					break;
				}
				case messageDts:
				{
					text.append(String.format(" messageDts=%s", messageDts));
					break;
				}
				case fromBan:
				{
					text.append(String.format(" fromBan=%s", fromBan));
					break;
				}
				case toBan:
				{
					text.append(String.format(" toBan=%s", toBan));
					break;
				}
				case toBanMsgLog:
				{
					text.append(String.format(" toBanMsgLog=%s", toBanMsgLog));
					break;
				}
				case toBanFile:
				{
					text.append(String.format(" toBanFile=%s", toBanFile));
					break;
				}
				case sourceFolder:
				{
					text.append(String.format(" sourceFolder=%s", sourceFolder != null ? sourceFolder.getPath() : null));
					break;
				}
				case sourceFile:
				{
					text.append(String.format(" sourceFile=%s", sourceFile != null ? sourceFile.getPath() : null));
					break;
				}
				case processFolder:
				{
					text.append(String.format(" processFolder=%s", processFolder != null ? processFolder.getPath() : null));
					break;
				}
				case processFile:
				{
					text.append(String.format(" processFile=%s", processFile != null ? processFile.getPath() : null));
					break;
				}
				case targetFolder:
				{
					text.append(String.format(" targetFolder=%s", targetFolder != null ? targetFolder.getPath() : null));
					break;
				}
				case targetFile:
				{
					text.append(String.format(" targetFile=%s", targetFile != null ? targetFile.getPath() : null));
					break;
				}
				case backupFolder:
				{
					text.append(String.format(" backupFolder=%s", backupFolder != null ? backupFolder.getPath() : null));
					break;
				}
				case backupFile:
				{
					text.append(String.format(" backupFile=%s", backupFile != null ? backupFile.getPath() : null));
					break;
				}
				case errorFolder:
				{
					text.append(String.format(" errorFolder=%s", errorFolder != null ? errorFolder.getPath() : null));
					break;
				}
				case errorFile:
				{
					text.append(String.format(" errorFile=%s", errorFile != null ? errorFile.getPath() : null));
					break;
				}
			}
		}
	}

	protected void writeMessage(String level, String appendMsg)
	{
		// Uses a logger named by the string "LogInfoBase" instead of the class logger above, and
		// does so for every subclass.
		Logger logInfoBase = LoggerFactory.getLogger("LogInfoBase");
		Calendar now = new GregorianCalendar();
		StringBuilder text = null;

		List<String> msgList = new ArrayList<>();
		if( action != null)
			msgList.add(action.name());
		else
			msgList.add("");

		// When task is set, its three companion fields are added even if they are null, and
		// String.join writes a null element as "null".
		if(!(Objects.isNull(task) || task.isBlank())){
			msgList.add(task);
			msgList.add(categoryType);
			msgList.add(processType);
			msgList.add(version);
		}
		if(!(Objects.isNull(messageType) || messageType.isBlank()))
		{
			msgList.add(messageType);
		}		

		// The header holds a four-digit year, a two-digit month and day, a 24-hour time, the
		// subclass title and the level in brackets, and ends with a space.
		text = new StringBuilder(String.format("%tY/%tm/%td %tH:%tM:%tS %s [%s] ", now, now, now, now, now, now, getTitle(), level));

		// The entries follow the header, separated by spaces, starting with the action name, or ""
		// when no action is set.
		text.append(String.join(" ", msgList));

		// A blank message is left out, so no empty brackets appear.
		if (appendMsg!=null&&!appendMsg.isBlank())
			text.append(String.format(" [%s]", appendMsg));

		if (otherTypeList != null)
		{
			for(Object other : otherTypeList)
				appendOtherMessage(other, text);
		}
		
		// The stack trace is appended directly after the last field, with no separator.
		if(exception != null)
		{
			ByteArrayOutputStream exData = new ByteArrayOutputStream();
			PrintStream ps = new PrintStream(exData);
			exception.printStackTrace(ps);
			text.append(exData.toString());
			ps.close();
		}
		if (level.equals(c_logLevelException)  || level.equals(c_logLevelError))
			logInfoBase.error(text.toString());
		if (level.equals(c_logLevelWarn) )
			logInfoBase.warn(text.toString());
		if (level.equals(c_logLevelInfo) )
			logInfoBase.info(text.toString());

		
		// Clearing the exception here keeps its stack trace from repeating in later records that
		// carry no exception.
		exception = null;
	}

	/**
	 * Resets the per-message fields for system-level records: seqNo, subSeqNo and fromBan become
	 * null and uuid becomes SYS, so an action that lists these fields shows those values.
	 */
	protected void setSysInfo()
	{
		seqNo = null;
		subSeqNo = null;
		uuid = "SYS";
		fromBan = null;
	}	
}
