/*
 * Holds a customer row's company, name, phone and selection-state views. They are looked up once
 * when the holder is created, so binding code in this package can set them without repeated
 * findViewById calls.
 */
package cn.sylarel.xinangou.app.store.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sylarel.xinangou.app.store.R;

public class CustomerViewHolder extends RecyclerView.ViewHolder {
    TextView company;
    TextView name;
    TextView phone;
    ImageView ivSelectState;

    public CustomerViewHolder(View itemView) {
        super(itemView);
        company = itemView.findViewById(R.id.tv_customer_company);
        name = itemView.findViewById(R.id.tv_customer_name);
        phone = itemView.findViewById(R.id.tv_customer_phone);
        ivSelectState = itemView.findViewById(R.id.ivSelectedState);
    }
}
