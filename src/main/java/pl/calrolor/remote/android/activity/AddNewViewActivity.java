/*
 * Screen that creates a dashboard view, or renames or deletes an existing one, depending on
 * whether the viewName extra is given. With the extra, the name field is filled from the DAO's
 * display name and the delete button is shown; without it, an empty form creates a new view.
 * Saving trims the input, refuses an empty or already used name with a toast, and otherwise adds
 * or renames through UserDashboardDao before closing.
 */
package pl.calrolor.remote.android.activity;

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

import pl.calrolor.remote.R;
import pl.calrolor.remote.data.dao.UserDashboardDao;
import pl.calrolor.remote.util.InfoUtil;

@EActivity(R.layout.activity_add_new_view)
public class AddNewViewActivity extends AppCompatActivity implements View.OnClickListener {

    private String toolbarTitle;

    @Extra
    String viewName;

    @Bean
    UserDashboardDao userDashboardDao;

    @ViewById
    EditText nameInput;
    @ViewById
    Toolbar toolbar;
    @ViewById
    View deleteButton;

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

    @Click
    void onDeleteClick() {
        // The button is visible only when viewName was given, so this deletes the view being
        // edited.
        userDashboardDao.removeByName(viewName);
        finish();
    }

    @Click
    void onSaveClick() {
        if (validateInput()) {
            String inputName = nameInput.getText().toString().trim();
            // exist is checked once for the trimmed name and applies to both paths: a name already
            // in use is refused both for a new view and for a rename.
            boolean exist = userDashboardDao.existsWithName(inputName);
            if (TextUtils.isEmpty(viewName)) {
                if (exist) {
                    InfoUtil.showToast(this, getString(R.string.dashboard_already_exist));
                } else {
                    userDashboardDao.add(inputName);
                    finish();
                }
            } else {
                if (exist) {
                    InfoUtil.showToast(this, getString(R.string.dashboard_already_exist));
                } else {
                    // Renames from the original viewName to the trimmed input.
                    userDashboardDao.update(viewName, inputName);
                    finish();
                }
            }
        } else {
            InfoUtil.showToast(this, getString(R.string.correct_the_data));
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

    /**
     * Rejects a name that is empty once trimmed, as it is saved trimmed.
     */
    private boolean validateInput() {
        return !TextUtils.isEmpty(nameInput.getText().toString().trim());
    }

    /**
     * The toolbar's back arrow closes the screen without saving.
     */
    @Override
    public void onClick(View v) {
        finish();
    }
}
