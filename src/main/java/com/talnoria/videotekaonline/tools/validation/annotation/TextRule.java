package com.talnoria.videotekaonline.tools.validation.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The length of the field's text (trimmed first when trim is set) must lie in
 * minLength..maxLength.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface TextRule {
    int order();

    int minLength() default 0;

    int maxLength() default Integer.MAX_VALUE;

    String message() default "";

    boolean trim() default false;
}
