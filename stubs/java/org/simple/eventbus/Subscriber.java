// Stand-in for the Subscriber annotation of the AndroidEventBus library (org.simple.eventbus), which no
// registry serves: marks a method that EventBus calls for events posted under its tag.
package org.simple.eventbus;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Subscriber {
    /** The tag whose posts reach this method. */
    String tag() default EventBus.DEFAULT_TAG;
}
