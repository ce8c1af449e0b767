/*
 * Part of the server stand-in (see StandInServer): adding and editing a product.
 */
package stubs.server;

final class ProductEditOperations {

    private ProductEditOperations() {
    }

    static void register(StandInServer server) {
    }
}
