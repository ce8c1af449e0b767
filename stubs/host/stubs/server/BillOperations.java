/*
 * Part of the server stand-in (see StandInServer): bills, the customer book and the billing service.
 */
package stubs.server;

final class BillOperations {

    private BillOperations() {
    }

    static void register(StandInServer server) {
    }
}
