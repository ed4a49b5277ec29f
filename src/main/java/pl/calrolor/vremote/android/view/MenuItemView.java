package pl.calrolor.vremote.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.android.activity.MainActivity;

/**
 * One row of the navigation drawer: an icon and a label. Create it through MenuItemView_.build.
 */
@EViewGroup(R.layout.menu_item_view)
public class MenuItemView extends LinearLayout {

    @ViewById(R.id.menuIcon)
    ImageView icon;

    @ViewById(R.id.menuLabel)
    TextView label;

    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyle, int defStyleResource) {
        super(context, attrs, defStyle, defStyleResource);
    }

    @AfterViews
    void afterViews() {
        // The label follows the row's pressed state, which the row passes on to its children.
        label.setTextColor(ContextCompat.getColorStateList(getContext(), R.drawable.menu_item_label_selector));
    }

    public void initialize(MainActivity.MenuItem item) {
        icon.setImageResource(item.icon);
        label.setText(item.title);
    }
}
