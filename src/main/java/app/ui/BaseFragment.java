/*
 * Base for fragments that inflate a layout chosen by the subclass, bind its views with ButterKnife
 * and then pass control to onViewReady. onCreateView inflates and binds, and onViewCreated calls
 * onViewReady only while the fragment has both an activity and a context. onDestroyView releases
 * the bindings. The back handling, toolbar mode and title methods return false or 0 until a
 * subclass overrides them.
 */
package app.ui;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.tortemex.tinypng.Activites.MainActivity;

public abstract class BaseFragment extends Fragment {
    public boolean ready = false;
    public View rootView;
    public Unbinder unbinder;

    @LayoutRes
    public abstract int getLayoutId();

    public abstract void onViewReady(final @Nullable Bundle savedInstanceState);

    /**
     * Back, handed over by MainActivity; true when this fragment handled it.
     */
    public boolean onBackPressed() {
        return false;
    }

    public int getToolbarMode() {
        return 0;
    }

    public int getTitleRes() {
        return 0;
    }

    public int getTitleId() {
        return 0;
    }

    public void showMainContent() {

        if (this.getActivity() != null) {
            // This sets ready and pops the top back-stack entry; it does nothing while detached.
            ready = true;
            this.getActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable final Bundle savedInstanceState) {

        if (getLayoutId() == 0) {
            // A layout id of 0 cannot be inflated, so it is rejected here with a clearer message.
            throw new IllegalStateException("layoutId == 0, set your right layout");
        }

        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // A clickable root consumes touches on its empty areas, so they do not reach views
        // underneath.
        rootView.setClickable(true);
        rootView.setFocusable(true);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            // This is skipped when no view was ever bound.
            unbinder.unbind();
        }
    }

    @Override
    public void onViewCreated(@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (this.getActivity() != null && this.getContext() != null) {
            onViewReady(savedInstanceState);
        }
    }

    public MainActivity getMainActivity() {
        // The result is null when the fragment is detached, and a different host activity type
        // throws ClassCastException.
        return (MainActivity) this.getActivity();
    }
}
