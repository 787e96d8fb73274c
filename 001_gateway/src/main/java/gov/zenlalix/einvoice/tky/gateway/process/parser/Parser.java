/*
 * Converts XML between bytes and JAXB-bound message objects for the e-invoice gateway. It parses
 * input into message or result classes and writes objects back out as indented UTF-8 XML. A static
 * set of class names lists the known message and result types, and at class load it drives the
 * building of one Unmarshaller and one Marshaller per task and class, kept in two static maps. A
 * Parser made with a task name reuses those cached instances, while one made without a task name
 * builds a fresh JAXB context on each call. The process and summary result parsers pick one of two
 * result classes from the platform status, and when reading bytes or a file they retry with the
 * other class if the first parse fails.
 */
package gov.zenlalix.einvoice.tky.gateway.process.parser;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVMessage;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResult;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResult;
import gov.zenlalix.einvoice.tky.gateway.msg.common.ResultPayload;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResult;
import gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResult;

import jakarta.xml.bind.JAXBContext;
import jakarta.xml.bind.JAXBException;
import jakarta.xml.bind.Marshaller;
import jakarta.xml.bind.Unmarshaller;
import jakarta.xml.bind.helpers.DefaultValidationEventHandler;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

import com.sun.xml.txw2.output.IndentingXMLStreamWriter;

