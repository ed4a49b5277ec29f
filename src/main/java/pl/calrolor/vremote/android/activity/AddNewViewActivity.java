/*
 * Adds a named dashboard view through UserDashboardDao, or renames or deletes an existing one when
 * the viewName extra is given. afterViews picks the mode from that extra. The save handler
 * validates the trimmed name and refuses names the DAO already reports before it adds or updates.
 */
package pl.calrolor.vremote.android.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

import pl.calrolor.vremote.R;
import pl.calrolor.vremote.data.dao.UserDashboardDao;
import pl.calrolor.vremote.util.InfoUtil;

@EActivity(R.layout.activity_add_new_view)
public class AddNewViewActivity extends AppCompatActivity implements View.OnClickListener {

    @ViewById(R.id.mainToolbar)
    Toolbar toolbar;

    @ViewById(R.id.newViewNameInput)
    EditText nameInput;

    @ViewById(R.id.newViewDelete)
    View deleteButton;

    @Bean
    UserDashboardDao userDashboardDao;

    /**
     * Non-null selects edit mode in afterViews, with the name prefilled and delete shown; null
     * opens an empty form for a new view.
     */
    @Extra
    String viewName;

    private String toolbarTitle;

    @AfterViews
    void afterViews() {

        if (viewName != null) {
            toolbarTitle = getString(R.string.view_settings);
            setupViews();
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            toolbarTitle = getString(R.string.new_view);
            deleteButton.setVisibility(View.GONE);
        }
        setupToolbar();

    }

    @Click(R.id.newViewDelete)
    void onDeleteClick() {
        userDashboardDao.removeByName(viewName);
        finish();
    }

    @Click(R.id.newViewSave)
    void onSaveClick() {
        if (validateInput()) {
            final String newViewName = nameInput.getText().toString().trim();
            boolean exists = userDashboardDao.existsWithName(newViewName);

            // The branch is chosen by isEmpty rather than null, so an empty extra saves as a new
            // view. Both branches refuse a name for which existsWithName is true, and the check
            // does not exclude the view being edited.
            if (TextUtils.isEmpty(viewName)) {
                if (exists) {
                    InfoUtil.showToast(this, getString(R.string.dashboard_already_exist));
                } else {
                    userDashboardDao.add(newViewName);
                    finish();
                }
            } else {
                if (exists) {
                    InfoUtil.showToast(this, getString(R.string.dashboard_already_exist));
                } else {
                    userDashboardDao.update(viewName, newViewName);
                    finish();
                }
            }
        } else {
            InfoUtil.showToast(AddNewViewActivity.this, getString(R.string.correct_the_data));
        }
    }

    private void setupViews() {
        nameInput.setText(userDashboardDao.getDisplayName(viewName));
    }

    private void setupToolbar() {
        toolbar.setTitle(toolbarTitle);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(this);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
    }

    private boolean validateInput() {
        // Whitespace-only input such as three spaces trims to empty and fails, which matches the
        // trimmed name onSaveClick stores.
        return !TextUtils.isEmpty(nameInput.getText().toString().trim());
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
