/*
 * Stand-in for the SMS gateway the server sends verification codes through (a service, not
 * rebuilt): it sends nothing, but records the last code "sent" to each phone, where the tests can
 * read it, and prints it, so that the start's output shows it.
 */
package stubs.server;

import java.util.HashMap;
import java.util.Map;

public final class SmsGateway {

    private static final Map<String, String> sSent = new HashMap<>();

    private SmsGateway() {
    }

    static synchronized void send(String phone, String code) {
        sSent.put(phone, code);
        System.out.println("SMS stand-in: code " + code + " sent to " + phone);
    }

    /** The last code sent to the phone, or null. */
    public static synchronized String lastCode(String phone) {
        return sSent.get(phone);
    }
}
