package com.melmezo.core.base;

import androidx.fragment.app.Fragment;

/**
 * Tells subclasses when they are first shown (first onResume) and when they are shown again.
 */
public abstract class BaseLazyFragment extends Fragment {

    private boolean isFirstVisible = true;

    @Override
    public void onResume() {
        super.onResume();
        if (isFirstVisible) {
            isFirstVisible = false;
            onFragmentFirstVisible();
        } else {
            onFragmentResumeNoFirst();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A new view is loaded again on its first showing.
        isFirstVisible = true;
    }

    /**
     * When true, loading waits for onFragmentFirstVisible instead of onViewCreated.
     */
    protected boolean isNeedLazyLoad() {
        return true;
    }

    public void onFragmentFirstVisible() {
    }

    public void onFragmentResumeNoFirst() {
    }
}
