/*
 * Subclass of RealReceiversFragment that supplies its dependencies and its view lookup. onCreate
 * fills the injected fields through init_ before the parent's onCreate runs. If the parent returns
 * no view, it inflates the global-buttons layout. Once the view exists, it binds list to
 * realReceiversList and calls afterViews. During onCreate this fragment's own notifier is
 * installed, so the listener registration in init_ attaches to it; onViewCreated then fires that
 * notifier.
 */
package pl.calrolor.remote.android.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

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
import pl.calrolor.remote.android.view.RealReceiversRecyclerView;
import pl.calrolor.remote.connection.ButtonClickTransceiver_;
import pl.calrolor.remote.data.BindingStatusesManager_;
import pl.calrolor.remote.data.dao.ReceiverDao_;
import pl.calrolor.remote.data.dao.UserDashboardDao_;

public final class RealReceiversFragment_
    extends RealReceiversFragment
    implements BeanHolder, HasViews, OnViewChangedListener {

  private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
  private View contentView_;
  private final Map<Class<?>, Object> beans_ = new HashMap<>();

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // The previous notifier is restored afterwards, so later registrations are not routed to this
    // fragment's notifier.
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
      contentView_ = inflater.inflate(R.layout.fragment_global_buttons, container, false);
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
    dtmApplication = DtmApplication_.getInstance();
    // Every dependency is looked up with the host activity during onCreate, before the parent's
    // onCreate runs.
    receiverDao = ReceiverDao_.getInstance_(getActivity());
    buttonComposer = ButtonComposer_.getInstance_(getActivity(), this);
    userDashboardDao = UserDashboardDao_.getInstance_(getActivity());
    buttonClickTransceiver = ButtonClickTransceiver_.getInstance_(getActivity());
    bindingStatusesManager = BindingStatusesManager_.getInstance_(getActivity());
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    onViewChangedNotifier_.notifyViewChanged(this);
  }

  public static RealReceiversFragment_.FragmentBuilder_ builder() {
    return new RealReceiversFragment_.FragmentBuilder_();
  }

  @Override
  public <T> T getBean(Class<T> key) {
    // Returns null for a class never stored with putBean; the cast is unchecked.
    return (T) beans_.get(key);
  }

  @Override
  public <T> void putBean(Class<T> key, T value) {
    beans_.put(key, value);
  }

  @Override
  public void onViewChanged(HasViews hasViews) {
    // list must be bound before afterViews, which runs once for each created view.
    list = ((RealReceiversRecyclerView) hasViews.internalFindViewById(R.id.realReceiversList));
    afterViews();
  }

  public static class FragmentBuilder_
      extends FragmentBuilder<RealReceiversFragment_.FragmentBuilder_, RealReceiversFragment> {

    @Override
    public RealReceiversFragment build() {
      // build always produces this subclass, so the injection and view binding above take effect.
      RealReceiversFragment_ fragment_ = new RealReceiversFragment_();
      fragment_.setArguments(args);
      return fragment_;
    }
  }
}
