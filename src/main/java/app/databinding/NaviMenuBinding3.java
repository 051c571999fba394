/*
 * Concrete BottomBarBinding for a bottom navigation menu with a FrameLayout root, a background
 * layout, several icon and badge images, a divider and a ViewPager2. The constructor maps 13
 * slots, passes twelve of them to the base class and keeps the root privately. The only variable
 * it accepts is a MainViewModel presenter under id 6. Storing it triggers no rebinding, and
 * executeBindings only clears the dirty bits.
 */
package app.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager2.widget.ViewPager2;

import app.main.MainViewModel;

import com.tortafen.naviking.telemetrics.R;

public class NaviMenuBinding3 extends BottomBarBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // These ids fill slots 1 to 12 and slot 0 is the root, which gives the 13 slots requested
        // in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.navi_menu_background, 1);
        sViewsWithIds.put(R.id.image_bottom_bar_background, 2);
        sViewsWithIds.put(R.id.imageSearch, 3);
        sViewsWithIds.put(R.id.imageOwner, 4);
        sViewsWithIds.put(R.id.imageBackMap, 5);
        sViewsWithIds.put(R.id.imageMember, 6);
        sViewsWithIds.put(R.id.imageSetting, 7);
        sViewsWithIds.put(R.id.imageSettingTag, 8);
        sViewsWithIds.put(R.id.imageDivBottomBar, 9);
        sViewsWithIds.put(R.id.viewFlipper, 10);
        sViewsWithIds.put(R.id.imageCouponTag, 11);
        sViewsWithIds.put(R.id.imageMemberTag, 12);
    }
    // views
    private final FrameLayout mboundView0;

    public NaviMenuBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private NaviMenuBinding3(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The view with id viewFlipper (slot 10) is cast to ViewPager2, and slots 2 and 9 are
        // typed as plain View. The arguments follow BottomBarBinding's constructor order, not slot
        // order.
        super(bindingComponent, root, 0
            , (ImageView) bindings[5]
            , (View) bindings[2]
            , (ImageView) bindings[11]
            , (View) bindings[9]
            , (ImageView) bindings[6]
            , (ImageView) bindings[12]
            , (ImageView) bindings[4]
            , (ImageView) bindings[3]
            , (ImageView) bindings[7]
            , (ImageView) bindings[8]
            , (ConstraintLayout) bindings[1]
            , (ViewPager2) bindings[10]
            );
        this.mboundView0 = (FrameLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void setPresenter(MainViewModel Presenter) {
        // Only stores the reference in the inherited mPresenter; it sets no dirty bit and does not
        // call requestRebind.
        this.mPresenter = Presenter;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Any other id returns false, telling the caller the variable does not belong to this
        // layout.
        if (6 == variableId) {
            setPresenter((MainViewModel) variable);
        } else {
            return false;
        }
        return true;
    }
}
