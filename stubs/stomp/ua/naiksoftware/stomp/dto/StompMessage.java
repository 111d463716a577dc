// Part of the stand-in STOMP client (see ua.naiksoftware.stomp.Stomp): one STOMP 1.2 frame, its
// text form and its parser.
package ua.naiksoftware.stomp.dto;

import java.util.ArrayList;
import java.util.List;

public class StompMessage {
    private final String command;
    private final List<StompHeader> headers;
    private final String payload;

    public StompMessage(String command, List<StompHeader> headers, String payload) {
        this.command = command;
        this.headers = headers;
        this.payload = payload;
    }

    public String getStompCommand() {
        return command;
    }

    public String getPayload() {
        return payload;
    }

    public String findHeader(String key) {
        // A null header list makes this loop throw NullPointerException, unlike the library, whose
        // findHeader returns null when there are no headers.
        for (StompHeader header : headers) {
            if (header.getKey().equals(key)) {
                return header.getValue();
            }
        }
        return null;
    }

    public String compile() {
        StringBuilder sb = new StringBuilder(command).append('\n');
        for (StompHeader header : headers) {
            sb.append(escape(header.getKey())).append(':').append(escape(header.getValue())).append('\n');
        }
        sb.append('\n');
        if (payload != null) {
            sb.append(payload);
        }
        return sb.append('\0').toString();
    }

    /**
     * Parses one frame; the first value of a repeated header counts, as STOMP 1.2 says.
     */
    public static StompMessage from(String data) {
        // Null input throws here, and blank input gives a frame with an empty command, unlike the
        // library, which turns null or blank data into an UNKNOWN frame.
        int bodyStart = data.indexOf("\n\n");
        String head = bodyStart == -1 ? data : data.substring(0, bodyStart);
        String body = bodyStart == -1 ? "" : data.substring(bodyStart + 2);
        int nul = body.indexOf('\0');
        if (nul != -1) {
            body = body.substring(0, nul);
        }
        String[] lines = head.replace("\r\n", "\n").trim().split("\n");
        List<StompHeader> headers = new ArrayList<>();
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                headers.add(new StompHeader(unescape(lines[i].substring(0, colon)), unescape(lines[i].substring(colon + 1))));
            }
        }
        return new StompMessage(lines[0], headers, body);
    }

    private static String escape(String s) {
        return s.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n").replace(":", "\\c");
    }

    private static String unescape(String s) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && i + 1 < s.length()) {
                char n = s.charAt(++i);
                sb.append(n == 'n' ? '\n' : n == 'r' ? '\r' : n == 'c' ? ':' : n);
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
