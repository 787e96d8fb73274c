/*
 * Reads text from a Reader one line at a time, or returns a held char array as one string, and
 * throws StopException when a line or the array exceeds a length cap. Once the stream ends,
 * readLine closes the Reader and returns null on every later call, so callers loop until null.
 */
package gov.zenlalix.einvoice.tky.util;

import java.io.IOException;
import java.io.Reader;

public class SizedReader {
	/**
	 * 15 × 1024 × 1024 = 15,728,640 characters.
	 */
	private static final int c_defaultMaxLineSize = 15 * 1024 * 1024;
    private int m_maxLineSize = c_defaultMaxLineSize;
    private final Reader m_reader;
    private char[] m_input;
    private boolean m_closed = false;
    
    public SizedReader(Reader reader) {
        m_reader = reader;
    }

	/**
	 * Array-backed form used by getString; with no Reader, readLine returns null at once.
	 */
	public SizedReader(char[] message) {
		this.m_reader = null;
		this.m_input = message;
	}
    
    public SizedReader(Reader reader, int maxLineSize) {
    	this(reader);
        m_maxLineSize = maxLineSize;
    }
    
    /**
     * A CR is held back: before an LF the pair ends the line, before any other character the CR is
     * kept, and at end of stream it is dropped. Lines ended by LF are trimmed, while text cut off
     * by end of stream is returned untrimmed and may be empty; for "x\n" the calls return "x",
     * then "", then null. Every character read counts toward the cap.
     */
    public String readLine() throws IOException, StopException {
    	if (m_reader != null && !m_closed) {
	        StringBuilder stringBuilder = new StringBuilder(); 
	        boolean skipNewLine = false;
	        for(int readCnt = 0; readCnt < m_maxLineSize; readCnt++) {
	            int readChar = m_reader.read();
	            if(readChar < 0) {
	                //end of stream
	            	if(!m_closed) {
	            		m_reader.close();
	            	}
	            	m_closed = true;
	                return stringBuilder.toString();
	            }
	            char c = (char)readChar;
	            if (c == '\r' && readCnt != m_maxLineSize - 1) {
	                skipNewLine = true;
	                continue;
	            }
	            if (c == '\n') {
	                return stringBuilder.toString().trim();
				}
	            if (skipNewLine) {
	                stringBuilder.append('\r');
	                skipNewLine = false;
	            } 
	            stringBuilder.append(c);
	        }
	        throw new StopException(String.format("Read string from file exceed max length (%d character)", m_maxLineSize));
	    } else {
	    	return null;
	    }
    }
    public boolean ready() throws IOException {
    	return m_reader.ready();
    }
    public void close() throws IOException {
    	if (m_reader != null) {
    		m_reader.close();
    	}
    	m_closed = true;
    }

	/**
	 * An empty array gives null, and an array longer than the cap throws instead of being copied.
	 */
	public String getString() throws StopException {
		if(m_input.length == 0) 
			return null;
		StringBuilder msgBuilder = new StringBuilder();
		if(m_input.length > m_maxLineSize) {
			throw new StopException(String.format("Read string from file exceed max length (%d character)", m_maxLineSize));
		}
		for(int i = 0; i < m_input.length; i++) { 
			msgBuilder.append(m_input[i]);
		}
		return msgBuilder.toString();
	}
}
