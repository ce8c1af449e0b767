/*
 * Wraps the selected ShopMarket as an event; the market is stored by reference and may be replaced
 * through setMarket.
 */
package cn.sylarel.xinangou.app.store.model.event;

import cn.sylarel.xinangou.app.store.model.response.ShopMarket;

public class MarketSelectedEvent {
    private ShopMarket market;

    public MarketSelectedEvent(ShopMarket market) {
        this.market = market;
    }

    public ShopMarket getMarket() {
        return market;
    }

    public void setMarket(ShopMarket market) {
        this.market = market;
    }
}
