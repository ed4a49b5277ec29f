/*
 * Subclass of RealReceiversFragment that supplies its injected fields, view binding and a builder.
 * In onCreate it installs its own OnViewChangedNotifier, registers itself and fills the fields
 * through init_ before the superclass onCreate runs, then restores the previous notifier.
 * onCreateView keeps the root view, and onViewCreated fires onViewChanged, which looks up the
 * receivers list and calls afterViews. onDestroyView drops those view references.
 */
package pl.calrolor.vremote.android.fragment;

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

import pl.calrolor.vremote.android.DtmApplication_;
import pl.calrolor.vremote.android.composer.ButtonComposer_;
import pl.calrolor.vremote.android.view.RealReceiversRecyclerView;
import pl.calrolor.vremote.connection.ButtonClickTransceiver_;
import pl.calrolor.vremote.data.BindingStatusesManager_;
import pl.calrolor.vremote.data.dao.ReceiverDao_;
import pl.calrolor.vremote.data.dao.UserDashboardDao_;

public final class RealReceiversFragment_
    extends RealReceiversFragment
    implements BeanHolder, HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    private final Map<Class<?>, Object> beans_ = new HashMap<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The static notifier is swapped, so registerOnViewChangedListener in init_ ties this
        // fragment to its own notifier; the previous one is put back after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // init_ runs first, so the injected fields are set before the superclass onCreate uses
        // them.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Before onCreateView, or after onDestroyView, there is no root view, so lookups return
        // null.
        if (contentView_ == null) {
            return null;
        }
        return (T) contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        // If the superclass builds no view, fragment_global_buttons is inflated without attaching
        // to container, since the fragment manager adds the returned view itself.
        if (contentView_ == null) {
            contentView_ = inflater.inflate(pl.calrolor.vremote.R.layout.fragment_global_buttons, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the root and the list makes later lookups return null until a new view is
        // created.
        contentView_ = null;
        list = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        dtmApplication = DtmApplication_.getInstance();
        receiverDao = ReceiverDao_.getInstance_(getActivity());
        buttonComposer = ButtonComposer_.getInstance_(getActivity(), this);
        userDashboardDao = UserDashboardDao_.getInstance_(getActivity());
        buttonClickTransceiver = ButtonClickTransceiver_.getInstance_(getActivity());
        bindingStatusesManager = BindingStatusesManager_.getInstance_(getActivity());
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fires onViewChanged once the view exists, so list is bound before afterViews runs.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static RealReceiversFragment_.FragmentBuilder_ builder() {
        return new RealReceiversFragment_.FragmentBuilder_();
    }

    @Override
    public <T> T getBean(Class<T> beanClass) {
        // Returns null for any class that was never stored through putBean.
        return (T) beans_.get(beanClass);
    }

    @Override
    public <T> void putBean(Class<T> beanClass, T bean) {
        beans_.put(beanClass, bean);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        list = ((RealReceiversRecyclerView) hasViews.internalFindViewById(pl.calrolor.vremote.R.id.realReceiversList));
        afterViews();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<RealReceiversFragment_.FragmentBuilder_, RealReceiversFragment>
    {


        @Override
        public RealReceiversFragment build() {
            RealReceiversFragment_ fragment_ = new RealReceiversFragment_();
            // args comes from the FragmentBuilder base and is attached as the new fragment's
            // arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
