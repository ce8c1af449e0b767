/*
 * Pairs an edited bill line item with its position in the list it came from.
 */
package cn.sylarel.xinangou.app.store.model.event;

import cn.sylarel.xinangou.app.store.model.request.BillGoodsRequest;

public class BillGoodsEvent {
    /**
     * Both values are kept by reference as given; the item is not copied, so later edits to it
     * show through the event.
     */
    private int position;// 修改的单品的位置
    private BillGoodsRequest billGoods;// 修改后的Model

    public BillGoodsEvent(int position, BillGoodsRequest billGoods) {
        this.position = position;
        this.billGoods = billGoods;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public BillGoodsRequest getBillGoods() {
        return billGoods;
    }

    public void setBillGoods(BillGoodsRequest billGoods) {
        this.billGoods = billGoods;
    }
}
