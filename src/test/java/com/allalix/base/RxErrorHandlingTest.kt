/*
 * Checks, under Robolectric, where uiSubscribeBy sends errors, results and completions. An App
 * implementing YxBaseHandler is registered through YxBase.init and records every error that
 * reaches it. A fake view supplies a trampoline scheduler and its own CompositeDisposable. A fake
 * presenter turns each callback into a string, so the order of onFail, onNext and onFinally can be
 * compared as one list.
 */
package com.allalix.base

import android.app.Application
import android.content.Context
import com.allalix.network.YxHttpResult
import io.reactivex.Observable
import io.reactivex.Scheduler
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/**
 * Errors a subscriber does not handle go to the application's RxJava error handler; a presenter's
 * request hands a failed result (code other than 0) to onFail, a successful one's data to onNext,
 * and always ends with onFinally; its subscriptions belong to the view.
 */
@RunWith(RobolectricTestRunner::class)
class RxErrorHandlingTest {

    /**
     * Errors passed to a subscriber's own onError in the first test are collected here, apart from
     * App.errors.
     */
    private val handled = mutableListOf<Throwable>()

    /**
     * Because this object is what YxBase.init receives, its onRxJavaError is where the first test
     * expects an error with no onError to arrive.
     */
    private class App : Application(), YxBaseHandler {
        val errors = mutableListOf<Throwable>()
        override fun onRxJavaError(throwable: Throwable) {
            errors.add(throwable)
        }
    }

    private class View(private val context: Context) : BaseView<Presenter> {
        override lateinit var presenter: Presenter
        val disposables = CompositeDisposable()
        override fun context() = context
        override fun compositeDisposable() = disposables
        override fun showProgress(msg: String) {}
        override fun showProgress(resId: Int) {}
        override fun showProgress() {}
        override fun dismissProgress() {}
        override fun toast(msg: String) {}
        /**
         * Trampoline runs scheduled work on the calling thread. That is why the second test can
         * read presenter.events right after load, without idling a looper.
         */
        override fun uiScheduler(): Scheduler = Schedulers.trampoline()
    }

    /**
     * Calling uiSubscribeBy from a BasePresenter ties each subscription to
     * view.compositeDisposable(). The second test sees this as size 2 after two loads.
     */
    private class Presenter(override val view: View) : BasePresenter<View> {
        val events = mutableListOf<String>()

        /**
         * Each call subscribes once and appends either "fail <code> <msg>" or "next <data>",
         * followed by "finally".
         */
        fun load(result: YxHttpResult<String>) {
            Observable.just(result).uiSubscribeBy(
                    onFail = { events.add("fail ${it.code} ${it.msg}") },
                    onFinally = { events.add("finally") },
                    onNext = { events.add("next $it") })
        }
    }

    @Test
    fun unhandledErrorsGoToTheApplicationsHandler() {
        val app = App()
        YxBase.init(app)
        val error = IllegalStateException("no network")
        Observable.error<String>(error).uiSubscribeBy(onNext = {})
        // Runs the main-thread work queued so far, so the error has been handed on before
        // App.errors is compared.
        ShadowLooper.idleMainLooper()
        assertEquals(listOf<Throwable>(error), app.errors)

        // A subscriber's own handler takes the error instead.
        Observable.error<String>(RuntimeException()).uiSubscribeBy(onError = { handled.add(it) })
        ShadowLooper.idleMainLooper()
        // Still one error: the RuntimeException went to the subscriber's onError and never to the
        // application's handler.
        assertEquals(1, app.errors.size)
        assertEquals(1, handled.size)
    }

    @Test
    fun aFailedResultGoesToOnFailAndASuccessfulOnesDataToOnNext() {
        val view = View(RuntimeEnvironment.getApplication())
        val presenter = Presenter(view)
        // Code 3 is non-zero, so this result counts as failed: onFail gets code 3 and its msg,
        // onNext is skipped, then onFinally runs. The next call has code 0 and data "lessons",
        // which gives "next lessons" and then "finally".
        presenter.load(YxHttpResult(3, "登录已过期", null))
        presenter.load(YxHttpResult(0, "", "lessons"))
        assertEquals(listOf("fail 3 登录已过期", "finally", "next lessons", "finally"), presenter.events)
        // One disposable per load. Disposing the view's container afterwards leaves it marked
        // disposed.
        assertEquals(2, view.disposables.size())
        view.disposables.dispose()
        assertSame(true, view.disposables.isDisposed)
    }
}
