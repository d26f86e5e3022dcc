/*
 * Binds each TestCategory to a card that shows its name and icon, for the grid on the main screen.
 * The adapter keeps the list it is given and reads its size and items directly from it, so the
 * cards follow that list. Every view holder registers itself as the click handler of its whole
 * item view. It reports the adapter position of the tapped card to the OnClickListener supplied at
 * construction.
 */
package com.caldarel.android.ui.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.caldarel.android.R;
import com.caldarel.android.interfaces.OnClickListener;
import com.caldarel.android.models.TestCategory;

import java.util.List;

public class TestCategoryAdapter extends RecyclerView.Adapter<TestCategoryAdapter.CategoryViewHolder> {

    private Context mContext;
    private List<TestCategory> testCategoryList;
    private OnClickListener onClickListener;


    public TestCategoryAdapter(Context context, List<TestCategory> list, OnClickListener onClickListener) {
        this.mContext = context;
        this.testCategoryList = list;
        this.onClickListener = onClickListener;
    }

    @NonNull
    @Override
    public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view;
        LayoutInflater mInflater = LayoutInflater.from(mContext);
        // Inflated with attachToRoot set to false because the RecyclerView attaches item views
        // itself.
        view = mInflater.inflate(R.layout.item_test_category, viewGroup, false);
        return new CategoryViewHolder(view, onClickListener);
    }

    @Override
    public void onBindViewHolder(@NonNull CategoryViewHolder viewHolder, int position) {
        TestCategory category = testCategoryList.get(position);
        viewHolder.tvTestCategory.setText(category.getName());
        viewHolder.img_icon.setImageResource(category.getIcon());
    }

    @Override
    public int getItemCount() {
        return testCategoryList.size();
    }

    public static class CategoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView tvTestCategory;
        ImageView img_icon;
        CardView parentLayout;
        OnClickListener onClickListener;

        CategoryViewHolder(@NonNull View itemView, OnClickListener onClickListener) {
            super(itemView);
            tvTestCategory = itemView.findViewById(R.id.functionality_name);
            parentLayout = itemView.findViewById(R.id.parentLayout);
            img_icon = itemView.findViewById(R.id.thumbnail);
            this.onClickListener = onClickListener;
            // The whole card is clickable, not just the text or the icon.
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item's position
            // is being updated, and that value is passed on as is; DeviceInfo's switch has no case
            // for it.
            onClickListener.onClickListener(getAdapterPosition());
        }
    }
}
