/*
 * Base for screens shown inside MainActivity. On each resume it pushes the subclass's getTitle
 * result to the activity's title, and its helpers expose the host activity either as MainActivity
 * or as a receivers-settings listener. Each cast throws ClassCastException if the host is another
 * activity type.
 */
package pl.calrolor.remote.android.fragment;

import android.content.Context;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import pl.calrolor.remote.android.activity.MainActivity;
import pl.calrolor.remote.connection.IOnDownloadReceiversSettingsListener;

public abstract class BaseFragment extends Fragment {

    private void setTitle(String title) {
        ((MainActivity) getActivity()).setupTitle(title);
    }

    @Override
    public void onResume() {
        super.onResume();
        setTitle(getTitle(getActivity()));
    }

    protected Toolbar accessToolbar() {
        return getMainActivity().getToolbar();
    }

    public abstract String getTitle(Context context);


    public MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    public IOnDownloadReceiversSettingsListener getMainActivityAsDwnldRcrsSetListener() {
        return (IOnDownloadReceiversSettingsListener) getActivity();
    }
}
