// Stand-in for BaseRecyclerViewAdapterHelper 2.x (not served by Maven): an adapter that hands each
// view type to a registered item provider, which names its layout and binds its rows.
package com.chad.library.adapter.base;

import android.view.ViewGroup;

import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.util.ProviderDelegate;

import java.util.List;

public abstract class MultipleItemRvAdapter<T, V extends BaseViewHolder> extends BaseQuickAdapter<T, V> {
    protected ProviderDelegate mProviderDelegate;

    public MultipleItemRvAdapter(List<T> data) {
        super(data);
    }

    /** Must be called once the subclass is built (usually from its init block). */
    public void finishInitialize() {
        mProviderDelegate = new ProviderDelegate();
        registerItemProvider();
    }

    protected abstract int getViewType(T item);

    public abstract void registerItemProvider();

    @Override
    protected int getDefItemViewType(int position) {
        return getViewType(mData.get(position));
    }

    @Override
    protected V onCreateDefViewHolder(ViewGroup parent, int viewType) {
        return createBaseViewHolder(parent, provider(viewType).layout());
    }

    @Override
    protected void convert(V helper, T item) {
        provider(helper.getItemViewType()).convert(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount());
    }

    @Override
    protected void convertPayloads(V helper, T item, List<Object> payloads) {
        provider(helper.getItemViewType()).convertPayloads(helper, item, helper.getLayoutPosition() - getHeaderLayoutCount(), payloads);
    }

    @SuppressWarnings("unchecked")
    private BaseItemProvider<T, V> provider(int viewType) {
        BaseItemProvider<T, V> provider = (BaseItemProvider<T, V>) mProviderDelegate.getProvider(viewType);
        if (provider == null) {
            throw new IllegalStateException("No item provider registered for view type " + viewType);
        }
        provider.mContext = mContext;
        provider.mData = mData;
        return provider;
    }
}