import org.apache.commons.io.input.BOMInputStream;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Parser {
	private static final Logger log = LoggerFactory.getLogger(Parser.class);
	/**
	 * Empty means each parse or write builds its own JAXBContext; any other value selects a cached
	 * instance by the key task:class. It must not be null, because isEmpty() is called on it
	 * directly. Only UpCast, Pack, UnPack and DownCast have preloaded entries, so any other
	 * non-empty name finds no Unmarshaller or Marshaller.
	 */
	private String taskName="";
	public Parser() {}
	public Parser(String taskName) { this.taskName=taskName;}

	/**
	 * Exact fully qualified names of the message and result classes. getInvoicePackage only
	 * resolves names found here, and the static block preloads JAXB instances only for these. This
	 * field must stay declared above the static block, because static initializers run in textual
	 * order and the block iterates this set.
	 */
	private final static Set<String> invoiceVersionFormatSet = new HashSet<String>(Arrays.asList(
			"gov.zenlalix.einvoice.tky.gateway.msg.v10.R0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v10.R0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v10.R0701",
			"gov.zenlalix.einvoice.tky.gateway.msg.v10.ReceiptEnvelope",
			"gov.zenlalix.einvoice.tky.gateway.msg.v10.S0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v10.S0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v10.Y0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.A0101",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.A0102",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.A0201",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.A0202",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.A0301",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.A0302",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.A0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.A0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.A0601",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.B0101",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.B0102",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.B0201",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.B0202",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.B0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.B0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.C0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.C0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.C0601",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.C0701",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.D0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.D0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.E0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.E0402",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.E0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v31.InvoiceEnvelope",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.A0101",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.A0102",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.A0201",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.A0202",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.A0301",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.A0302",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.A0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.A0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.A0601",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.B0101",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.B0102",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.B0201",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.B0202",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.B0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.B0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.C0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.C0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.C0701",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.D0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.D0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.E0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.E0402",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.E0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.E0502",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.E0503",
			"gov.zenlalix.einvoice.tky.gateway.msg.v32.InvoiceEnvelope",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.A0102",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.A0201",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.A0202",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.A0301",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.A0302",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.B0101",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.B0102",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.B0201",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.B0202",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.E0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.E0402",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.E0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.E0502",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.E0503",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.E0504",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.F0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.F0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.F0701",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.G0401",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.G0501",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.G0701",
			"gov.zenlalix.einvoice.tky.gateway.msg.v40.InvoiceEnvelope",
			"gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult",
			"gov.zenlalix.einvoice.tky.gateway.msg.common.v40.ProcessResult",
			"gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult",
			"gov.zenlalix.einvoice.tky.gateway.msg.common.v40.SummaryResult",
			"gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpProcessResult",
			"gov.zenlalix.einvoice.tky.gateway.msg.common.ErcpSummaryResult"
	));
	/**
	 * Keys have the form "task:fully.qualified.ClassName", for example
	 * "Pack:gov.zenlalix.einvoice.tky.gateway.msg.v40.A0101". Both maps are static, so every Parser
	 * with the same task name uses the same Unmarshaller or Marshaller instance. JAXB marshallers
	 * and unmarshallers are not meant for concurrent use, so calls sharing one must not overlap.
	 */
	private static Map<String, Unmarshaller> unmarshallerList=new HashMap<String,Unmarshaller>();
	private static Map<String, Marshaller>  marshallerList= new HashMap<String,Marshaller>();	
	static {
		// Replaces the empty maps made by the field initializers with fully built ones. Loading
		// fails softly: a class that cannot be found or bound is logged and left out, so later
		// lookups for it return null.
		unmarshallerList = getUnmarshallers();
		marshallerList = getMarshallers();
	}
	private static Map<String,Unmarshaller> getUnmarshallers() {
		Map<String,Unmarshaller> unmarshallerList= new HashMap<String,Unmarshaller>();
		// Each class gets its own JAXBContext per task, so the same class is bound four times here
		// and four more times for the marshallers. The four tasks share no instance.
		for (String task: new String[]{"UpCast","Pack","UnPack","DownCast"}) {
			Iterator<String> vfi = invoiceVersionFormatSet.iterator();
			while (vfi.hasNext()) {
				String invoiceCls = vfi.next();
				try {
					@SuppressWarnings("unchecked")
					Class<? extends EINVMessage> cls = (Class<? extends EINVMessage>) Class.forName(invoiceCls);
					unmarshallerList.put(task+":"+cls.getName(), getUnmarshaller(cls));
				} catch (JAXBException e) {
					log.error("load message class {} error: {}",invoiceCls,e.toString());
				} catch (ClassNotFoundException e) {
					log.error("class {} not found, {}",invoiceCls,e.toString());
				}
			}
		}
		return unmarshallerList;
	}
	
	private static Unmarshaller getUnmarshaller(Class<?> cls) throws JAXBException {
		JAXBContext context = JAXBContext.newInstance(cls);
		Unmarshaller unmarshaller= context.createUnmarshaller();
		// DefaultValidationEventHandler stops unmarshalling at the first error or fatal error and
		// lets warnings pass. Malformed or mismatched input therefore surfaces as a JAXBException
		// rather than as a partly filled object, which is what the result-parser fallbacks below
		// rely on.
		unmarshaller.setEventHandler(new DefaultValidationEventHandler());
		return unmarshaller;
	}	

	/**
	 * Returns null when the task is not one of the four preloaded ones, or when the class failed
	 * to load at startup.
	 */
	private Unmarshaller getUnmarshallerEventHandler(Class<?>cls) {
		return unmarshallerList.get(taskName+":"+cls.getName());
	}
	/**
	 * Same loop as getUnmarshallers, but it fills the Marshaller cache; a failure for one class
	 * skips only that class.
	 */
	private static Map<String,Marshaller> getMarshallers() {
		Map<String,Marshaller> marshallerList= new HashMap<String,Marshaller>();
		for (String task: new String[]{"UpCast","Pack","UnPack","DownCast"}) {
			Iterator<String> vfi = invoiceVersionFormatSet.iterator();
			while (vfi.hasNext()) {
				String invoiceCls = vfi.next();
				try {
					@SuppressWarnings("unchecked")
					Class<? extends EINVMessage> cls = (Class<? extends EINVMessage>) Class.forName(invoiceCls);
					marshallerList.put(task+":"+cls.getName(), getMarshaller(cls));
				} catch (JAXBException e) {
					log.error("load message class {} error: {}",invoiceCls,e.toString());
				} catch (ClassNotFoundException e) {
					log.error("class {} not found, {}",invoiceCls,e.toString());
				}
			}
		}
		return marshallerList;
	}
	
	private static Marshaller getMarshaller(Class<?> cls) throws JAXBException {
		JAXBContext context = JAXBContext.newInstance(cls);
		Marshaller marshaller= context.createMarshaller();
		marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
		return marshaller;
	}	

	/**
	 * Uses the same key scheme and has the same null cases as getUnmarshallerEventHandler.
	 */
	private Marshaller getMarshallerEventHandler(Class<?>cls) {
		return marshallerList.get(taskName+":"+cls.getName());
	}
	
	/**
	 * The name is built as "gov.zenlalix.einvoice.tky.gateway.msg.<version>.<format>". For example,
	 * ("v31", "A0401") gives "...msg.v31.A0401", and ("v40", "A0401") gives null because v40 has
	 * no A0401. The contains check is case-sensitive, so the loop only returns the identical
	 * string. ("V40", "A0101") yields null.
	 */
	public static String getInvoicePackage(final String version, final String format) {
		// A null argument is formatted as the text "null". For example, (null, "A0101") gives
		// "...msg.null.A0101", which is not in the set, so the method returns null rather than
		// throwing.
		String p = String.format("gov.zenlalix.einvoice.tky.gateway.msg.%s.%s",version,format);
		if (invoiceVersionFormatSet.contains(p)) {
			for(String v: invoiceVersionFormatSet) {
				if (v.equalsIgnoreCase(p)) return v;
			}
		}
		return null;
	}
	/**
	 * Unmarshals the stream as UTF-8 and leaves it open, so callers own closing it. With an empty
	 * task name a new context is built per call; otherwise the cached Unmarshaller for this task
	 * and class is used.
	 */
	public Object parseXmlByJaxb(InputStream is, Class<?> cls) throws JAXBException{
		Unmarshaller unmarshaller= null; 
		if (taskName.isEmpty()) {
			JAXBContext context = JAXBContext.newInstance(cls);
			unmarshaller= context.createUnmarshaller();
			unmarshaller.setEventHandler(new DefaultValidationEventHandler());
		}
		else {
			unmarshaller = getUnmarshallerEventHandler(cls);
		}
		// BOMInputStream drops a leading UTF-8 byte order mark, so the parser does not meet it as
		// content before the root element. Because the unmarshaller receives a Reader, the text is
		// decoded as UTF-8 whatever encoding the XML declaration names. The catch only answers the
		// checked exception of the charset-name constructor, since UTF-8 is always supported by
		// the platform; if reached, this method returns null.
		try {  return unmarshaller.unmarshal(new InputStreamReader(new BOMInputStream(is),"UTF-8")); }
		catch (UnsupportedEncodingException e) {
			log.error("Xml file encoding utf8 error");
		}
		return null;
	}
	
	/**
	 * Chooses the unmarshaller the same way as the stream overload, but opens and closes the file
	 * itself. A missing file is logged and gives null instead of an exception, while unmarshal
	 * errors still propagate as JAXBException after the reader is closed in finally.
	 */
	public Object parseXmlByJaxb(File fl, Class<?> cls) throws JAXBException{
		Unmarshaller unmarshaller= null;
		if (taskName.isEmpty()) {
			JAXBContext context = JAXBContext.newInstance(cls);
			unmarshaller= context.createUnmarshaller();
			unmarshaller.setEventHandler(new DefaultValidationEventHandler());
		}
		else {
			unmarshaller = getUnmarshallerEventHandler(cls);
		}
		BufferedReader br= null;
		try { 
			br = new BufferedReader(new InputStreamReader(new BOMInputStream(new FileInputStream(fl)),StandardCharsets.UTF_8));
			return unmarshaller.unmarshal(br);
		} catch (FileNotFoundException e) {
			log.error("Xml file not found");
		} finally {
			// Closing the BufferedReader also closes the wrapped BOMInputStream and
			// FileInputStream.
			try{ if (br != null) br.close();} catch(IOException e){ log.error("close Xml file error"); }
		}
		return null;
	}
	public EINVMessage parseXml(InputStream is, Class<? extends EINVMessage> cls) throws JAXBException{
		// A null from parseXmlByJaxb passes through the cast as null; an object of another type
		// would fail with ClassCastException.
		return (EINVMessage) parseXmlByJaxb(is,cls);
	}
	public EINVMessage parseXml(File fl, Class<? extends EINVMessage> cls) throws JAXBException{
		return (EINVMessage) parseXmlByJaxb(fl,cls);
	}
	/**
	 * Resolves the class from version and format through getInvoicePackage, then parses with it.
	 * It returns null without reading the stream when the pair is not in the known set or the
	 * class cannot be loaded; parse errors still throw JAXBException.
	 */
	public EINVMessage parseXml(InputStream is, String version, String format) throws JAXBException{
		Class<? extends EINVMessage> cls= null;
		try {
			String invoiceCls = Parser.getInvoicePackage(version, format);
			if (invoiceCls == null) return null;
			@SuppressWarnings("unchecked")
			Class<? extends EINVMessage> c= (Class<? extends EINVMessage>) Class.forName(invoiceCls);
			cls = c;
		} catch (ClassNotFoundException e) {
			log.error("Cannot find EINVPayload class for version {} format {}",version,format);
			return null;
		}
		return parseXml(is, cls);
	}
	/**
	 * Unlike the stream overload, this one also logs any other Exception raised while resolving
	 * the class and turns it into null. The parse call sits outside the try, so its JAXBException
	 * still reaches the caller.
	 */
	public EINVMessage parseXml(File fl, String version, String format) throws JAXBException{
		Class<? extends EINVMessage> cls= null;
		try {
			String invoiceCls = Parser.getInvoicePackage(version, format);
			if (invoiceCls == null) return null;
			@SuppressWarnings("unchecked")
			Class<? extends EINVMessage> c= (Class<? extends EINVMessage>) Class.forName(invoiceCls);
			cls = c;
		} catch (ClassNotFoundException e) {
			log.error("Cannot find EINVPayload class for version {} format {}",version,format);
			return null;
		} catch (Exception e) {
			log.error("unknow exception: {}", e.toString());
			return null;
		}
		return parseXml(fl, cls);
	}

	/**
	 * With platform status N, the imported v40 ProcessResult is tried first and the common
	 * ProcessResult second; with any other status the order is reversed. For example, under status
	 * N, bytes that the v40 class rejects are parsed again as the common class, and if that also
	 * fails its JAXBException is thrown.
	 */
	public ResultPayload parseProcessResult(byte[] data) throws JAXBException {
	    ByteArrayInputStream is= null;
	    try {
	    	is= new ByteArrayInputStream(data);
	    	if (ResultPayload.getPlatformStatus() == ResultPayload.PlatformStatus.N)
	    			return (ProcessResult) parseXmlByJaxb(is,ProcessResult.class);
	    		else
	    			return (gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult) parseXmlByJaxb(is,gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult.class);
	    	
	    } catch(JAXBException e) {
		    // A fresh stream over the same array is needed, because the first parse has already
		    // consumed the previous one.
		    is= new ByteArrayInputStream(data);
	    	if (ResultPayload.getPlatformStatus() == ResultPayload.PlatformStatus.N)
	    		return (gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult) parseXmlByJaxb(is,gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult.class);
    		else
    			return (ProcessResult) parseXmlByJaxb(is,ProcessResult.class);		    	
	    } finally {
	    	try {
	    		// Only the last stream created is closed. Closing a ByteArrayInputStream has no
	    		// effect, so the first one needs no separate close.
	    		if (is != null) is.close();
	    	} catch (IOException e) {/*ignore*/}
	    }
	}
	/**
	 * There is no fallback here, because a stream cannot be rewound after a failed parse. A
	 * JAXBException from the first class goes straight to the caller, and the stream is left open.
	 */
	public ResultPayload parseProcessResult(InputStream is) throws JAXBException {
    	if (ResultPayload.getPlatformStatus() == ResultPayload.PlatformStatus.N)
    			return (ProcessResult) parseXmlByJaxb(is,ProcessResult.class);
    		else
    			return (gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult) parseXmlByJaxb(is,gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult.class);
    	
	}
	/**
	 * File form of the same two-class fallback, which reopens the file for the second attempt
	 * instead of rereading bytes. A missing file throws FileNotFoundException from the first open.
	 */
	public ResultPayload parseProcessResult(File fl) throws IOException, JAXBException {
	    FileInputStream fis=null;
	    try {
	    	fis= new FileInputStream(fl);
	    	if (ResultPayload.getPlatformStatus() == ResultPayload.PlatformStatus.N)
	    			return (ProcessResult) parseXmlByJaxb(fis,ProcessResult.class);
	    		else
	    			return (gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult) parseXmlByJaxb(fis,gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult.class);
	    	
	    } catch(JAXBException e) {
		    // fis cannot be null here, since the JAXBException can only come from the parse after
		    // the stream was opened. The first stream is closed before fis is reassigned, so that
		    // stream is not left open.
		    try { fis.close(); } catch (IOException ce) {/*ignore*/}
		    fis= new FileInputStream(fl);
	    	if (ResultPayload.getPlatformStatus() == ResultPayload.PlatformStatus.N)
	    		return (gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult) parseXmlByJaxb(fis,gov.zenlalix.einvoice.tky.gateway.msg.common.ProcessResult.class);
    		else
    			return (ProcessResult) parseXmlByJaxb(fis,ProcessResult.class);		    	
	    } finally {
	    	try {
	    		if (fis != null) fis.close();
	    	} catch (IOException e) {
	    		// A close failure is rethrown as a new IOException carrying only the text of the
	    		// original. Because it is thrown from finally, it also replaces any exception or
	    		// result coming from the try or catch.
	    		throw new IOException(e.toString());
	    	}
	    }		
	}
	
	/**
	 * Same fallback as parseProcessResult(byte[]): the v40 SummaryResult is tried first under
	 * platform status N, and the common SummaryResult is tried first otherwise.
	 */
	public ResultPayload parseSummaryResult(byte[] data) throws JAXBException {
	    ByteArrayInputStream is= null;
	    try {
	    	is= new ByteArrayInputStream(data);
	    	if (ResultPayload.getPlatformStatus() == ResultPayload.PlatformStatus.N)
	    			return (SummaryResult) parseXmlByJaxb(is,SummaryResult.class);
	    		else
	    			return (gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult) parseXmlByJaxb(is,gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult.class);
	    	
	    } catch(JAXBException e) {
		    // Fresh stream over the same array, because the first attempt consumed the earlier
		    // one.
		    is= new ByteArrayInputStream(data);
	    	if (ResultPayload.getPlatformStatus() == ResultPayload.PlatformStatus.N)
	    		return (gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult) parseXmlByJaxb(is,gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult.class);
    		else
    			return (SummaryResult) parseXmlByJaxb(is,SummaryResult.class);		    	
	    } finally {
	    	try {
	    		if (is != null) is.close();
	    	} catch (IOException e) {/*ignore*/}
	    }
	}
	/**
	 * Single attempt only, for the same reason as parseProcessResult(InputStream); the stream is
	 * left open.
	 */
	public ResultPayload parseSummaryResult(InputStream is) throws JAXBException {
    	if (ResultPayload.getPlatformStatus() == ResultPayload.PlatformStatus.N)
    			return (SummaryResult) parseXmlByJaxb(is,SummaryResult.class);
    		else
    			return (gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult) parseXmlByJaxb(is,gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult.class);
    	
	}
	/**
	 * Mirrors parseProcessResult(File): on a parse failure it closes the file, reopens it and
	 * parses again as the other SummaryResult class.
	 */
	public ResultPayload parseSummaryResult(File fl) throws IOException, JAXBException {
	    FileInputStream fis=null;
	    try {
	    	fis= new FileInputStream(fl);
	    	if (ResultPayload.getPlatformStatus() == ResultPayload.PlatformStatus.N)
	    			return (SummaryResult) parseXmlByJaxb(fis,SummaryResult.class);
	    		else
	    			return (gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult) parseXmlByJaxb(fis,gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult.class);
	    	
	    } catch(JAXBException e) {
		    try { fis.close(); } catch (IOException ce) {/*ignore*/}
		    fis= new FileInputStream(fl);
	    	if (ResultPayload.getPlatformStatus() == ResultPayload.PlatformStatus.N)
	    			return (gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult) parseXmlByJaxb(fis,gov.zenlalix.einvoice.tky.gateway.msg.common.SummaryResult.class);
	    		else
	    			return (SummaryResult) parseXmlByJaxb(fis,SummaryResult.class);		    	
	    } finally {
	    	try {
	    		if (fis != null) fis.close();
	    	} catch (IOException e) {
	    		throw new IOException(e.toString());
	    	}
	    }		
	}
	/**
	 * ErcpProcessResult has a single class, so there is no platform-status choice and no fallback;
	 * the stream is left open.
	 */
	public ErcpProcessResult parseErcpProcessResult(InputStream is)throws JAXBException {
	    return (ErcpProcessResult) parseXmlByJaxb(is,ErcpProcessResult.class);
	}
	/**
	 * Opens the file, parses once and closes the file in finally. A close failure is rethrown as
	 * an IOException, and the parsed result is then discarded.
	 */
	public ErcpProcessResult parseErcpProcessResult(File fl)throws IOException, JAXBException {
	    ErcpProcessResult result = null;
	    FileInputStream fis=null;
	    try {
	    	fis= new FileInputStream(fl);
	    	result= (ErcpProcessResult) parseXmlByJaxb(fis,ErcpProcessResult.class);
	    } finally {
	    	try {
	    		if (fis != null) fis.close();
	    	} catch (IOException e) {
	    		throw new IOException(e.toString());
	    	}
	    }
	    return result;
	}
	/**
	 * Single-class parse with no fallback; the stream is left open.
	 */
	public ErcpSummaryResult parseErcpSummaryResult(InputStream is)throws JAXBException {
	    return (ErcpSummaryResult) parseXmlByJaxb(is,ErcpSummaryResult.class);
	}
	/**
	 * Same open, parse and close pattern as parseErcpProcessResult(File).
	 */
	public ErcpSummaryResult parseErcpSummaryResult(File fl)throws IOException, JAXBException {
	    ErcpSummaryResult result = null;
	    FileInputStream fis=null;
	    try {
	    	fis= new FileInputStream(fl);
	    	result= (ErcpSummaryResult) parseXmlByJaxb(fis,ErcpSummaryResult.class);
	    } finally {
	    	try {
	    		if (fis != null) fis.close();
	    	} catch (IOException e) {
	    		throw new IOException(e.toString());
	    	}
	    }
	    return result;
	}
	
	/**
	 * Marshals payload to os through a writer that rewrites namespace output, then closes os
	 * whether marshalling succeeded or not. A JAXBException is only logged, so the caller gets no
	 * exception and os may hold partial XML. payload must not be null, because its runtime class
	 * selects the marshaller.
	 */
	public void generateXmlByJaxb(OutputStream os, final Object payload) {
		try	{
			Marshaller marshaller= null;
			if (taskName.isEmpty()) {
				JAXBContext context = JAXBContext.newInstance(payload.getClass());
				marshaller= context.createMarshaller();
				marshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);			
			} else {
				marshaller = getMarshallerEventHandler(payload.getClass());
			}

			// delegating writer that drops namespace prefixes and namespace declarations
			XMLStreamWriter writer = (new XMLStreamWriter() {
				private XMLStreamWriter embedded;

				// Builds the real StAX writer on os with UTF-8 and returns this, so the anonymous
				// class can be created and initialised in one expression. On failure the error is
				// logged and embedded stays null.
				public XMLStreamWriter init(OutputStream os) {
					try {
						embedded = XMLOutputFactory.newInstance().createXMLStreamWriter(os,"UTF-8");
					} catch (XMLStreamException e) {
						log.error("Xml write exception");
						embedded = null;
					}
					return this;
				}
		        @Override
		        public void writeStartElement(String localName) throws XMLStreamException                          { embedded.writeStartElement(localName); }
		        @Override
		        public void writeStartElement(String namespaceURI, String localName) throws XMLStreamException    { embedded.writeStartElement(namespaceURI, localName); }
		        @Override
		        public void writeStartElement(String prefix, String localName, String namespaceURI) throws XMLStreamException { embedded.writeStartElement("", localName, namespaceURI); }
		        @Override
		        public void writeEmptyElement(String namespaceURI, String localName) throws XMLStreamException    { embedded.writeEmptyElement(namespaceURI, localName); }
		        @Override
		        public void writeEmptyElement(String prefix, String localName, String namespaceURI) throws XMLStreamException { embedded.writeEmptyElement("", localName, namespaceURI); }
		        @Override
		        public void writeEmptyElement(String localName) throws XMLStreamException                          { embedded.writeEmptyElement(localName); }
		        @Override
		        public void writeEndElement() throws XMLStreamException                                            { embedded.writeEndElement(); }
		        @Override
		        public void writeEndDocument() throws XMLStreamException                                           { embedded.writeEndDocument(); }
		        @Override
		        public void close() throws XMLStreamException                                                      { embedded.close(); }
		        @Override
		        public void flush() throws XMLStreamException                                                      { embedded.flush();}

		        @Override
		        public void writeAttribute(String localName, String value) throws XMLStreamException               { embedded.writeAttribute(localName, value); }
		        @Override
		        public void writeAttribute(String prefix, String namespaceURI, String localName, String value) throws XMLStreamException { embedded.writeAttribute(prefix, namespaceURI, localName, value); }
		        @Override
		        public void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException { embedded.writeAttribute(namespaceURI, localName, value); }
		        @Override
		        public void writeNamespace(String prefix, String namespaceURI) throws XMLStreamException           {/*ignore*/ }
		        @Override
		        public void writeDefaultNamespace(String namespaceURI) throws XMLStreamException                   { embedded.writeDefaultNamespace(namespaceURI); }
		        @Override
		        public void writeComment(String data) throws XMLStreamException                                    { embedded.writeComment(data); }
		        @Override
		        public void writeProcessingInstruction(String target) throws XMLStreamException                    { embedded.writeProcessingInstruction(target); }
		        @Override
		        public void writeProcessingInstruction(String target, String data) throws XMLStreamException      { embedded.writeProcessingInstruction(target, data); }

		        @Override
		        public void writeCData(String data) throws XMLStreamException                                      { embedded.writeCData(data); }
		        @Override
		        public void writeDTD(String dtd) throws XMLStreamException                                         { embedded.writeDTD(dtd); }
		        @Override
		        public void writeEntityRef(String name) throws XMLStreamException                                  { embedded.writeEntityRef(name); }
		        @Override
		        public void writeStartDocument() throws XMLStreamException                                         {/*ignore*/ }
		        @Override
		        public void writeStartDocument(String version) throws XMLStreamException                           {/*ignore*/ }
		        @Override
		        public void writeStartDocument(String encoding, String version) throws XMLStreamException          { embedded.writeStartDocument(encoding, version); }

		        @Override
		        public void writeCharacters(String text) throws XMLStreamException                                 { embedded.writeCharacters(text); }
		        @Override
		        public void writeCharacters(char[] text, int start, int len) throws XMLStreamException             { embedded.writeCharacters(text, start, len); }

		        @Override
		        public String getPrefix(String uri) throws XMLStreamException                                      { return embedded.getPrefix(uri); }
		        @Override
		        public void setPrefix(String prefix, String uri) throws XMLStreamException                         { embedded.setPrefix(prefix, uri); }
		        @Override
		        public void setDefaultNamespace(String uri) throws XMLStreamException                              { embedded.setDefaultNamespace(uri); }
		        @Override
		        public void setNamespaceContext(NamespaceContext context) throws XMLStreamException                { embedded.setNamespaceContext(context); }
		        @Override
		        public NamespaceContext getNamespaceContext()                                                      { return embedded.getNamespaceContext(); }
		        @Override
		        public Object getProperty(String name) throws IllegalArgumentException                             { return embedded.getProperty(name); }
			}).init(os);

			// IndentingXMLStreamWriter wraps the filtering writer and adds line breaks and
			// indentation between elements.
			marshaller.marshal(payload, new IndentingXMLStreamWriter(writer));
		} catch	(JAXBException e) {
			log.error("jaxb marshal exception :{}",e);
		}
		// Runs after marshalling whether it succeeded or failed, so the caller's stream is closed
		// and cannot be written to after this call.
		try{ os.close();} catch(IOException e){ log.error("OutputStream close error"); }
	}

	public void generateXml(OutputStream os, Object payload) {
		// Plain alias for generateXmlByJaxb; os is closed on return.
		generateXmlByJaxb(os,payload);
	}
	
	public String generateXml(Object payload) {
		String xml;
		// Marshals into memory so that the closed stream can still be read back and decoded as
		// UTF-8.
		ByteArrayOutputStream envelopePackData = new ByteArrayOutputStream();
		generateXmlByJaxb(envelopePackData, payload);
		xml = envelopePackData.toString(StandardCharsets.UTF_8);
		// Removes only the first CR or LF character in the whole text, wherever it occurs. For
		// example, "<a>\n  <b/>\n</a>" becomes "<a>  <b/>\n</a>"; with CRLF line ends, only the CR
		// of the first pair is removed.
		xml = xml.replaceFirst("\r|\n", "");
		return xml;
	}
}
