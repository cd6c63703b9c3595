/*
 * Searches items on the server as the user types and lists the matches. Each non-empty text change
 * sends the text to the search service, and an empty box clears the list without a request. A
 * response updates the adapter only when its query still equals the box's current text. A progress
 * layout is visible while requests run. Touching outside a focused text field clears its focus and
 * hides the keyboard, and showItemDetails opens ItemDetailActivity for one item, with a
 * shared-element transition from API 21.
 */
package com.weldalix.kbnuts.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.weldalix.kbnuts.R;
import com.weldalix.kbnuts.adapter.Adapter_SearchItems;
import com.weldalix.kbnuts.model.SearchItemModel;
import com.weldalix.kbnuts.retrofit.ApiUtils;
import com.weldalix.kbnuts.retrofit.KBPnutsServices;
import com.weldalix.kbnuts.utility.ConnectivityCheck;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SearchActivity extends AppCompatActivity {
    private RecyclerView SearchItemRv;
    private Adapter_SearchItems detailAdapter;
    private KBPnutsServices services;
    private LinearLayout process_layout;
    private EditText searchview;
    static {
        // Enables support-library vector drawables from resources for the process when the class
        // loads.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        services = ApiUtils.getServices();

        initviews();

    }
    private void initviews() {
        SearchItemRv = findViewById(R.id.searchItems_rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        SearchItemRv.setLayoutManager(linearLayoutManager);
        // Nested scrolling is turned off so the list does not pass its scroll to a scrolling
        // parent.
        SearchItemRv.setNestedScrollingEnabled(false);
        detailAdapter = new Adapter_SearchItems(this);
        SearchItemRv.setAdapter(detailAdapter);

        process_layout=findViewById(R.id.process_layout_search);
        searchview= findViewById(R.id.search_et);
        searchview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Clearing the box empties the list at once with a fresh empty list, with no
                // request sent.
                if(s.toString().equals("")){
                    List<SearchItemModel> list = new ArrayList<>();
                    detailAdapter.updateData(list);

                }else {
                    // Every change sends its own request. Only the response for the text as it
                    // stands when it arrives is shown.
                    searchitem(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
    private void searchitem(String chars) {
        // When offline the network dialog is shown on each keystroke and no request or progress
        // layout is started.
        if (!ConnectivityCheck.isNetworkAvailable(this)) {
            ConnectivityCheck.showNetworkDialog(this);
            return;
        }
        process_layout.setVisibility(View.VISIBLE);
        services.searchItem(chars).enqueue(new Callback<List<SearchItemModel>>() {
            @Override
            public void onResponse(Call<List<SearchItemModel>> call, Response<List<SearchItemModel>> response) {
                // chars is the text this request was sent with. Example: after typing "ab"
                // quickly, a late answer for "a" fails the comparison and is dropped.
                if (response.isSuccessful() && chars.equals(searchview.getText().toString())) {
                    List<SearchItemModel> list = response.body();
                    if (list != null) {

                        // An empty result empties the list and, like a null body, shows "Nothing
                        // found".
                        if (list.size() != 0) {

                            detailAdapter.updateData(list);
                            process_layout.setVisibility(View.INVISIBLE);
                        } else {
                            detailAdapter.updateData(list);
                            Toast.makeText(SearchActivity.this, "Nothing found", Toast.LENGTH_SHORT).show();
                        }
                    } else {

                        Toast.makeText(SearchActivity.this, "Nothing found", Toast.LENGTH_SHORT).show();
                    }
                }

                // Hidden after any response, including one dropped by the text check above.
                process_layout.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onFailure(Call<List<SearchItemModel>> call, Throwable t) {
                Toast.makeText(SearchActivity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                process_layout.setVisibility(View.INVISIBLE);
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Only a finger-down is examined, once per gesture, before normal dispatch.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (v instanceof EditText) {
                Rect outRect = new Rect();
                v.getGlobalVisibleRect(outRect);
                // Raw touch coordinates are compared with the field's global visible rectangle,
                // and a touch inside the field keeps focus and the keyboard.
                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
                    v.clearFocus();
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
        }
        // The event is always passed on, so the touch still reaches the view under it.
        return super.dispatchTouchEvent(event);
    }


    /**
     * Opens the detail screen for model, passing view and view1 as shared elements named
     * transition_name1 and transition_name2.
     */
    public void showItemDetails(SearchItemModel model, View view, View view1, String transition_name1, String transition_name2) {
        Intent intent = new Intent(SearchActivity.this, ItemDetailActivity.class);
        Bundle bundle = new Bundle();
        // The item travels as a Serializable in the bundle, so the model must stay serializable.
        bundle.putSerializable("itemObject", model);

        // "from" is set to "search" so the detail screen can tell where it was opened from.
        bundle.putString("from", "search");

        // Scene transitions need API 21, and only then are the transition names added to the
        // bundle.
        if (Build.VERSION.SDK_INT >= 21) {
            Pair pair1 = Pair.create(view, transition_name1);
            Pair pair2 = Pair.create(view1, transition_name2);
            bundle.putString("transition_name1", transition_name1);
            bundle.putString("transition_name2", transition_name2);
            intent.putExtra("bundle2", bundle);
            ActivityOptionsCompat options = ActivityOptionsCompat.
                    makeSceneTransitionAnimation(SearchActivity.this, pair1, pair2);

            // The options bundle carries the two shared-element pairs into the start animation.
            startActivity(intent, options.toBundle());
        } else {
            // Below API 21 the same bundle is sent without transition names, and the screen opens
            // with the default animation.
            intent.putExtra("bundle2", bundle);
            startActivity(intent);
        }

    }
}
