/*
 * Lets subclasses of an Android Property over Integer values implement only a primitive-int
 * setValue; the final set unboxes each Integer and forwards it.
 */
package app.animation;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.util.Property;

@TargetApi(14)
public abstract class IntProperty<T> extends Property<T, Integer> {

    public IntProperty( String name) {
        super(Integer.class, name);
    }

    @SuppressLint("NewApi")
    @Override
    public final void set(T object, Integer value) {
        setValue(object, value);
    }

    public abstract void setValue(T object, int  value);
}
