/*
 * Robolectric tests of the main screen. They cover the main-group tabs with their sub group list,
 * opening one sub group's items, and the toolbar menu items shown before and after login. Started
 * intents are caught with nextStarted and used to build the next screen by hand.
 */
package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.Menu;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.Toolbar;

import com.weldalix.kbnuts.activity.AboutUsActivity;
import com.weldalix.kbnuts.activity.SubGroupItemActivity;
import com.weldalix.kbnuts.model.Item;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.List;

public class MainActivityTest extends AppTestBase {

    @Test
    public void listsTheSubGroupsOfTheChosenMainGroupAndOpensOne() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        TabLayout tabs = activity.findViewById(R.id.main_group_tabs);
        // Tabs are filled from the service asynchronously, so the test waits until all three main
        // groups have arrived.
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("Almonds", text(row(activity, R.id.subgroup_recyclerview, 0), R.id.text_group_name));
        assertEquals("Cashews", text(row(activity, R.id.subgroup_recyclerview, 1), R.id.text_group_name));

        // Selecting tab 1 swaps the sub group list with no wait, as the next assertions show.
        tabs.getTabAt(1).select();
        assertEquals(2, rows(activity, R.id.subgroup_recyclerview));
        assertEquals("Dates", text(row(activity, R.id.subgroup_recyclerview, 0), R.id.text_group_name));

        row(activity, R.id.subgroup_recyclerview, 0).performClick();
        // Robolectric records the started intent without opening the screen, so
        // SubGroupItemActivity is built from it below.
        Intent intent = nextStarted(activity);
        assertEquals(SubGroupItemActivity.class.getName(), intent.getComponent().getClassName());
        // The sub group's items travel as a Serializable list under ItemList inside bundle1; the
        // cast is unchecked.
        List<Item> items = (List<Item>) intent.getBundleExtra("bundle1").getSerializable("ItemList");
        assertEquals("Medjool Dates", items.get(0).getItemName());
        assertEquals("Dates", intent.getBundleExtra("bundle1").getString("SubGroupName"));

        SubGroupItemActivity itemScreen = Robolectric.buildActivity(SubGroupItemActivity.class, intent).setup().get();
        assertEquals("Kimia Dates", text(row(itemScreen, R.id.subgroupitems_recyclerview, 1), R.id.text_group_name));
    }

    @Test
    public void menuReachesTheScreensOfTheLoginState() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Lets the toolbar menu be built before its items are read.
        idle();
        Menu menu = ((Toolbar) activity.findViewById(R.id.main_toolbar)).getMenu();
        assertTrue(menu.findItem(R.id.menu_login).isVisible() && menu.findItem(R.id.menu_registration).isVisible());
        assertTrue(!menu.findItem(R.id.menu_party_ledger).isVisible() && !menu.findItem(R.id.menu_logout).isVisible());

        logIn();
        // Invalidating the menu after logIn makes the screen re-evaluate item visibility; the same
        // Menu object is read again afterwards.
        activity.invalidateOptionsMenu();
        idle();
        assertTrue(!menu.findItem(R.id.menu_login).isVisible());
        for (int id : new int[]{R.id.menu_order_history, R.id.menu_pending_orders, R.id.menu_unapproved_orders,
                R.id.menu_transport_report, R.id.menu_outstanding_report, R.id.menu_party_ledger, R.id.menu_logout}) {
            assertTrue(menu.findItem(id).isVisible());
        }

        // Fires the About Us handler as a menu tap would.
        menu.performIdentifierAction(R.id.menu_about_us, 0);
        Intent about = nextStarted(activity);
        assertEquals(AboutUsActivity.class.getName(), about.getComponent().getClassName());
        AboutUsActivity aboutUs = Robolectric.buildActivity(AboutUsActivity.class, about).setup().get();
        // The About Us screen is built from the caught intent.
        assertTrue(text(aboutUs.getWindow().getDecorView(), R.id.textView_content1).startsWith("KB Nuts"));
    }
}
