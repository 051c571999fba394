/*
 * Shows one text from a HighwayListItemUiState in a single text view inside a frame layout. There
 * is no id table, so both slots of the lookup array come from the layout's binding tags: slot 0 is
 * the frame and slot 1 the text view. setViewModel raises bit 0x1 and requests a rebind, and
 * invalidateAll sets bit 0x2. executeBindings copies interchangeShortedText into the text view
 * whenever either bit is set.
 */
package app.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.databinding.adapters.TextViewBindingAdapter;
import app.ui.list.HighwayListItemUiState;

public class TextFrameBinding extends SimpleTextBaseBinding {

    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes =
            null;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // Null, since every needed view is tagged for binding rather than looked up by id.
        sViewsWithIds = null;
    }

    private final android.widget.FrameLayout rootFrame;
    // 0x1: view model changed, 0x2: full rebind requested
    private long mDirtyFlags = -1L;

    public TextFrameBinding(androidx.databinding.DataBindingComponent bindingComponent,
                            View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }

    private TextFrameBinding(androidx.databinding.DataBindingComponent bindingComponent, android.view.View root, Object[] bindings) {
        super(bindingComponent, root, 0
                , (TextView)bindings[1]
        );
        // initialize components
        this.rootFrame = (android.widget.FrameLayout) bindings[0];
        this.rootFrame.setTag(null);
        // Both tags are cleared, as both views are bound by this class.
        this.mainText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setViewModel(HighwayListItemUiState ViewModel) {
        this.mViewModel = ViewModel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Announces property 5, the same id setVariable accepts.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String viewModelInterchangeShortedText = null;
        app.ui.list.HighwayListItemUiState viewModel = this.mViewModel;

        // For example flags 0x1 after setViewModel give 0x1 & 0x3 = 0x1, so the text is read; a
        // null model leaves it null and the view receives null text.
        if ((dirtyFlags & 0x3L) != 0) {
                if (viewModel != null) {
                    // read viewModel.interchangeShortedText
                    viewModelInterchangeShortedText = viewModel.getInterchangeShortedText();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.mainText, viewModelInterchangeShortedText);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (5 == variableId) {
            setViewModel((HighwayListItemUiState) variable);
        } else {
            return false;
        }
        return true;
    }
}
