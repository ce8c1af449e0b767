/*
 * Part of the server stand-in (see StandInServer): visitors, fans, buyers and online customers.
 */
package stubs.server;

final class BuyerOperations {

    private BuyerOperations() {
    }

    static void register(StandInServer server) {
    }
}
