/*
 * Launcher screen that fetches the main groups from the service and shows each one as a tab.
 * Selecting a tab fills the sub group list and stores that group in UserPreferences. That stored
 * group is what appears when the device is offline or the fetch fails or returns nothing. The
 * options menu shows a cart badge counted from OfflineDatabase and switches its items by login
 * state; onResume forces a rebuild of the menu. addItemFragment opens the items screen with a
 * shared-element transition.
 */
package com.weldalix.kbnuts;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldalix.kbnuts.activity.AboutUsActivity;
import com.weldalix.kbnuts.activity.LoginActivity;
import com.weldalix.kbnuts.activity.MyCartActivity;
import com.weldalix.kbnuts.activity.OrderHistoryActivity;
import com.weldalix.kbnuts.activity.OutStandingReportActivity;
import com.weldalix.kbnuts.activity.PartyLedgerActivity;
import com.weldalix.kbnuts.activity.PendingOrderActivity;
import com.weldalix.kbnuts.activity.RegistrationActivity;
import com.weldalix.kbnuts.activity.SearchActivity;
import com.weldalix.kbnuts.activity.SubGroupItemActivity;
import com.weldalix.kbnuts.activity.TransportReportActivity;
import com.weldalix.kbnuts.activity.UnapprovedPendingOrders;
import com.weldalix.kbnuts.adapter.SubGroupAdapter;
import com.weldalix.kbnuts.model.Item;
import com.weldalix.kbnuts.model.MainGroupModel;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.storage.OfflineDatabase;
import com.weldalix.kbnuts.storage.UserPreferences;
import com.weldalix.kbnuts.utility.ConnectivityCheck;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher: the catalogue's main groups as tabs, the chosen group's sub groups below them, and
 * a menu that reaches every other screen.
 */
public class MainActivity extends AppCompatActivity {

    private TabLayout tabLayout;
    private SubGroupAdapter subGroupAdapter;
    private LinearLayout process_layout;
    private UserPreferences preferences;
    /**
     * Starts empty and is replaced by showMainGroups; tab positions index into it, so the tabs and
     * this list must always be set together.
     */
    private List<MainGroupModel> mainGroups = new ArrayList<>();

