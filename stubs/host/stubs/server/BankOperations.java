/*
 * Part of the server stand-in (see StandInServer): bank accounts and withdrawals.
 */
package stubs.server;

final class BankOperations {

    private BankOperations() {
    }

    static void register(StandInServer server) {
    }
}
