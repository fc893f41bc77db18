/*
 * A ConstraintHelper that listens to MotionLayout transitions, stores a progress value and reads
 * two boolean flags from its XML attributes. Setting the progress resolves the helper's referenced
 * ids to views in the parent ConstraintLayout and exposes them through views; with no references
 * it walks the parent's children instead. The transition callbacks are empty.
 */
package app.motion;

import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintHelper;
import androidx.constraintlayout.widget.ConstraintLayout;

import app.res.Styleable;

public class MotionHelper extends ConstraintHelper implements MotionLayout.TransitionListener {
    public float progress;
    public View[] views;
    public boolean animateOnLoad;
    public boolean reverse;

    protected MotionHelper() {
        super(null);
    }

    @Override
    public void onTransitionChange(MotionLayout motionLayout, int startId, int endId, float progress) {
    }

    @Override
    public void onTransitionStarted(MotionLayout motionLayout, int currentId, int nextId) {
    }

    public float getProgress() {
        return this.progress;
    }

    @Override
    public void init(AttributeSet attrs) {
        super.init(attrs);

        if (attrs != null) {
            TypedArray arr = getContext().obtainStyledAttributes(attrs, Styleable.MotionHelper);
            final int N = arr.getIndexCount();
            for (int i = 0; i < N; i++) {
                int attr = arr.getIndex(i);
                // These are indices into the Styleable.MotionHelper array: 1 sets animateOnLoad
                // and 0 sets reverse, and any other index is ignored. The current field values
                // serve as defaults when an attribute has no value.
                if (attr == 1) {
                    this.animateOnLoad = arr.getBoolean(attr, this.animateOnLoad);
                } else if (attr == 0) {
                    this.reverse = arr.getBoolean(attr, this.reverse);
                }
            }
            // The TypedArray is handed back only after every index has been read, and it must not
            // be used after this call.
            arr.recycle();
        }
    }

    /**
     * mCount is the number of ids referenced by this helper, taken from ConstraintHelper.
     */
    public void setProgress(float p) {
        this.progress = p;
        int count = this.mCount;
        if (count > 0) {
            // resolve the referenced ids to views of the parent layout
            ConstraintLayout layout = (ConstraintLayout) getParent();
            // The array is reallocated only when the reference count has changed, so repeated
            // calls reuse it.
            if (this.mViews == null
                    || this.mViews.length != mCount) {
                this.mViews = new View[mCount];
            }
            for (int i = 0; i < mCount; i++) {
                int id = this.mIds[i];
                // An entry is null when its id is not a child of the layout.
                this.mViews[i] = layout.getViewById(id);
            }
            // views and mViews point to the same array, so a later resolution overwrites what
            // views shows.
            this.views = this.mViews;
            for (int i = 0; i < mCount; i++) {
                View view = this.views[i];
            }
        } else {
            ViewGroup viewGroup = (ViewGroup) getParent();
            int N = viewGroup.getChildCount();
            for (int i = 0; i < N; i++) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof MotionHelper) {
                }
            }
        }
    }
}
