/*
 * Turns a layout id into its binding by comparing it with four fragment layouts in turn and
 * building the matching binding on the root view; every other lookup this mapper offers answers
 * with null or 0.
 */
package androidx.databinding;

import android.view.View;

import com.alrelix.developer.ghp.R;
import com.alrelix.developer.ghp.databinding.FragmentAddProductBinding;
import com.alrelix.developer.ghp.databinding.FragmentHomeBinding;
import com.alrelix.developer.ghp.databinding.FragmentProductPricesBinding;
import com.alrelix.developer.ghp.databinding.FragmentSettingsBinding;

/**
 * DataBindingUtil creates this mapper by name (the data-binding compiler normally generates it);
 * it maps each layout that DataBindingUtil.inflate is given to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Any layout id other than these four falls through to the null below.
        if (layoutId == R.layout.fragment_home) return new FragmentHomeBinding(component, view);
        if (layoutId == R.layout.fragment_add_product) return new FragmentAddProductBinding(component, view);
        if (layoutId == R.layout.fragment_settings) return new FragmentSettingsBinding(component, view);
        if (layoutId == R.layout.fragment_product_prices) return new FragmentProductPricesBinding(component, view);
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // A layout given as several root views never gets a binding here.
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Every tag maps to 0.
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
