/*
 * Part of the server stand-in (see StandInServer): the product list, search, status and types.
 */
package stubs.server;

final class ProductOperations {

    private ProductOperations() {
    }

    static void register(StandInServer server) {
    }
}
