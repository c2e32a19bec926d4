/*
 * Anything an observer can subscribe to: Observable2 implements it, and chainWith accepts it.
 */
package app.tracking;

public interface ObservableSource<T> 
{
	void subscribe(Observer2<? super T> observer);
}
