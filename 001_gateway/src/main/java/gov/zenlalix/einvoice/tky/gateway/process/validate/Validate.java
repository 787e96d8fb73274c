/*
 * Checks e-invoice XML in two ways: against XSD schemas loaded from the classpath under /xsd, and
 * through program validators found by reflection for each version and format. At class load the
 * static block compiles a Validator for each of four task names and each schema path, cached under
 * "task:path". The validateFileByXsd overloads turn a file, stream, payload or string into a
 * Source and all end in the four-argument Source overload, which either compiles the schema fresh
 * or takes the cached one. The program path needs setCrossList to have been called first, and
 * every outcome is a ValidateResult carrying a ValidateConstant code.
 */
package gov.zenlalix.einvoice.tky.gateway.process.validate;

import static gov.zenlalix.einvoice.tky.gateway.process.validate.ValidateConstant.*;

import gov.zenlalix.einvoice.tky.gateway.msg.EINVPayload;
import gov.zenlalix.einvoice.tky.gateway.process.parser.Parser;

import jakarta.xml.bind.JAXBException;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import javax.xml.XMLConstants;
import javax.xml.transform.Source;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.ls.LSInput;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class Validate {
	private static final Logger log = LoggerFactory.getLogger(Validate.class);
	/**
	 * Stays null until setCrossList runs; validatePayloadByProg returns INIT_FAIL while it is null
	 * or empty.
	 */
	private static Set<String> crossList;

	/**
	 * Splits on commas without trimming, so "A, B" gives the entries "A" and " B" and repeated ids
	 * collapse. Each call replaces the whole set, and a null argument throws.
	 */
	public static void setCrossList(String _crossList) {
		String[] idArray = _crossList.split(",");
		crossList = new HashSet<String>(Arrays.asList(idArray));
	};

	/**
	 * Each path gets one cached Validator per task name. The third path segment, for
	 * example "v40", is the directory that includes and imports of that schema are resolved in.
	 */
	private static final Set<String> xsdSet = new HashSet<String>(Arrays.asList(new String[] {
			"/xsd/common/GenericResult_3.0.xsd",
			"/xsd/common/ProcessResult.xsd",
			"/xsd/common/SummaryResult.xsd",

			"/xsd/v10/Generic_1.0.xsd",
			"/xsd/v10/R0401.xsd",
			"/xsd/v10/R0501.xsd",
			"/xsd/v10/R0701.xsd",
			"/xsd/v10/ReceiptEnvelope.xsd",
			"/xsd/v10/S0401.xsd",
			"/xsd/v10/S0501.xsd",

			"/xsd/v31/A0101.xsd",
			"/xsd/v31/A0102.xsd",
			"/xsd/v31/A0201.xsd",
			"/xsd/v31/A0202.xsd",
			"/xsd/v31/A0301.xsd",
			"/xsd/v31/A0302.xsd",
			"/xsd/v31/A0401.xsd",
			"/xsd/v31/A0501.xsd",
			"/xsd/v31/A0601.xsd",
			"/xsd/v31/B0101.xsd",
			"/xsd/v31/B0102.xsd",
			"/xsd/v31/B0201.xsd",
			"/xsd/v31/B0202.xsd",
			"/xsd/v31/B0401.xsd",
			"/xsd/v31/B0501.xsd",
			"/xsd/v31/C0401.xsd",
			"/xsd/v31/C0501.xsd",
			"/xsd/v31/C0701.xsd",
			"/xsd/v31/D0401.xsd",
			"/xsd/v31/D0501.xsd",
			"/xsd/v31/E0401.xsd",
			"/xsd/v31/E0402.xsd",
			"/xsd/v31/E0501.xsd",
			"/xsd/v31/GenericType_3.1.xsd",
			"/xsd/v31/InvoiceEnvelope.xsd",

			"/xsd/v32/A0101.xsd",
			"/xsd/v32/A0102.xsd",
			"/xsd/v32/A0201.xsd",
			"/xsd/v32/A0202.xsd",
			"/xsd/v32/A0301.xsd",
			"/xsd/v32/A0302.xsd",
			"/xsd/v32/A0401.xsd",
			"/xsd/v32/A0501.xsd",
			"/xsd/v32/A0601.xsd",
			"/xsd/v32/B0101.xsd",
			"/xsd/v32/B0102.xsd",
			"/xsd/v32/B0201.xsd",
			"/xsd/v32/B0202.xsd",
			"/xsd/v32/B0401.xsd",
			"/xsd/v32/B0501.xsd",
			"/xsd/v32/C0401.xsd",
			"/xsd/v32/C0501.xsd",
			"/xsd/v32/C0701.xsd",
			"/xsd/v32/D0401.xsd",
			"/xsd/v32/D0501.xsd",
			"/xsd/v32/E0401.xsd",
			"/xsd/v32/E0402.xsd",
			"/xsd/v32/E0501.xsd",
			"/xsd/v32/E0502.xsd",
			"/xsd/v32/E0503.xsd",
			"/xsd/v32/GenericType_3.2.xsd",
			"/xsd/v32/InvoiceEnvelope.xsd",

			"/xsd/v40/A0101.xsd",
			"/xsd/v40/A0102.xsd",
			"/xsd/v40/A0201.xsd",
			"/xsd/v40/A0202.xsd",
			"/xsd/v40/A0301.xsd",
			"/xsd/v40/A0302.xsd",
			"/xsd/v40/B0101.xsd",
			"/xsd/v40/B0102.xsd",
			"/xsd/v40/B0201.xsd",
			"/xsd/v40/B0202.xsd",
			"/xsd/v40/E0401.xsd",
			"/xsd/v40/E0402.xsd",
			"/xsd/v40/E0501.xsd",
			"/xsd/v40/E0502.xsd",
			"/xsd/v40/E0503.xsd",
			"/xsd/v40/E0504.xsd",
			"/xsd/v40/F0401.xsd",
			"/xsd/v40/F0501.xsd",
			"/xsd/v40/F0601.xsd",
			"/xsd/v40/F0701.xsd",
			"/xsd/v40/G0401.xsd",
			"/xsd/v40/G0501.xsd",
			"/xsd/v40/G0701.xsd",
			"/xsd/v40/GenericType_4.0.xsd",
			"/xsd/v40/InvoiceEnvelope.xsd"

	}));

	/**
	 * Filled once by the static block below when the class loads, and only read after that.
	 */
	private static Map<String, Validator> validatorList = new HashMap<String, Validator>();
	static {
		validatorList = getValidators();
	}

	private static Map<String, Validator> getValidators() {
		Map<String, Validator> validatorList = new HashMap<String, Validator>();
		// Only these four names can hit the cache; any other non-empty taskName finds no entry and
		// ends as XSD_NOT_FOUND.
		String[] taskNames = { "UpCast", "Pack", "UnPack", "DownCast" };
		for (String taskName : taskNames) {
			Iterator<String> xsdi = xsdSet.iterator();
			InputStream xsdIs = null;
			while (xsdi.hasNext()) {
				String xsd = xsdi.next();
				try {
					// Example key: "Pack:/xsd/v32/C0401.xsd". A schema that fails to compile is
					// still stored, with a null value.
					validatorList.put(taskName + ":" + xsd, getValidator(xsdIs, xsd));
					if (xsdIs != null)
						try {
							xsdIs.close();
						} catch (IOException e) {
						}
				} catch (Exception e) {
					// The error is printed and the loop goes on, so one bad schema does not stop
					// the rest from loading.
					e.printStackTrace();
				}
			}
		}
		return validatorList;
	}

	/**
	 * Opens the schema resource itself, compiles it with a resolver bound to the schema's version
	 * directory, and returns null after logging if compilation raises a SAXException.
	 */
	private static Validator getValidator(InputStream xsdIs, String xsd) {
		Validator validator = null;
		try {
			xsdIs = Validate.class.getResourceAsStream(xsd);
			SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

			// "/xsd/v40/A0101.xsd".split("/") gives ["", "xsd", "v40", "A0101.xsd"], so index 2 is
			// "v40".
			String versionF = xsd.split("/")[2];
			schemaFactory.setResourceResolver((type, namespaceURI, publicId, systemId, baseURI) -> {
				// The systemId is appended as it stands, so an include of "GenericType_4.0.xsd"
				// reads "/xsd/v40/GenericType_4.0.xsd". A referenced file must therefore sit in
				// the same version directory.
				InputStream is = Validate.class.getResourceAsStream(String.format("/xsd/%s/%s", versionF, systemId));
				// Only the byte stream and the ids are supplied and the setters are ignored. With
				// no character stream, string data or encoding, the parser reads the bytes and
				// works out their encoding itself.
				return new LSInput() {

					@Override
					public Reader getCharacterStream() {
						return null;
					}

					@Override
					public void setCharacterStream(Reader characterStream) {
					}

					@Override
					public InputStream getByteStream() {
						return is;
					}

					@Override
					public void setByteStream(InputStream byteStream) {
					}

					@Override
					public String getStringData() {
						return null;
					}

					@Override
					public void setStringData(String stringData) {
					}

					@Override
					public String getSystemId() {
						return systemId;
					}

					@Override
					public void setSystemId(String systemId) {
					}

					@Override
					public String getPublicId() {
						return publicId;
					}

					@Override
					public void setPublicId(String publicId) {
					}

					@Override
					public String getBaseURI() {
						return baseURI;
					}

					@Override
					public void setBaseURI(String baseURI) {
					}

					@Override
					public String getEncoding() {
						return null;
					}

					@Override
					public void setEncoding(String encoding) {
					}

					@Override
					public boolean getCertifiedText() {
						return false;
					}

					@Override
					public void setCertifiedText(boolean certifiedText) {
					}
				};
			});

			Source xsdSource = new StreamSource(xsdIs);
			// newSchema reads the stream while compiling, so the finally block can close it once
			// this returns.
			Schema schema = schemaFactory.newSchema(xsdSource);
			validator = schema.newValidator();
		} catch (SAXException e) {
			log.error("load {} exception: {}", xsd, e.toString());
		} finally {
			if (xsdIs != null)
				try {
					xsdIs.close();
				} catch (IOException e) {
				}
		}
		return validator;
	}

	/**
	 * The bytes are decoded as UTF-8 before the parser sees them. The schema is compiled fresh,
	 * because the three-argument Source overload passes an empty taskName.
	 */
	public static ValidateResult validateFileByXsd(File xmlFile, String version, String format) {
		Source xmlSource = null;
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(xmlFile);
			xmlSource = new StreamSource(new InputStreamReader(fis, "UTF-8"));
		} catch (UnsupportedEncodingException | FileNotFoundException e) {
			return new ValidateResult(XML_READ_FAIL, e);
		}
		ValidateResult result = validateFileByXsd(xmlSource, version, format);
		if (fis != null)
			try {
				fis.close();
			} catch (IOException e) {
				// A failed close replaces even a successful validation with XML_READ_FAIL.
				return new ValidateResult(XML_READ_FAIL, "File can't close", e);
			}
		return result;
	}

	/**
	 * The caller keeps ownership of xmlStream; it is wrapped but never closed here.
	 */
	public static ValidateResult validateFileByXsd(InputStream xmlStream, String version, String format) {
		Source xmlSource = null;
		try {
			xmlSource = new StreamSource(new InputStreamReader(xmlStream, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return new ValidateResult(XML_READ_FAIL, e);
		}
		return validateFileByXsd(xmlSource, version, format);
	}

	public static ValidateResult validateFileByXsd(EINVPayload payload, String version, String format) {
		return validateFileByXsd(payload, version, format, "");
	}

	/**
	 * The payload is marshalled with a Parser for taskName when that is non-empty, and the
	 * same name then selects the cached validator.
	 */
	public static ValidateResult validateFileByXsd(EINVPayload payload, String version, String format,
			String taskName) {
		Parser parser = new Parser();
		if (!Objects.toString(taskName, "").isEmpty()) {
			parser = new Parser(taskName);
		}
		// The XML produced by the Parser is validated, not the payload object itself.
		Source xmlSource = new StreamSource(new StringReader(parser.generateXml(payload)));

		return validateFileByXsd(xmlSource, version, format, taskName);
	}

	public static ValidateResult validateFileByXsd(String xml, String version, String format) {
		return validateFileByXsd(xml, version, format, "");
	}

	public static ValidateResult validateFileByXsd(String xml, String version, String format, String taskName) {
		Source xmlSource = new StreamSource(new StringReader(xml));
		return validateFileByXsd(xmlSource, version, format, taskName);
	}

	public static ValidateResult validateFileByXsd(Source xmlSource, String version, String format) {
		return validateFileByXsd(xmlSource, version, format, "");
	}

	/**
	 * A null or empty taskName compiles "/xsd/{version}/{format}.xsd" fresh, for example
	 * version "v32" and format "C0401" give "/xsd/v32/C0401.xsd". Any other name looks up the
	 * cache. An unknown key yields null, the dereference below throws, and the result is
	 * XSD_NOT_FOUND.
	 */
	public static ValidateResult validateFileByXsd(Source xmlSource, String version, String format,
			String taskName) {
		InputStream xsdIs = null;
		Validator validator = null;
		try {
			if (Objects.toString(taskName, "").isEmpty()) {
				xsdIs = Validate.class.getResourceAsStream(String.format("/xsd/%s/%s.xsd", version, format));
				SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);

				schemaFactory.setResourceResolver((type, namespaceURI, publicId, systemId, baseURI) -> {
					InputStream is = Validate.class.getResourceAsStream(String.format("/xsd/%s/%s", version, systemId));
					return new LSInput() {

						@Override
						public Reader getCharacterStream() {
							return null;
						}

						@Override
						public void setCharacterStream(Reader characterStream) {
						}

						@Override
						public InputStream getByteStream() {
							return is;
						}

						@Override
						public void setByteStream(InputStream byteStream) {
						}

						@Override
						public String getStringData() {
							return null;
						}

						@Override
						public void setStringData(String stringData) {
						}

						@Override
						public String getSystemId() {
							return systemId;
						}

						@Override
						public void setSystemId(String systemId) {
						}

						@Override
						public String getPublicId() {
							return publicId;
						}

						@Override
						public void setPublicId(String publicId) {
						}

						@Override
						public String getBaseURI() {
							return baseURI;
						}

						@Override
						public void setBaseURI(String baseURI) {
						}

						@Override
						public String getEncoding() {
							return null;
						}

						@Override
						public void setEncoding(String encoding) {
						}

						@Override
						public boolean getCertifiedText() {
							return false;
						}

						@Override
						public void setCertifiedText(boolean certifiedText) {
						}
					};
				});

				Source xsdSource = new StreamSource(xsdIs);
				Schema schema = schemaFactory.newSchema(xsdSource);
				validator = schema.newValidator();
			} else {
				// For taskName "Pack", version "v32" and format "C0401" the key is
				// "Pack:/xsd/v32/C0401.xsd".
				validator = validatorList.get(taskName + ":" +String.format("/xsd/%s/%s.xsd", version, format));
			}

			// the validated XML must not pull in external DTDs or entities
			validator.setProperty(XMLConstants.ACCESS_EXTERNAL_DTD, "");
			// No error handler is set, so the first schema error is thrown as a SAXParseException
			// and no later errors are reported.
			validator.validate(xmlSource);
			if (xsdIs != null)
				xsdIs.close();
			return new ValidateResult(SUCCESS, null);
		} catch (IOException e) {
			// Covers I/O errors while reading the XML source as well as the schema.
			return new ValidateResult(XSD_READ_FAIL, e);
		} catch (SAXParseException e) {
			// SAXParseException is caught before the catch-all, so a document that breaks the
			// schema becomes VALIDATOR_INVALID.
			return new ValidateResult(VALIDATOR_INVALID, e);
		} catch (Exception e) {
			log.error(e.toString());
			e.printStackTrace();
			// Everything else ends here, including a null cached validator and a schema that fails
			// to compile.
			return new ValidateResult(XSD_NOT_FOUND, e);
		} finally {
			if (xsdIs != null)
				try {
					xsdIs.close();
				} catch (IOException e) {
				}
		}
	}

	/**
	 * Loads the class prog.{version}.{format}, for example prog.v32.C0401 for "v32" and "C0401",
	 * and calls its static validate(EINVPayload), whose return value must be a ValidateResult.
	 */
	public static ValidateResult validatePayloadByProg(EINVPayload payload, String version, String format) {
		Class<?> ValidatorClass = null;
		Method validatorMethod = null;
		try {
			ValidatorClass = Class
					.forName(String.format("gov.zenlalix.einvoice.tky.gateway.process.validate.prog.%s.%s", version, format));
			validatorMethod = ValidatorClass.getMethod("validate", EINVPayload.class);

		} catch (ClassNotFoundException | NoSuchMethodException e) {
			// A version and format with no program validator class or method pass as SUCCESS.
			return new ValidateResult(SUCCESS, null);
		} catch (Exception e) {
			log.error(e.toString());
			return new ValidateResult(FAIL, e);
		}
		try {
			// Checked only after the lookup, so a format with no validator succeeds even when the
			// cross list was never set.
			if (Objects.isNull(crossList) || crossList.size() == 0) {
				return new ValidateResult(INIT_FAIL, "not set crossList", null);
			}
			// Each payload gets the same shared set before its validator runs.
			payload.setCrossList(crossList);

			return (ValidateResult) validatorMethod.invoke(null, payload);
		} catch (InvocationTargetException | IllegalAccessException e) {
			log.error("Invocation {} err",
					String.format("gov.zenlalix.einvoice.tky.gateway.process.validate.prog.%s.%s", version, format));
			return new ValidateResult(FAIL, e);
		}
	}

	public static ValidateResult validateFileByProg(File xmlFile, String version, String format) {
		EINVPayload payload = null;
		try {
			Parser parser = new Parser();
			// JAXB errors return PAYLOAD_UNMARSHAL_FAIL with the exception, other exceptions
			// return FAIL, and a null payload returns PAYLOAD_IS_NULL.
			payload = (EINVPayload) parser.parseXml(xmlFile, version, format);
		} catch (JAXBException e) {
			log.error("parse File Xml jaxb error");
			return new ValidateResult(PAYLOAD_UNMARSHAL_FAIL, e);
		} catch (Exception e) {
			log.error(e.toString());
			return new ValidateResult(FAIL, e);
		}
		if (payload == null) {
			return new ValidateResult(PAYLOAD_IS_NULL, null);
		}
		return validatePayloadByProg(payload, version, format);
	}

	public static ValidateResult validateFileByProg(InputStream xmlStream, String version, String format) {
		Parser parser = new Parser();
		EINVPayload payload = null;
		try {
			// A JAXBException is only logged, so both a parse failure and a null payload return
			// PAYLOAD_UNMARSHAL_FAIL with no exception attached. Exceptions of other types are not
			// caught here.
			payload = (EINVPayload) parser.parseXml(xmlStream, version, format);
		} catch (JAXBException e) {
			log.error("parse InputStream Xml jaxb error");
		}
		if (payload == null) {
			return new ValidateResult(PAYLOAD_UNMARSHAL_FAIL, null);
		}
		return validatePayloadByProg(payload, version, format);
	}

	public static ValidateResult validateFileByProg(EINVPayload payload, String version, String format) {
		return validatePayloadByProg(payload, version, format);
	}
}
