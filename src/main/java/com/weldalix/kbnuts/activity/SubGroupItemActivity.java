package com.weldalix.kbnuts.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.adapter.ItemsAdapter;
import com.weldalix.kbnuts.model.Item;

import java.util.ArrayList;
import java.util.List;

// This activity shows the list of products inside a selected sub group.
public class SubGroupItemActivity extends AppCompatActivity {

    static {
        // Allows vector drawables to be loaded from resources on older API levels.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private RecyclerView itemRecyclerView;
    private LinearLayout noItemHere;

    List<Item> itemList;
    ItemsAdapter itemsAdapter;
    private ImageView subgrpImage;

    // Toolbar
    private Toolbar toolbar;
    // Toolbar Collapsing layout
    private CollapsingToolbarLayout toolbarLayout;


    /**
     * Reads everything from the "bundle1" extra. When that extra is absent, nothing below the
     * lookups runs, so the list gets no adapter and stays blank.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sub_group_item);

        // Getting toolbar defined
        toolbar = findViewById(R.id.item_toolbar);
        setSupportActionBar(toolbar);
        // To remove title from collapsing toolbar.
        toolbar.setTitle("");
        toolbar.setNavigationIcon(R.drawable.ic_back);
        // Toolbar back arrow click
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        toolbarLayout = findViewById(R.id.collapsing);

        subgrpImage = toolbarLayout.findViewById(R.id.collapse_subgrpimg);

        noItemHere = findViewById(R.id.no_item_here);

        // Starts empty so the list is non-null even when no bundle arrives. When a bundle is
        // present, it is replaced by the list carried in the bundle.
        itemList = new ArrayList<>();

        Bundle bundle = getIntent().getBundleExtra("bundle1");
        if (bundle != null) {
            //Fetching Serializable object from bundle.
            itemList = (List<Item>) bundle.getSerializable("ItemList");
            // Getting image of subgroupitem from bundle.
            Bitmap bitmap = bundle.getParcelable("imagebitmap");

            // If item list size is 0 then it will show no_item_here_layout else not.
            if (itemList.size() == 0) {
                // This is the only place the empty view is made visible. It is never hidden here,
                // so otherwise it keeps the visibility the layout gives it.
                noItemHere.setVisibility(View.VISIBLE);
            }

            // Getting subgroupname from bundle.
            String SubGroupName = bundle.getString("SubGroupName");
            if (SubGroupName != null) {
                // Setting the Subgroup name to collapsible toolbar.
                toolbarLayout.setTitle(SubGroupName);
            }

            // Setting the image to imageview.
            subgrpImage.setImageBitmap(bitmap);

            // Getting transition name from bundle.
            String transitionName = bundle.getString("TransitionName");

            // Checking SDK version.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Setting transition name to imageview.
                subgrpImage.setTransitionName(transitionName);
            }

            // Creating the adapter.
            itemsAdapter = new ItemsAdapter(SubGroupItemActivity.this);
            // Initializing the recyclerview.
            itemRecyclerView = findViewById(R.id.subgroupitems_recyclerview);
            // The adapter is attached before the items are added, so the rows appear as soon as
            // addItems runs.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            itemRecyclerView.setLayoutManager(linearLayoutManager);
            itemRecyclerView.setAdapter(itemsAdapter);
            // Passing the subgroup item list to the adapter.
            itemsAdapter.addItems(itemList);
        }
    }


    // To open item detail activity with transition animation.
    public void showItemDetails(Item itemObject, View activityTransitionView, View item_imgTransitionView, String activity_transition_name, String image_transition_name) {
        // Object of Intent.
        Intent intent = new Intent(this, ItemDetailActivity.class);
        // Creating object of class bundle.
        Bundle bundle = new Bundle();
        // Putting objects to pass from current acivity to the activity which we need to call.
        bundle.putSerializable("itemObject", itemObject);
        // Marks this screen as the source under the key "from" for the detail screen.
        bundle.putString("from", "subgroup");

        // Shared-element transitions exist only from Lollipop on. Older devices start the detail
        // screen without animation or transition names.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Object of pair class.(container for two types of objects)
            Pair pair1 = Pair.create(activityTransitionView, activity_transition_name);
            // Each pair links a view on this screen to the name its matching view must carry on
            // the detail screen.
            Pair pair2 = Pair.create(item_imgTransitionView, image_transition_name);

            // Putting transition names to bundle to pass it.
            bundle.putString("transition_name1", activity_transition_name);
            // The names also travel in the bundle so the receiving screen can give its views the
            // same names.
            bundle.putString("transition_name2", image_transition_name);

            // The key "bundle2" must match what the detail screen reads.
            intent.putExtra("bundle2", bundle);

            // Making and object of ActivityOptionsCompat class to use when starting new activity with transition.
            ActivityOptionsCompat activityOptionsCompat = ActivityOptionsCompat.makeSceneTransitionAnimation(this, pair1, pair2);
            // Starting the activity with transition.
            startActivity(intent, activityOptionsCompat.toBundle());
        } else {
            intent.putExtra("bundle2", bundle);
            startActivity(intent);
        }
    }

    /**
     * Only delegates to the default. The toolbar back arrow routes through here.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
