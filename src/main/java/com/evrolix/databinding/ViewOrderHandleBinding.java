/*
 * Binds the order-handle layout to an OrderMyViewModel so that three clickable rows pass their
 * taps on to it. The constructor pulls the five views out of the inflated tree and creates three
 * click forwarders keyed 1 to 3. It then calls invalidateAll, which sets the full-rebind bit 0x8
 * and schedules executeBindings, and that method attaches the forwarders only while the bit is
 * set. Each tap arrives in _internalCallbackOnClick, which reads mOrderModel at that moment and
 * calls toBase, changeOrderName or toShare, so a model set or replaced after binding is used from
 * the next tap on.
 */
package com.evrolix.databinding;

import android.view.View;

import com.evrolix.R;

public class ViewOrderHandleBinding extends android.databinding.ViewDataBinding  implements android.databinding.generated.callback.OnClickListener.Listener {

    /**
     * Null because this layout pulls in no included layouts for mapBindings to resolve.
     */
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        // Slot 4 is found by view id rather than by binding tag, which is why it is the one view
        // the constructor does not clear with setTag(null).
        sViewsWithIds.put(R.id.arl_order_show, 4);
    }
    
    public final com.zhy.autolayout.AutoLinearLayout arlOrderChangeName;
    public final com.zhy.autolayout.AutoLinearLayout arlOrderShare;
    public final com.zhy.autolayout.AutoLinearLayout arlOrderShow;
    private final com.zhy.autolayout.AutoRelativeLayout mboundView0;
    private final com.zhy.autolayout.AutoLinearLayout mboundView1;
    private final android.view.View.OnClickListener mCallback4;
    private com.evrolix.ViewModel.OrderMyViewModel mOrderModel;
    private final android.view.View.OnClickListener mCallback3;
    private final android.view.View.OnClickListener mCallback5;
    /**
     * Bit 0x2 marks a new model and 0x8 a full rebind; the starting value -1 lasts only until the
     * constructor's invalidateAll narrows it to 0x8.
     */
    private long mDirtyFlags = -1L;

    public ViewOrderHandleBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // Fills a five-slot array, indexes 0 to 4, with the views of the inflated tree; each cast
        // below must match the view type at that slot.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.arlOrderChangeName = (com.zhy.autolayout.AutoLinearLayout) bindings[2];
        // Clears the binding tag that mapBindings used to locate this view.
        this.arlOrderChangeName.setTag(null);
        this.arlOrderShare = (com.zhy.autolayout.AutoLinearLayout) bindings[3];
        this.arlOrderShare.setTag(null);
        this.arlOrderShow = (com.zhy.autolayout.AutoLinearLayout) bindings[4];
        this.mboundView0 = (com.zhy.autolayout.AutoRelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.zhy.autolayout.AutoLinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setRootTag(root);
        // listeners
        mCallback4 = new android.databinding.generated.callback.OnClickListener(this, 2);
        mCallback3 = new android.databinding.generated.callback.OnClickListener(this, 1);
        mCallback5 = new android.databinding.generated.callback.OnClickListener(this, 3);
        // Runs last, after every final field is assigned, so the first executeBindings pass finds
        // all views and listeners in place.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // mDirtyFlags is read and written under this lock by the setters, hasPendingBindings and
        // executeBindings.
        synchronized(this) {
                // Plain assignment, not OR, so the initial -1 is replaced by the full-rebind bit
                // alone.
                mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Id 5 casts to OrderMyViewModel, so an object of another type throws ClassCastException; ids
     * 4 and 6 are accepted and ignored but still report true, and any other id returns false.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            if (4 == variableId) {
                // orderInfo is not used by this layout
            }
            else if (6 == variableId) {
                // view is not used by this layout
            }
            else if (5 == variableId) {
                setOrderModel((com.evrolix.ViewModel.OrderMyViewModel) variable);
            }
            else {
                variableSet = false;
            }
        return variableSet;
    }

    public void setOrderInfo(com.evrolix.bean.Order.OrderComplex orderInfo) {
    }
    public com.evrolix.bean.Order.OrderComplex getOrderInfo() {
        return null;
    }
    public void setView(android.view.View view) {
    }
    public android.view.View getView() {
        return null;
    }
    /**
     * Null is accepted; with no model every tap is silently dropped by the null checks in
     * _internalCallbackOnClick.
     */
    public void setOrderModel(com.evrolix.ViewModel.OrderMyViewModel orderModel) {
        this.mOrderModel = orderModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }
    public com.evrolix.ViewModel.OrderMyViewModel getOrderModel() {
        return mOrderModel;
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a setter that runs while bindings
        // execute marks a fresh pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.evrolix.ViewModel.OrderMyViewModel OrderModel = mOrderModel;

        // Listeners are attached only on a full-rebind pass; a later setOrderModel needs no
        // reattachment because the forwarders look the model up on every click.
        if ((dirtyFlags & 0x8L) != 0) {
            this.arlOrderChangeName.setOnClickListener(mCallback4);
            this.arlOrderShare.setOnClickListener(mCallback5);
            this.mboundView1.setOnClickListener(mCallback3);
        }
    }
    // Listener Stub Implementations
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // sourceId is the id given to each forwarder in the constructor.
        switch(sourceId) {
            case 1: {
                com.evrolix.ViewModel.OrderMyViewModel OrderModel = mOrderModel;
                // OrderModel != null
                boolean OrderModelJavaLangObjectNull = false;



                // A tap that lands before any model is set does nothing.
                OrderModelJavaLangObjectNull = (OrderModel) != (null);
                if (OrderModelJavaLangObjectNull) {


                    OrderModel.toBase();
                }
                break;
            }
            case 2: {
                com.evrolix.ViewModel.OrderMyViewModel OrderModel = mOrderModel;
                // OrderModel != null
                boolean OrderModelJavaLangObjectNull = false;



                OrderModelJavaLangObjectNull = (OrderModel) != (null);
                if (OrderModelJavaLangObjectNull) {


                    OrderModel.changeOrderName();
                }
                break;
            }
            case 3: {
                com.evrolix.ViewModel.OrderMyViewModel OrderModel = mOrderModel;
                // OrderModel != null
                boolean OrderModelJavaLangObjectNull = false;



                OrderModelJavaLangObjectNull = (OrderModel) != (null);
                if (OrderModelJavaLangObjectNull) {


                    OrderModel.toShare();
                }
                break;
            }
        }
    }
    /**
     * Uses the default binding component and the layout inflater's attach rules for root.
     */
    public static ViewOrderHandleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewOrderHandleBinding inflate(android.view.LayoutInflater inflater, android.view.ViewGroup root, boolean attachToRoot, android.databinding.DataBindingComponent bindingComponent) {
        return android.databinding.DataBindingUtil.<ViewOrderHandleBinding>inflate(inflater, com.evrolix.R.layout.view_order_handle, root, attachToRoot, bindingComponent);
    }
    public static ViewOrderHandleBinding inflate(android.view.LayoutInflater inflater) {
        return inflate(inflater, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewOrderHandleBinding inflate(android.view.LayoutInflater inflater, android.databinding.DataBindingComponent bindingComponent) {
        // Inflates with no parent, then goes through bind so the root-tag check still applies.
        return bind(inflater.inflate(com.evrolix.R.layout.view_order_handle, null, false), bindingComponent);
    }
    public static ViewOrderHandleBinding bind(android.view.View view) {
        return bind(view, android.databinding.DataBindingUtil.getDefaultComponent());
    }
    public static ViewOrderHandleBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // The view must be the root of view_order_handle carrying this layout tag; any other view,
        // including one with no tag, throws.
        if (!"layout/view_order_handle_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ViewOrderHandleBinding(bindingComponent, view);
    }
}
