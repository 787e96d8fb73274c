/*
 * Reads text one line at a time from a Reader, capping each line's length and throwing
 * StopException when no line end appears within the cap. It can also copy a char array under the
 * same cap. A line ends at '\n'. A '\r' directly before it is dropped, but a '\r' followed by
 * another character is kept. At end of input the reader is closed and the remaining text returned,
 * and later calls return null.
 */
package gov.zenlalix.einvoice.tky.util;

import java.io.IOException;
import java.io.Reader;

public class SizedReader {
    private final static int c_defaultMaxLineSize =0x00F00000;
    // Maximun number of character in one string(i.e. 15 Mb)
    private int m_maxLineSize = c_defaultMaxLineSize;
    private final Reader m_reader;
    private char[]  m_input;
    private boolean m_closed = false;

    public SizedReader(Reader reader) {
        m_reader = reader;
    }

    /**
     * Array mode: readLine returns null here, and only getString applies.
     */
    public SizedReader(char[] input) {
        this.m_reader = null;
        this.m_input=input;
    }

    public SizedReader(Reader reader, int maxLineSize) {
        this(reader);
        m_maxLineSize = maxLineSize;
    }

    public String readLine() throws IOException, StopException {
        if(m_reader!=null&&!m_closed) {
            StringBuilder str = new StringBuilder();

            boolean eofR = false;
            for (int i = 0; i < m_maxLineSize; i++) {
                int v = m_reader.read();
                // End of input returns the rest untrimmed, so empty input returns "" once and null
                // after that.
                if (v < 0) {
                    if(!m_closed) {
                        m_reader.close();
                    }
                    m_closed = true;
                    return str.toString();
                }
                char ch = (char) v;

                // If next character is '\n', just ignore '\r'. If next character is not '\n',
                // append the previous '\r' and check the rest.
                if (ch == '\r' && i != m_maxLineSize - 1) {
                    eofR = true;
                } else if (ch == '\n') {
                    return str.toString().trim();
                } else {
                    if (eofR) {
                        str.append('\r');
                        eofR = false;
                    }
                    str.append(ch);
                }
            }
            // Thrown once m_maxLineSize characters have been read with neither a '\n' nor end of
            // input.
            throw new StopException(String.format("Read string from file exceed max length (%d character)", m_maxLineSize));
        }
        return null;
    }
    public boolean ready() throws IOException {
        return m_reader.ready();
    }

    public void close() throws IOException {
        m_reader.close();
        m_closed = true;
    }

    /**
     * Works only with the char[] constructor, since the Reader constructors leave m_input null. An
     * empty array returns null.
     */
    public String getString() throws StopException {
        if(m_input.length==0){
            return null;
        }
        StringBuilder str = new StringBuilder();
        if(m_input.length>m_maxLineSize){
            throw new StopException(String.format("Read string from file exceed max length (%d character)", m_maxLineSize));
        }
        for (int i=0;i<m_input.length;i++){
            str.append(m_input[i]);
        }
        return str.toString();
    }
}
