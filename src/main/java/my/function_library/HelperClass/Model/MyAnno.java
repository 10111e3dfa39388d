/*
 * Marks fields with an isSqlColumn flag, false by default, kept at runtime so reflection can read
 * it; @Inherited has no effect on field annotations.
 */
package my.function_library.HelperClass.Model;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Inherited
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface MyAnno {

    boolean isSqlColumn() default false;

}