    static {
        // Being static, this runs once when the class loads, before any instance inflates its
        // layout.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        setSupportActionBar(toolbar);
        preferences = new UserPreferences(this);

        RecyclerView recyclerView = findViewById(R.id.subgroup_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        subGroupAdapter = new SubGroupAdapter(this);
        recyclerView.setAdapter(subGroupAdapter);
        process_layout = findViewById(R.id.process_layout_main);

        tabLayout = findViewById(R.id.main_group_tabs);
        // The listener is registered before getMainGroups, so the selection that adding the first
        // tab triggers reaches showMainGroup.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The tab's position matches the index in mainGroups, because tabs are added in
                // that list's order.
                showMainGroup(mainGroups.get(tab.getPosition()));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        getMainGroups();
    }

    private void getMainGroups() {
        // When offline, no request is sent and the progress layout is never shown: only the dialog
        // appears and the saved group is used.
        if (!ConnectivityCheck.isNetworkAvailable(this)) {
            ConnectivityCheck.showNetworkDialog(this);
            showSavedGroup();
            return;
        }
        // The progress layout stays visible while the request is pending and is hidden in both
        // callbacks.
        process_layout.setVisibility(View.VISIBLE);
        ApiUtils.getServices().getMainGroups().enqueue(new Callback<List<MainGroupModel>>() {
            @Override
            public void onResponse(Call<List<MainGroupModel>> call, Response<List<MainGroupModel>> response) {
                process_layout.setVisibility(View.INVISIBLE);
                // An empty list is treated like an unsuccessful answer: a toast shows the HTTP
                // reason message and the saved group is shown instead.
                if (response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                    showMainGroups(response.body());
                } else {
                    Toast.makeText(MainActivity.this, response.message(), Toast.LENGTH_SHORT).show();
                    showSavedGroup();
                }
            }

            @Override
            public void onFailure(Call<List<MainGroupModel>> call, Throwable t) {
                // Retrofit calls onFailure for network errors and for bodies that cannot be
                // converted; both fall back to the saved group.
                process_layout.setVisibility(View.INVISIBLE);
                Toast.makeText(MainActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                showSavedGroup();
            }
        });
    }

    /**
     * One tab per main group; adding the first tab selects it, which shows its sub groups.
     */
    private void showMainGroups(List<MainGroupModel> groups) {
        // mainGroups must be assigned before the tabs are added, because the first addTab selects
        // tab 0 and the listener immediately reads mainGroups.get(0).
        mainGroups = groups;
        tabLayout.removeAllTabs();
        for (MainGroupModel group : groups) {
            tabLayout.addTab(tabLayout.newTab().setText(group.getGroupName()));
        }
    }

    /**
     * The group shown last is kept, and shown alone when the catalogue can't be fetched.
     */
    private void showMainGroup(MainGroupModel group) {
        // The adapter is cleared first so that the list holds only this group's sub groups.
        subGroupAdapter.removeListItems();
        subGroupAdapter.addItems(group.getSubGroups());
        // Saving on every selection means the stored group is always the one viewed last,
        // overwriting the previous one.
        preferences.saveData(group);
    }

    private void showSavedGroup() {
        MainGroupModel group = preferences.getSavedData();
        // When nothing has been saved yet, for example on a first run while offline, the tabs and
        // the list are left as they are.
        if (group != null) {
            // Showing the single-element list produces one tab that selects itself, so
            // showMainGroup writes the same group back into preferences.
            showMainGroups(Collections.singletonList(group));
        }
    }

    /**
     * Opens a sub group's items, the tapped image moving into the next screen's header.
     */
    public void addItemFragment(List<Item> items, String name, ImageView imageView, String transitionName, String imgUrl, Bitmap bitmap) {
        Intent intent = new Intent(this, SubGroupItemActivity.class);
        Bundle bundle = new Bundle();
        // The cast needs the list's runtime class to be Serializable, such as ArrayList; any other
        // list throws ClassCastException here.
        bundle.putSerializable("ItemList", (Serializable) items);
        bundle.putParcelable("imagebitmap", bitmap);
        bundle.putString("SubGroupName", name);
        bundle.putString("TransitionName", transitionName);
        // The receiving screen finds all four values nested inside the extra named bundle1.
        intent.putExtra("bundle1", bundle);
        // Shared-element scene transitions exist only from API 21; older devices get a plain
        // start.
        if (Build.VERSION.SDK_INT >= 21) {
            // transitionName pairs the tapped imageView with the view carrying the same transition
            // name in the next screen.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(this, imageView, transitionName);
            startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The login state and the cart may have changed on another screen.
        invalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.cart_menu, menu);
        // Both menu files are inflated into the same Menu, so each findItem below can find ids
        // from either file.
        getMenuInflater().inflate(R.menu.main_menu, menu);
        final MenuItem cartItem = menu.findItem(R.id.mycart);
        View actionView = cartItem.getActionView();
        TextView textCartItemCount = actionView.findViewById(R.id.cart_badge);
        // A custom action view does not route its own clicks to onOptionsItemSelected, so this
        // listener forwards them.
        actionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOptionsItemSelected(cartItem);
            }
        });
        // The count is read fresh from the local database on every menu build, which onResume
        // triggers through invalidateOptionsMenu.
        long count = new OfflineDatabase(this).getItemsCount();
        // The badge is capped at 99, so 150 items show "99", and a count of 0 hides the badge.
        textCartItemCount.setText(String.valueOf(Math.min(count, 99L)));
        textCartItemCount.setVisibility(count == 0 ? View.GONE : View.VISIBLE);

        boolean loggedIn = preferences.isUserLoggedIn();
        menu.findItem(R.id.menu_login).setVisible(!loggedIn);
        menu.findItem(R.id.menu_registration).setVisible(!loggedIn);
        // These items show only when logged in; items not toggled here keep the visibility set in
        // the menu XML.
        for (int id : new int[]{R.id.menu_order_history, R.id.menu_pending_orders, R.id.menu_unapproved_orders,
                R.id.menu_transport_report, R.id.menu_outstanding_report, R.id.menu_party_ledger, R.id.menu_logout}) {
            menu.findItem(id).setVisible(loggedIn);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.mycart:
                startActivity(new Intent(this, MyCartActivity.class));
                return true;
            case R.id.menu_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.menu_login:
                startActivity(new Intent(this, LoginActivity.class));
                return true;
            case R.id.menu_registration:
                startActivity(new Intent(this, RegistrationActivity.class));
                return true;
            case R.id.menu_order_history:
                startActivity(new Intent(this, OrderHistoryActivity.class));
                return true;
            case R.id.menu_pending_orders:
                startActivity(new Intent(this, PendingOrderActivity.class));
                return true;
            case R.id.menu_unapproved_orders:
                startActivity(new Intent(this, UnapprovedPendingOrders.class));
                return true;
            case R.id.menu_transport_report:
                startActivity(new Intent(this, TransportReportActivity.class));
                return true;
            case R.id.menu_outstanding_report:
                startActivity(new Intent(this, OutStandingReportActivity.class));
                return true;
            case R.id.menu_party_ledger:
                startActivity(new Intent(this, PartyLedgerActivity.class));
                return true;
            case R.id.menu_logout:
                // Logging out stays on this screen: it clears the login flag and rebuilds the menu
                // so that login and registration reappear.
                preferences.setLogin(false);
                invalidateOptionsMenu();
                return true;
            case R.id.menu_about_us:
                startActivity(new Intent(this, AboutUsActivity.class));
                return true;
            default:
                // Ids not handled above, such as the home button, go to the default handling.
                return super.onOptionsItemSelected(item);
        }
    }
}
