/*
 * Maps each loader to its peekAd result; takeNextPage applies it after HasPagesPredicate and keeps
 * the first.
 */
package app.tracking;

final class PageExtractor extends Lambda implements Function1 {
    public static final PageExtractor INSTANCE = new PageExtractor();

    PageExtractor() {
        super(1);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((AdLoader2) o);
    }

    public final BaseAdPresenter invoke(AdLoader2 it) {
        return it.peekAd();
    }

}
