/*
 * Inflates coupon_category_item for each YzCouponCategoryModel, fills in the name, and gives the
 * inner grid a BrandAdapter over the category's brands. The one BrandClickListener passed in is
 * shared by the brand grids of all rows.
 */
package com.rennolix.tjp.yunzhong.adapter.coupon;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chaohuicai.tjp.R;
import com.rennolix.tjp.adapter.brand.BrandAdapter;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponBrandModel;
import com.rennolix.tjp.yunzhong.model.coupon.YzCouponCategoryModel;

import java.util.List;

/**
 * One row per coupon category: its name in a header bar (headerLin), then its brands in a grid.
 */
public class CouponCategoryAdapter extends RecyclerView.Adapter<CouponCategoryAdapter.ViewHolder> {
    private final Context context;
    private final List<YzCouponCategoryModel> categories;
    /**
     * Parameterized by YzCouponBrandModel to match the brands each category holds.
     */
    private final BrandAdapter.BrandClickListener<YzCouponBrandModel> listener;

    public CouponCategoryAdapter(Context context, List<YzCouponCategoryModel> categories, BrandAdapter.BrandClickListener<YzCouponBrandModel> listener) {
        this.context = context;
        this.categories = categories;
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(context).inflate(R.layout.coupon_category_item, parent, false));
        // Five columns, set here once per holder because the RecyclerView is reused with its row;
        // setting it at bind would replace the layout manager on every rebind.
        holder.brands.setLayoutManager(new GridLayoutManager(context, 5));
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        YzCouponCategoryModel category = categories.get(position);
        holder.name.setText(category.getName());
        // A new BrandAdapter on each bind swaps out the brands a recycled row showed before.
        holder.brands.setAdapter(new BrandAdapter(context, category.getBrands(), listener));
    }

    @Override
    public int getItemCount() {
        // A null list counts as no categories.
        return categories == null ? 0 : categories.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final RecyclerView brands;

        ViewHolder(View itemView) {
            super(itemView);
            // Ids from coupon_category_item, looked up once per inflated row.
            name = itemView.findViewById(R.id.categoryName);
            brands = itemView.findViewById(R.id.brandRecyclerView);
        }
    }
}
