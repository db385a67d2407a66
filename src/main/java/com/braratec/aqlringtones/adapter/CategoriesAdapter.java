/*
 * Shows a grid of categories, where each entry is a resource name used to look up both a localized
 * title string and a drawable that is drawn with rounded corners. Cells are inflated on first use
 * and recycled afterwards, and updateGategories swaps in a new array and redraws the grid.
 */
package com.braratec.aqlringtones.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braratec.aqlringtones.R;
import com.braratec.aqlringtones.utils.ImageHelper;

public class CategoriesAdapter extends BaseAdapter {
    private Context mContext;
    private String[] categories;

    public CategoriesAdapter(Context c, String[] categories) {
        mContext = c;
        this.categories = categories;
    }

    /**
     * Replaces the whole array and notifies the grid, so it asks getCount again and rebinds the
     * visible cells from the new names.
     */
    public void updateGategories(String[] categories){
        this.categories = categories;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return categories.length + 0;
    }

    /**
     * Finds the string resource whose name equals the key in the app's own package. getIdentifier
     * returns 0 for an unknown name, and getString then throws Resources.NotFoundException, so
     * every category key needs a matching string.
     */
    private String getStringResourceByName(String aString) {
        String packageName = mContext.getPackageName();
        int resId = mContext.getResources().getIdentifier(aString, "string", packageName);
        return mContext.getString(resId);
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // if it's not recycled, initialize some attributes
        if (convertView == null) {
            // Only a cell that is not being recycled is inflated; a recycled cell keeps its views
            // and just gets new text and image below.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_category, null);
        }

        ImageView imageView = convertView.findViewById(R.id.category_image);
        TextView textView = convertView.findViewById(R.id.category_title);


        if(position == categories.length){
            imageView.setImageResource(R.drawable.category);
            textView.setVisibility(View.GONE);
            return convertView;
        }
        textView.setText(getStringResourceByName(categories[position]));

        // The drawable has the same name as the title string, so "x" needs both R.string.x and
        // R.drawable.x; the bitmap is rounded with a corner radius of 40.
        int myResId = mContext.getResources().getIdentifier(categories[position], "drawable", mContext.getPackageName());
        Bitmap bmp = BitmapFactory.decodeResource(mContext.getResources(), myResId);
        imageView.setImageBitmap(ImageHelper.getRoundedCornerBitmap(bmp, 40));

        return convertView;

    }
}
