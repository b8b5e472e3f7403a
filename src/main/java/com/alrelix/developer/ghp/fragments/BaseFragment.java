/*
 * Serves as the base for fragments hosted by MainActivity. It caches the host activity and
 * forwards header, side-menu, delete-button and weight-listener calls to it, and also shows
 * colored snackbars and opens a share chooser for a file. The cache is filled in onAttach or
 * lazily by getMainActivity, and each forwarding method does nothing while the cache is null.
 * getContext is overridden to return that cached activity, falling back to the application
 * context.
 */
package com.alrelix.developer.ghp.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.alrelix.developer.ghp.App;
import com.alrelix.developer.ghp.MainActivity;
import com.alrelix.developer.ghp.R;
import com.alrelix.developer.ghp.listeners.WeightListener;
import com.alrelix.developer.ghp.widget.TSnackBar.TSnackbar;

import java.io.File;

/**
 * Base Fragment Class
 */

public class BaseFragment extends Fragment {
    /**
     * The cached host is read directly by the forwarding methods, so they have no effect until it
     * is set.
     */
    private MainActivity activity;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // For a host that is not a MainActivity, the cast inside getMainActivity throws
        // ClassCastException, which is caught and printed, leaving the field null.
        if (context instanceof MainActivity) {
            this.activity = (MainActivity) context;
        } else {
            this.activity = getMainActivity();
        }
    }

    /**
     * Returns the cached MainActivity, or the app context when there is none.
     */
    @Override
    public Context getContext() {
        // The cache is filled first, so the application context is returned only when no
        // MainActivity host can be found.
        try {
            if (this.activity == null) {
                this.activity = getMainActivity();
            }
            if (activity != null) return activity;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return App.getAppContext();
    }

    public MainActivity getMainActivity() {
        try {
            if (this.activity == null) {
                this.activity = (MainActivity) getActivity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activity;
    }

    public void setSideMenuSelection(View menu_v) {
        // Like the other forwarders, this checks only the cached field and does not call
        // getMainActivity, so a call made before onAttach is ignored.
        if (activity != null) {
            activity.setSideMenuSelection(menu_v);
        }
    }

    public void setTitleOnHeader(String title) {
        if (activity != null) {
            activity.setTitleOnHeader(title);
        }
    }

    public void showMenuOnHeader() {
        if (activity != null) {
            activity.showMenuOnHeader();
        }
    }

    public void showBackOnHeader() {
        if (activity != null) {
            activity.showBackOnHeader();
        }
    }

    public void showConnectionStatusOnHeader() {
        if (activity != null) {
            activity.showConnectStatusOnHeader();
        }
    }

    public void hideConnectionStatusFromHeader() {
        if (activity != null) {
            activity.hideConnectStatusFromHeader();
        }
    }

    public void showReconnectOnHeader() {
        if (activity != null) {
            activity.showReconnectOnHeader();
        }
    }

    public void hideReconnectFromHeader() {
        if (activity != null) {
            activity.hideReconnectFromHeader();
        }
    }

    public void showDeleteOnHeader() {
        if (activity != null) {
            activity.showDeleteOnHeader();
        }
    }

    public void hideDeleteAllFromHeader() {
        if (activity != null) {
            activity.hideDeleteFromHeader();
        }
    }

    public void setDeleteClickListener(View.OnClickListener clickListener) {
        if (activity != null) {
            activity.setDeleteClickListener(clickListener);
        }
    }

    public void setWeightListener(WeightListener weightListener) {
        if (activity != null) {
            activity.setWeightListener(weightListener);
        }
    }

    public void showSnackbarFailed(String msg) {
        // Failures use a red background and the success variants use LimeGreen. The overloads that
        // take a view let callers anchor the snackbar somewhere other than the fragment's root
        // view.
        showSnackbar(getView(), msg, getResources().getColor(R.color.Red_button));
    }

    public void showSnackbarFailed(View view, String msg) {
        showSnackbar(view, msg, getResources().getColor(R.color.Red_button));
    }


    public void showSnackbarSuccess(String msg) {
        showSnackbar(getView(), msg, getResources().getColor(R.color.LimeGreen));
    }

    public void showSnackbarSuccess(View view, String msg) {
        showSnackbar(view, msg, getResources().getColor(R.color.LimeGreen));
    }

    public void showSnackbar(View root, String msg, int color) {
        TSnackbar snackbar;
        try {
            snackbar = TSnackbar.make(root, msg, 0);
            View snackbarView = snackbar.getView();
            try {
                // The cast holds only when the snackbar's layout params are CoordinatorLayout
                // params. Otherwise the inner catch skips centering, and the snackbar is still
                // colored and shown.
                CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackbarView.getLayoutParams();
                params.gravity = Gravity.CENTER_HORIZONTAL;
                snackbarView.setLayoutParams(params);
            } catch (Exception e) {
                e.printStackTrace();
            }
            snackbarView.setBackgroundColor(color);
            snackbar.show();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    protected void shareFile(String filePath, String title, String packageName) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            File file = new File(filePath);
            // The authority is the package name plus ".my.provider", and
            // FileProvider.getUriForFile needs a provider declared with exactly that authority.
            Uri uri = FileProvider.getUriForFile(getMainActivity(), getMainActivity().getApplicationContext().getPackageName() + ".my.provider", file);

            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_TEXT, title);
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The receiving app gets read permission on the content URI so it can open the file.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

            // A non-empty package name limits the share to that one app, while an empty or null
            // one lets the chooser offer every matching app.
            if (!TextUtils.isEmpty(packageName)) {
                intent.setPackage(packageName);
            }

            getMainActivity().startActivity(Intent.createChooser(intent, getString(R.string.share_file_using)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
