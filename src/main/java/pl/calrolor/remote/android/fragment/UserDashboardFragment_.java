/*
 * Subclass of UserDashboardFragment that supplies its dependencies, its view and its dashboard
 * name. onCreate reads the viewName argument and fills the injected fields before the parent's
 * onCreate runs. If the parent returns no view, it inflates the user-dashboard layout. Once the
 * view exists, it binds list to userDashboardList and calls afterViews. The builder stores the
 * name in the arguments bundle, and the fragment reads it back under the same key when it is
 * created.
 */
package pl.calrolor.remote.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.api.bean.BeanHolder;
import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

import pl.calrolor.remote.R;
import pl.calrolor.remote.android.DtmApplication_;
import pl.calrolor.remote.android.composer.ButtonComposer_;
import pl.calrolor.remote.connection.ButtonClickTransceiver_;
import pl.calrolor.remote.data.BindingStatusesManager_;
import pl.calrolor.remote.data.dao.ReceiverDao_;
import pl.calrolor.remote.data.dao.UserDashboardDao_;

public final class UserDashboardFragment_
    extends UserDashboardFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

  /**
   * Bundle key shared by the builder's viewName setter and injectFragmentArguments_.
   */
  public static final String VIEW_NAME_ARG = "viewName";
  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Installs this fragment's notifier so that init_ registers with it, then restores the
    // previous one.
    OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
    init_(savedInstanceState);
    super.onCreate(savedInstanceState);
    OnViewChangedNotifier.replaceNotifier(previousNotifier);
  }

  @Override
  public <T extends View> T internalFindViewById(int id) {
    // Returns null before the view is created and after onDestroyView.
    if (contentView_ == null) {
      return null;
    }
    return (T) contentView_.findViewById(id);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    contentView_ = super.onCreateView(inflater, container, savedInstanceState);
    if (contentView_ == null) {
      contentView_ = inflater.inflate(R.layout.fragment_user_dashboard, container, false);
    }
    return contentView_;
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // Dropping the view and list references lets the destroyed view hierarchy be released while
    // the fragment instance lives on.
    contentView_ = null;
    list = null;
  }

  private void init_(Bundle savedInstanceState) {
    OnViewChangedNotifier.registerOnViewChangedListener(this);
    // Arguments are read before the parent's onCreate, so viewName is already set when the
    // parent's code runs.
    injectFragmentArguments_();
    dtmApplication = DtmApplication_.getInstance();
    userDashboardDao = UserDashboardDao_.getInstance_(getActivity());
    buttonComposer = ButtonComposer_.getInstance_(getActivity(), this);
    buttonClickTransceiver = ButtonClickTransceiver_.getInstance_(getActivity());
    receiverDao = ReceiverDao_.getInstance_(getActivity());
    bindingStatusesManager = BindingStatusesManager_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static UserDashboardFragment_.FragmentBuilder_ builder() {
    return new UserDashboardFragment_.FragmentBuilder_();
  }

  @Override
  public <T> T getBean(Class<T> key) {
    return (T) beans_.get(key);
  }

  @Override
  public <T> void putBean(Class<T> key, T value) {
    beans_.put(key, value);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // list must be bound before afterViews, which runs once for each created view.
    list = ((RecyclerView) hasViews.internalFindViewById(R.id.userDashboardList));
    afterViews();
  }

  private void injectFragmentArguments_() {
    Bundle args_ = getArguments();
    // With no arguments, or no viewName key, viewName keeps its existing value.
    if (args_!= null) {
      if (args_.containsKey(VIEW_NAME_ARG)) {
        viewName = args_.getString(VIEW_NAME_ARG);
      }
    }
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<UserDashboardFragment_.FragmentBuilder_, UserDashboardFragment> {

    @Override
    public UserDashboardFragment build() {
      // build always produces this subclass, so arguments, injection and view binding above take
      // effect.
      UserDashboardFragment_ fragment_ = new UserDashboardFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }

    /**
     * For example, builder().viewName("Kitchen").build() stores "Kitchen" under viewName, and
     * injectFragmentArguments_ later copies it into the field. HomeFragment passes each tab title
     * this way.
     */
    public UserDashboardFragment_.FragmentBuilder_ viewName(String viewName) {
      args.putString(VIEW_NAME_ARG, viewName);
      return this;
    }
  }
}
