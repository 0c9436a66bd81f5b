/*
 * Lets the user name a new gift package and pick items from categories loaded from the server,
 * then hands the name and the picks to PackageDetails. The category request fills mCategories and
 * an ExpandableListAdapter. addToFavoriteList and removeToFavoriteList take a category index and
 * an item index into that same list, so they work only after a successful load. Each change
 * refreshes the create button, which is hidden at zero picks and otherwise shows the count. A
 * failed or empty response shows the message and retry button, and retry repeats the same request.
 */
package com.valrebex.gift;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.valrebex.gift.Adapters.ExpandableListAdapter;
import com.valrebex.gift.Model.Category;
import com.valrebex.gift.Model.Item;
import com.valrebex.gift.Model.Pojo.PojoCategory;
import com.valrebex.gift.Utils.Constant;
import com.valrebex.gift.Utils.Utility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreatePackage extends AppCompatActivity {

    private static final String TAG = "__DEBUG__";

    //Items
    private List<Category> mCategories;

    //Temp data
    private EditText mPackageName;
    /**
     * Holds the picked Item objects themselves, not their IDs, and is passed on whole as a
     * Serializable extra.
     */
    private List<Item> mFavoriteList;
    private ProgressBar mProgress;
    private TextView mMessage;
    private Button mRetry;
    private TextView mCreateButton;

    //References
    private ExpandableListView expListView;
    private ExpandableListAdapter listAdapter;

    //Network
    private Call<PojoCategory> caller;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_package);

        //Block display soft keyboard and show it with user action only
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // Up navigation finishes this screen through onSupportNavigateUp.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        //Initialize
        mPackageName = findViewById(R.id.create_package_package_name);
        mMessage = findViewById(R.id.create_package_message);
        mProgress = findViewById(R.id.create_package_progress);
        mRetry = findViewById(R.id.create_package_btn_retry);
        // Retry hides the failure views first, so only the progress bar shows while the request is
        // repeated.
        mRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isFailed(false);
                fetchCategoriesAndItems();
            }
        });

        //Create package button
        mCreateButton = findViewById(R.id.create_package_create_button);
        mCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("DEBUG", mPackageName.toString().length()+"["+mPackageName.toString()+"]");

                // An empty name blocks navigation and marks the field; the button itself is
                // visible only once at least one item is picked.
                if (isValidPackageName()){
                    Intent intent = new Intent(CreatePackage.this, PackageDetails.class);
                    intent.putExtra(Constant.FAVORITE_PACKAGE_NAME_TAG, mPackageName.getText().toString());
                    // The ArrayList is cast to Serializable so the whole list of Item objects
                    // travels in the Intent, which requires Item to be serializable.
                    intent.putExtra(Constant.FAVORITE_ITEMS_LIST_TAG, (Serializable) mFavoriteList);
                    // Marks the package as new, so the order later sends the name and items rather
                    // than a package id.
                    intent.putExtra(Constant.PACKAGE_TYPE_TAG, Constant.PACKAGE_TYPE_NEW_VALUE);

                    startActivity(intent);

                }else {
                    mPackageName.setError(getString(R.string.error_field_required));
                }
            }
        });

        //Temp data zone
        mFavoriteList = new ArrayList<>();
        // Runs once with the empty list, so the create button starts hidden.
        updateSelectedItemsCount();


        //Load categories and items
        expListView = findViewById(R.id.lvExp);
        // Only exceptions thrown while building or enqueueing the request are caught here;
        // response errors are handled in the callbacks.
        try {
            fetchCategoriesAndItems();
        }catch (Exception ex){
            Log.e(TAG, "LIST-EXCEPTION: "+ ex.getMessage());
        }


    }

    //Request all categories with their items
    private void fetchCategoriesAndItems() {
        isProgressing(true);
        caller = Utility.retrofitClient().getCategoriesWithItem();
        caller.enqueue(new Callback<PojoCategory>() {
            @Override
            public void onResponse(Call<PojoCategory> call, Response<PojoCategory> response) {
                isProgressing(false);
                // Any earlier failure views are hidden before the body is checked, and shown again
                // below if the body is missing or parsing throws.
                isFailed(false);
                try {
                    PojoCategory category = null;
                    if(response.body()!=null){
                        category = response.body();
                    }

                    if (category!=null){

                        //Storing data
                        mCategories = category.getData();

                        //Represent it in list
                        representDataInListView(mCategories);

                    }else {
                        isFailed(true);
                    }

                }catch (Exception ex){
                    Log.e(TAG, "Exception: " + ex.getMessage());
                    isFailed(true);
                }

            }

            @Override
            public void onFailure(Call<PojoCategory> call, Throwable t) {
                isProgressing(false);
                isFailed(true);
                Log.e(TAG, "Fail: " + t.getMessage());

            }
        });
    }

    //List representation
    private void representDataInListView(List<Category> data) {

        try {
            // setting list adapter
            listAdapter = new ExpandableListAdapter(this, data);
            // Setting a new adapter replaces any list from an earlier load, such as after a retry.
            expListView.setAdapter(listAdapter);

            // Listview Group click listener
            expListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

                @Override
                public boolean onGroupClick(ExpandableListView parent, View v,
                                            int groupPosition, long id) {

                    // Returning false leaves expand and collapse to the list's default handling.
                    return false;
                }
            });
            // Listview Group expanded listener
            expListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {

                @Override
                public void onGroupExpand(int groupPosition) {


                }
            });

            // Listview Group collasped listener
            expListView.setOnGroupCollapseListener(new ExpandableListView.OnGroupCollapseListener() {

                @Override
                public void onGroupCollapse(int groupPosition) {

                }
            });

        }catch (Exception ex){
            Log.e(TAG, "LIST-EXCEPTION: "+ ex.getMessage());
        }

    }

    /**
     * Shows the progress bar while a category request is pending and hides it without keeping its
     * space.
     */
    private void isProgressing(Boolean on){
        if (on){
            mProgress.setVisibility(View.VISIBLE);
        }else {
            mProgress.setVisibility(View.GONE);

        }
    }
    /**
     * Shows or hides the retry button and the failure message together.
     */
    private void isFailed(Boolean on){
        if (on){
            mRetry.setVisibility(View.VISIBLE);
            mMessage.setVisibility(View.VISIBLE);

        }else {
            mRetry.setVisibility(View.GONE);
            mMessage.setVisibility(View.GONE);

        }
    }

    private boolean isValidPackageName() {
        // TextUtils.isEmpty checks only for zero length, so a name made only of spaces passes.
        if (!TextUtils.isEmpty(mPackageName.getText().toString())){
            return true;
        }else {
            return false;
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        finish();
        return true;
    }

    //Add to package list
    public void addToFavoriteList(int categoryID, int itemID) {
        // categoryID and itemID are positions in mCategories and in that category's item list. Add
        // does not check for duplicates, so an item added twice appears twice.
        mFavoriteList.add(mCategories.get(categoryID).getItems().get(itemID));
        updateSelectedItemsCount();
    }

    //remove to package list
    public void removeToFavoriteList(int categoryID, int itemID) {
        // List.remove(Object) drops only the first element equal to the given item, so one call
        // undoes one add.
        mFavoriteList.remove(mCategories.get(categoryID).getItems().get(itemID));
        updateSelectedItemsCount();
    }

    //Refresher of counter
    public void updateSelectedItemsCount() {
        // For example, two picks set the button text to "2" and make it visible.
        int count = mFavoriteList.size();
        if (count == 0){
            mCreateButton.setVisibility(View.GONE);

        }else {
            mCreateButton.setVisibility(View.VISIBLE);
        }

        //Title View
        mCreateButton.setText(String.valueOf(count));
    }

    @Override
    protected void onPause() {
        // Cancels the category request whenever the screen leaves the foreground.
        caller.cancel();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        caller.cancel();
        super.onDestroy();
    }
}
