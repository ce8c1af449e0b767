/*
 * Part of the server stand-in (see StandInServer): sales data computed from the bills.
 */
package stubs.server;

final class SalesOperations {

    private SalesOperations() {
    }

    static void register(StandInServer server) {
    }
}
