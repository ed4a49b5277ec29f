/*
 * Base for fragments shown inside MainActivity. On every resume it pushes the subclass's getTitle
 * text to the activity's title, and it gives typed access to the host activity and its toolbar.
 */
package pl.calrolor.vremote.android.fragment;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import pl.calrolor.vremote.android.activity.MainActivity;
import pl.calrolor.vremote.connection.IOnDownloadReceiversSettingsListener;

public abstract class BaseFragment extends Fragment {

    private void setTitle(String title) {
        ((MainActivity) getActivity()).setupTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getTitle(getActivity()));
    }

    abstract public String getTitle(Context context);

    protected Toolbar accessToolbar() {
        return getMainActivity().getToolbar();
    }

    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    /**
     * Casts the host activity, so the host must implement this listener or a ClassCastException is
     * thrown.
     */
    public IOnDownloadReceiversSettingsListener getMainActivityAsDwnldRcrsSetListener() {
        return (IOnDownloadReceiversSettingsListener) getActivity();
    }
}
