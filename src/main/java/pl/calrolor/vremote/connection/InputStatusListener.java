package pl.calrolor.vremote.connection;

/**
 * Central basic interface which should be implemented by all fragments, activities and other
 * entities, which wanted to notify user that input statuses of button has changed
 */
public interface InputStatusListener {

    /**
     * Method to call indicating change of statuses
     */
    void onInputStatusesChanged();

}
