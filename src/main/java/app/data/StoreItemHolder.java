/*
 * Public references for a store row: title, price, button, and a container with three IabItem
 * slots; nothing here assigns them, so each is null until set.
 */
package app.data;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlador.fl.widget.IabItem;

public class StoreItemHolder {


    public RelativeLayout root;

    public TextView titleText;
    public TextView priceText;
    public Button button;

    public LinearLayout container;

    public IabItem firstItem;
    public IabItem secondItem;

    public IabItem thirdItem;

    public View divider;


}
