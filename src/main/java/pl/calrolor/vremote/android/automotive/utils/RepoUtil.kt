/*
 * Caches dashboard buttons and main-screen receivers in memory, filling them from two DAO queries
 * that run on the io scheduler and deliver on the main thread. Both DAOs must be assigned before
 * loadReceivers or reloadReceiver is called. Each success replaces the whole contents of a list.
 */
package pl.calrolor.vremote.android.automotive.utils

import android.util.Log
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.kotlin.subscribeBy
import io.reactivex.rxjava3.schedulers.Schedulers
import pl.calrolor.vremote.data.dao.ReceiverDao
import pl.calrolor.vremote.data.dao.UserDashboardDao
import pl.calrolor.vremote.data.sql.models.RealReceiver
import pl.calrolor.vremote.data.sql.models.ReceiverButton

open class RepoUtil {

    /**
     * Collects every query subscription started by this class.
     */
    private val compositeDisposable = CompositeDisposable()

    lateinit var userDashboardDao: UserDashboardDao
    lateinit var receiverDao: ReceiverDao

    val receiversList: MutableList<RealReceiver> = mutableListOf<RealReceiver>()
    val buttonsList: MutableList<ReceiverButton> = mutableListOf<ReceiverButton>()

    /**
     * Starts both queries and returns at once. The lists change later on the main thread, so
     * readers see old or empty contents until each query succeeds.
     */
    fun loadReceivers() {
        compositeDisposable += userDashboardDao.getAndroidAutoDashboard()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { dashboard ->
                    buttonsList.clear()
                    buttonsList.let {
                        for (button in dashboard.buttons) {
                            buttonsList.add(button)
                        }
                    }
                }
            )

        compositeDisposable += receiverDao.allForMainScreenObs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { receivers ->
                    receiversList.clear()
                    receivers.let {
                        for (receiver in receivers) {
                            receiversList.add(receiver)
                        }
                    }
                    Log.i("MCN", "Odświeżenie danych w RepoUtil")

                }
            )
    }


    /**
     * getButtons hands out a copy taken at call time, while getReceivers returns the live list,
     * which later reloads clear and refill in place.
     */
    fun getButtons() = buttonsList.toList()
    fun getReceivers() : List<RealReceiver>  {
        return receiversList
    }

    /**
     * Re-runs only the receiver query. The list returned is receiversList itself, still holding
     * the previous contents at return, and the log below normally prints before the one in
     * onSuccess.
     */
    fun reloadReceiver() : MutableList<RealReceiver>  {
        compositeDisposable += receiverDao.allForMainScreenObs()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(
                onSuccess = { receivers ->
                    receiversList.clear()
                    receivers.let {
                        for (receiver in receivers) {
                            receiversList.add(receiver)
                        }
                    }
                    Log.i("MCN", "Odświeżenie danych w RepoUtil (2)")

                }
            )
        Log.i("MCN", "Odświeżenie danych w RepoUtil (3)")
        return receiversList
    }
}
