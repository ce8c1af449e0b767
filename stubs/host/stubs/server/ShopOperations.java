/*
 * Part of the server stand-in (see StandInServer): opening a shop, the shop preview, business card and home.
 */
package stubs.server;

final class ShopOperations {

    private ShopOperations() {
    }

    static void register(StandInServer server) {
    }
}
