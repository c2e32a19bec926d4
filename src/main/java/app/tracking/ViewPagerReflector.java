/*
 * Holds three reflected fields, one declared on ViewPager and two on a class loaded by name, all
 * made accessible. They are resolved once and shared through a lazily created singleton. Callers
 * should run init() and check isReady() before using the getters.
 */
package app.tracking;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

/**
 * 功    能：通过反射缓存ViewPager相关字段
 */
public class ViewPagerReflector {

    private Field pagerField;
    private Field firstField;
    private Field secondField;

    private boolean ready;


    /**
     * The holder class is loaded only when getInstance() is first called, and that is when the
     * single instance is created.
     */
    static final class Holder{
        private static ViewPagerReflector INSTANCE = new ViewPagerReflector();
    }

    private ViewPagerReflector(){

    }

    public static ViewPagerReflector getInstance(){
        return Holder.INSTANCE;
    }


    public void init(){

        // A successful init happens only once. After a failure, ready stays false and the next
        // call tries again.
        if (ready) {
            return;
        }

        try {
            Field pagerDeclared = ViewPager.class.getDeclaredField(StringDecoder.decode(""));
            pagerDeclared.setAccessible(true);
            pagerField = pagerDeclared;

            Class<?> targetClass = Class.forName(StringDecoder.decode(""));
            Field first = targetClass.getDeclaredField(StringDecoder.decode(""));
            first.setAccessible(true);
            firstField = first;

            Field second = targetClass.getDeclaredField(StringDecoder.decode(""));
            second.setAccessible(true);
            secondField = second;

        // ready is set only after all three lookups succeed. If a later lookup throws, the earlier
        // fields may still be assigned while isReady() reports false.
        ready = true;
        } catch (Exception e) {
            // 反射失败时保持未就绪状态
        }
    }

    public boolean isReady() {
        return ready;
    }

    public Field getPagerField() {
        return pagerField;
    }

    public Field getFirstField() {
        return firstField;
    }

    public Field getSecondField() {
        return secondField;
    }
}
