/*
 * Base class of a small reactive stream: static factories make interval and timer sources, and
 * instance methods wrap this source in operator objects. Each new source passes through
 * RxPlugins.onAssembly. Nothing runs until subscribe is called. subscribe sends the observer
 * through RxPlugins.onSubscribe and then into subscribeActual, which each subclass implements to
 * emit values.
 */
package app.tracking;

import java.util.concurrent.TimeUnit;

public abstract class Observable2<T> implements ObservableSource<T> 
{
	public static int defaultBufferSize() 
	{
        return Constants.bufferSize();
    }
	
	public static Observable2<Long> interval(long initialDelay, long period, TimeUnit unit, Scheduler scheduler) 
	{
		ObjectHelper.requireNonNull(unit,StringDecoder.decode(""));
        ObjectHelper.requireNonNull(scheduler, StringDecoder.decode(""));
		// Negative delays and periods are clamped to zero, so interval(-5, 10, ...) starts at once
		// and repeats every 10 units.
		return RxPlugins.onAssembly(new IntervalObservable(Math.max(0L, initialDelay), Math.max(0L, period), unit, scheduler));
	}
	
	public static Observable2<Long> intervalDefault(long period, TimeUnit unit) 
	{
        // The period also serves as the initial delay, so the first tick arrives after one full
        // period.
        return interval(period, period, unit, Schedulers.computation());
    }
	
	public static Observable2<Long> timerDefault(long delay,TimeUnit unit)
	{
		return timer(delay, unit, Schedulers.computation());
	}
	
	public static Observable2<Long> timer(long delay, TimeUnit unit, Scheduler scheduler)
	{
        ObjectHelper.requireNonNull(unit,StringDecoder.decode(""));
        ObjectHelper.requireNonNull(scheduler, StringDecoder.decode(""));
        // A negative delay is clamped to zero, so the timer fires as soon as the scheduler runs
        // it.
        return RxPlugins.onAssembly(new TimerObservable(Math.max(delay, 0L), unit, scheduler));
	}
	
	final public Observable2<T> observeOn(Scheduler scheduler) 
	{
        // Uses the default buffer size, and errors are not delayed behind pending items.
        return observeOn(scheduler, false, defaultBufferSize());
    }
	
	public final Observable2<T> observeOn(Scheduler scheduler, boolean delayError, int bufferSize) 
	{
        ObjectHelper.requireNonNull(scheduler, StringDecoder.decode(""));
        // bufferSize must be positive and is checked here at assembly time, before any
        // subscription.
        ObjectHelper.verifyPositive(bufferSize, StringDecoder.decode(""));
        return RxPlugins.onAssembly(new ObserveOnOperator(this, scheduler, delayError, bufferSize));
    }
	
	public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) 
	{
        return subscribe(onNext, onError, onComplete, Functions.emptyConsumer());
    }
	
	public final Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete, Consumer<? super Disposable> onSubscribe) 
	{
        ObjectHelper.requireNonNull(onNext, StringDecoder.decode(""));
        ObjectHelper.requireNonNull(onError, StringDecoder.decode(""));
        ObjectHelper.requireNonNull(onComplete, StringDecoder.decode(""));
        ObjectHelper.requireNonNull(onSubscribe, StringDecoder.decode(""));
        // The CallbackObserver is both the subscriber and the returned Disposable, so the caller
        // ends this subscription through the returned object.
        CallbackObserver<T> ls = new CallbackObserver<T>(onNext, onError, onComplete, onSubscribe);
        subscribe(ls);
        return ls;
    }
	
	@Override
	public final void subscribe(Observer2<? super T> observer) 
	{
        ObjectHelper.requireNonNull(observer, StringDecoder.decode(""));
        try 
        {
        	// A plugin hook may swap in a different observer, and a null replacement is rejected
        	// by the check that follows.
        	Observer2<? super T> e = RxPlugins.onSubscribe(this, observer);
            ObjectHelper.requireNonNull(e, StringDecoder.decode(""));
            subscribeActual(e);
        } 
        catch (NullPointerException e) 
        {
            // A NullPointerException is rethrown unchanged. Any other throwable first goes through
            // throwIfFatal, is then reported to RxPlugins.onError and is rethrown as the cause of
            // a new NullPointerException.
            throw e;
        } 
        catch (Throwable e)
        {
            Exceptions.throwIfFatal(e);
            RxPlugins.onError(e);
            NullPointerException npe = new NullPointerException(StringDecoder.decode(""));
            npe.initCause(e);
            throw npe;
        }
    }

    protected abstract void subscribeActual(Observer2<? super T> observer);
    
	public final Observable2<T> subscribeOn(Scheduler scheduler) 
	{
        ObjectHelper.requireNonNull(scheduler, StringDecoder.decode(""));
        return RxPlugins.onAssembly(new SubscribeOnOperator(this, scheduler));
    }
	
	public final Observable2<T> delay(long time, TimeUnit unit)
	{
		// Delay is built by chaining this source with a one-shot timer of the given length on the
		// computation scheduler.
		return chainWith(timerDefault(time, unit));
	}
	public final Observable2<T> take(long count)
	{
		// The count is passed to TakeOperator without any check here.
		return RxPlugins.onAssembly(new TakeOperator<T>(this, count));
	}
	public final<U> Observable2<T> chainWith(ObservableSource<U> obs)
	{
		ObjectHelper.requireNonNull(obs,StringDecoder.decode(""));
		return RxPlugins.onAssembly(new ChainOperator(this,obs));
	}
}
