/*
 * Runs the address screens against the mall server rule for one logged-in account that starts with
 * one address. The list screen starts the add and edit screens. Each of those is built from the
 * started intent and finished by its save, and its result is handed back to the list by hand,
 * after which the list reloads from the server. The wheels in the region dialog choose by index,
 * and the final server query checks which address, and which district, is left after the delete.
 */
package com.calranix.g98.ui.activity_shoppingonline;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.calranix.g98.MallServerRule;
import com.calranix.g98.R;
import com.calranix.g98.method.wheel.WheelView;

import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Delivery addresses from Mine: adding one in a district picked from the province wheels, editing and deleting. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryAddressActivityTest {

    @Rule
    public MallServerRule mall = new MallServerRule();

    /**
     * Reads a text view from a list row; under Robolectric, rows exist only after populateItems()
     * has built them.
     */
    private static String text(ListView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    @Test
    public void addsEditsAndDeletesAnAddress() throws Exception {
        MallServerRule.logIn("13800138001", "abc123");
        // These are the extras the list screen reads; their string values point at no particular
        // order or address.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DeliveryAddressActivity.class)
                .putExtra("order_id", "nothing").putExtra("Address_Id", "nothing").putExtra("address_entry_type", 100);
        DeliveryAddressActivity addresses = Robolectric.buildActivity(DeliveryAddressActivity.class, intent).setup().get();
        ListView list = addresses.findViewById(R.id.delivery_address_list);
        // The account's existing address makes the first count 1.
        MallServerRule.waitFor("the addresses", () -> list.getAdapter() != null && list.getAdapter().getCount() == 1);

        addresses.AddDeliveryAddress(null);
        Intent adding = shadowOf(addresses).getNextStartedActivity();
        AddDeliveryAddressActivity add = Robolectric.buildActivity(AddDeliveryAddressActivity.class, adding).setup().get();
        ((TextView) add.findViewById(R.id.et_name)).setText("李四");
        ((TextView) add.findViewById(R.id.et_mobile)).setText("1391234567");
        ((TextView) add.findViewById(R.id.et_street)).setText("南京路1号");
        // The first save uses a ten-digit mobile number and must be refused with the toast.
        add.SaveDeliveryAddress(null);
        assertEquals("请输入正确 的手机号", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_mobile)).setText("13912345678");
        // 上海市 上海市 浦东新区 on the wheels read from assets/myjson.json
        add.findViewById(R.id.tv_select_province).performClick();
        // Wheel indexes count from each wheel's first entry; province 1 and district 2, with the
        // city wheel left alone, give the label asserted below.
        Dialog wheels = ShadowDialog.getLatestDialog();
        ((WheelView) wheels.findViewById(R.id.id_province)).setCurrentItem(1);
        ((WheelView) wheels.findViewById(R.id.id_district)).setCurrentItem(2);
        wheels.findViewById(R.id.bt_sure).performClick();
        assertEquals("上海市 上海市 浦东新区", ((TextView) add.findViewById(R.id.tv_select_province)).getText().toString());
        add.SaveDeliveryAddress(null);
        // The add screen finishes itself once the server accepts the address.
        MallServerRule.waitFor("the new address", add::isFinishing);
        // Robolectric does not pass results between activities built separately, so the add
        // screen's result code and intent are delivered to the list by hand, which makes it
        // reload.
        shadowOf(addresses).receiveResult(adding, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        MallServerRule.waitFor("the list", () -> list.getAdapter().getCount() == 2);
        shadowOf(list).populateItems();
        // The row joins region and street without the spaces the label uses.
        assertEquals("上海市上海市浦东新区南京路1号", text(list, 1, R.id.delivery_address_item_address));

        list.getChildAt(1).findViewById(R.id.ln_change_address).performClick();
        Intent editing = shadowOf(addresses).getNextStartedActivity();
        ChangeDeliveryActivity change = Robolectric.buildActivity(ChangeDeliveryActivity.class, editing).setup().get();
        TextView street = change.findViewById(R.id.et_street);
        // The edit screen loads the address from the server, and the street stays empty until it
        // arrives.
        MallServerRule.waitFor("the address", () -> street.getText().length() > 0);
        street.setText("南京西路2号");
        // 浙江省 宁波市 鄞州区, where the district wheel stays on its first item
        change.findViewById(R.id.tv_select_province).performClick();
        Dialog zhejiang = ShadowDialog.getLatestDialog();
        ((WheelView) zhejiang.findViewById(R.id.id_province)).setCurrentItem(3);
        ((WheelView) zhejiang.findViewById(R.id.id_city)).setCurrentItem(1);
        zhejiang.findViewById(R.id.bt_sure).performClick();
        change.SaveDeliveryAddress(null);
        MallServerRule.waitFor("the change", change::isFinishing);
        // As with the add, the result is passed back by hand to trigger the reload.
        shadowOf(addresses).receiveResult(editing, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        MallServerRule.waitFor("the changed list", () -> {
            // Rows are built again on each check, since the reload replaces the adapter's data.
            shadowOf(list).populateItems();
            return text(list, 1, R.id.delivery_address_item_address).endsWith("南京西路2号");
        });

        // Row 0 is the address the account started with; the OK button of the confirm dialog
        // performs the delete.
        list.getChildAt(0).findViewById(R.id.ln_delete_address).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.update_dialog_ok).performClick();
        MallServerRule.waitFor("the deletion", () -> list.getAdapter().getCount() == 1);
        JSONArray left = MallServerRule.ask("service=address&event=list").getJSONArray("list").getJSONArray(0);
        assertEquals(1, left.length());
        // Only the edited address is left, stored with the district that its wheel stayed on.
        assertEquals("330212", left.getJSONObject(0).getString("districtId"));
    }
}
