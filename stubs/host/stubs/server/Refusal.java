/*
 * Part of the server stand-in (see StandInServer): an operation's refusal, answered with its code
 * and the message the app shows.
 */
package stubs.server;

public class Refusal extends RuntimeException {

    private final String mCode;

    public Refusal(String code, String message) {
        super(message);
        mCode = code;
    }

    public String getCode() {
        return mCode;
    }
}
