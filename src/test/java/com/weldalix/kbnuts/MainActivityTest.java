package com.weldalix.kbnuts;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;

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
        waitFor(() -> tabs.getTabCount() == 3);
        assertEquals("Almonds", text(row(activity, R.id.subgroup_recyclerview, 0), R.id.text_group_name));
        assertEquals("Cashews", text(row(activity, R.id.subgroup_recyclerview, 1), R.id.text_group_name));

        tabs.getTabAt(1).select();
        assertEquals(2, rows(activity, R.id.subgroup_recyclerview));
        assertEquals("Dates", text(row(activity, R.id.subgroup_recyclerview, 0), R.id.text_group_name));

        row(activity, R.id.subgroup_recyclerview, 0).performClick();
        Intent intent = nextStarted(activity);
        assertEquals(SubGroupItemActivity.class.getName(), intent.getComponent().getClassName());
        List<Item> items = (List<Item>) intent.getBundleExtra("bundle1").getSerializable("ItemList");
        assertEquals("Medjool Dates", items.get(0).getItemName());
        assertEquals("Dates", intent.getBundleExtra("bundle1").getString("SubGroupName"));

        SubGroupItemActivity itemScreen = Robolectric.buildActivity(SubGroupItemActivity.class, intent).setup().get();
        assertEquals("Kimia Dates", text(row(itemScreen, R.id.subgroupitems_recyclerview, 1), R.id.text_group_name));
    }
}
